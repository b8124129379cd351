/*
 * On/off input shown as a toggle button whose value is set to "1" when switched on and "0" when
 * switched off.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.evrovan.bluetooth.resource.ResourceStrings;

public class ToggleInput extends BaseInput {

	ToggleButton toggle = new ToggleButton(context);

	public ToggleInput(Context context) {
		super(context);
	}

	private void bindCheck() {
		toggle.setOnCheckedChangeListener(new ToggleListener(this));
	}

	@Override
	public View getView() {
		return toggle;
	}

	@Override
	public void render() {
		// Binding first means setChecked(true) below fires ToggleListener, so a default of 1 also
		// sets value to "1".
		bindCheck();

		// 0 shows closed, 1 shows open and checked
		int value = Integer.valueOf(defaultValue);
		// Defaults other than 0 or 1 leave the button text and state untouched; a non-numeric
		// default throws NumberFormatException.
		switch (value) {
		case 0:
			toggle.setText(ResourceStrings.get(context, "gs_condition_close"));
			break;
		case 1:
			toggle.setText(ResourceStrings.get(context, "gs_condition_open"));
			toggle.setChecked(true);
			break;
		}
	}
}
