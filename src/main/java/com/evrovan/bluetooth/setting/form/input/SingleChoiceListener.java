/*
 * Applies a tapped choice to its SelectItem, notifies its change listener and closes the dialog.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.DialogInterface;

import java.util.ArrayList;

class SingleChoiceListener implements DialogInterface.OnClickListener {
	final SingleChoiceDialog owner;

	SingleChoiceListener(SingleChoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.owner.button.setText(owner.owner.options[which]);
		owner.owner.value = ((String)((ArrayList)owner.owner.choices.get(which)).get(0)).toString();
		// The label becomes defaultValue, so the button text and a later render match the chosen
		// row; the listener receives element 0 first, then the label.
		owner.owner.defaultValue = owner.owner.options[which].toString();

		if (owner.owner.changeListener != null)
			owner.owner.changeListener.onChanged(
					owner.owner.value, owner.owner.defaultValue);

		dialog.cancel();
	}
}
