/*
 * Base service that owns one connection thread and routes sends, connection checks and disconnects
 * to it; a live thread counts as connected.
 */
package com.evrovan.communal;

import android.app.Service;
import android.content.Context;

import com.evrovan.communal.event.ReaderBase;

public abstract class CommunalService extends Service {

	public Context context;
	public BaseConnectThread connectThread = null;
	protected NotificationThread notificationThread = null;
	protected ReaderBase notifier;

	public boolean sendString(String text) {
		if (connectThread == null || !connectThread.isAlive())
			return false;
		// True only means the write was handed to the thread, not that it reached the device.
		connectThread.write(text);
		return true;
	}

	public boolean sendBytes(byte[] bytes) {
		if (connectThread == null || !connectThread.isAlive())
			return false;
		connectThread.write(bytes);
		return true;
	}

	public boolean isConnected() {
		if (connectThread == null)
			return false;
		else {
			return connectThread.isAlive();
		}
	}

	public boolean disconnect() {
		// Runs asynchronously, so true is returned before the socket closes.
		DisconnectThread thread = new DisconnectThread(this);
		thread.start();
		return true;
	}

}
