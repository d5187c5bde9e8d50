/*
 * Holds one plugin's app id and secret key as read from plugin settings; both stay empty strings
 * until init is called.
 */
package com.dravitia.sdk.plugins.gdtAction.addons;

import com.dravitia.sdklibs.utils.PluginHelper;

public class MySDKConfig {
    public static MySDKConfig inst = new MySDKConfig();

    public String appid = "";
    public String secretKey = "";

    public void init() {
        appid = PluginHelper.getStringParameter("gdtAction.appid");
        secretKey = PluginHelper.getStringParameter("gdtAction.secretKey");
    }
}
