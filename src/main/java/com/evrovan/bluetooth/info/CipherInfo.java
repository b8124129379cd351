/*
 * Command item labelled from the "gs_cipher" resource, whose command text is a token from
 * TokenGenerator.
 */
package com.evrovan.bluetooth.info;

import android.content.Context;

import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.bluetooth.setting.command.CommandItem;
import com.evrovan.communal.hash.TokenGenerator;

public class CipherInfo extends CommandItem {

	public CipherInfo(Context context) {
		super(context);
	}

	@Override
	protected void initLabel() {
		this.label = ResourceStrings.getString(context, "gs_cipher");
	}

	@Override
	public void prepareCommand() {
		TokenGenerator generator = new TokenGenerator(context);
		this.command = generator.createToken();
	}

	@Override
	public void refreshCommand() {
		// Refreshing builds a new generator and asks for another token instead of reusing the one
		// from prepareCommand.
		TokenGenerator generator = new TokenGenerator(context);
		this.command = generator.createToken();
	}

}
