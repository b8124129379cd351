/*
 * Wraps the target view at construction. A new FrameLayout takes the target's place and layout
 * params in its parent, holding the target at full size with this badge on top. Later position or
 * margin changes recompute the badge's gravity and margins through applyPosition. Text is set with
 * the ordinary TextView setText.
 */
package com.mivonia.business.zt.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge laid over a corner of another view: a small round-cornered label that is hidden
 * until show(). The target view is wrapped in a FrameLayout in its place so the badge can sit on
 * it.
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * A margin in dp, converted to pixels in applyPosition.
	 */
	private int badgeMargin = 5;
	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		// Corner radius and padding are given in dp and converted for the screen density.
		background.setCornerRadius(dp(8));
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(dp(5), 0, dp(5), 0);
		setVisibility(View.GONE);
		// The target must already sit in a ViewGroup parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		// Index and params are read before removal, so the container takes exactly the target's
		// slot and size.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs after addView, so getLayoutParams returns the FrameLayout params set just above.
		applyPosition();
	}

	public void setBadgeMargin(int margin) {
		badgeMargin = margin;
		applyPosition();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// Guards the case where the badge has no layout params yet.
		if (lp == null) {
			return;
		}
		int margin = dp(badgeMargin);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			// The center position ignores the margin so the badge stays exactly centred.
			margin = 0;
			break;
		// Any unknown position value falls back to top right, the default.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// All four sides get the same margin, but only those facing the gravity edges move the
		// badge. For example, top right with margin 5 places it 5 dp in from the top and the
		// right.
		lp.setMargins(margin, margin, margin, margin);
		setLayoutParams(lp);
	}

	private int dp(int value) {
		// Example: 5 dp at density 2.0 gives 10 px; the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
