/*
 * Lets a connection source announce that the link is up, without knowing who listens.
 */
package com.evrovan.communal.event;

public interface ConnectedNotifier {
	void notifyConnected();
}
