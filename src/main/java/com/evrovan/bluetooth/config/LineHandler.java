/*
 * Collects reply pieces for a QueryTask. Each message object's text is buffered until a lone "\r"
 * arrives. The buffer is then reported with the owner's query to the event handler's
 * resultListener, if one is set.
 */
package com.evrovan.bluetooth.config;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class LineHandler extends Handler {
	final QueryTask owner;
	private StringBuilder buffer;
	boolean received = false;
	
	public LineHandler(QueryTask owner) {
		this.owner = owner;
		buffer = new StringBuilder();
	}
		
	private void scheduleReset() {
		new Timer().schedule(new LineTimerTask(this), 200L);
	}
	
	@Override
	public void handleMessage(Message msg) {
		String message = msg.obj.toString();
	
		// Only the first "\r" reports and schedules a LineTimerTask 200 ms later. Later ones only
		// set the flags again, and the buffer is never cleared here.
		if(message.equals("\r")) {
			// If this is first response handle it, otherwise ignore it since
			// already processed.
			if(!received) {
				if(this.owner.connection.getEventHandler().resultListener != null)
					this.owner.connection.getEventHandler().resultListener.onResult(this.owner.query, buffer.toString());
				
				scheduleReset();	
			}
			
			received = true;
			this.owner.finished = true;	
		} else {
			buffer.append(message);	
		}
	}
}
