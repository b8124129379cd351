/*
 * Callback for when the scanner link drops; it carries no reason or state.
 */
package com.evrovan;

/**
 * Told when the link to the scanner has ended.
 */
public interface OnDisconnectListener {
	void Disconnected();
}
