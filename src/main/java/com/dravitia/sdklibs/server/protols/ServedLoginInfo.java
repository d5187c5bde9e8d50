package com.dravitia.sdklibs.server.protols;

public class ServedLoginInfo {
    /**
     * The server node to log in on; null lets the server choose.
     */
    public String loginNode;
}
