/*
 * Shows a modal prompt telling the user real-name verification is missing, and reports the outcome
 * through one Callback. Back and outside taps can't close it. When force is true, the cancel and
 * close buttons are hidden, so the goto button is the only exit. Goto hands the same userId, force
 * and callback to GleeRealNameDialog. Cancel and close report isVerified false.
 */
package com.dravitia.sdk.plugins.gleeui.view;

import android.view.View;
import android.widget.Button;

import com.dravitia.androidlibs.ResUtil;
import com.dravitia.androidlibs.view.DialogBase;
import com.dravitia.sdklibs.utils.PluginHelper;

public class GleeNoRealNameAlertDialog extends DialogBase {
    public interface Callback {
        void run(Result result);
    }

    public static class Result {
        /**
         * A boxed Boolean, so it is null until set; the cancel and close paths set only this field
         * and leave the rest at defaults.
         */
        public Boolean isVerified;
        public String name;
        public String idCard;
        public String birthday;
        public int age;
    }

    public GleeNoRealNameAlertDialog(long userId, boolean force, Callback callback) {
        super(PluginHelper.getMainActivity(), "Glee.Dialog", "glee_norealname_alert_dialog");

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Inside the anonymous listeners `this` means the listener, so the dialog is captured
        // here; the lambda for the close button can use `this` directly.
        final GleeNoRealNameAlertDialog self = this;
        Button btnCancel = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "btn_cancel"));
        Button btnGoto = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "btn_goto"));

        btnCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.cancel();
                Result result = new Result();
                result.isVerified = false;
                callback.run(result);
            }
        });

        btnGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.cancel();
                // Passing the same callback on lets the real-name dialog deliver the final result
                // to the original caller.
                GleeRealNameDialog dialog = new GleeRealNameDialog(userId, force, callback);
                dialog.show();
            }
        });

        Button closeButton = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "close_button"));

        closeButton.setVisibility(force ? View.GONE : View.VISIBLE);

        closeButton.setOnClickListener(v -> {
            this.dismiss();
            Result result = new Result();
            result.isVerified = false;
            callback.run(result);
        });
    }
}
