/*
 * Describes the volume setting as a command and query, and turns the slash-separated reply into
 * one editable number field. The field is limited by a numeric key listener and a 0..1000 range
 * watcher, and its label comes from resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class VolumeSetting extends ConfigCommand{

	public VolumeSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_Volume");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// A missing value, as in "x" or "x/", starts the field at "300", and "x/750" starts it at
		// "750".
		String v = values.length > 1 ? values[1] : "300";
		InputCondition ic = new InputCondition(v, ResourceStrings.getString(context, "gs_condition_Volume"));
		ic.setKeyListener(new NumberValidator());
		// Only the watcher receives the bounds, so the starting value read from the reply is not
		// range-checked here.
		ic.setValidator(new RangeTextWatcher(0, 1000));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		command = "{G2106/}{G1026}";
		query = "{G2106?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2106/}{G1026}";
		query = "{G2106?}";
	}
}
