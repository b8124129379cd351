/*
 * Describes the Codabar symbology setting as a command and query, and turns a reply of five
 * slash-separated values into five conditions. Four are state-style conditions and the third is an
 * editable minimum length. Each condition takes its value from a fixed position after the first
 * slash and its label from resources, and they are added in reply order.
 */
package com.evrovan.bluetooth.symbology;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class CodabarSetting extends ConfigCommand{

	public CodabarSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_codeCodabar");
	}

	@Override
	public void applyValue(String value) {
		// No defaults here: the reply needs at least six parts, e.g. "x/1/0/0/0/0", or reading
		// values[5] throws ArrayIndexOutOfBoundsException, and trailing empty fields are dropped
		// by split, so they count as missing.
		String[] values = value.split("/");
		super.addCondition(new ConditionParam(values[1],ResourceStrings.getString(context, "gs_condition_CodeCodabarState")));
		super.addCondition(new ConditionParam(values[2], ResourceStrings.getString(context, "gs_condition_CodeCodabarStartandStopOutputStatus")));

		// The third value is the minimum length, limited to 0..32 by the watcher.
		InputCondition ic = new InputCondition(values[3], ResourceStrings.getString(context, "gs_condition_CodeCodabarMinimumSymbolLength"));
		ic.setKeyListener(new NumberValidator());
		ic.setValidator(new RangeTextWatcher(0, 32));
		super.addCondition(ic);

		super.addCondition(new ConditionParam(values[4], ResourceStrings.getString(context, "gs_condition_CodeCodabarCheckCharacterOutputStatus")));
		super.addCondition(new ConditionParam(values[5], ResourceStrings.getString(context, "gs_condition_Code39FullASCIISet")));
	}

	@Override
	public void setupDefault() {
		// Five values follow the tag, one for each condition built in applyValue, in the same
		// order.
		this.command = "{G2372/1/0/0/0/0}{G1026}";
		this.query = "{G2372?}";
	}

	@Override
	public void setupAlternate() {
		this.command = "{G2372/1/0/0/0/0}{G1026}";
		this.query = "{G2372?}";
	}

}
