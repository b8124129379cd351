/*
 * Relays read data to the owning reader's notifier with a carriage return and line feed appended.
 */
package com.evrovan.bluetooth.setting.form;

import com.evrovan.communal.event.ReadNotifier;

class DataForwarder implements ReadNotifier  {

	final EventDispatcher dispatcher;

	DataForwarder(EventDispatcher eventDispatcher) {
		this.dispatcher = eventDispatcher;
	}

	@Override
	public void notifyRead(String recordID, String data) {
		// Both link modes take the same path, e.g. data "ABC" reaches the reader as "ABC\r\n"; any
		// other mode or a null owner drops it.
		switch(dispatcher.mode) {
		case 0:
			if(dispatcher.owner == null)
				break;
			dispatcher.owner.readNotifier.notifyRead(recordID, data + "\r\n");
			break;
		case 1:
			if(dispatcher.owner == null)
				break;
			dispatcher.owner.readNotifier.notifyRead(recordID, data + "\r\n");
			break;
		}
	}
}
