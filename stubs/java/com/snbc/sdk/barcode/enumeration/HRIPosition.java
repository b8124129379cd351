/*
 * Holds two constants only.
 */
package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label printer SDK (a device): where the readable text of a bar code goes.
 */
public enum HRIPosition {
	None, AlignCenter
}
