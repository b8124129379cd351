/*
 * Key listener that restricts a text field to the characters allowed in a device name.
 */
package com.evrovan.bluetooth.config.form.view.inputfilter;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only the characters of a Bluetooth name be typed: letters, digits, '-', '_' and space.
 */
public class NameKeyListener extends NumberKeyListener {
	/**
	 * Only characters in this array are accepted. Any other character is dropped from the input.
	 */
	private static final char[] NAME_CHARS = ("abcdefghijklmnopqrstuvwxyz"
			+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_ ").toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return NAME_CHARS;
	}

	@Override
	public int getInputType() {
		// A text class rather than a number class, so the keyboard shows letters.
		return InputType.TYPE_CLASS_TEXT;
	}
}
