/*
 * On the submit button, pushes the item list dialog's entries into its model and sends the
 * command, then closes the dialog.
 */
package com.evrovan.bluetooth.dialog;

import android.content.DialogInterface;

class ItemListSubmitListener implements DialogInterface.OnClickListener {
	final ItemListDialog owner;
	
	ItemListSubmitListener(ItemListDialog owner)
	{
		this.owner = owner;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		this.owner.submitValues(this.owner.model);
		dialog.cancel();
	}
}
