/*
 * Channel plugin that forwards app and activity lifecycle events to the GDTAction-based
 * MyAdTracking addon and prints the outcome of READ_PHONE_STATE requests. Each lifecycle hook
 * casts the base class's adTracking field and skips the tracker call when it is null. The create,
 * resume and application-created hooks run the superclass first and then the tracker. The pause,
 * destroy and main-activity-created hooks run the tracker first and then the superclass.
 */
package com.dravitia.sdk.plugins.gdtAction;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.gdtAction.addons.MyAdTracking;

public class MyChannelPlugin extends ChannelPlugin {

    @Override
    public String getSDKName() {
        return getSDKSystem().getPackageInfo().name;
    }

    /**
     * 获取当前广告跟踪功能
     */
    protected MyAdTracking getMyAdTracking() {
        // Assumes adTracking, set by the base class, is null or a MyAdTracking; any other addon
        // type would throw ClassCastException here.
        return (MyAdTracking) adTracking;
    }

    @Override
    public void initAddons() {
        super.initAddons();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // permissions and grantResults are matched by index; only READ_PHONE_STATE is inspected
        // and its outcome is only printed, while the request itself comes from
        // MyAdTracking.requestPermission.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("广点通 READ_PHONE_STATE 允许");
                } else {
                    System.out.println("广点通 READ_PHONE_STATE 拒绝");
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Log.e("MyChannelPlugin","onActivityCreated");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnCreate");
            // Requests READ_PHONE_STATE on every activity creation if it has not yet been granted.
            getMyAdTracking().logOnCreate(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Log.e("MyChannelPlugin","onActivityResumed");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnResume");
            // Logs the START_APP action on every activity resume.
            getMyAdTracking().logOnResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("MyChannelPlugin","onActivityPaused");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnPause");
            getMyAdTracking().logOnPause(activity);
        }
        super.onActivityPaused(activity);
    }

    @Override
    public void onApplicationCreated(Application application, Bundle savedInstanceState) {
        super.onApplicationCreated(application, savedInstanceState);
        Log.e("MyChannelPlugin","onApplicationCreated");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnAppCreated");
            getMyAdTracking().logOnAppCreated(application);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e("MyChannelPlugin","onActivityDestroyed");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnQuit");
            getMyAdTracking().logOnQuit();
        }
        super.onActivityDestroyed(activity);
    }

    @Override
    public void onMainActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.e("MyChannelPlugin","onMainActivityCreated");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin","logOnMainActivityCreated");
            // Initializes GDTAction from the configured app id and key before the superclass
            // handler runs.
            getMyAdTracking().logOnMainActivityCreated(activity, savedInstanceState);
        }
        super.onMainActivityCreated(activity, savedInstanceState);
    }

}
