/*
 * Shows the basic route-guidance overlay: the next maneuver icon, the distance to it with a
 * progress bar, the next road name, the remaining route distance and time, and a GPS signal badge.
 * The constructor looks up every child view in the container it is given, wires the touch handlers
 * and scales the unit text sizes by screen density. Guidance data arrives as Bundles, either
 * through updateData, which branches on an update type, or through updateSimpleGuide, where every
 * key is optional. Both format distances and times, then shrink the unit characters with size
 * spans. updateSimpleGuide also removes a via point from the shared route node list as it is
 * approached, and then rebuilds the saved continue-navigation history on a background thread, with
 * both steps under sNavNodeLock.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.routeguide.subview.util.RGAnimUtil;
import com.baidu.navisdk.util.SysOSAPI;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 简单导航信息属于 导航底图界面View。
 *
 */
public class RGSimpleGuideView extends RGBaseView {

	private static final String TAG = "RouteGuide";

	// 导航顶部图层：转向信息、下一道路名、剩余路程和剩余时间等小视图
	private FrameLayout mTurnInfoAndProgressBarLayout;
	private RelativeLayout mTurnInfoCardLayout;
	private RelativeLayout mTurnInfoLayout;
	
	private RelativeLayout mRemainInfoPanel;
	private RelativeLayout mRemainDist;
	private RelativeLayout mRemainTime;
	private RelativeLayout mRemainGps;
	private ImageView mTurnIconImageView;
	private TextView mRemainDistTextView;
	private ProgressBar mNextRoadProgressBar;

	private ImageView mHudCardEnterIV;

	// 下一道路名
	private TextView mNextRoadTextView;
	// 剩余总路程
	private TextView mRemTotalDistTextView;
	// 剩余总时间
	private TextView mRemTotalTimeTextView;
	private View mRouteInfoLayout;
	
	//GPS信号
	private ImageView mSatelliteNumImg;
	private TextView mSatelliteNumText;

	// 诱导图标映射集合
	HashMap<String, Integer> mTurnIconMap = new HashMap<String, Integer>();

	/**
	 * Set only by show() and hide(); showTurnInfo, hideTurnInfo and the route info animations
	 * leave it unchanged.
	 */
	private boolean isVisibility;
	private Context mContext;
	private static final int REMAIN_TOTAL_TIME_UNIT_SIZE = 15;// 剩余总时间剩余时间右侧单位“分”、“小时"
	/**
	 * Holds the unscaled 15 until the constructor multiplies it by SysOSAPI.density, e.g. 15 at
	 * density 2.0 gives 30, which AbsoluteSizeSpan treats as pixels.
	 */
	private int remainTotalTimeUnitSize = REMAIN_TOTAL_TIME_UNIT_SIZE;
	private static final int REMAIN_TIME_UNIT_SIZE = 15;// 剩余距离右侧单位“公里”、“米"
	/**
	 * Applied only by setRemainDistText, to the unit part of the distance to the next maneuver.
	 */
	private int remainTimeUnitSize = REMAIN_TIME_UNIT_SIZE;
	
	private View mRootView;

	// 当前途经点是否已从节点列表中移除
	private boolean mViaNodeRemoved = false;
	/**
	 * Shared lock guarding RoutePlanModel.sNavNodeList between the removal on the calling thread
	 * and the history rebuild on the background thread.
	 */
	public static final Object sNavNodeLock = new Object();

