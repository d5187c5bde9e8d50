package com.dravitia.androidlibs.oiad;

import android.content.Context;

import com.msa.oaid.OaidService;

/**
 * Gets the device's OAID from the phone maker's id service.
 */
public class OIADHelper {
    public interface Listener {
        void onOaid(String oaid);
    }

    private static OIADHelper Ins;

    public static OIADHelper getInst() {
        if (Ins == null)
            Ins = new OIADHelper();
        return Ins;
    }

    /**
     * The listener hears once, when the service answers; an empty answer is not passed on.
     */
    public void getDeviceIds(Context context, final Listener listener) {
        OaidService.requestOaid(context, oaid -> {
            if (oaid != null && !oaid.isEmpty()) {
                listener.onOaid(oaid);
            }
        });
    }
}
