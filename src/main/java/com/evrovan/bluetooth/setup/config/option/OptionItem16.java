/*
 * Option item with a fixed command whose title comes from the app's resources.
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.util.ResourceStrings;

/**
 * Switches the scanner to fast charging, sent while the handheld's battery is low. Its command is
 * "{G16}", the option's own code.
 */
public class OptionItem16 extends ConfigBase {

	public OptionItem16(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		// Looked up by name, so the title is null when the app has no "gs_usb_charge_fast" string.
		this.title = ResourceStrings.getString(context, "gs_usb_charge_fast");
	}

	@Override
	public void setupDefault() {
		command = "{G16}";
	}

	@Override
	public void setupAlternate() {
		// Both command sets send the same command.
		command = "{G16}";
	}
}
