// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
// A banner: once loaded, its view is a plain placeholder block.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTBannerViewAd extends TTBaseAd {
    private View bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
    }

    public void loadAd(AdSlot adSlot, final TTAdBannerLoadCallBack callback) {
        startLoad(new LoadListener() {
            @Override
            public void onLoaded() {
                bannerView = createPlaceholder("AD");
                callback.onAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }
}
