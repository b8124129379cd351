/*
 * Option item whose title and command are both fixed to "{G14}".
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

/**
 * Option 14; the code names no text for it, so its title is its command. Its command is "{G14}",
 * the option's own code.
 */
public class OptionItem14 extends ConfigBase {

	public OptionItem14(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = "{G14}";
	}

	@Override
	public void setupDefault() {
		command = "{G14}";
	}

	@Override
	public void setupAlternate() {
		// Same as the default, so the device mode does not change the command sent.
		command = "{G14}";
	}
}
