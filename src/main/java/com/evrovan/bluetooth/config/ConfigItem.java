/*
 * The two setup methods choose which of the scanner's command sets the item's command comes from.
 */
package com.evrovan.bluetooth.config;

/**
 * A setting with a command for each of the scanner's two command sets.
 */
public interface ConfigItem {
	void setupDefault();

	void setupAlternate();
}
