/*
 * Runs the on-screen layer of route guidance as one shared instance that builds the guidance
 * sub-views, forwards show, hide and update calls to them, and owns the navigation dialogs.
 * initView must run first: it stores the activity, container and listener and creates the simple,
 * assist, control-panel, enlarged-map and route-description views, while the HUD, space-search and
 * pick-point views are created only on demand. One main-thread Handler runs the arrival countdown,
 * the delayed panel hide, the delayed return to the car position and other timed UI steps. Exit
 * decisions are handed to the ISubViewListener, and mDayStyle is kept so that views created later
 * start in the current style.
 */
package com.baidu.navisdk.ui.routeguide.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.routeguide.model.RGAssistGuideModel;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.model.RGHUDDataModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.ISubViewListener;
import com.baidu.navisdk.ui.routeguide.subview.RGAssistGuideView;
import com.baidu.navisdk.ui.routeguide.subview.RGControlPanel;
import com.baidu.navisdk.ui.routeguide.subview.RGEnlargeRoadMapView;
import com.baidu.navisdk.ui.routeguide.subview.RGPickPointView;
import com.baidu.navisdk.ui.routeguide.subview.RGRouteDescWindow;
import com.baidu.navisdk.ui.routeguide.subview.RGSimpleGuideView;
import com.baidu.navisdk.ui.routeguide.subview.RGSpaceSearchView;
import com.baidu.navisdk.ui.routeguide.subview.hud.RGHUDControlView;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.ui.widget.NewerGuideDialog;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/**
 * 诱导页C层
 */
public class RGViewController {

    /**
     * Log tag shared by this class's error logs; some calls use their own literal tags instead.
     */
    private static final String TAG = "RouteGuide";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor's writes are visible to other threads.
     */
    private static volatile RGViewController me;

    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Last style passed to onUpdateStyle, applied to the space-search and pick-point views when
     * they are created after the style change.
     */
    private boolean mDayStyle = true;
    /**
     * Set by showHUDDialog and cleared by dismissHUDDialog whether or not a HUD view exists, so it
     * records the requested HUD state; updateHUDLayout relays only while it is true.
     */
    private boolean mIsHudShow;
    private boolean mIsARShow;
    private ViewGroup mViewGroup = null;
    private RGSimpleGuideView mRGSimpleGuideView = null;
    private RGAssistGuideView mRGAssistGuideView = null;
    private RGControlPanel mRGControlPanel = null;
    private RGEnlargeRoadMapView mRGEnlargeRoadMapView = null;
    private RGRouteDescWindow mRGRouteDescWindow = null;


    private BNDialog mExitDialog;

    private BNDialog mAutoExitDialog;

    private BNDialog mGPSSettingDialog;

    private NewerGuideDialog mNewerGuideDialog;

    private RGHUDControlView mRGHUDControlView = null;
    private RGPickPointView mRGPickPointView = null;

    //SpaceSearchView 需要动态创建和销毁
    private RGSpaceSearchView mRGSpaceSearchView = null;

    /**
     * Receives exit, menu and sub-view events; null before initView and after dispose, in which
     * case the quit and menu forwards do nothing.
     */
    private ISubViewListener mSubViewListener;

    /**
     * Seconds left on the arrival exit dialog; reset to 5 by showExitDialogWhenArrival and
     * decremented once per MSG_RG_EXIT_TIMEOUT message.
     */
    private int mExitTimeOut = 5;

    private BNCommonProgressDialog mWaitProgress = null;

    /**
     * Public so other classes can post it to mainUIHandler with arg1 and arg2, which the handler
     * passes to RGAssistGuideModel.getData with update type 3.
     */
    public static final int MSG_RG_ASSIST_HIDE = 2;

    /**
     * Private countdown tick for the arrival dialog; only this class sends it, always with a one
     * second delay.
     */
    private static final int MSG_RG_EXIT_TIMEOUT = 1;

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock on every call,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static RGViewController getInstance() {
        if (me == null) {
            synchronized (RGViewController.class) {
                if (me == null) {
                    me = new RGViewController();
                }
            }
        }
        return me;
    }

    /**
     * Calls dispose under the class lock and then drops the instance, so the next getInstance
     * builds a fresh controller that needs initView again.
     */
    public static void destory() {
        if (me != null) {
            synchronized (RGViewController.class) {
                if (me != null) {
                    me.dispose();
                }
            }
        }
        // Cleared outside the lock; a getInstance call racing with this line can still obtain the
        // instance being torn down.
        me = null;
    }

