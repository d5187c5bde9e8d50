// Stand-in for the mediation ad SDK (an ad service, not rebuilt here): its logger.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
