/*
 * Base class for read-only information items that query the scanner and show its answer.
 */
package com.evrovan.bluetooth.setting.config;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;

/**
 * An item whose command asks the scanner for information; the answer is read and shown, not
 * edited.
 */
public abstract class ConfigGroup extends ConfigBase {

	public ConfigGroup(Context context) {
		super(context);
	}
}
