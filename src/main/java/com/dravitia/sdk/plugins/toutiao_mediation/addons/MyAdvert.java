/*
 * Advert addon that builds ad units of five kinds, stores them in one AdvertUnitsManager and hands
 * every later operation on a unit to that manager. init must run before createAdUnit, because
 * creation reads _plugin and the manager's platform configs come from init. Each method that takes
 * a type rewrites "InterstitialAdvert" to "FullscreenVideoAdvert" first. The caller's info object
 * is changed in place, and creation and later queries use the same type. initOnApplicationCreated
 * starts the ad SDK once at app launch, separately from unit handling.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.dravitia.androidlibs.ResUtil;
import com.dravitia.sdk.isdkplugin.advert.AdvertBase;
import com.dravitia.sdk.isdkplugin.advert.comon.AdvertEvent;
import com.dravitia.sdk.isdkplugin.advert.comon.AdvertUnitsManager;
import com.dravitia.sdk.isdkplugin.advert.comon.IAdvertUnit;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdPlatformConfigs;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStatus;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.AdvertPreloadInfo;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts.BannerAdvertUnit;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts.FullScreenAdvertUnit;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts.InterstitialAdvertUnit;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts.RewardAdvertUnit;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts.SplashAdvertUnit;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.tools.TTAdManagerHolder;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;

public class MyAdvert extends AdvertBase {

    public static String TAG = "MyAdvert";
    /**
     * Set in init. createAdUnit dereferences it to read the SDK name, so calling it before init
     * throws.
     */
    protected ChannelPlugin _plugin;

    /**
     * Owns every unit created here. Preload and config calls bypass it and report success
     * directly.
     */
    protected AdvertUnitsManager manager = new AdvertUnitsManager();

    @Override
    public void init(ChannelPlugin plugin) {
        _plugin = plugin;
        // Takes the configs from the singleton. If MyTTConfig.init has not run yet, this passes
        // null.
        manager.setPlatformConfigs(MyTTConfig.inst.adPlatformConfigs);
    }

    /**
     * The main activity. Here it is used only to look up the error-message string resource in
     * createAdUnit.
     */
    protected Context getContext() {
        return PluginHelper.getMainActivity();
    }

    public void initOnApplicationCreated(Application application, Bundle intent) {
        // 穿山甲 SDK 初始化

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //android 9.0上，非主进程需要给WebView设置数据目录后缀
            // Application.getProcessName exists only from API 28, which is why it sits inside the
            // version check.
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            // On Android 9+ several processes may not share one WebView data directory. Secondary
            // processes get a suffix named after the process, and the main process keeps the
            // default. The suffix must be set before that process uses any WebView.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Uses the application context because no activity exists yet at this point.
        initSDK(application.getApplicationContext());
    }

    // 穿山甲 SDK 初始化
    public  void initSDK(Context context){
        TTAdManagerHolder.init(context);
        // 按需申请权限
        TTMediationAdSdk.requestPermissionIfNecessary(context);
    }

    // 获取当前广告类型是否支持
    @Override
    public boolean isAdvertTypeSupported(String advertType) {

        // The match is exact and case-sensitive. A null advertType throws NullPointerException
        // because equals is called on it.
        if (advertType.equals("RewardedVideoAdvert")
                || advertType.equals("InterstitialAdvert")
                || advertType.equals("FullscreenVideoAdvert")  // 插页广告 全屏广告
                || advertType.equals("SplashAdvert")
                || advertType.equals("BannerAdvert")) {
            return true;
        }

        return false;
    }

    // 预加载只是一个预留接口，这里直接返回成功
    @Override
    public void preloadAdvert(AdvertPreloadInfo advertPreloadInfo, TaskCallback<AnyResult> callback) {
        // Nothing is loaded. The callback fires at once, on the caller's thread.
        callback.onSuccess(AnyResult.defaultValue);
    }


    /*
     *  广告配置
     *  由 MyTTConfig 统一管理 adPlatformConfigs，这里直接返回成功。
     */
    @Override
    public void setAdPlatformConfigs(AdPlatformConfigs configs, final TaskCallback<AnyResult> callback) {
        // The incoming configs are ignored. Units get their platform settings from MyTTConfig
        // through the manager in init.
        callback.onSuccess(AnyResult.defaultValue);
    }

    @Override
    public void createAdUnit(AdCreateInfo info, final TaskCallback<CreateAdUnitResult> callbacks) {

        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(info.advertType)){
            // Changes the caller's AdCreateInfo, so the result reports "FullscreenVideoAdvert"
            // even for an interstitial request.
            info.advertType = "FullscreenVideoAdvert";
        }
        // 合并配置信息
        manager.fixAdCreateInfo(info);

        // 根据广告类型创建对应的广告单元
        IAdvertUnit advertUnit = null;
        // Each unit gets the plugin's SDK name before init. That name is read back in the success
        // result below.
        if ("RewardedVideoAdvert".equals(info.advertType)) {
            RewardAdvertUnit rewardUnit = new RewardAdvertUnit();
            advertUnit = rewardUnit;
            rewardUnit.initWithSDK(_plugin.getSDKName());
        } else if ("InterstitialAdvert".equals(info.advertType)) {
            InterstitialAdvertUnit interstitialUnit = new InterstitialAdvertUnit();
            advertUnit = interstitialUnit;
            interstitialUnit.initWithSDK(_plugin.getSDKName());
        } else if ("FullscreenVideoAdvert".equals(info.advertType)) {
            FullScreenAdvertUnit fullScreenUnit = new FullScreenAdvertUnit();
            advertUnit = fullScreenUnit;
            fullScreenUnit.initWithSDK(_plugin.getSDKName());
        } else if ("BannerAdvert".equals(info.advertType)) {
            BannerAdvertUnit bannerUnit = new BannerAdvertUnit();
            advertUnit = bannerUnit;
            bannerUnit.initWithSDK(_plugin.getSDKName());
        } else if ("SplashAdvert".equals(info.advertType)) {
            SplashAdvertUnit splashUnit = new SplashAdvertUnit();
            advertUnit = splashUnit;
            splashUnit.initWithSDK(_plugin.getSDKName());
        }else {
            // advertUnit stays null, so the error callback below handles this case.
            Log.e(TAG, "invalid advertType to create");
        }

        // 判断是否有创建出对应的广告单元
        if (advertUnit != null) {
            // 将创建的广告单元存储到管理器中
            manager.putAdUnit(advertUnit);
            // The unit is stored before its init finishes, so the manager holds it even if init
            // later fails. The copy is needed because advertUnit is reassigned and an anonymous
            // class can capture only a final variable.
            final IAdvertUnit advertUnit_f = advertUnit;
            advertUnit.init(info, new TaskCallback<AnyResult>() {
                @Override
                public void onSuccess(AnyResult result) {

                    // 统一创建结果
                    final CreateAdUnitResult adUnitResult = new CreateAdUnitResult();
                    // Built from the unit's own getters after init, so ids and type reflect what
                    // init and fixAdCreateInfo set.
                    adUnitResult.info.unitId = advertUnit_f.getObjectId();
                    adUnitResult.info.advertType = advertUnit_f.getAdvertType();
                    adUnitResult.info.placementId = advertUnit_f.getPlacementId();
                    adUnitResult.info.sdkName = advertUnit_f.getSDKName();
                    callbacks.onSuccess(adUnitResult);
                }

                @Override
                public void onFailed(ErrorInfo error) {
                    callbacks.onFailed(error);
                }
            });

        } else {
            // The message comes from a string resource looked up by name against the main
            // activity. The code is "INVALID_ADVERT_TYPE_TO_CREATE" and the number is -1.
            ErrorInfo error = new ErrorInfo(PluginHelper.getStringXMLString(ResUtil.getStringId(getContext(), "topon_advert_invalid_type_to_create")), "INVALID_ADVERT_TYPE_TO_CREATE", -1);
            callbacks.onFailed(error);
        }


    }

    /**
     * 加载广告单元，交给管理器统一处理
     */
    @Override
    public void loadAdUnit(AdUnitOpInfo opInfo, final TaskCallback<AnyResult> callback) {

        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            // Uses the same rewrite as createAdUnit, so a query made with the type used at
            // creation carries the type the unit was stored under.
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        manager.loadAdUnit(opInfo, callback);

    }

    @Override
    public void showAdUnit(AdUnitOpInfo opInfo, final TaskCallback<ShowAdUnityResult> callback) {

        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        // Showing, like loading, is done entirely by the manager, which finds the unit from
        // opInfo.queryInfo.
        manager.showAdUnit(opInfo, callback);
    }

    @Override
    public void hideAdUnit(AdUnitOpInfo opInfo, final TaskCallback<AnyResult> callback) {

        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        manager.hideAdUnit(opInfo, callback);
    }

    @Override
    public void destroyAdUnit(AdUnitOpInfo opInfo, final TaskCallback<AnyResult> callback) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        manager.destroyAdUnit(opInfo, callback);
    }

    @Override
    public void setAdUnitStyle(SetAdUnitStyleInfo opInfo, final TaskCallback<AdUnitStyle> callback) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        manager.setAdUnitStyle(opInfo, callback);
    }

    @Override
    public void setAdUnitClickZoneStyle(SetAdUnitStyleInfo opInfo, final TaskCallback<AdUnitStyle> callback) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        manager.setAdUnitClickZoneStyle(opInfo, callback);
    }

    @Override
    public AdUnitStatus getAdUnitStatus(AdUnitOpInfo opInfo) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        // The status is returned synchronously from the manager.
        return manager.getAdUnitStatus(opInfo);
    }

    @Override
    public AdUnitInfo getAdUnitInfo(AdUnitOpInfo opInfo) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(opInfo.queryInfo.advertType)){
            opInfo.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        return manager.getAdUnitInfo(opInfo);
    }


    @Override
    public void setAdUnitEventListener(AdUnitOpInfo info, final TaskCallback<AdvertEvent> callback) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(info.queryInfo.advertType)){
            info.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        // The callback is registered with the manager for the matching unit and gets that unit's
        // later events.
        manager.setAdUnitEventListener(info, callback);
    }

    @Override
    public boolean isAdUnitReady(AdUnitOpInfo info) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(info.queryInfo.advertType)){
            info.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        // Delegates after the rewrite, so for an interstitial the readiness reported is that of
        // the fullscreen unit.
        return manager.isAdUnitReady(info);
    }

    @Override
    public boolean isAdUnitAlive(AdUnitOpInfo info) {
        // 如果是插页广告类型，则替换成全屏广告
        if ("InterstitialAdvert".equals(info.queryInfo.advertType)){
            info.queryInfo.advertType = "FullscreenVideoAdvert";
        }
        return manager.isAdUnitAlive(info);
    }
}
