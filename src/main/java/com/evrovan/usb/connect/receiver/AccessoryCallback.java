/*
 * Callback for the accessory becoming available or being removed.
 */
package com.evrovan.usb.connect.receiver;

import android.hardware.usb.UsbAccessory;

/**
 * Told when an accessory may be opened or has gone.
 */
public interface AccessoryCallback {
	void onAccessoryDetached();

	void onAccessoryAttached(UsbAccessory accessory);
}
