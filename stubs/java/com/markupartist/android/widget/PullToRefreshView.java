/*
 * onInterceptTouchEvent records where a touch went down and takes the gesture over on a downward
 * move while the content is at its top. onTouchEvent then switches between pull and release states
 * at 60 dp. On an up past that point it calls the listener and stays refreshing, ignoring touches
 * until onHeaderRefreshComplete; any other end hides the header.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PullToRefreshView widget (not served by Maven Central): a vertical container for
 * a list. Pulling down while the list is at its top shows a header; pulled far enough and let go,
 * it tells the OnHeaderRefreshListener and shows "refreshing" until onHeaderRefreshComplete.
 * Only the members the app calls.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private final TextView header;
	private final int threshold;
	private OnHeaderRefreshListener headerRefreshListener;
	private CharSequence lastUpdated;
	private int state = PULL_TO_REFRESH;
	private float downY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	/** Ends a refresh: hides the header and keeps the time of the last update to show on the next pull. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
		state = PULL_TO_REFRESH;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			return state != REFRESHING && e.getY() - downY > 0 && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (state == REFRESHING) {
			return false;
		}
		float pulled = e.getY() - downY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			state = pulled >= threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			header.setText((state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新")
					+ (lastUpdated == null ? "" : "\n最近更新：" + lastUpdated));
			header.setVisibility(pulled > 0 ? VISIBLE : GONE);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH && e.getAction() == MotionEvent.ACTION_UP) {
				state = REFRESHING;
				header.setText("正在刷新…");
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else {
				state = PULL_TO_REFRESH;
				header.setVisibility(GONE);
			}
			return true;
		}
		return false;
	}

	/** True when the content (the first child after the header) shows its first row at its top. */
	private boolean contentAtTop() {
		if (getChildCount() < 2) {
			return true;
		}
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return content.getScrollY() == 0;
	}
}
