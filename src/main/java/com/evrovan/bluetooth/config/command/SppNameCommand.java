/*
 * Configuration item for the SPP Bluetooth name. Both modes set the template "{G1070/}{G1026}" and
 * the query "{G1070?}". applyValue wraps the name from a reply in a single text-input condition.
 */
package com.evrovan.bluetooth.config.command;

import android.content.Context;

import com.evrovan.bluetooth.inputfilter.MaxLengthTextWatcher;
import com.evrovan.bluetooth.config.form.view.inputfilter.NameKeyListener;
import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.InputCondition;
import com.evrovan.bluetooth.util.ResourceStrings;

public class SppNameCommand extends ConfigCommand {
	public SppNameCommand(Context context) {
		super(context);
	}

	@Override
	public void applyValue(String string) {
		String[] tmpCmd;
		String tmpValue;
		
		// Example: "{G1070/Reader" gives "Reader". A reply without a slash gives "". For
		// "{G1070/a/b" only "a" is used.
		tmpCmd = string.split("/");
		
		tmpValue = (tmpCmd.length > 1) ? tmpCmd[1] : "";
		
		// The reply text is the condition's name, which getCommand writes between the slash and
		// the closing brace, and the label is its value.
		InputCondition condition = new InputCondition(tmpValue,ResourceStrings.getString(this.context,"gs_condition_bluetoothname"));
		condition.setKeyListener(new NameKeyListener());
		// Typed keys are filtered by NameKeyListener, and the text is watched by a
		// MaxLengthTextWatcher constructed with 0 and 100.
		condition.setValidator(new MaxLengthTextWatcher(0, 100));
	
		super.addCondition(condition);
	}
	
	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(this.context, "gs_set_sppbluetoothname");
	}
	
	@Override
	public void setupDefault() {
		command = "{G1070/}{G1026}";
		query = "{G1070?}";
	}
	
	@Override
	public void setupAlternate() {
		command = "{G1070/}{G1026}";
		query = "{G1070?}";
	}
}
