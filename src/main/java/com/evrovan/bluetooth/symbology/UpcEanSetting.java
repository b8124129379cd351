/*
 * Describes the UPC/EAN symbology setting as a command and query, and turns a reply of eight
 * slash-separated values into eight conditions. Seven are state-style conditions for UPC-A, UPC-E,
 * EAN-8, EAN-13 and the supplementals, and the last is an editable symbol length limited to 0..32.
 * Labels come from resources, and conditions follow reply order.
 */
package com.evrovan.bluetooth.symbology;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.bluetooth.inputfilter.NumberValidator;
import com.evrovan.bluetooth.inputfilter.RangeTextWatcher;

public class UpcEanSetting extends ConfigCommand{

	public UpcEanSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_UPCEAN");
	}

	@Override
	public void applyValue(String value) {
		// No defaults: the reply must split into at least nine parts, or reading values[8] throws
		// ArrayIndexOutOfBoundsException. With "x/1/1/1/1/0/0/0/0", the four symbology states read
		// "1", the three supplemental statuses read "0", and the length reads "0".
		String[] values = value.split("/");
		super.addCondition(new ConditionParam(values[1],ResourceStrings.getString(context, "gs_condition_UPCAState")));
		super.addCondition(new ConditionParam(values[2], ResourceStrings.getString(context, "gs_condition_UPCEState")));
		super.addCondition(new ConditionParam(values[3], ResourceStrings.getString(context, "gs_condition_EAN8State")));
		super.addCondition(new ConditionParam(values[4], ResourceStrings.getString(context, "gs_condition_EAN13State")));
		super.addCondition(new ConditionParam(values[5], ResourceStrings.getString(context, "gs_condition_UPCEANSupplementalStatus")));
		super.addCondition(new ConditionParam(values[6], ResourceStrings.getString(context, "gs_condition_UPCEANSupplemental2Status")));
		super.addCondition(new ConditionParam(values[7], ResourceStrings.getString(context, "gs_condition_UPCEANSupplemental5Status")));

		// The eighth value is the symbol length and is the only field with a key listener and
		// range watcher.
		InputCondition ic = new InputCondition(values[8], ResourceStrings.getString(context, "gs_condition_UPCEANSymbolLength"));
		ic.setKeyListener(new NumberValidator());
		ic.setValidator(new RangeTextWatcher(0, 32));
		super.addCondition(ic);
	}

	@Override
	public void setupDefault() {
		// Eight values after the tag, matching values[1] to values[8] read in applyValue, in the
		// same order.
		this.command = "{G2390/1/1/1/1/0/0/0/0}{G1026}";
		this.query = "{G2390?}";
	}

	@Override
	public void setupAlternate() {
		this.command = "{G2390/1/1/1/1/0/0/0/0}{G1026}";
		this.query = "{G2390?}";
	}

}
