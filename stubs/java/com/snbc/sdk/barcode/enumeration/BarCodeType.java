/*
 * Holds one constant only.
 */
package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label printer SDK (a device): the one-dimensional bar code types.
 */
public enum BarCodeType {
	Code128
}
