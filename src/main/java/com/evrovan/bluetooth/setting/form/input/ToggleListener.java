/*
 * Keeps ToggleInput's label and value in step with the toggle: checked shows the open text and
 * sets value "1", unchecked shows the close text and sets "0".
 */
package com.evrovan.bluetooth.setting.form.input;

import android.widget.CompoundButton;

import com.evrovan.bluetooth.resource.ResourceStrings;

class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ToggleInput owner;

	ToggleListener(ToggleInput owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
		// Invoke when the checked state of a compound button changes.
		if (isChecked) {
			owner.toggle.setText(ResourceStrings.get(owner.context, "gs_condition_open"));
			owner.value = "1";
		} else {
			owner.toggle.setText(ResourceStrings.get(owner.context, "gs_condition_close"));
			owner.value = "0";
		}
	}
}
