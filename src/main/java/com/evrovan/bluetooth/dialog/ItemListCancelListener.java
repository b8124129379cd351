/*
 * Closes the item list dialog without writing any entered value back into the conditions and
 * without sending a command.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;

class ItemListCancelListener implements DialogInterface.OnClickListener {
	final ItemListDialog owner;
	
	ItemListCancelListener(ItemListDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
