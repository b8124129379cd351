/*
 * Connects to one Bluetooth device over RFCOMM and supervises the reader thread for it. run()
 * opens the socket, starts an ATInputThread on the stream it just filled in, hands itself to the
 * state helper so the status listener hears of the connection, then polls the reader until it
 * dies. Closing the socket in disconnect() ends the reader's read and so lets run() report the
 * disconnect.
 */
package com.evrovan.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.evrovan.bluetooth.data.BluetoothDataDispatcher;
import com.evrovan.communal.BaseConnectThread;
import com.evrovan.communal.event.ReaderBase;

import java.io.IOException;
import java.util.UUID;

public class ATConnectThread extends BaseConnectThread {

	private String logTag = "ATConnectThread";
	protected static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	protected BluetoothDevice device = null;
	protected BluetoothSocket socket = null;
	private ATInputThread inputThread = null;

	public ATConnectThread(BluetoothDevice device, Context context,
			ReaderBase sender) {
		super(context, sender);
		// The reader thread takes this dispatcher to decide which decoded characters get forwarded
		// to the sender.
		this.filter = new BluetoothDataDispatcher();
		this.device = device;
	}

	private void openSocket() throws IOException {
		socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		socket.connect();
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
	}

	@Override
	public boolean disconnect() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			// A failed close returns false before the status listener hears of anything.
			return false;
		}
		if (statusListener != null)
			this.statusListener.onConnectionChanged(false);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void run() {
		// Three attempts, 200 ms apart: a failure on i == 2 returns without any connected or
		// disconnected notice.
		for (int i = 0; i < 3; i++) {
			try {
				openSocket();
			} catch (Exception e) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				Log.e(logTag, "connect failed" + i);
				if (i == 2)
					return;
				else
					continue;
			}
			break;
		}
		if (sender != null)
			this.sender.connectedNotifier.notifyConnected();
		// Must follow openSocket, because the reader copies inputStream when it is constructed.
		inputThread = new ATInputThread(this);
		inputThread.start();
		this.helper.setThread(this);
		while (true) {
			if (!inputThread.isAlive())
				break;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (sender != null)
			this.sender.disconnectNotifier.notifyDisconnected();
	}
}
