/*
 * Holds the context and the two strings each input works from: value, returned by getValue unless
 * a subclass overrides it, and defaultValue, the starting text that subclasses render.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;

public abstract class BaseInput implements InputControl {

	protected Context context;
	protected String value;
	protected String defaultValue;

	public BaseInput(Context context) {
		this.context = context;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
