/*
 * Base for one scanner exchange over the FormBuilder's event handler. Construction at once shows a
 * progress dialog and schedules a ReadTimeoutTask. sendCommand puts {G1009} before each command
 * string. finish detaches the data and status listeners, sends {G1008} and cancels the dialog.
 */
package com.evrovan.bluetooth.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.evrovan.bluetooth.setting.form.FormBuilder;
import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.communal.listener.DataListener;
import com.evrovan.communal.listener.StatusListener;

import java.util.Timer;

public abstract class ConfigTask {
	protected Context context;
	protected FormBuilder connection;
	protected ProgressDialog progressDialog;
	protected String command = "";
	protected boolean finished = false;
	
	public ConfigTask(Context context, FormBuilder builder) {
		this.context = context;
		connection = builder;
		showProgress();
		startTimeout();
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage(ResourceStrings.getString(context,"gs_reading_scanner"));
		// A system alert window type lets the dialog appear above other windows, even when the
		// context is not an Activity.
		progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		progressDialog.show();
	}
	
	
	private void startTimeout(){
		// A new Timer runs ReadTimeoutTask once, 2000 ms after construction. The timer is not
		// kept, so nothing here cancels it.
		new Timer().schedule(new ReadTimeoutTask(this), 2000);
	}

	protected void finish(){
		// Both listeners are cleared before {G1008} goes out, so later incoming data no longer
		// reaches this task.
		connection.getEventHandler().setDataListener((DataListener) null);
		connection.getEventHandler().setStatusListener((StatusListener) null);
		
		connection.getEventHandler().sendString("{G1008}");
		progressDialog.cancel();
	}
		
	/**
	 * Each command is always preceded by its own {G1009} send, in that order.
	 */
	protected void sendCommand(String cmd) {
		connection.getEventHandler().sendString("{G1009}");
		connection.getEventHandler().sendString(cmd);
	}
}
