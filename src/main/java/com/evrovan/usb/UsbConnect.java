/*
 * Binds the app to ATService and forwards calls to it through static methods. BindService creates
 * the reader and stores it in BaseInterface before binding, so ATService.onCreate can take it as
 * its notifier. The send and charge calls reach the service through myUSBServiceConn once
 * onServiceConnected has run. UnBindService drops that connection, so those calls become no-ops
 * again.
 */
package com.evrovan.usb;

import android.content.Context;
import android.content.Intent;

import com.evrovan.OnDataReceive;
import com.evrovan.OnReadDataReceive;
import com.evrovan.communal.event.ReaderBase;
import com.evrovan.usb.connect.ATService;
import com.evrovan.usb.connect.UsbServiceConnection;

public class UsbConnect {
	private static Intent myServiceIntent;
	private static UsbServiceConnection myUSBServiceConn;
	public static ReaderBase BaseInterface;
	/**
	 * Read by ATService.startConnection and UsbNotification: 0 starts the connection with no
	 * notification, 1 selects the legacy notification call and 2 the builder one.
	 */
	public static int CurrentNotifyStyle = 1;

	public static boolean BindService(Context ctx) {
		BaseInterface = new com.evrovan.usb.connect.event.UsbReader(ctx);
		myServiceIntent = new Intent(ctx, ATService.class);
		myUSBServiceConn = new UsbServiceConnection();
		// bindService returns once binding is requested, and the service object arrives later in
		// onServiceConnected.
		boolean retval = ctx.getApplicationContext().bindService(myServiceIntent,
				myUSBServiceConn, Context.BIND_AUTO_CREATE);
		return retval;
	}

	public static void SetOnDataReceive(OnDataReceive dataReceive) {
		// A no-op before BindService, while BaseInterface is still null.
		if (BaseInterface != null)
			BaseInterface.setDataListener(dataReceive);
	}

	public static void SetOnReadDataReceive(OnReadDataReceive readDataReceive) {
		if (BaseInterface != null)
			BaseInterface.setReadListener(readDataReceive);
	}

	public static void UnBindService(Context ctx) {
		if (myUSBServiceConn != null) {
			ctx.getApplicationContext().unbindService(myUSBServiceConn);
			// getService is null if the service never connected, and then only the unbind happens.
			if (myUSBServiceConn.getService() != null)
				myUSBServiceConn.getService().stopSelf();
			myUSBServiceConn = null;
		}
	}

	/**
	 * These calls do nothing until the service has connected.
	 */
	public static void UsbSend(byte[] message) {
		if (myUSBServiceConn != null && myUSBServiceConn.getService() != null)
			myUSBServiceConn.getService().sendBytes(message);
	}

	public static void UsbSend(String message) {
		if (myUSBServiceConn != null && myUSBServiceConn.getService() != null)
			myUSBServiceConn.getService().sendString(message);
	}

	public static void setFastCharge(int percent) {
		if (myUSBServiceConn != null && myUSBServiceConn.getService() != null)
			myUSBServiceConn.getService().setNormalCharge(percent);
	}

	public static void setNormalCharge(int percent) {
		if (myUSBServiceConn != null && myUSBServiceConn.getService() != null)
			myUSBServiceConn.getService().setFastCharge(percent);
	}

	/**
	 * The value is saved to shared preferences, and BatteryReceiver reads it on its next battery
	 * broadcast.
	 */
	public static void setChargeWarn(int percent) {
		if (myUSBServiceConn != null && myUSBServiceConn.getService() != null)
			myUSBServiceConn.getService().setWarnCharge(percent);
	}


}
