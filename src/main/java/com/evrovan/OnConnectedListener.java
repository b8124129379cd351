/*
 * Callback for when the link to the scanner comes up; it takes no arguments.
 */
package com.evrovan;

/**
 * Told when the link to the scanner is up.
 */
public interface OnConnectedListener {
	void Connected();
}
