/*
 * Runs a map point-picking screen during route guidance. It stacks an overlay with a title, back
 * and confirm buttons and a bubble onto the given container, and listens to map events only while
 * shown. One map event brings a touch, which is turned into a geo point and marked with the
 * bubble; confirming hands that point to the route engine as a via point or end point, chosen by
 * RGCacheStatus.sPickPointType. Showing and hiding switch both the map observer and the layer
 * mode, and back drives the guidance state machine and restores the route description window.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.RGBubbleView;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 导航中地图选点UI
 */
public class RGPickPointView extends RGBaseView implements View.OnClickListener {
	private final static String TAG = "RouteGuide";
	private ViewGroup mViewGroup;
	
	private RelativeLayout mTitleLayout;
	private TextView mTitleTextView;
	
	private ImageButton mBackButton;
	private ImageButton mConfirmButton;
	private View mPickPointView;
	private boolean mHasPickPoint = false;
	private Activity mActivity;
	private RGBubbleView mBubbleView;
	

	public RGPickPointView(Activity activity, ViewGroup viewGroup, ISubViewListener listener) {
		mActivity = activity;
		mSubViewListener = listener;
		mViewGroup = viewGroup;
		// Inflated without a parent and then added to the container, so the overlay gets the
		// container's default layout params.
		mPickPointView = JarUtils.inflate(mActivity, R.layout.nsdk_layout_rg_selectpt_view, null);
		mViewGroup.addView(mPickPointView);
		
		mBubbleView = new RGBubbleView(activity);
		mBubbleView.setBtnShow(false);
		mBubbleView.setMapController(BNMapController.getInstance().getMapController());
		// Added after the overlay, so the bubble is stacked above it in the same container.
		mViewGroup.addView(mBubbleView.getView());
		
		// These lookups search the whole container, which now holds the inflated overlay, so each
		// field gets the first view in the group with that id.
		mTitleLayout = (RelativeLayout) mViewGroup.findViewById(R.id.pickpoint_title_layout);
		mTitleTextView = (TextView) mViewGroup.findViewById(R.id.pickpoint_title_tv);
		mBackButton = (ImageButton) mViewGroup.findViewById(R.id.btn_pickpoint_back);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		mConfirmButton = (ImageButton) mViewGroup.findViewById(R.id.btn_confirm_pickpoint);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handlePicpointConfirm();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onShow() {
		super.onShow();
		// The observer is added on every show and removed on hide and in destory.
		BNMapController.getInstance().addObserver(mBNMapObserver);
		if(mPickPointView != null) {
			mPickPointView.setVisibility(View.VISIBLE);
		}
		
		// Layer mode 4 is kept while picking; onHide sets it to 3 again.
		NMapControlProxy.getInstance().setLayerMode(4);
	}

	@Override
	protected void onHide() {
		super.onHide();
		if(mPickPointView != null) {
			mPickPointView.setVisibility(View.INVISIBLE);
		}
		// Hiding undoes onShow in reverse, so taps on a hidden screen no longer place the bubble.
		BNMapController.getInstance().deleteObserver(mBNMapObserver);
		NMapControlProxy.getInstance().setLayerMode(3);
	}
	
	@Override
	public void destory() {
		if(mViewGroup != null) {
			if(mPickPointView != null) {
				mViewGroup.removeView(mPickPointView);
				mPickPointView = null;
			}
		}
		// Removing the observer here too covers the view being destroyed while still shown.
		BNMapController.getInstance().deleteObserver(mBNMapObserver);
	}
	
	@Override
	public void updateData(Bundle bundle) {
		
	}
	
	/**
	 * Returns without change if any view is missing; otherwise day mode uses dark text 0xFF333333
	 * and day drawables, night mode light text 0xFFB2BDC1 and night drawables.
	 */
	public void onUpdateStyle(boolean mIsDay) {
		if(mBackButton == null 
				|| mConfirmButton == null 
				|| mTitleLayout == null 
				|| mTitleTextView == null) {
			return;
		}
		mTitleTextView.setTextColor(mIsDay ? 0xFF333333 : 0xFFB2BDC1);
		mBackButton.setBackgroundDrawable(JarUtils.getResources().
				getDrawable(mIsDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector :
					R.drawable.nsdk_drawable_common_bg_prj_card_night));
		mBackButton.setImageDrawable(JarUtils.getResources().
				getDrawable(mIsDay ? R.drawable.nsdk_drawable_common_ic_map_back :
					R.drawable.nsdk_drawable_common_ic_map_back_night));
		mConfirmButton.setBackgroundDrawable(JarUtils.getResources().
				getDrawable(mIsDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector :
					R.drawable.nsdk_drawable_common_bg_prj_card_night));
		mTitleLayout.setBackgroundDrawable(JarUtils.getResources().
				getDrawable(mIsDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector : 
					R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}
	
	/**
	 * 处理单击事件。
	 * 
	 */
	private void handleSingleClick(MotionEvent event) {
		LogUtil.e(TAG, "handleSingleClick START");
		// 获取点击的Geo坐标
		GeoPoint geoPoint = BNMapController.getInstance().getGeoPosByScreenPos(
				(int) (event.getX()), (int) event.getY());
		
		// The cast assumes the engine registers a RoutePlanModel under this key.
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance()
				.getModel("RoutePlanModel");
		
		routePlanModel.getPointSelectNode().setFrom(4);
		
		// The general text is the default: a type of 1 gives the via-point text, 2 gives the
		// end-point text, and any other value keeps the general one.
		String desc = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
		if (RGCacheStatus.sPickPointType == 1) {
			desc = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			desc = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
		}
		if (mBubbleView != null) {
			// The bubble keeps geoPoint, which confirmPickPoint later reads back through getGeoPt.
			mBubbleView.showBubble(geoPoint, desc, null, 0, true, null);
		}
		// Set after the first tap and read only by handlePicpointConfirm.
		mHasPickPoint = true;
	}
	

	private void confirmPickPoint() {
		LogUtil.e(TAG, "BNPoiSearcherObserver");
		// Nothing happens unless the bubble is showing; the bubble is hidden first, then its point
		// is sent. With a type other than 1 or 2 the bubble is hidden and no point is sent.
		if (mBubbleView != null && mBubbleView.isShow()) {
			mBubbleView.hide();
			GeoPoint geoPoint = mBubbleView.getGeoPt();
			if (RGCacheStatus.sPickPointType == 1) {
				// 添加途经点
				RGEngineControl.getInstance().addViaPtToCalcRoute(geoPoint);
				LogUtil.e(TAG, "PICK_VIA_POINT");
			} else if (RGCacheStatus.sPickPointType == 2) {
				RGEngineControl.getInstance().setEndPtToCalcRoute(geoPoint);
				LogUtil.e(TAG, "PICK_END_POINT ");
			}
		}
	}
	
	private void handlePicpointConfirm() {
		// The confirm button acts only after a tap has placed a point, while the map-event path
		// calls confirmPickPoint directly and relies on the bubble being shown.
		if (mHasPickPoint) {
			confirmPickPoint();
		}
	}

	/**
	 * 底图点击事件监听
	 */
	private BNMapObserver mBNMapObserver = new BNMapObserver() {

		@Override
		public void update(BNSubject subject, int type, int msg, Object obj) {
			// For type 2, message 514 is expected to carry a MotionEvent in obj; the cast is not
			// checked.
			if (2 == type) {
				if (514 == msg) {
					MotionEvent event = (MotionEvent) obj;
					handleSingleClick(event);
				}
			}
			if (1 == type) {
				// A type 1 map event with message 263 confirms the point just like the confirm
				// button.
				if (263 == msg) {
					confirmPickPoint();
				}
			}

		}

	};
	
	public void back() {
		// The state machine runs first, then the first guidance info and route description window
		// are set up, and only then is a showing bubble hidden.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		RGViewController.getInstance().initFirstRGInfo();
		RGViewController.getInstance().showRouteDescWindow();
		if (null != mBubbleView && mBubbleView.isShow()) {
			mBubbleView.hide();
		}
	}
}
