/*
 * Option item with a fixed command whose title comes from the app's resources.
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.util.ResourceStrings;

/**
 * Switches the scanner back to normal charging. Its command is "{G17}", the option's own code.
 */
public class OptionItem17 extends ConfigBase {

	public OptionItem17(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		// Looked up by name, so the title is null when the app has no "gs_usb_charge_normal"
		// string.
		this.title = ResourceStrings.getString(context, "gs_usb_charge_normal");
	}

	@Override
	public void setupDefault() {
		command = "{G17}";
	}

	@Override
	public void setupAlternate() {
		// Both command sets send the same command.
		command = "{G17}";
	}
}
