/*
 * A forwarder that drops every piece of text it is given.
 */
package com.evrovan.usb.connect;

import com.evrovan.usb.connect.event.DataForwarder;

/**
 * Set on the connection's filter while the link starts or is released: the accessory's answers
 * then are not passed on.
 */
class AccessoryForwarder implements DataForwarder {
	final AccessoryConnection connection;

	AccessoryForwarder(AccessoryConnection connection) {
		this.connection = connection;
	}

	@Override
	public void forward(String content) {
	}
}
