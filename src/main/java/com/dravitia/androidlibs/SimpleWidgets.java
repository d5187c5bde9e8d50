/*
 * Shows alert dialogs on behalf of the activity handed to init, through one lazily created shared
 * instance. init must run before showAlert, because showAlert uses mAct for the UI thread, the
 * builder and the fallback texts.
 */
package com.dravitia.androidlibs;

import android.app.Activity;
import android.app.AlertDialog;

public class SimpleWidgets {
    private static SimpleWidgets Ins;

    public static SimpleWidgets getInstance() {
        if (Ins == null)
            Ins = new SimpleWidgets();
        return Ins;
    }

    protected Activity mAct;

    public void init(Activity activity) {
        mAct = activity;
    }

    public static class ShowAlertDialogParams {
        public String message;
        public String title;
        public String button;

        /**
         * Leaves title and button null, so showAlert uses its fallbacks for both.
         */
        public ShowAlertDialogParams(String message) {
            this(message, null, null);
        }

        public ShowAlertDialogParams(String message, String title, String button) {
            this.message = message;
            this.title = title;
            this.button = button;
        }
    }

    /**
     * A one-button alert that can't be cancelled; its button closes it and then runs onClose.
     * Title and button fall back to the "tips" string and the system's OK.
     */
    public void showAlert(final ShowAlertDialogParams params, final Callback.Zero onClose) {
        // runOnUiThread lets showAlert be called from any thread, while the dialog is still built
        // and shown on the UI thread.
        mAct.runOnUiThread(() -> new AlertDialog.Builder(mAct)
                .setTitle(params.title != null ? params.title : mAct.getText(com.dravitia.sdklibs.R.string.glee_tips))
                .setMessage(params.message)
                .setCancelable(false)
                .setPositiveButton(params.button != null ? params.button : mAct.getText(android.R.string.ok), (dialog, which) -> {
                    // onClose may be null; the button then only closes the dialog.
                    if (onClose != null) {
                        onClose.execute();
                    }
                })
                .show());
    }
}
