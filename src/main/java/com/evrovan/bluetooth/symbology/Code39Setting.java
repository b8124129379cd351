/*
 * Describes the Code 39 symbology setting as a command and query, and turns a reply of five
 * slash-separated values into five conditions. In order they are the state, the check-character
 * status, the check-character output, an editable minimum length limited to 0..32, and full ASCII.
 * Labels come from resources.
 */
package com.evrovan.bluetooth.symbology;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class Code39Setting extends ConfigCommand{

	public Code39Setting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_code39");
	}

	@Override
	public void applyValue(String value) {
		// The reply must split into at least six parts, e.g. "x/1/0/0/0/0", or reading values[5]
		// throws ArrayIndexOutOfBoundsException, and no default is substituted for a missing
		// field.
		String[] values = value.split("/");
		super.addCondition(new ConditionParam(values[1],ResourceStrings.getString(context, "gs_condition_Code39State")));
		super.addCondition(new ConditionParam(values[2], ResourceStrings.getString(context, "gs_condition_Code39CheckCharacterStatus")));
		super.addCondition(new ConditionParam(values[3], ResourceStrings.getString(context, "gs_condition_Code39CheckCharacterOutputStatus")));

		// The fourth value is the minimum length, and it is the only field with a key listener and
		// range watcher.
		InputCondition ic = new InputCondition(values[4], ResourceStrings.getString(context, "gs_condition_Code39MinimumSymbolLength"));
		ic.setKeyListener(new NumberValidator());
		ic.setValidator(new RangeTextWatcher(0, 32));
		super.addCondition(ic);

		super.addCondition(new ConditionParam(values[5], ResourceStrings.getString(context, "gs_condition_Code39FullASCIISet")));
	}

	@Override
	public void setupDefault() {
		// Five values after the tag, in the same order applyValue reads values[1] to values[5].
		this.command = "{G2371/1/0/0/0/0}{G1026}";
		this.query = "{G2371?}";
	}

	@Override
	public void setupAlternate() {
		this.command = "{G2371/1/0/0/0/0}{G1026}";
		this.query = "{G2371?}";
	}

}
