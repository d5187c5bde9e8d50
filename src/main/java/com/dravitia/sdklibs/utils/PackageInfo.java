/*
 * Plain public fields for a name, a version and two JSON objects; nothing here fills them.
 */
package com.dravitia.sdklibs.utils;

import com.alibaba.fastjson.JSONObject;

public class PackageInfo {
    public String name;
    public String version;
    public JSONObject registers;
    public JSONObject parameters;
}
