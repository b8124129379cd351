/*
 * Drop-down input over the choice list: rows show each choice's element 1, and value holds element
 * 0 of the row the spinner reports as selected.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class SpinnerInput extends ChoiceInput {

	Spinner spinner = new Spinner(context);

	public SpinnerInput(Context context) {
		super(context);
	}
	
	private void bindSelection() {
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
	}

	@Override
	public View getView() {
		return spinner;
	}

	@Override
	public void render() {
		bindSelection();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Becomes the last choice whose element 0 equals value; -1 leaves the spinner at its own
		// default position.
		int selected = -1;
		for (int i = 0; i < choices.size(); ++i) {
			String option = ((ArrayList)choices.get(i)).get(1).toString();
			String optionValue = ((ArrayList)choices.get(i)).get(0).toString();
			adapter.add(option);
			if (optionValue.equals(value))
				selected = i;
		}

		spinner.setAdapter(adapter);
		if (selected >= 0)
			spinner.setSelection(selected);
	}
}
