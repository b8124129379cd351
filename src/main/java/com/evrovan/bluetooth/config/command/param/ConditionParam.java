/*
 * A two-state field with index 0. Its current label is its value.
 */
package com.evrovan.bluetooth.config.command.param;

/**
 * An on/off field ("1" or "0"), shown as a toggle.
 */
public class ConditionParam extends BaseCondition {

	public ConditionParam(String value, String label) {
		super(value, label, 0, value);
	}
}
