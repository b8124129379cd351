/*
 * Screen for loading-scan entry. The user scans or types a package code, picks a start station,
 * arrival area, vehicle and goods type, can attach up to three photos, and saves each entry as a
 * local scan record of type "14" flagged not uploaded. Pickers open through getSearchData, which
 * shows a list at once when local reference data exists, or otherwise fetches the data on a
 * MyThread worker whose result comes back through handlerMessage. onActivityResult writes picker
 * and photo results into the views and into startStation_code, arriveStation_code and
 * carCode_code. After each save, emptyText clears the four lockable fields whose lock toggle is
 * off, so locked values carry over to the next package, and the pending-upload count on the upload
 * button is refreshed, as it also is in onResume.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.GtStationDao;
import com.mivonia.business.zt.db.dao.GtVehileDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

/**
 * 装车扫描
 */
public class StowageActivity extends BaseChooseActivity {
	private EditText packagecode;// 包号
	private TextView startStation, arriveStation, carCode, goodsType, back, scan, takePhotograph, transportation, define;
	private ToggleButton startStation_lock, goodsType_lock, arriveStation_lock, carCode_lock;
	private LinearLayout startStation_lock_layout, goodsType_lock_layout, arriveStation_lock_layout, carCode_lock_layout;
	/**
	 * Photo file paths; an empty string means no photo, and both setSmallPicture and zoomImage
	 * treat it as absent.
	 */
	private String imagePath = "", imagePath1 = "", imagePath2 = "";
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private OperateDao operateDao;
	private ScanRecordDao scanRecordDao;
	private ExpressTypeDao expressTypeDao;
	/**
	 * Codes behind the displayed picker names; the station codes are set in onActivityResult and
	 * reset to null when a pick is rejected or emptyText clears the field.
	 */
	private String startStation_code, arriveStation_code, carCode_code;
	private GtStationDao gtGtStationDao;
	private GtVehileDao gtVehileDao;
	private ProgressDialog progressDialog;
	/**
	 * Kept so chooseExpressType does not open a second goods-type dialog while one is still
	 * showing.
	 */
	private AlertDialog radioAlertDialog;
	/**
	 * Tells onActivityResult whether a 113/114 station result belongs to the start field or the
	 * arrival field; it is set just before the picker opens.
	 */
	private boolean select_station;
	private Button upload;// 上传按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stowage);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.stowage);
		operateDao = new OperateDao(this.context);
		gtGtStationDao = new GtStationDao(this);
		gtVehileDao = new GtVehileDao(this);
		scanRecordDao = new ScanRecordDao(this.context);
		expressTypeDao = new ExpressTypeDao(this);
		component();
		ViewGroup root = (ViewGroup) getWindow().getDecorView();
		// Runs after component() so the whole inflated view tree exists when viewFilter walks it
		// from the decor view; save later asks viewFilter about each field's content description.
		viewFilter.viewFilter(root, true);
	}

	private void component() {
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);

		image_view = (ImageView) findViewById(R.id.image_view);
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);

		packagecode = (EditText) findViewById(R.id.packagecode);
		// Any editor action saves, but only when text is present; returning true consumes the
		// event either way.
		packagecode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int action, KeyEvent arg2) {
				if (!isEmpty(packagecode.getText().toString())) {
					save();
				}
				return true;
			}
		});
		startStation = (TextView) findViewById(R.id.startStation);
		startStation.setOnClickListener(listener);
		startStation_lock_layout = (LinearLayout) findViewById(R.id.startStation_lock_layout);
		startStation_lock_layout.setOnClickListener(listener);
		startStation_lock = (ToggleButton) findViewById(R.id.startStation_lock);

		goodsType = (TextView) findViewById(R.id.goodsType);
		goodsType.setOnClickListener(listener);
		goodsType_lock_layout = (LinearLayout) findViewById(R.id.goodsType_lock_layout);
		goodsType_lock_layout.setOnClickListener(listener);
		goodsType_lock = (ToggleButton) findViewById(R.id.goodsType_lock);

		arriveStation = (TextView) findViewById(R.id.arriveStation);
		arriveStation.setOnClickListener(listener);
		arriveStation_lock_layout = (LinearLayout) findViewById(R.id.arriveStation_lock_layout);
		arriveStation_lock_layout.setOnClickListener(listener);
		arriveStation_lock = (ToggleButton) findViewById(R.id.arriveStation_lock);

		carCode = (TextView) findViewById(R.id.carCode);
		carCode.setOnClickListener(listener);
		carCode_lock_layout = (LinearLayout) findViewById(R.id.carCode_lock_layout);
		carCode_lock_layout.setOnClickListener(listener);
		carCode_lock = (ToggleButton) findViewById(R.id.carCode_lock);

		transportation = (TextView) findViewById(R.id.transportation);
		transportation.setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Photo result: all three paths come back together and replace the current ones, and each
		// thumbnail is redrawn from its returned path.
		if (requestCode == 105 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
			return;
		} else if ((requestCode == 113 || requestCode == 114) && resultCode == RESULT_OK) {
			Bundle bData = data.getExtras();
			String result = bData.getString("result");
			// Both station pickers return in this one branch, so select_station decides which
			// field and code receive the result.
			if (select_station) {
				startStation_code = bData.getString("trainStation");
				startStation.setText(result.trim());

				String transport = bData.getString("transport");
				if ("高铁".equals(transportation.getText().toString())) {// 如果运输方式是高铁的话，就这选择高铁的车站
					// A transport value other than "1" rejects the pick: the code is nulled, the
					// text cleared and an error toast shown; with any other transportation text
					// every station is accepted.
					if (!"1".equals(transport)) {
						startStation_code = null;
						startStation.setText("");
						MyToast.showToast(context, R.string.select_station_error, Toast.LENGTH_LONG);
					}
				}
			} else {
				arriveStation_code = bData.getString("trainStation");
				arriveStation.setText(result.trim());

				String transport = bData.getString("transport");
				if ("高铁".equals(transportation.getText().toString())) {
					if (!"1".equals(transport)) {
						arriveStation_code = null;
						arriveStation.setText("");
						MyToast.showToast(context, R.string.select_station_error, Toast.LENGTH_LONG);
					}
				}
			}
		}
		// The vehicle result also sets the transportation text, which is why a tap on
		// transportation does nothing; carCode_code holds the returned trainNum, while save stores
		// the displayed carCode text.
		if (requestCode == 116 && resultCode == RESULT_OK) {
			Bundle bData = data.getExtras();
			String result = bData.getString("result");
			String transPort = bData.getString("transPort");
			carCode.setText(result.trim());
			carCode_code = bData.getString("trainNum");
			transportation.setText(transPort.trim());// 车牌对应的运输方式
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void close() {
		hideInputMethod(this);
	}

	/**
	 * One listener serves every clickable view and dispatches on view id; results for 105, 113,
	 * 114 and 116 are handled in onActivityResult, while 102 falls through to
	 * super.onActivityResult.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {// 返回按钮
				close();
				onBackPressed();
			} else if (v.getId() == R.id.scan) {// 扫描
				Intent scanIntent = new Intent(context, CaptureActivity.class);
				startActivityForResult(scanIntent, 102);
			} else if (v.getId() == R.id.takePhotograph) {// 拍照按钮
				// The photo screen receives the three current paths and returns all three under
				// request 105.
				Intent imageAddIntent = new Intent(context, ImageAddActivity.class);
				imageAddIntent.putExtra("imagePath", imagePath);
				imageAddIntent.putExtra("imagePath1", imagePath1);
				imageAddIntent.putExtra("imagePath2", imagePath2);
				startActivityForResult(imageAddIntent, 105);
			} else if (v.getId() == R.id.image_view) {
				zoomImage(context, imagePath);
			} else if (v.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			} else if (v.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			} else if (v.getId() == R.id.img_add_btn) {
				Intent imageAddIntent = new Intent(context, ImageAddActivity.class);
				imageAddIntent.putExtra("imagePath", imagePath);
				imageAddIntent.putExtra("imagePath1", imagePath1);
				imageAddIntent.putExtra("imagePath2", imagePath2);
				startActivityForResult(imageAddIntent, 105);
			} else if (v.getId() == R.id.startStation_lock_layout) {
				startStation_lock.toggle();
			} else if (v.getId() == R.id.arriveStation_lock_layout) {
				arriveStation_lock.toggle();
			} else if (v.getId() == R.id.carCode_lock_layout) {
				carCode_lock.toggle();
			} else if (v.getId() == R.id.goodsType_lock_layout) {
				goodsType_lock.toggle();
			} else if (v.getId() == R.id.startStation) {// 起始站
				// select_station must be set before the picker opens, because both station results
				// share one branch in onActivityResult.
				select_station = true;
				getSearchData(113);
			} else if (v.getId() == R.id.arriveStation) {// 抵达区域
				select_station = false;
				getSearchData(114);
			} else if (v.getId() == R.id.carCode) {// 车辆代码
				getSearchData(116);
			} else if (v.getId() == R.id.goodsType) {// 货物类型
				getSearchData(107);
			} else if (v.getId() == R.id.transportation) {// 运输方式
				// 运输方式由车辆代码带出，点击不做处理
			} else if (v.getId() == R.id.topRightBtn) {// 确定按钮
				save();
			} else if (v.getId() == R.id.upload) {// 上传按钮
				Intent intent = new Intent(context, UploadActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void setSmallPicture(String path, ImageView image_view) {
		// An empty path or a missing file clears the thumbnail instead of decoding.
		File file = new File(path);
		if (path.length() > 0 && file.exists()) {
			Bitmap bitmap = getSmallPicture(path);
			image_view.setImageBitmap(bitmap);
		} else {
			image_view.setImageBitmap(null);
		}
	}

	// 保存
	public void save() {
		// Checks run in this order: empty package code, then the duplicate lookup, then required
		// fields, then the insert; each failure shows a toast and stores nothing.
		hideInputMethod(this);// 隐藏软键盘
		String packageCode = packagecode.getText().toString();
		if (isEmpty(packageCode)) {
			Toast.makeText(this, R.string.scanOrInputpackagecode, Toast.LENGTH_SHORT).show();
		} else {
			boolean flag = false;
			try {
				// A pending record with the same package code, type "14" and user blocks the save;
				// if the lookup throws, flag stays false and the save goes ahead.
				flag = scanRecordDao.packagefindNotUpload(packageCode, "14", user.getUserCode());
			} catch (Exception e) {
			}
			if (flag) {
				showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			} else {
				ScanRecord record = new ScanRecord();
				// Each required check applies only when viewFilter.isNotNull accepts that view's
				// content description; the first empty required field aborts with a toast made of
				// the field name plus the not-null text.
				if (viewFilter.isNotNull(packagecode.getContentDescription()) && isEmpty(packagecode.getText().toString())) {
					showToast(context, getString(R.string.packageCode) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(startStation.getContentDescription()) && isEmpty(startStation.getText().toString())) {
					showToast(context, getString(R.string.startStation) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(arriveStation.getContentDescription()) && isEmpty(arriveStation.getText().toString())) {
					showToast(context, getString(R.string.arriveStation) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(carCode.getContentDescription()) && isEmpty(carCode.getText().toString())) {
					showToast(context, getString(R.string.carCode) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(transportation.getContentDescription()) && isEmpty(transportation.getText().toString())) {
					showToast(context, getString(R.string.transportation) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString())) {
					showToast(context, getString(R.string.goodsType) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				record.setUserCode(user.getUserCode());
				record.setSiteCode(user.getSiteCode());
				record.setScanType("14");
				record.setUploadFlags("0");// 添加前是未上传状态
				// The package code is stored as both the set package and the bill code.
				record.setSetPackage(packageCode);
				record.setBillcode(packageCode);
				// Station fields take the picker codes, not the displayed names, so a name typed
				// without a pick would store a null code.
				record.setReceiveSite(startStation_code);// 起始站
				record.setStationCode(arriveStation_code);// 到达区域
				record.setLicenseCode(carCode.getText().toString());// 车辆代码
				// Goods type is stored as the number expressTypeDao.findNumber maps from the
				// selected name.
				record.setExpressTypeCode(expressTypeDao.findNumber(goodsType.getText().toString().trim()));// 快件类型
				record.setTrainsPort(transportation.getText().toString());// 运输方式
				// Names shift by one: imagePath goes to image path 1, imagePath1 to 2 and
				// imagePath2 to 3.
				record.setImagePath1(imagePath);
				record.setImagePath2(imagePath1);
				record.setImagePath3(imagePath2);

				scanRecordDao.insert(record);
				emptyText();
				// The pending count is re-read with user, upload flag "0" and type "14", and feeds
				// both the toast and the button; with 3 pending the button shows the wait-load
				// text, 3, then the article text.
				int recordCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "14");
				MyToast.showToast(context, getString(R.string.success_insert) + recordCount + getString(R.string.article), Toast.LENGTH_SHORT);
				upload.setText(getString(R.string.wait_load) + recordCount + getString(R.string.article));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the count on return, for example after UploadActivity, using the same query as
		// save.
		int recordCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "14");
		upload.setText(getString(R.string.wait_load) + recordCount + getString(R.string.article));
	}

	boolean blueScan = true;// false 表示本次为蓝牙扫描，保存后保留包号

	// 成功后清空
	private void emptyText() {
		// After a Bluetooth-driven save the package code stays once and the flag is reset, so the
		// next save clears it again.
		if (blueScan) {
			packagecode.setText("");
		} else {
			blueScan = true;
		}
		// A locked field keeps its text and code; carCode clears only its text, leaving
		// carCode_code and the transportation text as they were.
		if (!startStation_lock.isChecked()) {
			startStation.setText("");
			startStation_code = null;
		}
		if (!arriveStation_lock.isChecked()) {
			arriveStation.setText("");
			arriveStation_code = null;
		}
		if (!carCode_lock.isChecked()) {
			carCode.setText("");
		}
		if (!goodsType_lock.isChecked()) {
			goodsType.setText("");
		}
		// Photos are always cleared, whatever the locks say.
		if (!"".equals(imagePath)) {
			imagePath = "";
			setSmallPicture(imagePath, image_view);
		}
		if (!"".equals(imagePath1)) {
			imagePath1 = "";
			setSmallPicture(imagePath1, image_view1);
		}
		if (!"".equals(imagePath2)) {
			imagePath2 = "";
			setSmallPicture(imagePath2, image_view2);
		}
	}

	@Override
	public Bitmap getSmallPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Subsampling keeps thumbnails small; the decoder may round 10 down to a power of two, so
		// a 4000x3000 photo decodes to about 500x375.
		options.inSampleSize = 10;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * 查看放大图片
	 * 
	 * @param context
	 * @param path
	 */
	public void zoomImage(Context context, String path) {
		// Nothing opens for an empty path or a missing file.
		if (path.length() > 0 && new File(path).exists()) {
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.img_dialog, null);
			dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			ImageView image = (ImageView) view.findViewById(R.id.img_dialog);
			// The dialog shows the full-size decode from getBitmap, not the subsampled thumbnail.
			image.setImageBitmap(getBitmap(path));
			dialog.show();
			// A tap on the image dismisses the dialog.
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 获取大图
	 * 
	 * @param path
	 * @return
	 */
	@Override
	public Bitmap getBitmap(String path) {
		// Decodes at full resolution; BitmapFactory returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	// 调整查询界面
	private void getSearchData(int i) {
		hideInputMethod(this);
		// Maps request codes to pickers: 113 start station with param "0", 114 arrival with "1",
		// 107 goods type, 116 vehicle; any other code does nothing.
		switch (i) {
		case 113:
			chooseTrainStatus(i, "0");
			break;
		case 114:
			chooseTrainStatus(i, "1");
			break;
		case 107:
			chooseExpressType(i);
			break;
		case 116:
			chooseTrainNum(i);
			break;
		default:
			break;
		}
	}

	// 选择车站
	private void chooseTrainStatus(int request, String param) {
		// Whether local station data exists for this param decides if the list opens now or a
		// download starts instead.
		boolean flag = gtGtStationDao.findGtStation(param);// 查找GT车站数据
		if (flag) {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", request);
			if ("0".equals(param)) {
				intent.putExtra("textTitle", getResources().getString(R.string.startStation));
			} else {
				intent.putExtra("textTitle", getResources().getString(R.string.arriveStation));
			}
			startActivityForResult(intent, request);
		} else {
			// Offline login shows a toast and stops; a false result from tipNetworkConnection also
			// stops before any dialog appears.
			if (this.application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(StowageActivity.this)) {
				return;
			}
			String text = getString(R.string.updateTrainStationData);
			// The dialog stays up until handlerMessage dismisses it when the worker's message
			// arrives.
			progressDialog = getProgressDialog(null, text, null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		}
	}

	// 选择车牌代码
	private void chooseTrainNum(int request) {
		// Same flow as the station picker, but the vehicle list is always request 116.
		boolean flag = gtVehileDao.findGtVehile();// 查找vehiles表数据
		if (!flag) {
			if (this.application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(StowageActivity.this)) {
				return;
			}
			String text = getString(R.string.updateTrainNumData);
			progressDialog = getProgressDialog(null, text, null);
			progressDialog.show();
			new MyThread().startUpdate(116);
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 116);
			intent.putExtra("textTitle", getResources().getString(R.string.carCode));
			startActivityForResult(intent, 116);
		}
	}

	private void chooseExpressType(int request) {
		List<ExpressType> expressTypes = expressTypeDao.getExpressType();// 快递类型
		// A null or empty local list triggers a download rather than an empty dialog.
		if (expressTypes == null || expressTypes.size() == 0) {
			if (this.application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(StowageActivity.this)) {
				return;
			}
			String text = getString(R.string.updateExpressTypeData);
			progressDialog = getProgressDialog(null, text, null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		} else {
			String[] types = new String[expressTypes.size()];
			for (int i = 0; i < types.length; i++) {
				// Null names become the unknown text, so the dialog array never holds null
				// entries.
				if (expressTypes.get(i).getExpressTypeName() != null) {
					types[i] = expressTypes.get(i).getExpressTypeName();
				} else {
					types[i] = context.getResources().getString(R.string.unKnown);
				}

			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				// RadioDialog is given goodsType as its target view.
				radioAlertDialog = new RadioDialog(this, getString(R.string.goodsType), types, goodsType).show();
			}
		}
	}

	/**
	 * Worker that carries one request code into updateData; startUpdate sets type before calling
	 * start, so calling start directly would run with type 0.
	 */
	private class MyThread extends Thread {
		int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		@Override
		public void run() {
			updateData(type);
		}
	}

	/**
	 * Runs on the worker thread: performs one remote fetch chosen by request code and posts the
	 * ResultDesc with the code as what; 113 sets the shared user's stand type true for its call
	 * only, and 114 fetches with it false.
	 */
	private void updateData(int requestCode) {
		ResultDesc resultDesc = null;
		if (requestCode == 113) {
			user.setStandType(true);
			resultDesc = operateDao.findTrainStation(user);
			// Cleared again so later findAllSite calls on the shared user fetch all sites.
			user.setStandType(false);
		}
		// This is a plain if, not else-if, yet 113 still matches none of these branches, so it
		// makes only its one fetch.
		if (requestCode == 114) {
			user.setStandType(false);
			resultDesc = operateDao.findTrainStation(user);
		} else if (requestCode == 116) {
			resultDesc = operateDao.findTrainNum(user);
		} else if (requestCode == 107) {
			resultDesc = operateDao.findExpressType();
		}
		// Message.obtain reuses a pooled message; what and obj are the fields handlerMessage reads
		// back.
		Message message = Message.obtain();
		message.what = requestCode;
		message.obj = resultDesc;
		this.handler.sendMessage(message);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the dialog shown before the worker started, then passes the result and the
		// request code on.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}

	private void getSearchData(ResultDesc resultDesc, int requestCode) {
		// Failure shows the server description; on success nothing opens, so the user taps the
		// field again to use the freshly loaded list.
		if (!resultDesc.isSuccess()) {
			MyToast.showToast(StowageActivity.this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		// Marks this save as Bluetooth-driven so emptyText keeps the code; the cursor moves to the
		// end and the save runs at once.
		blueScan = false;
		packagecode.setText(data);
		packagecode.setSelection(packagecode.length());
		save();
	}
}
