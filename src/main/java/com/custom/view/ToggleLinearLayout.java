/*
 * Builds a horizontal row holding an EditText and an icon image, wrapped in an inner LinearLayout
 * that becomes this view's child. Construction runs init, which marks every size field unset (-1),
 * creates the child views, applies their layout parameters and sizing, and attaches a click
 * listener to the text field. The public setters store a size and then either apply it directly or
 * re-run setTextWidthHeight. That method applies only positive sizes, and it raises each one to
 * its matching minimum when the minimum is larger.
 */
package com.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;


@SuppressLint("NewApi")
public class ToggleLinearLayout extends LinearLayout {
	/**
	 * 主布局
	 */
	private LinearLayout mainLinearLayout;
	/**
	 * edittext
	 */
	private EditText editText;
	private ImageView imageView;
	/**
	 * Sizes in pixels, where -1 means unset. editTextMinimumWidth and editTextMinimumHeight act as
	 * floors for the layout width and height, and editTextMinHeight acts as the floor for
	 * editTextHeight.
	 */
	int editTextLayoutWidth, editTextLayoutHeight, editTextMinimumWidth,
			editTextMinimumHeight, editTextMinHeight, editTextHeight;
	private Context context;
	private onTxtclickListener onTxtclickListener;

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	public ToggleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ToggleLinearLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 初始
	 */
	private void init() {
		// The order matters. The size fields must be reset and the views created before
		// setViewsLayoutParm runs, because it calls setTextWidthHeight, which reads those fields
		// and the EditText.
		initTextWithHeight();
		initialise();
		setViewsLayoutParm();
		setViewListener();
	}

	/**
	 * TEXT宽高属性
	 */
	private void initTextWithHeight() {
		editTextLayoutWidth = -1;
		editTextLayoutHeight = -1;

		editTextMinimumWidth = -1;
		editTextMinimumHeight = -1;

		editTextMinHeight = -1;
		editTextHeight = -1;
	}

	/**
	 * 控件定义
	 */
	private void initialise() {
		mainLinearLayout = new LinearLayout(context);
		editText = new EditText(context);
		editText.setBackgroundResource(android.R.drawable.edit_text);
		editText.setTextSize(15f);
		editText.setPadding(5, 0, 5, 0);
		imageView = new ImageView(context);
		imageView.setImageResource(com.mivonia.business.zt.R.drawable.lock);
	}

	/**
	 * 设置各控件的布局属性
	 */
	private void setViewsLayoutParm() {
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(linearLayoutParams);

		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text field take the leftover width while the image keeps its own
		// width. rightMargin puts a 20 px gap before the image.
		linearLayoutParams2.weight = 1;
		linearLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
		linearLayoutParams2.rightMargin = 20;
		editText.setLayoutParams(linearLayoutParams2);
		// This must come after setLayoutParams, since setTextWidthHeight casts
		// editText.getLayoutParams() to LinearLayout.LayoutParams.
		setTextWidthHeight();

		LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams3.gravity = Gravity.CENTER_VERTICAL;
		mainLinearLayout.setLayoutParams(linearLayoutParams3);
		mainLinearLayout.setOrientation(HORIZONTAL);

		// The explicit indexes place the text field first and the image after it.
		mainLinearLayout.addView(editText, 0);
		mainLinearLayout.addView(imageView, 1);
		addView(mainLinearLayout);
	}

