/*
 * Builds the choice list for a SelectItem, labelling rows with each choice's element 1.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.bluetooth.dialog.BaseDialog;

import java.util.ArrayList;

class SingleChoiceDialog extends BaseDialog {
	final SelectItem owner;

	SingleChoiceDialog(SelectItem owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void build(AlertDialog.Builder builder) {
		owner.options = new CharSequence[owner.choices.size()];
		// Stays -1, showing no checked row, unless some choice's element 0 equals owner.value; if
		// several match, the last one wins.
		int checkedItem = -1;
		for (int i = 0; i < owner.choices.size(); i++) {
			if (((String)((ArrayList)owner.choices.get(i)).get(0)).toString().equals(
					owner.value))
				checkedItem = i;
			owner.options[i] = ((String)((ArrayList)owner.choices.get(i)).get(1)).toString();
		}

		builder.setSingleChoiceItems(owner.options, checkedItem,
				new SingleChoiceListener(this));
	}
}
