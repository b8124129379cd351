/*
 * Option item whose title and command are both fixed to "{G13}".
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

/**
 * Option 13; the code names no text for it, so its title is its command. Its command is "{G13}",
 * the option's own code.
 */
public class OptionItem13 extends ConfigBase {

	public OptionItem13(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = "{G13}";
	}

	@Override
	public void setupDefault() {
		command = "{G13}";
	}

	@Override
	public void setupAlternate() {
		// Same as the default, so the device mode does not change the command sent.
		command = "{G13}";
	}
}
