/*
 * Passes a long press on a SelectItem button to its LongPressListener, if one is set.
 */
package com.evrovan.bluetooth.setting.form.input;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
	final SelectItem owner;

	LongClickListener(SelectItem owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		if (owner.longClickListener != null)
			owner.longClickListener.onLongPress();

		// false reports the long press as not consumed.
		return false;
	}
}
