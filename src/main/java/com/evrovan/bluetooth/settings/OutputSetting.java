/*
 * Describes the output-port setting as a command and query, and turns the reply into a choice
 * among four labelled outputs. applyMode supplies labels and getOutputValues the matching numbers
 * 1 to 4, and both are passed together to the choice condition.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ChoiceParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class OutputSetting  extends ConfigCommand{

	public OutputSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_output");
	}

	@Override
	public void applyValue(String value) {
		// A null reply is skipped, so no condition is added at all.
		if (value != null) {
			String[] values = value.split("/");
			// With no value the default "1" selects applyMode()[0], the gs_output_serialport
			// label. "x/3" gives index 2, the gs_output_bluetooth label.
			String v = values.length > 1 ? values[1] : "1";
			// output values start at 1, the label array at 0
			super.addCondition(new ChoiceParam(v, ResourceStrings.getString(context, "gs_condition_output"), 5, applyMode()[Integer.valueOf(v) - 1], pairUp(applyMode(), getOutputValues())));
		}
	}

	@Override
	public void setupDefault() {
		command = "{G2104/}{G1026}";
		query = "{G2104?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2104/}{G1026}";
		query = "{G2104?}";
	}

	/**
	 * Builds a fresh label array from resources on every call; position i is the label for output
	 * value i+1.
	 */
	public String[] applyMode(){
		return new String[]{
				ResourceStrings.getString(context, "gs_output_serialport"),
				ResourceStrings.getString(context, "gs_output_usb"),
				ResourceStrings.getString(context, "gs_output_bluetooth"),
				ResourceStrings.getString(context, "gs_output_usb1")
		};
	}

	/**
	 * Same length and order as applyMode, so the two arrays line up element by element when
	 * paired.
	 */
	public String[] getOutputValues(){
		return new String[]{"1","2","3","4"};
	}
}
