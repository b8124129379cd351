/*
 * Calls tryConnect on each timer tick and cancels the service's timer once it returns 0, while 1
 * and 2 keep polling.
 */
package com.evrovan.usb.connect;

import java.util.TimerTask;

class ConnectCheckTask extends TimerTask {

	final ATService service;

	ConnectCheckTask(ATService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int connState = ((AccessoryConnection) service.connectThread)
				.tryConnect();
		if (connState == 0) {
			service.timer.cancel();
		}
	}

}
