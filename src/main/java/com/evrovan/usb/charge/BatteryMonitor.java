/*
 * Session that, while registered, receives battery-level broadcasts through a BatteryReceiver,
 * which updates the owning notification.
 */
package com.evrovan.usb.charge;

import android.content.Intent;
import android.content.IntentFilter;

import com.evrovan.communal.NotificationThread;
import com.evrovan.communal.transport.Session;

public class BatteryMonitor extends Session {

	private BatteryReceiver receiver = null;

	@Override
	public void unregister() {
		// Exceptions are dropped, so unregistering before register, or twice, does not throw.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}

	@Override
	public void register() {
		IntentFilter receiverFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(receiver, receiverFilter);
	}

	public BatteryMonitor(NotificationThread handle) {
		super(handle);
		receiver = new BatteryReceiver(this);

	}
}
