/*
 * A text watcher that is also given the field it watches, so it can change that field's text.
 */
package com.evrovan.bluetooth.setting.form.input.inputfilter;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a text field's changes and may correct its text, so it needs the field itself.
 */
public interface FilterWatcher extends TextWatcher {
	void setEditText(EditText editText);
}
