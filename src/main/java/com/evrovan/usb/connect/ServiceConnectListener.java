/*
 * Listener that starts the service's connection when the accessory opens.
 */
package com.evrovan.usb.connect;

import com.evrovan.usb.connect.event.ConnectListener;

/**
 * Starts the service's connection once the accessory is open.
 */
class ServiceConnectListener implements ConnectListener {
	final ATService service;

	ServiceConnectListener(ATService service) {
		this.service = service;
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		// Only the change to connected does anything here. A lost accessory is ignored by this
		// listener.
		if (isConnected)
			service.startConnection();
	}
}
