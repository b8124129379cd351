/*
 * Timer task that finishes the read only while the handler is still waiting after a closing brace.
 */
package com.evrovan.bluetooth.config;

import java.util.TimerTask;

/**
 * Ends the read when no newline followed the closing brace.
 */
class ResponseTimerTask extends TimerTask {
	final ResponseHandler handler;

	ResponseTimerTask(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.closing) {
			// The flag is cleared before finishing, so a second run of this timer does nothing.
			handler.closing = false;
			handler.owner.finish();
		}
	}
}
