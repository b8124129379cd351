/*
 * Builds and shows a titled prompt in one call. The confirm button has no listener, so tapping it
 * only dismisses the dialog.
 */
package com.mivonia.business.zt.snbc;

import android.app.AlertDialog;
import android.content.Context;

import com.mivonia.business.zt.R;

/**
 * Shows a message in a dialog with one confirm button.
 */
public class AlertDialogUtil {

	public static void showDialog(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prompt);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.define, null);
		builder.show();
	}
}
