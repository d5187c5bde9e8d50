package com.dravitia.sdk.isdkplugin.sdkcrash.params;

/**
 * An event as the script gives it: a key and its data as a JSON string.
 */
public class SimpleLogCustomEventParams {
    public String key;
    public String data;
}
