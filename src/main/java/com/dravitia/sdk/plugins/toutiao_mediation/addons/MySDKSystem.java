/*
 * Describes the SDK to the host framework. It reports package info, parsed once from a fixed JSON
 * string and cached. It also reports runtime permissions, each tagged with the channel plugin's
 * SDK name. init must be called before getRequiredPermissionsInfo because that method dereferences
 * _plugin.
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons;

import android.Manifest;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.sdksystem.SDKSystemBase;
import com.dravitia.sdk.isdkplugin.sdksystem.params.MultableSDKRequiredPermissionsInfo;
import com.dravitia.sdk.isdkplugin.sdksystem.params.SDKRequiredPermissionsInfo;
import com.dravitia.sdklibs.utils.PackageInfo;
import com.dravitia.sdklibs.utils.PluginHelper;

public class MySDKSystem extends SDKSystemBase{

    protected static String TAG = "MySDKSystem";
    protected ChannelPlugin _plugin;

    @Override
    public void init(ChannelPlugin plugin) {
        _plugin = plugin;
    }

    @Override
    public PackageInfo getPackageInfo() {
        // Parsed on the first call only, and later calls return the cached object. The name parsed
        // here is "topon".
        if (info == null) {
            info = PluginHelper.toJavaObject("{\"name\":\"topon\",\"version\":\"1.0.0\",\"registers\":{},\"parameters\":{}}", PackageInfo.class);
        }
        return info;
    }

    PackageInfo info = null;

    @Override
    public SDKRequiredPermissionsInfo getRequiredPermissionsInfo() {
        // This local info shadows the field of the same name, so the cached package info is
        // untouched.
        MultableSDKRequiredPermissionsInfo info = new MultableSDKRequiredPermissionsInfo();

        // SDK 所需权限配置
        info.add(Manifest.permission.WRITE_EXTERNAL_STORAGE, _plugin.getSDKName() + "::Advert");
        info.add(Manifest.permission.ACCESS_FINE_LOCATION, _plugin.getSDKName() + "::Advert");
        info.add(Manifest.permission.ACCESS_COARSE_LOCATION, _plugin.getSDKName() + "::Advert");

        return info.toConst();
    }
}
