/*
 * Feeds outgoing text back into a reader's data path. send passes the text to the reader's data
 * notifier, which posts it to the reader's handler thread; with a null reader the text is dropped.
 */
package com.evrovan.communal.transport;

import com.evrovan.communal.event.DataNotifier;
import com.evrovan.communal.event.ReaderBase;

public class ChannelForwarder {
	private boolean closed=false;
	private ReaderBase master;
	public ChannelForwarder(ReaderBase master){
		this.master=master;
	}

	public void send(String msg) {
		deliver(msg);
	}
	protected void deliver(String msg){
		if(master!=null){
			DataNotifier sender=master.dataNotifier;
			sender.notifyData(msg);
		}
	}
	
}
