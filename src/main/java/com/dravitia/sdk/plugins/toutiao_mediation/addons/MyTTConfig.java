/*
 * Process-wide configuration singleton for the toutiao_mediation plugin. Its fields keep empty or
 * false defaults, and adPlatformConfigs stays null, until init reads the "toutiao_mediation.*"
 * parameters and loads the default advert configs.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons;

import com.dravitia.sdk.isdkplugin.advert.params.AdPlatformConfigs;
import com.dravitia.sdklibs.utils.PluginHelper;

public class MyTTConfig {

    public static MyTTConfig inst = new MyTTConfig();

    public String appid = "";
    public String appkey = "";
    public String appName = "";

    public boolean isDebug = false;
    public boolean isTest = false;
    public boolean isHorizontal = false;

    public AdPlatformConfigs adPlatformConfigs;

    public void init() {
        appid = PluginHelper.getStringParameter("toutiao_mediation.appid");

        appkey = PluginHelper.getStringParameter("toutiao_mediation.appkey");

        appName = PluginHelper.getStringParameter("toutiao_mediation.appName");

        // A missing parameter falls back to false.
        isTest = PluginHelper.getBooleanParameter("toutiao_mediation.test", false);
        isDebug = PluginHelper.getBooleanParameter("toutiao_mediation.debug", false);
        isHorizontal = PluginHelper.getBooleanParameter("toutiao_mediation.isHorizontal", false);

        // 加载插件中的广告配置
        AdPlatformConfigs adPlatformConfigs = new AdPlatformConfigs();
        adPlatformConfigs.loadDefaultAdvertConfigs("toutiao_mediation");

        // Assigned only after loading finishes, so readers see either null or a fully loaded
        // config object.
        this.adPlatformConfigs = adPlatformConfigs;

    }

}
