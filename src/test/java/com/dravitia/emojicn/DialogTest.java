/*
 * Drives the real-name prompt, the ID form it opens, the privacy page dialog and debug alerts
 * through their views, as a user would. Each prompt is built with a callback that appends its
 * Result to the results list, so a test checks what was answered by reading that list in order.
 * Clicking the prompt's go button closes it and shows the form, which hands its Result to the same
 * callback. Every click is followed by idling the main looper, so dismissals and newly shown
 * dialogs have happened before the asserts run.
 */
package com.dravitia.emojicn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.androidlibs.ResUtil;
import com.dravitia.androidlibs.SafeRunnable;
import com.dravitia.sdk.plugins.gleeui.view.GleeNoRealNameAlertDialog;
import com.dravitia.sdk.plugins.gleeui.view.GleeRealNameDialog;
import com.dravitia.sdk.plugins.gleeui.view.RuleDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogTest extends AppTestBase {
    /**
     * One entry per answered prompt or form, in answer order; JUnit creates a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<GleeNoRealNameAlertDialog.Result> results = new ArrayList<>();

    /**
     * Views are looked up by resource name through ResUtil, so renaming an id in a layout breaks
     * these lookups.
     */
    private View view(Dialog dialog, String name) {
        return dialog.findViewById(ResUtil.getId(activity, name));
    }

    private void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The form is taken as the latest dialog shown; if anything else appears after the go click,
     * the cast fails.
     */
    private GleeRealNameDialog openForm(boolean force) {
        GleeNoRealNameAlertDialog prompt = new GleeNoRealNameAlertDialog(1, force, results::add);
        prompt.show();
        click(prompt, "btn_goto");
        assertFalse(prompt.isShowing());
        return (GleeRealNameDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Both fields are set before each submit, so every attempt is checked as a whole.
     */
    private void fill(Dialog form, String name, String idCard) {
        ((EditText) view(form, "edit_name")).setText(name);
        ((EditText) view(form, "edit_id_card")).setText(idCard);
        click(form, "btn_submit");
    }

    @Test
    public void promptCancelAndCloseAnswerNotVerified() {
        // Cancel and the close button each close the prompt and each add one unverified Result,
        // hence two entries.
        for (String button : new String[]{"btn_cancel", "close_button"}) {
            GleeNoRealNameAlertDialog prompt = new GleeNoRealNameAlertDialog(1, false, results::add);
            prompt.show();
            click(prompt, button);
            assertFalse(prompt.isShowing());
        }
        assertEquals(2, results.size());
        assertFalse(results.get(0).isVerified);
        assertFalse(results.get(1).isVerified);
    }

    @Test
    public void formChecksItsFieldsAndHandsTheResult() {
        GleeRealNameDialog form = openForm(false);
        // The ID here is valid, so only the missing name can raise this toast.
        fill(form, "", "11010519491231002X");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // This number differs from the accepted one only in its last character, which the form
        // must check.
        fill(form, "张三", "110105194912310021");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Characters 7–14 read 19491332, a date with month 13; the form stays open and hands
        // nothing on.
        fill(form, "张三", "11010519491332002X");
        assertTrue(form.isShowing());
        assertTrue(results.isEmpty());

        // A lowercase x is accepted and handed on in uppercase; the birthday comes from characters
        // 7–14 (19491231 → 1949-12-31) and the age is whole years up to today.
        fill(form, "张三", "11010519491231002x");
        assertFalse(form.isShowing());
        GleeNoRealNameAlertDialog.Result result = results.get(0);
        assertTrue(result.isVerified);
        assertEquals("张三", result.name);
        assertEquals("11010519491231002X", result.idCard);
        assertEquals("1949-12-31", result.birthday);
        assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears(), result.age);

        // Closing the form itself also answers, adding an unverified Result as the second entry.
        GleeRealNameDialog closed = openForm(false);
        click(closed, "close_button");
        assertFalse(closed.isShowing());
        assertFalse(results.get(1).isVerified);
    }

    /**
     * Native graphics measure text with real fonts, so line counts and text widths mean something
     * here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promptAndFormAreWideEnoughForTheirText() {
        GleeNoRealNameAlertDialog prompt = new GleeNoRealNameAlertDialog(1, false, results::add);
        prompt.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((TextView) view(prompt, "btn_goto")).getLineCount());
        click(prompt, "btn_goto");
        EditText idCard = (EditText) view(ShadowDialog.getLatestDialog(), "edit_id_card");
        // The ID field must be wider than an 18-character number drawn with its own paint.
        assertTrue(idCard.getWidth() > idCard.getPaint().measureText("11010519491231002X"));
    }

    @Test
    public void forcedPromptAndFormCanOnlyGoForward() {
        GleeNoRealNameAlertDialog prompt = new GleeNoRealNameAlertDialog(1, true, results::add);
        prompt.show();
        // A forced prompt hides both ways out and ignores Back; it is dismissed by hand so the
        // next prompt starts with nothing else showing.
        assertEquals(View.GONE, view(prompt, "btn_cancel").getVisibility());
        assertEquals(View.GONE, view(prompt, "close_button").getVisibility());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        prompt.dismiss();

        GleeRealNameDialog form = openForm(true);
        assertEquals(View.GONE, view(form, "close_button").getVisibility());
        form.onBackPressed();
        assertTrue(form.isShowing());
        // Nothing was answered, so no Result may have been handed on.
        assertTrue(results.isEmpty());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void privacyPageInChinese() {
        // The page URL follows the configured locale; zh-rCN loads the Chinese page.
        RuleDialog dialog = new RuleDialog();
        dialog.show();
        assertEquals("https://cdn.gamesite.example/p/privacy_zh-cn.html", shadowOf((WebView) view(dialog, "webview")).getLastLoadedUrl());
        click(dialog, "close_button");
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void privacyPageElsewhere() {
        RuleDialog dialog = new RuleDialog();
        // The page is loaded when the dialog is built, without show().
        assertEquals("https://cdn.gamesite.example/p/privacy.html", shadowOf((WebView) view(dialog, "webview")).getLastLoadedUrl());
    }

    @Test
    public void debugAlertsShowOnlyInADebuggableApp() {
        SafeRunnable failing = new SafeRunnable() {
            @Override
            public void safeRun() {
                throw new IllegalStateException("boom");
            }
        };
        PlatformUtils.getInstance().showDebugAlert("hidden");
        // Without the debuggable flag, neither the direct alert nor the exception SafeRunnable
        // catches shows anything, and run() does not throw.
        failing.run();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting the flag on the activity's ApplicationInfo is enough for the following calls to
        // treat the app as debuggable.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PlatformUtils.getInstance().showDebugAlert("100% shown", "Debug");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message, percent sign included, is shown exactly as given.
        assertEquals("100% shown", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        failing.run();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error != alert && error.isShowing());
        String trace = ((TextView) error.findViewById(android.R.id.message)).getText().toString();
        // The caught exception gets its own alert, starting with its message and carrying a stack
        // trace with a frame from this test class.
        assertTrue(trace.startsWith("boom") && trace.contains("at " + getClass().getName()));
    }
}
