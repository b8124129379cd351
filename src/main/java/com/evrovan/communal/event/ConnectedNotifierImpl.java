/*
 * Posts message code 0 to the owning reader's handler. That handler's thread then calls the
 * connected listener.
 */
package com.evrovan.communal.event;

class ConnectedNotifierImpl implements ConnectedNotifier {
	final ReaderBase master;
	ConnectedNotifierImpl(ReaderBase master){
		this.master=master;
	}
	@Override
	public void notifyConnected() {
		master.handler.obtainMessage(0).sendToTarget();
	}



}
