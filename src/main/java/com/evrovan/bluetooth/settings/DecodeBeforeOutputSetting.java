/*
 * Describes one numeric device setting as a command and query, and turns the slash-separated reply
 * into one editable number field. The field gets a key listener and a range watcher, and its label
 * comes from the string resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class DecodeBeforeOutputSetting extends ConfigCommand{

	public DecodeBeforeOutputSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_DecodesBeforeOutput");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// Unlike most numeric settings here, a missing value leaves the field empty instead of
		// filling in a default: "x" or "x/" both give "", while "x/4" gives "4".
		String v = values.length > 1 ? values[1] : "";
		InputCondition ic = new InputCondition(v, ResourceStrings.getString(context, "gs_condition_DecodesBeforeOutput"));
		ic.setKeyListener(new NumberValidator());
		// The bounds 0 and 10 go only to the watcher on the field, so the starting value v taken
		// from the reply is not checked against them here.
		ic.setValidator(new RangeTextWatcher(0, 10));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		command = "{G2122/}{G1026}";
		query = "{G2122?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2122/}{G1026}";
		query = "{G2122?}";
	}
}
