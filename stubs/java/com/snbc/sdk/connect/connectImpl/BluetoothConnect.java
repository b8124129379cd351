/*
 * The adapter is unused; connect checks only the address format, disconnect just clears the flag,
 * and write appends to memory.
 */
package com.snbc.sdk.connect.connectImpl;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the SNBC label printer SDK (a Bluetooth device): the connection to one printer by
 * its address. It connects when the address is a Bluetooth address, and keeps the raw commands
 * written to it while connected.
 */
public class BluetoothConnect {
	private final String address;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private String decodeType = "GB18030";
	private boolean connected;

	public BluetoothConnect(BluetoothAdapter adapter, String address) {
		this.address = address;
	}

	public void DecodeType(String decodeType) {
		this.decodeType = decodeType;
	}

	public String getDecodeType() {
		return decodeType;
	}

	public void connect() throws IOException {
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			throw new IOException("not a Bluetooth address: " + address);
		}
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() throws IOException {
		connected = false;
	}

	public void write(byte[] data) throws IOException {
		if (!connected) {
			throw new IOException("not connected");
		}
		written.write(data);
	}

	/** The raw commands written so far. */
	public byte[] written() {
		return written.toByteArray();
	}
}
