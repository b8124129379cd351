package com.evrovan.communal.event;

import android.os.Message;

class ReadNotifierImpl implements ReadNotifier {
	final ReaderBase master;
	ReadNotifierImpl(ReaderBase master){
		this.master=master;
	}
	@Override
	public void notifyRead(String tag,String epc) {
		// The tag travels with its own message, so a later read can't overwrite it.
		Message message = master.handler.obtainMessage(2, epc);
		message.getData().putString("tag", tag);
		message.sendToTarget();
	}

}
