// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
// An interstitial: a show opens and closes it, or fails as setNextPlay says.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;

public class TTInterstitialAd extends TTBaseAd {
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(AdSlot adSlot, final TTInterstitialAdLoadCallback callback) {
        startLoad(new LoadListener() {
            @Override
            public void onLoaded() {
                callback.onInterstitialLoad();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onInterstitialLoadFail(error);
            }
        });
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK shows the ad over the given activity and reports the close when the user closes it;
     * this stub ignores the activity and posts show and close together.
     */
    public void showAd(Activity activity) {
        final TTMediationAdSdk.Play play = takePlay();
        final TTInterstitialAdListener l = listener;
        loaded = false;
        post(() -> {
            if (play == TTMediationAdSdk.Play.FAIL) {
                l.onInterstitialShowFail(new AdError(40002, "interstitial show failed"));
                return;
            }
            l.onInterstitialShow();
            l.onInterstitialClosed();
        });
    }
}