	/**
	 * containsView must hold every id looked up here, and mRemainInfoPanel must be found before
	 * its three children are looked up inside it; a missing view makes the later setProgress or
	 * setOnTouchListener calls throw.
	 */
	public RGSimpleGuideView(Context context, View containsView, ISubViewListener subViewListener) {
		mContext = context;
		mSubViewListener = subViewListener;
		// 导航底图层
		mTurnInfoLayout = (RelativeLayout) containsView.findViewById(R.id.bnav_rg_turn_info_panel);
		mTurnInfoAndProgressBarLayout = (FrameLayout) containsView.findViewById(R.id.bnav_rg_turninfo_card_and_progress);
		mTurnInfoCardLayout = (RelativeLayout) containsView.findViewById(R.id.bnav_rg_turninfo_card);
		mHudCardEnterIV = (ImageView) containsView.findViewById(R.id.bnav_rg_hud_enter);
		
		mRemainInfoPanel = (RelativeLayout) containsView.findViewById(R.id.bnav_rg_remain_info_panel);
		mRemainDist = (RelativeLayout) mRemainInfoPanel.findViewById(R.id.bnav_rg_remain_dist);
		mRemainTime = (RelativeLayout) mRemainInfoPanel.findViewById(R.id.bnav_rg_remain_time);
		mRemainGps = (RelativeLayout) mRemainInfoPanel.findViewById(R.id.bnav_rg_gps);
		mTurnIconImageView = (ImageView) containsView.findViewById(R.id.bnav_rg_turn_icon);
		mRemainDistTextView = (TextView) containsView.findViewById(R.id.bnav_rg_next_dist);
		mNextRoadProgressBar = (ProgressBar) containsView.findViewById(R.id.bnav_rg_nextroad_progress);
		mNextRoadProgressBar.setProgress(0);

		mTurnInfoCardLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts the card flip, but returning true below consumes every
				// touch event on the card.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// Starts the rotation of the turn info card together with the HUD entry image;
					// the listener registered next receives the end callbacks.
					RGAnimUtil.applyRotation(mTurnInfoAndProgressBarLayout, mHudCardEnterIV, -1, 0, 90);
					RGAnimUtil.setAnimationListener(new RGAnimUtil.IAnimationLister() {
						@Override
						public void onEnd1() {}

						// Runs when the animation's second stage ends: it sends the state machine
						// its HUD event, logs the statistic, and posts the turn info reset through
						// the view controller.
						@Override
						public void onEnd2() {
							// 点击进入HUD界面
							RouteGuideFSM.getInstance().run("[HUD]\u6309\u94ae\u70b9\u51fb");
							BNStatisticsManager.onEvent(mContext, "10124", "10124");

							RGViewController.getInstance().postResetTurnInfoRunnable();

							// 操作过一次HUD，即认为用户已经知道
							int newerGuidePlayCnt = PreferenceHelper.getInstance(mContext)
									.getInt("sp_rg_newer_guide_cnt", 0);
							// The stored count only grows while it is 1 or less, so it stops at 2:
							// 0 becomes 1, 1 becomes 2, and 2 stays 2.
							if(newerGuidePlayCnt <= 1) {
								PreferenceHelper.getInstance(mContext)
										.putInt("sp_rg_newer_guide_cnt", ++newerGuidePlayCnt);
							}
						}
					});
				}
				return true;
			}
		});

		// 导航信息层
		mRouteInfoLayout = (View)containsView.findViewById(R.id.bnav_rg_route_info_panel);
		mNextRoadTextView = (TextView) containsView.findViewById(R.id.bnav_rg_next_road_name);
		mRemTotalDistTextView = (TextView) containsView.findViewById(R.id.bnav_rg_remain_total_dist);
		mRemTotalTimeTextView = (TextView) containsView.findViewById(R.id.bnav_rg_remain_total_time);
		// Returning true keeps touches on this panel from reaching the views beneath it.
		mRouteInfoLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// to deal touch event of the transparent mRouteInfoLayout - don't remove
				return true;
			}
		});
		
		//GPS信号
		mSatelliteNumImg = (ImageView)containsView.findViewById(R.id.bnav_rg_ic_satelite_num);
		mSatelliteNumText = (TextView)containsView.findViewById(R.id.bnav_rg_ic_satelite_num_text);
		// Sets the starting badge before any satellite count arrives through updateSatelliteNum.
		initSatelliteView();

		remainTotalTimeUnitSize = (int) (REMAIN_TOTAL_TIME_UNIT_SIZE * SysOSAPI.density);
		remainTimeUnitSize = (int) (REMAIN_TIME_UNIT_SIZE * SysOSAPI.density);
		updateLayoutParams();
	}
	
	private void initSatelliteView() {
        // Locate mode 2 shows the gray badge and hides the count text; every other mode starts red
        // with the count visible.
        if (BNavConfig.pRGLocateMode == 2) {//网路定位时，显示灰色的GPS
            mSatelliteNumImg.setImageDrawable(JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_satellite_gray));
            mSatelliteNumText.setVisibility(View.GONE);
        }else {//GPS初始状态显示为红色
            mSatelliteNumImg.setImageDrawable(JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_satellite_red));
            mSatelliteNumText.setVisibility(View.VISIBLE);
        }
        mSatelliteNumImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示简单诱导界面
	 */
	@Override
	public void show() {
		LogUtil.e(TAG, "show BEGIN");
		// Unlike showTurnInfo, this also shows the route info panel and records the visible state.
		mTurnInfoLayout.setVisibility(View.VISIBLE);
		mRouteInfoLayout.setVisibility(View.VISIBLE);
		isVisibility = true;
	}

	/**
	 * 隐藏简单诱导界面
	 */
	@Override
	public void hide() {
		// 隐藏没有透明背景的信息层
		mTurnInfoLayout.setVisibility(View.INVISIBLE);		
		// INVISIBLE rather than GONE keeps both panels' layout space reserved while they are
		// hidden.
		mRouteInfoLayout.setVisibility(View.INVISIBLE);
		isVisibility = false;
	}

	/**
	 * 更新诱导信息
	 */
	@Override
	public void updateData(Bundle bundle) {
		if (bundle == null){
			return;
		}
		LogUtil.e(TAG, "updateData");
		// Type 1 carries the next maneuver (distance, icon, road name), and type 2 carries the
		// route totals; any other type is only logged.
		int updateType = bundle.getInt("updatetype");

		if (updateType == 1) {
			int remainDist = bundle.getInt("remain_dist");//下个路口距离
			int startDist = bundle.getInt("start_dist");//全长
			LogUtil.e(TAG, "next road startDist = " + startDist + " Rem = " + remainDist);
			// The progress bar uses the raw metres; the text below uses the formatted string that
			// formatDistance appends to sb.
			updateprogress(remainDist, startDist);
			
			StringBuffer sb = new StringBuffer();
			RoutePlanUtil.formatDistance(remainDist, RoutePlanUtil.UnitLangEnum.ZH, sb);
			setRemainDistText(sb.toString());
			
			// The icon and the road name change only when their keys are present; otherwise the
			// previous values stay on screen.
			if (bundle.containsKey("resid")) {
				int resId = bundle.getInt("resid");
				mTurnIconImageView.setImageDrawable(JarUtils.getResources().getDrawable(resId));
			}
			
			if (bundle.containsKey("road_name")) {
				String name = bundle.getString("road_name");
				LogUtil.e(TAG, name);
				mNextRoadTextView.setText(name);
			}
		} else if (updateType == 2) {
			int totalDist = bundle.getInt("totaldist");
			int totalTime = bundle.getInt("totaltime");
			
			StringBuffer sb = new StringBuffer();
			RoutePlanUtil.formatDistance(totalDist, RoutePlanUtil.UnitLangEnum.ZH, sb);
			setRemainTotalDistText(sb.toString());
			setRemainTotalTimeText(RoutePlanUtil.formatTime2(totalTime, 2));
		} else {
			LogUtil.e(TAG, "SimpleGuideModel updateType = " + updateType);
		}

	}

	private void updateprogress(int remainDist, int startDist) {
		int nextRoadPos = 0;
		// Progress is the share of this segment already driven, e.g. startDist 1000 and remainDist
		// 250 give (750 * 100) / 1000 = 75.
		if (remainDist > 0 && startDist > 0) {
			// A remaining distance longer than the segment is clamped to an empty bar instead of
			// going negative.
			if (remainDist > startDist) {
				nextRoadPos = 0;
			} else {
				nextRoadPos = ((startDist - remainDist) * 100 / startDist);
			}
		} else {
			// A zero or negative input on either side fills the bar, e.g. remainDist 0 at the
			// maneuver gives 100.
			nextRoadPos = 100;
		}
		
		LogUtil.e(TAG, "next road Pos = " + nextRoadPos + " startDist = " + startDist + " Rem = " + remainDist);
        mNextRoadProgressBar.setProgress(nextRoadPos);
	}

	/**
	 * 更新卫星数
	 * 
	 */
	public void updateSatelliteNum(Integer satelliteNum) {
		if(BNavConfig.pRGLocateMode == 2){//网路定位时，不显示卫星
			return;
		}
        // Auto-unboxing; the colour is chosen from the count, with text added below.
        int satelliteCount = satelliteNum;
        // Below 3 is red, 3 to 5 is yellow, and above 5 is green, e.g. 4 satellites show yellow.
        if (satelliteCount < 3) {//红色
            mSatelliteNumImg.setImageDrawable(JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_satellite_red));
        } else if (satelliteCount >=3 && satelliteCount <= 5) {//黄色
            mSatelliteNumImg.setImageDrawable(JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_satellite_yellow));
        } else if (satelliteCount > 5) {//绿色
            mSatelliteNumImg.setImageDrawable(JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_satellite_green));
       }
        mSatelliteNumText.setText(satelliteNum.toString());
	}
	
	/**
	 * 更新简单诱导
	 * 
	 * @param data
	 */
	public void updateSimpleGuide(Bundle data) {
		// 0 and -1 stand for an absent key, so the via-point checks below fail when "resid" or
		// "remain_dist" is missing.
		int resId = 0;
		int remainDist = -1;
		if (data.containsKey("resid")) {
			resId = data.getInt("resid");
			mTurnIconImageView.setImageDrawable(JarUtils.getResources().getDrawable(resId));
		}
		if (data.containsKey("remain_dist")) {
			remainDist = data.getInt("remain_dist");
			int startDist = data.getInt("start_dist");
			updateprogress(remainDist, startDist);
			
			StringBuffer sb = new StringBuffer();
			RoutePlanUtil.formatDistance(remainDist, RoutePlanUtil.UnitLangEnum.ZH, sb);
			setRemainDistText(sb.toString());
		}
		if (data.containsKey("road_name")) {
			String roadName = data.getString("road_name");
			mNextRoadTextView.setText(roadName);
		}
		if (data.containsKey("totaldist")) {
			final int totalDist = data.getInt("totaldist");
			StringBuffer sb = new StringBuffer();
			RoutePlanUtil.formatDistance(totalDist, RoutePlanUtil.UnitLangEnum.ZH, sb);
			setRemainTotalDistText(sb.toString());
		}
		if (data.containsKey("totaltime")) {
			int totaltime = data.getInt("totaltime");
			setRemainTotalTimeText(RoutePlanUtil.formatTime2(totaltime, 2));
		}
		
		// Either of the two via icon resources marks the maneuver as a via point.
		boolean isViaIcon = resId == R.drawable.nsdk_drawable_rg_ic_turn_via_1 || resId == R.drawable.nsdk_drawable_rg_ic_turn_via_1_s;
		// A new non-via icon, or a distance of 120 or more, re-arms removal for the next via
		// point.
		if ((data.containsKey("resid") && !isViaIcon) || remainDist >= 120) {
			mViaNodeRemoved = false;
		}
		// 即将经过途经点时，从节点列表中移除该途经点并更新保存的续航记录
		if (!mViaNodeRemoved && RoutePlanModel.sNavNodeList.size() >= 3 && 
				(resId == R.drawable.nsdk_drawable_rg_ic_turn_via_1 || resId == R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) && 
				remainDist < 120 && remainDist >= 0) {
			
			// Removes the via point just being passed, so later updates see the next one at index
			// 1. Only one node is removed per via point approach.
			synchronized (sNavNodeLock) {
				RoutePlanModel.sNavNodeList.remove(1);
			}
			// Set after the removal, so later updates for the same via point (e.g. at 80 and then
			// 60 metres) skip it until the flag is cleared; requiring at least 3 nodes leaves at
			// least two after remove(1).
			mViaNodeRemoved = true;
			// The saved history is rebuilt off the UI thread. Access to the shared node list is
			// guarded by a common lock.
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateSavedNodeList();
				}
			}).start();
		}
	}
	
	/**
	 * Clears all saved histories and re-adds every node from index 1 on, skipping index 0; holding
	 * the lock keeps a concurrent remove(1) from changing the list mid-loop.
	 */
	private void updateSavedNodeList() {
		synchronized (sNavNodeLock) {
			ContinueNaviHistoryHelper.getInstance(mContext).clearAllHistories();
			for (int i = 1; i < RoutePlanModel.sNavNodeList.size(); i++) {
				ContinueNaviHistoryHelper.getInstance(mContext).addHistory(RoutePlanModel.sNavNodeList.get(i));
			}
		}
	}

	
	/**
	 * 释放内存
	 */
	@Override
	public void destory() {
		mTurnIconMap.clear();
	}

	@Override
	public boolean isVisibility() {
		return isVisibility;
	}

	/**
	 * Every run of characters other than digits and '<' gets the smaller unit size, e.g. in
	 * "1h20m" both "h" and "m" shrink while the digits keep the full size; an empty or null string
	 * leaves the old text.
	 */
	private void setRemainTotalTimeText(String remaintime){
		if(!TextUtils.isEmpty(remaintime)){	
			
			Spannable sp = new SpannableString(remaintime);
			Pattern p = Pattern.compile("[^0-9<]+");
			Matcher m = p.matcher(remaintime);
			while(m.find()){
				sp.setSpan(new AbsoluteSizeSpan(remainTotalTimeUnitSize),m.start(),m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mRemTotalTimeTextView.setText(sp);
		}	
	}
	
	private void setRemainTotalDistText(String remainDist){
		if(!TextUtils.isEmpty(remainDist)){			
			Spannable sp = new SpannableString(remainDist);
			// '.' is also excluded, so decimal distances such as "12.5km" keep "12.5" at full size
			// and shrink only "km".
			Pattern p = Pattern.compile("[^0-9.<]+");
			Matcher m = p.matcher(remainDist);
			while (m.find()) {
				sp.setSpan(new AbsoluteSizeSpan(remainTotalTimeUnitSize), m.start(),
						m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mRemTotalDistTextView.setText(sp);
		}		
	}
	
	/**
	 * Same span rule as setRemainTotalDistText, but it writes the distance to the next maneuver
	 * with remainTimeUnitSize.
	 */
	private void setRemainDistText(String remainDist) {
		if (!TextUtils.isEmpty(remainDist)) {
			Spannable sp = new SpannableString(remainDist);
			Pattern p = Pattern.compile("[^0-9.<]+");
			Matcher m = p.matcher(remainDist);			
			while (m.find()) {
				sp.setSpan(new AbsoluteSizeSpan(remainTimeUnitSize), m.start(),
						m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}	
			mRemainDistTextView.setText(sp);
		}
	}

	/**
	 * Touches only the turn panel; isVisibility and the route info panel are untouched.
	 */
	public void showTurnInfo() {
		mTurnInfoLayout.setVisibility(View.VISIBLE);
	}

	public void hideTurnInfo() {
		mTurnInfoLayout.setVisibility(View.INVISIBLE);
	}
	
	public void showRouteInfo() {
		if (mRouteInfoLayout == null) {
			return;
		}
		Animation anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_routeinfo_slide_in_top);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// The slide-in plays only when the road name is not already on screen, so repeated calls
		// do not replay it.
		if (!mNextRoadTextView.isShown()) {
			mRouteInfoLayout.setAnimation(anim);
		}
		mNextRoadTextView.setVisibility(View.VISIBLE);
		mRouteInfoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Brings back the panel without re-showing the road name; hideRouteInfo's end callback uses it
	 * after hiding that name.
	 */
	public void showHalfRouteInfo() {
		if (mRouteInfoLayout == null) {
			return;
		}
		Animation anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_routeinfo_slide_in_top);
		if (!mNextRoadTextView.isShown()) {
			mRouteInfoLayout.setAnimation(anim);
		}
		mRouteInfoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Despite the name, the panel stays VISIBLE: the slide-out plays only if the road name is
	 * shown, and when it ends the name goes GONE and showHalfRouteInfo slides the reduced panel
	 * back in.
	 */
	public void hideRouteInfo() {
		if (mRouteInfoLayout == null) {
			return;
		}
		Animation anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_routeinfo_slide_out_top);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mNextRoadTextView.setVisibility(View.GONE);
				RGSimpleGuideView.this.showHalfRouteInfo();
			}
		});
		if (mNextRoadTextView.isShown()) {
			mRouteInfoLayout.setAnimation(anim);
		}
		mRouteInfoLayout.setVisibility(View.VISIBLE);
	}
	
	//刷新日夜模式下的视图
	public void onUpdateStyle(boolean isDay) {
		// Skips the restyle entirely if any of the three views it checks is missing.
		if (mTurnInfoCardLayout == null || mRouteInfoLayout == null || mNextRoadTextView == null) {
			return;
		}
		
		//背景
		mTurnInfoCardLayout.setBackgroundDrawable(isDay ? 
				JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector) : 
				JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
		mRouteInfoLayout.setBackgroundDrawable(isDay ? 
				JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_selector) : 
					JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
		
		//文本颜色
		mNextRoadTextView.setTextColor(isDay ? 0xFF4C535E : 0xFFFFFFFF);
		mRemTotalDistTextView.setTextColor(isDay ? 0xFF4C535E : 0xFFB3BCC1);
		mRemTotalTimeTextView.setTextColor(isDay ? 0xFF4C535E : 0xFFB3BCC1);
		mSatelliteNumText.setTextColor(isDay ? 0xff4c535e : 0xffb3bcc1);
	}

	/**
	 * Undoes the card flip: it shows the turn panel and card again, drops any running rotation and
	 * hides the HUD entry image.
	 */
	public void resetTurnInfoLayout() {
		if (mTurnInfoLayout == null || mTurnInfoAndProgressBarLayout == null || mHudCardEnterIV == null) {
			return;
		}
		mTurnInfoLayout.setVisibility(View.VISIBLE);
		mTurnInfoAndProgressBarLayout.setVisibility(View.VISIBLE);
		mTurnInfoAndProgressBarLayout.clearAnimation();
		mHudCardEnterIV.setVisibility(View.GONE);
	}

	/**
	 * 返回转向信息视图.
	 */
	public View getTurnInfoCardView() {
		// Returns the whole turn info panel, not the inner card layout, or null if the lookup
		// failed.
		if (mTurnInfoLayout == null) {
			return null;
		} else {
			return mTurnInfoLayout;
		}
	}
	
	
	/**
	 * 更新参数
	 */
	public void updateLayoutParams() {
	}
}
