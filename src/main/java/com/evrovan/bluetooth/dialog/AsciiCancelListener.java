/*
 * Closes the ASCII code dialog when its cancel button is pressed, so whatever was typed is
 * discarded.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;

class AsciiCancelListener implements DialogInterface.OnClickListener {
	final AsciiInputDialog owner;
	
	AsciiCancelListener(AsciiInputDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
