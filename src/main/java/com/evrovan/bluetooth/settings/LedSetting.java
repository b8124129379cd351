/*
 * Describes the LED device setting as a command and query, and turns the slash-separated reply
 * into a single state condition labelled from the string resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class LedSetting extends ConfigCommand{

	public LedSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_led");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// Because split drops trailing empty strings, "x/" yields length 1 and the state defaults
		// to "1", while "x/0" yields "0".
		String v = values.length > 1 ? values[1] : "1";
		super.addCondition(new ConditionParam(v, ResourceStrings.getString(context, "gs_condition_state")));
	}

	@Override
	public void setupDefault() {
		command = "{G2404/}{G1026}";
		query = "{G2404?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2404/}{G1026}";
		query = "{G2404?}";
	}
}
