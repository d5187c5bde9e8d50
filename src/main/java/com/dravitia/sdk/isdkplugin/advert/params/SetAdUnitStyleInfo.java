/*
 * A unit query plus the style to apply, which is echoed back on success.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class SetAdUnitStyleInfo extends AdUnitOpInfo {
    public AdUnitStyle style;
}
