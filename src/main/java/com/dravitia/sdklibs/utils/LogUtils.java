/*
 * Gathers the device's brand, model, Android release, API level and package name into one JSON
 * object.
 */
package com.dravitia.sdklibs.utils;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;

public class LogUtils {
    /**
     * Device facts sent with each account-server request.
     */
    public static JSONObject getSystemInfo() {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        // PluginHelper's application must already be set, since the package name comes from its
        // context.
        info.put("packageName", PluginHelper.getAppContext().getPackageName());
        return info;
    }
}
