/*
 * Resolves a resource name to its integer id within the context's own package; each typed helper
 * only fixes the type argument of getResId.
 */
package com.dravitia.androidlibs;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResUtil {
    /**
     * getIdentifier returns 0 and throws nothing when no resource of that name and type exists, so
     * callers get 0 for a bad name.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }
}
