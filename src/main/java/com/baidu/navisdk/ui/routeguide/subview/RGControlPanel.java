/*
 * Builds and drives the floating control buttons shown over the map during route guidance: locate
 * or view mode, zoom and full view, more (demo play/pause in locate mode 2), demo speed, route
 * refresh, traffic (ITS) switch and quit. The constructor finds each button in the parent view,
 * wires its click listener and sets its first visibility from the static BNavConfig flags, which
 * later show, hide and restyle calls check again. Clicks mostly forward named events to the
 * RouteGuideFSM singleton or call route planner, guider and map proxy singletons, and each
 * restarts the controller's auto-hide timer. The class keeps the day/night style, demo play state,
 * speed level, locate button role and ITS on/off, so a style switch can repaint every icon to
 * match.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.NMapControlProxy;
import com.baidu.navisdk.ui.routeguide.control.RGEngineControl;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.CoordinateTransformUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;

import java.util.ArrayList;

/**
 * 
 * 诱导整体控制面板
 * 
 */
public class RGControlPanel extends RGBaseView {

    /**
     * Roles of the location button, stored in btnId by setLocateIcon and switched on by its click
     * listener to pick which FSM event or action to run.
     */
    private static final int CAR_3D_BTN = 1;
    private static final int NORTH_2D_BTN = 2;
    private static final int LOC_CAR_BTN = 3;

    /**
     * Values of mDemoGuideState; onShow and onUpdateSytle compare against the literal 1, which is
     * PLAY.
     */
    private static final int PLAY = 1;
    private static final int PAUSE = 2;
    private static final int SPEED_LEVEL_NORMAL = 1;
    private static final int SPEED_LEVEL_MIDDLE = 2;
    private static final int SPEED_LEVEL_HIGH = 3;
    /**
     * Preference key for the route refresh guide; it defaults to true when missing, so the guide
     * shows until its close button stores false.
     */
    private static final String SP_NET_REFRESH_NEWBIE_GUIDE = "sp_net_refresh_newbie_guide";

    /**
     * Only assigned by initITSBtn when road condition is enabled and locate mode is not 2; every
     * other use checks it for null.
     */
    private ImageButton mItsButton;
    /**
     * 定位按钮
     */
    private ImageButton mLocationBtn;
    /**
     * 全览、放大、缩小按钮
     */
    private RGZoomButtonView mRGZoomButtonView;
    /**
     * 更多按钮
     */
    private ImageButton mMoreBtn;
    /**
     * 定位进度条
     */
    private ProgressBar mLocProgressBar;
    /**
     * 比例尺
     */
    private RGScaleLevelView mRGScaleLevelView;
    /**
     * 模拟导航速度设置
     */
    private ImageButton mSpeedSetBtn;
    /**
     * 重新算路按钮
     */
    private ImageButton mNetRefreshBtn;
    /**
     * 重新算路新手指引
     */
    private LinearLayout mRefreshNewbieLayout;
    /**
     * 关闭重新算路新手指引按钮
     */
    private ImageView mRefreshNewbieCloseIV;
    /**
     * 退出按钮
     */
    private ImageButton mQuitButton;

    /**
     * Used by the show, hide and ITS code that runs outside the constructor, where the
     * constructor's context parameter is not in scope.
     */
    private Context mContext;

    /**
     * Current demo speed step; changeSpeed advances it and updateData sets it from outside, and
     * onUpdateSytle repaints the speed icon from it.
     */
    private int mSpeedLevel = SPEED_LEVEL_NORMAL;
    /**
     * Starts at PLAY, matching the pause icon that locate mode 2 puts on the more button in the
     * constructor.
     */
    private int mDemoGuideState = PLAY;

    /**
     * Starts true, so every icon the constructor picks is the day variant; onUpdateSytle changes
     * it and repaints.
     */
    private boolean mDayStyle = true; // 是否为白天模式
    /**
     * Mirrors the "NAVI_ITS_ON_OFF" preference; read from it in initITSBtn and written alongside
     * it in handleITSClick.
     */
    private boolean mIsItsON = false;//its是否开启

    /**
     * The parent view must already contain every looked-up button id, since most results are used
     * without a null check; the location, zoom and quit buttons start hidden until onShow runs.
     */
    public RGControlPanel(Context context, View parent, ISubViewListener subViewListener) {
        mContext = context;
        mSubViewListener = subViewListener;

        // 比例尺
        mRGScaleLevelView = new RGScaleLevelView(context, parent);

        // 定位按钮
        mLocationBtn = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_location);
        // Hidden here and revealed by onShow or showLocationBtn.
        mLocationBtn.setVisibility(View.INVISIBLE);

