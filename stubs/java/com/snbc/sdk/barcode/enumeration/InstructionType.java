/*
 * Holds one constant only.
 */
package com.snbc.sdk.barcode.enumeration;

/**
 * Stand-in for the SNBC label printer SDK (a device): the printer command languages a printer is
 * built for.
 */
public enum InstructionType {
	BPLC
}
