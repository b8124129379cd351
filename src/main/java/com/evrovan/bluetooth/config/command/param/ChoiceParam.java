/*
 * A list field whose items are pairs of value and label. The index and the current label go to the
 * base class.
 */
package com.evrovan.bluetooth.config.command.param;

import com.evrovan.bluetooth.setup.config.command.param.ListCondition;

import java.util.ArrayList;

/**
 * A field chosen from [value, label] pairs; the widget is picked by index and starts with the
 * current label.
 */
public class ChoiceParam extends BaseCondition implements ListCondition {
	private ArrayList items;

	public ChoiceParam(String value, String label, int index,
			String currentLabel, ArrayList items) {
		super(value, label, index, currentLabel);
		this.items = items;
	}

	@Override
	public ArrayList getItems() {
		// Returns the same list the constructor received, so later changes to that list show up
		// here.
		return items;
	}
}
