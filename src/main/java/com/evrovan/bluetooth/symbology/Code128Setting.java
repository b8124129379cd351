/*
 * Describes the Code 128 symbology setting as a command and query, and turns a reply of two
 * slash-separated values into a state condition followed by an editable minimum-length field
 * limited to 0..32. Labels come from the string resources.
 */
package com.evrovan.bluetooth.symbology;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class Code128Setting extends ConfigCommand{

	public Code128Setting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_code128");
	}

	@Override
	public void applyValue(String value) {
		// No defaults are applied, so the reply must split into at least three parts, such as
		// "x/1/0", or values[2] throws ArrayIndexOutOfBoundsException.
		String[] values = value.split("/");
		super.addCondition(new ConditionParam(values[1],ResourceStrings.getString(context, "gs_condition_Code128State")));

		InputCondition ic = new InputCondition(values[2], ResourceStrings.getString(context, "gs_condition_Code128MinimumSymbolLength"));
		ic.setKeyListener(new NumberValidator());
		ic.setValidator(new RangeTextWatcher(0, 32));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		// The state 1 and minimum length 0 map to values[1] and values[2] in applyValue.
		this.command = "{G2375/1/0}{G1026}";
		this.query = "{G2375?}";
	}

	@Override
	public void setupAlternate() {
		this.command = "{G2375/1/0}{G1026}";
		this.query = "{G2375?}";
	}

}
