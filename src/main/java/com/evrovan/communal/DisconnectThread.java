/*
 * Calls the service's connection-thread disconnect off the caller's thread, skipping it when no
 * live thread exists.
 */
package com.evrovan.communal;

class DisconnectThread extends Thread {

	final CommunalService service;

	DisconnectThread(CommunalService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.connectThread == null
				|| !service.connectThread.isAlive())
			return;
		service.connectThread.disconnect();
	}
}
