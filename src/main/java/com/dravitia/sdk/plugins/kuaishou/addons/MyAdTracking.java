/*
 * Reports game events to the Kuaishou TurboAgent SDK and keeps a small per-install record for
 * registration-day and next-day rules. The record is KuaiShouLoginData, stored as JSON under
 * "kuaisohu-data" through PlatformUtils. Each reporting method loads it, changes it and saves it
 * back. initKuaiShow starts TurboAgent once, either when the device OAID arrives or after a
 * five-second delay, whichever runs first. The channel plugin calls initKuaiShow again when a
 * permission answer comes back.
 */
package com.dravitia.sdk.plugins.kuaishou.addons;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.androidlibs.oiad.OIADHelper;
import com.dravitia.sdk.isdkplugin.adtracking.AdTrackingBase;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.Date;

public class MyAdTracking extends AdTrackingBase {

    private static final String TAG = "MyAdTracking";
    /**
     * A fresh instance stamps registerTime with the current time, so the first moment no saved
     * record exists becomes the registration time once it is saved.
     */
    public static class KuaiShouLoginData {
        public long registerTime = new Date().getTime();
        public boolean isSendNextDay = false;
        public int loginCount = 0;
    }

    public KuaiShouLoginData getKuaishouData() {
        // A missing or empty stored string yields a new record rather than null; a stored record
        // is parsed back with its original registerTime.
        String json = PlatformUtils.getInstance().load("kuaisohu-data");
        if(json == null || json.equals("")) {
            return new KuaiShouLoginData();
        } else {
            return JSON.parseObject(json, KuaiShouLoginData.class);
        }
    }
    public void saveKuaishouData(KuaiShouLoginData data) {
        String json = JSON.toJSONString(data);
        PlatformUtils.getInstance().save("kuaisohu-data", json);
    }

    private String oaid;
    public boolean isInit = false;

    @Override
    public void init(ChannelPlugin channelPlugin) {
        MySDKConfig.inst.init();
    }

    @Override
    public void logCustomEvent(LogCustomEventParams params, TaskCallback<LogEventResult> callback) {
        Log.e(TAG, "logCustomEvent");

        // Only two placements count: rewarded video with index "2" and interstitial with index
        // "11"; every other event goes straight to the callback.
        if(("RewardedVideoAdvert".equals(params.data.get("advertType")) && "2".equals(params.data.get("index")))
                || ("InterstitialAdvert".equals(params.data.get("advertType")) && "11".equals(params.data.get("index")))){

            KuaiShouLoginData data = getKuaishouData();

            Date registerDate = new Date(data.registerTime);
            Date today = new Date();

            // Turns both instants into local day numbers. getTimezoneOffset gives minutes behind
            // UTC: at UTC+8 it is -480, which adds 8 hours before dividing by 86,400,000 ms. A
            // registration at 23:00 local and a check at 01:00 local the next day differ by one.
            // Both use today's offset, so a timezone change since registration shifts regDay as
            // well.
            long regDay = (registerDate.getTime() - today.getTimezoneOffset() * 60 * 1000) / (1000 * 60 * 60 * 24);
            long nowDay = (today.getTime() - today.getTimezoneOffset() * 60 * 1000) / (1000 * 60 * 60 * 24);

            // 仅在注册当天打点
            if (regDay == nowDay) {
                TurboAgent.onWatchAppAd();
                System.out.println("快手 激励视屏 插屏 播放 打点 TurboAgent.onWatchAppAd()");
            } else {
                System.out.println("快手 激励视屏 插屏 播放 打点 TurboAgent.onWatchAppAd() 跳过 ! 只打注册日");
            }
        }

        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onLogin(LogLoginParams params, TaskCallback<LogEventResult> callback) {

        Log.e(TAG, "onLogin");

        // The callback succeeds before the retention check runs, so callers never see or wait for
        // its outcome.
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }

        KuaiShouLoginData data = getKuaishouData();

        // isSendNextDay limits the next-day event to one report. A user with no login on
        // registration day plus one never matches later, so the event is never sent.
        if (!data.isSendNextDay) {
            Date registerDate = new Date(data.registerTime);
            Date today = new Date();

            long regDay = (registerDate.getTime() - today.getTimezoneOffset() * 60 * 1000) / (1000 * 60 * 60 * 24);
            long nowDay = (today.getTime() - today.getTimezoneOffset() * 60 * 1000) / (1000 * 60 * 60 * 24);

            // 日期+1 == 现在的日期
            if (regDay + 1 == nowDay) {
                TurboAgent.onNextDayStay();
                System.out.println("快手 完成次日留存打点时间记录" + data.registerTime);
                data.isSendNextDay = true;
            } else {
                System.out.println("快手 次日留存日期不符合 regDay=" + regDay + " nowDay=" + nowDay);
            }
        }

        data.loginCount++;
        // Saved on every login, which also stores a record created here when none existed.
        saveKuaishouData(data);
    }

