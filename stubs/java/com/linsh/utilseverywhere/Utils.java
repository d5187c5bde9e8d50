// Stand-in for the linsh utilseverywhere library (not served by a registry): keeps the context.
package com.linsh.utilseverywhere;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
