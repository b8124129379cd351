/*
 * Raw bytes to send as they are. The array is kept without copying.
 */
package com.evrovan.communal.data;

/**
 * Raw bytes to send to the scanner as they are.
 */
public class DataBlock {
	public final byte[] bytes;

	public DataBlock(byte[] bytes) {
		this.bytes = bytes;
	}
}
