package com.evrovan.bluetooth.inputfilter;

import android.text.Editable;
import android.widget.EditText;

/**
 * Removes the last typed characters when the text before the change is already longer than
 * maxLength2.
 */
public class MaxLengthTextWatcher implements EditTextWatcher {
	private EditText editText;
	private int maxLength = 0;
	private int maxLength2 = 0;
	private CharSequence s;
	private int index_start = 0;
	private int index_end = 0;

	@Override
	public void setEditText(EditText editText) {
		this.editText = editText;
	}
	
	public MaxLengthTextWatcher(int maxLength, int maxLength2){
		this.maxLength = maxLength;
		this.maxLength2 = maxLength2;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The cursor is read first because the deletion below is relative to it.
		index_start = editText.getSelectionStart();
	    index_end = editText.getSelectionEnd();
	    
		// remove the characters just typed when the text is too long
		if(s.length()>maxLength2){
			// Deletes the characters just before the cursor that go beyond maxLength2, at least one;
			// for example a cursor at 5 with one extra character deletes index 4.
			int excess = Math.max(1, editable.length() - maxLength2);
			int from = Math.max(0, index_start - excess);
			editable.delete(from, index_end);
			int tempSelection = from;
			// The text is set again and the cursor restored so it stays where the user was typing.
			editText.setText(editable);
			editText.setSelection(tempSelection);
		}
		if(s.length()>maxLength)
		{
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Keeps the text from before the change; the length check in afterTextChanged uses it.
		this.s = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
