/*
 * Manages the route-guidance panel of zoom-in, zoom-out and full-view buttons, whose views are
 * looked up from a parent view in the constructor. A zoom click zooms the map through
 * NMapControlProxy, records the resulting scale level after a delay, and notifies an
 * OnZoomBtnClickListener, whose presence also decides whether the state machine is run.
 * updateZoomButton sets each zoom button's enabled flag and icon from the map level, and
 * onUpdateStyle redraws every icon for day or night using those flags and the current guidance
 * state. A handler message hides the two zoom buttons, and any click or touch on a button cancels
 * it while pending.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public class RGZoomButtonView {

	/**
	 * What-code of the handler message that hides the zoom-in and zoom-out buttons; both listeners
	 * remove any pending one.
	 */
	private static final int MSG_AUTO_HIDE_ZOOMBUTTON = 8;

	private RelativeLayout mZoomPanelView = null;
	private ImageView mZoomInBtnView = null; // 放大
	private ImageView mZoomOutBtnView = null; // 缩小
	private ImageView mZoomFullViewBtnView = null; // 全览
	private View mLineLeftView = null; // 中间线
	private View mLineRightView = null; // 中间线

	/**
	 * Chooses between day and night drawables in zoomInEnabled, zoomOutEnabled and
	 * setFullViewBtnIcon; onUpdateStyle sets it.
	 */
	private boolean mDayStyle = true;

	// 是否可以缩放
	private boolean mZoomInButtonEnable = true;
	/**
	 * Kept so onUpdateStyle can redraw each zoom button with its enabled or disabled icon in the
	 * new style.
	 */
	private boolean mZoomOutButtonEnable = true;

	private View.OnClickListener mZoomBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every click first cancels a pending auto-hide, so the buttons are not hidden right
			// after being used.
			mAutoHandler.removeMessages(MSG_AUTO_HIDE_ZOOMBUTTON);

      // Views are matched by identity against the three buttons found in the constructor; any
      // other view gets only the cancel above.
      if (v == mZoomInBtnView) {
				BNStatisticsManager.onEvent(mContext, "10134", "10134");
				// 放大
				NMapControlProxy.getInstance().zoomIn();
				// 用户缩放地图更改当前用户设置比例尺
				updateUserScaleLevel();
				// The state machine is run only when a listener is set, and only after the
				// listener has been told.
				if (mListener != null) {
					mListener.onZoomInBtnClick();
					RouteGuideFSM.getInstance()
							.run("[放大缩小]按钮点击");
				}
			} else if (v == mZoomOutBtnView) {
				BNStatisticsManager.onEvent(mContext, "10135", "10135");
				// 缩小
				NMapControlProxy.getInstance().zoomOut();
				// 用户缩放地图更改当前用户设置比例尺
				updateUserScaleLevel();
				if (mListener != null) {
					mListener.onZoomOutBtnClick();
					RouteGuideFSM.getInstance().run("[放大缩小]按钮点击");
				}
			} else if (v == mZoomFullViewBtnView) {
				BNStatisticsManager.onEvent(mContext, "10140", "10140");
				// 全览
				if (mListener != null) {
					mListener.onZoomFullViewBtnClick();
				}
			}
		}

		// Reads the map level after BNavigator.MAP_ZOOM_DELAY rather than right after zoomIn or
		// zoomOut, then stores it in RGCacheStatus and in the guider as the user's scale. The
		// runnable is posted to mAutoHandler, so it runs on that handler's thread.
		private void updateUserScaleLevel() {
			mAutoHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int zoomLevel = NMapControlProxy.getInstance()
							.getZoomLevel();
					RGCacheStatus.sMapScaleLevelByUser = zoomLevel;
					BNRouteGuider.getInstance().setUserMapScale(zoomLevel);
				}
			}, BNavigator.MAP_ZOOM_DELAY);
		}

	};

	private View.OnTouchListener mZoomBtnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == mZoomInBtnView || v == mZoomOutBtnView
					|| v == mZoomFullViewBtnView) {
				mAutoHandler.removeMessages(MSG_AUTO_HIDE_ZOOMBUTTON);
			}
			// Returning false leaves the touch unconsumed, so the click listener still receives
			// the tap.
			return false;
		}
	};

	/**
	 * 自动隐藏放大缩小按钮
	 */
	private Handler mAutoHandler = new Handler() {
		// Built with no looper argument, so it is bound to the looper of the thread that
		// constructs this view. The message hides only the zoom-in and zoom-out buttons; the
		// panel, full-view button and lines stay as they are.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_HIDE_ZOOMBUTTON:
				mZoomInBtnView.setVisibility(View.GONE);
				mZoomOutBtnView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private Context mContext;

	private OnZoomBtnClickListener mListener;

	/**
	 * parentView must hold views with all six ids, since the other methods use these fields
	 * without null checks, except setFullViewBtnIcon, which checks only the full-view button.
	 */
	public RGZoomButtonView(Context context, View parentView) {
		mContext = context;
		mZoomPanelView = (RelativeLayout)parentView.findViewById(R.id.bnav_rg_zoom_and_fullview_panel);
		mZoomInBtnView = (ImageView)parentView.findViewById(R.id.bnav_rg_btn_zoom_in);
		mZoomOutBtnView = (ImageView) parentView.findViewById(R.id.bnav_rg_btn_zoom_out);
		mZoomFullViewBtnView = (ImageView)parentView.findViewById(R.id.bnav_rg_btn_full_view);
		mLineLeftView = parentView.findViewById(R.id.bnav_rg_zoom_line_left);
		mLineRightView = parentView.findViewById(R.id.bnav_rg_zoom_line_right);

		mZoomInBtnView.setOnClickListener(this.mZoomBtnClickListener);
		mZoomOutBtnView.setOnClickListener(this.mZoomBtnClickListener);
		mZoomFullViewBtnView.setOnClickListener(this.mZoomBtnClickListener);

		mZoomInBtnView.setOnTouchListener(this.mZoomBtnTouchListener);
		mZoomOutBtnView.setOnTouchListener(this.mZoomBtnTouchListener);
		mZoomFullViewBtnView.setOnTouchListener(this.mZoomBtnTouchListener);
	}

	public RelativeLayout getLayout() {
		return mZoomPanelView;
	}

	public void setZoomBtnClickListener(OnZoomBtnClickListener listener) {
		mListener = listener;
	}

	/**
	 * Level 3 or below disables zoom-out, 19 or above disables zoom-in, and anything between
	 * enables both; for example, level 3 gives zoom-in on and zoom-out off, and level 12 gives
	 * both on. Only the flags and icons change here.
	 */
	public void updateZoomButton() {
		int level = NMapControlProxy.getInstance().getZoomLevel();
		LogUtil.e("Map", "updateZoomButton. level = " + level);
		if (level <= 3) {
			zoomInEnabled(true);
			zoomOutEnabled(false);
		} else if (level >= 19) {
			zoomInEnabled(false);
			zoomOutEnabled(true);
		} else {
			zoomInEnabled(true);
			zoomOutEnabled(true);
		}
	}

	public void show() {
		mZoomPanelView.setVisibility(View.VISIBLE);
		// Asks the button's parent to recompute its transparent region now that the panel is
		// visible.
		mZoomInBtnView.getParent().requestTransparentRegion(mZoomInBtnView);
	}

	/**
	 * Hides the whole panel, including the full-view button and divider lines.
	 */
	public void hide() {
		mZoomPanelView.setVisibility(View.GONE);
	}

	/**
	 * 放大按钮的使能
	 * 
	 */
	private void zoomInEnabled(boolean enabled) {
		// The flag is stored before drawing so that a later onUpdateStyle redraws the same state.
		mZoomInButtonEnable = enabled;
		if (enabled) {
			mZoomInBtnView.setImageDrawable(mDayStyle ? JarUtils.getResources()
					.getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_in_normal)
					: JarUtils.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_in_normal_night));
		} else {
			mZoomInBtnView.setImageDrawable(mDayStyle ? JarUtils.getResources()
					.getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_in_disabled)
					: JarUtils.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_in_disabled_night));
		}
	}

	private void zoomOutEnabled(boolean enabled) {
		mZoomOutButtonEnable = enabled;
		if (enabled) {
			mZoomOutBtnView.setImageDrawable(mDayStyle ? JarUtils.getResources()
					.getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_out_normal)
					: JarUtils.getResources()
							.getDrawable(
									R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night));
		} else {
			mZoomOutBtnView.setImageDrawable(mDayStyle ? JarUtils
					.getResources()
					.getDrawable(
							R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled)
					: JarUtils.getResources()
							.getDrawable(
									R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled_night));
		}
	}

	/**
	 * mDayStyle must be set first, because zoomOutEnabled and zoomInEnabled read it to pick their
	 * icons.
	 */
	public void onUpdateStyle(boolean isDayStyle) {
		mDayStyle = isDayStyle;
		mZoomInBtnView.setBackgroundDrawable(isDayStyle ? JarUtils
				.getResources().getDrawable(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector)
				: JarUtils.getResources()
						.getDrawable(
								R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night));
		mZoomOutBtnView.setBackgroundDrawable(isDayStyle ? JarUtils
				.getResources()
				.getDrawable(
						R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector)
				: JarUtils
						.getResources()
						.getDrawable(
								R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector_night));

		// Re-applies the stored enabled states, so the icons switch theme while the enabled state
		// stays the same.
		zoomOutEnabled(mZoomOutButtonEnable);
		zoomInEnabled(mZoomInButtonEnable);

		mZoomFullViewBtnView.setBackgroundDrawable(isDayStyle ? JarUtils
				.getResources()
				.getDrawable(
						R.drawable.nsdk_drawable_rg_fullview_prj_right_selector)
				: JarUtils
						.getResources()
						.getDrawable(
								R.drawable.nsdk_drawable_rg_fullview_prj_right_selector_night));
		// While the state machine is in Fullview, the off icon is shown, the same one
		// setFullViewBtnIcon(true) sets.
		if("Fullview".equals(RouteGuideFSM.getInstance().getCurrentState())){
			mZoomFullViewBtnView.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
				R.drawable.nsdk_drawable_rg_ic_fullview_off):
				JarUtils.getResources().getDrawable(
				R.drawable.nsdk_drawable_rg_ic_fullview_off_night));
		}else {
			mZoomFullViewBtnView.setImageDrawable(isDayStyle ? JarUtils.getResources().getDrawable(
				R.drawable.nsdk_drawable_rg_ic_fullview):
				JarUtils.getResources().getDrawable(
				R.drawable.nsdk_drawable_rg_ic_fullview_night));
		}
		mLineLeftView.setBackgroundDrawable(isDayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.nsdk_drawable_rg_line_vertical) : JarUtils.getResources()
				.getDrawable(R.drawable.nsdk_drawable_rg_line_vertical_night));
		mLineRightView.setBackgroundDrawable(isDayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.nsdk_drawable_rg_line_vertical) : JarUtils.getResources()
				.getDrawable(R.drawable.nsdk_drawable_rg_line_vertical_night));
	}
	
	/**
	 * isOff true shows the full-view off icon and false the normal one, each in the current day or
	 * night style; nothing happens if the button was not found.
	 */
	public void setFullViewBtnIcon(boolean isOff) {
		if (mZoomFullViewBtnView == null) {
			return;
		}
		if (isOff) {
			mZoomFullViewBtnView.setImageDrawable(mDayStyle ? JarUtils
					.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_ic_fullview_off)
					: JarUtils.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_ic_fullview_off_night));
		} else {
			mZoomFullViewBtnView.setImageDrawable(mDayStyle ? JarUtils
					.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_ic_fullview)
					: JarUtils.getResources().getDrawable(
							R.drawable.nsdk_drawable_rg_ic_fullview_night));
		}
	}

	/**
	 * Callbacks for the three buttons: the zoom ones are called after the map has zoomed, and the
	 * full-view one is the only effect of that button.
	 */
	public interface OnZoomBtnClickListener {
		void onZoomInBtnClick();

		void onZoomOutBtnClick();

		void onZoomFullViewBtnClick();
	}
}
