/*
 * Passes attach and detach broadcasts to ATService: a detach disconnects the current connection
 * and builds a fresh one with polling, and an attach opens the given accessory on the existing
 * connection.
 */
package com.evrovan.usb.connect;

import android.hardware.usb.UsbAccessory;

import com.evrovan.usb.connect.receiver.AccessoryCallback;

class AttachListener implements AccessoryCallback {
	final ATService service;

	AttachListener(ATService service) {
		this.service = service;
	}

	@Override
	public void onAccessoryDetached() {

		if (service.connectThread != null) {
			service.connectThread.disconnect();
		}
		service.setUpAccessory();
	}

	@Override
	public void onAccessoryAttached(UsbAccessory accessory) {
		((AccessoryConnection) service.connectThread)
				.connectAccessory(accessory);
	}
}
