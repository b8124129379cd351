/*
 * Free text input on an EditText: render puts defaultValue in the field, and getValue reads the
 * field's current text, not the stored value.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.content.Context;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;

import com.evrovan.bluetooth.setting.form.input.inputfilter.FilterWatcher;

public class TextInput extends BaseInput {

	private EditText editText = new EditText(context);

	public TextInput(Context context) {
		super(context);
	}

	@Override
	public String getValue() {
		return editText.getText().toString();
	}
	
	/**
	 * The key listener limits which keys are accepted; the watcher receives the field and is then
	 * registered for its text changes.
	 */
	public void setKeyFilter(NumberKeyListener filter, FilterWatcher watcher) {
		editText.setKeyListener(filter);
		watcher.setEditText(editText);
		editText.addTextChangedListener(watcher);
	}

	@Override
	public View getView() {
		return editText;
	}

	@Override
	public void render() {
		editText.setText(defaultValue);
	}
}
