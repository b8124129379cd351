/*
 * Collects a CommandReadTask reply. Text accumulates until a "}" message, which passes the buffer
 * to the ConfigCommand and opens an ItemListDialog for it. The next "\n" then finishes the owner.
 */
package com.evrovan.bluetooth.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.bluetooth.dialog.ItemListDialog;

import java.util.Timer;

class ResponseHandler extends Handler {
	private Context context;
	final CommandReadTask owner;
	private StringBuilder buffer;
	private ConfigCommand callback;
	boolean closing = false;

	public ResponseHandler(CommandReadTask owner, Context c, ConfigCommand cb) {
		this.owner = owner;
		context = c;
		callback = cb;
		buffer = new StringBuilder();
	}

	private void scheduleReset() {
		new Timer().schedule(new ResponseTimerTask(this), 200L);
	}

	@Override
	public void handleMessage(Message msg) {
		String message = msg.obj.toString();
		
		// The "}" is not buffered. If the pieces "{G2043/1/x" then "}" arrive, applyValue receives
		// "{G2043/1/x". Each "}" calls applyValue again with the whole buffer.
		if(message.equals("}")) {
			closing = true;
			this.owner.finished = true;	
			
			callback.applyValue(buffer.toString());
			new ItemListDialog(context, this.owner.connection, callback).show();
			scheduleReset();		
		} else {
			buffer.append(message);
			// Text after "}" is still appended, and closing makes only the first following newline
			// call finish.
			if(closing && message.equals("\n")) {
				closing = false;
				this.owner.finish();
			}
		}
	}
}
