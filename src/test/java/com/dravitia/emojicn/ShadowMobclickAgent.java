package com.dravitia.emojicn;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records what reaches Umeng's event call, whose own work can't be seen from a test.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(eventId + " " + map);
    }
}
