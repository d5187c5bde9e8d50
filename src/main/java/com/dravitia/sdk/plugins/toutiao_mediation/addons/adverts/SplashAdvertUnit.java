package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.dravitia.androidlibs.ResUtil;
import com.dravitia.sdk.isdkplugin.advert.comon.BaseAdvertUnit;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitResultInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.MyTTConfig;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.ArrayList;

/**
 * Wraps one mediation splash ad. Load callbacks are queued until the SDK reports a result, and
 * show callbacks until the splash is skipped, dismissed or fails. The ad renders into a
 * full-screen FrameLayout that is added to the main view group on show and removed on skip,
 * dismiss or destroy.
 */
public class SplashAdvertUnit extends BaseAdvertUnit {
    protected String TAG = "SplashAdvertUnit";

    protected TTSplashAd mTTSplashAd = null;

    protected AdCreateInfo mCreateInfo =null;
    protected String adPlacementId ="";
    protected String adFrom ="";
    protected String adPreEcpm ="";

    /**
     * Load timeout in milliseconds, passed to loadAd (3000 means 3 seconds). It is static, so one
     * value applies to every instance.
     */
    protected static int AD_TIME_OUT = 3000;

    private ViewGroup mSplashView = null;



    /**
     * Each list is answered and then cleared when the matching SDK outcome arrives, so one result
     * reaches every caller queued since the last one.
     */
    protected ArrayList<TaskCallback<AnyResult>> loadCallbackList = new ArrayList<>();
    protected ArrayList<TaskCallback<ShowAdUnityResult>> showCallbackList = new ArrayList<>();

    protected boolean isLoading = false;
    protected boolean loadSuccess = false;
    protected boolean isLoadingView = false;
    protected boolean isViewLoaded = false;
    protected boolean showComplete = false;
    protected boolean isReward = false;
    protected boolean showError = false;


    public void initWithSDK(String sdkName) {
        this.sdkName = sdkName;
        this.advertType = "SplashAdvert";
    }

    @Override
    public void init(final AdCreateInfo createInfo, final TaskCallback<AnyResult> callback){
        super.init(createInfo, callback);
        this.mCreateInfo = createInfo;
        this.mSplashView = new FrameLayout(this.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mSplashView.setLayoutParams(params);
        callback.onSuccess(AnyResult.defaultValue);
    }

    protected Context getContext(){
        return PluginHelper.getMainActivity();
    }

    @Override
    public void load(AnyParams params, final TaskCallback<AnyResult> callback) {
        // A load made while another is in progress fails at once. Otherwise the callback is queued
        // for the load result.
        if (this.isLoading) {
            callback.onFailed(new ErrorInfo(PluginHelper.getStringXMLString(ResUtil.getStringId(getContext(), "toutiao_advert_already_loading")), "ADVERT_LOAD_ERROR_DUPLICATE_LOADING"));
            return;
        }
        this.loadCallbackList.add(callback);
        this.isLoading = true;

        // A new TTSplashAd is made on every load, and the previous one is destroyed. The show
        // listener is attached before loadAd so that show events for this ad reach
        // mSplashAdListener.
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
        mTTSplashAd = new TTSplashAd(PluginHelper.getMainActivity(), this.mCreateInfo.placementId);
        mTTSplashAd.setTTAdSplashListener(this.mSplashAdListener);

        boolean isHorizontal = MyTTConfig.inst.isHorizontal;
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(isHorizontal ? 1920 : 1080, isHorizontal ? 1080 : 1920)
                .setSplashButtonType(1)
                .setDownloadType(1)
                // 1: 竖屏, 2: 横屏
                .setOrientation(isHorizontal ? 2 : 1)
                .build();

        mTTSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                ready = false;
                loadSuccess = false;
                isLoading = false;
                Log.e(TAG, "load SplashVideo ad error : " + adError.code + ", " + adError.message);
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    callback.onFailed(new ErrorInfo(adError.message));
                }
                loadCallbackList.clear();
            }

