/*
 * Static bridge that passes records as text and blocks as bytes to BluetoothConnect.
 */
package com.evrovan.bluetooth.transfer;

import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.communal.data.DataBlock;
import com.evrovan.communal.data.DataRecord;

/**
 * Sends records and blocks over the Bluetooth link.
 */
public class BluetoothSink {
	public static void sendRecord(DataRecord record) {
		// Dropped silently while the service is not bound, as in BluetoothSend.
		BluetoothConnect.BluetoothSend(record.text);
	}

	public static void sendBlock(DataBlock block) {
		BluetoothConnect.BluetoothSend(block.bytes);
	}
}
