/*
 * A SlidingDrawer that sizes itself to fit its handle and content. The constructors read the
 * orientation and top offset from XML, and onMeasure uses them to give the content the space left
 * after the handle and offset along the sliding axis. It then adds the sizes along that axis and
 * takes the larger of handle and content across it.
 */
package com.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrapSlidingDrawer extends SlidingDrawer {
	/**
	 * In pixels, and set only by readAttributes; it is reserved along the sliding axis in both
	 * orientations.
	 */
	private int mTopOffset;
	private boolean mVertical;

	public WrapSlidingDrawer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}

	public WrapSlidingDrawer(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	/**
	 * Reads the standard android attributes, so the default values apply unless the XML sets them.
	 * The offset is read as a dimension and converted to pixels. The ids are in ascending order, as
	 * obtainStyledAttributes needs.
	 */
	private void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.orientation, android.R.attr.topOffset });
		// When the XML gives no orientation, the drawer is treated as vertical.
		final int orientation = a.getInt(0, ORIENTATION_VERTICAL);
		mTopOffset = a.getDimensionPixelSize(1, 0);
		a.recycle();

		mVertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);// 父组件，测量模式；
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);// 宽度尺寸；
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		final View handle = getHandle();
		final View content = getContent();
		// The handle is measured first because its size is taken out of the space offered to the
		// content.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);// 调用自定义组件子组件，测量方式；

		int height = 0;
		int width = 0;

		if (mVertical) {
			// For example, with a height of 800, a handle 60 high and an offset of 40, the content
			// is offered 700 under the parent's mode. The result is 60 + 40 + the content's
			// measured height.
			final int contentHeightSpec = MeasureSpec.makeMeasureSpec(
					heightSpecSize - handle.getMeasuredHeight() - mTopOffset,
					heightSpecMode);
			content.measure(widthMeasureSpec, contentHeightSpec);
			height = handle.getMeasuredHeight() + mTopOffset
					+ content.getMeasuredHeight();
			width = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > width) {
				width = handle.getMeasuredWidth();
			}
		} else {
			final int contentWidthSpec = MeasureSpec.makeMeasureSpec(
					widthSpecSize - handle.getMeasuredWidth() - mTopOffset,
					widthSpecMode);
			getContent().measure(contentWidthSpec, heightMeasureSpec);
			width = handle.getMeasuredWidth() + mTopOffset
					+ content.getMeasuredWidth();
			height = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > height) {
				height = handle.getMeasuredHeight();
			}
		}

		// super.onMeasure is not called, so the drawer's size comes only from these sums. Across
		// the sliding axis it is the larger of the handle and content sizes.
		setMeasuredDimension(width, height);

	}

}
