// Stand-in for the linsh utilseverywhere library (not served by a registry): a real short Toast.
package com.linsh.utilseverywhere;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
