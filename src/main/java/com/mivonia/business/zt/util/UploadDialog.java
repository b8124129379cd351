/*
 * Shows a centred, partly transparent dialog with two counters, items handled and items left, set
 * from the constructor's values and stepped by updateQuantity. The counts live only in the two
 * TextViews' text, which updateQuantity parses back on each step.
 */
package com.mivonia.business.zt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivonia.business.zt.R;

public class UploadDialog extends Dialog {

	private TextView conduct;
	
	private TextView surplus;
	
	private boolean mark=false;
	
	public UploadDialog(Context context, int theme,int conductQuantity,int surplusQuantity) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.upload_dialog, null);
		conduct = (TextView) contentView.findViewById(R.id.conduct);
		conduct.setText(String.valueOf(conductQuantity));
		surplus = (TextView) contentView.findViewById(R.id.surplus);
		surplus.setText(String.valueOf(surplusQuantity));
		setContentView(contentView);

		Window dialogWindow = this.getWindow(); // 获得Window对象
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获得窗口参数
		// The context is cast to Activity to reach the screen size, so the dialog must be built
		// with an Activity; any other Context throws ClassCastException.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		lp.alpha = 0.8f; // 设置透明度
		// 90% of the display width, e.g. 648 px on a 720 px screen.
		lp.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setGravity(Gravity.CENTER); // 设置Dialog对齐方式
	}
	public void updateQuantity(){
		// 首次调用只做标记，之后每次调用已处理数加一、剩余数减一
		if(mark){   
			// Starting from 0 handled and 5 left, three calls give 0/5, then 1/4, then 2/3.
			conduct.setText(String.valueOf(Integer.parseInt(conduct.getText().toString())+1));
			surplus.setText(String.valueOf(Integer.parseInt(surplus.getText().toString())-1));
		}
		mark=true;
	}

}
