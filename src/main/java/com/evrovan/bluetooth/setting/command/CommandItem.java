/*
 * Base for items whose command is computed. The title is taken from initLabel while the super
 * constructor runs. getCommand rebuilds the command before every read.
 */
package com.evrovan.bluetooth.setting.command;

import android.content.Context;

import com.evrovan.bluetooth.setting.config.ConfigGroup;

/**
 * An information item: its label is the title, and its command is rebuilt each time it is read.
 */
public abstract class CommandItem extends ConfigGroup {
	// No initializer: initLabel sets it from the super constructor.
	protected String label;

	public CommandItem(Context context) {
		super(context);
	}

	@Override
	protected void initTitle() {
		// Runs from the super constructor, so label is set before title copies it.
		initLabel();
		title = label;
	}

	@Override
	public void setupDefault() {
		// Both command sets go through prepareCommand, so the device mode does not change the
		// command.
		prepareCommand();
	}

	@Override
	public void setupAlternate() {
		prepareCommand();
	}

	@Override
	public String getCommand() {
		// Called on every read, so a subclass can build the command from current state.
		refreshCommand();
		return command;
	}

	protected abstract void initLabel();

	public abstract void prepareCommand();

	public abstract void refreshCommand();
}
