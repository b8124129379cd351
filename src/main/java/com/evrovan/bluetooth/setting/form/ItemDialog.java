/*
 * Shows the items a ListForm has collected as a single-choice list titled with the form's title,
 * forwarding taps to ItemClickListener.
 */
package com.evrovan.bluetooth.setting.form;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.dialog.BaseDialog;

class ItemDialog extends BaseDialog {
	final ListForm form;

	ItemDialog(ListForm owner, Context context) {
		super(context);
		this.form = owner;
	}

	@Override
	protected void build(AlertDialog.Builder builder) {
		CharSequence[] names = new CharSequence[form.items.size()];
		for (int i = 0; i < form.items.size(); i++) {
			names[i] = ((ConfigBase) form.items.get(i)).getTitle().toString();
			// In multi-select mode the item's command is appended straight after its title, with
			// no separator.
			if (form.multiSelect)
				names[i] = names[i] + ((ConfigBase) form.items.get(i)).getCommand().toString();
		}

		builder.setTitle(form.title);
		builder.setSingleChoiceItems(names, -1, new ItemClickListener(this));
	}
}
