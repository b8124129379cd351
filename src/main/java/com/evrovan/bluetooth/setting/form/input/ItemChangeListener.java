/*
 * Listener that rebuilds the scroll list's value whenever one of its characters changes.
 */
package com.evrovan.bluetooth.setting.form.input;

import com.evrovan.bluetooth.setting.form.input.listener.ChangeListener;

/**
 * Keeps the list's value in step when one of its characters is changed.
 */
class ItemChangeListener implements ChangeListener {
	final ScrollList owner;

	ItemChangeListener(ScrollList owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(String value, String label) {
		// The arguments are ignored. The whole value is rebuilt from all the children.
		owner.value = owner.getValue();
	}
}
