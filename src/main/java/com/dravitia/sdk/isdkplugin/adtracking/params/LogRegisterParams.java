/*
 * User id and id type carried by a registration report.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogRegisterParams {
    public String userId;
    public String type;
}
