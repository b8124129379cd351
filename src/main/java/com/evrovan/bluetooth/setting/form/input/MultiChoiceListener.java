/*
 * Keeps MultiChoice.selected in step with the dialog's checkboxes, using each choice's element 1
 * as its name.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.DialogInterface;

import java.util.ArrayList;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final MultiChoice owner;

	MultiChoiceListener(MultiChoice owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Unchecking removes only the first equal name, so a name listed twice in defaultValue
		// leaves one copy.
		if (isChecked) {
			owner.selected.add(((ArrayList)owner.choices.get(which)).get(1).toString());
		} else
			owner.selected.remove(((ArrayList)owner.choices.get(which)).get(1).toString());
	}
}
