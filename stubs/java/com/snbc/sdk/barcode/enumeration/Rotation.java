/*
 * Holds one constant only.
 */
package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label printer SDK (a device): the rotation of a printed item.
 */
public enum Rotation {
	Rotation0
}
