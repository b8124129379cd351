/*
 * A plain holder that keeps a printer and its connection together once connected. Both start null
 * until set. The text character set is fixed at GB18030 and has no setter.
 */
package com.mivonia.business.zt.snbc;

import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

/**
 * Holds the connected SNBC printer and its Bluetooth connection, and the character set the
 * printer decodes text in.
 */
public class SNBCInterface {
	private BarPrinter printer;
	private BluetoothConnect connect;
	private String decodeType = "GB18030";

	public BarPrinter getPrinter() {
		return printer;
	}

	public void setPrinter(BarPrinter printer) {
		this.printer = printer;
	}

	public BluetoothConnect getConnect() {
		return connect;
	}

	public void setConnect(BluetoothConnect connect) {
		this.connect = connect;
	}

	public String getDecodeType() {
		return decodeType;
	}
}
