/*
 * Plain holder implementing Condition. The constructors set name, value, index and extra, and only
 * name can change afterwards.
 */
package com.evrovan.bluetooth.config.command.param;

public class BaseCondition implements Condition {
	protected String name;
	protected String value;
	protected int index;
	protected String extra;
	
	public BaseCondition(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	/**
	 * This constructor chains through the three-argument one, so extra is set before index. With
	 * the other constructors, index stays 0 and extra stays null unless a subclass assigns them.
	 */
	public BaseCondition(String name, String value, int index, String extra) {
		this(name, value, extra);
		this.index = index;
	}

	public BaseCondition(String name, String value, String extra) {
		this(name, value);
		this.extra = extra;
	}
	
	@Override
	public String getValue() {	
		return this.value;	
	}

	@Override
	public void setName(String name) {
		this.name = name;	
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public int getIndex() {
		return this.index;
	}
	
	@Override
	public String getExtra() {
		return this.extra;
	}
}
