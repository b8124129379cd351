/*
 * Broadcast receiver that turns USB accessory broadcasts into callback calls. A detach is reported
 * at once. Otherwise an accessory is passed on only when the intent carries one and it either was
 * just attached or was granted permission. Nothing is done while no callback is set.
 */
package com.evrovan.usb.connect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

/**
 * Turns the accessory's detach, attach and permission broadcasts into callback calls; an
 * accessory is handed on when attached or when permission to open it was granted.
 */
public class UsbEventReceiver extends BroadcastReceiver {
	private AccessoryCallback callback;

	public void setCallback(AccessoryCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no callback set, every broadcast is ignored, including detaches.
		if (callback == null)
			return;
		String action = intent.getAction();
		// A detach is handled before the extras are read, since it needs no accessory.
		if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
			callback.onAccessoryDetached();
			return;
		}
		synchronized (this) {
			UsbAccessory accessory = (UsbAccessory) intent
					.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
			// For example, a permission reply with EXTRA_PERMISSION_GRANTED false, or an intent
			// with no accessory, calls nothing.
			if (accessory != null
					&& (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action) || intent
							.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)))
				callback.onAccessoryAttached(accessory);
		}
	}
}
