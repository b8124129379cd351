/*
 * Listener for a long press on a single character of a scroll list. It opens the character
 * settings dialog and, through the callback, either replaces that character or removes it.
 */
package com.evrovan.bluetooth.setting.form.input;

import com.evrovan.bluetooth.config.command.ascii.AsciiTable;
import com.evrovan.bluetooth.dialog.CharacterSettingsDialog;
import com.evrovan.bluetooth.setting.form.input.listener.LongPressListener;
import com.evrovan.bluetooth.setup.ui.widget.callback.CharacterCallback;

/**
 * A long press on one character of the list offers to delete it or to enter it by its ASCII code.
 */
class ItemLongClickListener implements LongPressListener, CharacterCallback {
	final ScrollList owner;
	final SelectItem item;

	ItemLongClickListener(ScrollList owner, SelectItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onLongPress() {
		// The dialog is created with the list's context and reports back to this listener.
		CharacterSettingsDialog dialog = new CharacterSettingsDialog(owner.context);
		dialog.setCallback(this);
		dialog.show();
	}

	@Override
	public void onUserDefinedCharacter(String character, int code) {
		// Stores the character and its ASCII name, then shows the name on the item's button, so
		// the value and the button text stay in step.
		item.value = character;
		item.defaultValue = AsciiTable.toAsciiNames(character);
		item.button.setText(item.defaultValue);
	}

	@Override
	public void onDeleteCharacter() {
		// The item is removed from both the children list and the layout, so the data and the
		// screen stay in step.
		owner.children.remove(item);
		owner.itemsLayout.removeView(item.getView());
	}
}
