/*
 * Starts the mediation SDK with the app id, name and debug flag from the toutiao MyTTConfig,
 * guarded by a static flag so that later calls return at once.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.tools;

import android.content.Context;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.MyTTConfig;

/**
 * Starts the mediation SDK once, with MyTTConfig's values.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        TTMediationAdSdk.initialize(context, new TTAdConfig.Builder()
                .appId(MyTTConfig.inst.appid)
                .appName(MyTTConfig.inst.appName)
                .openDebugLog(MyTTConfig.inst.isDebug)
                .build());
        // The flag is set only after initialize returns, so an initialize that throws leaves the
        // next call free to try again.
        sInit = true;
    }
}
