/*
 * Opens the multi-choice dialog when the MultiChoice button is tapped, starting from an empty
 * selection.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final MultiChoice owner;

	ButtonClickListener(MultiChoice owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// preselect refills selected from defaultValue, so clearing avoids duplicate entries on
		// reopen.
		owner.selected.clear();
		owner.showChoiceDialog();
	}
}
