/*
 * Condition for free text entry that also carries a key listener and a validator for the input
 * field.
 */
package com.evrovan.bluetooth.config.command.param;

import android.text.method.NumberKeyListener;

import com.evrovan.bluetooth.config.form.view.inputfilter.InputValidator;

public class InputCondition extends BaseCondition {
	private NumberKeyListener keyListener;
	private InputValidator validator;
	
	public InputCondition(String name, String value) {
		super(name, value);
		// Index is fixed at 3, and extra copies the name, so getExtra matches getName until
		// setName changes the name.
		index = 3;
		extra = name;
	}
	
	public void setKeyListener(NumberKeyListener listener) {
		keyListener = listener;
	}
	
	public void setValidator(InputValidator validator) {
		this.validator = validator;
	}
	
	public NumberKeyListener getKeyListener() {
		return this.keyListener;
	}
	
	public InputValidator getValidator() {
		return this.validator;
	}
}
