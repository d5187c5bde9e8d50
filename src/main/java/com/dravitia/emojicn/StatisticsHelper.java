/*
 * Static helpers that report analytics events to two back ends: logTrackEvent sends a key/data
 * pair through GleeSDK's asynchronous track API and then, without waiting for its callback,
 * through MobclickAgent via sendEventObj. Every MobclickAgent call here passes
 * MyApplication.applicationContext, so that field must be set before any of these methods run.
 */
package com.dravitia.emojicn;

import android.util.Log;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {
    private static final String TAG = "StatisticsHelp";

    public static void logTrackEvent(String key, String data) {
        SimpleLogCustomEventParams params = new SimpleLogCustomEventParams();
        params.key = key;
        params.data = data;

        //使用新的收集日志api调用统计SDK
        GleeSDK.logTrackEvent(params, new TaskCallback<LogEventResult>() {
            @Override
            public void onSuccess(LogEventResult result) {
                Log.d(TAG, "记录日志调用成功");
            }

            @Override
            public void onFailed(ErrorInfo error) {
                Log.d(TAG, "记录日志调用失败");
            }
        });
        //使用友盟的api进行调用统计SDK
        sendEventObj(key, data);
    }

    public static void sendEventObj(String eventId, String desc) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id is read from LoginHelp.openId at send time, so events sent before login
        // carry whatever that field holds then.
        map.put("userId", LoginHelp.openId);
        map.put("Event_desc", desc);
        MobclickAgent.onEventObject(MyApplication.applicationContext, eventId, map);
    }

    public static void sendPlayAdSuc() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each call reports one ad play with a fixed count of 1.
        map.put("total", 1);
        MobclickAgent.onEventObject(MyApplication.applicationContext, "playAdSucTotal", map);
    }

    public static void sendPlayAdError() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("total", 1);
        MobclickAgent.onEventObject(MyApplication.applicationContext, "playAdErrorTotal", map);
    }
}
