/*
 * Alternative handler for decoded text, used in place of the reader.
 */
package com.evrovan.communal.callback;

/**
 * A fallback callback of DataDispatcher: takes the decoded text in place of the reader.
 */
public interface FallbackCallback {
	void handle(String data);
}
