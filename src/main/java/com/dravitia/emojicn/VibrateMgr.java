/*
 * Static vibration entry points; init stores the given activity in a static field shared across
 * the class.
 */
package com.dravitia.emojicn;

import android.app.Activity;
import android.util.Log;

public class VibrateMgr {
    private static Activity _activity = null;
    private static String TAG = "=======VibrateMgr";

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void vibrateShort() {
        Log.i(TAG, "=========开始震动：vibrateShort");
    }

    public static void vibrateLong() {
    }
}
