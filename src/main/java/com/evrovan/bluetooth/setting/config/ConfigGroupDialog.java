/*
 * Sends an item's query and shows the first line of the answer in a message dialog under the
 * item's title.
 */
package com.evrovan.bluetooth.setting.config;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.config.QueryTask;
import com.evrovan.bluetooth.dialog.MessageDialog;
import com.evrovan.bluetooth.setting.form.FormBuilder;
import com.evrovan.communal.listener.ResultListener;

/**
 * Sends an item's query and shows the scanner's answer under the item's title.
 */
public class ConfigGroupDialog implements ResultListener {
	private Context context;
	private FormBuilder form;
	private String title;

	public ConfigGroupDialog(Context context, FormBuilder form) {
		this.context = context;
		this.form = form;
	}

	public void show(ConfigBase item) {
		// The title is saved because the item itself is not kept until onResult.
		title = item.getTitle();
		// Set before the query goes out, so the first answer line reaches this dialog.
		form.getEventHandler().resultListener = this;
		new QueryTask(context, form, item.getCommand());
	}

	@Override
	public void onResult(String query, String result) {
		// For example, title "Version" and result "1.2" appear on two lines. The query argument is
		// not used.
		new MessageDialog(context, title + "\n" + result).show();
	}
}
