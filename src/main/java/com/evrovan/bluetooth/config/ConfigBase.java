/*
 * Base for a configuration item. The constructor reads the device mode from DeviceSettings and has
 * the subclass set its title. It then runs setupDefault for mode 0 or setupAlternate for mode 1,
 * which fill in command and any related fields.
 */
package com.evrovan.bluetooth.config;

import android.content.Context;

import com.evrovan.communal.transport.DeviceSettings;

import java.util.ArrayList;

public abstract class ConfigBase implements ConfigItem{
	protected int mode;
	protected String title = "";
	protected String command = "";
	protected Context context;
	protected ArrayList conditions = new ArrayList();
	
	public ConfigBase() {	}
	
	public ConfigBase(Context context) {
		this.context = context;
		mode = DeviceSettings.getMode(this.context);
		initTitle();
		
		applyMode();
	}
	
	private void applyMode(){
		// Any mode other than 0 or 1 runs neither setup, so command stays the empty string.
		switch(mode){
		case 0:
			setupDefault();
			break;
		case 1:
			setupAlternate();
			break;
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getCommand() {
		return command;
	}
	
	public ArrayList getConditions() {
		return conditions;
	}
	
	protected abstract void initTitle();
}
