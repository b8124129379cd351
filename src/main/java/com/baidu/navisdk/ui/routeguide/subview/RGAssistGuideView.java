/*
 * Shows up to three road-hint icons, each with a circular progress ring, on the route guidance
 * screen, plus a main/auxiliary road switch button and a one-time guide bubble next to it.
 * Guidance data arrives through updateData as a Bundle and is routed by update type into show,
 * progress-update and hide handling. mCurAssistArrayList and mAssistProgressView share one
 * ordering: list entry i is always drawn in slot i, so every add, replace or remove must keep both
 * in step. The switch button and the guide bubble are driven by two engine message ids received
 * through VMsg, and the bubble is hidden later by a delayed message on mHideHandler.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.MsgHandler;
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.CircleProgressImageView;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.vi.VMsg;

import java.util.ArrayList;

public class RGAssistGuideView extends RGBaseView {

    private static final String TAG = "RouteGuide";
    /**
     * Values of the "updatetype" Bundle key read in updateData; any other value, including 0 when
     * the key is missing, is ignored.
     */
    public static final int UPDATE_TYPE_SHOW = 1;
    public static final int UPDATE_TYPE_UPDATE = 2;
    public static final int UPDATE_TYPE_HIDE = 3;

    private Context mContext;

    private View mAssistInfoLayout = null;
    private ImageView mMainAuxiliarySwitch = null;
    private ImageView mMainAuxiliaryGuide = null;
    private IMainAuxiliaryClickListener mMainAuxiliaryClickListener = null;

    /**
     * One progress view per display slot; the array index is the slot index used by
     * mCurAssistArrayList, so its length must stay equal to MAX_ASSIST_INFO.
     */
    private static final int[] mProgressViewID = {
            R.id.bnav_rg_assist_top0_progressbar,
            R.id.bnav_rg_assist_top1_progressbar,
            R.id.bnav_rg_assist_top2_progressbar
    };

    /**
     * Message codes for mHideHandler; each hides one of the two switch-related views.
     */
    private static final int AUTO_HIDE_MAIN_AUXILIARY_BTN = 1;
    private static final int AUTO_HIDE_MAIN_AUXILIARY_GUIDE = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_HIDE_MAIN_AUXILIARY_BTN) {
                mMainAuxiliarySwitch.setVisibility(View.GONE);
            } else if (msg.what == AUTO_HIDE_MAIN_AUXILIARY_GUIDE) {
                mMainAuxiliaryGuide.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Receives the two engine message ids declared in careAbout, which show or hide the
     * main/auxiliary switch button.
     */
    private MsgHandler mMsgHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            // 4142: 显示主辅路切换按钮；4144: 隐藏
            if (msg.what == 4142) {
                mMainAuxiliarySwitch.setVisibility(View.VISIBLE);
                // The stored flag defaults to true and is written false right after the bubble is
                // first shown, so the guide bubble appears only once per stored preferences.
                boolean isGuideShowed = PreferenceHelper.getInstance(mContext).getBoolean(
                        "sp_rg_main_auxiliary_guide", true);
                if (isGuideShowed) {
                    mMainAuxiliaryGuide.setVisibility(View.VISIBLE);
                    // Dropping any pending hide before queueing a new one restarts the 5000 ms
                    // timer, so the bubble stays up a full five seconds after the latest show.
                    mHideHandler.removeMessages(AUTO_HIDE_MAIN_AUXILIARY_GUIDE);
                    mHideHandler.sendEmptyMessageDelayed(
                            AUTO_HIDE_MAIN_AUXILIARY_GUIDE, 5000);
                    PreferenceHelper.getInstance(mContext)
                            .putBoolean("sp_rg_main_auxiliary_guide",
                                    false);
                }
                BNStatisticsManager.onEvent(mContext, "10221", "10221");
            } else if (msg.what == 4144) {
                mMainAuxiliarySwitch.setVisibility(View.GONE);
            }
        }

        @Override
        public void careAbout() {
            observe(4142);
            observe(4144);
        }
    };

    /**
     * Registers the engine message handler, looks up the three slot views and the two switch views
     * from rootView, and starts every one of them hidden.
     */
    public RGAssistGuideView(Context ctx, View rootView,ISubViewListener listener) {
        mContext = ctx;
        
        VMsg.registerMessageHandler(mMsgHandler);
        
        final int length = BNavR.ASSIST_ICON_ID.length;
        // Holds index i mapped to BNavR.gTurnIconID[i] for i from 0 up to
        // BNavR.ASSIST_ICON_ID.length minus one.
        mAssistIconMap = new SparseIntArray(length);
        for (int i = 0; i < length; ++i) {
            mAssistIconMap.put(i, BNavR.gTurnIconID[i]);
        }

        mCurAssistArrayList = new ArrayList<AssistInfo>(MAX_ASSIST_INFO);
        mTurnInfoPanel = (RelativeLayout) rootView.findViewById(R.id.bnav_rg_turn_info_panel);
        mAssistInfoLayout = rootView.findViewById(R.id.bnav_rg_assistguide_layout);
        // Fixed at three entries so that slot indices line up with mProgressViewID and
        // MAX_ASSIST_INFO.
        mAssistProgressView = new CircleProgressImageView[3];
        for (int i = 0; i < mAssistProgressView.length; ++i) {
            mAssistProgressView[i] = (CircleProgressImageView) rootView.findViewById(mProgressViewID[i]);
            mAssistProgressView[i].setVisibility(View.GONE);
        }

        mMainAuxiliarySwitch = (ImageView) rootView.findViewById(R.id.bnav_rg_main_auxiliary_switch);
        mMainAuxiliarySwitch.setVisibility(View.GONE);
        mMainAuxiliarySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing at all, not even hiding the button.
                if (null != mMainAuxiliaryClickListener) {
                    BNStatisticsManager.onEvent(mContext, "10222", "10222");
                    mMainAuxiliarySwitch.setVisibility(View.GONE);
                    mMainAuxiliaryClickListener.onMainAuxiliaryClick();
                    if (null != mMainAuxiliaryGuide && mMainAuxiliaryGuide.isShown()) {
                        mMainAuxiliaryGuide.setVisibility(View.GONE);
                    }
                }
            }
        });

        mMainAuxiliaryGuide = (ImageView) rootView.findViewById(R.id.bnav_rg_main_auxiliary_guide);
        mMainAuxiliaryGuide.setVisibility(View.GONE);
        mMainAuxiliaryGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so it still reaches whatever
                // handles it next while the bubble disappears.
                mMainAuxiliaryGuide.setVisibility(View.GONE);
                return false;
            }
        });

        mSubViewListener = listener;
    }

    public void setMainAuxiliaryClickListener(IMainAuxiliaryClickListener listener) {
        mMainAuxiliaryClickListener = listener;
    }

    @Override
    public void show() {
        // The early return keeps repeated show calls from logging again; hide below does the same
        // in reverse.
        if (mAssistInfoLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        LogUtil.e(TAG, "AssistantIconUpdate show");

        mAssistInfoLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hide() {
        if (mAssistInfoLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        
        LogUtil.e(TAG, "AssistantIconUpdate hide");
        
        mAssistInfoLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void updateData(Bundle data) {
        // For UPDATE_TYPE_UPDATE the "speed" value is used as the progress of the ring rather than
        // as a speed.
        int updatetype = data.getInt("updatetype");
        int assisttype = data.getInt("assisttype");
        int speed = data.getInt("speed");
        updateAssistInfo(updatetype, assisttype, speed);
    }
    
    @Override
    public void destory() {
        // Clears every pending auto-hide message so none fires after teardown; VMsg registration
        // and mainUIHandler messages are not touched here.
        mHideHandler.removeCallbacksAndMessages(null);
    }

    private static final int MAX_ASSIST_INFO = 3;

    private RelativeLayout mTurnInfoPanel = null;
    private CircleProgressImageView[] mAssistProgressView;
    private SparseIntArray mAssistIconMap = null;

    /**
     * Active hints in slot order; size never exceeds MAX_ASSIST_INFO, because recieveShowInfo only
     * adds while size is below it.
     */
    private ArrayList<AssistInfo> mCurAssistArrayList;

    /**
     * One shown hint: its type, the value passed as speed at show time (used for icon lookup and
     * for the type 8 label), and the last ring progress.
     */
    private static class AssistInfo implements Comparable<AssistInfo> {
        public int mAssistType;
        public int mSpeedLimit;
        public int mProgress;

        @Override
        public int compareTo(AssistInfo another) {
            int hashValue = mAssistType - another.mAssistType;
            if (hashValue > 0) {
                return 1;
            } else if (hashValue < 0) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + mAssistType;
            return result;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            AssistInfo other = (AssistInfo) obj;
            return mAssistType == other.mAssistType;
        }
        
        @Override
        public String toString() {
            return "AssistType: " + mAssistType + " SpeedLimit: "
                    + mSpeedLimit;
        }
    }
    
    /*
     * 对于带子类型的辅助类型，speed 作为子类型表的下标
     */
    private int getResourceIdByType(int assistType, int speed) {
        int resid = 0;
        // For types 4, 5, 6, 13 and 0, speed is first an index into a RouteGuideParams subtype
        // table, and that entry then indexes the BNavR resource table; all other types index
        // ASSIST_ICON_ID directly. An index outside any of these arrays throws
        // ArrayIndexOutOfBoundsException.
        if (assistType == 4) {
            resid = BNavR.BlindBendTypeIResID
                            [RouteGuideParams.BlindBendType[speed]];
        } else if (assistType == 5) {
            resid = BNavR.SlopTypeIResID[RouteGuideParams.SlopType[speed]];
        } else if (assistType == 6) {
            resid = BNavR.RockFallTypeIResID[RouteGuideParams.RockFallType[speed]];
        } else if (assistType == 13) {
            resid = BNavR.NarrowTypeIResID
                            [RouteGuideParams.NarrowType[speed]];
        } else if (assistType == 0) {
            resid = BNavR.JointTypeIResID[RouteGuideParams.JointType[speed]];
        } else {
            resid = BNavR.ASSIST_ICON_ID[assistType];
        }
        return resid;
    }
    
    /*
     * 设置指定位置的辅助图标
     */
    private void setAssistView(int resid, int index, int assistType,
                    int speed) {
        // Only the upper bound is checked; a negative index would throw on the array access.
        if (index >= mAssistProgressView.length) {
            LogUtil.e(TAG, "set assist view failed!");
            return;
        }
        LogUtil.e(TAG, "AssistantIconUpdate resid: " + resid + " index:" + index);
        final CircleProgressImageView view = (CircleProgressImageView) mAssistProgressView[index];
        // A newly shown or replaced slot always starts with an empty ring, even when it reuses a
        // slot whose entry had progress.
        view.setMainProgress(0);
        view.setVisibility(View.VISIBLE);
        // Type 8 shows speed divided by 1000 as text, so 60000 becomes "60"; integer division
        // drops the remainder, so 60999 also gives "60".
        if (assistType == 8) {
            view.setText(speed / 1000 + "");
        }  else {
            view.setText(null);
        }
        view.setImageDrawable(JarUtils.getResources().getDrawable(resid));
    }
    
    /**
     * Places a new hint into a slot: first slot if the list is empty, the existing slot if that
     * type is already shown, the next free slot if space remains, otherwise a replacement.
     */
    private void recieveShowInfo(int resId, int assistType, int speed) {
        final int size = mCurAssistArrayList.size();
        LogUtil.e(TAG, "recieveShowInfo  size=" + size);
        if (size == 0) {
            setAssistView(resId, 0, assistType, speed);
            final AssistInfo assistInfo = new AssistInfo();
            assistInfo.mAssistType = assistType;
            assistInfo.mSpeedLimit = speed;
            mCurAssistArrayList.add(assistInfo);
        } else {
            final int showIdx = indexOfAssisType(assistType);
            if (showIdx != -1) {
                setAssistView(resId, showIdx, assistType, speed);
                mCurAssistArrayList.get(showIdx).mAssistType = assistType;
                mCurAssistArrayList.get(showIdx).mSpeedLimit = speed;
            } else {
                // For example with types [2, 7, 9] and a new type 5, slot 1 (type 7) is the first
                // larger type and becomes [2, 5, 9]; a new type 10 finds no larger type and is
                // dropped without any change.
                if (size >= MAX_ASSIST_INFO) {// 已满时替换第一个类型值更大的项
                    for (int i = 0; i < mCurAssistArrayList.size(); ++i) {
                        if (assistType < mCurAssistArrayList.get(i).mAssistType) {
                            setAssistView(resId, i, assistType, speed);
                            // The replaced entry keeps its old mProgress, while its view was just
                            // reset to 0 by setAssistView.
                            mCurAssistArrayList.get(i).mAssistType = assistType;
                            mCurAssistArrayList.get(i).mSpeedLimit = speed;
                            break;
                        }
                    }
                } else {
                    setAssistView(resId, size, assistType, speed);
                    final AssistInfo assistInfo = new AssistInfo();
                    assistInfo.mAssistType = assistType;
                    assistInfo.mSpeedLimit = speed;
                    mCurAssistArrayList.add(assistInfo);
                }
            }
        }
    }

    /**
     * resId is not used; progress changes go straight to updateAssistProgress.
     */
    private void recieveUpdateInfo(int resId, int assistType, int progress) {
        updateAssistProgress(assistType, progress);
    }
    
    /**
     * Linear search over at most three entries; returns the first slot with that type or -1.
     */
    private int indexOfAssisType(int assistType) {
        for (int i = 0; i < mCurAssistArrayList.size(); ++i) {
            if (mCurAssistArrayList.get(i).mAssistType == assistType) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Removing a hint takes two calls for the same type: the first fills the ring to 100 and
     * returns with the entry still listed; only a call that finds the ring already at 100 removes
     * it.
     */
    private void recieveHideInfo(int resId, int assistType, int speed) {
        int removeIdx = indexOfAssisType(assistType);
        if (removeIdx != -1) {
            // 先将进度条走满。 走满后发个delay 的msg，再做view 的消失
            if (mAssistProgressView[removeIdx].getMainProgress() != 100) {
                mAssistProgressView[removeIdx].setMainProgress(100);
                // Posts what=2 with the type as arg1 and speed as arg2 to the controller's main UI
                // handler after 50 ms, giving the full ring a moment on screen.
                Message msg = RGViewController.getInstance().mainUIHandler
                        .obtainMessage(2,
                                assistType, speed);
                RGViewController.getInstance().mainUIHandler.sendMessageDelayed(msg, 50);
                return;
            }

            // The list entry is removed before the views are rebuilt, so the remaining entries
            // shift left by one; with types [3, 6, 8], hiding 6 leaves [3, 8] drawn in slots 0 and
            // 1.
            mCurAssistArrayList.remove(removeIdx);
            mAssistProgressView[removeIdx].setMainProgress(100);
            mAssistProgressView[removeIdx].setVisibility(View.GONE);

            // 重新填充view
            if (mCurAssistArrayList.isEmpty()) {
                return;
            } else if (mCurAssistArrayList.size() <= MAX_ASSIST_INFO) {
                // Each remaining slot is redrawn from its list entry, including its saved
                // progress, because shifting moved entries into slots that showed another hint.
                for (int i = 0; i < mCurAssistArrayList.size(); ++i) {
                    // This rebuild uses the same icon lookup as show time, so after a shift each
                    // icon matches the one first shown.
                    resId = getResourceIdByType(mCurAssistArrayList.get(i).mAssistType,
                            mCurAssistArrayList.get(i).mSpeedLimit);
                    mAssistProgressView[i].setImageDrawable(JarUtils.getResources().getDrawable(resId));
                    if (mCurAssistArrayList.get(i).mAssistType == 8) {
                        mAssistProgressView[i].setText(
                                mCurAssistArrayList.get(i).mSpeedLimit / 1000 + "");
                    } else {
                        mAssistProgressView[i].setText("");
                    }
                    mAssistProgressView[i].setMainProgress(mCurAssistArrayList.get(i).mProgress);
                    mAssistProgressView[i].setVisibility(View.VISIBLE);
                }
            }
            // With a full list no slot is left over to hide.
            if (mCurAssistArrayList.size() == MAX_ASSIST_INFO) {
                return;
            }
            // Hides every slot past the last entry; in the [3, 8] example only slot 2 is hidden.
            // The logged resId is whatever the rebuild loop last set, or 0 when it did not run.
            for (int i = mCurAssistArrayList.size(); i < MAX_ASSIST_INFO; ++i) {
                LogUtil.e(TAG, "AssistantIconUpdate recieveHideInfo resid: " + resId + " mAssistProgressView"
                        + i);
                mAssistProgressView[i].setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 更新辅助信息
     */
    private void updateAssistInfo(int updateType, int assistType, int speed) {
        // Updates with an unknown type fall to default and change nothing.
        switch (updateType) {
        case UPDATE_TYPE_SHOW:
            LogUtil.e(TAG, "AssistantIconUpdate UPDATE_TYPE_SHOW!" + " nAssistType:" + assistType + ",nSpeed:"
                    + speed);

            int resId = getResourceIdByType(assistType, speed);
            recieveShowInfo(resId, assistType, speed);
            break;
        case UPDATE_TYPE_UPDATE:
            LogUtil.e(TAG, "AssistantIconUpdate UPDATE_TYPE_UPDATE!" + " nAssistType:" + assistType + ",nSpeed:"
                    + speed);
            // Passes 0 as resource id because progress and hide handling find slots by type and
            // never draw from the argument.
            recieveUpdateInfo(0, assistType, speed);
            break;
        case UPDATE_TYPE_HIDE:
            LogUtil.e(TAG, "AssistantIconUpdate UPDATE_TYPE_HIDE!" + " nAssistType:" + assistType + ",nSpeed:"
                    + speed);
            recieveHideInfo(0, assistType, speed);
            break;
        default:
            break;
        }
    }
    
    private void updateAssistProgress(int nAssistType, int nProgress) {
        final int progresIdx = indexOfAssisType(nAssistType);
        // The index must be valid for both the views and the list; an unknown type gives -1 and
        // the progress is dropped.
        if (progresIdx > -1 && progresIdx < mAssistProgressView.length
                && progresIdx < mCurAssistArrayList.size()) {
            mCurAssistArrayList.get(progresIdx).mAssistType = nAssistType;
            // Storing the progress in the list lets recieveHideInfo and restoreAssist redraw the
            // ring after slots shift or views are rebuilt.
            mCurAssistArrayList.get(progresIdx).mProgress = nProgress;
            mAssistProgressView[progresIdx].setMainProgress(nProgress);
        }
    }
    
    @Override
    public boolean isVisibility() {
        return mAssistInfoLayout.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Empties the hint list and hides all three slots; the container layout's visibility and the
     * switch views are left as they are.
     */
    public void clear() {
        LogUtil.e(TAG, "AssistantIconUpdate Clear");
        mCurAssistArrayList.clear();
        for (int index = 0; index < mAssistProgressView.length; ++index) {
            mAssistProgressView[index].setVisibility(View.GONE);
        }
    }
    
    @Override
    public String toString() {
        // Debug text listing each entry's type and speed, then each slot's text and visibility
        // code.
        final StringBuilder builder = new StringBuilder();
        builder.append("assist array list= " + mCurAssistArrayList.size() + "[");
        for (final AssistInfo assistInfo : mCurAssistArrayList) {
            builder.append("(" + assistInfo.mAssistType + "," + assistInfo.mSpeedLimit + ")");
        }
        builder.append("]");
        
        builder.append("text view = [");
        for (final CircleProgressImageView circleProgressView : mAssistProgressView) {
            builder.append("(" + circleProgressView.getText() + ", " +
                    circleProgressView.getVisibility() + ")");
        }
        builder.append("]");
        
        return builder.toString();
    }
    
   /**
    * Like setAssistView but redraws the cached progress instead of resetting it to 0, and derives
    * the icon from the stored entry.
    */
   private void restoreAssistInfo(int index, AssistInfo assistInfo) {
       if (index >= mAssistProgressView.length) {
           LogUtil.e(TAG, "set assist view failed!");
           return;
       }
       int resid = getResourceIdByType(assistInfo.mAssistType, assistInfo.mSpeedLimit);
       LogUtil.e(TAG, "AssistantIconUpdate resid: " + resid + " index:" + index);
       final CircleProgressImageView view = (CircleProgressImageView) mAssistProgressView[index];
       view.setVisibility(View.VISIBLE);
       if (assistInfo.mAssistType == 8) {
           view.setText(assistInfo.mSpeedLimit / 1000 + "");
       } else {
           view.setText(null);
       }
       view.setImageDrawable(JarUtils.getResources().getDrawable(resid));
       view.setMainProgress(assistInfo.mProgress);
   }
    
    public void restoreAssist() {
        // Redraws slots 0 to size minus one from the cached list under this object's lock; slots
        // beyond the list size are not hidden here.
        synchronized (this) {
            if (null != mCurAssistArrayList && mCurAssistArrayList.size() > 0 ) {
                AssistInfo assistInfo = null;
                for (int index = 0; index < mCurAssistArrayList.size(); ++index) {
                    assistInfo = mCurAssistArrayList.get(index);
                    LogUtil.e(TAG, "AssistantIconUpdate" + assistInfo.toString());
                    restoreAssistInfo(index, assistInfo);
                }
            }
        }
    }

    /**
     * 适配横竖屏
     */
    public void onOrientationChanged(Configuration newConfig) {
        // Any missing slot view or switch view skips the relayout entirely.
        for (int i = 0; i < mAssistProgressView.length; i++) {
            if (mAssistProgressView[i] == null) {
                return;
            }
        }

        if (null == mMainAuxiliarySwitch) {
            return;
        }

        // Orientation is read from RGCacheStatus.sOrientation, not from newConfig, so that cached
        // value must already be updated before this is called.
        if (RGCacheStatus.sOrientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Portrait places the switch directly below the hint layout, 14 dp from the left edge
            // after dip2px conversion to pixels.
            rlp.leftMargin = ScreenUtil.dip2px(mContext, 14);
            rlp.addRule(RelativeLayout.BELOW, mAssistInfoLayout.getId());
            mMainAuxiliarySwitch.setLayoutParams(rlp);
        } else {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.leftMargin = ScreenUtil.dip2px(mContext, 0);
            rlp.topMargin = ScreenUtil.dip2px(mContext, 20);
            // Landscape places the switch to the right of the hint layout and below the turn info
            // panel with a 20 dp top margin; fresh LayoutParams drop any rules from the previous
            // orientation.
            rlp.addRule(RelativeLayout.RIGHT_OF, mAssistInfoLayout.getId());
            rlp.addRule(RelativeLayout.BELOW, mTurnInfoPanel.getId());
            mMainAuxiliarySwitch.setLayoutParams(rlp);
        }
    }
    /**
     * 辅助引导->主辅路
     */
    public interface IMainAuxiliaryClickListener {
        /**
         * 主辅路点击
         */
        void onMainAuxiliaryClick();
    }
}
