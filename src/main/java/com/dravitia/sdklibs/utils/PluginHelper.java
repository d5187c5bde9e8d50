package com.dravitia.sdklibs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.androidlibs.SafeRunnable;

/**
 * Access to the app, its main activity and its settings for the plugins. Settings are the
 * manifest's meta-data under the prefix that PlatformUtils.getMetaValue documents, read through
 * the application, so they can be read before any activity exists.
 */
public class PluginHelper {
    public static final String PARAMETER_PREFIX = "com.dravitia.appconfigs.sdkconfigs.";

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Activity getMainActivity() {
        return PlatformUtils.getInstance().getMainActivity();
    }

    /**
     * The main activity's content FrameLayout.
     */
    public static ViewGroup getMainViewGroup() {
        return getMainActivity().findViewById(android.R.id.content);
    }

    /**
     * Runs at once on the UI thread, or is posted to it from any other thread. What it throws is
     * caught as SafeRunnable does.
     */
    public static void runOnUiThreadSafe(final Runnable runnable) {
        SafeRunnable safe = new SafeRunnable() {
            @Override
            public void safeRun() {
                runnable.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(safe);
        }
    }

    public static Object getParameter(String key) {
        try {
            Bundle metaData = getAppContext().getPackageManager()
                    .getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(PARAMETER_PREFIX + key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getStringParameter(String key) {
        return getStringParameter(key, "");
    }

    public static String getStringParameter(String key, String defaultValue) {
        Object v = getParameter(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static boolean getBooleanParameter(String key, boolean defaultValue) {
        Object v = getParameter(key);
        return v == null ? defaultValue : Boolean.parseBoolean(String.valueOf(v));
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T toJavaObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String getStringXMLString(int id) {
        return getAppContext().getString(id);
    }

    public static AppInfo getAppInfo() {
        return new AppInfo();
    }

    /**
     * The app's own settings for the account server.
     */
    public static class AppInfo {
        public String getAppId() {
            return getStringParameter("appId");
        }

        public boolean getLogTest() {
            return getBooleanParameter("logTest", false);
        }

        public String getAccountServerUrl() {
            return getStringParameter("accountServerUrl");
        }
    }
}
