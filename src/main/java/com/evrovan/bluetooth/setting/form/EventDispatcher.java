/*
 * Routes outgoing records, blocks and command strings to the Bluetooth or USB sender chosen by
 * mode, and holds the listeners a form hooks in. mode is read on every send, so setMode switches
 * the link for all later calls; a mode other than 0 or 1 makes every send do nothing. dataListener
 * is a DataForwarder that reads mode and owner at each notification and returns incoming data to
 * the reader.
 */
package com.evrovan.bluetooth.setting.form;

import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.bluetooth.transfer.BluetoothSink;
import com.evrovan.communal.data.DataBlock;
import com.evrovan.communal.data.DataRecord;
import com.evrovan.communal.event.ReadNotifier;
import com.evrovan.communal.event.ReaderBase;
import com.evrovan.communal.listener.DataListener;
import com.evrovan.communal.listener.ResultListener;
import com.evrovan.communal.listener.StatusListener;
import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.usb.UsbConnect;
import com.evrovan.usb.charge.ForwardFilter;

public class EventDispatcher {

	// 0 = bluetooth, 1 = usb
	int mode = 0;
	ReaderBase owner;
	StatusListener statusListener = null;
	public ResultListener resultListener = null;

	public EventDispatcher(ReaderBase owner) {
		this.owner = owner;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * While set, the scanner's text goes to this listener and not to the reader, on either link.
	 */
	public void setDataListener(DataListener listener) {
		DataDispatcher.setGlobalCallback(listener);
	}

	public void setStatusListener(StatusListener listener) {
		this.statusListener = listener;
	}

	public void sendRecord(DataRecord record) {
		switch (mode) {
		case 0:
			BluetoothSink.sendRecord(record);
			break;
		case 1:
			ForwardFilter.sendRecord(record);
			break;
		}
	}

	public void sendBlock(DataBlock block) {
		switch (mode) {
		case 0:
			BluetoothSink.sendBlock(block);
			break;
		case 1:
			ForwardFilter.sendBlock(block);
			break;
		}
	}

	public void sendString(String command) {
		switch (mode) {
		case 0:
			BluetoothConnect.BluetoothSend(command);
			break;
		case 1:
			UsbConnect.UsbSend(command);
			break;
		}
	}

	/**
	 * Created during field initialization, before the constructor sets owner; DataForwarder reads
	 * owner only when data arrives, so that order is harmless.
	 */
	public ReadNotifier dataListener = new DataForwarder(this);
}
