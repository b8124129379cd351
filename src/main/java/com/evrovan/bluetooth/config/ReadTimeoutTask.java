/*
 * Timer task that finishes a read task if it has not already finished.
 */
package com.evrovan.bluetooth.config;

import java.util.TimerTask;

/**
 * Ends a read that got no complete answer in time.
 */
class ReadTimeoutTask extends TimerTask {
	final ConfigTask task;

	ReadTimeoutTask(ConfigTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// A task that has already finished is skipped, so a late timer does not finish it twice.
		if (!task.finished)
			task.finish();
	}
}
