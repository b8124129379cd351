/*
 * Runs one query. The task is registered as the data listener before the query is sent, so the
 * answer is not missed. Every piece of the answer goes through the LineHandler.
 */
package com.evrovan.bluetooth.config;

import android.content.Context;

import com.evrovan.bluetooth.setting.form.FormBuilder;
import com.evrovan.communal.listener.DataListener;

/**
 * Sends a query and hands the scanner's answer, piece by piece, to a LineHandler on the caller's
 * looper.
 */
public class QueryTask extends ConfigTask implements DataListener {
	String query;
	private LineHandler handler;

	public QueryTask(Context context, FormBuilder builder, String query) {
		super(context, builder);
		this.query = query;
		handler = new LineHandler(this);
		connection.getEventHandler().setDataListener(this);
		sendCommand(query);
	}

	@Override
	public void handle(String data) {
		// Posting moves each piece onto the handler's looper in the order it arrived.
		handler.obtainMessage(0, data).sendToTarget();
	}
}
