/*
 * Information item whose label and command are both fixed to "{G103}". Both command sets give the
 * same command.
 */
package com.evrovan.bluetooth.setup.config.info;

import android.content.Context;

import com.evrovan.bluetooth.setting.command.CommandItem;

/**
 * Information item 103; the code names no text or command for it, so it queries "{G103}", the
 * item's own code, and that is also its label.
 */
public class InfoItem103 extends CommandItem {

	public InfoItem103(Context context) {
		super(context);
	}

	@Override
	protected void initLabel() {
		this.label = "{G103}";
	}

	@Override
	public void prepareCommand() {
		// Same as refreshCommand, so getCommand returns "{G103}" in every mode.
		this.command = "{G103}";
	}

	@Override
	public void refreshCommand() {
		this.command = "{G103}";
	}
}
