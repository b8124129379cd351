/*
 * Runs once, 500 ms after scheduleStart. It removes the forwarder, so ForwardFilter falls back to
 * normal dispatch, then hands the connection to the helper.
 */
package com.evrovan.usb.connect;

import com.evrovan.usb.charge.ForwardFilter;
import com.evrovan.usb.connect.event.DataForwarder;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask {

	final AccessoryConnection connection;

	DelayedStartTask(AccessoryConnection conn) {
		connection = conn;
	}

	@Override
	public void run() {
		((ForwardFilter) connection.filter).setForwarder((DataForwarder) null);
		connection.helper.setThread(connection);
	}
}
