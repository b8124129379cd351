/*
 * Records incoming cooperation transfers (scan type "26") as local ScanRecord rows that are later
 * uploaded from UploadActivity. A bill or package code reaches the form by typing, the camera
 * scanner or a Bluetooth scanner. queryPackageCode first checks it with the server on a background
 * AsyncTask, and only on success does save() validate the form, insert the row and reset the
 * fields that are not locked. Pickers for station, plate, goods type, transport type and order
 * class read local tables; when a table is empty they download it on a worker thread and report
 * back through handler and handlerMessage. The three photo paths are shared by the thumbnail,
 * zoom, save and back-press logic, and an empty path means no photo.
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
import android.os.AsyncTask;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

/**
 * Screen for entering one cooperation transfer at a time; the title extra chosen in onCreate
 * decides whether the package code label and cooperation picker are shown.
 */
public class CooperationToActivity extends BaseChooseActivity {

	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private TextView title, back, scan, define, plateNumber, takePhotograph, goodsType, express_type, orderOfClass;
	private Button upload;
	private Button searchclick;
	private LinearLayout previousStand_layout, previousStand_lock_layout;
	private LinearLayout plateNumber_lock_layout;
	private LinearLayout orderOfClass_lock_layout;
	private LinearLayout Weight_lock_layout;
	private LinearLayout remark_lock_layout;
	private LinearLayout goods_type_lock_layout,express_type_lock_layout;
	private EditText previousStand, boxnum;
	private EditText Weight, remark;
	private LinearLayout boxnum_layout;
	private RadioButton setbox,setpackage;
	private ToggleButton plateNumber_lock, goods_type_lock, express_type_lock, orderOfClass_lock, Weight_lock, remark_lock;
	/**
	 * Path of the first photo; "" means none, and setSmallPicture clears the thumbnail for that
	 * value.
	 */
	private String imagePath = "";
	private String imagePath1 = "", imagePath2 = "";
	private ScanRecordDao scanRecordDao;
	private Activity context;
	private EditText billcode;
	/**
	 * Code of the chosen previous station, set by the picker result, the newline-terminated text
	 * watcher or a Bluetooth scan; save() stores it beside the station name.
	 */
	private String StationCode = "";
	private TextView billcodeText;
	private StationDao stationDao;
	private LicenseDao licenseDao;
	/**
	 * False right after a Bluetooth scan, which makes the next emptyText keep the bill code and
	 * box number once and then set this back to true.
	 */
	private boolean blueScan = true;
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OrderOfClassDao orderOfClassDao;
	private OperateDao operateDao;
	private ProgressDialog progressDialog;
	private AlertDialog radioAlertDialog;
	/**
	 * Code that goes with the plate shown in plateNumber; filled from the 104 picker result and
	 * cleared with the plate unless its lock is on.
	 */
	private String trainNumber = "";
	/**
	 * Which field a Bluetooth scan fills: 1 for previous station, 2 for bill code. It is
	 * recomputed from focus on each scan and keeps its old value when neither field is focused.
	 */
	private int selectCode = 1;
	private LinearLayout cooperationSelect_layout;
	private EditText cooperationSelect;
	/**
	 * Shows the box number row only while "到箱" (setbox) is checked; save() then also demands a
	 * valid box number.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Both radio buttons fire on uncheck too, so only the newly checked one acts here.
			if (isChecked)
			{
				if (buttonView.getId() == R.id.setbox)
				{
					boxnum_layout.setVisibility(View.VISIBLE);
				}
				else if (buttonView.getId() == R.id.setpackage)
				{
					boxnum_layout.setVisibility(View.GONE);
				}
			}
		}
	};
	// 给我的前站实现TextChangeListener
	private TextWatcher watcher = new TextWatcher() {
		// Turns scanner input in the previous-station field into a station name: input ending in a
		// newline is treated as a station code.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// setText below calls this watcher again. isEditAction is set before that call so the
			// nested call only resets the flag and returns instead of looking up the station name
			// as a code.
			if (isEditAction) {
				isEditAction = false;
			} else {
				if (s.toString().endsWith("\n")) {
					isEditAction = true;
					// Drops the trailing newline, e.g. "A01\n" gives StationCode "A01".
					StationCode = s.toString().substring(0, s.length() - 1);
					Station station = stationDao.selectNameFromCode(StationCode);
					// Not found: the field is emptied. Found: the name replaces the code and focus
					// moves on to the bill code.
					if (isEmpty(station.getStationName())) {
						showToast(context, getString(R.string.notFindStation), Toast.LENGTH_SHORT);
						previousStand.setText("");
					} else {
						previousStand.setText(station.getStationName());
						billcode.setFocusable(true);
						billcode.setFocusableInTouchMode(true);
						billcode.requestFocus();
					}
				}
			}
		}
	};
	/* 回车 */
	TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Enter on the bill code starts the server check and save; Enter on the box number
			// only moves focus to the bill code. Returning true consumes the action either way.
			if (v.getId() == R.id.billcode) {
				queryPackageCode();
			} else if (v.getId() == R.id.boxnum) {
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
			}
			return true;
		}
	};
	private View.OnClickListener listener = new View.OnClickListener() {

		// Central click handler; the keyboard is hidden before any branch runs.
		@Override
		public void onClick(View v) {
			hideInputMethod(CooperationToActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				onBackPressed();
			} else if (v.getId() == R.id.scan) {
				//单条录入的扫描
				Intent openCameraIntent = new Intent(context, CaptureActivity.class);
				// Request 102 is not matched in onActivityResult below, so its result goes to
				// super.onActivityResult.
				startActivityForResult(openCameraIntent, 102);
			} else if (v.getId() == R.id.takePhotograph) {
				// The current three paths are sent to ImageAddActivity, which returns the updated
				// set under request 105.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.image_view) {
				zoomImage(context, imagePath);
			} else if (v.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			} else if (v.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			} else if (v.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.searchclick) {
				// The numeric codes are request ids shared by getSearchData, updateData and
				// onActivityResult.
				getSearchData(103);
			} else if (v.getId() == R.id.plateNumber) {
				getSearchData(104);
			} else if (v.getId() == R.id.plateNumber_lock_layout) {
				plateNumber_lock.toggle();
			} else if (v.getId() == R.id.goods_type) {
				getSearchData(106);
			} else if (v.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();
			} else if (v.getId() == R.id.express_type) {
				getSearchData(107);
			} else if (v.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
			} else if (v.getId() == R.id.orderOfClass) {
				getSearchData(109);
			} else if (v.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();
			} else if (v.getId() == R.id.Weight_lock_layout) {
				Weight_lock.toggle();
			} else if (v.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {
				// The top-right button saves through the same server check as Enter on the bill
				// code.
				queryPackageCode();
			} else if (v.getId() == R.id.upload) {
				Intent intent = new Intent(context, UploadActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.cooperationSelect) {
				// Only reachable when the cooperation picker was made visible in onCreate; the
				// result comes back as request 129.
				Intent intent = new Intent(CooperationToActivity.this, SortListSearchAcitivty.class);
				intent.putExtra("request", 129);
				intent.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
				startActivityForResult(intent, 129);
			}
		}
	};


	/**
	 * Code of the chosen cooperation partner from the 129 result; save() stores it as the record's
	 * client.
	 */
	private String cooperationCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopertopieces);
		context = this;
		boxnum = (EditText) findViewById(R.id.boxnum);
		boxnum_layout = (LinearLayout) findViewById(R.id.boxnum_layout);
		setbox = (RadioButton) findViewById(R.id.setbox);
		setpackage = (RadioButton) findViewById(R.id.setpackage);
		// The radio labels are set in code and override whatever the layout defines.
		setbox.setText("到箱");
		setpackage.setText("到包");
		setbox.setOnCheckedChangeListener(changeListener);
		setpackage.setOnCheckedChangeListener(changeListener);

		title = (TextView) findViewById(R.id.topTitle);
		title.setText(R.string.ToOrder);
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
		previousStand_layout = (LinearLayout) findViewById(R.id.previousStand_layout);
		previousStand_lock_layout = (LinearLayout) findViewById(R.id.previousStand_lock_layout);
		previousStand_lock_layout.setOnClickListener(listener);

		// 车牌号
		plateNumber = (TextView) findViewById(R.id.plateNumber);
		plateNumber.setOnClickListener(listener);
		plateNumber_lock_layout = (LinearLayout) findViewById(R.id.plateNumber_lock_layout);
		plateNumber_lock_layout.setOnClickListener(listener);
		plateNumber_lock = (ToggleButton) findViewById(R.id.plateNumber_lock);

		// 货物
		goodsType = (TextView) findViewById(R.id.goods_type);
		goodsType.setOnClickListener(listener);
		goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
		goods_type_lock_layout.setOnClickListener(listener);
		goods_type_lock = (ToggleButton) findViewById(R.id.goods_type_lock);

		// 運輸類型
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

		// The DAOs are created after the views but before listeners that query them can fire.
		scanRecordDao = new ScanRecordDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		stationDao = new StationDao(context);
		licenseDao = new LicenseDao(context);
		operateDao = new OperateDao(context);

		previousStand.addTextChangedListener(watcher);
		billcode.setOnEditorActionListener(editorListener);
		boxnum.setOnEditorActionListener(editorListener);

		ViewGroup viewGroup = (ViewGroup) context.getWindow().getDecorView();
		// Passing the whole decor view lets viewFilter walk every field; save() later asks
		// viewFilter.isNotNull about each field's content description to decide which fields are
		// required.
		viewFilter.viewFilter(viewGroup, true);


		//如果是合作转入则显示集包号和合作方选择
		if (getIntent().getStringExtra("title").equals(getString(R.string.cooperationTo))) {

			// When the title extra equals the cooperationTo string, the bill code field is
			// relabelled as the package code and the cooperation picker is shown.
			billcodeText = (TextView)findViewById(R.id.billcodeText);
			billcodeText.setText(getString(R.string.packageCode));

			cooperationSelect_layout = (LinearLayout)findViewById(R.id.cooperationSelect_layout);
			cooperationSelect_layout.setVisibility(View.VISIBLE);
			cooperationSelect = (EditText) findViewById(R.id.cooperationSelect);
			cooperationSelect.setOnClickListener(listener);

			title.setText(getString(R.string.cooperationTo));
		}

	}

	@Override
	protected void onResume() {

		// Runs on every return to this screen, including after UploadActivity, so the pending
		// count on the upload button is refreshed.
		super.onResume();
		// 查询数据库中未上传的数据数来设置上传按钮上的显示
		upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", "26") + getString(R.string.article));
	}

	// 按钮点击通用事件
	private void getSearchData(int request) {
		// Dispatches a request id to its picker; unknown ids do nothing.
		hideInputMethod(this);
		switch (request) {
		case 103:// 前站
			chooseStationType(request);
			break;
		case 104: // 车牌号
			chooseLicenseType(request);
			break;
		case 106:// 货物类型
			chooseGoodsType(request);
			break;
		case 107: // 运输类型
			chooseExpressType(request);
			break;
		case 109:// 快递类型
			chooseOrderOfClass(request);
			break;

		default:
			break;
		}
	}

	/**
	 * 打开 产品类型 ItemCategory
	 * 
	 * @param request
	 */
	private void chooseGoodsType(int request) {
		// 查询货物类型列表 返回
		List<ItemCategory> list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		// A null or empty list means the local table has no rows, so the download branch runs
		// instead of the dialog.
		if (list != null && list.size() != 0) {
			String[] str = new String[list.size()];
			for (int i = 0; i < str.length; i++) {
				if (list.get(i).getCategoryName() != null) {
					str[i] = list.get(i).getCategoryName();
				} else {
					// Null names are shown as the unKnown string so every dialog row has text.
					str[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// A new dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (radioAlertDialog == null || radioAlertDialog.isShowing() == false) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), str, goodsType).show();
			}
		} else {
			// 本地无数据则下载
			if (application.getOfflineLogin()) {
				// Offline logins cannot download reference data, so the user only gets a toast.
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			} else {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				// The progress dialog stays up until handlerMessage dismisses it after MyThread
				// finishes updateData.
				progressDialog = getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
				progressDialog.show();
				new MyThread().startUpdate(request);
			}
		}
	}

	/**
	 * 打开 运输类型 ExpressType
	 * @param request
	 */
	private void chooseExpressType(int request) {
		// 查询运输类型列表 返回
		List<ExpressType> list = expressTypeDao.getExpressListByProduct("联合产品");
		// The list is filtered by the product string passed to getExpressListByProduct; the same
		// empty or download logic as the goods picker follows.
		if (list != null && list.size() != 0) {
			String[] str = new String[list.size()];
			for (int i = 0; i < str.length; i++) {
				if (list.get(i).getProductType() != null)
					str[i] = list.get(i).getExpressTypeName();
			}
			if (radioAlertDialog == null || radioAlertDialog.isShowing() == false) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), str, express_type).show();
			}
		} else {
			// 本地无数据则下载
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			} else {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				progressDialog = getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
				progressDialog.show();
				new MyThread().startUpdate(request);
			}
		}
	}

	/**
	 * 打开 快递类型 OrderOfClass
	 * @param request
	 */
	private void chooseOrderOfClass(int request) {
		// Same flow as the goods picker, but for order-of-class names.
		List<OrderOfClass> list = orderOfClassDao.getOrderOfClass();
		if (list != null && list.size() != 0) {
			String[] str = new String[list.size()];
			for (int i = 0; i < str.length; i++) {
				if (list.get(i).getOrderOfClassName() != null) {
					str[i] = list.get(i).getOrderOfClassName();
				} else {
					str[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || radioAlertDialog.isShowing() == false) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), str, orderOfClass).show();
			}
		} else {
			// 本地无数据则下载
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			} else {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				progressDialog = getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
				progressDialog.show();
				new MyThread().startUpdate(request);
			}
		}

	}

	/**
	 * 打开 前站 StationDao，本地没有数据时下载
	 * @param request
	 */
	private void chooseStationType(int request) {
		hideInputMethod(this);
		// Unlike the dialog pickers, station and plate selection open SortListSearchAcitivty, and
		// only after the local table is known to have data.
		if (!stationDao.findStation()) {
			// 本地无数据则下载
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			} else {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				progressDialog = getProgressDialog(null, getString(R.string.updateStandData), null);
				progressDialog.show();
				new MyThread().startUpdate(request);
			}
		} else {
			// 本地已下载数据
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.previousStand));
			// The result is read in onActivityResult under 103, which fills previousStand and
			// StationCode.
			startActivityForResult(intent, 103);
		}
	}

	/**
	 * 打开车牌号
	 * @param request
	 */
	private void chooseLicenseType(int request) {
		hideInputMethod(this);
		// Same pattern as chooseStationType, for plates; the result sets both plateNumber and
		// trainNumber.
		if (!licenseDao.findLicense()) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			} else {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				progressDialog = getProgressDialog(null, getString(R.string.updateLicenseData), null);
				progressDialog.show();
				new MyThread().startUpdate(request);
			}
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("textTitle", getResources().getString(R.string.plateNumber));
			intent.putExtra("request", 104);
			startActivityForResult(intent, 104);
		}
	}

	// 保存
	private void save() {
		// Called only from MyAsyncTask.onPostExecute after the server accepted the code. Checks
		// run in order and the first failure shows a toast and returns without writing anything.
		hideInputMethod(this);
		String billcodeString = billcode.getText().toString();
		if (isEmpty(billcodeString)) {
			MyToast.showToast(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT);
			return;
		}
		// In box mode the box number must be present and pass ifRuleBoxCode.
		if(setbox.isChecked()){
			if(isEmpty(boxnum.getText().toString()))
			{
				showToast(context, getString(R.string.boxnum) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			else
			{
				if(!ifRuleBoxCode(boxnum.getText().toString()))
				{
					showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);
					return;
				}
			}
		}
		// The cooperation partner is required for every save.
		if (isEmpty(cooperationSelect.getText().toString())) {
			showToast(context, getString(R.string.cooperationSelect) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}

		boolean ifIn = false;
		// A lookup that throws is treated as "not stored yet" and the save goes on.
		try {
			ifIn = scanRecordDao.findNotUpload(billcodeString, "26", user.getUserCode());
		} catch (Exception e) {
			
		}
		// The same bill code may not be queued twice for this user under type "26" before upload.
		if (ifIn) {
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			return;
		}
		
		// 其他检验
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setBillcode(billcodeString);

		// Each optional field is required only when viewFilter.isNotNull accepts its content
		// description; otherwise an empty value is stored as is.
		if (viewFilter.isNotNull(previousStand.getContentDescription()) && isEmpty(previousStand.getText().toString())) {
			showToast(context, getString(R.string.previousStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		} else if (viewFilter.isNotNull(previousStand.getContentDescription()) && isEmpty(previousStand.getText().toString())) {
			showToast(context, getString(R.string.previousStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setStationName(previousStand.getText().toString());
		scanRecord.setStationCode(StationCode);
		
		if (viewFilter.isNotNull(plateNumber.getContentDescription()) && isEmpty(plateNumber.getText().toString())) {
			showToast(context, getString(R.string.plateNumber) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setLicenseName(plateNumber.getText().toString());
		scanRecord.setLicenseCode(trainNumber);

		if (viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString())) {
			showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		// Goods, transport and order class are shown by name, so their codes are looked up by that
		// text at save time.
		scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
		
		if (viewFilter.isNotNull(express_type.getContentDescription()) && isEmpty(express_type.getText().toString())) {
			showToast(context, getString(R.string.express_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));

		if (viewFilter.isNotNull(orderOfClass.getContentDescription()) && isEmpty(orderOfClass.getText().toString())) {
			showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
		
		if (viewFilter.isNotNull(Weight.getContentDescription()) && isEmpty(Weight.getText().toString())) {
			showToast(context, getString(R.string.Weight) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setWeight(Weight.getText().toString());
		scanRecord.setRemark(remark.getText().toString());
		// Upload flag "0" and scan type "26" match the filters used by getSelectCount and
		// findNotUpload, so the new row is counted as pending.
		scanRecord.setUploadFlags("0");
		scanRecord.setScanType("26");
		scanRecord.setCaseNo(boxnum.getText().toString());
		//把合作录入站的编码记录到数据库，之后上传服务器
		scanRecord.setClient(cooperationCode);
		// The paths shift by one in naming: imagePath goes to ImagePath1, imagePath1 to
		// ImagePath2, imagePath2 to ImagePath3.
		scanRecord.setImagePath1(imagePath);
		scanRecord.setImagePath2(imagePath1);
		scanRecord.setImagePath3(imagePath2);
		scanRecordDao.insert(scanRecord);
		// The form is reset before counting, and the count is read back from the table after the
		// insert, so the toast and the button show the same number.
		emptyText();
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "26");
		MyToast.showToast(context, getString(R.string.success_insert) + count + getString(R.string.article), Toast.LENGTH_SHORT);
		upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
	}

	// 清空页面
	private void emptyText() {
		// After a Bluetooth scan the bill code and box number survive this one reset.
		if (blueScan) {
			billcode.setText("");
			boxnum.setText("");

		} else {
			blueScan = true;
		}
		// Each locked field keeps its value for the next record; the plate code is cleared
		// together with its name.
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
		// Only the paths are cleared here; the photo files stay on disk because the saved record
		// points to them.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each handled request returns early; unhandled codes and cancelled results fall through
		// to super.onActivityResult.
		if (requestCode == 103 && resultCode == RESULT_OK) {// 选择前站
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			StationCode = bundle.getString("StationCode");
			// Focus moves to the bill code after the station is picked, matching the scanner flow
			// in the text watcher.
			previousStand.setText(result.trim());
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
			return;
		}
		if (requestCode == 104 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			plateNumber.setText(result.trim());
			trainNumber = bundle.getString("trainNumber");
			return;
		}

		if (requestCode == 105 && resultCode == RESULT_OK) {// 拍照
			Bundle bundle = data.getExtras();
			// ImageAddActivity is expected to return all three keys; each path is trimmed and its
			// thumbnail redrawn, and an empty path clears that image view.
			imagePath = bundle.getString("imagePath").trim(); // 名字得到的照片路径
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
			return;
		}

		//如果是合作到站，点击选择合作到站
		if (requestCode == 129 && resultCode == RESULT_OK ) {
			Bundle bundle = data.getExtras();
			// The code is kept for the record and the name is only displayed.
			cooperationCode = bundle.getString("code");
			String cooperationSelectString = bundle.getString("name");
			cooperationSelect.setText(cooperationSelectString);

			return;
		}

		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs on a MyThread worker, so the network calls stay off the UI thread. An id not listed
	 * leaves resultDesc null.
	 */
	private void updateData(int request) {
		ResultDesc resultDesc = null;
		if (request == 106) {
			resultDesc = operateDao.findItemCategory();
		} else if (request == 107) {
			resultDesc = operateDao.findExpressType();
		} else if (request == 103) {
			resultDesc = operateDao.findAllSite(user);
		} else if (request == 104) {
			resultDesc = operateDao.findCarId(user);
		} else if (request == 109) {
			resultDesc = operateDao.findOrderOfClass();
		}
		 // The request id goes in what and the result in obj; the message is sent through handler
		 // so handlerMessage gets both.
		 Message msg = Message.obtain(); // 消息
		// 把信息携带这个Message中
		 msg.what = request; // 消息标记 更新以什么数据开始更新
		 msg.obj = resultDesc;
		 handler.sendMessage(msg);
	}

	/**
	 * Receives the message posted by updateData; the progress dialog created by the picker is
	 * closed first.
	 */
	@Override
	public void handlerMessage(Message msg) {
		// 取消进度条
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}

	/**
	 * Only failures are reported, using the server's text; on success no picker is opened here.
	 */
	private void getSearchData(ResultDesc resultDesc, int request) {
		if (!resultDesc.isSuccess()) {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// With no bill code, plate or station entered the screen counts as unused, so its photo
		// files are deleted before leaving.
		String billcodeString = billcode.getText().toString();
		String previousStandString = previousStand.getText().toString();
		String plateNumberString = plateNumber.getText().toString();
		if (billcodeString.trim().length() == 0 && plateNumberString.trim().length() == 0 && previousStandString.trim().length() == 0) {
			if (imagePath.length() > 0) {
				File file = new File(imagePath);
				if (file.exists())
					file.delete();
			}
			if (imagePath1.length() > 0) {
				File file = new File(imagePath1);
				if (file.exists())
					file.delete();
			}
			if (imagePath2.length() > 0) {
				File file = new File(imagePath2);
				if (file.exists())
					file.delete();
			}
			finish();
			return;
		}else {
			// If this bill code is already queued locally, there is nothing to lose and the screen
			// simply closes.
			boolean ifIn = false;
			try {
				ifIn = scanRecordDao.findNotUpload(billcodeString, "26", user.getUserCode());
			} catch (Exception e) {
				
			}
			if (ifIn) {
				finish();
			} else {
				// 保存并退出、放弃并退出的对话框回调
				DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive choice runs the same server check and save as the define
						// button; the screen is not closed by this branch.
						queryPackageCode();
					}
				};
				DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative choice discards the photos taken for this record and then
						// closes.
						if (imagePath.trim().length() > 0) {
							File file = new File(imagePath.trim());
							if (file.exists())
								file.delete();
						}
						if (imagePath1.length() > 0) {
							File file = new File(imagePath1);
							if (file.exists())
								file.delete();
						}
						if (imagePath2.length() > 0) {
							File file = new File(imagePath2);
							if (file.exists())
								file.delete();
						}
						dialog.dismiss();
						finish();
					}
				};
				new AlertDialog.Builder(context).setTitle(R.string.ToOrder)
						.setPositiveButton(R.string.define, listener1)
						.setNegativeButton(R.string.back, listener2).show();
			}
		}
	}

	/**
	 * 蓝牙扫描数据
	 */
	@Override
	public void onBluetoothDataReceive(String s) {
		// Marks the input as coming from Bluetooth so the next emptyText keeps the bill code once.
		blueScan = false;
		if (previousStand.isFocused()) {
			selectCode = 1;
		} else if (billcode.isFocused()) {
			selectCode = 2;

		}
		// Station mode stores the raw scanned code, shows its looked-up name and switches to bill
		// code mode. The next scan then fills the bill code unless focus says otherwise.
		if (selectCode == 1) {
			Station station = stationDao.selectNameFromCode(s);
			previousStand.setText(station.getStationName());
			StationCode = s;
			selectCode = 2;
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else if (selectCode == 2) {
			// The cursor goes to the end and the server check starts at once, so one scan can save
			// a record.
			billcode.setText(s);
			billcode.setSelection(billcode.length());
			queryPackageCode();
		}
	}

	@Override
	public void setSmallPicture(String imagePath, ImageView imageView) {
		File file = new File(imagePath);
		if (imagePath.length() > 0 && file.exists()) {
			imageView.setImageBitmap(getSmallPicture(imagePath));
		} else {
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public void zoomImage(Activity context, String path) {
		// Nothing opens for an empty path or a missing file. The dialog shows the full-size image,
		// and tapping it closes the dialog.
		if (path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				final Dialog dialog = new Dialog(context, R.style.mask_dialog);
				LinearLayout linear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.img_dialog, null);
				dialog.setContentView(linear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
				ImageView img_dialog = (ImageView) linear.findViewById(R.id.img_dialog);
				img_dialog.setImageBitmap(getBitmap(path));
				dialog.show();
				img_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	@Override
	public Bitmap getSmallPicture(String fileName) {
		// Pixels are really decoded here, not just bounds. BitmapFactory rounds inSampleSize down
		// to a power of two, so 10 acts as 8: a 4000x3000 photo becomes 500x375.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 10; // 图片的大小设置为原来的十分之一
		Bitmap mybitmap = null;
		// decodeFile returns null when the file cannot be decoded, which leaves the image view
		// empty.
		mybitmap = BitmapFactory.decodeFile(fileName, opt);
		return mybitmap;
	}

	@Override
	public Bitmap getBitmap(String fileName) {
		// Decodes at full resolution for the zoom dialog, with no sampling.
		return BitmapFactory.decodeFile(fileName);
	}
	
	/**
	 * Checks the package code with the server off the UI thread; onPostExecute runs on the UI
	 * thread, so save() may touch the views there.
	 */
	private class MyAsyncTask extends AsyncTask<ScanRecord, Void, ResultDesc>{

		@Override
		protected ResultDesc doInBackground(ScanRecord... params) {
			return operateDao.ifPackageCode(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			// Only a successful check reaches save(); otherwise the server's message is shown and
			// nothing is stored.
			if(result.isSuccess()){
				//如果正确则保存数据
				save();
			}else{
				//提示信息
				MyToast.showToast(context, result.getDesc(), Toast.LENGTH_SHORT);
			}
		}
	
	}
	/**
	 * Shared entry for Enter, the define button, Bluetooth scans and the back dialog. The check
	 * uses scan type "2", while the saved record uses "26".
	 */
	private void queryPackageCode(){
		String packageCode = billcode.getText().toString();
		if(isEmpty(packageCode)){
			MyToast.showToast(CooperationToActivity.this, "请扫描或者输入集包号", Toast.LENGTH_SHORT);
			return;
		}
		//进行网络连接
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setPackageCode(packageCode);
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setScanType("2");
		new MyAsyncTask().execute(scanRecord);
	}

	/**
	 * One-shot worker for reference downloads. startUpdate sets type before start() so run sees
	 * it, and because a Thread can start only once, each download creates a new instance.
	 */
	private class MyThread extends Thread {
		int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			start();
		}

		@Override
		public void run() {
			updateData(type);
		}
	}

}
