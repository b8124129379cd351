/*
 * Posts code 3 to the reader's handler, which then calls the disconnect listener if one is set.
 */
package com.evrovan.communal.event;

class DisconnectNotifierImpl implements DisconnectNotifier {
	final ReaderBase master;
	DisconnectNotifierImpl(ReaderBase master){
		this.master=master;
	}
	@Override
	public void notifyDisconnected() {
		master.handler.obtainMessage(3).sendToTarget();
	}

}
