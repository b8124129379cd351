/*
 * Information item whose label and command are both fixed to "{G105}". Both command sets give the
 * same command.
 */
package com.evrovan.bluetooth.setup.config.info;

import android.content.Context;

import com.evrovan.bluetooth.setting.command.CommandItem;

/**
 * Information item 105; the code names no text or command for it, so it queries "{G105}", the
 * item's own code, and that is also its label.
 */
public class InfoItem105 extends CommandItem {

	public InfoItem105(Context context) {
		super(context);
	}

	@Override
	protected void initLabel() {
		this.label = "{G105}";
	}

	@Override
	public void prepareCommand() {
		// Same as refreshCommand, so getCommand returns "{G105}" in every mode.
		this.command = "{G105}";
	}

	@Override
	public void refreshCommand() {
		this.command = "{G105}";
	}
}
