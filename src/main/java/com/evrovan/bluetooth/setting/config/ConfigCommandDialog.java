/*
 * Starts a read of a setting's value and lets the task open the form once the answer arrives.
 */
package com.evrovan.bluetooth.setting.config;

import android.content.Context;

import com.evrovan.bluetooth.config.CommandReadTask;
import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.setting.form.FormBuilder;

/**
 * Reads a setting's current value from the scanner; its form opens when the answer is in.
 */
public class ConfigCommandDialog {
	private Context context;
	private FormBuilder form;

	public ConfigCommandDialog(Context context, FormBuilder form) {
		this.context = context;
		this.form = form;
	}

	public void show(ConfigCommand command) {
		// The task is not stored here. Its constructor registers it as the data listener and sends
		// the query, and that registration is what keeps it alive.
		new CommandReadTask(context, form, command);
	}
}
