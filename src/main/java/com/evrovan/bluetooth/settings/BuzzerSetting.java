/*
 * Describes one device setting as a command string plus a query string, and turns the
 * slash-separated reply into a single state condition whose label comes from the string resources.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class BuzzerSetting extends ConfigCommand{

	public BuzzerSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_buzzer");
	}

	@Override
	public void applyValue(String value) {
		// String.split drops trailing empty strings, so "x/" gives only ["x"] and the state falls
		// back to "1", while "x/0" gives "0".
		String[] values = value.split("/");
		String v = values.length > 1 ? values[1] : "1";
		super.addCondition(new ConditionParam(v, ResourceStrings.getString(context, "gs_condition_state")));
	}

	@Override
	public void setupDefault() {
		command = "{G2351/}{G1026}";
		query = "{G2351?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2351/}{G1026}";
		query = "{G2351?}";
	}
}
