/*
 * Status listener installed by NotificationThread. After a 200 ms pause it drops the connecting
 * notice. On connect it shows the connected notice and registers the callback when that callback
 * is a BatteryMonitor; on disconnect it clears both notices.
 */
package com.evrovan.communal;

import com.evrovan.communal.listener.StatusListener;
import com.evrovan.usb.charge.BatteryMonitor;

class NotificationCallback implements StatusListener {

	final NotificationThread owner;

	NotificationCallback(NotificationThread owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		try {
			// Runs on whichever thread reports the change, so this pause delays that caller.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.owner.notificationManager
				.cancel(NotificationThread.connectingNotifyId);
		if (isConnected) {
			this.owner.onConnected();
			if (this.owner.callback != null
					&& this.owner.callback instanceof BatteryMonitor) {
				BatteryMonitor bm = (BatteryMonitor) this.owner.callback;
				bm.register();
			}
		} else {
			this.owner.notificationManager
					.cancel(NotificationThread.connectedNotifyId);
			this.owner.notificationManager
					.cancel(NotificationThread.connectingNotifyId);
		}
	}
}
