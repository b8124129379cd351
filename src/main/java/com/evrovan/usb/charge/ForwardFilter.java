/*
 * Dispatcher that, while a forwarder is set, sends each piece of incoming text to it instead of to
 * normal dispatch; it also offers static helpers that send records and blocks over USB.
 */
package com.evrovan.usb.charge;

import com.evrovan.communal.data.DataBlock;
import com.evrovan.communal.data.DataRecord;
import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.usb.UsbConnect;
import com.evrovan.usb.connect.event.DataForwarder;

public class ForwardFilter extends DataDispatcher {

	private DataForwarder forwarder = null;

	public void setForwarder(DataForwarder forwarder) {
		this.forwarder = forwarder;
	}

	@Override
    public boolean dispatch(String content) {
		if (forwarder != null) {
			forwarder.forward(content);
			// False tells InputReader not to pass this text on to its sink.
			return false;
		}
		return super.dispatch(content);
	}

	public static void sendRecord(DataRecord record) {
		UsbConnect.UsbSend(record.text);
	}

	public static void sendBlock(DataBlock block) {
		UsbConnect.UsbSend(block.bytes);
	}
}
