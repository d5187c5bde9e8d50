/*
 * Wraps a mediation SDK rewarded video ad as a BaseAdvertUnit. init creates the TTRewardAd. load
 * queues the callback and calls loadAd, either directly or once the SDK config arrives. loadAd
 * builds the slot, using the orientation from MyTTConfig, and answers the queued load callbacks
 * only when the video is cached or the load fails. show checks the flags and the ad's readiness,
 * queues its callback and shows the ad with the shared mTTRewardedAdListener. That listener sends
 * OnAdvertShown events. On close it reports whether the video ended, whether the reward was
 * verified, and the placement, platform and eCPM recorded in show.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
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
import java.util.HashMap;
import java.util.Map;

public class RewardAdvertUnit extends BaseAdvertUnit {
    /**
     * These three values are empty until the first show. show fills them from the ad, and the
     * listener copies them into the shown event and the close result.
     */
    protected String adPlacementId = "";
    protected String adFrom = "";
    protected String adPreEcpm = "";
    protected static String TAG = RewardAdvertUnit.class.getSimpleName();

    /**
     * Each load call adds its callback here. Only onRewardVideoCached or a load failure answers
     * them, and both then clear the list.
     */
    protected ArrayList<TaskCallback<AnyResult>> loadCallbackList = new ArrayList<>();
    /**
     * Show callbacks wait here until the ad is closed, or the video or the show fails. Each of
     * these answers all of them and empties the list.
     */
    protected ArrayList<TaskCallback<ShowAdUnityResult>> showCallbackList = new ArrayList<>();
    protected boolean isLoading = false;
    /**
     * Set by onRewardVideoAdLoad or onRewardVideoCached, and cleared on load failure.
     */
    protected boolean loadSuccess = false;

    private TTRewardAd mttRewardAd;


    public void initWithSDK(String sdkName) {
        this.sdkName = sdkName;
        advertType = "RewardedVideoAdvert";
    }

    /**
     * 获取sdk提供的Context
     *
     * @return Context
     */
    protected Context getContext() {
        return PluginHelper.getMainActivity();
    }

    @Override
    public void init(AdCreateInfo createInfo, TaskCallback<AnyResult> callback) {
        super.init(createInfo, callback);
        mttRewardAd = new TTRewardAd(PluginHelper.getMainActivity(),createInfo.placementId);
        callback.onSuccess(AnyResult.defaultValue);
    }

    @Override
    public void load(AnyParams params, TaskCallback<AnyResult> callback) {

        loadCallbackList.add(callback);
        isLoading = true;

        // With the config present the load starts now. Otherwise loadAd waits for
        // mSettingConfigCallback.
        if (TTMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void show(AnyParams params, TaskCallback<ShowAdUnityResult> callback) {
        // While a load is pending without success the caller hears "please wait". With no success
        // at all it hears "load first".
        if (isLoading && !loadSuccess) {
            callback.onFailed(new ErrorInfo("正在加载，请等待加载完成"));
            return;
        }

        if (!loadSuccess) {
            callback.onFailed(new ErrorInfo("请先加载广告"));
            return;
        }

        // loadSuccess can already be true after onRewardVideoAdLoad, before the material is
        // cached. The SDK's isReady check is the final gate before showing.
        if (mttRewardAd == null || !mttRewardAd.isReady()) {
            callback.onFailed(new ErrorInfo("播放异常，播放对象不存在"));
            return;
        }
        // The callback is queued before showing so that the listener's events can reach it.
        showCallbackList.add(callback);
        mttRewardAd.showRewardAd((Activity) getContext(), mTTRewardedAdListener);
        // Placement, platform and eCPM are read from the ad after showRewardAd is called. They are
        // kept for the listener's event and close result.
        adPlacementId = mttRewardAd.getAdNetworkRitId();
        adFrom = FromHelper.get(mttRewardAd.getAdNetworkPlatformId());
        adPreEcpm = mttRewardAd.getPreEcpm();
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
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);

        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
    }

    /**
     * Builds a rewarded slot: style type 2, sound on, reward name and an amount of 1, a user id,
     * per-network custom data and the orientation. Then it starts the request.
     */
    private void loadAd() {
        // 横屏为2，竖屏为1
        int orientation = MyTTConfig.inst.isHorizontal ? 2 : 1;
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(false)//设置广告播放时的静音设置，传入false为有声播放
                .setAdmobAppVolume(1) //设置admob app背景声音大小
                .build();

        Map<String, String> extra = new HashMap<>();
        extra.put("pangle", "pangle media_extra"); //部分三方激励视频的个性化参数
        extra.put("gdt", "gdt custom data"); //部分三方激励视频的个性化参数

        AdSlot.Builder builder = new AdSlot.Builder()
                //设置广告位为激励视频
                .setAdStyleType(2)
                .setTTVideoOption(videoOption)
                .setRewardName("奖励") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id
                .setCustomData(extra)
                .setOrientation(orientation);//设置横竖屏

        //请求广告
        mttRewardAd.loadRewardAd(builder.build(), new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                ready = false;
                // A failure clears the flags and fails every queued load callback with the SDK
                // message.
                loadSuccess = false;
                isLoading = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    callback.onFailed(new ErrorInfo(adError.message));
                }
                loadCallbackList.clear();
            }

            @Override
            public void onRewardVideoAdLoad() {
                //广告数据加载成功，但暂时没有素材文件，还不能进行广告播放
                ready = true;
                // The flags are set here, but load callbacks are not answered. They wait for
                // onRewardVideoCached, and meanwhile show relies on isReady.
                loadSuccess = true;
                isLoading = false;
                Log.e(TAG, "load RewardVideo ad success !");
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                ready = true;
                loadSuccess = true;
                isLoading = false;

                //广告素材加载成功，同时广告数据也加载成功，此时可以进行广告播放
                Log.e(TAG, "激励视频素材缓存成功！");

                // This is the only place that reports load success to the queued callbacks.
                for (TaskCallback<AnyResult> callback : loadCallbackList) {
                    Log.e(TAG, "onFullVideoCached....回调成功！");
                    callback.onSuccess(AnyResult.defaultValue);
                }
                loadCallbackList.clear();
            }
        });
    }

    /**
     * Per-show state. showComplete is set by onVideoComplete and cleared by onSkippedVideo.
     * isReward is set by onRewardVerify. The close handler reports both and then resets all three.
     */
    protected boolean showComplete = false;
    protected boolean isReward = false;
    protected boolean showError = false;

    //激励视频广告的播放监听器
    private TTRewardedAdListener mTTRewardedAdListener = new TTRewardedAdListener() {
        // At display, showComplete and showError are cleared. Each waiting show callback gets an
        // OnAdvertShown event with the placement and platform, and stays queued for the close or a
        // failure.
        @Override
        public void onRewardedAdShow() {
            Log.e(TAG, "激励onRewardedAdShow！");
            Log.d(TAG, "onRewardedAdShow");
            showComplete = false;
            showError = false;
            for (TaskCallback<ShowAdUnityResult> callback : showCallbackList) {
                AdUnitResultInfo info = new AdUnitResultInfo();
                info.adPlacementId = adPlacementId;
                info.adPlatform = adFrom;
                callback.onEvent(new TaskEventBundle<>("OnAdvertShown", info));
            }
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick");
            Log.e(TAG, "激励onRewardClick！");
        }

        // Each waiting callback gets the final result. If the video played to the end and the
        // reward was verified, isEnded and couldReward are both true. A skip reports isEnded
        // false. The list and flags are then reset for the next show.
        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "onRewardedAdClosed");
            Log.e(TAG, "激励onRewardedAdClosed！");

            for (TaskCallback<ShowAdUnityResult> callback : showCallbackList) {
                ShowAdUnityResult showAdUnityResult = new ShowAdUnityResult();
                showAdUnityResult.adPlacementId = adPlacementId;
                showAdUnityResult.adPlatform = adFrom;
                showAdUnityResult.isEnded = showComplete;
                showAdUnityResult.couldReward = isReward;
                showAdUnityResult.adPreEcpm = adPreEcpm;
                callback.onSuccess(showAdUnityResult);
            }
            showCallbackList.clear();
            showComplete = false;
            isReward = false;
            showError = false;
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
            Log.e(TAG, "激励onVideoComplete！");
            showComplete = true;
        }

        // A video error fails every waiting callback and empties the list, so a later close has
        // nobody left to report to.
        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
            Log.e(TAG, "激励onVideoError！");
            showError = true;
            for (TaskCallback<ShowAdUnityResult> callback : showCallbackList) {
                callback.onFailed(new ErrorInfo("全屏播放出错"));
            }
            showCallbackList.clear();
        }

        // The verification result is held in isReward until close, which copies it into
        // couldReward.
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            //激励视频播放完毕，验证是否有效发放奖励的回调，rewardItem.rewardVerify()为true表示有效发放
            isReward = rewardItem.rewardVerify();
            Log.e(TAG, "onRewardVerify=" + isReward);
        }

        // A skip clears showComplete, so the close result reports isEnded false unless
        // onVideoComplete fires afterwards.
        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
            Log.e(TAG, "激励点击跳过！");
            showComplete = false;
        }

        // A show failure fails every waiting show callback with the SDK message and empties the
        // list.
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            //广告播放失败的回调
            Log.e(TAG, "onRewardedAdShowFail！");
            for (TaskCallback<ShowAdUnityResult> callback : showCallbackList) {
                callback.onFailed(new ErrorInfo(adError.message));
            }
            showCallbackList.clear();
        }

    };

    //配置加载完毕的监听回调
    private TTSettingConfigCallback mSettingConfigCallback = () -> {
        // Called by the SDK once the config load that load registered for has succeeded. It then
        // starts the deferred loadAd.
        Log.e(TAG, "load ad 在config 回调中加载广告");
        loadAd(); //config配置拉取成功，开始加载广告
    };

}
