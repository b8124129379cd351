/*
 * Input that lets the user pick several choices by name through a dialog opened from a button.
 * showChoiceDialog lists each choice's element 1 and pre-checks those named in defaultValue,
 * MultiChoiceListener keeps selected in step with the checkboxes, and SubmitListener joins
 * selected into the button text, defaultValue and value.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evrovan.bluetooth.resource.ResourceStrings;

import java.util.ArrayList;

public class MultiChoice extends ChoiceInput {

	/**
	 * Names currently checked, in the order they were preselected or checked.
	 */
	ArrayList selected = new ArrayList();
	/**
	 * Field initializers run after the super constructor, so context is already set here.
	 */
	Button button = new Button(context);

	public MultiChoice(Context context) {
		super(context);
	}

	// 选中默认值对应的选项
	private boolean preselect(boolean[] checkItems) {
		// Splits on single spaces; e.g. defaultValue "X Y" with choice names [X, Z, Y] checks rows
		// 0 and 2 and puts X then Y in selected.
		String[] preselect = defaultValue.split(" ");
		for (int i = 0; i < preselect.length; ++i) {
			for (int j = 0; j < choices.size(); ++j) {
				String asciiName = ((ArrayList)choices.get(j)).get(1).toString();
				if (preselect[i].equals(asciiName)) {
					checkItems[j] = true;
					selected.add(asciiName);
				}
			}
		}
		return false;
	}

	final void showChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		CharSequence options[] = new CharSequence[choices.size()];
		boolean[] checkItems = new boolean[choices.size()];
		for (int i = 0; i < choices.size(); ++i) {
			options[i] = ((ArrayList)choices.get(i)).get(1).toString();
		}
		preselect(checkItems);

		builder.setMultiChoiceItems(options, checkItems, new MultiChoiceListener(this));
		builder.setPositiveButton(ResourceStrings.get(context, "gs_submit"), new SubmitListener(this));
		builder.setNegativeButton(ResourceStrings.get(context, "gs_cancel"), new CancelListener(this));
		builder.create().show();
	}
	
	final String joinSelected() {
		String line = "";
		for (int i = 0; i < selected.size(); i++) {
			// Each name gets a trailing space and trim drops the last one, so [X, Y] yields "X Y".
			line += (String)selected.get(i) + " ";
		}

		return line.trim();
	}
	
	private void bindClick() {
		button.setOnClickListener(new ButtonClickListener(this));
	}

	@Override
	public View getView() {
		return button;
	}

	@Override
	public void render() {
		button.setText(defaultValue);
		bindClick();
	}
}
