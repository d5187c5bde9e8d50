/*
 * Loads and plays a mediated full-screen video ad and reports the results through the plugin's
 * task callbacks. init creates the TTFullVideoAd for the placement, and load queues callbacks and
 * runs loadAd at once or after the mediation config callback. Queued load callbacks are answered
 * when the video is cached, not when the ad first loads. show checks the load flags and the ad's
 * readiness, queues the show callback and passes mTTFullVideoAdListener to the SDK, which turns
 * the show, completion, error and close events into events, successes or failures. hide and
 * setStyle do nothing for this ad type.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.dravitia.sdk.isdkplugin.advert.comon.BaseAdvertUnit;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitResultInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.MyTTConfig;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.tools.VideoOptionUtil;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.ArrayList;

public class FullScreenAdvertUnit extends BaseAdvertUnit {
    protected static String TAG="FullScreenAdvertUnit";

    /**
     * These are filled on each show from the ad that will play, and copied into that play's events
     * and results.
     */
    protected String adPlacementId="";
    protected String adFrom="";
    protected String adPreEcpm="";

    protected ArrayList<TaskCallback<AnyResult>> loadCallbackList=new ArrayList<>();


    /**
     * These are pending show callbacks, answered by the listener on close or failed on a video or
     * show error.
     */
    protected ArrayList<TaskCallback<ShowAdUnityResult>> showCallbackList=new ArrayList<>();
    /**
     * This flag is set by onVideoComplete, reported as isEnded on close, and then reset for the
     * next play.
     */
    protected boolean showComplete=false;
    /**
     * This flag is set on a video error and cleared on close.
     */
    protected boolean showError=false;


    public void initWithSDK(String sdkName){
        this.sdkName=sdkName;

        advertType="FullscreenVideoAdvert";
    }

    protected Context getContext() {
        return PluginHelper.getMainActivity();
    }

    @Override
    public void init(AdCreateInfo adCreateInfo, TaskCallback<AnyResult> callback) {
        super.init(adCreateInfo,callback);

        System.err.println("msdk fullscrenn init "+adCreateInfo.placementId);
        // load and show both use this object, so init must run first.
        mTTFullVideoAd = new TTFullVideoAd((Activity)getContext(),adCreateInfo.placementId);

        callback.onSuccess(AnyResult.defaultValue);
    }

    @Override
    public void load(AnyParams params, final TaskCallback<AnyResult> callback) {

        // Clearing loadSuccess makes show refuse calls until this load's result arrives.
        isLoading=true;
        loadSuccess=false;
        loadCallbackList.add(callback);
        System.err.println("msdk fullscrenn load ");

        // 判断SDK中是否存在ConfigLoadSuccess，确保config 配置拉取成功。
        if(TTMediationAdSdk.configLoadSuccess()){
            //存在直接加载广告
            Log.e(TAG,"load ad 当前config配置存在，直接加载广告");
            loadAd();
        }else {
            //不存在则注册config配置监听，等待回调
            Log.e(TAG,"load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * A callback is queued only when the ad is ready. It is resolved on close or failed on a video
     * error or a show failure.
     */
    @Override
    public void show(AnyParams params, final TaskCallback<ShowAdUnityResult> callback) {
        Logger.e(TAG,"show 全屏广告");
        // The loading check comes first so that a call made during a load gets the wait message
        // instead of the not-loaded one.
        if(isLoading && !loadSuccess){
            Logger.e(TAG,"show 全屏广告 : "+loadSuccess+"  mTTFullVideoAd.isReady(): "+mTTFullVideoAd.isReady());
            callback.onFailed(new ErrorInfo("正在加载，请等待加载完成"));
            return;
        }
        if(!loadSuccess){
            Logger.e(TAG,"show 全屏广告 : "+loadSuccess+"  mTTFullVideoAd.isReady(): "+mTTFullVideoAd.isReady());
            callback.onFailed(new ErrorInfo("请先加载广告"));
            return;
        }
        // 判断广告是否ready进行isReady()判断广告是否有效，只有广告有效时才进行广告展示。
        if (mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
            showCallbackList.add(callback);
            // The base-class ready flag drops once playback starts, and a new load sets it again.
            ready = false;
            // 展示广告，并传入广告展示的监听回调
            mTTFullVideoAd.showFullAd((Activity)getContext(), mTTFullVideoAdListener);
            // These are read on every show so the listener's events carry the network that served
            // this play.
            adPlacementId = mTTFullVideoAd.getAdNetworkRitId();
            adFrom= FromHelper.get(mTTFullVideoAd.getAdNetworkPlatformId());
            adPreEcpm=mTTFullVideoAd.getPreEcpm();
            Logger.e(TAG,"adNetworkPlatformId: "+mTTFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mTTFullVideoAd.getPreEcpm());

        } else {
            callback.onFailed(new ErrorInfo("播放异常，播放对象不存在"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if(mTTFullVideoAd!=null) {
            mTTFullVideoAd.destroy();
        }
    }

    protected boolean isLoading=false;
    protected boolean loadSuccess=false;

    private TTFullVideoAd mTTFullVideoAd;



    private void loadAd() {
        // The orientation sent in the slot follows the global config flag.
        boolean isHorizontal=MyTTConfig.inst.isHorizontal;
        // 1: 竖屏, 2: 横屏
        int orientation=1;
        if(isHorizontal){
            orientation=2;
        }
        //设置TTVideoOption 广告配置参数
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()

                .setAdStyleType(2)
                .setTTVideoOption(videoOption)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
                .build();


        // Success is reported in two steps. onFullVideoAdLoad only sets the flags, while
        // onFullVideoCached also answers the queued load callbacks, so callers wait until the
        // video is cached.
        mTTFullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback(){

            @Override
            public void onFullVideoAdLoad() {
                loadSuccess=true;
                isLoading=false;
                ready=true;
                Log.e(TAG,"onFullVideoAdLoad....加载成功！");
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // On failure, every queued load callback gets the SDK's message and the queue is
                // emptied.
                loadSuccess=false;
                isLoading=false;
                for(TaskCallback<AnyResult> cb : loadCallbackList){
                    cb.onFailed(new ErrorInfo(adError.message));
                }
                loadCallbackList.clear();
            }

            @Override
            public void onFullVideoCached() {
                loadSuccess=true;
                isLoading=false;
                ready=true;
                Log.e(TAG,"onFullVideoCached....缓存成功！");

                for(TaskCallback<AnyResult> cb : loadCallbackList){
                    Log.e(TAG,"onFullVideoCached....回调成功！");
                    cb.onSuccess(AnyResult.defaultValue);
                }
                loadCallbackList.clear();
            }
        });
    }


    private TTFullVideoAdListener mTTFullVideoAdListener = new TTFullVideoAdListener() {

        @Override
        public void onFullVideoAdShow() {
            Log.e(TAG,"全屏show");

            // Each queued show callback receives an OnAdvertShown event with the network values
            // recorded in show.
            for(TaskCallback<ShowAdUnityResult> cb : showCallbackList){
                AdUnitResultInfo info = new AdUnitResultInfo();
                info.adPlacementId = adPlacementId;
                info.adPlatform = adFrom;
                cb.onEvent(new TaskEventBundle<>("OnAdvertShown", info));
            }


        }

        @Override
        public void onFullVideoAdClick() {
            Log.e(TAG,"全屏click");
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.e(TAG,"全屏close");
            // Each queued callback succeeds on close. isEnded is true only if onVideoComplete
            // fired since the previous close.
            for(TaskCallback<ShowAdUnityResult> cb : showCallbackList){
                ShowAdUnityResult result = new ShowAdUnityResult();
                result.adPlacementId = adPlacementId;
                result.adPlatform = adFrom;
                result.isEnded = showComplete;
                result.adPreEcpm = adPreEcpm;
                cb.onSuccess(result);
            }
            showCallbackList.clear();
            // Clearing these flags keeps one play's completion from carrying over to the next.
            showComplete=false;
            showError=false;

        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG,"全屏播放完成");
            showComplete=true;
        }

        // Pending show callbacks fail here and on a show failure, and are cleared, so a later
        // close finds no one to notify.
        @Override
        public void onVideoError() {
            Log.e(TAG,"全屏播放出错");
            showError=true;
            for(TaskCallback<ShowAdUnityResult> cb : showCallbackList){
                cb.onFailed(new ErrorInfo("全屏播放出错"));
            }
            showCallbackList.clear();
        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG,"全屏跳过");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.e(TAG,"onFullVideoAdShowFail");
            // A show failure fails and clears the queued show callbacks with the SDK's message.
            for(TaskCallback<ShowAdUnityResult> cb : showCallbackList){
                cb.onFailed(new ErrorInfo(adError.message));
            }
            showCallbackList.clear();
        }
    };






    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置文件成功回调来了，加载广告..
            Log.e(TAG,"load ad 在config 回调中加载广告");
            // This is the deferred path of load, taken when the config was missing at load time.
            loadAd();
        }
    };
    
    @Override
    public void hide() {
         
    }
    @Override
    public void setStyle(AdUnitStyle style) {
         
    }
}
