/*
 * Option item whose title and command are both fixed to "{G11}".
 */
package com.evrovan.bluetooth.setup.config.option;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

/**
 * Option 11; the code names no text for it, so its title is its command. Its command is "{G11}",
 * the option's own code.
 */
public class OptionItem11 extends ConfigBase {

	public OptionItem11(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		this.title = "{G11}";
	}

	@Override
	public void setupDefault() {
		command = "{G11}";
	}

	@Override
	public void setupAlternate() {
		// Same as the default, so the device mode does not change the command sent.
		command = "{G11}";
	}
}
