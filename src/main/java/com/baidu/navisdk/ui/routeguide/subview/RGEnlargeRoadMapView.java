/*
 * Shows a junction close-up panel during route guidance: it slides in from the top in portrait or
 * from the left in landscape and covers half the app frame, with a road name, remaining distance,
 * a progress bar and an image drawn in one of three layouts picked by a raster type string.
 * Parsing and drawing are split: updateData and restoreData copy Bundle values into fields and
 * post a runnable through RGViewController, and progressRun copies those fields into the views.
 * Bitmaps are either fetched by name from BNRouteGuider and decoded, or built from a pixel array
 * for the vector type. Hide and collapse animations report to the sub-view listener only when a
 * flag asks for it, and they drop the cached bitmaps when they end.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;

@SuppressLint("NewApi")
/**
 * 
 * @ClassName: RGEnlargeRoadMapView 
 * @Description: 扩大图view的封装view
 *
 */
public class RGEnlargeRoadMapView extends RGBaseView {

	public interface OnRasterAnimationListener {

		/**
		 * 开始显示动画
		 */
		public void onRasterShowStart();

		/**
		 * 结束显示动画
		 */
		public void onRasterShowEnd();

		/**
		 * 开始隐藏动画
		 */
		public void onRasterHideStart();

		/**
		 * 结束隐藏动画
		 */
		public void onRasterHideEnd();
	}

	private final String TAG = "RouteGuide";
	/**
	 * Image view outside the panel's own image; the grid and vector layouts draw into it, while
	 * the direct-board layout hides it.
	 */
	private ImageView mVirtualImgView;
	
	/**
	 * Root of the panel; show and onConfigurationChanged size it, the slide animations move it,
	 * and its touch listener consumes every touch on it.
	 */
	private View mRasterMapLayout;
	private View mRoadLayout;

	private TextView mNextRoadTxView;

	private TextView mRemDistTxView;
	private ProgressBar mProgressBar;
	private Matrix mRotateMatrix;
	
	private Activity	mActivity;
	private Context 	mContext;

	/**
	 * True between show and hide or scaleInRasterMap; it makes repeated show or hide calls do
	 * nothing and tells the animation listener which direction is playing.
	 */
	private boolean 	visibility;

	/**
	 * 引导信息
	 */
	private String 	mRoadName;
	private int 		mTotalDist;
	private int 		mRemDist;

	/**
	 * Car position in the vector image's pixel space, read from the Bundle; updateVectorMapCarPos
	 * shifts it in place by half the icon size.
	 */
	private int 		mCarPosX = 0;
	private int 		mCarPosY = 0;
	/**
	 * Last placed car position and angle; a full update resets them to zero and a successful icon
	 * placement sets them.
	 */
	private int 		mLastCarPosX = 0;
	private int 		mLastCarPosY = 0;
	private int 		mCarRotate;
	private int 		mLastCarRotate;
	/**
	 * Set by hideListenAnimation and scaleInRasterMap so the next animation with the listener
	 * attached is reported; cleared when that animation ends.
	 */
	private boolean 	mIsListenAnimation = false;
	private int 		mVectorImgHeight;
	private int 		mVectorImgWidth;
	/**
	 * Set to the inverse of the Bundle's "updateprogress" flag; when false, progressRun refreshes
	 * only distance, progress and car position.
	 */
	private boolean 	mbUpdateRasterInfo; //更新放大图信息，还是只更新剩余距离/剩余时间

	private ImageView mRasterImageView;
	private View 		mCarPosLayout;
	private ImageView mCarPosImgView;

	/**
	 * True after show or scaleInRasterMap and false after hide, so a collapsed panel still counts
	 * as existing while it is not visible.
	 */
	private boolean 	mIsExist;
	/**
	 * Cached images and the names they were fetched under; a matching name skips a new fetch, and
	 * releaseWhenHide clears both so the next request fetches again.
	 */
	private Bitmap 		mBGBitmap;
	private String 		mBGName;
	private Bitmap 		mArrowBitmap;
	private String 		mArrowName;
	private String 		rasterType; //raster_direct_board：tts模型，raster_grid：表格模型，raster_vector：矢量地图模型

