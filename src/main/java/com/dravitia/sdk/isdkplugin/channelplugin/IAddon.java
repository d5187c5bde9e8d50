package com.dravitia.sdk.isdkplugin.channelplugin;

/**
 * A part of a channel plugin, created by ChannelPlugin.initAddons.
 */
public interface IAddon {
    void init(ChannelPlugin plugin);
}
