/*
 * Runs the entry screen for scan records of type "3". The user enters a bill code, previous
 * station, plate, goods type, transport method, order class, weight, remark and up to three
 * photos, and save() stores them as a ScanRecord with upload flag "0". Each picker reads a local
 * DAO table; if the table is empty and the user is online, a MyThread fetches it through
 * OperateDao, posts the result to handler, and handlerMessage reopens the same picker. The request
 * codes 103, 104, 106, 107 and 109 tie getSearchData, updateData, hasLocalData and
 * onActivityResult together, while 102 and 105 start the scanner and the photo screen. The lock
 * toggles decide which fields survive the reset after each save, and Bluetooth input is routed by
 * which field has focus.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LicenseDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.Station;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

public class ToActivity extends BaseChooseActivity {
	private Activity context;
	private EditText billcode, previousStand, Weight, remark;
	private TextView back, define, plateNumber, goodsType,
			express_type, orderOfClass, scan, takePhotograph;
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private Button searchclick, upload;
	/**
	 * Set to false by onBluetoothDataReceive so that the next emptyText leaves the bill code text
	 * in place, then set back to true there; keyboard or camera input keeps it true, so the bill
	 * code is cleared after each save.
	 */
	private boolean blueScan = true;
	private ToggleButton plateNumber_lock, goods_type_lock, express_type_lock,
			orderOfClass_lock, Weight_lock, remark_lock;

	private LinearLayout previousStand_lock_layout,
			plateNumber_lock_layout, goods_type_lock_layout,
			express_type_lock_layout, orderOfClass_lock_layout,
			Weight_lock_layout, remark_lock_layout;

	/**
	 * Station code saved with the record, set by the newline watcher, the 103 picker result or a
	 * Bluetooth scan; emptyText never clears it or the previous-station text, so both carry over
	 * to the next save.
	 */
	private String StationCode = "";
	/**
	 * Plate code from the 104 picker result, saved as the license code; cleared together with the
	 * plate text when its lock is off.
	 */
	private String trainNumber = "";
	/**
	 * Photo file paths from the photo screen, where an empty string means no photo; they are
	 * stored as ImagePath1 to ImagePath3 in that order.
	 */
	private String imagePath = "";
	private String imagePath1 = "";
	private String imagePath2 = "";
	/**
	 * Routes Bluetooth input when neither the previous-station field nor the bill code field has
	 * focus: 1 fills the station, 2 fills the bill code and saves.
	 */
	private int selectCode = 1;
	/**
	 * Kept so that a second picker dialog is not opened while one is still showing.
	 */
	private AlertDialog radioAlertDialog = null;
	/**
	 * Shown just before a background fetch starts and dismissed in handlerMessage when the result
	 * arrives.
	 */
	private ProgressDialog progressDialog;
	private ScanRecordDao scanRecordDao;
	
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OrderOfClassDao orderOfClassDao;
	private StationDao stationDao;
	private LicenseDao licenseDao;
	private OperateDao operateDao;

	/**
	 * 上一站输入以换行结尾时，按站点编号查找站名
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The setText calls below run this watcher again before it returns; the flag makes
			// that nested call return once and reset itself, so the new station name is not
			// treated as another typed code.
			if (isEditAction) {
				isEditAction = false;
				return;
			}
			// A trailing newline marks a finished code, for example "1001\n" gives StationCode
			// "1001"; text without the newline is left alone.
			if (editable.toString().endsWith("\n")) {
				isEditAction = true;
				StationCode = editable.toString().substring(0,
						editable.length() - 1);
				Station station = stationDao
						.selectNameFromCode(StationCode);
				// An empty station name counts as not found, and the field is cleared; StationCode
				// still holds the typed code.
				if (isEmpty(station.getStationName())) {
					BaseActivity.showToast(context,
							getString(R.string.notFindStation),
							Toast.LENGTH_SHORT);
					previousStand.setText("");
				} else {
					previousStand.setText(station.getStationName());
					// Moving focus to the bill code lets the next scan or entry go straight into
					// that field.
					billcode.setFocusable(true);
					billcode.setFocusableInTouchMode(true);
					billcode.requestFocus();
				}
			}

		}

	};

	/**
	 * 输入框按回车键事件
	 */
	TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent arg2) {
			// Only the bill code field saves, and only when it has text; returning true consumes
			// the action for every field, so the keyboard's default handling never runs.
			if (view.getId() == R.id.billcode
					&& !BaseActivity.isEmpty(billcode.getText().toString())) {
				save();
			}
			return true;
		}
	};

	/**
	 * 按钮事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// 返回
			if (view.getId() == R.id.topLeftBtn) {
				ToActivity.this.onBackPressed();
			}
			// 扫描
			else if (view.getId() == R.id.scan) {
				// Request 102 has no branch in onActivityResult, so its result goes to the
				// superclass.
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivityForResult(intent, 102);
			}
			// 拍照
			else if (view.getId() == R.id.takePhotograph) {
				// Passes the current three paths so the photo screen can show or replace them; its
				// result comes back as request 105.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			}
			// 查看图片
			else if (view.getId() == R.id.image_view) {
				zoomImage(context, imagePath);
			}
			// 查看图片
			else if (view.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			}
			// 查看图片
			else if (view.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			}
			// 添加图片
			else if (view.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			}
			// 上一站
			else if (view.getId() == R.id.searchclick) {
				// The request code passed here also selects the fetch in updateData and the
				// presence check in hasLocalData.
				getSearchData(103);
			}
			// 车牌
			else if (view.getId() == R.id.plateNumber) {
				getSearchData(104);
			}
			// 车牌
			else if (view.getId() == R.id.plateNumber_lock_layout) {
				// Tapping the whole row toggles the lock; a checked lock keeps the field's value
				// through emptyText.
				plateNumber_lock.toggle();
			}
			// 货物类型
			else if (view.getId() == R.id.goods_type) {
				getSearchData(106);
			}
			// 货物类型
			else if (view.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();
			}
			// 运输方式
			else if (view.getId() == R.id.express_type) {
				getSearchData(107);
			}
			// 运输方式
			else if (view.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
			}
			// 订单等级
			else if (view.getId() == R.id.orderOfClass) {
				getSearchData(109);
			}
			// 订单等级
			else if (view.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();
			}
			// 重量
			else if (view.getId() == R.id.Weight_lock_layout) {
				Weight_lock.toggle();
			}
			// 备注
			else if (view.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();
			}
			// 确定
			else if (view.getId() == R.id.topRightBtn) {
				save();
			}
			// 上传
			else if (view.getId() == R.id.upload) {
				// The pending counter on this button is refreshed in onResume when the user
				// returns.
				startActivity(new Intent(context,UploadActivity.class));
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topieces);
		context = this;
		((TextView) findViewById(R.id.topTitle)).setText(R.string.ToOrder);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		previousStand = (EditText) findViewById(R.id.previousStand);
		previousStand_lock_layout = (LinearLayout) findViewById(R.id.previousStand_lock_layout);
		previousStand_lock_layout.setOnClickListener(listener);

		plateNumber = (TextView) findViewById(R.id.plateNumber);
		plateNumber.setOnClickListener(listener);
		plateNumber_lock_layout = (LinearLayout) findViewById(R.id.plateNumber_lock_layout);
		plateNumber_lock_layout.setOnClickListener(listener);
		plateNumber_lock = (ToggleButton) findViewById(R.id.plateNumber_lock);

		goodsType = (TextView) findViewById(R.id.goods_type);
		goodsType.setOnClickListener(listener);
		goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
		goods_type_lock_layout.setOnClickListener(listener);
		goods_type_lock = (ToggleButton) findViewById(R.id.goods_type_lock);

		express_type = (TextView) findViewById(R.id.express_type);
		express_type.setOnClickListener(listener);
		express_type_lock_layout = (LinearLayout) findViewById(R.id.express_type_lock_layout);
		express_type_lock_layout.setOnClickListener(listener);
		express_type_lock = (ToggleButton) findViewById(R.id.express_type_lock);

		orderOfClass = (TextView) findViewById(R.id.orderOfClass);
		orderOfClass.setOnClickListener(listener);
		orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock_layout.setOnClickListener(listener);
		orderOfClass_lock = (ToggleButton) findViewById(R.id.orderOfClass_lock);

		Weight = (EditText) findViewById(R.id.Weight);
		Weight_lock_layout = (LinearLayout) findViewById(R.id.Weight_lock_layout);
		Weight_lock_layout.setOnClickListener(listener);
		Weight_lock = (ToggleButton) findViewById(R.id.Weight_lock);

		remark = (EditText) findViewById(R.id.remark);
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);

		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);
		image_view = (ImageView) findViewById(R.id.image_view);
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);
		billcode = (EditText) findViewById(R.id.billcode);
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		searchclick = (Button) findViewById(R.id.searchclick);
		searchclick.setOnClickListener(listener);
		
		// The DAOs are created once here and are used later by the pickers, save(), onResume and
		// onBackPressed.
		scanRecordDao = new ScanRecordDao(context);
		
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		stationDao = new StationDao(context);
		licenseDao = new LicenseDao(context);
		operateDao = new OperateDao(context);

		// The watcher and editor listener are attached only after the DAOs exist, since both can
		// reach stationDao or save().
		previousStand.addTextChangedListener(watcher);
		billcode.setOnEditorActionListener(editorListener);
		ViewGroup vg = (ViewGroup) context.getWindow().getDecorView();
		// save() later checks each field through viewFilter against that field's content
		// description, for both the bill code format and the required fields.
		viewFilter.viewFilter(vg, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with upload flag "0" and scan type "3", the same query save()
		// uses, so the button shows the right count after returning from the upload screen.
		upload.setText(getString(R.string.wait_load)
				+ (scanRecordDao.getSelectCount(user.getUserCode(), "0", "3"))
				+ getString(R.string.article));
	}

	// 资料补充
	private void getSearchData(int request) {
		// 隐藏输入法
		hideInputMethod(this);
		// Maps each request code to its chooser: 103 station, 104 plate, 106 goods type, 107
		// transport method, 109 order class; any other code does nothing.
		switch (request) {
		case 103:
			chooseStationType(request);
			break;

		case 104:
			chooseLicenseType(request);
			break;
		case 106:
			chooseGoodsType(request);
			break;
		case 107:
			chooseExpressType(request);
			break;

		case 109:
			chooseOrderOfClass(request);
			break;

		default:
			break;
		}
	}

	private void chooseGoodsType(int request) {
		// Reads only the item categories of the goods-name data type; this same query decides
		// emptiness again in hasLocalData.
		List<ItemCategory> data = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称
				.getIndex());
		// 获取数据库中的值
		if (data == null || data.size() == 0) {
			// With an empty table, an offline login cannot fetch, so the user is told and nothing
			// opens; without a network, tipNetworkConnection returning false also stops here.
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			} else if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateDoodsTypeData), null);
			progressDialog.show();
			// The fetch runs off the UI thread; handlerMessage reopens this picker once the data
			// is stored locally.
			new MyThread().startUpdate(request);
		} else {
			// A null name becomes the unknown label, so the dialog array never holds null and its
			// positions match the list.
			String[] dataC = new String[data.size()];
			for (int i = 0; i < dataC.length; i++) {
				if (data.get(i).getCategoryName() != null) {
					dataC[i] = data.get(i).getCategoryName();
				} else {
					dataC[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			// RadioDialog is given goodsType as its target view, and save() later maps that text
			// back to a code through findNumber.
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this,
						getString(R.string.goods_type), dataC, goodsType)
						.show();
			}
		}
	}

	private void chooseExpressType(int request) {
		// Follows the same empty-table, fetch and dialog steps as the goods picker, using the
		// transport method table and request 107.
		List<ExpressType> data = expressTypeDao.getExpressType();
		// 获取数据库中的值
		if (data == null || data.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			} else if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		} else {
			String[] dataC = new String[data.size()];
			for (int i = 0; i < dataC.length; i++) {
				if (data.get(i).getExpressTypeName() != null) {
					dataC[i] = data.get(i).getExpressTypeName();
				} else {
					dataC[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this,
						getString(R.string.express_type), dataC, express_type)
						.show();
			}
		}
	}

	private void chooseOrderOfClass(int request) {
		// Follows the same steps for order classes with request 109; its chosen text is trimmed
		// before findNumber in save().
		List<OrderOfClass> data = orderOfClassDao.getOrderOfClass();
		// 获取数据库中的值
		if (data == null || data.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			} else if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);

		} else {
			String[] dataC = new String[data.size()];
			for (int i = 0; i < dataC.length; i++) {
				if (data.get(i).getOrderOfClassName() != null) {
					dataC[i] = data.get(i).getOrderOfClassName();
				} else {
					dataC[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this,
						getString(R.string.orderOfClass), dataC, orderOfClass)
						.show();
			}
		}
	}

	private void chooseStationType(int request) {
		// 隐藏输入法
		hideInputMethod(this);
		// findStation reports whether any station rows exist, and that decides between a fetch and
		// the search screen.
		if (!stationDao.findStation()) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			} else if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		} else {
			// The search screen returns the extras "result" (the name) and "StationCode", which
			// onActivityResult reads for request 103.
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.previousStand));
			startActivityForResult(intent, 103);
		}
	}

	private void chooseLicenseType(int request) {
		// 隐藏输入法
		hideInputMethod(this);
		if (!licenseDao.findLicense()) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			} else if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateLicenseData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		} else {
			// For request 104 the search screen returns "result" (the plate text) and
			// "trainNumber", which is stored as the license code.
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("textTitle", getResources().getString(R.string.plateNumber));
			intent.putExtra("request", 104);
			startActivityForResult(intent, 104);
		}
	}

	/**
	 * 保存资料
	 */
	private void save() {
		// 隐藏输入法
		hideInputMethod(this);
		// The checks run in this order: empty bill code, bill code format, a duplicate among this
		// user's not-yet-uploaded type "3" records, then each required field; the first failure
		// shows a toast and nothing is stored.
		String i = billcode.getText().toString();
		// 单号为空 扫描输入单号
		if (isEmpty(i)) {
			MyToast.showToast(ToActivity.this, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT);
			return;
		}
		// 单号格式校验
		else if (!viewFilter.isRule(billcode.getContentDescription(), i)) {
			showToast(context, getString(R.string.order_not_rule),
					Toast.LENGTH_SHORT);
		} else {
			boolean result = false;
			try {
				// An exception counts as not found, so a failing lookup still lets the record be
				// inserted.
				result = scanRecordDao.findNotUpload(i, "3", user.getUserCode());
			} catch (Exception e) {
				result = false;
			}

			if (result) {
				showToast(context, R.string.localAlreadyExists,
						Toast.LENGTH_SHORT);// 本地库已存在,无需录入！
				return;
			} else {
				ScanRecord scanRecord = new ScanRecord();
				scanRecord.setUserCode(user.getUserCode());
				scanRecord.setSiteCode(user.getSiteCode());
				scanRecord.setBillcode(i);
				if (viewFilter.isNotNull(previousStand
						.getContentDescription())
						&& isEmpty(previousStand.getText().toString())) {
					showToast(
							context,
							getString(R.string.previousStand)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				if (viewFilter.isNotNull(previousStand
						.getContentDescription())
						&& isEmpty(previousStand.getText().toString())) {
					showToast(
							context,
							getString(R.string.previousStand)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setStationName(previousStand.getText().toString());
				scanRecord.setStationCode(StationCode);

				if (viewFilter.isNotNull(plateNumber.getContentDescription())
						&& isEmpty(plateNumber.getText().toString())) {
					showToast(context,
							getString(R.string.plateNumber)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setLicenseName(plateNumber.getText().toString());
				scanRecord.setLicenseCode(trainNumber);
				if (viewFilter.isNotNull(goodsType.getContentDescription())
						&& isEmpty(goodsType.getText().toString())) {
					showToast(context,
							getString(R.string.goods_type)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				// findNumber turns the displayed name back into its code; a field left empty and
				// not required still passes its empty text to the lookup.
				scanRecord
						.setItemCategoryCode(itemCategoryDao.findNumber(goodsType
								.getText().toString()));

				if (viewFilter.isNotNull(express_type.getContentDescription())
						&& isEmpty(express_type.getText().toString())) {
					showToast(context,
							getString(R.string.express_type)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setExpressTypeCode(expressTypeDao.findNumber(
						express_type.getText().toString().trim()));

				if (viewFilter.isNotNull(orderOfClass.getContentDescription())
						&& isEmpty(orderOfClass.getText().toString())) {
					showToast(context,
							getString(R.string.orderOfClass)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setOrderOfClassCode(orderOfClassDao
						.findNumber(orderOfClass.getText().toString().trim()));

				if (viewFilter.isNotNull(Weight.getContentDescription())
						&& isEmpty(Weight.getText().toString())) {
					showToast(context,
							getString(R.string.Weight)
									+ getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setWeight(Weight.getText().toString());
				scanRecord.setRemark(remark.getText().toString());
				// "0" marks the record as not uploaded and "3" is the scan type; both match the
				// counter query and the duplicate check.
				scanRecord.setUploadFlags("0");
				scanRecord.setScanType("3");
				scanRecord.setImagePath1(imagePath);
				scanRecord.setImagePath2(imagePath1);
				scanRecord.setImagePath3(imagePath2);
				scanRecordDao.insert(scanRecord);
				// 不开锁条件下清除数据 所有数据置空，图片清除
				emptyText();
				//计数
				int selectCount = scanRecordDao.getSelectCount(user
						.getUserCode(), "0", "3");
				MyToast.showToast(context, getString(R.string.success_insert) + selectCount
						+ getString(R.string.article), Toast.LENGTH_SHORT);
				upload.setText(getString(R.string.wait_load) + selectCount
						+ getString(R.string.article));
			}
		}
	}

	/**
	 * 不开锁条件下清除数据 所有数据置空，图片清除
	 */
	private void emptyText() {
		// 蓝牙扫描信息
		if (blueScan) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		if (!plateNumber_lock.isChecked()) {
			plateNumber.setText("");
			trainNumber = "";
		}
		if (!goods_type_lock.isChecked()) {
			goodsType.setText("");
		}
		if (!express_type_lock.isChecked()) {
			express_type.setText("");
		}
		if (!orderOfClass_lock.isChecked()) {
			orderOfClass.setText("");
		}
		if (!Weight_lock.isChecked()) {
			Weight.setText("");
		}
		if (!remark_lock.isChecked()) {
			remark.setText("");
		}
		// Setting an empty path makes setSmallPicture clear the thumbnail.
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
	protected void onActivityResult(int request, int resultCode, Intent intent) {
		// On a result other than RESULT_OK, requests 103 to 105 fall through to the superclass.
		if (request == 103 && resultCode == Activity.RESULT_OK) {
			Bundle result = intent.getExtras();
			String probe = result.getString("result");
			StationCode = result.getString("StationCode");
			// The result and StationCode extras are both read without null checks, and the
			// returned name is trimmed before display.
			previousStand.setText(probe.trim());
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else if (request == 104 && resultCode == Activity.RESULT_OK) {
			Bundle result = intent.getExtras();
			String probe = result.getString("result");
			plateNumber.setText(probe.trim());
			trainNumber = result.getString("trainNumber");
		} else if (request == 105 && resultCode == Activity.RESULT_OK) {
			Bundle result = intent.getExtras();
			// All three path extras are read and trimmed, so the photo screen has to return each
			// key, using an empty string for a missing photo.
			imagePath = result.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = result.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = result.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else {
			super.onActivityResult(request, resultCode, intent);
		}
	}

	/**
	 * One thread is started per fetch; type carries the request code from the chooser to
	 * updateData.
	 */
	private class MyThread extends Thread {

		int type = 0;

		/**
		 * Stores the request code before start(), so run() sees it on the new thread.
		 */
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
	 * Runs on the background thread. The result goes back through handler with what set to the
	 * request code and obj set to the ResultDesc; a code not listed here sends a null obj.
	 */
	private void updateData(int type) {
		ResultDesc resultDesc = null;
		if (type == 106) {
			resultDesc = operateDao.findItemCategory();
		} else if (type == 107) {
			resultDesc = operateDao.findExpressType();
		} else if (type == 103) {
			resultDesc = operateDao.findAllSite(user);
		} else if (type == 104) {
			resultDesc = operateDao.findCarId(user);
		} else if (type == 109) {
			resultDesc = operateDao.findOrderOfClass();
		}
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the dialog opened by the chooser before this thread was started, then passes
		// the result on with its request code.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}

	/**
	 * On success the same picker is opened again if the freshly downloaded local data is now
	 * there; if the table is still empty, it is not reopened. On failure the server's description
	 * is shown.
	 */
	private void getSearchData(final ResultDesc resultDesc, final int request) {
		if (resultDesc.isSuccess()) {
			// Without this check, a successful download that leaves the table empty would open the
			// chooser again, start another fetch and repeat without end.
			if (hasLocalData(request))
				getSearchData(request);
		} else {
			MyToast.showToast(ToActivity.this, resultDesc.getDesc(),
					Toast.LENGTH_LONG);
		}
	}

	private boolean hasLocalData(int request) {
		// Repeats each chooser's own emptiness test, so a reopened picker never goes back to
		// fetching; an unknown code returns false.
		if (request == 103)
			return stationDao.findStation();
		if (request == 104)
			return licenseDao.findLicense();
		List<?> list = null;
		if (request == 106)
			list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		else if (request == 107)
			list = expressTypeDao.getExpressType();
		else if (request == 109)
			list = orderOfClassDao.getOrderOfClass();
		return list != null && list.size() > 0;
	}

	@Override
	public void onBackPressed() {
		String billcodes = billcode.getText().toString();
		String previous = previousStand.getText().toString();
		String plate = plateNumber.getText().toString();
		// With bill code, plate and station all blank, nothing can be saved, so the photo files
		// are deleted before closing.
		if (billcodes.trim().length() == 0 && plate.trim().length() == 0 && previous.trim().length()==0) {
			if (imagePath.length() > 0) {
				File file = new File(imagePath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (imagePath1.length() > 0) {
				File file = new File(imagePath1);
				if (file.exists()) {
					file.delete();
				}
			}
			if (imagePath2.length() > 0) {
				File file = new File(imagePath2);
				if (file.exists()) {
					file.delete();
				}
			}
			finish();
		} else {
			boolean result = false;
			try {
				result = scanRecordDao.findNotUpload(billcodes, "3", user.getUserCode());
			} catch (Exception e) {
				result = false;
			}
			// A record with this bill code already stored and not yet uploaded lets the screen
			// close and keeps its photo files.
			if(result){
				finish();
				
			}else{
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming saves, but the screen stays open afterwards; a failed
						// validation only shows its toast.
						save();
					}
				};
				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling deletes the unsaved photo files and closes the screen.
						if (imagePath.trim().length() > 0) {
							File file = new File(imagePath.trim());
							if (file.exists()) {
								file.delete();
							}
						}
						if (imagePath1.length() > 0) {
							File file = new File(imagePath1);
							if (file.exists()) {
								file.delete();
							}
						}
						if (imagePath2.length() > 0) {
							File file = new File(imagePath2);
							if (file.exists()) {
								file.delete();
							}
						}
						dialog.dismiss();
						finish();
					}
				};
				new AlertDialog.Builder(context)
						.setTitle(R.string.ToOrder)
						.setPositiveButton(R.string.define, okListener)
						.setNegativeButton(R.string.back, cancelListener)
						.show();
			}
		}
	}

	@Override
	public void onBluetoothDataReceive(String s) {
		blueScan = false;
		// 上一站
		if (previousStand.isFocused()) {
			selectCode = 1;
		} else if (billcode.isFocused()) {
			selectCode = 2;
		}
		if (selectCode == 1) {
			// The scanned text is taken as a station code, stored in StationCode, and focus then
			// moves to the bill code for the next scan.
			Station station = stationDao.selectNameFromCode(s);
			previousStand.setText(station.getStationName());
			StationCode = s;
			selectCode = 2;
			// 焦点移到单号
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		}
		// 单号
		else if (selectCode == 2) {
			billcode.setText(s);
			billcode.setSelection(billcode.length());
			// A scanned bill code is saved at once; because blueScan is false, the scanned text
			// stays shown after the save.
			save();
		}
	}
	
	@Override
	public void setSmallPicture(String imagePath, ImageView view) {
		File file = new File(imagePath);
		// An empty path or a missing file clears the image view, which is how emptyText removes
		// thumbnails.
		if (imagePath.length() > 0 && file.exists()) {
			view.setImageBitmap(getSmallPicture(imagePath));
		} else {
			view.setImageBitmap(null);
		}
	}

	@Override
	public void zoomImage(Activity context, String imagePath) {
		// No dialog opens for an empty path or a missing file.
		if (imagePath.length() > 0 && (new File(imagePath).exists())) {
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.img_dialog, null);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			ImageView img_dialog = (ImageView) layout
					.findViewById(R.id.img_dialog);
			// Decodes the full-size file, unlike the sampled thumbnail.
			img_dialog.setImageBitmap(getBitmap(imagePath));
			dialog.show();
			// Tapping the enlarged image closes the dialog.
			img_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/*
	 * 取得缩略图
	 */
	@Override
	public Bitmap getSmallPicture(String picturePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds the sample size down to a power of two, so 10 acts as 8: a
		// 4000x3000 photo decodes to 500x375.
		options.inSampleSize = 10;
		return BitmapFactory.decodeFile(picturePath, options);
	}

	/*
	 * 取得原图
	 */
	@Override
	public Bitmap getBitmap(String picturePath) {
		// Decodes at full resolution with default options; the enlarged-image dialog uses this.
		return BitmapFactory.decodeFile(picturePath);
	}

}
