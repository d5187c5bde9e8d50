/*
 * Names a unit by id and type and reports its placement and SDK name.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitInfo {
    public String unitId;
    public String advertType;
    public String placementId;
    public String sdkName;
}
