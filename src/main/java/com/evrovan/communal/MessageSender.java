/*
 * Shows a selection form for a given size. Sizes 0 to 9 get a ListForm with a title and optional
 * multi-select. Other sizes get a BlockForm whose level comes from the size range. Both forms are
 * wired to one EventDispatcher carrying the mode.
 */
package com.evrovan.communal;

import android.content.Context;

import com.evrovan.bluetooth.setting.form.BlockForm;
import com.evrovan.bluetooth.setting.form.EventDispatcher;
import com.evrovan.bluetooth.setting.form.ListForm;
import com.evrovan.communal.event.ReaderBase;

public class MessageSender {

	private EventDispatcher sender;

	public MessageSender(ReaderBase sender) {
		this.sender = new EventDispatcher(sender);
	}

	private void sendDirect(int mode, Context context, int size, String tips,
			boolean canDelete) {
		ListForm control = new ListForm(context, size);
		control.setEventHandler(this.sender);
		control.setTitle(tips);
		control.setMultiSelect(canDelete);
		control.build();
	}

	public void send(int mode, Context context, int size, String tips,
			boolean canDelete) {
		sender.setMode(mode);
		if (size >= 0 && size < 10) {
			sendDirect(mode, context, size, tips, canDelete);
		} else {
			// larger sizes pick a block level by range, -1 when outside all ranges
			int level = -1;
			if (size >= 11 && size <= 100)
				level = 1;
			if (size >= 101 && size <= 1000)
				level = 2;
			if (size >= 1001 && size <= 10000)
				level = 0;
			BlockForm block = new BlockForm(context, level);
			block.setEventHandler(this.sender);
			block.createControl(size);
		}
	}
}
