/*
 * Lets a connection source announce that the link has ended.
 */
package com.evrovan.communal.event;

public interface DisconnectNotifier {
	void notifyDisconnected();
}
