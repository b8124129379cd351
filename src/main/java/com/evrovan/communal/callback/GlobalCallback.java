/*
 * Alternative handler for decoded text, used in place of the reader.
 */
package com.evrovan.communal.callback;

/**
 * A global callback of DataDispatcher: takes the decoded text in place of the reader.
 */
public interface GlobalCallback {
	void handle(String data);
}
