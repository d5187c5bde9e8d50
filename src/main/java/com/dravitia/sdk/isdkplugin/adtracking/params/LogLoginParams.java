/*
 * User id and id type for login reports; GleeSDK.onLogin sets type "openId".
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogLoginParams {
    public String userId;
    public String type;
}
