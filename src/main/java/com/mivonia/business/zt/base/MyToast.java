/*
 * Shows toasts through one shared Toast whose text is replaced on each call, hiding it with its
 * own timer instead of the toast's duration.
 */
package com.mivonia.business.zt.base;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class MyToast {
	/** 短时间显示 */
    public static final int LENGTH_SHORT = 0;

    /** 长时间显示 */
    public static final int LENGTH_LONG = 1;


	private static Toast toast;
	/**
	 * new Handler() binds to the Looper of the thread that first loads this class, so that thread
	 * must have a Looper.
	 */
	private static Handler handler = new Handler();
	private static Runnable runnable = new Runnable(){
		@Override
		public void run() {
			toast.cancel();
		}
	};
	
	/**
	 * 显示自定义显示时间的吐司文字
	 * @param context
	 * @param text
	 * @param duration 只能取LENGTH_SHORT或者LENGTH_LONG
	 */
	public static void showToast(Context context, String text, int duration) {
		// Dropping the pending cancel restarts the timer: a long toast at 0 ms followed by a short
		// one at 1000 ms is hidden at 2500 ms.
		handler.removeCallbacks(runnable);
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
		}
		
		int d = 1500;
		if (duration == LENGTH_LONG) {
			d = 3000;
		}
		handler.postDelayed(runnable, d);

		toast.show();
	}
	
	/**
	 * 显示自定义显示时间的吐司文字(id为资源id)
     * @param context
     * @param id 需要显示的字符串资源的id
     * @param duration 只能取LENGTH_SHORT或者LENGTH_LONG
	 * @throws Resources.NotFoundException 如果id对应的资源不存在
	 */
	public static void showToast(Context context, int id, int duration) {
		String text = context.getResources().getString(id);
		showToast(context, text, duration);
	}
}
