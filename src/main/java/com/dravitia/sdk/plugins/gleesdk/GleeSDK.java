/*
 * A static hub over the plugins named in PLUGIN_NAMES. initApp instantiates each plugin's
 * MyChannelPlugin, builds its addons and registers lifecycle callbacks. The first activity created
 * after that becomes the main one and triggers the plugins' startup hooks and one combined
 * permission request. Permission answers, the advert and user lookups, and login and event reports
 * all loop over the same list in PLUGIN_NAMES order. initApp has to run before the first activity
 * is created, or the main activity is never seen.
 */
package com.dravitia.sdk.plugins.gleesdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.isdkplugin.user.UserBase;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin host: loads this app's channel plugins, tells them of the app's life and hands the
 * script's calls to them.
 */
public class GleeSDK {
    /**
     * This order is the order of every plugin loop, so it decides which plugin's advert and user
     * addons the getters return.
     */
    public static final String[] PLUGIN_NAMES = {"gleesdk", "toutiao_mediation", "gdtAction", "kuaishou"};
    /**
     * The request code of the plugins' permissions.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 2;

    private static final List<ChannelPlugin> plugins = new ArrayList<>();
    private static Application application;
    private static Activity mainActivity;
    /**
     * Set by the first answer that carries permissions, so the re-request below happens at most
     * once per initApp.
     */
    private static boolean permissionsAnswered;

    public static void initApp(Application app) throws Exception {
        application = app;
        mainActivity = null;
        permissionsAnswered = false;
        plugins.clear();
        PluginHelper.setApplication(app);
        PlatformUtils.getInstance().initWithApplication(app);
        for (String name : PLUGIN_NAMES) {
            // A missing class or a failing constructor throws out of initApp, and plugins loaded
            // before the failure stay in the list.
            ChannelPlugin plugin = (ChannelPlugin) Class.forName("com.dravitia.sdk.plugins." + name + ".MyChannelPlugin").newInstance();
            plugin.initAddons();
            plugins.add(plugin);
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only this first activity runs the startup hooks; the plugins' onActivityCreated
                // is called for no other activity.
                if (mainActivity == null) {
                    onMainActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume, pause and destroy go to every plugin for every activity, not only for
                // the main one.
                for (ChannelPlugin plugin : plugins) {
                    plugin.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ChannelPlugin plugin : plugins) {
                    plugin.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ChannelPlugin plugin : plugins) {
                    plugin.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * The first activity is the main one. PlatformUtils gets it first, since the plugins use it.
     * Then the permissions the plugins' SDKs need and lack are requested.
     */
    private static void onMainActivityCreated(Activity activity, Bundle savedInstanceState) {
        mainActivity = activity;
        PlatformUtils.getInstance().init(activity);
        // Each hook runs across all plugins before the next starts: application created, then main
        // activity created, then activity created.
        for (ChannelPlugin plugin : plugins) {
            plugin.onApplicationCreated(application, savedInstanceState);
        }
        for (ChannelPlugin plugin : plugins) {
            plugin.onMainActivityCreated(activity, savedInstanceState);
        }
        for (ChannelPlugin plugin : plugins) {
            plugin.onActivityCreated(activity, savedInstanceState);
        }
        requestMissingPermissions(activity);
    }

    private static void requestMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (ChannelPlugin plugin : plugins) {
            for (String permission : plugin.getSDKSystem().getRequiredPermissionsInfo().getPermissions().keySet()) {
                // Each permission is listed once even when several plugins need it, and granted
                // ones are left out. Example: two plugins needing the same ungranted permission
                // give a one-element request.
                if (!missing.contains(permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // When nothing is missing, no request is made and no answer comes back.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * The main activity hands in each answer to a permission request. Android answers a request
     * made while another is open at once with empty arrays, so when the first real answer is to
     * another request, the plugins' permissions still missing are asked for then.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Later answers skip this block and only pass through to the plugins.
        if (permissions.length > 0 && !permissionsAnswered) {
            permissionsAnswered = true;
            if (requestCode != PERMISSIONS_REQUEST_CODE) {
                requestMissingPermissions(activity);
            }
        }
        // Every answer reaches all plugins whatever its request code, and completion is signalled
        // only after all of them have seen it.
        for (ChannelPlugin plugin : plugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        for (ChannelPlugin plugin : plugins) {
            plugin.onPermissionsRequestComplete(activity);
        }
    }

    /**
     * The advert addon of the plugin that has one.
     */
    public static IAdvert getAdvert() {
        for (ChannelPlugin plugin : plugins) {
            if (plugin.getAdvert() != null) {
                // Returns the first plugin's advert addon; advert addons of later plugins can't be
                // reached here.
                return plugin.getAdvert();
            }
        }
        return null;
    }

    /**
     * The gleesdk plugin's user addon.
     */
    public static UserBase getUser() {
        // The first non-null user addon in PLUGIN_NAMES order, or null if no plugin has one.
        for (ChannelPlugin plugin : plugins) {
            if (plugin.user != null) {
                return plugin.user;
            }
        }
        return null;
    }

    /**
     * Each plugin's ad tracking hears of a user who has logged in.
     */
    public static void onLogin(String userId) {
        LogLoginParams params = new LogLoginParams();
        params.userId = userId;
        // The same params object goes to every plugin, so a plugin that changes it affects the
        // plugins after it.
        params.type = "openId";
        for (ChannelPlugin plugin : plugins) {
            if (plugin.adTracking != null) {
                plugin.adTracking.onLogin(params, null);
            }
        }
    }

    /**
     * Hands an event to each plugin's ad tracking; data that does not parse as JSON fails.
     */
    public static void logTrackEvent(SimpleLogCustomEventParams event, TaskCallback<LogEventResult> callback) {
        LogCustomEventParams params = new LogCustomEventParams();
        params.key = event.key;
        try {
            // Null or empty data becomes an empty JSONObject; any other text is handed to the
            // parser, and any runtime exception from it fails the call.
            params.data = event.data == null || event.data.isEmpty() ? new JSONObject() : JSON.parseObject(event.data);
        } catch (RuntimeException e) {
            callback.onFailed(new ErrorInfo("event data is not JSON: " + event.data, "INVALID_EVENT_DATA"));
            // Returning here means that no plugin hears of an event whose data failed to parse.
            return;
        }
        for (ChannelPlugin plugin : plugins) {
            if (plugin.adTracking != null) {
                plugin.adTracking.logCustomEvent(params, null);
            }
        }
        // Success is reported once every plugin has been handed the event, with no wait for their
        // own results.
        callback.onSuccess(new LogEventResult());
    }
}
