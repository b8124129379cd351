/*
 * Lets a source hand one received text message on to listeners.
 */
package com.evrovan.communal.event;

public interface DataNotifier {
	void notifyData(String msg);

}
