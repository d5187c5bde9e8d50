/*
 * Builds log records holding the app id, the session client's openId and device facts. It posts
 * them as JSON to the gleesdk MySDKConfig log server URL with an endpoint name appended.
 * commitActive sends the bare record, and commitGuide adds a step number, a name and an extra
 * value. The shared instance is made on first use.
 */
package com.dravitia.sdk.plugins.gleesdk.common;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.sdk.plugins.gleesdk.addons.MySDKConfig;
import com.dravitia.sdklibs.server.HttpClient;
import com.dravitia.sdklibs.server.HttpGameClient;
import com.dravitia.sdklibs.utils.LogUtils;
import com.dravitia.sdklibs.utils.PluginHelper;

/**
 * Posts the app's activation and guide steps to the log server; the answers are not read.
 */
public class GleeLogHttpClient {
    private static GleeLogHttpClient Ins;

    public static GleeLogHttpClient getInstance() {
        if (Ins == null)
            Ins = new GleeLogHttpClient();
        return Ins;
    }

    protected JSONObject createLog() {
        JSONObject log = new JSONObject();
        log.put("appId", PluginHelper.getAppInfo().getAppId());
        HttpGameClient session = HttpGameClient.getSessionClient();
        // Before any login has set a session client, openId is sent as null.
        log.put("openId", session == null ? null : session.getOpenId.execute());
        log.put("clientSystemInfo", LogUtils.getSystemInfo());
        return log;
    }

    public void commitActive() {
        // The endpoint name is appended directly, so the configured URL must already end where a
        // path can follow, and MySDKConfig.init must have run.
        HttpClient.postJson(MySDKConfig.inst.logServerUrl + "active", createLog(), null, null, null, JSONObject.class);
    }

    public void commitGuide(int step, String name, Object extra) {
        JSONObject log = createLog();
        log.put("step", step);
        log.put("name", name);
        log.put("extra", extra);
        HttpClient.postJson(MySDKConfig.inst.logServerUrl + "guide", log, null, null, null, JSONObject.class);
    }
}
