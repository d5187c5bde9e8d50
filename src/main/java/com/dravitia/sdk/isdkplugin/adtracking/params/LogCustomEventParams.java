/*
 * Event name and JSON payload, built by GleeSDK.logTrackEvent for logCustomEvent.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

import com.alibaba.fastjson.JSONObject;

public class LogCustomEventParams {
    public String key;
    public JSONObject data;
}
