/*
 * Describes the hibernate device setting as a command and query, and turns the slash-separated
 * reply into one editable number field. The field is limited by a key listener and a 0..240 range
 * watcher, and its label comes from resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class HibernateSetting extends ConfigCommand{

	public HibernateSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_hibernate");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// A reply such as "x" or "x/", with nothing after the slash, starts the field at "5",
		// while "x/30" starts it at "30".
		String v = values.length > 1 ? values[1] : "5";

		InputCondition ic = new InputCondition(v, ResourceStrings.getString(context, "gs_condition_hibernate"));
		ic.setKeyListener(new NumberValidator());
		// The range goes only to the field's watcher, so the starting value passed in above is not
		// checked here.
		ic.setValidator(new RangeTextWatcher(0, 240));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		command = "{G2105/}{G1026}";
		query = "{G2105?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2105/}{G1026}";
		query = "{G2105?}";
	}

}
