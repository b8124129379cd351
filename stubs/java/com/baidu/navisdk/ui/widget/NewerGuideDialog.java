package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the navigation SDK's first-use guide dialog.
 */
public class NewerGuideDialog extends Dialog {

	public NewerGuideDialog(Activity activity) {
		super(activity);
	}
}