	/**
	 * 设置edittext的宽高
	 */
	private void setTextWidthHeight() {
		// An unset minimum width defaults to 80 dp converted to pixels, for example 160 px at a
		// density of 2.0. Once it is set, the layout width check below never lets the width fall
		// under it.
		if (editTextMinimumWidth < 0) {
			editTextMinimumWidth = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources()
							.getDisplayMetrics()));
		}
		editText.setMinimumWidth(editTextMinimumWidth);
		// A height is applied only when positive, and it is raised to editTextMinHeight if that is
		// larger. For example, a height of 40 with a minimum of 60 becomes 60.
		if (editTextHeight > 0) {
			if (editTextMinHeight >= 0 && editTextMinHeight > editTextHeight)
				editTextHeight = editTextMinHeight;
			editText.setHeight(editTextHeight);
		}
		// For example, a layout height of 50 with editTextMinimumHeight 70 is stored and applied
		// as 70. A non-positive layout height leaves the current params height untouched.
		if (editTextLayoutHeight > 0) {
			if (editTextMinimumHeight > 0
					&& editTextMinimumHeight > editTextLayoutHeight)
				editTextLayoutHeight = editTextMinimumHeight;
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			linearLayoutParams.height = editTextLayoutHeight;
			editText.setLayoutParams(linearLayoutParams);
		}
		// The stored layout width is overwritten when raised, so asking for 100 px while the
		// minimum width is 160 px stores and applies 160.
		if (editTextLayoutWidth > 0) {
			if (editTextMinimumWidth > 0
					&& editTextMinimumWidth > editTextLayoutWidth)
				editTextLayoutWidth = editTextMinimumWidth;
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			linearLayoutParams.width = editTextLayoutWidth;
			editText.setLayoutParams(linearLayoutParams);
		}
	}

	/**
	 * edittext 最小宽度
	 * 
	 * @param editTextMinimumWidth
	 */
	public void setEditTextMinimumWidth(int editTextMinimumWidth) {
		// Non-positive values are ignored. This does not re-run setTextWidthHeight, so a layout
		// width already applied is not raised to the new minimum until a width setter runs again.
		if (editTextMinimumWidth > 0) {
			this.editTextMinimumWidth = editTextMinimumWidth;
			editText.setMinimumWidth(editTextMinimumWidth);
		}
	}

	/**
	 * edittext 最小高度
	 * 
	 * @param editTextMinimumHeight
	 */
	public void setEditTextMinimumHeight(int editTextMinimumHeight) {
		if (editTextMinimumHeight > 0) {
			this.editTextMinimumHeight = editTextMinimumHeight;
			editText.setMinimumHeight(editTextMinimumHeight);
		}
	}

	/**
	 * edittext 最小高度
	 * 
	 * @param editTextMinHeight
	 */
	public void setEditTextMinHeight(int editTextMinHeight) {
		if (editTextMinHeight > 0) {
			this.editTextMinHeight = editTextMinHeight;
			editText.setMinHeight(editTextMinHeight);
		}
	}

	/**
	 * edittext 指定高度
	 * 
	 * @param editTextHeight
	 */
	public void setEditTextHeight(int editTextHeight) {
		// Any value is stored, but a non-positive one leaves the height already applied in place,
		// because setTextWidthHeight skips it.
		this.editTextHeight = editTextHeight;
		setTextWidthHeight();
	}

	/**
	 * edittext 指定宽度
	 * 
	 * @param editTextLayoutWidth
	 */
	public void setEditTextLayoutWidth(int editTextLayoutWidth) {
		this.editTextLayoutWidth = editTextLayoutWidth;
		setTextWidthHeight();
	}

	/**
	 * edittext 指定高度
	 * 
	 * @param editTextLayoutHeight
	 */
	public void setEditTextLayoutHeight(int editTextLayoutHeight) {
		this.editTextLayoutHeight = editTextLayoutHeight;
		setTextWidthHeight();
	}

	/**
	 * 设置事件监听器
	 */
	private void setViewListener() {
		editText.setOnClickListener(clickListener);
	}

	public void setTxtclickListener(onTxtclickListener onTxtclickListener) {
		this.onTxtclickListener = onTxtclickListener;
	}

	/**
	 * edittext 获取焦点
	 * 
	 * @param isFocusable
	 */
	public void setTxtFocusable(boolean isFocusable) {
		editText.setFocusable(isFocusable);
	}

	/**
	 * edittext 点击接口
	 */
	public interface onTxtclickListener {
		void onTxtclick(View view);
	}

}
