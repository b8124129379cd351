/*
 * Bound service that connects to the Bluetooth device whose address DeviceSelector saved.
 * connect() finds that device among the bonded ones and builds an ATConnectThread reporting to the
 * shared notifier. Depending on the notify style, it starts that thread directly or inside a
 * BluetoothNotification, which then starts it itself.
 */
package com.evrovan.bluetooth.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.bluetooth.device.DeviceSelector;
import com.evrovan.communal.CommunalService;

import java.util.Set;

public class ATService extends CommunalService {

	private final IBinder binder = new ATBinder(this);

	private void startConnectThread() {
		// Only styles 0, 1 and 2 start anything.
		switch (BluetoothConnect.CurrentNotifyStyle) {
		case 0:
			connectThread.start();
			break;
		case 1:
		case 2:
			notificationThread = new BluetoothNotification(
					getApplicationContext(), connectThread);
			notificationThread.start();
			break;
		}
	}

	private BluetoothDevice findBondedDevice() {
		String address =  DeviceSelector.getSavedDevice(this);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null) return null;
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		if (address == null || "".equals(address))
			return null;
		for (BluetoothDevice device : devices) {
			if (device.getAddress().toString().equals(address)) {
				// Discovery is cancelled before the caller connects, because an ongoing scan slows
				// Bluetooth connections.
				adapter.cancelDiscovery();
				return device;
			}
		}
		return null;
	}

	public boolean connect() {
		// A thread that is alive may still be in its connect retries, yet this already returns
		// true.
		if (connectThread != null && connectThread.isAlive()) return true;
		BluetoothDevice device = findBondedDevice();
		if (device != null) {
			connectThread = new ATConnectThread(device, this, notifier);
			startConnectThread();
			return true;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notifier = BluetoothConnect.BaseInterface;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		disconnect();
		stopSelf();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
