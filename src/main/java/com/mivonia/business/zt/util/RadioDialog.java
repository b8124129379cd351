/*
 * Wraps an AlertDialog.Builder that shows a list of strings for single or multiple choice and can
 * write the picked labels into a TextView. The constructors only store settings, and each show
 * variant applies title and items to the builder at call time. show() handles selection itself,
 * and show(listener) passes single-choice clicks to the caller. showChoice uses the listener
 * stored earlier by OnClickLiness, so OnClickLiness must be called first. In multi-choice mode,
 * checked indexes gather in selectIndexList until the button writes them out.
 */
package com.mivonia.business.zt.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mivonia.business.zt.base.Log;

import java.util.ArrayList;
import java.util.List;

public class RadioDialog extends AlertDialog.Builder {
	private String title;
	private String[] dataSource;
	private TextView textView;
	private DialogInterface.OnClickListener listener;
	/**
	 * Applied through setCancelable only by show().
	 */
	private boolean isCanCancle;
	private boolean isSigleChocie;
	
	/**
	 * Holds checked indexes in click order, without duplicates; it is cleared on each multi-choice
	 * show, matching the boxes that start unchecked.
	 */
	List<Integer> selectIndexList = new ArrayList<Integer>();
	/**
	 * RadioDialog类
	 *
	 * @param context
	 * @param title
	 * 弹框的标题
	 * @param dataSource
	 * 数据源
	 * @param textView
	 * 要显示数据的控件
	 */
	public RadioDialog(Context context, String title, String[] dataSource, TextView textView) {
		super(context);

		this.title = title;
		this.dataSource = dataSource;
		this.textView = textView;
		// This constructor defaults to single choice and a cancelable dialog.
		isSigleChocie = true;
		isCanCancle = true;
	}

	/**
	 * RadioDialog类
	 * 
	 * @param context
	 * @param title
	 * 弹框的标题
	 * @param dataSource
	 * 数据源
	 * @param isSigleChocie
	 * 是否单选
	 * @param isCancan
	 * 背景是否可以取消
	 * @param textview
	 * 要显示数据的控件
	 */
	public RadioDialog(Context context, String title, String[] dataSource, boolean isSigleChocie,boolean isCancan, TextView textview) {
		super(context);
		this.title = title;
		this.dataSource = dataSource;
		this.textView = textview;
		this.isSigleChocie = isSigleChocie;
		this.isCanCancle = isCancan;
	}

	public AlertDialog show(DialogInterface.OnClickListener radioListener) {

		if (title != null && title.trim().length() > 0) {
			super.setTitle(title);
		}
		if (isSigleChocie) {
			// Item 0 starts checked; clicks go straight to radioListener, and the dialog stays
			// open unless that listener dismisses it.
			super.setSingleChoiceItems(dataSource, 0, radioListener);
		}else {
			super.setMultiChoiceItems(dataSource, null, new DialogInterface.OnMultiChoiceClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				}
			});
		}
		return super.show();
	}

	/**
	 * 设置showChoice使用的点击回调
	 * 
	 * @param listener
	 */
	public void OnClickLiness(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public AlertDialog show() {

		if (title != null && title.trim().length() > 0) {
			super.setTitle(title);
		}
		if (isSigleChocie) {
			super.setSingleChoiceItems(dataSource, 0, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Writes the clicked label and closes the dialog at once.
					textView.setText(dataSource[which]);
					dialog.dismiss();
				}
			});
		}else {
			selectIndexList.clear();
			super.setMultiChoiceItems(dataSource, null, new DialogInterface.OnMultiChoiceClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					Log.d("css", "which==="+which +"   isChecked=="+isChecked);
					if (isChecked) {
						if (!selectIndexList.contains(which)) {
							selectIndexList.add(which);
						}
					}else {
						if (selectIndexList.contains(which)) {
							// Integer.valueOf makes this remove(Object), deleting the value rather
							// than the element at position which.
							selectIndexList.remove(Integer.valueOf(which));
						}
					}
				}
			});
			super.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringBuilder sb = new StringBuilder();
					// Labels join in click order: with items A, B, C, checking C then A gives
					// "C,A", and no checks clears the text.
					if (selectIndexList.size() > 0) {
						for (int i = 0; i < selectIndexList.size(); i++) {
							int index = selectIndexList.get(i);
							sb.append(dataSource[index]);
							if (i != selectIndexList.size()-1) {
								sb.append(",");
							}
						}
						textView.setText(sb.toString());
					}else {
						textView.setText("");
					}
					dialog.dismiss();
				}
			});
		}
		super.setCancelable(isCanCancle);
		return super.show();
	}
	
	public AlertDialog showChoice() {

		if (title != null && title.trim().length() > 0) {
			super.setTitle(title);
		}
		// Uses whatever listener OnClickLiness last stored; the item at index 0 starts checked.
		super.setSingleChoiceItems(dataSource, 0, listener);
		return super.show();
	}
	
}
