/*
 * Shows and closes the app's progress dialogs and short toasts. dismissDialog does nothing for
 * null or an already closed dialog, so it may be called again after the dialog is gone.
 */
package com.lanratra.kongjun.eitht;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Dialog and toast helpers. showDialog returns the shown loading dialog so that callers can set
 * its progress and close it later.
 */
public class PrintAlertUtil {

	public static ProgressDialog showDialog(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		// Horizontal style draws a bar that callers fill with setProgress, out of ProgressDialog's
		// default maximum of 100.
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	public static void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
