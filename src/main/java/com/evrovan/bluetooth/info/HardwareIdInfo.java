/*
 * Command item labelled from the "gs_hardware_id" resource that sends the fixed command "{G1065}";
 * preparing and refreshing set the same text.
 */
package com.evrovan.bluetooth.info;

import android.content.Context;

import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.bluetooth.setting.command.CommandItem;

public class HardwareIdInfo extends CommandItem {

	public HardwareIdInfo(Context context) {
		super(context);
	}

	@Override
	protected void initLabel() {
		this.label = ResourceStrings.getString(context, "gs_hardware_id");
	}

	@Override
	public void prepareCommand() {
		this.command = "{G1065}";
	}

	@Override
	public void refreshCommand() {
		this.command = "{G1065}";
	}

}
