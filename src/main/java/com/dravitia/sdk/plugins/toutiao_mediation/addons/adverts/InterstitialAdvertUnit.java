/*
 * Wraps a mediation SDK interstitial ad as a BaseAdvertUnit. init creates the TTInterstitialAd for
 * the placement. load queues the caller's callback and starts loading, either at once or after the
 * SDK config arrives. show displays the ad once it has loaded. Each load result goes to every
 * queued load callback, and the isLoading and isLoadSuccess flags written by that flow decide
 * whether show may run. init must run before load or show, because both use the ad object it
 * creates.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.dravitia.sdk.isdkplugin.advert.comon.BaseAdvertUnit;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitResultInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.ArrayList;

public class InterstitialAdvertUnit extends BaseAdvertUnit {
    protected static String TAG = InterstitialAdvertUnit.class.getSimpleName();

    /**
     * Each load call adds its callback here. Whichever load result arrives next answers every
     * queued callback and then empties the list.
     */
    protected ArrayList<TaskCallback<AnyResult>> loadCallbackList = new ArrayList<>();
    /**
     * isLoading is true from a load call until its result. isLoadSuccess is true only after a
     * successful load. show reads both to pick its error message.
     */
    protected boolean isLoading = false;
    protected boolean isLoadSuccess = false;
    private TTInterstitialAd mInterstitialAd;

    public void initWithSDK(String sdkName) {
        this.sdkName = sdkName;
        advertType = "InterstitialAdvert";
    }

    @Override
    public void init(AdCreateInfo createInfo, TaskCallback<AnyResult> callback) {
        super.init(createInfo, callback);
        System.err.println("msdk inter ad init " + createInfo.placementId );
        // The constructor takes an Activity, so the main activity from PluginHelper is cast to
        // one.
        mInterstitialAd = new TTInterstitialAd((Activity) getContext(), createInfo.placementId);
        // Only the ad object is built here, with no request, so init reports success at once.
        callback.onSuccess(AnyResult.defaultValue);
    }

    @Override
    public void load(AnyParams params, TaskCallback<AnyResult> callback) {
        isLoading = true;
        // Clearing success here makes show refuse the ad until this new load succeeds.
        isLoadSuccess = false;
        loadCallbackList.add(callback);

        // If the SDK config is already fetched, loadAd runs now. Otherwise mSettingConfigCallback
        // is registered and calls loadAd once the config arrives.
        if(TTMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void show(AnyParams params, TaskCallback<ShowAdUnityResult> taskCallback) {
        // The order of checks separates the two errors. Just after load, isLoading is true and
        // isLoadSuccess is false, which gives "loading". After a failed load both are false, so
        // the second check gives "load first".
        if(isLoading && !isLoadSuccess) {
            taskCallback.onFailed(new ErrorInfo("广告正在加载..", "ADVERT_LOAD_ERROR_FAILED"));
            return;
        }
        if (!isLoadSuccess) {
            taskCallback.onFailed(new ErrorInfo("请先加载广告..", "ADVERT_LOAD_ERROR_FAILED"));
            return;
        }

        // A new listener per show ties the events to this call's taskCallback. The caller gets
        // OnAdvertShown on display and onSuccess only when the ad is closed, or onFailed when it
        // fails to show.
        mInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                Log.e(TAG, "广告展示");
                taskCallback.onEvent(new TaskEventBundle<>("OnAdvertShown", new AdUnitResultInfo()));
            }

            @Override
            public void onInterstitialAdClick() {
                Log.e(TAG, "广告被点击");
            }

            @Override
            public void onInterstitialClosed() {
                //插屏广告关闭回调
                Log.e(TAG, "关闭广告");
                taskCallback.onSuccess(new ShowAdUnityResult());
            }

            @Override
            public void onAdOpened() {
                //插屏广告打开浮层回调
                Log.e(TAG, "广告打开浮层");
            }

            @Override
            public void onAdLeftApplication() {
                //插屏广告离开浮层回调，一般为点击，用户点击触发进入其他APP时回调
                Log.e(TAG, "用户点击打开其他应用");
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                Log.e(TAG, "onInterstitialShowFail");
                taskCallback.onFailed(new ErrorInfo(adError.message));
            }

        });

        mInterstitialAd.showAd((Activity) getContext());
    }

    /**
     * 获取sdk提供的Context
     * @return Context
     */
    protected Context getContext() {
        return PluginHelper.getMainActivity();
    }

    @Override
    public void hide() {

    }

    @Override
    public void setStyle(AdUnitStyle style) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a config that arrives after destroy from calling loadAd on a
        // destroyed ad.
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    /**
     * Requests the ad with style type 1 and a 600x600 dp image size. The load callback below
     * updates the flags and answers the queued callbacks.
     */
    void loadAd() {
        System.err.println("msdk inter ad load " );
        // 创建插屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1) //设置插屏类型
                .setImageAdSize(600, 600) //设置插屏图片大小（单位dp）
                .build();
        //加载插屏广告
        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError error) {
                // A failure clears both flags, so the next show reports "load first". Every queued
                // load callback gets the SDK error message.
                isLoadSuccess = false;
                isLoading = false;
                Log.e(TAG,"load interaction ad error : " + error.code + ", " + error.message);

                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    callback.onFailed(new ErrorInfo(error.message));
                }
                loadCallbackList.clear();
            }

            @Override
            public void onInterstitialLoad() {
                // A success sets isLoadSuccess, so show can proceed, and answers all queued load
                // callbacks with the default result.
                isLoadSuccess = true;
                isLoading = false;

                Log.e(TAG,"load interaction ad success ! ");
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    Log.e(TAG,  "onFullVideoCached....回调成功！");
                    callback.onSuccess(AnyResult.defaultValue);
                }
                loadCallbackList.clear();
            }
        });
    }

    //配置加载完毕的监听回调
    private TTSettingConfigCallback mSettingConfigCallback = () -> {
        // Runs after load registered it because the config was missing. It calls the same loadAd
        // as the direct path, so queued callbacks are answered the same way.
        Log.e(TAG, "load ad 在config 回调中加载广告");
        loadAd(); //config配置拉取成功，开始加载广告
    };

}
