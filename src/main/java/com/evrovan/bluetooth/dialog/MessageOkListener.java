/*
 * Closes the message dialog when OK is pressed; nothing else happens.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;

class MessageOkListener implements DialogInterface.OnClickListener {
	final MessageDialog owner;
	
	MessageOkListener(MessageDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
