/*
 * Callback for the accessory being opened or lost.
 */
package com.evrovan.usb.connect.event;

/**
 * Told when the accessory has been opened (true) or lost (false).
 */
public interface ConnectListener {
	void onConnectionChanged(boolean isConnected);
}
