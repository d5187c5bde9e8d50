package com.dravitia.sdk.isdkplugin.advert.params;

/**
 * Names a unit by the info of its creation result.
 */
public class AdUnitOpInfo {
    public AdUnitInfo queryInfo;
}
