/*
 * Base of each plugin that GleeSDK loads. initAddons fills the addon fields by reflection from the
 * subclass's own package. GleeSDK then forwards app and activity lifecycle events and permission
 * results to the hook methods, which do nothing unless a subclass overrides them.
 */
package com.dravitia.sdk.isdkplugin.channelplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.dravitia.sdk.isdkplugin.adtracking.AdTrackingBase;
import com.dravitia.sdk.isdkplugin.advert.AdvertBase;
import com.dravitia.sdk.isdkplugin.analytics.AnalyticsBase;
import com.dravitia.sdk.isdkplugin.sdksystem.SDKSystemBase;
import com.dravitia.sdk.isdkplugin.user.UserBase;

/**
 * One channel's SDKs. Its addons are the classes MySDKSystem, MyAdvert, MyAdTracking and MyUser of
 * its own "addons" package; those it lacks are left out, but for the SDK system, which falls back
 * to the base one. Every plugin gets the base analytics.
 */
public abstract class ChannelPlugin {
    protected SDKSystemBase sdkSystem;
    protected AdvertBase advert;
    public AdTrackingBase adTracking;
    public AnalyticsBase analytics;
    public UserBase user;

    public abstract String getSDKName();

    public SDKSystemBase getSDKSystem() {
        return sdkSystem;
    }

    public AdvertBase getAdvert() {
        return advert;
    }

    /**
     * The last part of the plugin's package, e.g. "kuaishou".
     */
    public String getPluginName() {
        String pkg = getClass().getPackage().getName();
        // Example: a plugin class in package a.b.foo gives "foo".
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public void initAddons() {
        // Never null, since the base class is the fallback; GleeSDK.requestMissingPermissions
        // calls getSDKSystem on every plugin.
        sdkSystem = createAddon("MySDKSystem", SDKSystemBase.class);
        analytics = new AnalyticsBase();
        analytics.init(this);
        // With no fallback, these stay null when the class is absent.
        advert = createAddon("MyAdvert", null);
        adTracking = createAddon("MyAdTracking", null);
        user = createAddon("MyUser", null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends IAddon> T createAddon(String name, Class<? extends T> fallback) {
        Class<?> addonClass;
        try {
            addonClass = Class.forName(getClass().getPackage().getName() + ".addons." + name);
        } catch (ClassNotFoundException e) {
            // A missing class is not an error, but a class that exists and can't be created
            // throws.
            addonClass = fallback;
        }
        if (addonClass == null) {
            return null;
        }
        T addon;
        try {
            // Needs an accessible no-argument constructor; any failure aborts initAddons as a
            // RuntimeException.
            addon = (T) addonClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Log.d("ChannelPlugin", getPluginName() + " addon " + addonClass.getName());
        // init runs before the caller stores the addon, so during init the plugin's matching field
        // still holds its earlier value.
        addon.init(this);
        return addon;
    }

    public void onApplicationCreated(Application application, Bundle savedInstanceState) {
    }

    public void onMainActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onPermissionsRequestComplete(Activity activity) {
    }
}
