/*
 * Builds a four-by-three grid of buttons from KEYS, one horizontal row each. Every button goes to
 * one shared click listener that tells keys apart by their label. The owner receives presses only
 * after setOnNumberClickListener; presses before that are dropped.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘：0-9、小数点和删除键，按键交给 OnNumberClickListener
 */
public class NumberKeyboardView extends LinearLayout {

	public interface OnNumberClickListener {
		/**
		 * 按下数字或小数点
		 */
		void onNumberReturn(String number);

		/**
		 * 按下删除键
		 */
		void onNumberDelete();
	}

	private static final String DELETE = "删除";
	private static final String[][] KEYS = {
			{ "1", "2", "3" },
			{ "4", "5", "6" },
			{ "7", "8", "9" },
			{ ".", "0", DELETE } };

	private OnNumberClickListener onNumberClickListener;

	public NumberKeyboardView(Context context) {
		this(context, null);
	}

	public NumberKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Buttons in a row share the width equally through width 0 and weight 1.
		for (String[] row : KEYS) {
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			for (String key : row) {
				Button button = new Button(context);
				button.setText(key);
				// keyListener is a field initializer, which Java runs before this constructor
				// body, so it is already set here.
				button.setOnClickListener(keyListener);
				line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnNumberClickListener(OnNumberClickListener listener) {
		this.onNumberClickListener = listener;
	}

	private View.OnClickListener keyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onNumberClickListener == null) {
				return;
			}
			String key = ((Button) v).getText().toString();
			// The delete key is recognized by its label, so its text must stay equal to DELETE.
			// Every other label, including the decimal point, is passed on as the typed string.
			if (DELETE.equals(key)) {
				onNumberClickListener.onNumberDelete();
			} else {
				onNumberClickListener.onNumberReturn(key);
			}
		}
	};
}
