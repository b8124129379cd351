/*
 * Base screen for data-entry activities that take barcode scans, let the user pick values from
 * lists and check what is entered. Scans arrive through a broadcast receiver registered in
 * onCreate or as the result of a SCAN activity. Both routes pass through setScanValue, which hands
 * non-null values to the subclass's onBluetoothDataReceive. onCreate sets up the receiver, both
 * DAOs, the image options and the beep sounds, so the helpers that use them work only after it has
 * run; onDestroy unregisters the receiver. Scanner keys start scanning on key down and stop it on
 * key up, and the remaining methods are shared helpers for image dialogs, upload summaries,
 * contraband checks and format checks.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.XingBaoDao;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.util.RadioDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseChooseActivity extends BaseActivity{
	private AlertDialog radioAlertDialog;
	public boolean isEditAction=false;
	boolean isScan = true;

	/**
	 * ImageLoader display options, built in onCreate and used by displayContrabandPic: a
	 * placeholder shows while loading, an error drawable on failure, and nothing is cached on
	 * disk.
	 */
	protected DisplayImageOptions options;

	// 1.显示图片
	public void setSmallPicture(String imagePath, ImageView imageView) {
		// The File is built before the length check, so a null path throws here. An empty path or
		// a missing file clears the view instead of leaving the previous bitmap.
		File imgFile = new File(imagePath);
		if (imagePath.length() > 0 && imgFile.exists()) {
			// 获取图片
			Bitmap mBitmap = getSmallPicture(imagePath);
			imageView.setImageBitmap(mBitmap);
		} else {
			imageView.setImageBitmap(null);
		}
	}

	// 2.大图展示
	public void zoomImage(Activity context, String imagePath) {
		// Nothing is shown for an empty path or a missing file. Unlike setSmallPicture, the image
		// is decoded at full size, and tapping it dismisses the dialog.
		if (imagePath.length() > 0 && new File(imagePath).exists()) {
			// 创建dialog
			final Dialog mDialog = new Dialog(context, R.style.mask_dialog);
			// 获得布局
			LayoutInflater mInflater = LayoutInflater.from(context);
			LinearLayout mImgView = (LinearLayout) mInflater.inflate(
					R.layout.img_dialog, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			mDialog.setContentView(mImgView, layoutParams);
			// 设置透明度
			mDialog.setFeatureDrawableAlpha(0, 0);
			ImageView showImg = (ImageView) mImgView
					.findViewById(R.id.img_dialog);
			Bitmap mBitmap = getBitmap(imagePath);
			showImg.setImageBitmap(mBitmap);
			mDialog.show();
			// 设置点击消失
			showImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
	}

	// 3.获取压缩过的图片
	public Bitmap getSmallPicture(String imagePath) {
		// 缩小图
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds stays false so real pixels are returned, and the sample size makes
		// the decoder skip pixels in each dimension, giving a thumbnail far lighter than
		// getBitmap's full decode.
		options.inJustDecodeBounds = false;
		// 表示缩略图大小为原始图片大小的几分之一
		options.inSampleSize = 10;
		// 根据options参数减少图片的大小
		Bitmap mBitmap = BitmapFactory.decodeFile(imagePath, options);
		return mBitmap;
	}

	// 4.获取图片
	public Bitmap getBitmap(String imagePath) {
		// Full-resolution decode; decodeFile returns null for an unreadable file, and
		// setImageBitmap(null) clears the view.
		Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
		return mBitmap;
	}
	
	/**
	 * 点击从内件品名中选择.
	 */
	protected void chooseInGoods(Context context) {
		// onActivityResult in this class acts only on SCAN, so the IN_GOODS result is ignored
		// unless an override handles it.
		Intent intent = new Intent(context, GoodsQueryActivity.class);
		intent.putExtra("request", IN_GOODS);
		intent.putExtra("textTitle", getResources().getString(R.string.in_goods_name));
		startActivityForResult(intent, IN_GOODS);
	}
	private ItemCategoryDao itemCategoryDao;
	private XingBaoDao xingBaoDao;
	/**
	 * Request codes for startActivityForResult; in this class only SCAN is read back in
	 * onActivityResult, and chooseInGoods sends IN_GOODS.
	 */
	public static final int  IMAGE_ADD = 105,SCAN = 102,STAND_DATA = 103,
			PLATE_NUMBER = 104,EXPRESS_TYPE = 107,ITEM_CATEGORY = 106,ORDER_CLASS = 109,PROBLEM_TYPE = 110,
			CLIENTNAME = 111,DESTINATION = 108,PROCESSING_STATUS=112,TRAIN_STATION=113,
			TRAIN_STATION_END = 114,LEAVING_REASON = 115,TRAIN_NUM = 116,SENDPARTS=117,ORDER_INFO = 118,
			RANGE_PROVINCE_CITY = 119,PAY_TYPE = 120,ABNORMAL_SIGN = 121,SINGER = 122,IN_GOODS = 123,
			XING_BAO_PRODUCT = 124;//星宝产品
	public static final int XING_BAO_CITY = 125;//城市
	public static final int XING_BAO_COUNTY = 126;//区县
	public static final int XING_BAO_BAG = 127;//袋号
	public static final int COOPERATION = 129;//合作商
	public static final int RANGE_PROVINCE_COUNTY = 128;//路区
	public static final int CAR_NUMBER = 130;//车牌号码
	public static final int SINGLE = 10,WHOLE = 11,UploadList = 12; // 单项，全部，件单关联列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each scan broadcast goes through the same setScanValue check as a SCAN activity result.
		scanBroadcast = new BluetoothScanBroadcast(
				new BluetoothScanBroadcast.OnBluetoothDataReceive() {
					@Override
					public void onScanReceive(String value) {
						setScanValue(value);
					}
				});
		itemCategoryDao=new ItemCategoryDao(context);
		xingBaoDao = new XingBaoDao(context);
		 IntentFilter filter = new IntentFilter(BluetoothScanBroadcast.ACTION_SCAN);
		 // This registration pairs with unregisterReceiver in onDestroy; unregistering a receiver
		 // that was never registered throws, so both calls must stay together.
		 registerReceiver(scanBroadcast, filter);
		 
		 options= new DisplayImageOptions.Builder()
			.cacheInMemory(false) // 是否缓存都内存中
			.showImageOnLoading(R.drawable.ectlist_place_noimg)
			.showImageOnFail(R.drawable.errory)
			.cacheInMemory(true) // 是否缓存都内存中
			.cacheOnDisk(false) // 是否缓存到sd卡上
			.build();
			
			// playSuccessSound and playErrorSound rely on soundPool being created here, so they
			// must not be called before onCreate.
			initBeepSound();
	}

	/**
	 * 播放声音
	 */
	private SoundPool soundPool;
	/**
	 * Key 1 holds the success beep's sound id and key 2 the error sound's id, both filled in by
	 * initBeepSound.
	 */
	private SparseIntArray soundMap = new SparseIntArray();
	public void initBeepSound() {
		// Up to 10 streams can play at once on the music stream; loading is asynchronous, so a
		// sound played right after startup may be silent.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundMap.put(1, soundPool.load(context, R.raw.beep, 1));
		soundMap.put(2, soundPool.load(context, R.raw.scan_error, 1));
	}

	/** 播放成功的提示音 */
	public void playSuccessSound() {
		// Full volume on both channels, lowest priority, no loop and normal rate.
		soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
	}

	/** 播放错误的提示音 */
	public void playErrorSound() {
		soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
	}
	
	private BluetoothScanBroadcast scanBroadcast;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The matching application.onScanPause call sits in onDestroy, not onPause, so nothing in
		// this class pauses scanning between a pause and the next resume.
		application.onScanResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.onScanPause();
		
		//关闭键盘
		hideInputMethod(this);
		unregisterReceiver(scanBroadcast); // 注销扫描广播
	}
	
	/**
	 * 根据请求不同，进行相关处理(扫描条码类型，字符串，手机操作码......根据不同的不同，进行相关操作)
	 * @param msg
	 */
	public abstract void handlerMessage(Message msg);

	/**
	 * 接收扫描得到的数据
	 * @param data
	 */
	public abstract void onBluetoothDataReceive(String data);
	
	public static class MyHandler extends Handler{
		private WeakReference<BaseChooseActivity> weakReference;
		
		public MyHandler(BaseChooseActivity context) {
			weakReference = new WeakReference<BaseChooseActivity>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The handler holds the activity only weakly so a queued message doesn't keep it
			// alive; once it is collected, get() returns null and the message is dropped.
			BaseChooseActivity activity = weakReference.get();
			if (activity != null) {
				activity.handlerMessage(msg);
			}
		}
	}

	
	/**
	 * Built with the activity itself, so any message sent to it reaches the subclass's
	 * handlerMessage while the activity is still reachable.
	 */
	protected MyHandler handler = new MyHandler(this);
	/**
	 * 提示保存单据
	 * @param saveDataListener 保存数据监听
	 * @param closeListener 退出监听
	 */
	protected void tipsToSaveData(DialogInterface.OnClickListener saveDataListener, 
			DialogInterface.OnClickListener closeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.prompt);
		builder.setMessage(R.string.unsavedData);
		builder.setPositiveButton(R.string.save,saveDataListener );
		builder.setNegativeButton(R.string.notSave, closeListener);
		AlertDialog alert = builder.create();
		// A touch outside dismisses the dialog without calling either listener, so the caller
		// can't count on one of them running.
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	/**
	 * 监听点击返回按键处理
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	
	/**
	 * Both buttons only close the dialog and no retry is offered. For success 3 and fail 1, the
	 * message is the explanation, then a line ending ": 3", then one ending ": 1".
	 */
	public void uploadComplete(int success, int fail) {
		String successUpload = getString(R.string.uploadSuccessful) + ": " + success;
		String failUpload = getString(R.string.uploadFailed) + ": " + fail;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.uploadComplete);
		builder.setMessage(getString(R.string.uploadExplanation) + "\n" +
				successUpload + "\n" + failUpload);
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show().setCanceledOnTouchOutside(false);
	}
	
	public void uploadComplete(int success, int fail, DialogInterface.OnClickListener onClickListener) {
		String successUpload = getString(R.string.uploadSuccessful) + ": " + success;
		String failUpload = getString(R.string.uploadFailed) + ": " + fail;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.uploadComplete);
		builder.setMessage(getString(R.string.uploadExplanation) + "\n" +
				successUpload + "\n" + failUpload);
		// The caller's listener is attached, as a retry button, only when something failed; with
		// fail 0 the positive button just dismisses and the listener is never called.
		if (fail > 0) {
			builder.setPositiveButton(R.string.againUpload, onClickListener);
		} else {
			builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show().setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 键盘按下监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These trigger keys are consumed here, so the default key handling never sees them.
		switch (keyCode) {
		case 96: // 巴枪，威威沐
		case 110: // PDA
		case 141: // HT66
		case 102: // PDA电源键左边键
		case 103: // PDA电源键右边键
			// indexOf returns -1 when the model name lacks MT60 and 0 when the name starts with
			// it, and both cases start scanning; only a name with MT60 after its first character
			// skips the call.
			if (Build.MODEL.indexOf("MT60") <= 0) {
				application.onScanStart();
			}
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 键盘弹起监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The case breaks instead of returning, so Enter hides the keyboard and then still reaches
		// the default handling.
		case 66: // 回车 发单
			hideInputMethod(this);
			break;
		// Key 91 appears only in onKeyUp, so its release stops scanning even though its press
		// never started it.
		case 91: // 巴枪连按扫描
		case 96: // 巴枪，威威沐
		case 110: // PDA
		case 141: // HT66
		case 102: // PDA电源键左边键
		case 103:
			// This is the same model test as in onKeyDown, so start and stop are skipped on the
			// same devices.
			if (Build.MODEL.indexOf("MT60") <= 0) {
				application.onScanStop();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful SCAN result is read, from the "result" extra; a cancelled scan or any
		// other request code changes nothing.
		if (requestCode == SCAN && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			setScanValue(result);
		}
	}
	
	private void setScanValue(String scan) {
		// judgeScan rejects only null, so the error toast appears only when no value came back.
		if (judgeScan(scan)) {
			onBluetoothDataReceive(scan);
		} else {
			showToast(context, "单号错误", Toast.LENGTH_SHORT);
		}
	}
	public static boolean judgeScan(String scan) {
		return scan != null;
	}
	public static boolean judgeHCodeRule(String scan){
		return scan != null;
	}
	/**
	 * 首件扫描单号判断
	 * @param value
	 * @return
	 */
	public static boolean judgeShouJianScan(String value) {
		// Accepts 10 to 15 ASCII letters or digits: "AB12345678" (10) passes, while nine
		// characters or a hyphen fail, and null returns false instead of throwing.
		if(value != null) {
			return value.matches("^[0-9a-zA-Z]{10,15}$");
		}
		return false;
	}
	
	/**
	 * 获取当前时间
	 * @param format 时间格式化 
	 * @return
	 */
	public String getNowTime(String format) {
		// The format uses SimpleDateFormat letters in the device's default locale; "HHmmss" at
		// 14:03:07 gives "140307".
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault()); // 设置时间格式  
		Date currentDate = new Date(); // 获取当前时间  
		return dateFormat.format(currentDate);
	}
	
	/**
	 * 判断是否为违禁品
	 * @param goods
	 * @return
	 */
	public boolean checkContraband(final String goods){
		// The result starts as passing and turns false for an empty name or a contraband match, so
		// true means a non-empty, non-contraband name; every path shows a toast.
		boolean bln=true;
		if(isEmpty(goods)){
			MyToast.showToast(context, getString(R.string.in_goods_name)+getString(R.string.no_empty), 0);
			bln=false;
		}else{
			if(itemCategoryDao.isContraband(goods)){
				MyToast.showToast(context, goods+getString(R.string.is_contraband), 0);
				// For contraband, the user is also offered a look at the item's picture.
				ifDisplayPic(goods);
				 bln=false;
			}else{
				MyToast.showToast(context, goods+getString(R.string.no_contraband), 0);
			}
		}
		return bln;
	}
	/**
	 * 查看图片
	 */
	public void ifDisplayPic(final String goods) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示!");
		builder.setMessage(goods+"是违禁品,确定查看图片");
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picture URL is looked up only when the user confirms, not when the
						// dialog opens.
						String url=itemCategoryDao.getGoodsUrl(goods);
						displayContrabandPic(url);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show().setCanceledOnTouchOutside(false);
	}
	/**
	 * 查看违禁品图片
	 * @param url 图片地址
	 */
	public void displayContrabandPic(String url){
		  LayoutInflater inflater = getLayoutInflater();  
	        View view = inflater.inflate(R.layout.pay_image_dialog, null);  
	        ImageView CrCode= (ImageView) view.findViewById(R.id.CrCode);
	        // The image loads asynchronously into a view that is then placed in the dialog, so the
	        // dialog can appear before the picture; a failed load only shows a toast.
	        ImageLoader.getInstance().displayImage(url, CrCode, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View loadView) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View loadView, FailReason failReason) {
					MyToast.showToast(BaseChooseActivity.this, "没有对应的违禁品图片", Toast.LENGTH_SHORT);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View loadView, Bitmap loadedImage) {
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View loadView) {
					
				}
			});
	       
	        AlertDialog.Builder builder= new AlertDialog.Builder(context);  
	        builder.setTitle("违禁品图片");
	        builder.setView(view); 
	        // Back can't close this dialog; only the positive button does.
	        builder.setCancelable(false);
	        builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {  
	  
	            public void onClick(DialogInterface dialog, int which) {  
	            }  
	        });  
	        
	        builder.create().show();  
	}
	
	/**
	 * 内件品名选择
	 * @param inGoodsName
	 */
	public void selectInGoods(final EditText inGoodsName) {
		List<ItemCategory> itemCategoryList = itemCategoryDao.getGoodsByType(ItemCategory.DataType.内件品名.getIndex());
		String[] items = new String[itemCategoryList.size()];
		if (itemCategoryList != null) {
			if (itemCategoryList.size() > 0) {
				// Each entry keeps its position in the list, and a null category name is shown as
				// the "unknown" string instead.
				for (int i = 0; i < items.length; i++) {
					if (itemCategoryList.get(i).getCategoryName() != null) {
						items[i] = itemCategoryList.get(i).getCategoryName();
					} else {
						items[i] = context.getResources().getString(
								R.string.unKnown);
					}
				}
				// 这里的代码,表示如果当前dialog已经显示,则不再显示第二个dialog
				if (radioAlertDialog == null || ! radioAlertDialog.isShowing()) {//dialog 的show属性	
					radioAlertDialog = new RadioDialog(
							this,
							getString(R.string.in_goods_name),
							items,inGoodsName).show();
				}
			}
		}
	}

	/**
	 * 根据星宝箱号标识判断是否需要输入箱号
	 * @param boxCode
	 * @return
	 */
	public boolean ifInputBoxCode(String boxCode) {
		// Only the first record is consulted. With no record the box code is required (true);
		// otherwise it is required only when remark4 equals "1".
		List<XingbaoBase> boxSwitchLists=xingBaoDao.getBoxSwtich(XingbaoBase.XingbaoType.箱号标识.getIndex()+"",boxCode);
		if(boxSwitchLists.size()<=0){
			return true;
		}else{
			String remark4=boxSwitchLists.get(0).getRemark4();//是否强制录入:1 是 0 否
			if("1".equals(remark4)){
				return true;
			}else {
				return false;
			}
		}
	}
	
	
	/**
	 * 判断箱号规则
	 * @param boxCode
	 * @return
	 */
	public boolean ifRuleBoxCode(String boxCode,boolean isShowMsg) {
		// With no rule records every code passes, even an empty one. Otherwise the code must be 11
		// characters, with a five-character prefix that matches some rule and a numeric tail.
		List<XingbaoBase> boxRuleLists=xingBaoDao.getBoxRule(XingbaoBase.XingbaoType.箱号规则.getIndex()+"");	
			if(boxRuleLists.size()<=0){
			return true;
		}else{
			
			if(isEmpty(boxCode)){
				if(isShowMsg){
					MyToast.showToast(context, "箱号不能为空", Toast.LENGTH_SHORT);
				}
				return false;
			}else{
				if(boxCode.length()!=11){
					if(isShowMsg){
						MyToast.showToast(context, "箱号必须是11位", Toast.LENGTH_SHORT);
					}
					return false;
				}else{
					// The prefix is characters 0–4 and the number is characters 6–10, so index 5
					// is in neither; "ABCDE-00250" gives prefix "ABCDE" and number "00250".
					String boxCode0_5=boxCode.substring(0, 5);
					String boxCode6_11=boxCode.substring(6, 11);
					if(!isNumeric(boxCode6_11)){
						if(isShowMsg){
							MyToast.showToast(context, "箱号后5位号码必须是数字", Toast.LENGTH_SHORT);	
						}
						return false;
					}else{
						// Rules are tried in order, and the first whose remark1 plus remark2
						// equals the prefix decides the result; later rules are never checked.
						for(int i=0;i<boxRuleLists.size();i++){
							XingbaoBase xingbaoBase=boxRuleLists.get(i);
							String boxLw_company_lnumber=xingbaoBase.getRemark1();//分公司位字母
							String boxCom_code=xingbaoBase.getRemark2();//公司代码
							String boxCode1=boxLw_company_lnumber+boxCom_code;
							if(boxCode0_5.equals(boxCode1)){
								if(isEmpty(xingbaoBase.getRemark4())||isEmpty(xingbaoBase.getRemark5())){
   								//不填箱号号段范围
     								return true;
								}else{
									// The range is inclusive: with remark4 "100" and remark5
									// "500", "00250" parses to 250 and passes, while "00099"
									// fails. A non-numeric bound throws NumberFormatException.
									int boxCode6_11_num=Integer.valueOf(boxCode6_11);
									String remark4=xingbaoBase.getRemark4();//开始号段
									int boxRuleRemark4=Integer.valueOf(remark4);
									String remark5=xingbaoBase.getRemark5();//结束号段
									int boxRuleRemark5=Integer.valueOf(remark5);
									if(boxCode6_11_num<=boxRuleRemark5&&boxCode6_11_num>=boxRuleRemark4){
										return true;
									}else{
										if(isShowMsg){
											MyToast.showToast(context, "箱号超过号段范围，\n 应该是:"+boxRuleRemark4+"--"+boxRuleRemark5, Toast.LENGTH_SHORT);
										}
										return false;
									}
								}
							}else{
								continue;
							}
						}	
						// Reached only when no rule's prefix matched.
						if(isShowMsg){
							MyToast.showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);	
						}
				     return false;					
				   }	
				}	
			}			
		}
	}
	/**
	 * 判断箱号规则
	 * @param boxCode
	 * @return
	 */
	public boolean ifRuleBoxCode(String boxCode) {
		// Same checks and results as ifRuleBoxCode(boxCode, true), with a toast on every failure.
		List<XingbaoBase> boxRuleLists=xingBaoDao.getBoxRule(XingbaoBase.XingbaoType.箱号规则.getIndex()+"");	
			if(boxRuleLists.size()<=0){
			return true;
		}else{
			
			if(isEmpty(boxCode)){
				MyToast.showToast(context, "箱号不能为空", Toast.LENGTH_SHORT);
				return false;
			}else{
				if(boxCode.length()!=11){
					MyToast.showToast(context, "箱号必须是11位", Toast.LENGTH_SHORT);
					return false;
				}else{
					String boxCode0_5=boxCode.substring(0, 5);
					String boxCode6_11=boxCode.substring(6, 11);
					if(!isNumeric(boxCode6_11)){
						MyToast.showToast(context, "箱号后5位号码必须是数字", Toast.LENGTH_SHORT);	
						return false;
					}else{
						for(int i=0;i<boxRuleLists.size();i++){
							XingbaoBase xingbaoBase=boxRuleLists.get(i);
							String boxLw_company_lnumber=xingbaoBase.getRemark1();//分公司位字母
							String boxCom_code=xingbaoBase.getRemark2();//公司代码
							String boxCode1=boxLw_company_lnumber+boxCom_code;
							if(boxCode0_5.equals(boxCode1)){
								if(isEmpty(xingbaoBase.getRemark4())||isEmpty(xingbaoBase.getRemark5())){
   								//不填箱号号段范围
     								return true;
								}else{
									int boxCode6_11_num=Integer.valueOf(boxCode6_11);
									String remark4=xingbaoBase.getRemark4();//开始号段
									int boxRuleRemark4=Integer.valueOf(remark4);
									String remark5=xingbaoBase.getRemark5();//结束号段
									int boxRuleRemark5=Integer.valueOf(remark5);
									if(boxCode6_11_num<=boxRuleRemark5&&boxCode6_11_num>=boxRuleRemark4){
										return true;
									}else{
										MyToast.showToast(context, "箱号超过号段范围，\n 应该是:"+boxRuleRemark4+"--"+boxRuleRemark5, Toast.LENGTH_SHORT);
										return false;
									}
								}
							}else{
								continue;
							}
						}	
							MyToast.showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);	
				     return false;					
				   }	
				}	
			}			
		}
	}
	
	/**
	 * 判断是否是数字
	 * @param str
	 * @return true是数字，否则非数字
	 */
	public boolean isNumeric(String str){ 
	   // The star allows zero digits, so an empty string counts as numeric; a null argument
	   // throws.
	   Pattern pattern = Pattern.compile("[0-9]*");
	   Matcher matcher = pattern.matcher(str); 
		return matcher.matches();    
	}
	
	/**
	 * 验证手机号码
	 * @param phoneNum 手机号码
	 * @return true 验证通过， 否则错误
	 */
	public boolean isPhoneNum(String phoneNum) {
		// Exactly 11 digits and nothing else is checked; null throws.
		return phoneNum.matches("^([0-9]{11})$");
	}
	
	/**
	 * 验证身份证
	 * @param card 身份证
	 * @return
	 */
	public boolean isIDCard(String card) {
		// Exactly 18 digits or uppercase letters; lowercase letters fail.
		return card.matches("^([0-9A-Z]){18}$");
	}
	
	/**
	 * 生成件单关联号
	 * @return
	 */
	public String buildBillOrder() {
		// The random part lies in 100000–999999 and is always six digits, so the result is 13
		// characters: "9", the time, then the random number. At 14:03:07 with Math.random() at 0.5
		// it gives "9140307550000".
		return  "9" + getNowTime("HHmmss") + (int)((Math.random()*9+1)*100000);
	}
	
	public void setTouch(View view, boolean touch) {
		// Focus is requested both normally and from touch so the view takes it in either mode;
		// turning touch off also clears any current focus.
		if (touch) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.requestFocusFromTouch();
		} else {
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.clearFocus();
		}
	}
}
