package com.evrovan.bluetooth.setting.form.input;

import android.content.DialogInterface;

import com.evrovan.bluetooth.config.command.ascii.AsciiTable;

/**
 * Commits the checked names of a MultiChoice: the space-joined names become the button text and
 * defaultValue, and value becomes their parsed form from AsciiTable.
 */
class SubmitListener implements DialogInterface.OnClickListener {
	final MultiChoice owner;

	SubmitListener(MultiChoice owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String line = owner.joinSelected();
		owner.button.setText(line.trim());
		owner.value = AsciiTable.parseAsciiNames(line.trim());
		owner.defaultValue = line.trim();
		dialog.cancel();
	}
}
