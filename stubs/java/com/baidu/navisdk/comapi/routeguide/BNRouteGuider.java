package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;

import java.util.Arrays;

/**
 * Stand-in for the navigation engine's route guidance (the engine is not rebuilt here). Once
 * started it drives the planned legs at a steady speed, one step a second on the main thread,
 * and reports to the route-guide views as the engine does: the next point and its distance, the
 * rest of the route, the enlarged junction map over the last ENLARGE_DIST metres before each
 * point (a plain drawn image), and the exit dialog on arrival.
 */
public class BNRouteGuider {
	private static final int STEP_MS = 1000;
	/** Metres a second. */
	private static final int DEFAULT_SPEED = 10;
	private static final int ENLARGE_DIST = 200;
	private static final int ENLARGE_SIZE = 64;

	private static BNRouteGuider sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mGuiding;
	private int mLeg;
	private int mRemain;
	private int mSpeed = DEFAULT_SPEED;
	private boolean mEnlargeShown;
	private int mUserMapScale;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public static synchronized BNRouteGuider getInstance() {
		if (sInstance == null) {
			sInstance = new BNRouteGuider();
		}
		return sInstance;
	}

	/** A new route was planned: guidance starts over at its first leg. */
	public void onRoutePlanned(int firstLeg) {
		mLeg = 0;
		mRemain = firstLeg;
		mEnlargeShown = false;
	}

	public int getCurrentLeg() {
		return mLeg;
	}

	/** Metres left on the current leg. */
	public int getRemainDist() {
		return mRemain;
	}

	public int getSpeed() {
		return mSpeed;
	}

	public void startRouteGuide() {
		mGuiding = true;
		mHandler.removeCallbacks(mStep);
		mHandler.postDelayed(mStep, STEP_MS);
	}

	public void stopRouteGuide() {
		mGuiding = false;
		mHandler.removeCallbacks(mStep);
	}

	public void pauseRouteGuide() {
		mHandler.removeCallbacks(mStep);
	}

	public void resumeRouteGuide() {
		if (mGuiding) {
			mHandler.removeCallbacks(mStep);
			mHandler.postDelayed(mStep, STEP_MS);
		}
	}

	/** Each leg has one road here, so planning again finds the same route. */
	public void refreshRoute() {
	}

	public boolean isBrowseStatus() {
		return "BrowseMap".equals(RouteGuideFSM.getInstance().getCurrentState());
	}

	/** A speed of zero or less returns to the normal speed. */
	public void setGuidanceSpeed(int speed) {
		mSpeed = speed > 0 ? speed : DEFAULT_SPEED;
	}

	public void setUserMapScale(int level) {
		mUserMapScale = level;
	}

	/** Junctions are drawn as vector images only, so there are no raster images. */
	public byte[] getRasterExpandMapImage(String name, int type) {
		return null;
	}

	private void step() {
		int[] legs = BNRoutePlaner.getInstance().getLegs();
		if (!mGuiding || mLeg >= legs.length) {
			return;
		}
		RGViewController view = RGViewController.getInstance();
		mRemain = Math.max(0, mRemain - mSpeed);
		view.updateSimpleGuideInfo(RGSimpleGuideModel.getInstance().getData(1, mRemain, legs[mLeg]));
		int left = RGEngineControl.getInstance().getTotalDistance();
		Bundle total = new Bundle();
		total.putInt("updatetype", 2);
		total.putInt("totaldist", left);
		total.putInt("totaltime", left / mSpeed);
		view.updateSimpleGuideInfo(total);
		view.updateRouteDescDistanceAndTime(left, left / mSpeed);

		if (mRemain > 0 && mRemain <= ENLARGE_DIST) {
			view.updateEnlargeRoadMap(enlargeRoadMap(Math.min(ENLARGE_DIST, legs[mLeg])));
			if (!mEnlargeShown) {
				view.showEnlargeRoadMap();
				mEnlargeShown = true;
			}
		}
		if (mRemain == 0) {
			if (mEnlargeShown) {
				view.hideEnlargeRoadMapAnimation();
				mEnlargeShown = false;
			}
			if (mLeg == legs.length - 1) {
				mGuiding = false;
				view.showExitDialogWhenArrival();
				return;
			}
			mLeg++;
			mRemain = legs[mLeg];
			RGEngineControl engine = RGEngineControl.getInstance();
			RGSimpleGuideModel.sSimpleGuideBundle.putAll(RGSimpleGuideModel.getInstance().getDataFromRouteResult(
					engine.getFirstTurnType(), mRemain, engine.getFirstRoadName(), left, mRemain));
			view.updateSimpleGuideInfo(RGSimpleGuideModel.getInstance().getData(1, mRemain, mRemain));
		}
		mHandler.postDelayed(mStep, STEP_MS);
	}

	/** The junction ahead as a vector image with the car drawn nearer the top as it closes in. */
	private Bundle enlargeRoadMap(int total) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("updateprogress", mEnlargeShown);
		bundle.putString("raster_type", "raster_vector");
		bundle.putString("road_name", RGEngineControl.getInstance().getFirstRoadName());
		bundle.putInt("total_dist", total);
		bundle.putInt("rem_dist", mRemain);
		if (!mEnlargeShown) {
			int[] pixels = new int[ENLARGE_SIZE * ENLARGE_SIZE];
			Arrays.fill(pixels, 0xFFD8D4CC);
			bundle.putIntArray("image_bytes", pixels);
			bundle.putInt("image_width", ENLARGE_SIZE);
			bundle.putInt("image_height", ENLARGE_SIZE);
		}
		bundle.putInt("car_pos_x", ENLARGE_SIZE / 2);
		bundle.putInt("car_pos_y", ENLARGE_SIZE * mRemain / ENLARGE_DIST);
		bundle.putInt("car_rotate", 0);
		return bundle;
	}
}
