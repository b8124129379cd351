/*
 * Assembles scanner output into whole codes. The evrovan library hands data to DataReceive piece
 * by piece; it is collected until a line end, then forwarded through ScanCodeSend. The connection
 * is prepared in onCreate, requested later through the broadcast callback, and released in
 * onDestroy.
 */
package com.mivonia.business.zt.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.evrovan.OnDataReceive;
import com.evrovan.OnDisconnectListener;
import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.bluetooth.device.DeviceSelector;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.ScanCodeSend;
import com.mivonia.business.zt.broadcast.BluetoothConnBroadcast;

/**
 * The external scanner service that MyApplication stops on exit. It connects to the scanner whose
 * address a BluetoothConnBroadcast names, through com.evrovan.bluetooth, and puts each code the
 * scanner reads onto the scan bus.
 */
public class BluetoothScanService extends Service implements
		BluetoothConnBroadcast.OnBluetoothConnection, OnDataReceive,
		OnDisconnectListener {

	private BluetoothConnBroadcast connBroadcast;
	private ScanCodeSend scanCodeSend = new ScanCodeSend();
	// The scanner sends a code one character at a time and ends it with CR or LF.
	private StringBuilder code = new StringBuilder();

	@Override
	public void onCreate() {
		super.onCreate();
		// Binding and both callbacks are set before the receiver is registered, so a connection
		// request that arrives can already deliver data here.
		BluetoothConnect.BindService(this);
		BluetoothConnect.SetOnDataReceive(this);
		BluetoothConnect.SetOnDisconnectListener(this);
		connBroadcast = new BluetoothConnBroadcast(this);
		registerReceiver(connBroadcast, new IntentFilter(
				BluetoothConnBroadcast.BLUETOOTH_CONNECTION));
	}

	@Override
	public void reqeustConnection(String address) {
		// The address is saved as the chosen device first, because Connect takes no address of its
		// own.
		DeviceSelector.saveDevice(this, address);
		BluetoothConnect.Connect();
	}

	@Override
	public void DataReceive(String data) {
		// Example: pieces 1, 2, 3 then \r forward 123. A \n right after finds the buffer empty and
		// sends nothing, so a CR LF pair yields one code.
		if ("\r".equals(data) || "\n".equals(data)) {
			if (code.length() > 0)
				scanCodeSend.sendCode(this, code.toString());
			code.setLength(0);
		} else {
			code.append(data);
		}
	}

	@Override
	public void Disconnected() {
		// A code cut off by the disconnect is dropped rather than joined to the next scan.
		code.setLength(0);
		Toast.makeText(this, R.string.scanner_disconnected, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate, receiver first, so no further connection request arrives while the
		// library is unbound.
		unregisterReceiver(connBroadcast);
		BluetoothConnect.UnBindService(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is offered.
		return null;
	}
}
