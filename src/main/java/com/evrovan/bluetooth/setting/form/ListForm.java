/*
 * Form that shows every item from its factory in one list dialog; build creates the items, copies
 * them into items, then opens ItemDialog.
 */
package com.evrovan.bluetooth.setting.form;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

import java.util.ArrayList;

public class ListForm extends FormBuilder {

	protected ArrayList items = new ArrayList();
	
	/**
	 * title and multiSelect are read by ItemDialog when it builds the list, so set them before
	 * build.
	 */
	String title;
	boolean multiSelect;

	public ListForm(Context context, int theme) {
		super(context, theme);
	}

	// show the collected items in a dialog
	private void showItems() {
		ItemDialog builder = new ItemDialog(this, context);
		builder.show();
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setMultiSelect(boolean isMultiSelect) {
		this.multiSelect = isMultiSelect;
	}

	public void build() {
		this.control.createAll();

		for (ConfigBase item : (ArrayList<ConfigBase>) this.control.getItems()) {
			this.items.add(item);
		}

		showItems();
	}
}
