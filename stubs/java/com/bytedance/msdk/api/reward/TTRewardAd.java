// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
// A rewarded video: a show plays through to a verified reward, or as setNextPlay says.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;

public class TTRewardAd extends TTBaseAd {
    public TTRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        startLoad(new LoadListener() {
            @Override
            public void onLoaded() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    /**
     * The SDK plays the video over the given activity; this stub ignores the activity, shows
     * nothing and posts every callback at once, with a verified reward whenever the play
     * completes.
     */
    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        final TTMediationAdSdk.Play play = takePlay();
        loaded = false;
        post(() -> {
            if (play == TTMediationAdSdk.Play.SHOW_FAIL) {
                listener.onRewardedAdShowFail(new AdError(40005, "rewarded video show failed"));
                return;
            }
            listener.onRewardedAdShow();
            if (play == TTMediationAdSdk.Play.FAIL) {
                listener.onVideoError();
                return;
            }
            if (play == TTMediationAdSdk.Play.SKIP) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true));
            }
            listener.onRewardedAdClosed();
        });
    }
}
