/*
 * Turns the typed code into a one-character string, reports both the string and the number to the
 * character callback, then closes the dialog.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class AsciiSubmitListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	final AsciiInputDialog owner;
	
	AsciiSubmitListener(AsciiInputDialog owner, EditText et)
	{
		this.owner = owner;
		this.editText = et;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		String input = this.editText.getText().toString();
		// Empty input counts as 0. For "65" the callback gets a one-character string whose char
		// code is 65, together with the number 65.
		int value = (input.equals("") || (input==null))? 0 : Integer.valueOf(input);
		char[] afterInt = {(char) value};

		// The callback is reached through the input dialog, its click listener and the settings
		// dialog; with no callback set, the value is dropped.
		if (owner.parent.owner.callback != null)
			owner.parent.owner.callback.onUserDefinedCharacter(new String(afterInt), value);
		dialog.cancel();
	}
}
