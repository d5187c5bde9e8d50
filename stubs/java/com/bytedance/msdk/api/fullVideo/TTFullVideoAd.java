// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
// A fullscreen video: a show plays through to its close, or as setNextPlay says.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;

public class TTFullVideoAd extends TTBaseAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        startLoad(new LoadListener() {
            @Override
            public void onLoaded() {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    /**
     * The SDK shows the video over the given activity and calls back as it plays; this stub
     * ignores the activity, shows nothing and posts the whole callback sequence at once.
     */
    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        final TTMediationAdSdk.Play play = takePlay();
        loaded = false;
        post(() -> {
            if (play == TTMediationAdSdk.Play.SHOW_FAIL) {
                listener.onFullVideoAdShowFail(new AdError(40004, "fullscreen video show failed"));
                return;
            }
            listener.onFullVideoAdShow();
            if (play == TTMediationAdSdk.Play.FAIL) {
                listener.onVideoError();
                return;
            }
            if (play == TTMediationAdSdk.Play.SKIP) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
            }
            listener.onFullVideoAdClosed();
        });
    }
}
