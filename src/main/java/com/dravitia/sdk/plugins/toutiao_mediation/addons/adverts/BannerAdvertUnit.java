/*
 * Places a mediated banner ad inside a full-screen RelativeLayout overlay on the host activity's
 * main view group, and shows or hides it only by toggling that overlay's visibility. init builds
 * the overlay once and a new TTBannerViewAd on each call. load queues the caller and either loads
 * at once or waits for the mediation config callback. The load callback puts the banner view into
 * the overlay, leaves the overlay GONE and answers every queued load callback. show makes the
 * overlay visible, and setStyle positions the overlay and sizes the banner view from dp values, so
 * init must run before the others, which use the objects it creates.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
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

public class BannerAdvertUnit extends BaseAdvertUnit {


    protected String TAG="BannerAdvertUnit";

    /**
     * Sets the SDK name and the ad type label, both inherited from BaseAdvertUnit; this label
     * tells banner units apart from the full-screen one.
     */
    public void initWithSDK(String sdkName){
        this.sdkName=sdkName;

        advertType="BannerAdvert";
    }

    /**
     * The container is created only on the first init, so repeated init calls never stack
     * overlays. Each call destroys the previous TTBannerViewAd and builds a new one. The view
     * listener only logs events.
     */
    @Override
    public void init(final AdCreateInfo adCreateInfo, final TaskCallback<AnyResult> callback) {
        // The base setup runs first. The callback is answered at the end of this method no matter
        // what, because no ad is requested until load.
        super.init(adCreateInfo,callback);

        //设置RelativeLayout
        if(mBannerContainer==null) {
            // The overlay is added with MATCH_PARENT in both directions, so the gravity values
            // chosen in setStyle place the banner within the whole main view group.
            mBannerContainer=new RelativeLayout(PluginHelper.getMainActivity());
            //使用隐藏控制View的显示和隐藏
            PluginHelper.getMainViewGroup().addView(mBannerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Releases the ad from an earlier init before the field is overwritten with a new one.
        if(mTTBannerViewAd!=null) {
            mTTBannerViewAd.destroy();
        }
        // The cast holds because getContext returns the main activity, and the placement id comes
        // from the create info.
        mTTBannerViewAd = new TTBannerViewAd((Activity)getContext(),adCreateInfo.placementId);
//设置轮播的时间间隔（秒）
        mTTBannerViewAd.setRefreshTime(30);
//显示关闭按钮
        mTTBannerViewAd.setAllowShowCloseBtn(true);
//横幅设置横幅视图交互监听
        mTTBannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                //广告打开..
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {

                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");

            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");

            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail");

            }
        });

        callback.onSuccess(AnyResult.defaultValue);
    }

    @Override
    public void load(final AnyParams params, final TaskCallback<AnyResult> callback) {

        // ready is the base-class flag. Clearing it together with isLoaded and setting isLoading
        // makes show reject calls until the load callback fires.
        isLoaded=ready=false;
        isLoading=true;
        //请求的config配置文件是否存在，
        loadCallbackList.add(callback);
        // The callback queued just above is answered from loadBannerAd's callback, either right
        // away or after mSettingConfigCallback fires once the mediation config arrives; several
        // loads before a result share one answer pass.
        if(TTMediationAdSdk.configLoadSuccess()){
            //存在直接加载广告
            Log.e(TAG,"load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        }else {
            //不存在则注册config配置监听，等待回调
            Log.e(TAG,"load ad 当前config配置不存在，正在请求config配置....");
            // The listener stays registered until onDestroy removes it.
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void show(final AnyParams params, final TaskCallback<ShowAdUnityResult> callback) {
        // The order of checks gives a distinct message while a load is in flight: after load but
        // before its result, isLoading is true and isLoaded false, so the first branch fails. Both
        // branches use the same error code.
        if(isLoading && !isLoaded){
            callback.onFailed(new ErrorInfo("广告正在加载..","ADVERT_LOAD_ERROR_FAILED"));
            return;
        }
        if(!isLoaded){
            callback.onFailed(new ErrorInfo("请先加载广告..","ADVERT_LOAD_ERROR_FAILED"));
            return;
        }
        // A second show while the overlay is already visible reports success again without firing
        // another OnAdvertShown event. Only this result carries adPreEcpm.
        if(mBannerContainer.getVisibility()==View.VISIBLE){
            System.out.println("广告已经显示");
            ShowAdUnityResult result = new ShowAdUnityResult();
            result.isEnded = true;
            result.adPlacementId = this.adPlacementId;
            result.adPlatform = this.adFrom;
            result.adPreEcpm = this.adPreEcpm;
            callback.onSuccess(result);
            return;
        }
        // Making the overlay visible is the whole display step, because the banner view was
        // attached during load.
        mBannerContainer.setVisibility(View.VISIBLE);
        AdUnitResultInfo info = new AdUnitResultInfo();
        info.adPlacementId = this.adPlacementId;
        info.adPlatform = this.adFrom;
        // The shown event goes out before onSuccess answers the same callback.
        callback.onEvent(new TaskEventBundle<>("OnAdvertShown", info));

        ShowAdUnityResult result = new ShowAdUnityResult();
        result.isEnded = true;
        result.adPlacementId = this.adPlacementId;
        result.adPlatform = this.adFrom;

        callback.onSuccess(result);
    }
    @Override
    public void hide() {
        // Only the overlay is hidden. The ad and its view stay attached, so a later show displays
        // them again without a reload.
        mBannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void setStyle(AdUnitStyle style) {
        // Width and height are in dp. A null or non-positive value falls back to WRAP_CONTENT,
        // which dip2px passes through unchanged; for example, width 320 at density 2.0 becomes 640
        // px.
        Log.e("BannerAdvert2 =>","设置style"+style.x+","+style.y+","+style.width+","+style.height);
        this.style = style;

        if (this.style.width != null && this.style.width > 0)
        {expressViewWidth=this.style.width.intValue();}
        else
        {expressViewWidth=FrameLayout.LayoutParams.WRAP_CONTENT;}

        if (this.style.height != null && this.style.height > 0)
        {expressViewHeight=this.style.height.intValue();}
        else
        {expressViewHeight=FrameLayout.LayoutParams.WRAP_CONTENT;}


        // For x, a non-negative value is an absolute offset, -1 means left and -2 means center.
        // Null or any other negative value, such as -5, falls through to right.
        if(this.style.x!=null && this.style.x.intValue() >= 0){
            //直接在父布局X上偏移
            mBannerContainer.setX(this.style.x.intValue());
        }
        else if(this.style.x!=null && this.style.x.intValue()==-1){
            //设置在左边
            mBannerContainer.setHorizontalGravity(Gravity.LEFT);
        }
        else if(this.style.x!=null && this.style.x.intValue()==-2){
            //设置在中间
            mBannerContainer.setHorizontalGravity(Gravity.CENTER);
        }else {
            //设置在右边
            mBannerContainer.setHorizontalGravity(Gravity.RIGHT);
        }

        // For y, a non-negative value is an absolute offset, -1 means bottom and -2 means center,
        // and null or any other negative value means top.
        if(this.style.y!=null && this.style.y.intValue() >=0){
            //直接在父布局Y上偏移
            mBannerContainer.setY(this.style.y.intValue());
        }
        else if(this.style.y!=null && this.style.y.intValue()==-1){
            //设置在底部
            mBannerContainer.setVerticalGravity(Gravity.BOTTOM);
        }
        else if(this.style.y!=null && this.style.y.intValue()==-2){
            //设置在中间
            mBannerContainer.setVerticalGravity(Gravity.CENTER);
        }else {
            //设置在顶部
            mBannerContainer.setVerticalGravity(Gravity.TOP);
        }

        // This resizes a banner that is already loaded. If none is loaded yet, the stored size is
        // applied in onAdLoaded instead.
        try {
            if(_bannerView!=null) {
                _bannerView.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(expressViewWidth), dip2px(expressViewHeight)));
            }
        }catch (Exception e){}
    }


    /**
     * Both the ad constructor and the density lookups in dip2px and px2dip use this activity.
     */
    protected Context getContext() {
        return PluginHelper.getMainActivity();
    }

    /**
     * These are pending load callbacks, each answered once when the next load succeeds or fails.
     */
    protected ArrayList<TaskCallback<AnyResult>> loadCallbackList=new ArrayList<>();

    protected boolean isLoading=false;
    protected boolean isLoaded=false;
    protected boolean isEnded=false;
    protected String adPlacementId="";
    protected String adFrom="";
    protected String adPreEcpm="";
    private TTBannerViewAd mTTBannerViewAd;
    private RelativeLayout mBannerContainer;

    /**
     * These hold sizes in dp, or WRAP_CONTENT, and are converted only when applied to the banner
     * view.
     */
    private int expressViewWidth=FrameLayout.LayoutParams.WRAP_CONTENT;
    private int expressViewHeight=FrameLayout.LayoutParams.WRAP_CONTENT;

    /**
     * The last banner view attached, kept so setStyle can resize it after load.
     */
    private View _bannerView;

    /**
     * Called from load when the config is present, or from mSettingConfigCallback once it arrives.
     * It needs the ad object that init created.
     */
    private void loadBannerAd() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()

                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(320, 75)
                .build();

        //加载广告，结果通过回调返回
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            // On failure, the overlay is emptied and hidden, every queued caller gets the SDK's
            // message, and the flags return to not loaded.
            @Override
            public void onAdFailedToLoad(AdError adError) {
                //请求失败..
                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.GONE);
                for(TaskCallback<AnyResult> cb : loadCallbackList){
                    cb.onFailed(new ErrorInfo(adError.message));
                }
                loadCallbackList.clear();
                isLoaded=ready=false;
                isLoading=false;
            }

            @Override
            public void onAdLoaded() {
                //广告加载成功..
                isLoaded=ready=true;
                isLoading=false;
                // Emptying the overlay first makes a reload replace the old banner view instead of
                // stacking a second one.
                mBannerContainer.removeAllViews();
                if(mTTBannerViewAd != null){
                    View bannerView = mTTBannerViewAd.getBannerView();

                    if (bannerView != null) {
                        _bannerView=bannerView;
                        mBannerContainer.addView(bannerView);
                        try {
                            bannerView.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(expressViewWidth), dip2px(expressViewHeight)));
                        }catch (Exception e){}
                    }
                    // The overlay is hidden after every load, including a reload while it is
                    // shown, so only show makes it visible.
                    mBannerContainer.setVisibility(View.GONE);

                    // These record which network served the ad, and FromHelper turns its platform
                    // id into a short name.
                    adPlacementId = mTTBannerViewAd.getAdNetworkRitId();
                    adFrom=FromHelper.get(mTTBannerViewAd.getAdNetworkPlatformId());

                    for(TaskCallback<AnyResult> cb : loadCallbackList){
                        cb.onSuccess(AnyResult.defaultValue);
                    }
                    loadCallbackList.clear();
                }else{
                    for(TaskCallback<AnyResult> cb : loadCallbackList){
                        cb.onFailed(new ErrorInfo("广告对象未生成"));
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the config listener that load may have registered.
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if(mTTBannerViewAd!=null) {
            mTTBannerViewAd.destroy();
        }
    }


    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置文件成功回调来了，加载广告..
            Log.e(TAG,"load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * dp转px
     * @param dpValue dp值
     * @return px值
     */
    public int dip2px(float dpValue) {
        // Negative inputs return unchanged, so layout constants such as WRAP_CONTENT (-2) survive
        // conversion. Other values round: 50 dp at density 2.75 gives 137.5 + 0.5, which truncates
        // to 138.
        if(dpValue<0){
            return (int)dpValue;
        }
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        Log.e("BannerAdvert2",""+scale);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     * @param pxValue px值
     * @return dp值
     */
    public int px2dip(float pxValue) {
        // This is the inverse of dip2px. For example, 138 px at density 2.75 gives 50.18 + 0.5,
        // which truncates to 50.
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        Log.e("BannerAdvert2",""+scale);
        return (int) (pxValue / scale + 0.5f);
    }
}
