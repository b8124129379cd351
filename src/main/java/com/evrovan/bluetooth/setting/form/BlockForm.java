/*
 * A form for a single control, built by size and handed straight to the form's result handling.
 */
package com.evrovan.bluetooth.setting.form;

import android.content.Context;

/**
 * Runs one item, picked by its code, from the factory of the given level.
 */
public class BlockForm extends FormBuilder {

	public BlockForm(Context context, int level) {
		super(context, level);
	}

	public void createControl(int size) {
		onResult(control.create(size));
	}
}
