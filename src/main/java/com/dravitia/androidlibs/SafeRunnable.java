/*
 * Wraps a Runnable so that exceptions thrown from safeRun are caught and logged instead of
 * escaping run. On a debuggable build the error and its stack trace also appear in a dialog. That
 * dialog uses the static activity set by init, which every instance shares.
 */
package com.dravitia.androidlibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public abstract class SafeRunnable implements Runnable{
    protected static Activity mAct;

	public static void init(Activity activity) {
        mAct = activity;
    }

    public abstract void safeRun();

	@Override
	public void run() {
		// Only Exception is caught; Errors still propagate out of run.
		try {
			safeRun();
		} catch (Exception e) {
			Log.e("SafeRunnable", "SafeRunnable caught an Exception: ", e);
			if (mAct != null && (mAct.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
				builder.setTitle("Error");
				builder.setMessage(e.getMessage() + "\n" + Log.getStackTraceString(e));
				builder.show();
			}
		}
	}
}
