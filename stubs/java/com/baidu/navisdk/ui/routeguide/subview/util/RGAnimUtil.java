package com.baidu.navisdk.ui.routeguide.subview.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Stand-in for the navigation SDK's card flip: the card folds away (first half), then the view
 * behind it unfolds (second half); the listener hears the end of each half.
 */
public class RGAnimUtil {
	private static final int HALF_MS = 200;

	public interface IAnimationLister {
		void onEnd1();

		void onEnd2();
	}

	private static IAnimationLister sListener;

	public static void setAnimationListener(IAnimationLister listener) {
		sListener = listener;
	}

	public static void applyRotation(final View card, final View behind, int position, float start, float end) {
		Animation fold = new ScaleAnimation(1f, 0f, 1f, 1f, card.getWidth() / 2f, 0f);
		fold.setDuration(HALF_MS);
		fold.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				card.setVisibility(View.INVISIBLE);
				if (sListener != null) {
					sListener.onEnd1();
				}
				Animation unfold = new ScaleAnimation(0f, 1f, 1f, 1f, behind.getWidth() / 2f, 0f);
				unfold.setDuration(HALF_MS);
				unfold.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (sListener != null) {
							sListener.onEnd2();
						}
					}
				});
				behind.setVisibility(View.VISIBLE);
				behind.startAnimation(unfold);
			}
		});
		card.startAnimation(fold);
	}
}
