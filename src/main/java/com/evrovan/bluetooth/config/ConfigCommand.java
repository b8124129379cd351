/*
 * Adds a query string and a conditions list to the base item. Subclasses fill the list from a
 * device reply in applyValue, and getCommand rebuilds the write template from it.
 */
package com.evrovan.bluetooth.config;

import android.content.Context;

import com.evrovan.bluetooth.config.command.param.Condition;
import com.evrovan.bluetooth.setup.config.command.param.ListCondition;

import java.util.ArrayList;

public abstract class ConfigCommand extends ConfigBase {
	protected String query;
	
	public ConfigCommand(Context context) {
		super(context);
	}
	
	/**
	 * Builds a list of two-element lists, code first and then word, paired by index. cmdCode must
	 * be at least as long as cmdWord.
	 */
	protected ArrayList pairUp(String[] cmdWord, String[] cmdCode){
		ArrayList commands = new ArrayList();
		
		for(int i=0; i<cmdWord.length; i++){
			ArrayList item = new ArrayList();
			item.add(cmdCode[i]);
			item.add(cmdWord[i]);
			commands.add(item);
		}
			
		return commands;
	}
	
	public abstract void applyValue(String value);
	
	protected void addCondition(Condition condition){
		conditions.add(condition);
	}
	
	protected void addCondition(ListCondition condition){
		conditions.add(condition);
	}
	
	/**
	 * Example: the template "{G2043//}{G1026}" splits into "{G2043", "" and "}{G1026}". With
	 * conditions named "1" and "x", the result is "{G2043/1/x}{G1026}".
	 */
	@Override
	public String getCommand() {
		String[] tmpCmd;
		String tmpStr;
		
		tmpCmd = command.split("/");
		
		tmpStr = tmpCmd[0];
		for(Condition i : (ArrayList<Condition>) conditions) {
			tmpStr += "/" + i.getName();
		}
		// Only the last piece's closing part is appended: "0}{G1026}" holds the template's default value.
		String last = tmpCmd[tmpCmd.length-1];
		tmpStr += last.substring(last.indexOf('}'));
		return tmpStr;
	}

	public String getQuery() {
		return query;
	}
}
