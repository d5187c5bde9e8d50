/*
 * Holds the created unit's info; the field is final, but its members are filled in place.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class CreateAdUnitResult {
    public final AdUnitInfo info = new AdUnitInfo();
}
