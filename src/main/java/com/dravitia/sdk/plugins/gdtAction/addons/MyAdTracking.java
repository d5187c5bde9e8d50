/*
 * Ad-tracking addon that reports user actions to GDTAction and ActionUtils. init only loads
 * MySDKConfig; GDTAction itself is initialized from that config later, when the channel plugin
 * calls logOnMainActivityCreated. Each of the five tracking methods reports synchronously and
 * then, if a callback is given, calls onSuccess with an empty LogEventResult whatever the SDK did.
 * The lifecycle methods request READ_PHONE_STATE when an activity is created and log START_APP on
 * resume.
 */
package com.dravitia.sdk.plugins.gdtAction.addons;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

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
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdTracking extends AdTrackingBase {
    private static final String TAG = "MyAdTracking";

    @Override
    public void init(ChannelPlugin plugin) {
        MySDKConfig.inst.init();
    }

    /* -------- 用户行为跟踪接口列表 -------- */

    @Override
    public void logCustomEvent(LogCustomEventParams params, final TaskCallback<LogEventResult> callback) {
        Log.e(TAG,"logCustomEvent");
        // If params.data cannot be parsed as a JSON object, the exception is printed and the
        // action is still logged with null data.
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(PluginHelper.toJSONString(params.data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GDTAction.logAction(params.key, dataJson);

        //一定要记得调用回调函数
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onLogin(LogLoginParams params, final TaskCallback<LogEventResult> callback) {
        Log.e(TAG,"onLogin");
        GDTAction.setUserUniqueId(params.userId);  //登录成功后，上报userUniqueId, 上报id为用户在应用内的id
        ActionUtils.onLogin(params.type, true);
        //一定要记得调用回调函数
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onRegister(LogRegisterParams params, final TaskCallback<LogEventResult> callback) {
        Log.e(TAG,"onRegister");
        GDTAction.setUserUniqueId(params.userId);//注册成功后，上报userUniqueId, 上报id为用户在应用内的id
        ActionUtils.onRegister(params.type, true);
        //一定要记得调用回调函数
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onRequestPay(LogRequestPayParams params, final TaskCallback<LogEventResult> callback) {
        Log.e(TAG,"onRequestPay");
        ActionUtils.onCheckout(params.name, params.name, params.goodsId, params.count, true, "", params.currency, true);
        //一定要记得调用回调函数
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    @Override
    public void onPurchased(LogPurchasedParams params, final TaskCallback<LogEventResult> callback) {
        // 价格按分上报
        ActionUtils.onPurchase(params.name, params.name, params.goodsId, params.count, params.payWay, params.currency, (int) Math.round(params.price * 100.0), true);

        //一定要记得调用回调函数
        if (callback != null) {
            callback.onSuccess(new LogEventResult());
        }
    }

    public void logOnAppCreated(Application application) {
        // Requests the permission at application creation only if a main activity already exists;
        // otherwise logOnCreate requests it when an activity is created.
        if (PluginHelper.getMainActivity() != null) {
            requestPermission(PluginHelper.getMainActivity());
        }
    }

    //广点通SDK初始化
    public void initGDTAction() {
        System.out.println("广点通：初始化");
        // Reads appid and secretKey from MySDKConfig, so init must have loaded the config before
        // this runs.
        GDTAction.init(PluginHelper.getAppContext(), MySDKConfig.inst.appid, MySDKConfig.inst.secretKey);
    }

    public void logOnMainActivityCreated(Activity activity, Bundle savedInstanceState) {
        initGDTAction();
    }

    //需要读取手机状态权限，判断是否已经获取权限
    public void requestPermission(Activity activity) {
        // Asks only when the permission is not yet granted, using request code 1; the user's
        // answer arrives later through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        // Right after a request this check still shows the state before the user answers.
        Log.i("AppLog","permission grant READ_PHONE_STATE:" + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) +" "+ PackageManager.PERMISSION_GRANTED);
    }

    //记录创建，可以放在Activity的onCreate里
    public void logOnCreate(Activity activity) {
        requestPermission(activity);
    }

    //记录激活，建议放在Activity的OnResume里
    public void logOnResume(Context context) {
        // Runs on every activity resume, so START_APP is logged each time an activity returns to
        // the foreground, not only at launch.
        GDTAction.logAction("START_APP");
    }

    //记录暂停
    public void logOnPause(Context context) {
    }

    //记录退出
    public void logOnQuit() {
    }
}
