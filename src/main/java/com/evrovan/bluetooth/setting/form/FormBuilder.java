/*
 * Base for setting forms: picks an item factory by theme and turns a chosen config item into
 * either a value dialog or a command sent over the current link. The factory in control supplies
 * the items subclasses display; onResult is the path a chosen item takes, and for plain items it
 * depends on the EventDispatcher given through setEventHandler.
 */
package com.evrovan.bluetooth.setting.form;

import android.content.Context;

import com.evrovan.bluetooth.config.ConfigBase;
import com.evrovan.bluetooth.config.ConfigCommand;
import com.evrovan.bluetooth.setting.config.ConfigCommandDialog;
import com.evrovan.bluetooth.setting.config.ConfigGroup;
import com.evrovan.bluetooth.setting.config.ConfigGroupDialog;
import com.evrovan.bluetooth.factory.ItemFactory;
import com.evrovan.bluetooth.factory.MainItemFactory;
import com.evrovan.bluetooth.factory.SecondaryItemFactory;
import com.evrovan.bluetooth.factory.TertiaryItemFactory;

public class FormBuilder {

	protected ItemFactory control;
	protected Context context;

	private EventDispatcher eventHandler;

	public FormBuilder(Context context, int theme) {
		this.context = context;
		createControl(theme);
	}

	private void createControl(int theme) {
		// A theme other than 0, 1 or 2 leaves control null.
		switch(theme) {
		case 0:
			control = new MainItemFactory(context);
			break;
		case 1:
			control = new SecondaryItemFactory(context);
			break;
		case 2:
			control = new TertiaryItemFactory(context);
			break;
		}
	}

	public EventDispatcher getEventHandler() {
		return this.eventHandler;
	}

	public void setEventHandler(EventDispatcher handler) {
		eventHandler = handler;
	}

	/**
 	 * call on when a config item has been chosen:
 	 * commands and groups pop up a dialog to set their value,
 	 * other items send their command
 	 */
	protected void onResult(ConfigBase item) {
		if(item == null)
			return;
		if(item instanceof ConfigCommand){
			ConfigCommandDialog commandDialog = new ConfigCommandDialog(context, this);
			commandDialog.show((ConfigCommand)item);
		}
		else if(item instanceof ConfigGroup) {
			ConfigGroupDialog groupDialog = new ConfigGroupDialog(context, this);
			groupDialog.show(item);
		}
		else {
			String command = item.getCommand().toString();
			// Requires setEventHandler to have been called; the command goes out on whatever link
			// the handler's mode selects.
			eventHandler.sendString(command);
		}
	}
}
