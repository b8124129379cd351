/*
 * Contract for form inputs: values in and out as strings, plus the view render fills.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;

public interface InputControl {

	public String getValue();

	public void setValue(String value);

	public void setDefaultValue(String defaultValue);

	public View getView();

	public void render();
}
