/*
 * Configuration item for the preamble. Both modes use the template "{G2042//}{G1026}" and the
 * query "{G2042?}". applyValue adds two conditions in order, a state and a character, which
 * getCommand places in the two slash slots.
 */
package com.evrovan.bluetooth.config.command;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.config.command.param.ConditionParam;
import com.evrovan.bluetooth.config.command.param.PreambleParam;
import com.evrovan.bluetooth.util.ResourceStrings;

public class PreambleCommand extends ConfigCommand {
	public PreambleCommand(Context context) {
		super(context);
	}

	@Override
	public void applyValue(String string) {
		String[] tmpCmd;
		String tmpValue;
		
		// Example: "{G2042/1/STX" yields state "1" and character "STX". Because split drops
		// trailing empties, "{G2042//" falls back to state "1" and character "".
		tmpCmd = string.split("/");
		
		// preamble setting state
		tmpValue = (tmpCmd.length > 1) ? tmpCmd[1] : "1";
		super.addCondition(new ConditionParam(tmpValue, ResourceStrings.getString(this.context,"gs_condition_state")));

		// preamble character
		tmpValue = (tmpCmd.length > 2) ? tmpCmd[2] : "";
		// The reply part is passed first and the localized label second, the same order as the
		// state condition.
		super.addCondition(new PreambleParam(tmpValue, ResourceStrings.getString(this.context,"gs_condition_preamblecharacter")));
	}
	
	@Override
	protected void initTitle() {
		this.title = ResourceStrings.getString(this.context, "gs_set_preamblecharacter");
	}
	
	@Override
	public void setupDefault() {
		command = "{G2042//}{G1026}";
		query = "{G2042?}";
	}
	
	@Override
	public void setupAlternate() {
		command = "{G2042//}{G1026}";
		query = "{G2042?}";
	}
}
