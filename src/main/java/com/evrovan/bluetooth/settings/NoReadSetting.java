/*
 * Describes the no-read setting as a command and query, and turns the slash-separated reply into
 * two conditions: a state, and a preamble character field. Both are added in the same order as
 * their values appear in the reply.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.PreambleParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class NoReadSetting extends ConfigCommand{

	public NoReadSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_noread");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// values[1] holds the state and defaults to "0" when it is absent.
		String v = values.length > 1 ? values[1] : "0";
		super.addCondition(new ConditionParam(v, ResourceStrings.getString(context, "gs_condition_state")));

		// Split drops trailing empty strings, so "x/1/" has length 2 and pre is "", while "x/1/A"
		// gives "A".
		String pre = values.length > 2 ? values[2] : "";
		addCondition(new PreambleParam(pre, ResourceStrings.getString(context, "gs_condition_preamblecharacter")));
	}

	@Override
	public void setupDefault() {
		// The template has two slashes, one per condition that applyValue adds.
		command = "{G2615//}{G1026}";
		query = "{G2615?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2615//}{G1026}";
		query = "{G2615?}";
	}

}
