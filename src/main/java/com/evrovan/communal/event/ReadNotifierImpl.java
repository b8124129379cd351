package com.evrovan.communal.event;

class ReadNotifierImpl implements ReadNotifier {
	final ReaderBase master;
	ReadNotifierImpl(ReaderBase master){
		this.master=master;
	}
	@Override
	public void notifyRead(String tag,String epc) {
		// The tag goes through a static field, so a later read may overwrite it before this
		// message is handled.
		ReaderBase.lastTag =  tag;
		master.handler.obtainMessage(2, epc).sendToTarget();
	}

}
