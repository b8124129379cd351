package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the navigation SDK's assist sign: its icon inside a ring that fills with the
 * progress (0..100), and an optional text (a speed limit) over the icon.
 */
public class CircleProgressImageView extends ImageView {
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRing = new RectF();
	private int mProgress;
	private String mText;

	public CircleProgressImageView(Context context) {
		this(context, null);
	}

	public CircleProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMainProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getMainProgress() {
		return mProgress;
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public String getText() {
		return mText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(2f, getWidth() / 12f);
		mRingPaint.setStrokeWidth(stroke);
		mRing.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		canvas.drawArc(mRing, -90, 360f * mProgress / 100, false, mRingPaint);
		if (mText != null && mText.length() > 0) {
			mTextPaint.setTextSize(getHeight() / 3f);
			canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
		}
	}
}
