// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
// A splash: shown, its placeholder fills the given container, then it is dismissed, or skipped or
// failed as setNextPlay says.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;

public class TTSplashAd extends TTBaseAd {
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The adSlot and timeoutMillis are ignored here and onAdLoadTimeout is never called, unlike
     * the real SDK, which reports a load that outlasts this timeout through onAdLoadTimeout.
     */
    public void loadAd(AdSlot adSlot, final TTSplashAdLoadCallback callback, int timeoutMillis) {
        startLoad(new LoadListener() {
            @Override
            public void onLoaded() {
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void showAd(ViewGroup container) {
        final TTMediationAdSdk.Play play = takePlay();
        final TTSplashAdListener l = listener;
        loaded = false;
        container.addView(createPlaceholder("SPLASH AD"), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> {
            if (play == TTMediationAdSdk.Play.FAIL) {
                l.onAdShowFail(new AdError(40003, "splash show failed"));
                return;
            }
            l.onAdShow();
            if (play == TTMediationAdSdk.Play.SKIP) {
                l.onAdSkip();
            } else {
                l.onAdDismiss();
            }
        });
    }
}
