// Stand-in for the phone maker's device id service (a device, not rebuilt here): it answers on the
// main looper, after answerDelayMillis, with this device's OAID.
package com.msa.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OaidService {
    public interface Listener {
        void onOaid(String oaid);
    }

    public static long answerDelayMillis = 1000;
    private static final String OAID = UUID.randomUUID().toString();

    public static void requestOaid(Context context, final Listener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onOaid(OAID), answerDelayMillis);
    }
}
