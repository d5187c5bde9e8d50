// Stand-in for the mediation ad SDK (an ad service, not rebuilt here): what every ad object of it
// does. A load answers on the main looper; an empty ad unit id fails it.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class TTBaseAd {
    public static final int ERROR_EMPTY_AD_UNIT_ID = 40001;

    protected final Activity activity;
    protected final String adUnitId;
    protected boolean loaded;

    protected TTBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public interface LoadListener {
        void onLoaded();

        void onFailed(AdError error);
    }

    protected void startLoad(final LoadListener listener) {
        loaded = false;
        TTMediationAdSdk.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onFailed(new AdError(ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty"));
            } else {
                loaded = true;
                listener.onLoaded();
            }
        });
    }

    /**
     * The ad itself: a plain block with a word on it.
     */
    protected View createPlaceholder(String word) {
        TextView view = new TextView(activity);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        return view;
    }

    protected static TTMediationAdSdk.Play takePlay() {
        return TTMediationAdSdk.takePlay();
    }

    protected static void post(Runnable runnable) {
        TTMediationAdSdk.post(runnable);
    }

    public boolean isReady() {
        return loaded;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        loaded = false;
    }
}
