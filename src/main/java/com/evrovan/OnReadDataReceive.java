/*
 * Callback for a tagged read, with its tag and its data passed separately.
 */
package com.evrovan;

/**
 * Receives a read with its tag.
 */
public interface OnReadDataReceive {
	void ReadDataReceive(String tag, String data);
}
