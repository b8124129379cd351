/*
 * Records load-handover scans: the user scans or types a bill code, fills station, plate, goods,
 * express type, class and remark fields, attaches up to three photos, and saves one local
 * ScanRecord with scan type "7" and upload flag "0". Pick lists are read from local DAO tables.
 * When a table is empty, the list is fetched on a MyThread and posted as a Message, and
 * handlerMessage reopens the chooser. Sub-screens report back through onActivityResult using
 * request codes 103–105. Lock toggles decide which fields survive emptyText after each save, and
 * onBackPressed guards against leaving with unsaved input.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

/**
 * 装车交接
 */
public class LoadCartActivity extends BaseChooseActivity {

	private TextView back;
	private TextView scan;
	private TextView takePhotograph;
	private TextView nextStand;
	private LinearLayout nextStand_lock_layout;
	private ToggleButton nextStand_lock;
	private TextView plateNumber;
	private LinearLayout plateNumber_lock_layout;
	private ToggleButton plateNumber_lock;
	private TextView goodsType;
	private LinearLayout goods_type_lock_layout;
	private ToggleButton goods_type_lock;
	private TextView express_type;
	private LinearLayout express_type_lock_layout;
	private ToggleButton express_type_lock;
	private TextView orderOfClass;
	private LinearLayout orderOfClass_lock_layout;
	private ToggleButton orderOfClass_lock;
	private EditText remark;
	private LinearLayout remark_lock_layout;
	private ToggleButton remark_lock;
	private ImageView image_view;
	private ImageView image_view1;
	private ImageView image_view2;
	private ImageView img_add_btn;
	private EditText billcode;
	private TextView define;
	private Button upload;

	/**
	 * Station code returned with the station picked on the list screen (request 103); it is stored
	 * beside the displayed station name in save and cleared with it in emptyText unless the
	 * station lock is on.
	 */
	private String StationCode="";
	/**
	 * Plate code returned under the "trainNumber" key for request 104; it is kept in step with the
	 * plateNumber text the same way StationCode is kept with nextStand.
	 */
	private String trainNumber="";
	/**
	 * Paths of the up to three attached photos, as returned by ImageAddActivity; an empty string
	 * means no photo, and setSmallPicture clears the matching thumbnail for that value.
	 */
	private String imagePath="";
	private String imagePath1="";
	private String imagePath2="";
	/**
	 * Set to false by onBluetoothDataReceive so that the next emptyText keeps the scanned bill
	 * code in the field instead of blanking it; emptyText then sets it back to true.
	 */
	private boolean blueScan = true;

	
	private Activity context;
	private ScanRecordDao scanRecordDao;
	private OrderOfClassDao orderOfClassDao;
	private StationDao stationDao;
	private LicenseDao licenseDao;
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OperateDao operateDao;

