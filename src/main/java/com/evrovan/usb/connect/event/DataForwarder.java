/*
 * Receives the accessory's text in place of the reader.
 */
package com.evrovan.usb.connect.event;

/**
 * Takes the accessory's text while the link is not ready for the reader.
 */
public interface DataForwarder {
	void forward(String content);
}
