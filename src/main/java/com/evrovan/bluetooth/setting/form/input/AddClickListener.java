/*
 * Appends a new, blank choice button to the ScrollList when its add button is tapped.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;

class AddClickListener implements View.OnClickListener {
	final ScrollList owner;

	AddClickListener(ScrollList sList) {
		owner = sList;
	}

	@Override
	public void onClick(View v) {
		owner.addItem("");
	}
}
