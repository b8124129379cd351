/*
 * Keeps the number in an EditText within a range by rewriting any out-of-range entry to the nearer
 * bound after each change.
 */
package com.evrovan.bluetooth.inputfilter;

import android.text.Editable;
import android.widget.EditText;

public class RangeTextWatcher implements EditTextWatcher {
	private EditText editText;
	private int minValue = 0;
	private int maxValue = 0;
	
	@Override
	public void setEditText(EditText editText) {
		this.editText = editText;
	}
	
	/**
	 * With this constructor, setEditText must be called before any text change, since
	 * afterTextChanged writes back through editText.
	 */
	public RangeTextWatcher(int minValue, int maxValue){
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	public RangeTextWatcher(EditText editText, int minValue, int maxValue){
		this.editText = editText;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Empty text counts as 0, which lies inside a range starting at 0 and is left as typed.
		int value = (s.toString().equals("") || (s.toString()==null))? 0 : Integer.valueOf(s.toString());
		// clamp the entered number into the allowed range
		if((value>maxValue) || (value<minValue)){
			// With a range of 0 to 127, typing 200 becomes 127; setTextKeepState fires this
			// watcher again, but the new value is in range, so nothing more happens.
			value = (value>maxValue)?maxValue:minValue;
			editText.setTextKeepState(String.valueOf(value));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
