package com.dravitia.sdk.isdkplugin.advert.params;

/**
 * Position and size of a unit's view; null leaves the unit's default.
 */
public class AdUnitStyle {
    public Double x;
    public Double y;
    public Double width;
    public Double height;
}
