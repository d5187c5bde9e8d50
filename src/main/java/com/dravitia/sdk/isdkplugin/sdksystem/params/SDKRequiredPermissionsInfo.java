package com.dravitia.sdk.isdkplugin.sdksystem.params;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The permissions an SDK needs, each with the tag of what needs it.
 */
public class SDKRequiredPermissionsInfo {
    protected final LinkedHashMap<String, String> permissions = new LinkedHashMap<>();

    public Map<String, String> getPermissions() {
        return Collections.unmodifiableMap(permissions);
    }
}
