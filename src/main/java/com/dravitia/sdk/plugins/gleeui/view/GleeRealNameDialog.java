/*
 * Shows a form for a name and an ID number on the main activity and checks the number before
 * accepting it. The submit handler trims both fields and upper-cases the ID, then lets
 * parseIdCardBirthday test the format, the check code and the date. Only when the name is present
 * and the number passes does it dismiss the dialog. It then fills a verified Result with the
 * birthday as yyyy-MM-dd and the age from ageOn. The close button dismisses and sends an
 * unverified Result instead.
 */
package com.dravitia.sdk.plugins.gleeui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dravitia.androidlibs.ResUtil;
import com.dravitia.androidlibs.view.DialogBase;
import com.dravitia.sdklibs.utils.PluginHelper;
import com.linsh.utilseverywhere.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The real-name form: a name and an 18-digit ID number. A valid submit closes it and hands the
 * callback the name, the number, and the birthday and age that the number gives.
 */
public class GleeRealNameDialog extends DialogBase {
    /**
     * Weights for the first 17 digits, whose weighted sum mod 11 picks the expected last character
     * from ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the sum mod 11: remainder 0 expects 1, remainder 2 expects X, remainder 10
     * expects 2.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * With force true there is no close button, and back or outside taps do nothing.
     */
    public GleeRealNameDialog(long userId, boolean force, GleeNoRealNameAlertDialog.Callback callback) {
        super(PluginHelper.getMainActivity(), "Glee.Dialog", "glee_realname_dialog");

        // Back and outside taps never close the form, so once the close button is hidden, a valid
        // submit is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        EditText editName = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "edit_name"));
        EditText editIdCard = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "edit_id_card"));
        Button btnSubmit = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "btn_submit"));
        Button closeButton = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "close_button"));

        btnSubmit.setOnClickListener(v -> {
            String name = editName.getText().toString().trim();
            // Upper-cased so that a typed lower-case x matches both the pattern and the X check
            // code.
            String idCard = editIdCard.getText().toString().trim().toUpperCase(Locale.ROOT);
            if (name.isEmpty()) {
                ToastUtils.show("请输入姓名");
                return;
            }
            Date birthday = parseIdCardBirthday(idCard);
            if (birthday == null) {
                ToastUtils.show("请输入正确的身份证号");
                return;
            }
            this.dismiss();
            GleeNoRealNameAlertDialog.Result result = new GleeNoRealNameAlertDialog.Result();
            result.isVerified = true;
            result.name = name;
            result.idCard = idCard;
            result.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(birthday);
            // The age is taken on the day of the submit, from the same birthday that was just
            // formatted.
            result.age = ageOn(birthday, new Date());
            callback.run(result);
        });

        closeButton.setVisibility(force ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(v -> {
            this.dismiss();
            GleeNoRealNameAlertDialog.Result result = new GleeNoRealNameAlertDialog.Result();
            result.isVerified = false;
            callback.run(result);
        });
    }

    /**
     * The birthday of a well-formed 18-digit ID number (a real date, not in the future, and the
     * right check code last), or null.
     */
    private static Date parseIdCardBirthday(String idCard) {
        // Anything but 17 digits followed by a digit or X is rejected, which also fixes the length
        // at 18.
        if (!idCard.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // For seventeen 1s the sum is the weight total, 100, and 100 % 11 = 1, so the last
            // character must be 0.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient, so a date such as month 02 day 30 throws here instead of rolling over into
        // March.
        format.setLenient(false);
        try {
            // Characters 6 to 13 hold the birth date as yyyyMMdd.
            Date birthday = format.parse(idCard.substring(6, 14));
            return birthday.after(new Date()) ? null : birthday;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole years from birthday to day.
     */
    private static int ageOn(Date birthday, Date day) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        now.setTime(day);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // This drops the year difference by one while this year's birthday is still ahead.
            // With a birth month of 8 and day 15, a check on month 8 day 14 lowers it by one, and
            // a check on day 15 keeps it.
            age--;
        }
        return age;
    }
}
