package com.dravitia.sdk.isdkplugin.sdksystem;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.IAddon;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdklibs.utils.PackageInfo;

/**
 * The SDK system of a plugin that has none of its own: named after the plugin, needing no
 * permission.
 */
public class SDKSystemBase implements IAddon {
    private PackageInfo packageInfo;

    @Override
    public void init(ChannelPlugin plugin) {
        packageInfo = new PackageInfo();
        packageInfo.name = plugin.getPluginName();
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        return new SDKRequiredPermissionsInfo();
    }
}
