/*
 * Every card call answers empty or zero, the printer head accepts each buffer with 0, and
 * printedBytes totals the lengths passed.
 */
package com.ndk;

/**
 * Stand-in for the POS device's native library (the printer head, card readers and secure chip):
 * a device with no card present, a chip that answers its version, and a printer head that takes
 * every buffer; the bytes sent to the head are counted.
 */
public class NativeLib {
	/** Version of the chip; its paper bit (bit 2 of characters 8-9) is clear: paper loaded. */
	private static final String VERSION = "0102030404000000";
	private static long printed;

	public static int MIDCardGetStatus() {
		return 0;
	}

	public static void ContactPowerup() {
	}

	public static String ContactAPDU(byte[] request, int length) {
		return "";
	}

	public static void initDevice(Object device) {
	}

	public static void deinitDevice(Object device) {
	}

	public static String GetSwVersion() {
		return VERSION;
	}

	public static String getSwipCardNo() {
		return "";
	}

	public static String getICCardNo() {
		return "";
	}

	public static String getMifareCardNo() {
		return "";
	}

	public static synchronized int PrinterBufferNew(byte[] data, int length) {
		printed += length;
		return 0;
	}

	/** The bytes sent to the printer head so far. */
	public static synchronized long printedBytes() {
		return printed;
	}
}
