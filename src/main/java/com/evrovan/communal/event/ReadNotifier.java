/*
 * Lets a source report one tag read, given the tag and its EPC text.
 */
package com.evrovan.communal.event;

public interface ReadNotifier {
	void notifyRead(String tag,String epc);
}