    @Override
    public void onRegister(LogRegisterParams params, TaskCallback<LogEventResult> callback) {
        TurboAgent.onRegister();

        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }

        // Loading then saving fixes registerTime: a fresh record gets the current time, while an
        // existing record keeps its earlier time.
        KuaiShouLoginData data = getKuaishouData();
        saveKuaishouData(data);
        System.out.println("快手 完成注册时间记录" + data.registerTime);
    }

    @Override
    public void onRequestPay(LogRequestPayParams params, TaskCallback<LogEventResult> callback) {
        Log.e(TAG, "onRequestPay");
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onPurchased(LogPurchasedParams params, TaskCallback<LogEventResult> callback) {
        TurboAgent.onPay(params.price);

        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    public void logOnAppCreated(Application app) {
        // 初始化SDK
        if (PluginHelper.getMainActivity() != null) {
            // The permission answer arrives through the channel plugin, which then calls
            // initKuaiShow.
            requestPermission(PluginHelper.getMainActivity());
        }

        // If the permission is already granted, start-up begins here instead of waiting for a
        // permission answer.
        int result = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            System.out.println("快手：从logOnAppCreated进入");
            initKuaiShow();
        }
    }

    public void initKuaiShow() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable can run twice, from the delayed post and from the OAID callback;
                // isInit turns the later run into a no-op.
                if (isInit) return;
                isInit = true;
                System.out.println("快手：初始化开始");
                TurboAgent.init(
                        TurboConfig.TurboConfigBuilder.create(PluginHelper.getApplication())
                                .setAppId(MySDKConfig.inst.appid).setAppName(MySDKConfig.inst.appname).setAppChannel(MySDKConfig.inst.appChannel).setEnableDebug(MySDKConfig.inst.isDebug)
                                .setOAIDProxy(new OAIDProxy() {
                                    @Override
                                    public String getOAID() {
                                        Log.e(TAG, "getOAID");

                                        // Reads the field at call time, so an OAID that arrives
                                        // after a delayed init is still returned.
                                        return oaid;
                                    }
                                }).build());
                System.out.println("快手：初始化结束");
            }
        };
        // Fallback start after five seconds in case the OAID lookup is slow or never answers; the
        // no-argument Handler binds to the calling thread's Looper.
        new Handler().postDelayed(runnable, 5000);
      System.out.println("快手：初始化");
        try {
            OIADHelper.getInst().getDeviceIds(PluginHelper.getAppContext(), oaid -> {

                    Log.e("++++++ids: ", oaid);
                    // The lambda parameter shadows the field, hence the qualified assignment.
                    MyAdTracking.this.oaid = oaid;

                    System.out.println("快手：OAID 获取结束");

                    PluginHelper.runOnUiThreadSafe(runnable);
            });

        } catch (Exception e) {
          e.printStackTrace();System.out.println("快手：报错了");
        }
    }

    public void requestPermission(final Activity currentActivity) {
        if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The channel plugin's result handler matches on the permission name, not on this
            // request code of 1.
            ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        Log.i("AppLog", "permission grant READ_PHONE_STATE:"
                + ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_PHONE_STATE) + " "
                + PackageManager.PERMISSION_GRANTED);
    }

    public void logOnCreate(final Activity activity) {
        requestPermission(activity);
    }

    /**
     * These three lifecycle hooks are called by the channel plugin but do nothing.
     */
    public void logOnResume(Context context) {
    }

    public void logOnPause(Context context) {
    }

    public void logOnQuit() {
    }
}
