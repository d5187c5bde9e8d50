package com.dravitia.sdklibs.server.protols;

import com.alibaba.fastjson.JSONObject;

public class LoginServerResult {
    /**
     * The account server's whole answer.
     */
    public JSONObject rawData;
    public ServerData serverData;
    /**
     * What this device recorded for the login.
     */
    public RecordData recordData;

    public static class ServerData {
        public String token;
        public long userId;
        public String openId;
        public String gametoken;
    }

    public static class RecordData {
        public String openId;
    }
}
