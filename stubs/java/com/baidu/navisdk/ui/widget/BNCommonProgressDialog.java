package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the navigation SDK's waiting dialog: a progress dialog whose message setter
 * chains.
 */
public class BNCommonProgressDialog extends ProgressDialog {

	public BNCommonProgressDialog(Activity activity) {
		super(activity);
	}

	public BNCommonProgressDialog setMessage(String message) {
		super.setMessage(message);
		return this;
	}
}
