/*
 * Describes the no-decode timeout setting as a command and query, and turns the slash-separated
 * reply into one editable number field. The field is bounded by a range watcher and a numeric key
 * listener, with its label read from resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class NoDecodeTimeoutSetting extends ConfigCommand{

	public NoDecodeTimeoutSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_NoDecodeTimeOut");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// A missing value, as in "x" or "x/", starts the field at "1", the lowest value the range
		// below allows.
		String v = values.length > 1 ? values[1] : "1";
		InputCondition ic = new InputCondition(v, ResourceStrings.getString(context, "gs_condition_NoDecodeTimeOut"));
		ic.setKeyListener(new NumberValidator());
		// The lower bound is 1, whereas every other numeric field in these settings starts at 0,
		// and the upper bound 4095 is the widest of them.
		ic.setValidator(new RangeTextWatcher(1, 4095));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		// This default command already carries the value 2 after the slash, whereas the query ends
		// in "?" with no value.
		command = "{G2121/2}{G1026}";
		query = "{G2121?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2121/2}{G1026}";
		query = "{G2121?}";
	}
}
