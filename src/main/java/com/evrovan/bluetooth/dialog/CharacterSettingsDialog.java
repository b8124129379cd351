/*
 * Shows a two-item list, delete character and user-defined character, and routes the choice
 * through CharacterSettingsClickListener to the CharacterCallback set here.
 */
package com.evrovan.bluetooth.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.bluetooth.setup.ui.widget.callback.CharacterCallback;
import com.evrovan.bluetooth.util.ResourceStrings;

public class CharacterSettingsDialog extends BaseDialog {
    /**
     * Read by the click listener and by the ASCII submit listener when the user acts; while it is
     * null, both choices end without effect.
     */
    CharacterCallback callback;


    public CharacterSettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        // Array order fixes the positions the click listener tests: 0 is delete and 1 is
        // user-defined.
        final String[] chars = { ResourceStrings.getString(context, "gs_delete_character"),
                ResourceStrings.getString(context, "gs_userdefined_character") };
        builder.setTitle(ResourceStrings.getString(context, "gs_character_settings"));
        builder.setItems(chars, new CharacterSettingsClickListener(this));
    }

    public void setCallback(CharacterCallback callback) {
        this.callback = callback;
    }
}
