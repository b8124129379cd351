/*
 * Callback that receives the new state of the link: true for up, false for down.
 */
package com.evrovan.communal.listener;

/**
 * Told when a connect thread's link comes up (true) or goes down (false).
 */
public interface StatusListener {
	void onConnectionChanged(boolean isConnected);
}