	/**
	 * Shared by every chooser that starts a download; handlerMessage dismisses whichever dialog
	 * was stored here last.
	 */
	private ProgressDialog progressDialog;
	/**
	 * One radio dialog field is shared by the goods, express type and class choosers, so at most
	 * one of these lists is open at a time.
	 */
	private AlertDialog radioAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_cart);
		context = this;
		
		TextView topTitle = (TextView) findViewById(R.id.topTitle); 
		topTitle.setText(R.string.loadCart);
		
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		
		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);
		
		nextStand = (TextView) findViewById(R.id.nextStand);
		nextStand.setOnClickListener(listener);
		
		nextStand_lock_layout = (LinearLayout) findViewById(R.id.nextStand_lock_layout);
		nextStand_lock_layout.setOnClickListener(listener);
		
		nextStand_lock = (ToggleButton) findViewById(R.id.nextStand_lock);
		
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
		
		remark = (EditText) findViewById(R.id.remark);
		
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);
		
		image_view = (ImageView) findViewById(R.id.image_view);
		
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);
		
		
		
		billcode = (EditText) findViewById(R.id.billcode);
		
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
		// The DAOs are built only after every view is bound; onResume and the click handlers
		// depend on scanRecordDao and the others being non-null.
		scanRecordDao = new ScanRecordDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		stationDao = new StationDao(context);
		licenseDao = new LicenseDao(context);
		operateDao = new OperateDao(context);
		
		ViewGroup layout = (ViewGroup) context.getWindow().getDecorView();
		viewFilter.viewFilter(layout, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with upload flag "0" and scan type "7", the same values save
		// writes, so the button shows how many load records are still waiting. This runs on every
		// resume so the count is refreshed after returning from other screens such as
		// UploadActivity.
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "7");
		upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
	}
	
	/**
	 * Routes every tap by view id. Field taps open a chooser through getSearchData, lock-layout
	 * taps flip the matching ToggleButton, the right title button saves, and the photo buttons
	 * open ImageAddActivity with the current paths so existing photos can be edited.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.topLeftBtn) {// 返回
				onBackPressed();
			} else if (view.getId() == R.id.scan) {
				Intent intent = new Intent(context, CaptureActivity.class);
				// Request 102 has no branch of its own in onActivityResult, so its result falls
				// through to super.onActivityResult.
				startActivityForResult(intent, 102);
			} else if (view.getId() == R.id.takePhotograph) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (view.getId() == R.id.image_view) {
				zoomImage(context, imagePath);
			} else if (view.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			} else if (view.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			} else if (view.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (view.getId() == R.id.nextStand) {
				getSearchData(103);
			} else if (view.getId() == R.id.nextStand_lock_layout) {
				nextStand_lock.toggle();
			} else if (view.getId() == R.id.plateNumber) {
				getSearchData(104);
			} else if (view.getId() == R.id.plateNumber_lock_layout) {
				plateNumber_lock.toggle();
			} else if (view.getId() == R.id.goods_type) {
				getSearchData(106);
			} else if (view.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();
			} else if (view.getId() == R.id.express_type) {
				getSearchData(107);
			} else if (view.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
			} else if (view.getId() == R.id.orderOfClass) {
				getSearchData(109);
			} else if (view.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();
			} else if (view.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();
			} else if (view.getId() == R.id.topRightBtn) {
				save();
			} else if (view.getId() == R.id.upload) {
				startActivity(new Intent(context, UploadActivity.class));
			}
		}
	};
	
	
	/**
	 * 103:下一站 104:车牌号 106:物品名称 107:快递类型 109:类型
	 * @param request
	 */
	private void getSearchData(int request) {
		hideInputMethod(this); //隐藏键盘
		// Each code picks the chooser whose results come back under the same code, either in
		// onActivityResult (103, 104) or through the download path in updateData and
		// handlerMessage.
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
		case 107: //快递类型
			chooseExpressType(request);
			break;
		case 109:
			chooseOrderOfClass(request);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择物品名称
	 */
	private void chooseGoodsType(int request) {
		// 从数据库查找
		List<ItemCategory> categorys = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());

		// An empty or missing table starts a download; otherwise the names are listed. Offline
		// login refuses the download with a toast, and a missing network connection makes
		// tipNetworkConnection return false, which stops here as well.
		if (categorys == null || categorys.size() == 0) {
			// 先判断有无网络连接
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
			progressDialog.show();
			// The fetch runs on its own thread with the same request code; when it finishes,
			// getSearchData(ResultDesc, int) reopens this chooser if the table is now filled.
			MyThread thread = new MyThread();
			thread.startUpdate(request);
		} else {
			// A null category name is shown as the "unknown" string so the array has no null
			// entries and stays aligned index-for-index with categorys.
			String[] goodsTypes = new String[categorys.size()];
			for (int i = 0; i < goodsTypes.length; i++) {
				if (categorys.get(i).getCategoryName() != null) {
					goodsTypes[i] = categorys.get(i).getCategoryName();
				} else {
					goodsTypes[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// 弹窗未显示时才弹出
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				// The goodsType TextView is passed as the dialog's target; save later maps the
				// displayed text back to a code with itemCategoryDao.findNumber.
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), goodsTypes, goodsType).show();
			}
		}
	}

	/**
	 * 选择快递类型
	 */
	private void chooseExpressType(int request) {
		// 从数据库查找
		List<ExpressType> categorys = expressTypeDao.getExpressType();

		// Same download-or-list flow as chooseGoodsType, but over the express type table.
		if (categorys == null || categorys.size() == 0) {
			// 先判断有无网络连接
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			MyThread thread = new MyThread();
			thread.startUpdate(request);
		} else {
			String[] goodsTypes = new String[categorys.size()];
			for (int i = 0; i < goodsTypes.length; i++) {
				if (categorys.get(i).getExpressTypeName() != null) {
					goodsTypes[i] = categorys.get(i).getExpressTypeName();
				} else {
					goodsTypes[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			// 弹窗未显示时才弹出
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				// save trims express_type's text before looking up its code with
				// expressTypeDao.findNumber.
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), goodsTypes, express_type).show();
			}
		}
	}
	
	/**
	 * 选择类型
	 */
	private void chooseOrderOfClass(int request) {
		// 从数据库查找
		List<OrderOfClass> categorys = orderOfClassDao.getOrderOfClass();

		// Same download-or-list flow, over the order-of-class table; save trims the chosen text
		// before looking up its code.
		if (categorys == null || categorys.size() == 0) {
			// 先判断有无网络连接
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			MyThread thread = new MyThread();
			thread.startUpdate(request);
		} else {
			String[] goodsTypes = new String[categorys.size()];
			for (int i = 0; i < goodsTypes.length; i++) {
				if (categorys.get(i).getOrderOfClassName() != null) {
					goodsTypes[i] = categorys.get(i).getOrderOfClassName();
				} else {
					goodsTypes[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			// 弹窗未显示时才弹出
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), goodsTypes, orderOfClass).show();
			}
		}
	}

	private void chooseStationType(int request) {
		hideInputMethod(this); //隐藏键盘
		// Stations are picked on a separate search screen rather than in a radio dialog, so only
		// presence of data is checked here, not the list itself.
		boolean hasSearch = stationDao.findStation();
		if (!hasSearch) {
			// 先判断有无网络连接
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			
			progressDialog = getProgressDialog(null,
					getString(R.string.updateStandData), null);
			progressDialog.show();
			MyThread thread = new MyThread();
			thread.startUpdate(request);
		} else {
			// SortListSearchAcitivty returns the name under "result" and the code under
			// "StationCode", both read in onActivityResult for request 103.
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.nextStand));

			startActivityForResult(intent, 103);
		}
	}
	
	/**
	 * 选择车牌号
	 */
	private void chooseLicenseType(int request) {
		hideInputMethod(this); //隐藏键盘
		// Same flow as chooseStationType for plates; the picked code comes back under
		// "trainNumber" for request 104.
		boolean hasSearch = licenseDao.findLicense();
		if (!hasSearch) {
			// 先判断有无网络连接
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.updateLicenseData), null);
			progressDialog.show();
			MyThread thread = new MyThread();
			thread.startUpdate(request);
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("textTitle", getResources().getString(R.string.plateNumber));
			intent.putExtra("request", 104);

			startActivityForResult(intent, 104);
		}
	}

	/**
	 * 保存数据
	 */
	private void save() {
		hideInputMethod(this); //隐藏键盘
		String billcodeText = billcode.getText().toString();
		// The checks run in a fixed order: non-empty bill code, the bill-code format rule, local
		// duplicate, then each required field. Any failure toasts and returns before insert, so a
		// partly filled record is never stored.
		if (isEmpty(billcodeText)) {
			MyToast.showToast(LoadCartActivity.this, R.string.scanOrInputBillcode, 0);
			return;
		}
		if(!viewFilter.isRule(billcode.getContentDescription(), billcodeText)){
			showToast(context, getString(R.string.order_not_rule), 0);
			return;
		}
		
		boolean isOrder = false;
		
		try {
			// An exception from the lookup is swallowed and leaves isOrder false, so the save goes
			// ahead as if no duplicate existed.
			isOrder = scanRecordDao.findNotUpload(billcodeText, "7", user.getUserCode());
		} catch (Exception e) {
		}
		
		if(isOrder){
			showToast(context, R.string.localAlreadyExists, 0);
			return ;
		}
		
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setBillcode(billcodeText);
		
		//下一站
		if(viewFilter.isNotNull(nextStand.getContentDescription()) && isEmpty(nextStand.getText().toString())){
			showToast(context, getString(R.string.nextStand) + getString(R.string.notNull), 0);
			return;
		}
		scanRecord.setStationName(nextStand.getText().toString());
		scanRecord.setStationCode(StationCode);
		
		//车牌号
		if(viewFilter.isNotNull(plateNumber.getContentDescription()) && isEmpty(plateNumber.getText().toString())){
			showToast(context, getString(R.string.plateNumber) + getString(R.string.notNull), 0);
			return;
		}
		scanRecord.setLicenseName(plateNumber.getText().toString());
		scanRecord.setLicenseCode(trainNumber);
		
		// Upload flag "0" and scan type "7" must match the values passed to getSelectCount, or the
		// pending count on the upload button would not include this record.
		scanRecord.setUploadFlags("0");
		scanRecord.setScanType("7");
		//物品
		if(viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString())){
			showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), 0);
			return;
		}
		scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
		//快递类型
		if(viewFilter.isNotNull(express_type.getContentDescription()) && isEmpty(express_type.getText().toString())){
			showToast(context, getString(R.string.express_type) + getString(R.string.notNull), 0);
			return;
		}
		scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
		//类型
		if(viewFilter.isNotNull(orderOfClass.getContentDescription()) && isEmpty(orderOfClass.getText().toString())){
			showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), 0);
			return;
		}
		scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
		scanRecord.setRemark(remark.getText().toString());
		// The three path fields are stored shifted by one: imagePath goes to ImagePath1,
		// imagePath1 to ImagePath2, and imagePath2 to ImagePath3.
		scanRecord.setImagePath1(imagePath);
		scanRecord.setImagePath2(imagePath1);
		scanRecord.setImagePath3(imagePath2);
		
		scanRecordDao.insert(scanRecord);
		// Fields are cleared only after a successful insert; the count is then taken again so the
		// toast and the button include the new record.
		emptyText();

		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "7");
		MyToast.showToast(context, getString(R.string.success_insert) + count + getString(R.string.article), 0);
		upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
	}
	
	
	/**
	 * Resets the form for the next parcel. Each field is blanked unless its lock is checked, and a
	 * station or plate code is cleared together with its text. Photo paths are always cleared
	 * without deleting the files, because the saved record now refers to them.
	 */
	private void emptyText() {
		if(blueScan){
			billcode.setText("");
		}else {
			blueScan = true;
		}
		if(!nextStand_lock.isChecked()){
			nextStand.setText("");
			StationCode = "";
		}
		if(!plateNumber_lock.isChecked()){
			plateNumber.setText("");
			trainNumber = "";
		}
		if(!goods_type_lock.isChecked()){
			goodsType.setText("");
		}
		if(!express_type_lock.isChecked()){
			express_type.setText("");
		}
		if(!orderOfClass_lock.isChecked()){
			orderOfClass.setText("");
		}
		if(!remark_lock.isChecked()){
			remark.setText("");
		}
		if(!imagePath.equals("")){
			imagePath = "";
			setSmallPicture(imagePath, image_view);
		}
		if(!imagePath1.equals("")){
			imagePath1 = "";
			setSmallPicture(imagePath1, image_view1);
		}
		if(!imagePath2.equals("")){
			imagePath2 = "";
			setSmallPicture(imagePath2, image_view2);
		}
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Each branch needs RESULT_OK and a non-null Intent. Only codes 103, 104 and 105 are
		// handled here; everything else goes to the base class.
		if (requestCode == 103 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			StationCode = bundle.getString("StationCode");
			nextStand.setText(result.trim());
		} else if (requestCode == 104 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			plateNumber.setText(result.trim());
			trainNumber = bundle.getString("trainNumber");
		} else if (requestCode == 105 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// All three paths are replaced together, so ImageAddActivity is expected to return
			// every key, including ones set to empty.
			imagePath = 	bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = 	bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = 	bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 103:下一站 104:车牌号 106:物品名称 107:快递类型 109:类型
	 * 
	 * @param request
	 */
	private void updateData(int request) {
		ResultDesc results = null;

		if (request == 106) {
			results = operateDao.findItemCategory();
		} else if (request == 107) {
			results = operateDao.findExpressType();
		} else if( request == 103){
			results = operateDao.findAllSite(user);
		} else if( request == 104){
			results = operateDao.findCarId(user);
		}else if(request == 109){
			results = operateDao.findOrderOfClass();
		}
		Message msg = Message.obtain();
		msg.what = request;
		msg.obj = results;
		handler.sendMessage(msg);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the progress dialog shown by the chooser that started the download, then hands
		// the result to the overload that takes a ResultDesc.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}
	
	/**
	 * On success the chooser is run again with the same code if the local table now holds data, so
	 * the user sees the list without a second tap; on failure the server's description is shown and
	 * no list is opened.
	 */
	private void getSearchData(ResultDesc results, int request) {
		if (results.isSuccess()) {
			if (hasLocalData(request))
				getSearchData(request);
		} else {
			MyToast.showToast(this, results.getDesc(), 1);
		}
	}

	/**
	 * Returns true when the local store for the code now holds data. Codes 103 and 104 use the
	 * DAOs' boolean finders, 106, 107 and 109 need a non-empty list, and any other code gives
	 * false.
	 */
	private boolean hasLocalData(int request) {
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
	
	/**
	 * Started with a single call to startUpdate; type must be set before start() so run sees the
	 * request code, and each download creates a new instance.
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
	
	@Override
	public void onBackPressed() {
		// There are three exits. When the bill code, station and plate are all blank, any photo
		// files are deleted and the screen closes. When the bill code is already stored and not
		// uploaded, it closes at once and keeps the photos. Otherwise a dialog offers to save or
		// to discard.
		String billcodeText = billcode.getText().toString();
		String nextStandText = nextStand.getText().toString();
		String plateNumberText = plateNumber.getText().toString();
		boolean isOrder = false;
		// 判断是否为空,为空则退出
		if (billcodeText.trim().length() == 0
				&& nextStandText.trim().length() == 0
				&& plateNumberText.trim().length() == 0) {
			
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
			return;
		}
		try {
			isOrder = scanRecordDao.findNotUpload(billcodeText, "7", user.getUserCode());
		} catch (Exception e) {
		}
		// The photos here belong to the stored record, which is why this path finishes without
		// deleting them.
		if(isOrder){
			finish();
			return ;
		}
		
		DialogInterface.OnClickListener surePq = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// This path calls save but does not finish, so the user stays on the screen, and
				// any failed validation toast is shown there.
				save();
			}
		};

		DialogInterface.OnClickListener cancelPq = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Discarding deletes the photo files before finishing, because no record will
				// refer to them.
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
				.setTitle(R.string.loadCart)
				.setPositiveButton(R.string.define, surePq)
				.setNegativeButton(R.string.back, cancelPq)
				.show();
	}
	
	@Override
	public void onBluetoothDataReceive(String so) {
		// The scanned code is saved at once. blueScan=false tells emptyText to leave the code in
		// the field so the user can still see what was stored.
		blueScan = false;
		billcode.setText(so);
		billcode.setSelection(billcode.length());
		save();
	}
	
	@Override
	public void setSmallPicture(String filePath, ImageView image_view) {
		File file = new File(filePath);
		// An empty path or a missing file clears the thumbnail; emptyText relies on this by
		// passing "" after a save.
		if (filePath.length() > 0 && file.exists()) {
			image_view.setImageBitmap(getSmallPicture(filePath));
		}else {
			image_view.setImageBitmap(null);
		}
	}
	
	@Override
	public void zoomImage(Activity context, String filePath) {
		// Only existing files open the full-screen viewer, and tapping the image closes the
		// dialog.
		if (filePath.length() > 0 && new File(filePath).exists()) {
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.img_dialog, null);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			ImageView image = (ImageView) layout
					.findViewById(R.id.img_dialog);
			image.setImageBitmap(getBitmap(filePath));
			dialog.show();
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	@Override
	public Bitmap getSmallPicture(String filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// Android rounds a non-power-of-two sample size down, so 10 acts as 8. For example, a
		// 4000×3000 photo is decoded at 500×375, which keeps thumbnails small in memory.
		opt.inSampleSize = 10;
		Bitmap smallBitmap = BitmapFactory.decodeFile(filePath, opt);
		return smallBitmap;
	}
	
	@Override
	public Bitmap getBitmap(String filePath) {
		// Decodes at full resolution; it is used only for the zoom dialog, where one image is
		// shown at a time.
		return BitmapFactory.decodeFile(filePath);
	}
}
