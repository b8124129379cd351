/*
 * Callback for the two outcomes of the character dialog: a new character, or deletion.
 */
package com.evrovan.bluetooth.setup.ui.widget.callback;

/**
 * Told what the character settings dialog chose for one character.
 */
public interface CharacterCallback {
	void onUserDefinedCharacter(String character, int code);

	void onDeleteCharacter();
}
