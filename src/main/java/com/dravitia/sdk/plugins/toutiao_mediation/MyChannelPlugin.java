/*
 * Connects the configuration singleton and the advert addon to the host plugin's lifecycle.
 * initAddons fills MyTTConfig before the base class sets up its addons. onApplicationCreated
 * passes the Application to the advert addon so the ad SDK starts at app launch. The activity
 * callbacks only call the base class.
 */
package com.dravitia.sdk.plugins.toutiao_mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.MyAdvert;
import com.dravitia.sdk.plugins.toutiao_mediation.addons.MyTTConfig;

public class MyChannelPlugin extends ChannelPlugin {
    /**
     * 返回SDK的名字，取自 SDKSystem 的包信息
     *
     **/
    @Override
    public String getSDKName() {
        return getSDKSystem().getPackageInfo().name;
    }

    @Override
    public void initAddons() {
        // Runs before super.initAddons so that any addon set up there which reads MyTTConfig.inst
        // gets loaded values instead of empty defaults or a null adPlatformConfigs.
        MyTTConfig.inst.init();
        super.initAddons();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onApplicationCreated(Application application,Bundle intent){
        super.onApplicationCreated(application,intent);
        // getAdvert can be null when no advert addon is present. The cast assumes the addon is a
        // MyAdvert.
        if (getAdvert() != null) {
            ((MyAdvert)getAdvert()).initOnApplicationCreated(application,intent);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }
}
