/*
 * Callback that receives the new value and label of a choice.
 */
package com.evrovan.bluetooth.setting.form.input.listener;

/**
 * Told when a choice input has taken a new value.
 */
public interface ChangeListener {
	void onChanged(String value, String label);
}
