/*
 * Describes the trigger-mode setting as a command and query, and turns the reply into a choice
 * among five labelled modes. applyMode supplies the labels and getModeValues the matching numbers
 * 0 to 4; both go to the choice condition together with the current label.
 */
package com.evrovan.bluetooth.settings;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ChoiceParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class TriggerModeSetting  extends ConfigCommand{

	public TriggerModeSetting(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(context, "gs_set_triggermode");
	}

	@Override
	public void applyValue(String value) {
		String[] values = value.split("/");
		// With no value after the slash the default "3" picks applyMode()[3], the
		// gs_triggermode_externaledge label, while "x/0" picks gs_triggermode_sequence.
		String v = values.length > 1 ? values[1] : "3";
		// mode values start at 0 and index the label array directly
		super.addCondition(new ChoiceParam(v, ResourceStrings.getString(context, "gs_condition_triggermode"), 5, applyMode()[Integer.valueOf(v)], pairUp(applyMode(), getModeValues())));
	}

	@Override
	public void setupDefault() {
		command = "{G2101/}{G1026}";
		query = "{G2101?}";
	}

	@Override
	public void setupAlternate() {
		command = "{G2101/}{G1026}";
		query = "{G2101?}";
	}

	/**
	 * Five labels in mode order, so a label's index equals its mode number, unlike OutputSetting,
	 * where the values start at 1.
	 */
	public String[] applyMode(){
		return new String[]{
				ResourceStrings.getString(context, "gs_triggermode_sequence"),
				ResourceStrings.getString(context, "gs_triggermode_sequence_oneoutput"),
				ResourceStrings.getString(context, "gs_triggermode_externamleave"),
				ResourceStrings.getString(context, "gs_triggermode_externaledge"),
                ResourceStrings.getString(context, "gs_triggermode_serialdata")
		};
	}

	/**
	 * Value n sits at index n, matching applyMode's label n.
	 */
	public String[] getModeValues(){
		return new String[]{"0","1","2","3","4"};
	}
}
