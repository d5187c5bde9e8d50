/*
 * Keeps every visible spinner in a static map keyed by a counter, so the id that showLoading
 * returns lets hideLoading dismiss that same dialog later.
 */
package com.dravitia.androidlibs.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.widget.ProgressBar;

/**
 * Spinners shown while a request runs; each showLoading returns the id that hides it.
 */
public class LoadingDialog {
    private static final SparseArray<Dialog> dialogs = new SparseArray<>();
    private static int lastId = 0;

    public static int showLoading(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
        // Pre-increment makes the first id 1, so 0 never names a dialog.
        dialogs.put(++lastId, dialog);
        return lastId;
    }

    public static void hideLoading(int id) {
        Dialog dialog = dialogs.get(id);
        // An unknown or already hidden id does nothing.
        if (dialog != null) {
            dialogs.remove(id);
            dialog.dismiss();
        }
    }
}
