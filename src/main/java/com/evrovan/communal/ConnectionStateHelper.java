/*
 * Keeps the connection thread it is given and tells that thread's status listener the connection
 * is up as soon as it is set.
 */
package com.evrovan.communal;

import android.content.Context;

import com.evrovan.communal.hash.TokenGenerator;

public class ConnectionStateHelper {

	private BaseConnectThread thread;
	private Context context;
	private int maxRetries = 48;
	private TokenGenerator listener = null;
	private boolean connected = false;

	public ConnectionStateHelper(Context context) {
		this.context = context;
	}

	private void notifySuccess() {
		if (thread.getStatusListener() != null)
			thread.getStatusListener().onConnectionChanged(true);
	}

	public void setThread(BaseConnectThread thread) {
		this.thread = thread;
		// Runs on the caller's thread; with no listener set, nothing is reported.
		notifySuccess();
	}

}
