/*
 * Placement id and platform name of an advert result.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitResultInfo {
    public String adPlacementId;
    public String adPlatform;
}
