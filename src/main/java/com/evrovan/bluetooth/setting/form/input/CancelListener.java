/*
 * Closes the multi-choice dialog without changing the input's value, defaultValue or button text.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MultiChoice owner;

	CancelListener(MultiChoice owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
