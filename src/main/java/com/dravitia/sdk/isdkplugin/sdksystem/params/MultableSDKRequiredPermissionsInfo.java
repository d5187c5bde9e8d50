/*
 * A mutable builder for required permissions. add records a permission or replaces its tag,
 * keeping its first insertion position, and toConst copies the entries into a plain info.
 */
package com.dravitia.sdk.isdkplugin.sdksystem.params;

public class MultableSDKRequiredPermissionsInfo extends SDKRequiredPermissionsInfo {
    public void add(String permission, String tag) {
        permissions.put(permission, tag);
    }

    public SDKRequiredPermissionsInfo toConst() {
        SDKRequiredPermissionsInfo info = new SDKRequiredPermissionsInfo();
        info.permissions.putAll(permissions);
        return info;
    }
}
