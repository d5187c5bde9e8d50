package com.dravitia.sdk.plugins.toutiao_mediation.addons.tools;

import com.bytedance.msdk.api.TTVideoOption;

public class VideoOptionUtil {
    /**
     * Sound on, at full app volume, as the rewarded unit plays it.
     */
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1)
                .build();
    }
}
