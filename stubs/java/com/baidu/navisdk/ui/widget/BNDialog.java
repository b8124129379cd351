package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the navigation SDK's dialog: a title, a message and up to two buttons, each shown
 * once its text is set; a button runs its listener and closes the dialog.
 */
public class BNDialog extends Dialog {

	public interface OnNaviClickListener {
		void onClick();
	}

	private final TextView mTitle;
	private final TextView mMessage;
	private final Button mFirstBtn;
	private final Button mSecondBtn;
	private OnNaviClickListener mFirstListener;
	private OnNaviClickListener mSecondListener;

	public BNDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		mTitle = new TextView(activity);
		mTitle.setTextSize(18);
		mMessage = new TextView(activity);
		mMessage.setPadding(0, 16, 0, 16);
		LinearLayout buttons = new LinearLayout(activity);
		mFirstBtn = new Button(activity);
		mSecondBtn = new Button(activity);
		mFirstBtn.setVisibility(View.GONE);
		mSecondBtn.setVisibility(View.GONE);
		buttons.addView(mFirstBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mSecondBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(mTitle);
		root.addView(mMessage);
		root.addView(buttons);
		setContentView(root);
		mFirstBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mFirstListener != null) {
					mFirstListener.onClick();
				}
			}
		});
		mSecondBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mSecondListener != null) {
					mSecondListener.onClick();
				}
			}
		});
	}

	public BNDialog enableBackKey(boolean enable) {
		setCancelable(enable);
		return this;
	}

	public BNDialog setTitleText(String text) {
		mTitle.setText(text);
		return this;
	}

	public BNDialog setContentMessage(String text) {
		mMessage.setText(text);
		return this;
	}

	public BNDialog setFirstBtnText(String text) {
		mFirstBtn.setText(text);
		mFirstBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setOnFirstBtnClickListener(OnNaviClickListener listener) {
		mFirstListener = listener;
		return this;
	}

	public BNDialog setSecondBtnText(String text) {
		mSecondBtn.setText(text);
		mSecondBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setOnSecondBtnClickListener(OnNaviClickListener listener) {
		mSecondListener = listener;
		return this;
	}
}
