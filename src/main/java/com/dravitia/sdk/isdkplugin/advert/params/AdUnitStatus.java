/*
 * Whether a unit is held (alive) and whether it is loaded (ready), as AdvertUnitsManager reports.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitStatus {
    public boolean alive;
    public boolean ready;
}
