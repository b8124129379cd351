/*
 * Contract for a command parameter: a value, a settable name, an index and an extra string.
 */
package com.evrovan.bluetooth.config.command.param;

public interface Condition {
	String getValue();
	void setName(String name);
	String getName();
	int getIndex();
	String getExtra();
}