        // 定位进度条
        mLocProgressBar = (ProgressBar) parent.findViewById(R.id.bnav_rg_location_progress);
        // GONE rather than INVISIBLE, so the progress bar takes no layout space.
        mLocProgressBar.setVisibility(View.GONE);

        // The action depends on btnId, which setLocateIcon sets; before any icon is set btnId is
        // 0, no case matches, and a click only restarts the auto-hide timer.
        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first then restarting means each tap pushes the auto-hide back to a
                // full 5000 instead of keeping an earlier countdown.
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                // Cases CAR_3D_BTN and NORTH_2D_BTN each log one statistics event chosen by locate
                // mode, then pass that button's event string to the FSM.
                switch (btnId) {
                    case CAR_3D_BTN:
                        // The statistics id differs between locate mode 2 and any other mode; the
                        // FSM event is the same either way.
                        if (BNavConfig.pRGLocateMode == 2) {
                            BNStatisticsManager.onEvent(context, "10121", "10121");
                        } else {
                            BNStatisticsManager.onEvent(context, "10127", "10127");
                        }
                        RouteGuideFSM.getInstance().run("[3D\u8f66\u5934\u5411\u4e0a]\u6309\u94ae\u70b9\u51fb");
                        break;
                    case NORTH_2D_BTN:
                        if (BNavConfig.pRGLocateMode == 2) {
                            BNStatisticsManager.onEvent(context, "10123", "10123");
                        } else {
                            BNStatisticsManager.onEvent(context, "10129", "10129");
                        }
                        RouteGuideFSM.getInstance().run("[2D\u6b63\u5317]\u6309\u94ae\u70b9\u51fb");
                        break;
                    case LOC_CAR_BTN:
                        // 空搜状态下定位到车标
                        if ("SpaceSearch".equals(RouteGuideFSM.getInstance()
                                .getCurrentState())) {
                            // In the SpaceSearch state the map is moved to the car directly
                            // instead of sending the back-to-car event to the FSM.
                            locateToCarPt();
                        } else {
                            if (BNavConfig.pRGLocateMode == 2) {
                                BNStatisticsManager.onEvent(context, "10120", "10120");
                            } else {
                                BNStatisticsManager.onEvent(context, "10126", "10126");
                            }
                            RouteGuideFSM.getInstance().run("[\u56de\u8f66\u4f4d]\u6309\u94ae\u70b9\u51fb");
                        }
                        break;
                }
            }
        });

        // 放大缩小等按钮
        mRGZoomButtonView = new RGZoomButtonView(context, parent);
        // The zoom group stays invisible until onShow calls show on it.
        mRGZoomButtonView.getLayout().setVisibility(View.INVISIBLE);
        // Zoom in and zoom out send the same FSM event string; the zoom button view itself tells
        // them apart.
        mRGZoomButtonView.setZoomBtnClickListener(new RGZoomButtonView.OnZoomBtnClickListener() {

            @Override
            public void onZoomInBtnClick() {
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                RouteGuideFSM.getInstance().run("[\u653e\u5927\u7f29\u5c0f]\u6309\u94ae\u70b9\u51fb");
            }

            @Override
            public void onZoomOutBtnClick() {
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                RouteGuideFSM.getInstance().run("[\u653e\u5927\u7f29\u5c0f]\u6309\u94ae\u70b9\u51fb");
            }

            @Override
            public void onZoomFullViewBtnClick() {
                // Full view in SpaceSearch zooms the map to the route bounds through the route
                // planner; in other states the FSM handles the full view event.
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                // 空搜状态下全览
                if ("SpaceSearch".equals(RouteGuideFSM.getInstance()
                        .getCurrentState())) {
                    BNRoutePlaner.getInstance().zoomToRouteBound();
                } else {
                    RouteGuideFSM.getInstance().run("[\u4e00\u952e\u5168\u89c8]\u6309\u94ae\u70b9\u51fb");
                }
            }
        });

        // 更多按钮
        mMoreBtn = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_more);
        // The more button does three things by state and mode: in SpaceSearch it calls
        // onClickRefreshSpaceSearch, in locate mode 2 it toggles demo play/pause, otherwise it
        // logs and extends auto-hide.
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                // This check runs before the locate mode check, so SpaceSearch wins even in locate
                // mode 2.
                if (!"SpaceSearch".equals(RouteGuideFSM.getInstance()
                        .getCurrentState())) {
                    if (BNavConfig.pRGLocateMode == 2) {
                        onClickDemoGPS(context);
                    } else {
                        onClickMoreBtn(context);
                    }
                } else {
                    onClickRefreshSpaceSearch();
                }
            }
        });
        // 经纬度定位模式
        if (BNavConfig.pRGLocateMode == 2) {
            // In locate mode 2 the more button starts visible with the pause icon because demo
            // guidance starts in PLAY; in other modes it shows the more icon and waits for onShow.
            mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_demogps_pause) : JarUtils.getResources()
                    .getDrawable(R.drawable.nsdk_drawable_rg_demogps_pause_night));
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_more) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_more_night));
            mMoreBtn.setVisibility(View.INVISIBLE);
        }

        // 速度设置按钮
        mSpeedSetBtn = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_speed_set);
        // The speed icon starts at step 1 to match mSpeedLevel's starting value
        // SPEED_LEVEL_NORMAL.
        mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                R.drawable.nsdk_drawable_rg_ic_speed_1) : JarUtils.getResources().getDrawable(
                R.drawable.nsdk_drawable_rg_ic_speed_1_night));
        // Each tap logs one event and advances the speed one step through changeSpeed.
        mSpeedSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RGViewController.getInstance().cancleAutoHideControlPanel();
                RGViewController.getInstance().autoHideControlPanelView(5000);
                BNStatisticsManager.onEvent(context, "10119", "10119");
                changeSpeed();
            }
        });
        // The speed button is only visible in locate mode 2; the other branch also sets up route
        // refresh and the ITS button, which exist only outside mode 2, so in mode 2 mNetRefreshBtn
        // and mItsButton stay null.
        if (BNavConfig.pRGLocateMode == 2) {
            mSpeedSetBtn.setVisibility(View.VISIBLE); // 默认显示
        } else {
            // The refresh views are found even when refresh is disabled, because the disabled
            // branch below must hide them.
            mSpeedSetBtn.setVisibility(View.INVISIBLE); // 默认不显示
            
            //重新算路
            mNetRefreshBtn = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_net_refresh);
            mRefreshNewbieLayout = (LinearLayout) parent.findViewById(R.id.bnav_rg_ll_net_refresh_newbie);
            mRefreshNewbieCloseIV = (ImageView) parent.findViewById(R.id.bnav_rg_iv_netrefresh_newbie_close);
            
            // With refresh enabled the button gets the day background and icon, becomes visible,
            // and the first-time guide may be shown next to it.
            if(BNavConfig.pRGNetRefreshEnable){
	            mNetRefreshBtn.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_common_bg_prj_card_night));
	            mNetRefreshBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_rg_ic_net_refresh) : JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_rg_ic_net_refresh_night));
	            mNetRefreshBtn.setVisibility(View.VISIBLE);
	            
	            // Uses the application context so the preference helper is not tied to this
	            // screen's context.
	            final PreferenceHelper preferenceHelper = PreferenceHelper
                        .getInstance(context.getApplicationContext());
	            // Missing preference counts as true, so a first run shows the guide.
	            boolean isShowNewbieGuide = preferenceHelper.getBoolean(
	                    SP_NET_REFRESH_NEWBIE_GUIDE, true);
	            if (isShowNewbieGuide) {
	                mRefreshNewbieLayout
	                        .setVisibility(View.VISIBLE);
	                // The close listener is only attached while the guide is showing.
	                mRefreshNewbieCloseIV.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                        // Hiding the guide and storing false together keeps it from returning
	                        // on later runs.
	                        if(mRefreshNewbieLayout != null){
	                        	mRefreshNewbieLayout.setVisibility(View.INVISIBLE);
	                        	preferenceHelper.putBoolean(SP_NET_REFRESH_NEWBIE_GUIDE, false);
	                        }
	                    }
	                });
	            } 
	            
	            //重新算路
	            mNetRefreshBtn.setOnClickListener(new View.OnClickListener() {
	                
	                // Replans from the car position through the remaining destinations; no toast
	                // or error is shown when the click is ignored.
	                @Override
	                public void onClick(View view) {
	                    // Assumes the planner returns a list and not null, since size is read
	                    // directly.
	                    ArrayList<RoutePlanNode> remainedDestList = BNRoutePlaner.getInstance().getRemainedDestList();
	                    // The count is of the raw list, null or unset nodes included, so one valid
	                    // node among five entries still skips the replan.
	                    int destCount = remainedDestList.size();
	                    
	                    //大于等于1，小于5，点击有效
	                    if(destCount >= 1 && destCount <= 4){
	                        // An invalid car position drops the click rather than planning from an
	                        // unknown start.
	                        GeoPoint geoPoint = RGEngineControl.getInstance().getCarGeoPoint();
	                        if (!(geoPoint.isValid())) {
	                            return;
	                        }
	                        
	                        // The car position becomes the start node, ahead of all destinations
	                        // in the list.
	                        RoutePlanNode startNode = new RoutePlanNode(geoPoint, 1, null, null);
	                        ArrayList<RoutePlanNode> mutableList = new ArrayList<RoutePlanNode>();
	                        mutableList.add(startNode);
	                        
	                        // Only non-null nodes with data set are copied; for example, remaining
	                        // entries [A, null, B] give the list [car, A, B].
	                        for(int i = 0; i < remainedDestList.size(); ++i){
	                            RoutePlanNode destNode = remainedDestList.get(i);
	                            if(destNode != null && destNode.isNodeSettedData()){
	                                mutableList.add(destNode);
	                            }
	                        }
	                        
	                        // Submits the rebuilt list to the planner with the constant 3 as
	                        // second argument.
	                        BNRoutePlaner.getInstance().setPointsToCalcRoute(mutableList, 3);
	                    }
	                }
	            });
            } else {
            	// With refresh disabled both the button and its guide are hidden, and no click
            	// listener is attached.
            	mNetRefreshBtn.setVisibility(View.INVISIBLE);
            	mRefreshNewbieLayout.setVisibility(View.INVISIBLE);
            }
            
            // Runs only outside locate mode 2; it may hide the more button again, undoing nothing
            // above because that branch left it invisible.
            initITSBtn(parent);
        }

        // 退出按钮
        mQuitButton = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_quit);
        // Quit logs an event and leaves confirmation to the controller's dialog.
        mQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BNStatisticsManager.onEvent(mContext, "10146", "10146");
                RGViewController.getInstance().showQuitDialog();
            }
        });
        // Hidden like the other buttons until onShow.
        mQuitButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Refreshes the scale and zoom buttons only; visibility and icons are untouched.
     */
    public void updateView() {
        updateScale();
        updateZoomButton();

    }

    @Override
    public void destory() {

    }

    @Override
    protected void onShow() {
        // One slide-in animation is shared by every button shown in this call.
        Animation anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_down_in);

        mRGScaleLevelView.show();

        // Only views not already on screen get the animation, so a repeated show does not replay
        // it on a visible button.
        if (!mLocationBtn.isShown()) {
            mLocationBtn.setAnimation(anim);
        }
        mLocationBtn.setVisibility(View.VISIBLE);
        if (!mQuitButton.isShown()) {
            mQuitButton.setAnimation(anim);
        }
        mQuitButton.setVisibility(View.VISIBLE);
        if (!mRGZoomButtonView.getLayout().isShown()) {
            mRGZoomButtonView.getLayout().setAnimation(anim);
        }
        mRGZoomButtonView.show();

        // The more button is skipped only when road condition is enabled and locate mode is 1, the
        // case where the ITS button is shown in its place.
        if (!BNavConfig.pRGRoadConditionEnable || BNavConfig.pRGLocateMode != 1) {
            if (!mMoreBtn.isShown()) {
                mMoreBtn.setAnimation(anim);
            }
            mMoreBtn.setVisibility(View.VISIBLE);
        }

        // 经纬度定位模式
        if (BNavConfig.pRGLocateMode == 2) {
            // The icon shows the action of the next tap: pause while playing, play while paused.
            if (1 == mDemoGuideState) {
                mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_demogps_pause) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_demogps_pause_night));
            } else {
                mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_demogps_play) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_demogps_play_night));
            }

            if (!mSpeedSetBtn.isShown()) {
                mSpeedSetBtn.setAnimation(anim);
            }
            mSpeedSetBtn.setVisibility(View.VISIBLE); // 默认显示
        } else {
            // Outside locate mode 2 the speed button is always hidden, while refresh and ITS
            // buttons appear only when their flags are on and they were created.
            mSpeedSetBtn.setVisibility(View.INVISIBLE); // 默认不显示，不修改
        	if(BNavConfig.pRGNetRefreshEnable){
	        	if(mNetRefreshBtn != null){
	                if (!mNetRefreshBtn.isShown()) {
	                    mNetRefreshBtn.setAnimation(anim);
	                }
	                mNetRefreshBtn.setVisibility(View.VISIBLE);
	        	}
        	}
        	// mItsButton is null when initITSBtn did not run or road condition was off at that
        	// time, so the flag alone is not enough.
        	if(BNavConfig.pRGRoadConditionEnable){
        		if(mItsButton != null){
        			if (!mItsButton.isShown()) {
        	            mItsButton.setAnimation(anim);
        	        }
        			mItsButton.setVisibility(View.VISIBLE);
        	    }
        	}
        		
        }

        // The base class show runs after every child view has been made visible.
        super.onShow();
    }

    @Override
    protected void onHide() {
        // Mirrors onShow with a slide-out animation set only on views that are currently shown.
        Animation anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_down_out);
        if (mRGZoomButtonView.getLayout().isShown()) {
            mRGZoomButtonView.getLayout().setAnimation(anim);
        }
        mRGZoomButtonView.hide();

        if (mLocationBtn.isShown()) {
            mLocationBtn.setAnimation(anim);
        }
        mLocationBtn.setVisibility(View.INVISIBLE);
        if (mQuitButton.isShown()) {
            mQuitButton.setAnimation(anim);
        }
        mQuitButton.setVisibility(View.INVISIBLE);

        // Same condition as in onShow, so the more button is never hidden here in the road
        // condition plus mode 1 case, where it was never shown.
        if (!BNavConfig.pRGRoadConditionEnable || BNavConfig.pRGLocateMode != 1) {
            if (mMoreBtn.isShown()) {
                mMoreBtn.setAnimation(anim);
            }
            mMoreBtn.setVisibility(View.INVISIBLE);
        }
        
        // The speed button is animated only in locate mode 2, where it can be visible, but it is
        // hidden in every mode.
        if(BNavConfig.pRGLocateMode == 2){
        	if (mSpeedSetBtn.isShown()) {
                mSpeedSetBtn.setAnimation(anim);
            }
        }
        mSpeedSetBtn.setVisibility(View.INVISIBLE); // 默认不显示，不修改
        if(BNavConfig.pRGNetRefreshEnable){
        	// The refresh button and its guide are hidden together, and only when both were found.
        	if(mNetRefreshBtn != null && mRefreshNewbieLayout != null){
                if (mNetRefreshBtn.isShown()) {
                    mNetRefreshBtn.setAnimation(anim);
                }
                if(mRefreshNewbieLayout.isShown()){
                	mRefreshNewbieLayout.setAnimation(anim);
                }
                mNetRefreshBtn.setVisibility(View.INVISIBLE);
                mRefreshNewbieLayout.setVisibility(View.INVISIBLE);
        	}
        }
        if(BNavConfig.pRGRoadConditionEnable){
        	if(mItsButton != null){
        		if(mItsButton.isShown()){
        			mItsButton.setAnimation(anim);
        		}
        		mItsButton.setVisibility(View.INVISIBLE);
        	}
        }
        // The base class hide runs after all buttons are hidden.
        super.onHide();
    }

    private void updateScale() {
        mRGScaleLevelView.update();

    }

    private void updateZoomButton() {
        mRGZoomButtonView.updateZoomButton();
    }

    /**
     * 定位按钮相关
     */
    private int btnId;
    /**
     * Lets setLocateIcon log one statistics event for the first 3D or 2D icon set; the locate-car
     * icon leaves it unchanged.
     */
    private boolean isFirstInitLocateIcon = true;

    /**
     * Maps the given drawable id to the matching day or night icon and the btnId role the click
     * listener uses; any other id changes nothing.
     */
    public void setLocateIcon(int drawableId) {
        if (drawableId == R.drawable.nsdk_drawable_rg_ic_car3d) {
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_car3d) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_car3d_night));
            btnId = CAR_3D_BTN;
            // The first 3D icon logs the id that a 2D button click logs, and vice versa, then the
            // flag is cleared so it fires once per panel.
            if (isFirstInitLocateIcon && mContext != null) {
                if (BNavConfig.pRGLocateMode == 2) {
                    BNStatisticsManager.onEvent(mContext, "10123", "10123");
                } else {
                    BNStatisticsManager.onEvent(mContext, "10129", "10129");
                }
                isFirstInitLocateIcon = false;
            }

        } else if (drawableId == R.drawable.nsdk_drawable_rg_ic_north2d) {
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_north2d) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_north2d_night));
            btnId = NORTH_2D_BTN;
            if (isFirstInitLocateIcon && mContext != null) {
                if (BNavConfig.pRGLocateMode == 2) {
                    BNStatisticsManager.onEvent(mContext, "10121", "10121");
                } else {
                    BNStatisticsManager.onEvent(mContext, "10127", "10127");
                }
                isFirstInitLocateIcon = false;
            }

        } else if (drawableId == R.drawable.nsdk_drawable_rg_ic_locate_car_point) {
            // The locate-car role sends the click to the back-to-car path, or to locateToCarPt in
            // SpaceSearch.
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_locate_car_point) : JarUtils.getResources()
                    .getDrawable(R.drawable.nsdk_drawable_rg_ic_locate_car_point_night));
            btnId = LOC_CAR_BTN;
        }

    }

    /**
     * 显示更多按钮
     * 
     */
    public void showMoreBtn(boolean isShow) {
        // In the road condition plus mode 1 case the more button is owned by the ITS setup, so
        // requests here are ignored.
        if (BNavConfig.pRGRoadConditionEnable && BNavConfig.pRGLocateMode == 1) {
            return;
        }
        if (mMoreBtn != null) {
            if (isShow) {
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the more button from layout, unlike the INVISIBLE used by show and
                // hide.
                mMoreBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示重新算路按钮
     */
    public void showNetRefreshBtn(boolean isShow) {
        // Null outside the refresh setup path, so the call does nothing in locate mode 2; hiding
        // also hides the first-time guide.
        if (mNetRefreshBtn != null) {
            if (isShow) {
                mNetRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                mNetRefreshBtn.setVisibility(View.INVISIBLE);
                if(mRefreshNewbieLayout != null){
                    mRefreshNewbieLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    
    /**
     * 显示its按钮
     * 
     */
    
    public void showITSBtn(boolean isShow) {
    	// Does nothing when the ITS button was never created.
    	if (mItsButton != null) {
            if (isShow) {
            	mItsButton.setVisibility(View.VISIBLE);
            } else {
            	mItsButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * 显示定位按钮
     */
    public void showLocationBtn(boolean isShow) {
        // Unlike the other show methods there is no null check, so the constructor must have found
        // this button.
        if(isShow){
            mLocationBtn.setVisibility(View.VISIBLE);
        } else {
            mLocationBtn.setVisibility(View.INVISIBLE);
        }
    }

    // 更改模拟导航引导速度
    private void changeSpeed() {
        // Cycles NORMAL to MIDDLE to HIGH and back, sending each speed to the guider and swapping
        // the icon to the level just reached.
        switch (mSpeedLevel) {
            case SPEED_LEVEL_NORMAL:
                // NORMAL to MIDDLE sends 20.
                BNRouteGuider.getInstance().setGuidanceSpeed(20);
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_2) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_2_night));
                mSpeedLevel = SPEED_LEVEL_MIDDLE;
                break;
            case SPEED_LEVEL_MIDDLE:
                BNRouteGuider.getInstance().setGuidanceSpeed(40);
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_3) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_3_night));
                mSpeedLevel = SPEED_LEVEL_HIGH;
                break;
            case SPEED_LEVEL_HIGH:
                // HIGH to NORMAL sends -60 and restores the step 1 icon; the values are passed to
                // the guider as they stand.
                BNRouteGuider.getInstance().setGuidanceSpeed(-60);
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_1) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_1_night));
                mSpeedLevel = SPEED_LEVEL_NORMAL;
                break;
            default:
                break;
        }
    }

    // 切换模拟导航的播放/暂停状态
    private void onClickDemoGPS(Context context) {
        // 开始或暂停状态下的点击
        if (PLAY == mDemoGuideState) {
            // Toggle by state: PLAY pauses guidance and shows the play icon, PAUSE resumes and
            // shows the pause icon, each logging its own event; no other value changes anything.
            BNStatisticsManager.onEvent(context, "10116", "10116");

            BNRouteGuider.getInstance().pauseRouteGuide();
            mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_demogps_play) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_demogps_play_night));
            mDemoGuideState = PAUSE;

        } else if (PAUSE == mDemoGuideState) {
            BNStatisticsManager.onEvent(context, "10117", "10117");

            BNRouteGuider.getInstance().resumeRouteGuide();
            mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_demogps_pause) : JarUtils.getResources()
                    .getDrawable(R.drawable.nsdk_drawable_rg_demogps_pause_night));
            mDemoGuideState = PLAY;
        }
    }

    // 处理重新算路的空搜点击事件
    private void onClickRefreshSpaceSearch() {
    }

    // 更多按钮
    private void onClickMoreBtn(Context context) {
        // Logs and extends the panel's auto-hide to 60000, replacing the 5000 set just before by
        // the click handler.
        BNStatisticsManager.onEvent(context, "10139", "10139");

        // Called without cancelling first; the click listener already cancelled the earlier timer.
        RGViewController.getInstance().autoHideControlPanelView(60000);
    }

    @Override
    public void updateData(Bundle bundle) {
        // A missing "SpeedSetLevel" key reads as 0, which no case matches, so the icon and level
        // stay as they were; unlike changeSpeed, no speed is sent to the guider.
        int level = bundle.getInt("SpeedSetLevel");
        switch (level) {
            case SPEED_LEVEL_NORMAL:
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_1) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_1_night));
                mSpeedLevel = SPEED_LEVEL_NORMAL;
                break;
            case SPEED_LEVEL_MIDDLE:
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_2) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_2_night));
                mSpeedLevel = SPEED_LEVEL_MIDDLE;
                break;
            case SPEED_LEVEL_HIGH:
                mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_ic_speed_3) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_3_night));
                mSpeedLevel = SPEED_LEVEL_HIGH;
                break;
            default:
                break;
        }
    }

    /**
     * Used only in the SpaceSearch state; the car position is read before the map status so both
     * describe the same moment.
     */
    private void locateToCarPt() {
        GeoPoint geoPoint = RGEngineControl.getInstance().getCarGeoPoint();
        MapStatus mapStatus = NMapControlProxy.getInstance().getMapStatus();
        // With no map status there is nothing to animate and the call ends without effect.
        if (mapStatus != null) {
            // Rotation, overlook and offsets are reset so the car sits at the screen center, not
            // shifted by the guidance view's offsets.
            mapStatus._Rotation = 1;
            mapStatus._Overlooking = 0;
            mapStatus._Xoffset = 0;
            mapStatus._Yoffset = 0;

            // The car's E6 coordinates are scaled and converted to map coordinates, returned in a
            // Bundle under "MCx" and "MCy".
            Bundle bundle = CoordinateTransformUtil.LL2MC(geoPoint.getLongitudeE6() / 100000.0,
                    geoPoint.getLatitudeE6() / 100000.0);
            mapStatus._CenterPtX = bundle.getInt("MCx");
            mapStatus._CenterPtY = bundle.getInt("MCy");

            // Animates to the edited status over 300.
            NMapControlProxy.getInstance().animateTo(mapStatus, 300);
        }
    }

    /**
     * 切换皮肤，更新当前View
     * 
     * @param dayStyle
     */
    public void onUpdateSytle(boolean dayStyle) {
        // The style is stored before the null check, so even an early return leaves later icon
        // picks using the new style.
        mDayStyle = dayStyle;
        // Any missing core view stops the repaint, including the scale view, whose restyle comes
        // last.
        if (mRGScaleLevelView == null || mLocationBtn == null || mMoreBtn == null
                || mRGZoomButtonView == null || mQuitButton == null) {
            return;
        }
        // The location icon is chosen from the FSM state name rather than from btnId; any state
        // other than Car3D, North2D, BrowseMap or SpaceSearch keeps its current icon.
        String cState = RouteGuideFSM.getInstance().getCurrentState();

        // 定位按钮
        mLocationBtn.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
        mQuitButton.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
        if ("Car3D".equals(cState)) {
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_car3d) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_car3d_night));
        } else if ("North2D".equals(cState)) {
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_north2d) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_north2d_night));

        } else if ("BrowseMap".equals(cState)
                || "SpaceSearch".equals(cState)) {
            mLocationBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_locate_car_point) : JarUtils.getResources()
                    .getDrawable(R.drawable.nsdk_drawable_rg_ic_locate_car_point_night));
        }

        // 更多按钮
        mMoreBtn.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
        // The more button icon follows the demo state in locate mode 2, as in onShow, and is the
        // more icon in other modes.
        if (BNavConfig.pRGLocateMode == 2) {
            if (1 == mDemoGuideState) {
                mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_demogps_pause) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_demogps_pause_night));
            } else {
                mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                        R.drawable.nsdk_drawable_rg_demogps_play) : JarUtils.getResources()
                        .getDrawable(R.drawable.nsdk_drawable_rg_demogps_play_night));
            }
        } else {
            mMoreBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_more) : JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_rg_ic_more_night));
        }

        // 全览、放大、缩小按钮
        mRGZoomButtonView.onUpdateStyle(dayStyle);

        // 速度设置按钮
        if (mSpeedSetBtn != null) {
            // The speed icon is repainted for the current mSpeedLevel in either style; an unknown
            // level keeps the old icon.
            mSpeedSetBtn.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                    R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
                    .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
            switch (mSpeedLevel) {
                case SPEED_LEVEL_NORMAL:
                    mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                            R.drawable.nsdk_drawable_rg_ic_speed_1) : JarUtils.getResources()
                            .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_1_night));
                    break;
                case SPEED_LEVEL_MIDDLE:
                    mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                            R.drawable.nsdk_drawable_rg_ic_speed_2) : JarUtils.getResources()
                            .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_2_night));
                    break;
                case SPEED_LEVEL_HIGH:
                    mSpeedSetBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
                            R.drawable.nsdk_drawable_rg_ic_speed_3) : JarUtils.getResources()
                            .getDrawable(R.drawable.nsdk_drawable_rg_ic_speed_3_night));
                    break;
                default:
                    break;
            }
        }
        
        // Refresh and ITS buttons are restyled only when their flags are on and they were created.
        if(BNavConfig.pRGNetRefreshEnable){
	        if(mNetRefreshBtn != null){
	        	mNetRefreshBtn.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
	                    .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
	        	mNetRefreshBtn.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
	        			R.drawable.nsdk_drawable_rg_ic_net_refresh) : JarUtils.getResources()
	        			.getDrawable(R.drawable.nsdk_drawable_rg_ic_net_refresh_night));
	        }
        }
        if(BNavConfig.pRGRoadConditionEnable){
        	if(mItsButton != null){
        		mItsButton.setBackgroundDrawable(mDayStyle ? JarUtils.getResources().getDrawable(
	                    R.drawable.nsdk_drawable_common_bg_prj_card_selector) : JarUtils.getResources()
	                    .getDrawable(R.drawable.nsdk_drawable_common_bg_prj_card_night));
        		// Repaints the ITS icon from mIsItsON after the background changes.
        		updateITSBtn();
        	}
        }
        // 比例尺
        mRGScaleLevelView.onUpdateStyle(dayStyle);
    }

    /**
     * 更改全览按钮icon
     */
    public void setFullViewBtnIcon(boolean isFullView) {
        // Guarded because the zoom view is only created in the constructor.
        if (mRGZoomButtonView != null) {
            mRGZoomButtonView.setFullViewBtnIcon(isFullView);
        }
    }

    @Override
    public boolean isVisibility() {
        return false;
    }
    
    private void initITSBtn(View parent) {
    	// Reads the stored ITS state, logs one of two statistics ids to record it, paints the
    	// icon, wires the toggle and hides the more button, which this button replaces.
    	if(BNavConfig.pRGRoadConditionEnable){
    		mItsButton = (ImageButton) parent.findViewById(R.id.bnav_rg_btn_its_switch);
    	    // Missing preference counts as off.
    	    mIsItsON = PreferenceHelper.getInstance(mContext).getBoolean("NAVI_ITS_ON_OFF", false);
			if (mIsItsON) {
			    BNStatisticsManager.onEvent(mContext, "10153", "10153");
			} else {
			    BNStatisticsManager.onEvent(mContext, "10154", "10154");
			}
			// mDayStyle is still its starting value here, so this paints the day icon.
			updateITSBtn();
            mItsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	handleITSClick();
                }
            });	    
            // Set after the constructor already made the more button invisible outside mode 2;
            // onShow and showMoreBtn will not show it again in the road condition plus mode 1
            // case.
            mMoreBtn.setVisibility(View.INVISIBLE);
    	}
    }
    
    private void handleITSClick() {
        // Turning on needs both the field and the preference off; turning off needs both on; if
        // they disagree neither branch runs, but the click still logs and repaints.
        if (!mIsItsON && !PreferenceHelper.getInstance(mContext).getBoolean("NAVI_ITS_ON_OFF", false)) {
            boolean bNetAvaliable = NetworkUtils.isNetworkAvailable(mContext);
            // With a network the map switches to ITS mode, shows traffic, and the preference and
            // field are set on together before the toast.
            if (bNetAvaliable) {
                NMapControlProxy.getInstance().switchITSMode(true);
                NMapControlProxy.getInstance().showTrafficMap(true);
                PreferenceHelper.getInstance(mContext).putBoolean("NAVI_ITS_ON_OFF", true);
                mIsItsON = true;
                TipTool.onCreateToastDialog(mContext, JarUtils.getResources().getString(R.string.nsdk_string_rg_its_real_is_on));
                BNStatisticsManager.onEvent(mContext, "10153", "10153");
            } else {
                // Without a network only an offline toast is shown and the state stays off.
                TipTool.onCreateToastDialog(mContext, JarUtils.getResources().getString(R.string.nsdk_string_rg_its_real_offline));
                mIsItsON = false;
            }
        } else if (mIsItsON && PreferenceHelper.getInstance(mContext).getBoolean("NAVI_ITS_ON_OFF", false)) {
        	// Turning off hides the traffic map and stores false in both places.
        	NMapControlProxy.getInstance().showTrafficMap(false);
            PreferenceHelper.getInstance(mContext).putBoolean("NAVI_ITS_ON_OFF", false);
            mIsItsON = false;
            TipTool.onCreateToastDialog(mContext, JarUtils.getResources().getString(R.string.nsdk_string_rg_its_is_off));
            BNStatisticsManager.onEvent(mContext, "10154", "10154");
        }
        // Every click logs this id whichever branch ran, and the icon is repainted to match
        // mIsItsON.
        BNStatisticsManager.onEvent(mContext, "10152", "10152");
        updateITSBtn();
    }
    
    private void updateITSBtn() {
        // Called from onUpdateSytle and handleITSClick, which may run when the ITS button was
        // never created.
        if (mItsButton == null) {
            return;
        }
        // Four icons: on or off, each with a day and a night variant picked by mDayStyle.
        if (mIsItsON) {
        	mItsButton.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_ic_map_its_on) : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_ic_map_its_on_night));
        } else {
        	mItsButton.setImageDrawable(mDayStyle ? JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_ic_map_its_off) : JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_common_ic_map_its_off_night));
        }
    }
}
