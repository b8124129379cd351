/*
 * Base class for inputs that offer choices, each a pair of value and label.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;

import com.evrovan.bluetooth.setup.ui.widget.ListInput;

import java.util.ArrayList;

/**
 * An input over choices, each the list [value, label].
 */
public abstract class ChoiceInput extends BaseInput implements ListInput {

	/**
	 * Starts out empty, so the list is never null before setItems.
	 */
	protected ArrayList choices = new ArrayList();

	public ChoiceInput(Context context) {
		super(context);
	}

	public void setChoices(ArrayList choices) {
		// Keeps the caller's list itself, not a copy.
		this.choices = choices;
	}

	@Override
	public void setItems(ArrayList items) {
		setChoices(items);
	}
}
