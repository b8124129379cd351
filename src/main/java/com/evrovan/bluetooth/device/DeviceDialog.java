/*
 * Builds the single-choice list of paired devices for DeviceSelector, with the saved device
 * checked, and hands clicks to DeviceClickListener.
 */
package com.evrovan.bluetooth.device;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.bluetooth.dialog.BaseDialog;

class DeviceDialog extends BaseDialog {

	final DeviceSelector owner;

	DeviceDialog(DeviceSelector owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void build(AlertDialog.Builder builder) {

		// Each entry holds a name, a line break and an address, so every row shows two lines.
		CharSequence[] names = new CharSequence[owner.deviceNames.size()];
		for (int i = 0; i < owner.deviceNames.size(); i++) {
			names[i] = (CharSequence)owner.deviceNames.get(i);
		}

		builder.setTitle(ResourceStrings.get(context, "gs_bluetooth_list"));
		// selectedIndex is -1 when no paired address matches the saved one, so no row starts
		// checked.
		builder.setSingleChoiceItems(names, owner.selectedIndex,
				new DeviceClickListener(this));
	}

}
