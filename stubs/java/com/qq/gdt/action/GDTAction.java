// Stand-in for the GDT conversion-tracking service (not rebuilt here): records each call.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    /**
     * Calls are only appended here and never sent, unlike the real SDK, which reports them to the
     * service.
     */
    public static final List<String> calls = new ArrayList<>();

    public static void init(Context context, String appId, String secretKey) {
        calls.add("init " + appId + " " + secretKey);
    }

    public static void logAction(String action) {
        calls.add("logAction " + action);
    }

    public static void logAction(String action, JSONObject data) {
        calls.add("logAction " + action + " " + data);
    }

    public static void setUserUniqueId(String userId) {
        calls.add("setUserUniqueId " + userId);
    }
}
