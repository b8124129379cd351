/*
 * Command item labelled from the "gs_read_version" resource, whose command is the fixed string
 * "{G1064}", set identically by prepareCommand and refreshCommand.
 */
package com.evrovan.bluetooth.info;

import android.content.Context;

import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.bluetooth.setting.command.CommandItem;

public class ReadVersionInfo extends CommandItem {

	public ReadVersionInfo(Context context) {
		super(context);
	}

	@Override
	protected void initLabel() {
		this.label = ResourceStrings.getString(context, "gs_read_version");
	}

	@Override
	public void prepareCommand() {
		this.command = "{G1064}";
	}

	@Override
	public void refreshCommand() {
		this.command = "{G1064}";
	}

}
