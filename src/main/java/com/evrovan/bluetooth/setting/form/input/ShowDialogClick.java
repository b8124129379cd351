/*
 * Opens the SelectItem's choice dialog when its button is tapped.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;

class ShowDialogClick implements View.OnClickListener {

	final SelectItem owner;

	ShowDialogClick(SelectItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
