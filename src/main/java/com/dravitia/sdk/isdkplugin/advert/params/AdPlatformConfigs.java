/*
 * Reads only the types in ADVERT_TYPES; a setting that is absent is skipped, so getPlacementId
 * then returns null for that type.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.HashMap;

/**
 * A plugin's placement id per advert type, from the settings "<plugin>.placementId.<advertType>".
 */
public class AdPlatformConfigs {
    public static final String[] ADVERT_TYPES = {"RewardedVideoAdvert", "FullscreenVideoAdvert", "BannerAdvert", "SplashAdvert"};

    public final HashMap<String, String> placementIds = new HashMap<>();

    /**
     * Adds to the map without clearing it, so a second call overwrites the types it finds.
     * Example: plugin "p" reads "p.placementId.BannerAdvert".
     */
    public void loadDefaultAdvertConfigs(String pluginName) {
        for (String advertType : ADVERT_TYPES) {
            String placementId = PluginHelper.getStringParameter(pluginName + ".placementId." + advertType, null);
            if (placementId != null) {
                placementIds.put(advertType, placementId);
            }
        }
    }

    public String getPlacementId(String advertType) {
        return placementIds.get(advertType);
    }
}