	/**
	 * Share of the distance already covered, from 0 to 100, as computed in updateRasterMapInfo.
	 */
	private int 		mProgress;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	public RGEnlargeRoadMapView(Activity activity, View parent, ISubViewListener listener) {
		super();
		mActivity = activity;
		// Animations are loaded with the application context, but orientation and status bar
		// height are read from the activity.
		mContext = mActivity.getApplicationContext();
		mSubViewListener = listener;
		mVirtualImgView = (ImageView) parent.findViewById(R.id.bnav_rg_virtual_image);
		
		mRasterMapLayout = parent.findViewById(R.id.bnav_rg_enlargeroadmap_layout);
		mRoadLayout = parent.findViewById(R.id.bnav_rg_enlargeroadmap_info_layout);
		
		mRasterImageView = (ImageView) parent.findViewById(R.id.bnav_rg_enlargeroadmap_image);
		mNextRoadTxView = (TextView) parent.findViewById(R.id.bnav_rg_enlargeroadmap_road_name);
		mRemDistTxView = (TextView) parent.findViewById(R.id.bnav_rg_enlargeroadmap_remain_dist);
		//点击扩大图区域，通知监听者
		mRasterMapLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN && mSubViewListener != null){
					mSubViewListener.onEnlargeRoadMapImgTouch();
				}
				// Returning true consumes every touch event, so gestures on the panel never reach
				// the views beneath it; only the down event notifies the listener.
				return true;
			}
		});
		mProgressBar = (ProgressBar) mRasterMapLayout.findViewById(R.id.bnav_rg_enlargeroadmap_progress);
		// Starts full, which matches the value updateRasterMapInfo uses when the distances are
		// unknown.
		mProgressBar.setProgress(100);
		mRotateMatrix = new Matrix();
		mCarPosLayout = parent.findViewById(R.id.bnav_rg_enlargeroadmap_carpos_layout);
		mCarPosImgView = (ImageView) parent.findViewById(R.id.bnav_rg_enlargeroadmap_carpos_image);
		// The panel starts hidden; nothing is sized or animated until show is called.
		visibility = false;
	}

	/**
	 * 显示
	 */
	@Override
	public void show() {
		LogUtil.e(TAG, "show");
		// A second show while already visible is ignored, so the size and animation are not
		// reapplied.
		if (visibility) {
			return;
		}
		if (mRasterMapLayout != null) {
			Animation anim;
			// Portrait gives the panel half the frame height (screen height minus status bar); for
			// example, 1920 minus 60 gives 930. Landscape gives it half the screen width and
			// slides it in from the left.
			if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_in_top);
				mRasterMapLayout.getLayoutParams().height = getAppFrameHeight()/2;
				mRasterMapLayout.requestLayout();
			} else {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_in_left);
				mRasterMapLayout.getLayoutParams().width = getAppFrameWidth()/2;
				mRasterMapLayout.requestLayout();
			}

			// No listener is attached to the show animation, so showing never triggers the show
			// callbacks.
			mRasterMapLayout.setAnimation(anim);
			mRasterMapLayout.setVisibility(View.VISIBLE);
			
			// The car layer appears only for the vector type, and rasterType comes from the last
			// updateRasterMapInfo, so data should arrive before show for the car to be visible.
			if("raster_vector".equals(rasterType)){
				mCarPosLayout.setVisibility(View.VISIBLE);
			}
			visibility = true;
			mIsExist = true;
		}
	}

	/**
	 * 隐藏
	 */
	@Override
	public void hide() {
		LogUtil.e(TAG, "hide");
		// Cleared before the visibility check, so a hide on an already hidden or collapsed panel
		// still marks it as gone.
		mIsExist = false;
		if (!visibility) {
			return;
		}
		if (mRasterMapLayout != null) {
			Animation anim;
			if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_out_top);
			} else {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_out_left);
			}
			// With the listener attached, releaseWhenHide runs when the animation ends and drops
			// the cached bitmaps.
			anim.setAnimationListener(animationListener);
			mRasterMapLayout.setAnimation(anim);
			mRasterMapLayout.setVisibility(View.GONE);
			mCarPosLayout.setVisibility(View.GONE);
			mCarPosImgView.setVisibility(View.GONE);
			visibility = false;
		}
	}
	
	public void hideListenAnimation() {
		// The flag must be set before hide so the listener sees it at animation start.
		mIsListenAnimation = true;
		hide();
	}

	@Override
	/**
	 * 更新导航引导信息
	 */
	public void updateData(Bundle data) {
		if (data == null) {
			return;
		}
		if (data != null && mRasterMapLayout != null) {
			// A missing key reads as false, which means a full update including images.
			boolean updateProgress = data.getBoolean("updateprogress");
			updateRasterMapInfo(updateProgress, data);
		}
	}

	/**
	 * 恢复扩大图上次信息
	 */
	public void restoreData(Bundle data) {
		LogUtil.e(TAG, "!# restoreData");
		if (data == null) {
			return;
		}
		if (mRasterMapLayout != null) {
			String bgName = data.getString("bg_name");
			String arrowName = data.getString("arrow_name");
			// Applies the Bundle only if both images can be fetched or are already cached;
			// otherwise the Bundle is ignored entirely, distance values included.
			if(isRasterImageValid(bgName, arrowName)){
				updateRasterMapInfo(false, data);  //更新全部信息
			}
		}
	}

	@Override
	/**
	 * 释放资源
	 */
	public void destory() {
		// Recycled bitmaps cannot be drawn again, so this belongs after the panel is no longer
		// displayed.
		if (mBGBitmap != null && !mBGBitmap.isRecycled()) {
			mBGBitmap.recycle();
			mBGBitmap = null;
		}

		if (mArrowBitmap != null && !mArrowBitmap.isRecycled()) {
			mArrowBitmap.recycle();
			mArrowBitmap = null;
		}
	}

	@Override
	public boolean isVisibility(){
		return visibility;
	}

	/**
	 * Screen height minus the status bar height of the activity.
	 */
	private int getAppFrameHeight(){
		return ScreenUtil.getHeight(mContext) - RoutePlanUtil.getStateBarHeight(mActivity);
	}

	private int getAppFrameWidth(){
		return ScreenUtil.getWidth(mContext);
	}
	
	/**
	 * 扩大图是否存在
	 */
	public boolean isRasterExist() {
		return mIsExist;
	}
	
	/**
	 * 放大图收缩
	 */
	public void scaleInRasterMap() {
		LogUtil.e(TAG, "放大图收缩");
		// The flag is set before the visibility check, so when the panel is already hidden it
		// stays set and applies to the next hide or collapse animation.
		mIsListenAnimation = true;
		if (!visibility) {
			return;
		}
		if (mRasterMapLayout != null) {
			Animation anim;
			if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_out_top);
			} else {
				anim = JarUtils.loadAnimation(mContext, R.anim.nsdk_anim_rg_slide_out_left);
			}
			anim.setAnimationListener(animationListener);
			mRasterMapLayout.setAnimation(anim);
			// Unlike hide, the car layers keep their visibility and mIsExist stays true, so
			// isRasterExist still reports a panel.
			mRasterMapLayout.setVisibility(View.GONE);
			visibility = false;
		}
		mIsExist = true;
	}

	/**
	 * 更新扩大图导航信息
	 */
	public void updateRasterMapInfo(boolean updateProgress, Bundle data) {
		String roadName = data.getString("road_name");
		int total = data.getInt("total_dist");
		int remdist = data.getInt("rem_dist");
		String type = data.getString("raster_type");

		// An empty or missing road name keeps the previous one.
		if (!TextUtils.isEmpty(roadName))
			mRoadName = roadName;

		rasterType = type;
		mTotalDist = total;
		mRemDist = remdist;
		//更新放大图信息/只更新剩余距离、剩余时间
		mbUpdateRasterInfo = !updateProgress;
		
		// For example, a total of 500 and a remainder of 200 give (300 * 100) / 500 = 60; a
		// remainder or total of zero leaves the bar at 100.
		int progress = 100;
		if(remdist > 0 && total > 0){
			progress = (int)((total - remdist) * 100 / total);
		}
		LogUtil.e(TAG, "!# mRoadName=" + mRoadName + ", " + rasterType + ", updateRaster=" + mbUpdateRasterInfo);
		LogUtil.e(TAG, "!# Raster Pos = " + progress + " Total = " + mTotalDist + " Rem = " + mRemDist);
		mProgress = progress;
		
		if("raster_vector".equals(rasterType)){
			// 车图标绘制
			mCarPosX = data.getInt("car_pos_x", 0);
			mCarPosY = data.getInt("car_pos_y", 0);
			mCarRotate = data.getInt("car_rotate", 0);
			// 逆时针
			mCarRotate = -mCarRotate;

			LogUtil.e(TAG, "!# car pos: X=" + mCarPosX +", Y=" + mCarPosY + ", parent W=" + mCarPosLayout.getWidth() + ", H=" + mCarPosLayout.getHeight() + ", rotate=" + mCarRotate);
			// 更新数据
			if(mbUpdateRasterInfo){
				// A full update starts a new image, so the last placement is reset.
				mLastCarPosX = 0;
				mLastCarPosY = 0;
				mLastCarRotate = 0;
				// 更新底图
				int[] rasterImageBuf = data.getIntArray("image_bytes");
				if(rasterImageBuf != null){
					mVectorImgWidth = data.getInt("image_width", 0);
					mVectorImgHeight = data.getInt("image_height", 0);
					setRasterImage(rasterImageBuf, mVectorImgWidth, mVectorImgHeight);
				} else{
					LogUtil.e(TAG, "!# null vector image buffer!");
				}
			}
		}
		// Posted on every call, so the views change only when that runnable runs, not here.
		RGViewController.getInstance().postEnlargeMapProgressRunnable();
	}

	/**
	 * Changes only the view; the visibility flag and mIsExist keep their values, so the guards in
	 * show and hide still act on the earlier state.
	 */
	public void setRasterMapVisibility(boolean visible) {
		if(mRasterMapLayout != null){
			mRasterMapLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 判断扩大图显示是否有效(更新图片是否存在有效)
	 * @param bgName
	 * @param directionName
	 * @return
	 */
	synchronized public boolean isRasterImageValid(String bgName, String directionName){
		// Synchronized with the other methods that read or replace the cached bitmaps.
		LogUtil.e(TAG, "isRasterImageValid===>bgName="+bgName+", arrowName="+directionName);
		boolean isContinue = true;
		byte[] buf;
		// A background is fetched only when the name is non-empty and differs from the cached one;
		// an empty name keeps whatever is cached. The name is stored before the fetch, so after a
		// failed fetch a repeat call with the same name skips fetching and returns false while
		// that bitmap is null.
		if (!TextUtils.isEmpty(bgName) && !bgName.equals(mBGName)) {
			//释放旧图
			if(mBGBitmap != null && !mBGBitmap.isRecycled()){
				mBGBitmap = null;
			}
			mBGBitmap = null;
			//更新
			mBGName = bgName;
			buf = BNRouteGuider.getInstance().getRasterExpandMapImage(mBGName, 1);
			if (buf == null || buf.length <= 0) {
	            isContinue = false;
	        }else {
	        	LogUtil.e(TAG, "BG Image Buf is not Null!");
	            // decodeByteArray returns null for bytes it cannot decode, which also makes the
	            // final result false.
	            mBGBitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
	        }
		}
        if (!TextUtils.isEmpty(directionName) && !directionName.equals(mArrowName)) {
        	//释放旧图
			if(mArrowBitmap != null && !mArrowBitmap.isRecycled()){
				mArrowBitmap = null;
			}
			mArrowBitmap = null;
			//更新
            mArrowName = directionName;
            buf = BNRouteGuider.getInstance().getRasterExpandMapImage(mArrowName, 0);
            if (buf == null || buf.length <= 0) {
            	isContinue = false;
            }else {
            	LogUtil.e(TAG, "Arrow Image Buf is not Null!");
                mArrowBitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            }
        }
        // True only when no fetch in this call came back empty and both images are held. For
        // example, a cached background name plus a new arrow name fetches only the arrow.
        return isContinue && mArrowBitmap != null && mBGBitmap != null;
	}

	synchronized private boolean setRasterImage(int[] rasterImageBuf, int width, int height) {
		if (rasterImageBuf == null || rasterImageBuf.length <= 0) {
			LogUtil.e(TAG, "!# setRasterImage: null imageBuf!!");
			return false;
        } else {
        	LogUtil.e(TAG, "!# setRasterImage: image width=" + width + ", height=" + height);
            // Bitmap.createBitmap throws if width or height is not positive or the array holds
            // fewer than width*height pixels.
            mBGBitmap = Bitmap.createBitmap(rasterImageBuf, width, height, Bitmap.Config.ARGB_8888);
            if (mBGBitmap == null) {
            	LogUtil.e(TAG, "!# setRasterImage: create bitmap failed!!!!");
            }
            
            // The vector layout draws only the background, so any arrow from a named fetch is
            // dropped; mBGName is left as it was.
            mArrowBitmap = null;
        }
		return true;
    }

	/**
	 * 扩大图更新handler
	 */
	public void progressRun() {
		LogUtil.e(TAG, "update raster, raster type=" + rasterType);
		// Layouts are redrawn only after a full update; an unknown type skips layout drawing and
		// still refreshes progress.
		if (mbUpdateRasterInfo) {
			if("raster_direct_board".equals(rasterType)){ //TTS模型
				updateDirectBoardView();
			}else if("raster_grid".equals(rasterType)){ //表格模型
				updateSimpleModelView();
			} else if ("raster_vector".equals(rasterType)) { //矢量地图模型
				updateVectorMapView();
			}
		}
		updateProgress();
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			if(mIsListenAnimation) {
				if (visibility) {
					LogUtil.e(TAG, "onRasterShowStart");
					if(mSubViewListener != null)
						mSubViewListener.onEnlargeRoadMapShowStart();
				} else {
					LogUtil.e(TAG, "onRasterHideStart");
					if(mSubViewListener != null)
						mSubViewListener.onEnlargeRoadMapHideStart();
				}
			}
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Clearing the flag here limits reporting to one animation per request.
			if(mIsListenAnimation) {
				if (visibility) {
					LogUtil.e(TAG, "onRasterShowEnd");
					if(mSubViewListener != null)
						mSubViewListener.onEnlargeRoadMapHideStart();
				} else {
					LogUtil.e(TAG, "onRasterHideEnd");
					if(mSubViewListener != null)
						mSubViewListener.onEnlargeRoadMapHideEnd();
				}
				mIsListenAnimation = false;
			}
			// Runs at the end of every hide or collapse animation, whether reported or not.
			releaseWhenHide();
		}
	};
	
	/**
	 * 动画结束后，释放bitmap引用
	 */
	synchronized private void releaseWhenHide() {
		// Drops references only, with recycling left to destory; clearing the names makes the next
		// isRasterImageValid fetch even the same names again.
		LogUtil.e(TAG, "releaseWhenHide start.");
		//释放旧图
		if(mArrowBitmap != null && !mArrowBitmap.isRecycled()){
			LogUtil.e(TAG, "releaseWhenHide recycle arrow bitmap.");
			mArrowBitmap = null;
		}
		mArrowBitmap = null;
		
		if(mBGBitmap != null && !mBGBitmap.isRecycled()){
			LogUtil.e(TAG, "releaseWhenHide recycle background bitmap.");
			mBGBitmap = null;
		}
		mBGBitmap = null;
		
		mBGName = null;
		mArrowName = null;
		LogUtil.e(TAG, "releaseWhenHide end.");
	}

	/**
	 * 更新TTS模型信息
	 */
	private synchronized void updateDirectBoardView(){
		// The direct-board layout uses the panel's own image view, with the arrow drawn over the
		// background image, and hides the shared image view.
		mVirtualImgView.setVisibility(View.GONE);
		mRoadLayout.setBackgroundResource(0);
		
		mNextRoadTxView.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(mRoadName)){
			mNextRoadTxView.setText(mRoadName);
		}else{
			// INVISIBLE keeps the text's space in the layout.
			mNextRoadTxView.setVisibility(View.INVISIBLE);
		}
		
		// Needs both images; otherwise the image view keeps whatever it showed before.
		if(mArrowBitmap != null && mBGBitmap != null){
			mRasterImageView.setImageBitmap(mArrowBitmap);
			mRasterImageView.setBackgroundDrawable(new BitmapDrawable(mBGBitmap));
		}
		mRasterImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新一般模型信息
	 */
	private void updateSimpleModelView() {
		// The grid layout draws into the shared image view; an empty road name leaves the old text
		// visible, unlike the other two layouts.
		mRoadLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name));
		mNextRoadTxView.setVisibility(View.VISIBLE);
		mRasterImageView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mRoadName)) {
			mNextRoadTxView.setText(mRoadName);
		}
		if(mArrowBitmap != null && mBGBitmap != null){
			mVirtualImgView.setImageBitmap(mArrowBitmap);
			mVirtualImgView.setBackgroundDrawable(new BitmapDrawable(mBGBitmap));
		}
		mVirtualImgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新矢量地图信息
	 */
	private void updateVectorMapView() {
		LogUtil.e(TAG, "!# updateVectorMapView, roadName=" + mRoadName);
		mRoadLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name));
		mRasterImageView.setVisibility(View.GONE);
		mNextRoadTxView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(mRoadName)) {
			mNextRoadTxView.setText(mRoadName);
		} else {
			mNextRoadTxView.setVisibility(View.INVISIBLE);
		}
		// Only the background is used; the transparent background clears any drawable the grid
		// layout left behind.
		if (mBGBitmap != null) {
			LogUtil.e(TAG, "!# updateVectorMapView: set bitmap");
			mVirtualImgView.setImageBitmap(mBGBitmap);
			mVirtualImgView.setBackgroundResource(android.R.color.transparent);
		}
		mVirtualImgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新距离、进度信息。
	 */
	private void updateProgress() {
		//更新剩余距离
		StringBuffer strBuf = new StringBuffer();
		// Formats the remaining distance with Chinese units into the buffer.
		RoutePlanUtil.formatDistance(mRemDist, RoutePlanUtil.UnitLangEnum.ZH, strBuf);
		mRemDistTxView.setText(strBuf.toString());
		
		//更新进度
		mProgressBar.setProgress(mProgress);
		
		// The car is repositioned on every run, including progress-only updates.
		if ("raster_vector".equals(rasterType)) {
			updateVectorMapCarPos();
		}
	}
	
	private void updateVectorMapCarPos() {
		if (mBGBitmap == null) {
			LogUtil.e(TAG, "!# %%%%%%%%% No vector expand map!! %%%%%%%%%");
			return;
		}
		// Zero sizes mean no vector image has been loaded.
		if (mVectorImgHeight == 0 || mVectorImgWidth == 0) {
			LogUtil.e(TAG, "!# %%%%%%%%% Unkown vector map width or height!!");
			return;
		}
		double xScale = (double)mCarPosLayout.getWidth() / (double)mVectorImgWidth;
		double yScale = (double)mCarPosLayout.getHeight() / (double)mVectorImgHeight;
		
		// 车图标居中
		mCarPosX -= mCarPosImgView.getWidth() / 2;
		mCarPosY -= mCarPosImgView.getHeight() / 2;
		
		LogUtil.e(TAG, "!# adjust car pos X=" + mCarPosX + ", Y=" + mCarPosY +
				String.format(", xScale=%1$.2f, yScale=%2$.2f", xScale, yScale) +
				", layout W=" + mCarPosLayout.getWidth() + ", H=" + mCarPosLayout.getHeight());
		
		// Positions past the layout's right or bottom edge hide the icon.
		if (mCarPosX > mCarPosLayout.getWidth() || mCarPosY > mCarPosLayout.getHeight()) {
			LogUtil.e(TAG, "!# out of vector map, W=" + mCarPosLayout.getWidth() + ", H=" + mCarPosLayout.getHeight());
			mCarPosImgView.setVisibility(View.GONE);
			return;
		}
		Drawable drawable = (BitmapDrawable)JarUtils.getResources().getDrawable(R.drawable.nsdk_drawable_rg_vector_map_car);
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		mRotateMatrix.setRotate(mCarRotate);
		// Builds a new rotated copy of the car drawable's bitmap on each call, filtered because
		// the last argument is true.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mRotateMatrix, true);
		mCarPosImgView.setImageBitmap(bitmap);
		// AbsoluteLayout places the icon's top-left corner at the given x and y.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, mCarPosX, mCarPosY);
        mCarPosImgView.setLayoutParams(params);
		mCarPosImgView.setVisibility(View.VISIBLE);
		mCarPosImgView.invalidate();
		mLastCarPosX = mCarPosX;
		mLastCarPosY = mCarPosY;
		mLastCarRotate = mCarRotate;
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		// Portrait uses the full width and half the frame height; landscape uses half the width
		// and the full screen height from getSreenHeight, which is not reduced by the status bar.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			ViewGroup.LayoutParams layoutParams = mRasterMapLayout.getLayoutParams();
			layoutParams.width = getAppFrameWidth();
			layoutParams.height = getAppFrameHeight()/2;
			mRasterMapLayout.requestLayout();
		}else{
			ViewGroup.LayoutParams layoutParams = mRasterMapLayout.getLayoutParams();
			layoutParams.width = getAppFrameWidth()/2;
			layoutParams.height = ScreenUtil.getSreenHeight(mContext);
			mRasterMapLayout.requestLayout();
		}
		
		// The car layer is laid out again so its size follows the resized panel.
		mCarPosLayout.requestLayout();
	}

}
