/*
 * Shows a plain message with a single OK button that only closes the dialog.
 */
package com.evrovan.bluetooth.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.bluetooth.util.ResourceStrings;

public class MessageDialog extends BaseDialog {
	private String message;
	
	/**
	 * The message is fixed at construction and read each time build runs.
	 */
	public MessageDialog(Context context, String message){
		super(context);
		this.message = message;	
	}

	protected void build(AlertDialog.Builder builder) {
		builder.setMessage(this.message);
		builder.setPositiveButton(ResourceStrings.getString(this.context, "gs_ok"), new MessageOkListener(this));
	}
}
