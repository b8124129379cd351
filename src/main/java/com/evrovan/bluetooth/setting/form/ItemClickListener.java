/*
 * Handles a tap in the config item list by passing the tapped item to the form's onResult and
 * closing the list.
 */
package com.evrovan.bluetooth.setting.form;

import android.content.DialogInterface;

import com.evrovan.bluetooth.config.ConfigBase;

class ItemClickListener implements DialogInterface.OnClickListener {

	final ItemDialog owner;

	ItemClickListener(ItemDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConfigBase item = (ConfigBase) owner.form.control.getItems().get(which);
		owner.form.onResult(item);
		// cancel the dialog
		dialog.cancel();
	}
}
