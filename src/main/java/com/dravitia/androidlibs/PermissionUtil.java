package com.dravitia.androidlibs;

import android.app.Activity;

/**
 * Holds the activity that permission requests are made from.
 */
public class PermissionUtil {
    protected static Activity mAct;

    public static void init(Activity activity) {
        mAct = activity;
    }
}
