package com.baidu.navisdk.comapi.base;

import android.os.Handler;

/**
 * Stand-in for the navigation SDK's engine-message handler: careAbout() names the engine
 * messages it observes, which would reach handleMessage on the main thread.
 */
public abstract class MsgHandler extends Handler {

	public abstract void careAbout();

	/** The stand-in engine sends none of these messages, so nothing is recorded. */
	protected void observe(int what) {
	}
}
