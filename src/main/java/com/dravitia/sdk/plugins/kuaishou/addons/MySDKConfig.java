/*
 * Holds the kuaishou app id, name, channel and debug flag in one shared instance. They keep their
 * empty and false defaults until init reads them from the app's settings.
 */
package com.dravitia.sdk.plugins.kuaishou.addons;

import com.dravitia.sdklibs.utils.PluginHelper;

public class MySDKConfig {
    public static MySDKConfig inst = new MySDKConfig();

    public String appid = "";
    public String appname = "";
    public String appChannel = "";
    public boolean isDebug = false;

    public void init() {
        appid = PluginHelper.getStringParameter("kuaishou.appid");
        appname = PluginHelper.getStringParameter("kuaishou.appname");
        appChannel = PluginHelper.getStringParameter("kuaishou.appChannel");
        // A missing isDebug setting leaves debug off.
        isDebug = PluginHelper.getBooleanParameter("kuaishou.isDebug", false);
    }
}
