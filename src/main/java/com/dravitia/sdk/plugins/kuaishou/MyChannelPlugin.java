/*
 * Acts as the Kuaishou channel plugin, relaying app and activity lifecycle events to its
 * MyAdTracking addon. Create, resume and app-created events run the base class first and then the
 * addon. Pause and destroy run the addon before the base class. Each relay is skipped when no
 * tracking addon is set. A READ_PHONE_STATE permission answer triggers initKuaiShow whether
 * granted or denied, so SDK start-up never waits on the user's choice.
 */
package com.dravitia.sdk.plugins.kuaishou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.kuaishou.addons.MyAdTracking;

public class MyChannelPlugin extends ChannelPlugin {
    @Override
    public String getSDKName() {
        return getSDKSystem().getPackageInfo().name;
    }

    /**
     * Casts the inherited adTracking field; a null field yields null, which each lifecycle hook
     * checks before use.
     */
    protected MyAdTracking getMyAdTracking() {
        return (MyAdTracking) adTracking;
    }

    @Override
    public void initAddons() {
        super.initAddons();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        // permissions and grantResults are parallel arrays, so index i pairs a permission name
        // with its result.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                // Both branches call initKuaiShow and differ only in the printed text; the addon's
                // isInit flag keeps repeated calls from starting the SDK twice.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("快手 READ_PHONE_STATE 允许");
                    getMyAdTracking().initKuaiShow();
                } else {
                    System.out.println("快手 READ_PHONE_STATE 拒绝");
                    getMyAdTracking().initKuaiShow();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Log.e("MyChannelPlugin", "onActivityCreated");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin", "logOnCreate");
            getMyAdTracking().logOnCreate(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Log.e("MyChannelPlugin", "onActivityResumed");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin", "logOnResume");
            getMyAdTracking().logOnResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("MyChannelPlugin", "onActivityPaused");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin", "logOnPause");
            getMyAdTracking().logOnPause(activity);
        }
        super.onActivityPaused(activity);
    }

    @Override
    public void onApplicationCreated(Application application, Bundle savedInstanceState) {
        super.onApplicationCreated(application, savedInstanceState);
        Log.e("MyChannelPlugin", "onApplicationCreated");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin", "logOnAppCreated");
            // Requests READ_PHONE_STATE when a main activity exists, and starts the SDK at once if
            // the permission is already granted.
            getMyAdTracking().logOnAppCreated(application);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e("MyChannelPlugin", "onActivityDestroyed");
        if (getMyAdTracking() != null) {
            Log.e("MyChannelPlugin", "logOnQuit");
            getMyAdTracking().logOnQuit();
        }
        super.onActivityDestroyed(activity);
    }
}
