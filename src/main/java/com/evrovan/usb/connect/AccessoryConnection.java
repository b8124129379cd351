/*
 * Opens the USB accessory, exposes its streams and runs the startup sequence. tryConnect, polled
 * by ATService, checks the first listed accessory against AccessoryIds and either opens it or
 * requests permission. connectAccessory builds input and output streams over the accessory's file
 * descriptor and starts an InputReader. Until DelayedStartTask clears it, a ForwardFilter with an
 * AccessoryForwarder takes incoming text instead of the normal sink, and run sends the init bytes
 * and then schedules that task.
 */
package com.evrovan.usb.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.event.ReaderBase;
import com.evrovan.communal.transport.WriteThread;
import com.evrovan.usb.charge.AccessoryIds;
import com.evrovan.usb.charge.ForwardFilter;
import com.evrovan.usb.connect.event.ConnectListener;
import com.evrovan.usb.connect.receiver.UsbEventReceiver;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

public class AccessoryConnection extends BaseConnectThread {

	public UsbManager usbManager;

	public PendingIntent permissionIntent;

	/**
	 * Holds the result of the last openAccessory call until disconnect closes it.
	 */
	public ParcelFileDescriptor accessoryDescriptor = null;

	private InputReader reader = null;
	private ConnectListener listener;
	/**
	 * The receiver that ATService registered; requestPermission runs while holding its monitor.
	 */
	private UsbEventReceiver lock = null;

	public AccessoryConnection(Context context, ReaderBase base,
			UsbEventReceiver usbReceiver) {
		super(context, base);
		this.lock = usbReceiver;
		this.filter = new ForwardFilter();
		// Installs the forwarder at once, so text read before DelayedStartTask runs goes to
		// AccessoryForwarder rather than the sink.
		setupFilter();
		usbManager = (UsbManager) context
				.getSystemService(Context.USB_SERVICE);
		permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.gs.USB_PERMISSION"), 0);
	}

	// Baud rate 9600 as little-endian bytes, followed by the line settings
	private byte[] getInitBytes() {
		final byte[] initialBytes = new byte[8];

		// 9600 is 0x2580, so bytes 0 to 3 are 0x80, 0x25, 0 and 0.
		initialBytes[0] = (byte) 9600;
		initialBytes[1] = (byte) (9600 >> 8);
		initialBytes[2] = (byte) (9600 >> 16);
		initialBytes[3] = (byte) (9600 >> 24);
		initialBytes[4] = 8;
		initialBytes[5] = 1;
		initialBytes[6] = 0;
		initialBytes[7] = 0;
		return initialBytes;
	}

	private void scheduleStart() {
		Timer timer = new Timer();
		timer.schedule(new DelayedStartTask(this), 500);
	}

	@Override
	public boolean disconnect() {
		// Stops the read loop first; each close is tried on its own, so one failure does not leave
		// the other resources open.
		if (reader != null)
			reader.setStopped(true);
		try {
			if (accessoryDescriptor != null) {
				accessoryDescriptor.close();
				accessoryDescriptor = null;
			}
		} catch (IOException e) {
		}
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
		}

		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		} catch (IOException e) {
		}

		return true;
	}

	public void connectAccessory(UsbAccessory accessory) {
		accessoryDescriptor = usbManager.openAccessory(accessory);
		if (accessoryDescriptor != null) {

			FileDescriptor fd = accessoryDescriptor.getFileDescriptor();
			inputStream = new FileInputStream(fd);
			outputStream = new FileOutputStream(fd);

			if ((inputStream != null) && (outputStream != null)) {
				reader = new InputReader(this);
				reader.start();
				if (listener != null)
					listener.onConnectionChanged(true);

			}
		}
	}

	public void setListener(ConnectListener connectListener) {
		listener = connectListener;
	}

	public void setupFilter() {
		((ForwardFilter) filter).setForwarder(new AccessoryForwarder(this));
	}

	// Returns 0 once the accessory is being opened, 1 when already connected
	// or the accessory is not a matching scanner, 2 when no accessory is found
	public int tryConnect() {
		// Both streams exist only after connectAccessory has succeeded, so this means the
		// accessory is already connected.
		if ((inputStream != null) && (outputStream != null)) {
			return 1;
		}
		UsbAccessory[] accessories = usbManager.getAccessoryList();
		if (accessories == null)
			return 2;
		UsbAccessory accessory = (accessories == null ? null : accessories[0]);
		if (accessory != null) {
			// The accessory's toString text must contain all three AccessoryIds tags, for example
			// mManufacturer=Evrovan; a mismatch returns 1, which keeps polling.
			if ((-1 == (accessory.toString()
					.indexOf(AccessoryIds.manufacturerTag)))) {
				return 1;
			} else if ((-1 == (accessory.toString().indexOf(
					AccessoryIds.modelTag)))) {
				return 1;
			} else if ((-1 == (accessory.toString().indexOf(
					AccessoryIds.versionTag)))) {
				return 1;
			} else {
				if (usbManager.hasPermission(accessory)) {
					connectAccessory(accessory);
				} else {
					synchronized (lock) {
						usbManager.requestPermission(accessory,
								permissionIntent);
					}
				}
				// Returns 0 even when only a permission request was made, so ConnectCheckTask
				// stops polling in either case.
				return 0;
			}
		} else {
			return 2;
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
			// The init bytes go out on their own WriteThread half a second after start, with
			// another half second before the delayed start is scheduled.
			WriteThread initThread = new WriteThread(this, getInitBytes());
			initThread.start();
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		scheduleStart();
		// Keep this thread alive while the reader is running
		while (this.reader != null && this.reader.isAlive()) {

		}
	}
}
