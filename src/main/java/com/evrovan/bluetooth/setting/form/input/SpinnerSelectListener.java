/*
 * Copies the selected row's element 0 into SpinnerInput.value; nothing changes when the selection
 * clears.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final SpinnerInput owner;

	SpinnerSelectListener(SpinnerInput owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter rows were added in choices order, so the spinner position indexes choices
		// directly.
		owner.value = ((ArrayList)owner.choices.get(owner.spinner.getSelectedItemPosition())).get(0).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
