/*
 * Describes the Interleaved 2 of 5 symbology setting as a command and query, and turns the
 * slash-separated reply into four conditions. In order they are the state, the check-character
 * status, the check-character output, and an editable minimum length limited to 0..32. Labels come
 * from the string resources.
 */
package com.evrovan.bluetooth.symbology;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class Interleaved2of5Setting extends ConfigCommand{

	public Interleaved2of5Setting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_codei25");
	}

	@Override
	public void applyValue(String value) {
		// The reply must split into at least five parts, e.g. "x/1/0/0/0", because values[1] to
		// values[4] are read without defaults; fewer parts throw ArrayIndexOutOfBoundsException.
		String[] values = value.split("/");
		super.addCondition(new ConditionParam(values[1],ResourceStrings.getString(context, "gs_condition_Codei25State")));
		super.addCondition(new ConditionParam(values[2], ResourceStrings.getString(context, "gs_condition_Codei25CheckCharacterStatus")));
		super.addCondition(new ConditionParam(values[3], ResourceStrings.getString(context, "gs_condition_Codei25CheckCharacterOutputStatus")));

		// The fourth value is the minimum length, given a numeric key listener and a 0..32 range
		// watcher.
		InputCondition ic = new InputCondition(values[4], ResourceStrings.getString(context, "gs_condition_Codei25MinimumSymbolLength"));
		ic.setKeyListener(new NumberValidator());
		ic.setValidator(new RangeTextWatcher(0, 32));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		this.command = "{G2373/1/0/0/0/0}{G1026}";
		this.query = "{G2373?}";
	}

	@Override
	public void setupAlternate() {
		this.command = "{G2373/1/0/0/0/0}{G1026}";
		this.query = "{G2373?}";
	}

}
