/*
 * Posts code 1 with the text as the message object, so ReaderHandler delivers it to the data
 * listener and to onDataReceived.
 */
package com.evrovan.communal.event;

class DataNotifierImpl implements DataNotifier {
	final ReaderBase master;
	DataNotifierImpl(ReaderBase master){
		this.master=master;
	}
	@Override
	public void notifyData(String msg) {
		master.handler.obtainMessage(1, msg).sendToTarget();
	}



}
