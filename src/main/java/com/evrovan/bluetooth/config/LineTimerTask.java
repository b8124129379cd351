/*
 * Timer task that finishes the query task owning the given LineHandler when it fires.
 */
package com.evrovan.bluetooth.config;

import java.util.TimerTask;

/**
 * Ends the query once the rest of the answer has had time to arrive.
 */
class LineTimerTask extends TimerTask {
	final LineHandler handler;

	LineTimerTask(LineHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.owner.finish();
	}
}
