/*
 * Callback for a long press on an input.
 */
package com.evrovan.bluetooth.setting.form.input.listener;

/**
 * Told when an input is long-pressed.
 */
public interface LongPressListener {
	void onLongPress();
}