            @Override
            public void onAdLoadTimeout() {
                Log.i(TAG,"开屏广告加载超时.......");
                ready = false;
                loadSuccess = false;
                isLoading = false;
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    callback.onFailed(new ErrorInfo("开屏广告加载超时"));
                }
                loadCallbackList.clear();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                ready = true;
                loadSuccess = true;
                isLoading = false;
                Log.e(TAG, "load SplashVideo ad success !");
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    Log.e(TAG, "onSplashAdLoadSuccess....回调成功！");
                    callback.onSuccess(AnyResult.defaultValue);
                }
                loadCallbackList.clear();
            }


        }, AD_TIME_OUT);
    }

    @Override
    public void show(AnyParams params, final TaskCallback<ShowAdUnityResult> callback) {
        // The in-progress check comes first so that a caller who shows too early gets a different
        // message from one who never loaded.
        if (this.isLoading && !this.loadSuccess) {
            callback.onFailed(new ErrorInfo("正在加载，请等待加载完成"));
            return;
        }

        if (!this.loadSuccess) {
            callback.onFailed(new ErrorInfo("请先加载广告"));
            return;
        }
        if (mTTSplashAd == null) {
            callback.onFailed(new ErrorInfo("播放异常，播放对象不存在"));
            return;
        }

        // The show callback stays in the list through onAdShow. A show failure, skip or dismiss
        // answers and clears it. The loaded ad is used up by this show.
        this.showCallbackList.add(callback);
        this.loadSuccess = false;
        this.ready = false;

        // Placement, network and eCPM are read before showAd so that onAdShow can report them.
        this.adPlacementId = mTTSplashAd.getAdNetworkRitId();
        this.adFrom = FromHelper.get(mTTSplashAd.getAdNetworkPlatformId());
        this.adPreEcpm = mTTSplashAd.getPreEcpm();

        PluginHelper.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if(mTTSplashAd!=null) {
                    // The container must be attached, on the UI thread, before showAd because the
                    // SDK draws into it. removeView detaches it again.
                    mSplashView.setVisibility(View.VISIBLE);
                    PluginHelper.getMainViewGroup().addView(mSplashView);
                    isViewLoaded = true;
                    mTTSplashAd.showAd(mSplashView);
                }
            }
        });
    }


    protected void removeView()
    {
        if (mSplashView!=null) {
            PluginHelper.getMainViewGroup().removeView(mSplashView);
            this.isViewLoaded = false;
        }
    }

    /**
     * Answers every pending show callback once the splash has left the screen, and empties the
     * list. isEnded is false after a skip.
     */
    protected void answerShowCallbacks() {
        for (TaskCallback<ShowAdUnityResult> cb : this.showCallbackList) {
            ShowAdUnityResult result = new ShowAdUnityResult();
            result.adPlacementId = this.adPlacementId;
            result.adPlatform = this.adFrom;
            result.isEnded = this.showComplete;
            result.adPreEcpm = this.adPreEcpm;
            cb.onSuccess(result);
        }
        this.showCallbackList.clear();
    }

    @Override
    public void hide() {
        if(mSplashView!=null && this.isViewLoaded){
            mSplashView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 完成事件监听
     */
    TTSplashAdListener mSplashAdListener = new TTSplashAdListener() {
        @Override
        public void onAdClicked() {
            Log.d(TAG, "Splash onAdClicked");
        }
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            // Sends OnAdvertShown to every pending show callback without removing any of them.
            showComplete = false;
            showError = false;
            for (TaskCallback<ShowAdUnityResult> cb : showCallbackList) {
                AdUnitResultInfo adUnitResultInfo = new AdUnitResultInfo();
                adUnitResultInfo.adPlacementId = adPlacementId;
                adUnitResultInfo.adPlatform = adFrom;
                cb.onEvent(new TaskEventBundle<>("OnAdvertShown", adUnitResultInfo));
            }
        }
        @Override
        public void onAdShowFail(AdError error) {
            Log.d(TAG, "onAdShowFail");
            // Fails every pending show callback and empties the list, so a later show starts with
            // no pending callbacks.
            showError = true;
            for (TaskCallback<ShowAdUnityResult> cb : showCallbackList) {
                cb.onFailed(new ErrorInfo("splash 播放出错"));
            }
            showCallbackList.clear();
        }
        @Override
        public void onAdSkip() {
            showComplete = false;
            isReward = false;
            Log.d(TAG, "onAdSkip");
            // Skip and dismiss both detach the container, so the splash view is not left over the
            // game, and answer the pending show callbacks.
            removeView();
            answerShowCallbacks();
        }//开屏广告关闭
        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            showComplete = true;
            removeView();
            answerShowCallbacks();
        }
    };


    @Override
    public void setStyle(AdUnitStyle style) {
        this.style = style;
    }
    @Override
    protected void onDestroy() {
        removeView();
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
        super.onDestroy();
    }

}
