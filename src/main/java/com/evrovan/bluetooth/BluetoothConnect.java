/*
 * Holds the scanner link's shared static state. serviceConnection is set by BindService and
 * cleared by UnBindService. BaseInterface is the reader that listeners attach to. Connect and both
 * sends reach the service only through serviceConnection, so each quietly does nothing until the
 * service is bound.
 */
package com.evrovan.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.evrovan.OnDataReceive;
import com.evrovan.OnDisconnectListener;
import com.evrovan.bluetooth.connect.ATDataBroadcaster;
import com.evrovan.bluetooth.connect.ATService;
import com.evrovan.bluetooth.connect.ATServiceConnection;
import com.evrovan.communal.event.ReaderBase;

/**
 * Static entry to the Bluetooth scanner: binds the connection service, connects it to the saved
 * paired device and sends it commands.
 */
public class BluetoothConnect {
	private static ATServiceConnection serviceConnection;
	public static ReaderBase BaseInterface;
	public static int CurrentNotifyStyle = 1;

	/**
	 * Makes a new reader on the caller's looper, then binds the service, which takes that reader
	 * when it is created.
	 */
	public static boolean BindService(Context ctx) {
		// A new reader replaces any earlier one on every call, so listeners set before a second
		// bind stay on the old reader and must be set again.
		BaseInterface = new ATDataBroadcaster(ctx);
		serviceConnection = new ATServiceConnection();
		// Binding goes through the application context, so UnBindService must unbind through it
		// too.
		return ctx.getApplicationContext().bindService(
				new Intent(ctx, ATService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public static void UnBindService(Context ctx) {
		if (serviceConnection != null) {
			ctx.getApplicationContext().unbindService(serviceConnection);
			// Cleared so that a second UnBindService call does nothing. BaseInterface is kept.
			serviceConnection = null;
		}
	}

	public static void SetOnDataReceive(OnDataReceive dataReceive) {
		// Before BindService the reader is null and the listener is dropped.
		if (BaseInterface != null)
			BaseInterface.setDataListener(dataReceive);
	}

	public static void SetOnDisconnectListener(OnDisconnectListener listener) {
		if (BaseInterface != null)
			BaseInterface.setDisconnectListener(listener);
	}

	/**
	 * False until the service is bound, or when the saved device is not paired.
	 */
	public static boolean Connect() {
		if (serviceConnection == null || serviceConnection.getService() == null)
			return false;
		return serviceConnection.getService().connect();
	}

	public static void BluetoothSend(String message) {
		// Before the service is bound the message is dropped without any error.
		if (serviceConnection != null && serviceConnection.getService() != null)
			serviceConnection.getService().sendString(message);
	}

	public static void BluetoothSend(byte[] message) {
		if (serviceConnection != null && serviceConnection.getService() != null)
			serviceConnection.getService().sendBytes(message);
	}
}