    /**
     * 释放View
     */
    private void dispose() {

        // The activity reference is cleared before the dialog blocks below run, and those blocks
        // dismiss only while mActivity is non-null and not finishing.
        mActivity = null;
        mContext = null;

        // Each sub-view is told to destory itself and then released, so later forwarding methods
        // with null checks become no-ops.
        if (null != mRGSimpleGuideView) {
            mRGSimpleGuideView.destory();
            mRGSimpleGuideView = null;
        }
        if (null != mRGControlPanel) {
            mRGControlPanel.destory();
            mRGControlPanel = null;
        }
        if (null != mRGEnlargeRoadMapView) {
            mRGEnlargeRoadMapView.destory();
            mRGEnlargeRoadMapView = null;
        }
        mRGRouteDescWindow = null;
        if (null != mRGSpaceSearchView) {
            mRGSpaceSearchView.destory();
            mRGSpaceSearchView = null;
        }
        // With the listener gone, quitNavWhenTimeOut, quitNavWhenConfirm and the menu forwards
        // stop reaching the host.
        mSubViewListener = null;

        // Any exception from dismissing the auto-exit dialog is swallowed, and the field is
        // cleared afterwards either way.
        if (null != mAutoExitDialog) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    mAutoExitDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
        mAutoExitDialog = null;
        mExitDialogText = null;

        if (null != mExitDialog) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                mExitDialog = null;
            }
        }

        if (null != mWaitProgress) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWaitProgress.isShowing()) {
                    mWaitProgress.dismiss();
                }
                mWaitProgress = null;
            }
        }

        if (null != mRGHUDControlView) {
            mRGHUDControlView.dismiss();
        }
        mRGHUDControlView = null;

        if(null != mNewerGuideDialog){
            if (mActivity != null && !mActivity.isFinishing()) {
                mNewerGuideDialog.dismiss();
            }
        }
        mNewerGuideDialog = null;
        
        //Pickpoint
        if(null != mRGPickPointView){
        	mRGPickPointView.destory();
			mRGPickPointView = null;
        }
    }

    /**
     * 初始化
     */
    public void initView(Activity activity, ViewGroup resultView, MapGLSurfaceView mapGLSurfaceView,
            ISubViewListener listener) {
        
        // The application context is kept separately from the activity; the assist view and
        // control panel are built with it, while the views and dialogs that need a window get the
        // activity itself.
        mContext = activity.getApplicationContext();
        mActivity = activity;
        mViewGroup = resultView;
        mSubViewListener = listener;
        // All guidance views share the same container and listener, so their events reach the host
        // through one ISubViewListener.
        mRGSimpleGuideView = new RGSimpleGuideView(mActivity, resultView, listener);
        mRGAssistGuideView = new RGAssistGuideView(mContext, resultView, listener);
        mRGControlPanel = new RGControlPanel(mContext, resultView, listener);
        mRGEnlargeRoadMapView = new RGEnlargeRoadMapView(mActivity,resultView,listener);
        mRGRouteDescWindow = new RGRouteDescWindow(mActivity,mapGLSurfaceView,listener);

        // The touch listener returns false, so touches on the container are never consumed here
        // and still reach child views and the map below.
        mViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // Wires the main/auxiliary road switch on the assist view to mMainAuxiliaryClickListener,
        // which re-plans the route.
        mRGAssistGuideView.setMainAuxiliaryClickListener(mMainAuxiliaryClickListener);

    }

	public void updateVoiceMode(int mVoiceMode) {
			
	}
    
    public void initARView(){
    	
    }
    
    public void showARDialog() {
    	
    }
    
    public void dismissARDialog(){
    	
    }
    
    /**
     * Builds the HUD view only once; later calls leave the existing instance as is, and the first
     * build seeds it from the current simple-guide data so it does not start blank.
     */
    public void initHUDView(){
    	if (null ==  mRGHUDControlView) {
    		mRGHUDControlView = new RGHUDControlView(mActivity, mViewGroup);

    		// Reads the segment remaining and start distances from the shared simple-guide bundle;
    		// Bundle.getInt returns 0 for a missing key, so an empty bundle seeds zero distances.
    		Bundle bundle = RGSimpleGuideModel.sSimpleGuideBundle;
            int segRemainDist = bundle.getInt("remain_dist");
            int segTotalDist = bundle.getInt("start_dist");
        
            // The simple-guide data is fetched with update type 1 and converted by
            // simpleGuideToHUD into the hud_* keys the HUD view reads.
            Bundle hudBundle = simpleGuideToHUD(RGSimpleGuideModel.getInstance().getData(
                    1, segRemainDist, segTotalDist));
            // Goes through the singleton, which is this same instance, so the HUD view created
            // just above receives the data.
            RGViewController.getInstance().updateHudInfo(hudBundle);
        } 
    }

    /**
     * HUD组件更新数据从简单诱导中直接更新
     * @param simpleBundle
     * @return Bundle
     */
    public Bundle simpleGuideToHUD(Bundle simpleBundle) {
        LogUtil.e(TAG, "simpleGuideToHUD");
        // Builds a fresh bundle holding only HUD keys: hud_remaindist always, hud_resid and
        // hud_nextroad only when the source bundle has resid and road_name, and hud_head_angle
        // copied from the HUD data model.
        Bundle hudBundle = new Bundle();
        simpleBundle.getInt("updatetype");
        int segRemainDist = simpleBundle.getInt("remain_dist");

        StringBuffer buffer = new StringBuffer();
        // 格式化距离文本
        RoutePlanUtil.formatDistance(segRemainDist, RoutePlanUtil.UnitLangEnum.ZH, buffer);
        LogUtil.e("hud", "containKey RemainDist");
        hudBundle.putString("hud_remaindist", buffer.toString());

        // The turn icon is translated from the simple-guide drawable to its HUD counterpart, so
        // the HUD never shows the simple-guide artwork for a mapped turn.
        if (simpleBundle.containsKey("resid")) {
            LogUtil.e("hud", "containKey ResId");
            hudBundle.putInt("hud_resid", simpleResToHUDRes(simpleBundle.getInt("resid")));
        }

        if (simpleBundle.containsKey("road_name")) {
            LogUtil.e("hud", "containKey RoadName");
            hudBundle.putString("hud_nextroad", simpleBundle.getString("road_name"));
        }

        // The heading angle is not part of the simple-guide bundle, so it is copied from
        // RGHUDDataModel and is null if that model lacks the key.
        hudBundle.putString("hud_head_angle", RGHUDDataModel.getInstance().getData().getString("hud_head_angle"));
        return hudBundle;
    }

    /**
     * 屏幕方向改变监听
     *
     * @param newConfig
     */
    public void onOrientationChanged(Configuration newConfig) {
    	
        // In the SpaceSearch state the enlarged map, HUD and assist views are left untouched; the
        // compass is repositioned in every state.
        if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
        	   if (null != mRGEnlargeRoadMapView) {
        		   mRGEnlargeRoadMapView.onConfigurationChanged(newConfig);
            	}
            
            // The HUD is re-laid out only in the HUD state, and updateHUDLayout also requires the
            // HUD flag and view to exist.
            if ("HUD".equals(RouteGuideFSM.getInstance().getCurrentState())) {
                updateHUDLayout();
            }

            if (null != mRGAssistGuideView) {
                mRGAssistGuideView.onOrientationChanged(newConfig);
            }
        }
        	
        // Delegates to BNavigator rather than to this class's own updateCompassLocation.
        BNavigator.getInstance().updateCompassLocation(mContext);
    }
    
    /**
     * 强制退出导航提示框
     */
    private TextView mExitDialogText;
    /**
     * Shows the arrival dialog with a 5 second countdown and a confirm button; the text is rebuilt
     * each second by mainUIHandler, and when the count reaches 0 the dialog closes and
     * quitNavWhenTimeOut runs.
     */
    public void showExitDialogWhenArrival() {
        mExitTimeOut = 5;
        // The inflated TextView is never attached to the dialog; it only holds the formatted text,
        // which is copied into the dialog's message here and on every tick.
        mExitDialogText = (TextView) JarUtils.inflate(mActivity, R.layout.nsdk_layout_rg_exitdialog_text, null);
        // Locate mode 2 selects the nsdk_string_rg_nav_gps_demo_over string and any other mode the
        // gps_over one; the remaining seconds fill the format argument.
        String text = JarUtils.getResources().getString(
                BNavConfig.pRGLocateMode == 2 ? R.string.nsdk_string_rg_nav_gps_demo_over : R.string.nsdk_string_rg_nav_gps_over,
                new Object[]{mExitTimeOut});
        mExitDialogText.setText(text);
        // Any earlier auto-exit dialog is dismissed first so that showing this one again does not
        // stack a second dialog.
        dismissAutoExitDialog();
        mAutoExitDialog = new BNDialog(mActivity)
                .enableBackKey(true)
                .setTitleText(JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(mExitDialogText.getText().toString())
                .setFirstBtnText(JarUtils.getResources().getString(R.string.nsdk_string_rg_exit_check))
                .setOnFirstBtnClickListener(new BNDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        quitNavWhenConfirm();
                    }
                });
        // Shown only while the activity is alive; BadTokenException, thrown when the activity
        // window is gone, is logged instead of crashing.
        if (!mAutoExitDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    mAutoExitDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.e(TAG, "dialog show failed because activity is NOT running!");
                }
            }
        }


        // Removing pending ticks first keeps a single countdown running, so calling this twice
        // restarts from 5 instead of counting down twice as fast.
        mainUIHandler.removeMessages(MSG_RG_EXIT_TIMEOUT);
        mainUIHandler.sendEmptyMessageDelayed(MSG_RG_EXIT_TIMEOUT, 1 * 1000);
    }

    /**
     * 自动退出导航
     */
    public void quitNavWhenTimeOut() {
        // Forwards the timeout to the host; with no listener the countdown ends silently.
        if (mSubViewListener != null) {
            mSubViewListener.onExitDialogTimeOut();
        }
    }

    /**
     * 手动退出导航
     */
    public void quitNavWhenConfirm() {
        // Shared by the arrival dialog's button and the quit dialog's confirm button.
        if (mSubViewListener != null) {
            mSubViewListener.onExitDialogConfirm();
        }
    }

    /**
     * Dismisses and clears the auto-exit dialog only while the activity is alive; otherwise the
     * field keeps its dialog.
     */
    private void dismissAutoExitDialog() {
        if (null != mAutoExitDialog) {
            // Dismiss errors are logged and ignored, and the field is still cleared inside this
            // branch.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mAutoExitDialog.isShowing()) {
                    try {
                        mAutoExitDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.e("test", e.toString());
                    }
                }
                // Clearing the field lets the countdown handler's null check skip message updates
                // once the dialog is gone.
                mAutoExitDialog = null;
            }
        }
    }

    /**
     * 用户中途退出导航
     */
    public void showQuitDialog() {
        // Guards against use before initView or after dispose, since the dialog needs an activity.
        if (mActivity == null) {
            return;
        }
        // A new dialog is built on every call and replaces the field; the second button confirms
        // exit and the first cancels, each logging its own statistics event.
        mExitDialog = new BNDialog(mActivity)
                .enableBackKey(true)
                .setTitleText(JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(
                        JarUtils.getResources().getString(
                                BNavConfig.pRGLocateMode == 2 ?
                                        R.string.nsdk_string_rg_nav_gps_demo_exit
                                        : R.string.nsdk_string_rg_nav_gps_exit))
                .setSecondBtnText(JarUtils.getResources().getString(R.string.nsdk_string_rg_exit_check))
                .setOnSecondBtnClickListener(new BNDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        //加入退出Dialog点击确定退出的打点
                        BNStatisticsManager.onEvent(mContext, "20180", "20180");
                        // The HUD is dismissed before the exit is forwarded, so the HUD flag is
                        // already false when the host handles the confirm.
                        dismissHUDDialog();
                        quitNavWhenConfirm();
                    }
                })
                .setFirstBtnText(JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                .setOnFirstBtnClickListener(new BNDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        //加入退出Dialog点击取消退出的打点
                        BNStatisticsManager.onEvent(mContext, "20181", "20181");
                    }
                });

        // A new dialog is never showing yet, so this depends only on the activity being alive.
        if (!mExitDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mExitDialog.show();
            }
        }
    }

    /**
     * 显示打开GPS设置提示dialog
     */
    public void showGPSSettingDialog() {
        // Built lazily once and reused on later calls until dismissGPSSettingDialog clears it.
        if (mGPSSettingDialog == null) {
            mGPSSettingDialog = new BNDialog(mActivity)
                    .setTitleText(JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_title_tip))
                    .setContentMessage(JarUtils.getResources().getString(R.string.nsdk_string_rg_gps_not_open_and_set))
                    .setFirstBtnText(JarUtils.getResources().getString(R.string.nsdk_string_rg_alert_setting))
                    .setOnFirstBtnClickListener(new BNDialog.OnNaviClickListener() {
                        @Override
                        public void onClick() {
                            try {
                                // Opens the system location settings screen; if starting it
                                // throws, for example when no activity handles the action, the
                                // error is logged and a toast tells the user instead.
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.e("", e.toString());
                                TipTool.onCreateToastDialog(mContext, JarUtils.getResources().getString(R.string.nsdk_string_rg_no_gps));
                            }
                        }
                    })
                    .setSecondBtnText(JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                    .setOnSecondBtnClickListener(new BNDialog.OnNaviClickListener() {
                        @Override
                        public void onClick() {
                            // Cancelling keeps guidance running and only shows a toast asking the
                            // user to turn on GPS.
                            TipTool.onCreateToastDialog(mContext,
                                    JarUtils.getResources().getString(R.string.nsdk_string_rg_open_gps));
                        }
                    });
        }

        // Show errors are caught because the activity window may already be gone even when
        // isFinishing is false.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mGPSSettingDialog.show();
            } catch (Exception e) {
                LogUtil.e(TAG, "dialog show failed because activity is NOT running!");
            }
        }
    }

    public void dismissGPSSettingDialog() {
        if (null != mGPSSettingDialog) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mGPSSettingDialog.isShowing()) {
                    mGPSSettingDialog.dismiss();
                }
                // Cleared only while the activity is alive, so the next showGPSSettingDialog
                // rebuilds the dialog.
                mGPSSettingDialog = null;
            }
        }
    }



    /**
     * 延时自动隐藏控制面板
     *
     * @param nTime
     */
    public void autoHideControlPanelView(int nTime) {

        // Shows the panel and route info now and restarts the hide timer, so each call pushes the
        // hide back: with nTime 5000, calls at 0 s and 3 s hide everything at 8 s.
        if (mRGControlPanel != null) {
            mRGControlPanel.show();
        }

        if(mRGSimpleGuideView != null) {
        	mRGSimpleGuideView.showRouteInfo();
        }

        // nTime is in milliseconds because it goes straight to postDelayed; removing the old
        // callback first keeps only one hide pending.
        if (mainUIHandler != null && mHideControlPanelRunnable != null) {
            mainUIHandler.removeCallbacks(mHideControlPanelRunnable);
            mainUIHandler.postDelayed(mHideControlPanelRunnable, nTime);
        }
    }

    /**
     * 取消自动隐藏
     */
    public void cancleAutoHideControlPanel() {
        // Stops a pending hide but leaves the panel in whatever state it is.
        if (mainUIHandler != null && mHideControlPanelRunnable != null) {
            mainUIHandler.removeCallbacks(mHideControlPanelRunnable);
        }
    }

    /**
     * Undoes what autoHideControlPanelView showed: route info on the simple view, then the control
     * panel.
     */
    final Runnable mHideControlPanelRunnable = new Runnable() {
        public void run() {
            if (mRGControlPanel == null || mRGControlPanel == null) {
                return;
            }
            
            // The simple guide view is dereferenced without its own null check.
            mRGSimpleGuideView.hideRouteInfo();
            mRGControlPanel.hide();
        }
    };

    /**
     * 初始化设置诱导view第一条数据
     */
    public void initFirstRGInfo() {
        // Reads the whole-route totals and the first segment's distance, road name and turn type
        // from the engine to fill the views before the first guidance update arrives.
        int totalDist = RGEngineControl.getInstance().getTotalDistance();
        int totalTime = RGEngineControl.getInstance().getTotalTime();

        int firstSegRemainDist = RGEngineControl.getInstance().getFirstRemainDist();
        String firstRoadName = RGEngineControl.getInstance().getFirstRoadName();
        int firstTurnType = RGEngineControl.getInstance().getFirstTurnType();

        // The result is merged into the shared simple-guide bundle rather than replacing it, so
        // keys not in this data keep their earlier values; initHUDView later reads the same
        // bundle.
        Bundle data = RGSimpleGuideModel.getInstance().getDataFromRouteResult(firstTurnType, firstSegRemainDist, firstRoadName, totalDist, totalDist);
        RGSimpleGuideModel.sSimpleGuideBundle.putAll(data);

        // Requires initView to have run, since the simple guide view is used without a null check.
        mRGSimpleGuideView.updateSimpleGuide(RGSimpleGuideModel.sSimpleGuideBundle);

        RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
        this.updateRouteDescDistanceAndTime(totalDist, totalTime);
        RoutePlanNode endNode = model.getEndNode();
        if (null != endNode) {
            String endNodeName = model.getNodeName(mContext, endNode, false);
            this.updateRouteDescEndName(endNodeName);
        }

        // Published as a static list before the background thread starts, so initSavedNodeList
        // reads the same route input.
        RoutePlanModel.sNavNodeList = model.getRouteInput();
        // The history is rebuilt off the calling thread; readers synchronizing on
        // RGSimpleGuideView.sNavNodeLock wait until the rebuild finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSavedNodeList();
            }
        }).start();
    }

    /**
     * Replaces the continue-navigation history with the route nodes from index 1 onward; a list of
     * 3 nodes stores entries 1 and 2, and a list of 0 or 1 nodes leaves the history empty.
     */
    private void initSavedNodeList() {
        //初始化记忆点
        synchronized (RGSimpleGuideView.sNavNodeLock) {
            ContinueNaviHistoryHelper.getInstance(mContext).clearAllHistories();
            // Clearing and refilling under one lock means a reader holding the same lock never
            // sees a half-built history.
            for (int i = 1; i < RoutePlanModel.sNavNodeList.size(); i++) {
                ContinueNaviHistoryHelper.getInstance(mContext).addHistory(RoutePlanModel.sNavNodeList.get(i));
            }
        }
    }

    /**
     * 显示路线概览casing
     */
    public void showRouteDescWindow() {
        // Starts guidance right after showRGView and defers the route description window by 500 ms
        // on mainUIHandler.
        getInstance().showRGView();
        BNRouteGuider.getInstance().startRouteGuide();
        
        try {
			// The posted runnable checks the window again because dispose may have cleared it
			// during the delay.
			mainUIHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (null != mRGRouteDescWindow) {
		        		mRGRouteDescWindow.show();		
	           	}
					
				}
			}, 500);
		} catch (Exception e) {
			LogUtil.e("test", e.toString());
		}
       
    }

    /**
     * 更新路线概览的总路线信息
     *
     * @param leftDistance  剩余距离
     * @param leftTime      剩余时间
     */
    public void updateRouteDescDistanceAndTime(int leftDistance, int leftTime) {
    	// Exceptions from the window are swallowed so a description update can never stop
    	// guidance; the end-name setter below does the same.
    	try {
			if (null != mRGRouteDescWindow) {
	            mRGRouteDescWindow.setDistanceAndTime(leftDistance, leftTime);
	        }
		} catch (Exception e) {
		}
    	
       
    }

    public void updateRouteDescEndName(String endNodeName) {
    	try {
			if (null != mRGRouteDescWindow) {
	            mRGRouteDescWindow.setEndName(endNodeName);
	        }
		} catch (Exception e) {
		}
    	
        
    }

    /**
     * 更新诱导简图View主辅路信息(包含剩余距离、剩余时间、简图类型、道路名称)
     *
     * @param simpleGuideBundle 待更新的map数据
     */
    public void updateSimpleGuideInfo(Bundle simpleGuideBundle) {
        // Forwards to updateData, unlike initFirstRGInfo, which calls updateSimpleGuide.
        if (null != mRGSimpleGuideView) {
            mRGSimpleGuideView.updateData(simpleGuideBundle);
        }
    }

    /**
     * 更新HUDView主辅路信息(包含剩余距离、剩余时间、简图类型、道路名称)
     *
     * @param b
     */
    public void updateHudInfo(Bundle b) {
        if (null != mRGHUDControlView) {
            mRGHUDControlView.updateData(b);
        }
    }

    /**
     * 更新诱导侧边栏View信息（三维,总览图，路况图，比例尺小部分）
     *
     * @param           simpleGuideBundle 待更新的map数据
     */
    public void updateAssistView(Bundle simpleGuideBundle) {
        if (null != mRGAssistGuideView) {
            mRGAssistGuideView.updateData(simpleGuideBundle);
        }
    }

    /**
     * 显示诱导侧边栏View
     */
    public void showAssistView() {
        if (null != mRGAssistGuideView) {
            mRGAssistGuideView.show();
        }
    }

    public void clearAssistInfo() {
        if (null != mRGAssistGuideView) {
            mRGAssistGuideView.clear();
        }
    }

    public void hideAssistInfo() {
		if (null != mRGAssistGuideView) {
    		mRGAssistGuideView.hide();
    	}
        
    }

    /**
     * Called by the assist view when the main/auxiliary road switch is used: asks the engine to
     * re-plan and shows a short toast built from the application context.
     */
    public RGAssistGuideView.IMainAuxiliaryClickListener mMainAuxiliaryClickListener = new RGAssistGuideView.IMainAuxiliaryClickListener() {
        @Override
        public void onMainAuxiliaryClick() {

            // Re-planning is requested before the toast is shown.
            BNRouteGuider.getInstance().refreshRoute();

            Toast.makeText(mContext, "\u4e3b\u8f85\u8def\u53d1\u751f\u5207\u6362\uff0c\u91cd\u65b0\u89c4\u5212\u8def\u7ebf", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 放大图是否有效
     *
     * @param taskId
     * @param mapKey
     */
    public boolean isEnlargeRoadMapValid(String taskId,String mapKey) {
        // Returns false when the enlarged map view is absent, so callers treat a missing view like
        // an invalid image.
        if (null != mRGEnlargeRoadMapView) {
            return mRGEnlargeRoadMapView.isRasterImageValid(taskId,mapKey);
        }
        return false;
    }

    /**
     * 更新放大图View信息
     *
     * @param enlargeRoadMapBundle
     */
    public void updateEnlargeRoadMap(Bundle enlargeRoadMapBundle) {
        if (null != mRGEnlargeRoadMapView) {
            mRGEnlargeRoadMapView.updateData(enlargeRoadMapBundle);
        }
    }

    /**
     * 显示放大图View
     */
    public void showEnlargeRoadMap(){
        if (null != mRGEnlargeRoadMapView) {
            mRGEnlargeRoadMapView.show();
        }
    }

    /**
     * 隐藏放大图语音动画View
     */
    public void hideEnlargeRoadMapAnimation(){
        if (null != mRGEnlargeRoadMapView) {
            mRGEnlargeRoadMapView.hideListenAnimation();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs the singleton; the arrival countdown and delayed UI runnables all run there.
     */
    public Handler mainUIHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                // Re-fetches assist data with update type 3 from the message's arg1 and arg2 and
                // pushes it to the assist view.
                case MSG_RG_ASSIST_HIDE:
                    if (null != mRGAssistGuideView) {
                        Bundle bundle = RGAssistGuideModel.getInstance().getData(
                                3, message.arg1, message.arg2);
                        mRGAssistGuideView.updateData(bundle);
                    }
                    break;

                case MSG_RG_EXIT_TIMEOUT:
                    // Each tick lowers the count by one; starting from 5, ticks 1 to 4 show 4, 3,
                    // 2, 1 and tick 5 reaches 0, so the exit fires about 5 seconds after the
                    // dialog appeared.
                    mExitTimeOut--;
                    // At zero the dialog is dismissed first and then the host is told the timeout
                    // elapsed, and no further tick is scheduled.
                    if(mExitTimeOut == 0){
                        dismissAutoExitDialog();
                        quitNavWhenTimeOut();
                    } else {
                        if(mExitDialogText != null) {
                            String text = JarUtils.getResources().getString(
                                    BNavConfig.pRGLocateMode == 2 ? R.string.nsdk_string_rg_nav_gps_demo_over : R.string.nsdk_string_rg_nav_gps_over,
                                    new Object[]{mExitTimeOut});
                            mExitDialogText.setText(text);
                            if(mAutoExitDialog != null && !(mActivity == null || mActivity.isFinishing())){
                                mAutoExitDialog.setContentMessage(mExitDialogText.getText().toString());
                            }
                        }
                        // Reschedules the next one second tick; the earlier removal keeps only one
                        // tick queued.
                        mainUIHandler.removeMessages(MSG_RG_EXIT_TIMEOUT);
                        mainUIHandler.sendEmptyMessageDelayed(MSG_RG_EXIT_TIMEOUT, 1 * 1000);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Advances the enlarged map's progress on the UI thread; it does nothing once the view has
     * been released.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mRGEnlargeRoadMapView) {
                mRGEnlargeRoadMapView.progressRun();
            }
        }
    };

    public void postEnlargeMapProgressRunnable() {
        if (mainUIHandler != null && mProgressRunnable != null) {
            // Runs the progress step through the activity rather than the handler, so it runs at
            // once when called on the UI thread and is queued otherwise; mActivity must be set by
            // initView.
            mActivity.runOnUiThread(mProgressRunnable);
        }
    }


    /**
     * 设置定位图标
     *
     * @param locateIcon
     */
    public void setLocateIcon(int locateIcon) {
        if (null != mRGControlPanel) {
            mRGControlPanel.setLocateIcon(locateIcon);
        }
    }


    /**
     * 自动定位到当前位置
     *
     * @param nTime 定位到当前位置的倒计时
     */
    public void autoLocCar(int nTime) {
        // Restarts the return-to-car timer; nTime is in milliseconds, and repeated calls keep only
        // the latest delay.
        if (mainUIHandler != null && mLocCarRunnable != null) {
            mainUIHandler.removeCallbacks(mLocCarRunnable);
            mainUIHandler.postDelayed(mLocCarRunnable, nTime);
        }
    }

    /**
     * 取消自动回车操作
     */
    public void cancelLocCar() {
        if (mainUIHandler != null && mLocCarRunnable != null) {
            mainUIHandler.removeCallbacks(mLocCarRunnable);
        }
    }

    /**
     * On expiry it drives the state machine with the return-to-car button event, but only while
     * the guider is in browse status, so nothing happens if the user has already returned.
     */
    private Runnable mLocCarRunnable = new Runnable() {
        public void run() {
            // 回车
            if (BNRouteGuider.getInstance().isBrowseStatus()) {
                // The event string must match what RouteGuideFSM expects for this button.
                RouteGuideFSM.getInstance().run("[\u56de\u8f66\u4f4d]\u6309\u94ae\u70b9\u51fb");
            }
        }
    };

    public void updateControlPanelView() {
        if (mRGControlPanel != null) {
            mRGControlPanel.updateView();
        }
    }

    /**
     * Hides the simple view, assist view and control panel without null checks, so it requires
     * initView to have run; hideAllGuideView below leaves the control panel visible.
     */
    public void HideAllSimpleGuideView() {
    	mRGSimpleGuideView.hide();
    	mRGAssistGuideView.hide();
        mRGControlPanel.hide();
    }
    
    /**
     * 展示转向提示信息
     */
    public void showTurnInfoView() {
    	mRGSimpleGuideView.showTurnInfo();
    }
    
    /**
     * 隐藏转向提示信息
     */
    public void hideTurnInfoView() {
    	mRGSimpleGuideView.hideTurnInfo();
    }
    
    /**
     * 展示路线提示信息
     */
    public void showRouteInfoView() {
    	mRGSimpleGuideView.showRouteInfo();
    }
    
    /**
     * 隐藏路线提示信息
     */
    public void hideRouteInfoView() {
    	mRGSimpleGuideView.hideRouteInfo();
    }
    
    public void showNewerGuideDialog(){
    }

    /**
     * The view is shown only while the activity is alive, but the flag is set regardless, so
     * getHudShowStatus reports the request even when nothing was shown.
     */
    public void showHUDDialog() {
    	if(null != mRGHUDControlView) {
    		if(mActivity != null && !mActivity.isFinishing()){
    			mRGHUDControlView.show();
    		}
    	}
        mIsHudShow = true;
    }

    /**
     * Clears the flag even when the view is missing or the activity is finishing, so later
     * orientation changes stop relaying to the HUD.
     */
    public void dismissHUDDialog() {
    	if(null != mRGHUDControlView) {
    		if (mActivity != null && !mActivity.isFinishing()) {
    			mRGHUDControlView.dismiss();
    		}
    	}
        mIsHudShow = false;
    }

    public boolean getHudShowStatus() {
        return mIsHudShow;
    }

    public boolean getARShowStatus() {
        return mIsARShow;
    }

    public void updateSatelliteNum(int satelliteNum) {
        // -1 is ignored, so a satellite count of -1 never reaches the simple view.
        if (satelliteNum != -1 && null != mRGSimpleGuideView) {
            mRGSimpleGuideView.updateSatelliteNum(satelliteNum);
        }
    }

    public void showRouteDetail(){
        if(null != mSubViewListener){
            mSubViewListener.onMenuSelectedRouteDetail();
        }
    }

    public void showRoutePlan(){
        if(null != mSubViewListener){
            mSubViewListener.onMenuSelectedRoutePlan();
        }
    }
    
    /**
     * Reuses one progress dialog: it is created on first use and its message and cancelable flag
     * are updated on every call; the same instance is returned so callers can adjust or dismiss
     * it.
     */
    public BNCommonProgressDialog showLoading(String textMessage){
    	if(mWaitProgress == null){
    		mWaitProgress = new BNCommonProgressDialog(mActivity);
    	}
    	// The instance always exists at this point, so the message and cancelable flag are applied
    	// on every call.
    	if(mWaitProgress != null){
    		mWaitProgress.setMessage(textMessage).setCancelable(true);
    	}

    	// Show errors are swallowed; a dialog that is already showing just takes the new message.
    	if (!mWaitProgress.isShowing()) {
    		if(mActivity != null && !mActivity.isFinishing()){
    			try {
					mWaitProgress.show();
				} catch (Exception e) {
				}
    		}
    		
    	}
    	
    	return mWaitProgress;
    }
    
    public void dismissLoading(){
    	// Dismisses but keeps the instance, so the next showLoading reuses it.
    	if(null != mWaitProgress){
    		if(mActivity != null && !mActivity.isFinishing()){
    			mWaitProgress.dismiss();
    		}
    		
    	}    	
    }
    
    public void hideAllGuideView(){
    	mRGSimpleGuideView.hide();
    	mRGAssistGuideView.hide();
    }
    
    /**
     * 展示搜索附近ＵＩ界面
     */
    public void showSpaceSearchView(){
    	// Created on first show only, and the stored day/night style is applied right after so a
    	// style set while the view was absent is honored.
    	if(null == mRGSpaceSearchView){
    		mRGSpaceSearchView = new RGSpaceSearchView(mActivity, mViewGroup, mSubViewListener);
    		mRGSpaceSearchView.show();
    		mRGSpaceSearchView.onUpdateStyle(mDayStyle);
    	}
        // The control panel is shown on every call, even when the search view already exists; it
        // is used without a null check.
        mRGControlPanel.show();
    }
    
    /**
     * 隐藏搜索附近View
     */
    public void hideSpaceSearchView(){
    	// Hides, destroys and releases the view, so the next showSpaceSearchView builds a new one.
    	if(null != mRGSpaceSearchView){
    		mRGSpaceSearchView.hide();
    		mRGSpaceSearchView.destory();
    		mRGSpaceSearchView = null;
    	}
    }

    /**
     * 刷新搜索附近
     */
    public void refreshSpaceSearch(){
        if(null != mRGSpaceSearchView){
            mRGSpaceSearchView.searchSpace();
        }
    }

    /**
     * 展示更多按钮
     */
    public void showMoreBtn(boolean flag){
        if(null != mRGControlPanel){
            mRGControlPanel.showMoreBtn(flag);
        }
    }

    /**
     * 展示网络刷新按钮
     */
    public void showNetRefreshBtn(boolean flag){
        // Both this and showRoadConditionBtn do nothing while their BNavConfig switch is off,
        // whatever flag is passed.
        if(BNavConfig.pRGNetRefreshEnable && null != mRGControlPanel){
            mRGControlPanel.showNetRefreshBtn(flag);
        }
    }
    
    /**
     * 展示搜索界面的刷新按钮
     */
    public void showRefreshSearchBtn(boolean flag){
    	if(null != mRGSpaceSearchView){
    		mRGSpaceSearchView.showRefreshSearchBtn(flag);
    	}
    }

    /**
     * 展示路况条按钮
     */
    public void showRoadConditionBtn(boolean flag){
        if(BNavConfig.pRGRoadConditionEnable && null != mRGControlPanel){
           mRGControlPanel.showITSBtn(flag);
        }
    }
    
    /**
     * 展示回车位按钮
     */
    public void showLocationBtn(boolean flag){
    	if(null != mRGControlPanel){
    		mRGControlPanel.showLocationBtn(flag);
    	}
    }
    
    /**
     * 设置搜索刷新图标
     */
    public void setSearchRefreshIcon(int drawable){
    	if(null != mRGSpaceSearchView){
    		mRGSpaceSearchView.setSearchRefreshIcon(drawable);
    	}
    }
    
    /**
     * 处理搜索界面底图layer的点击事件
     * @param layerTag
     */
    public void handleSpaceSearchBkgLayerClick(int layerTag){
    	if(null != mRGSpaceSearchView){
    		mRGSpaceSearchView.handleSpaceSearchBkgLayerClick(layerTag);
    	}
    }
    
    /**
     * 处理路线规划成功点击马上出发事件
     */
    public void handleSpaceSearchRoutePlanSuccess(){
    	if(null != mRGSpaceSearchView){
    		mRGSpaceSearchView.handleRoutePlanSuccess();
    	}
    }

    /** 处理路线规划成功点击马上出发事件 */
    public void handlePickPointRoutePlanSuccess(){
        if(null != mRGPickPointView){
            mRGPickPointView.back();
        }
    }
    
    /**
     * 更新简单诱导View的布局属性
     */
    public void updateSimpleMapLayout(){
    	mRGSimpleGuideView.updateLayoutParams();
    }
    
    /**
     * 横竖屏切换时更新HUD窗口的位置属性
     */
    public void updateHUDLayout(){	  
    	if(mIsHudShow && null != mRGHUDControlView){
    		mRGHUDControlView.onOrientationChanged();
    	}
    }

    /**
     * 搜索附近返回到诱导页面
     */
    public void spaceSearchBackToRG(){
        if(null != mRGSpaceSearchView){
            mRGSpaceSearchView.back();
        }
    }

    /**
     * 路线选择返回到诱导页面
     */
    public void pickPointBackToRG() {
        if(null != mRGPickPointView){
            mRGPickPointView.back();
        }
    }

    /**
     * 更新日夜样式
     * @param isDay
     */
    public void onUpdateStyle(boolean isDay){
    	// Stored before forwarding so views created later by showSpaceSearchView or
    	// showPickPointView start in this style.
    	mDayStyle = isDay;

    	if(null != mRGSimpleGuideView){
            mRGSimpleGuideView.onUpdateStyle(isDay);
        }

        if(null != mRGControlPanel){
            mRGControlPanel.onUpdateSytle(isDay);
        }

        // The lazily created views are styled only if they currently exist; otherwise they read
        // mDayStyle when created.
        if(null != mRGSpaceSearchView){
        	mRGSpaceSearchView.onUpdateStyle(mDayStyle);
        }

        if(null != mRGPickPointView){
            mRGPickPointView.onUpdateStyle(mDayStyle);
        }
    }

    public void setFullViewBtnIcon(boolean isPreview){
    	if(null != mRGControlPanel){
            mRGControlPanel.setFullViewBtnIcon(isPreview);
        }
    }

    /**
     * Resets the turn info layout 300 ms later; there is no removeCallbacks first, so several
     * calls within 300 ms each queue their own reset.
     */
    public void postResetTurnInfoRunnable() {
        if (mainUIHandler != null && mResetTurnInfoRunnable != null) {
            mainUIHandler.postDelayed(mResetTurnInfoRunnable, 300);
        }
    }

    private Runnable mResetTurnInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mRGSimpleGuideView) {
                mRGSimpleGuideView.resetTurnInfoLayout();
            }
        }
    };
    
    /**
     *  HUD图标转换
     * @param resRes
     * @return int  图标资源ID
     */
    private int simpleResToHUDRes (int resRes) {
        // Icons not matched below are returned unchanged, so the HUD gets the simple-guide
        // drawable as is.
        int hudRes = resRes;
        // The normal and _s variants of a turn icon both map to the same HUD icon; for example
        // nsdk_drawable_rg_ic_turn_left_s yields nsdk_drawable_rg_hud_turn_left.
        if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_back
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_back_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_back;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_center
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_branch_center;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_left
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_branch_left;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_right
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_right_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_branch_right;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_dest) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_dest;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_front
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_front_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_front;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_left;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_back
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_back_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_left_back;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_front
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_front_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_front;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_left_side;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side_main
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_left_side_main_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_left_side_main;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right_side;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_back
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_back_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right_back;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_front
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_front_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right_front;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right_side_ic;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side_main
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_right_side_main_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_right_side_main;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_branch_left_straight;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_branch_right_straight;
        } else if (resRes == R.drawable.nsdk_drawable_rg_ic_turn_tollgate
                || resRes == R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s) {
            hudRes = R.drawable.nsdk_drawable_rg_hud_turn_tollgate;
        }
        // Checks run in order and stop at the first match, so each input maps to at most one HUD
        // icon.
        return  hudRes;
    }

    /**
     *　从诱导面板跳转到路线选择界面
     */
    public void showPickPointView(){
        // Created only when absent and given the stored day/night style; calling it again while
        // the view exists does nothing.
        if(null == mRGPickPointView){
            mRGPickPointView = new RGPickPointView(mActivity, mViewGroup, mSubViewListener);
            mRGPickPointView.show();
            mRGPickPointView.onUpdateStyle(mDayStyle);
        }
    }

    /**
     * 隐藏路线选择VIEW
     */
    public void hidePickPointView(){
        // Releasing the view lets handlePickPointRoutePlanSuccess and pickPointBackToRG do nothing
        // until it is shown again.
        if(null != mRGPickPointView){
            mRGPickPointView.hide();
            mRGPickPointView.destory();
            mRGPickPointView = null;
        }
    }

    public void showRGView(){
    }

    public void updateARInfo(Bundle bundle){
    }

    /**
     * 更新指南针的位置
     * @param context
     */

    public void updateCompassLocation(Context context) {
        // Places the compass 30 dp in from the right edge of the cached screen width and 126 dp
        // from the top; with sWidth 1080 at 3x density this gives x = 1080 - 90 = 990 and y = 378
        // pixels.
        BNMapController.getInstance().resetCompassPosition(
                RGCacheStatus.sWidth - ScreenUtil.dip2px(mContext, 30),
                ScreenUtil.dip2px(mContext, 126), -1);
        LogUtil.e(TAG, "updateCompassLocation sWidth=" + RGCacheStatus.sWidth + ",sHeight=" + RGCacheStatus.sHeight);
    }
}
