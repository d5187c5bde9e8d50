// Stand-in for the Kuaishou conversion-tracking service (not rebuilt here): records each call.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    /**
     * Calls are only appended here and never sent, unlike the real agent, which reports them to
     * the service.
     */
    public static final List<String> calls = new ArrayList<>();
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        calls.add("init " + turboConfig.appId + " oaid=" + turboConfig.oaidProxy.getOAID());
    }

    public static void onWatchAppAd() {
        calls.add("onWatchAppAd");
    }

    public static void onNextDayStay() {
        calls.add("onNextDayStay");
    }

    public static void onRegister() {
        calls.add("onRegister");
    }

    public static void onPay(double amount) {
        calls.add("onPay " + amount);
    }
}
