/*
 * Stores the Bluetooth device picked in the device list as the saved device, then closes the list.
 */
package com.evrovan.bluetooth.device;

import android.content.DialogInterface;

class DeviceClickListener implements DialogInterface.OnClickListener {

	final DeviceDialog owner;

	DeviceClickListener(DeviceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is a row index; deviceAddresses was filled in the same order as deviceNames, so it
		// maps the row to its address.
		DeviceSelector.saveDevice(owner.context, owner.owner.deviceAddresses.get(which).toString());

		dialog.cancel();
	}

}
