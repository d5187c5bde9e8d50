/*
 * Holds the log server URL in one shared instance; it stays empty until init reads the
 * gleesdk.logServerUrl setting.
 */
package com.dravitia.sdk.plugins.gleesdk.addons;

import com.dravitia.sdklibs.utils.PluginHelper;

public class MySDKConfig {
    public static MySDKConfig inst = new MySDKConfig();

    public String logServerUrl = "";

    public void init() {
        logServerUrl = PluginHelper.getStringParameter("gleesdk.logServerUrl");
    }
}
