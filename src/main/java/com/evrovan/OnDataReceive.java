/*
 * Callback for the scanner's decoded text; each call carries one piece of it.
 */
package com.evrovan;

/**
 * Receives the text the scanner sends, one decoded piece at a time.
 */
public interface OnDataReceive {
	void DataReceive(String data);
}
