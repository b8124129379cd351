/*
 * Builds the dialog where the user types a character code. A digit key listener and a clamping
 * watcher limit what can be entered, and the submit button hands the value through
 * AsciiSubmitListener to the callback of the character settings dialog.
 */
package com.evrovan.bluetooth.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;
import com.evrovan.bluetooth.util.ResourceStrings;

class AsciiInputDialog extends BaseDialog {
	final CharacterSettingsClickListener parent;
	
	AsciiInputDialog(CharacterSettingsClickListener parent, Context context) {	
		super(context);
		this.parent = parent;
	}

	protected void build(AlertDialog.Builder builder) {
		builder.setTitle(ResourceStrings.getString(this.context, "gs_character_ascii"));
		EditText et = new EditText(context);
		et.setKeyListener(new NumberValidator());

		// Any typed number outside 0 to 127 is rewritten to the nearer bound, so the submit
		// handler only sees codes in this range.
		RangeTextWatcher rangeTextWatcher = new RangeTextWatcher(et, 0, 127);
		et.addTextChangedListener(rangeTextWatcher);
		builder.setView(et);
		builder.setPositiveButton(ResourceStrings.getString(this.context, "gs_submit"), new AsciiSubmitListener(this, et));
		builder.setNegativeButton(ResourceStrings.getString(this.context, "gs_cancel"), new AsciiCancelListener(this));
	}
}
