/*
 * Maps a mediation platform id to a short network name. The table is filled on the first call, and
 * ids 1 through 8 have names while any other id returns "unknown".
 */
package com.dravitia.sdk.plugins.toutiao_mediation.addons.adverts;

import java.util.HashMap;

public class FromHelper {
    static public HashMap<Integer,String> map;
    public static String get(int platform)
    {
        if(map==null)
        {
            map=new HashMap<Integer, String>();
            map.put(1,"csj");
            map.put(2,"admob");
            map.put(3,"tx");
            map.put(4,"baidu");
            map.put(5,"unityAds");
            map.put(6,"sigmob");
            map.put(7,"ks");
            map.put(8,"mintegral");
        }
        // The lookup is checked first so that unmapped ids get "unknown" instead of null.
        if(map.containsKey(platform)) {
            return map.get(platform);
        }
        return "unknown";
    }
}
