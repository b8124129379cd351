/*
 * Key listener that accepts only the decimal digits 0 to 9.
 */
package com.evrovan.bluetooth.inputfilter;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits be typed.
 */
public class NumberValidator extends NumberKeyListener {
	private static final char[] DIGITS = "0123456789".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		// The number class brings up the numeric keyboard. Signs and decimal points are not
		// accepted.
		return InputType.TYPE_CLASS_NUMBER;
	}
}
