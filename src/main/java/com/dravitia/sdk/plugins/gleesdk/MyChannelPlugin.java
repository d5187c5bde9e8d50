/*
 * Channel plugin for the Glee SDK that schedules activation reports and ties analytics sessions to
 * activity resume and pause. On activity creation it commits a startup guide step at once and
 * posts a delayed commitActive. That delay is 3 seconds when PlatformUtils.checkSelfPermission
 * returns false and 30 seconds otherwise. Any READ_PHONE_STATE answer posts another commitActive
 * after 3 seconds. initAddons loads MySDKConfig after the base addons are set up.
 */
package com.dravitia.sdk.plugins.gleesdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.gleesdk.addons.MySDKConfig;
import com.dravitia.sdk.plugins.gleesdk.common.GleeLogHttpClient;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.EmptyTaskCallback;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

public class MyChannelPlugin extends ChannelPlugin {
    @Override
    public String getSDKName() {
        return getSDKSystem().getPackageInfo().name;
    }

    @Override
    public void initAddons() {
        super.initAddons();

        MySDKConfig.inst.init();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        // 无需申请权限时3秒后上报激活，否则30秒后上报
        if (!PlatformUtils.getInstance().checkSelfPermission()) {
            System.out.println("【GleeSDK】 无需权限申请");

            // new Handler() binds to the calling thread's looper, the main thread where activity
            // callbacks arrive, so the report runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    GleeLogHttpClient.getInstance().commitActive();
                }
            }, 3000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    GleeLogHttpClient.getInstance().commitActive();
                }
            }, 30000);
        }

        // Sent immediately, so this guide step goes out before either delayed activation report.
        GleeLogHttpClient.getInstance().commitGuide(1, "启动激活", null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // A session starts on every resume and stops on every pause, so sessions follow each
        // foreground span; both results are ignored.
        analytics.startSession(new AnyParams(), new TaskCallback<AnyResult>() {
            @Override
            public void onSuccess(AnyResult data) {

            }

            @Override
            public void onFailed(ErrorInfo error) {

            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The session is stopped before the superclass pause handling runs.
        analytics.stopSession(new AnyParams(), new EmptyTaskCallback<>());
        super.onActivityPaused(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        System.out.println("【GleeSDK】 权限申请");
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("【GleeSDK】 READ_PHONE_STATE 允许");
                } else {
                    System.out.println("【GleeSDK】 READ_PHONE_STATE 拒绝");
                }
                // Posted for both grant and denial, so activation is reported 3 seconds after any
                // answer; nothing cancels the report scheduled at creation, so that one still runs
                // too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        GleeLogHttpClient.getInstance().commitActive();
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onPermissionsRequestComplete(Activity activity) {
        // Only prints a message; activation reports are scheduled from onActivityCreated and
        // onRequestPermissionsResult.
        System.out.println("【GleeSDK】 权限申请完成");
    }
}
