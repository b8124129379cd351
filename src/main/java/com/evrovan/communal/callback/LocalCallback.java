/*
 * Alternative handler for decoded text, used in place of the reader.
 */
package com.evrovan.communal.callback;

/**
 * A local callback of DataDispatcher: takes the decoded text in place of the reader.
 */
public interface LocalCallback {
	void handle(String data);
}
