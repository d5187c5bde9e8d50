/*
 * An empty parameter type passed to IAdvert.preloadAdvert; it carries no fields.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdvertPreloadInfo {
}
