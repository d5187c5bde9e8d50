/*
 * Base for a plugin's advert addon, joining the advert operations with addon initialization.
 */
package com.dravitia.sdk.isdkplugin.advert;

import com.dravitia.sdk.isdkplugin.channelplugin.IAddon;

public abstract class AdvertBase implements IAdvert, IAddon {
}
