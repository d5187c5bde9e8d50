package com.dravitia.sdk.isdkplugin.advert.params;

public class AdCreateInfo {
    public String advertType;
    /**
     * Left out, it is taken from the plugin's advert configs.
     */
    public String placementId;

    public AdCreateInfo(String advertType) {
        this.advertType = advertType;
    }
}
