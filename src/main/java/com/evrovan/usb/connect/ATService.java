/*
 * Bound service that owns the USB accessory connection. onCreate takes the shared reader as
 * notifier and registers a receiver for permission, attach and detach broadcasts. It then creates
 * an AccessoryConnection and polls tryConnect until that returns 0. A detach, through
 * AttachListener, tears the connection down and restarts polling, and unbinding reinstalls the
 * forwarding filter and sends {G1}.
 */
package com.evrovan.usb.connect;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.util.Log;

import com.evrovan.communal.CommunalService;
import com.evrovan.usb.UsbConnect;
import com.evrovan.usb.charge.ChargeWriter;
import com.evrovan.usb.connect.receiver.FilterReceiver;
import com.evrovan.usb.connect.receiver.MonitorReceiver;
import com.evrovan.usb.connect.receiver.UsbEventReceiver;

import java.util.Timer;

public class ATService extends CommunalService {
	private final IBinder binder = new ServiceBinder(this);
	/**
	 * Package-visible so that ConnectCheckTask can cancel it once a connection attempt starts.
	 */
	Timer timer;
	private UsbEventReceiver usbReceiver = null;
	private FilterReceiver usbFilter;
	private MonitorReceiver usbMonitor;

	private void registerReceivers() {
		usbReceiver = new UsbEventReceiver();
		// Same action as the PendingIntent that AccessoryConnection passes to requestPermission,
		// so permission results reach usbReceiver.
		IntentFilter filter = new IntentFilter("com.gs.USB_PERMISSION");
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
		registerReceiver(usbReceiver, filter);
		usbReceiver.setCallback(new AttachListener(this));
	}

	private void startPolling() {
		// Cancelling the previous timer keeps only one poll running after a detach restarts it;
		// the first check runs after 500 ms, then every 2000 ms.
		if (this.timer != null)
			this.timer.cancel();
		this.timer = new Timer();
		this.timer.schedule(new ConnectCheckTask(this), 500, 2000);
	}

	final void setUpAccessory() {
		connectThread = new AccessoryConnection(this, notifier, usbReceiver);
		((AccessoryConnection) connectThread)
				.setListener(new ServiceConnectListener(this));
		startPolling();
	}

	final void startConnection() {
		// Style 0 starts the connection thread directly, 1 and 2 hand it to a UsbNotification, and
		// any other value starts nothing.
		switch (UsbConnect.CurrentNotifyStyle) {
		case 0:
			connectThread.start();
			break;
		case 1:
		case 2:
			notificationThread = new UsbNotification(getApplicationContext(),
					connectThread);
			notificationThread.start();
			break;
		default:

		}
	}

	public void setFastCharge(int percent) {
		ChargeWriter.setFastCharge(this.context, percent);
	}

	public void setNormalCharge(int percent) {
		ChargeWriter.setNormalCharge(this.context, percent);
	}

	public void setWarnCharge(int percent) {
		ChargeWriter.setWarnCharge(this.context, percent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before setUpAccessory, which passes notifier to the new AccessoryConnection.
		notifier = UsbConnect.BaseInterface;
		this.context = this;
		registerReceivers();
		setUpAccessory();
		return;
	}

	@Override
	public void onDestroy() {
		if (usbReceiver != null)
			unregisterReceiver(usbReceiver);
		if (usbFilter != null)
			unregisterReceiver(usbFilter);
		if (usbMonitor != null)
			unregisterReceiver(usbMonitor);
		if (timer != null)
			timer.cancel();

		disconnect();
		stopSelf();
		Log.i("Usb", "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (connectThread != null)
			((AccessoryConnection) connectThread).setupFilter();
		sendString("{G1}");
		Log.i("Usb", "Unbind");
		return super.onUnbind(intent);
	}

}
