// Stand-in for the mediation ad SDK (an ad service, not rebuilt here). Its config is "fetched" on
// the main looper after initialize; ads then load from it. How the next show plays is set with
// setNextPlay, by a test (the start command can't pass its enum argument); it goes back to
// COMPLETE after each show.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TTMediationAdSdk {
    /**
     * FAIL: a video breaks off while playing, a splash or interstitial fails to show. SHOW_FAIL: a
     * video fails to show at all.
     */
    public enum Play { COMPLETE, SKIP, FAIL, SHOW_FAIL }

    private static TTAdConfig config;
    private static boolean configLoaded;
    private static Play nextPlay = Play.COMPLETE;
    private static final ArrayList<TTSettingConfigCallback> configCallbacks = new ArrayList<>();

    public static void initialize(Context context, TTAdConfig adConfig) {
        config = adConfig;
        post(() -> {
            configLoaded = true;
            for (TTSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
                callback.configLoad();
            }
            configCallbacks.clear();
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    public static void setNextPlay(Play play) {
        nextPlay = play;
    }

    /**
     * The outcome of the show that starts now.
     */
    static Play takePlay() {
        Play play = nextPlay;
        nextPlay = Play.COMPLETE;
        return play;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
