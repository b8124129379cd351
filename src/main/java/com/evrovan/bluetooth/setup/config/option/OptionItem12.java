/*
 * Option item whose title and command are both fixed to "{G12}".
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

/**
 * Option 12; the code names no text for it, so its title is its command. Its command is "{G12}",
 * the option's own code.
 */
public class OptionItem12 extends ConfigBase {

	public OptionItem12(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = "{G12}";
	}

	@Override
	public void setupDefault() {
		command = "{G12}";
	}

	@Override
	public void setupAlternate() {
		// Same as the default, so the device mode does not change the command sent.
		command = "{G12}";
	}
}
