/*
 * Runs one read of a setting. The constructor installs the task as the data listener before
 * sending the query, so no part of the reply can arrive unheard. Each piece is then posted to the
 * ResponseHandler for processing on its looper.
 */
package com.evrovan.bluetooth.config;

import android.content.Context;

import com.evrovan.bluetooth.setting.form.FormBuilder;
import com.evrovan.communal.listener.DataListener;

/**
 * Reads a setting's current value: sends its query and hands the reply, piece by piece, to a
 * ResponseHandler, which then opens the setting's form.
 */
public class CommandReadTask extends ConfigTask implements DataListener {
	private ResponseHandler handler;

	public CommandReadTask(Context context, FormBuilder builder,
			ConfigCommand command) {
		super(context, builder);
		handler = new ResponseHandler(this, context, command);
		connection.getEventHandler().setDataListener(this);
		sendCommand(command.getQuery());
	}

	@Override
	public void handle(String data) {
		// Posts rather than handles directly, so parsing runs on the handler's looper and not on
		// the caller's thread.
		handler.obtainMessage(0, data).sendToTarget();
	}
}
