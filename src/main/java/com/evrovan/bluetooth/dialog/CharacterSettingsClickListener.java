/*
 * Dispatches a tap in the character settings list by the position of the tapped item.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;

class CharacterSettingsClickListener implements DialogInterface.OnClickListener {
    final CharacterSettingsDialog owner;

    CharacterSettingsClickListener(CharacterSettingsDialog owner)
    {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        // Position 1 is the user-defined entry and opens the ASCII code dialog; position 0 is
        // delete and goes straight to the callback, if one is set.
        if (which==1) {
            new AsciiInputDialog(this, this.owner.context).show();
        }
        else if (which==0) {
            if (owner.callback != null)
                owner.callback.onDeleteCharacter();
        }
    }
}
