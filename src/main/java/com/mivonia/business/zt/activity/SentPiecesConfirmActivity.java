/*
 * Records an outbound confirmation scan. The user scans, types or receives over Bluetooth a bill
 * code, picks a next station, goods type, express type and dispatch type, adds a remark and up to
 * three photos, and save() stores it locally as a ScanRecord with scan type "11" and upload flag
 * "0". Each picker reads a local table; when that table is empty, a one-shot MyThread fetches it
 * through OperateDao and posts a Message whose what is the request code, and handlerMessage
 * reopens the picker once data exists. Lock toggles decide which fields survive a save, and back
 * press deletes orphaned photo files or asks whether to save.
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
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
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
 * 外发件确认
 * 
 */
public class SentPiecesConfirmActivity extends BaseChooseActivity {
	private TextView back;// 返回按钮
	private TextView define;// 确定按钮
	private Activity context;// 本类的上下文
	private EditText billcode;// 单号
	/**
	 * nextStand shows only the chosen station name; the matching code is kept apart in StationCode
	 * and both are copied into the record.
	 */
	private TextView nextStand,orderOfClass;// 下站所、派单类型
	private LinearLayout nextStand_lock_layout,orderOfClass_lock_layout;// 锁站所布局
	private ToggleButton nextStand_lock,orderOfClass_lock;// 锁站所

	private ImageView image_view, image_view1, image_view2;// 拍照后显示的缩略图
	private ImageView img_add_btn;// 拍照按钮
	/**
	 * An empty string means no photo; save maps imagePath, imagePath1 and imagePath2 to record
	 * image paths 1, 2 and 3, and emptyText resets them to "".
	 */
	private String imagePath = "";// 图片存放地址
	private String imagePath1 = "";
	private String imagePath2 = "";
	private TextView goodsType, express_type;// 选择货物类型
	private ToggleButton goods_type_lock, express_type_lock;// 锁货物类型
	private LinearLayout goods_type_lock_layout, express_type_lock_layout;// 锁货物类型布局
	private EditText remark;// 备注(选填)
	private ToggleButton remark_lock;// 锁备注
	private LinearLayout remark_lock_layout;// 锁备注布局

	private Button upload;// 上传按钮
	private TextView scan;// 扫码按钮
	private TextView takePhotograph;// 拍照按钮

	private ScanRecordDao scanRecordDao;// 本地数据库操作类对象(扫码记录)
	private StationDao stationDao;
	private OperateDao operateDao;
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OrderOfClassDao orderOfClassDao;

	/**
	 * Set only from the station search result (request 103) and cleared by emptyText when the
	 * station lock is off.
	 */
	private String StationCode = "";// 站所编号
	/**
	 * Becomes false only while a Bluetooth-delivered code is being saved; emptyText then leaves
	 * the bill code on screen and flips the flag back to true instead of clearing the text.
	 */
	private boolean blueScan = true;// 蓝牙扫描标志

	private ProgressDialog progressDialog;// 进度对话框
	/**
	 * Holds the last single-choice dialog, so a chooser opens a new one only when none is already
	 * showing, and quick double taps do not stack dialogs.
	 */
	private AlertDialog radioAlertDialog;// 单选框弹出的对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentpieces_confirm);
		context = this;
		// All views, listeners and DAOs are created in setupView, so every handler below relies on
		// it having run here first.
		setupView();
	}

	/**
	 * 初始化控件
	 */
	private void setupView() {

		TextView textView = (TextView) findViewById(R.id.topTitle);
		textView.setText(R.string.sentPiecesConfirm);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);

		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);

		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);

		billcode = (EditText) findViewById(R.id.billcode);

		nextStand = (TextView) findViewById(R.id.nextStand);// 下站所
		nextStand.setOnClickListener(listener);
		nextStand_lock_layout = (LinearLayout) findViewById(R.id.nextStand_lock_layout);
		nextStand_lock_layout.setOnClickListener(listener);
		nextStand_lock = (ToggleButton) findViewById(R.id.nextStand_lock);

		image_view = (ImageView) findViewById(R.id.image_view);
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);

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

		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);

		// These DAOs are shared by the pickers, save, the background fetch and back handling for
		// the life of the activity.
		scanRecordDao = new ScanRecordDao(context);
		stationDao = new StationDao(context);
		operateDao = new OperateDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		
		ViewGroup contentView = (ViewGroup) context.getWindow().getDecorView();

		// Hands the whole window view tree to viewFilter; save later asks viewFilter, with each
		// field's content description, whether the field is required and whether the bill code
		// matches its rule.
		viewFilter.viewFilter(contentView, true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with upload flag "0" and scan type "11", the same values save
		// writes. Recounting on every resume updates the label after returning from
		// UploadActivity.
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "11");
		upload.setText(this.getString(R.string.wait_load) + count + this.getString(R.string.article));
	}

	/**
	 * 响应控件事件的监听器对象
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every view and branches on id. Request codes used here are 102
			// for camera scan, 105 for photos, and 103, 106, 107 and 109 for the pickers.
			if (v.getId() == R.id.topLeftBtn) { // 顶部栏-后退
				SentPiecesConfirmActivity.this.onBackPressed();
			} else if (v.getId() == R.id.scan) { // 扫描按钮
				/*
				 * 打开摄像头扫描
				 */
				Intent intent = new Intent(context, CaptureActivity.class);
				// This class's onActivityResult has no branch for 102, so the scan result goes to
				// the superclass.
				startActivityForResult(intent, 102);

			} else if (v.getId() == R.id.takePhotograph) { // 拍照按钮
				// Passes the current three paths so ImageAddActivity starts from them; its 105
				// result replaces all three.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);

			} else if (v.getId() == R.id.image_view) { // 放大第一张拍照后显示的缩略图
				zoomImage(context, imagePath);

			} else if (v.getId() == R.id.image_view1) { // 放大第二张拍照后显示的缩略图
				zoomImage(context, imagePath1);

			} else if (v.getId() == R.id.image_view2) { // 放大第三张拍照后显示的缩略图
				zoomImage(context, imagePath2);

			} else if (v.getId() == R.id.img_add_btn) { // 拍照添加
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);

			} else if (v.getId() == R.id.nextStand) { // 站所
				getSearchData(103);
			} else if (v.getId() == R.id.nextStand_lock_layout) {
				// Tapping anywhere in the lock row flips the toggle, not only the small button
				// itself.
				nextStand_lock.toggle();

			} else if (v.getId() == R.id.goods_type) { // 货物类型
				getSearchData(106);
			} else if (v.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();

			} else if (v.getId() == R.id.express_type) { // 快递类型
				getSearchData(107);
			} else if (v.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
				
			} else if (v.getId() == R.id.orderOfClass) { // 派单类型
				getSearchData(109);
			} else if (v.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();

			} else if (v.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();

			} else if (v.getId() == R.id.topRightBtn) {
				/*
				 * 按钮响应
				 */
				save();
			} else if (v.getId() == R.id.upload) {
				/*
				 * 页面跳转
				 */
				startActivity(new Intent(context, UploadActivity.class));
			}
		}
	};

	/**
	 * 选择站所/货物类型/快递类型/派单类型
	 * 
	 * @param requestCode
	 *            -- 请求代码
	 * @return 无返回值
	 */
	private void getSearchData(int requestCode) {
		// Routes by request code; any code other than 103, 106, 107 and 109 does nothing.
		hideInputMethod(this); // 隐藏键盘
		switch (requestCode) {
		case 103: // 站所
			chooseStationType(requestCode);
			break;
		case 106: // 货物类型
			chooseGoodsType(requestCode);
			break;
		case 107: // 快递类型
			chooseExpressType(requestCode);
			break;
		case 109:// 派单类型
			chooseOrderOfClass(requestCode);
			break;
		}
	}

	/**
	 * 选择物品名称
	 */
	private void chooseGoodsType(int requestCode) {
		// Only categories whose data type index is that of DataType.物品名称 are offered.
		List<ItemCategory> goodsByType = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		// With an empty table the chooser must fetch first. In offline login it refuses with a
		// toast, without a connection tipNetworkConnection returns false and it stops, and
		// otherwise it shows progress and starts a fresh thread. The other three choosers follow
		// the same steps.
		if (goodsByType == null || goodsByType.size() == 0) { // 没有数据
			// 判断是否离线环境
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			// A null name becomes the unKnown string so the dialog never gets a null entry; entry
			// i stays at list position i.
			String[] gooods_Types = new String[goodsByType.size()];
			for (int i = 0; i < gooods_Types.length; i++) {
				if (goodsByType.get(i).getCategoryName() != null) {
					gooods_Types[i] = goodsByType.get(i).getCategoryName();
				} else {
					gooods_Types[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// 货物类型单选框
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				// goodsType is passed as the target view; save later reads its text and maps it
				// back to a code with findNumber.
				RadioDialog radioDialog = new RadioDialog(this, getString(R.string.goods_type), gooods_Types, goodsType);
				radioAlertDialog = radioDialog.show();
			}
		}

	}

	/**
	 * 选择快递类型
	 */
	private void chooseExpressType(int requestCode) {
		// Same empty-table handling as the goods chooser, with the express type table and its
		// progress text.
		List<ExpressType> expressType = expressTypeDao.getExpressType();
		if (expressType == null || expressType.size() == 0) { // 没有数据
			// 判断是否离线环境
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			String[] express_Types = new String[expressType.size()];
			for (int i = 0; i < express_Types.length; i++) {
				if (expressType.get(i).getExpressTypeName() != null) {
					express_Types[i] = expressType.get(i).getExpressTypeName();
				} else {
					express_Types[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// 快递类型单选框
			if (null == radioAlertDialog || !radioAlertDialog.isShowing()) {
				// express_type is the target view whose text save trims and looks up through
				// expressTypeDao.findNumber.
				RadioDialog radioDialog = new RadioDialog(this, getString(R.string.express_type), express_Types, express_type);
				radioAlertDialog = radioDialog.show();
			}
		}

	}
	
	/**
	 * 派单类型
	 */
	private void chooseOrderOfClass(int requestCode) {
		// Same flow for dispatch types; the fetch request code 109 comes back as msg.what so this
		// chooser is reopened.
		List<OrderOfClass>  orderOfClassList = orderOfClassDao.getOrderOfClass();
		if (orderOfClassList == null || orderOfClassList.size() == 0) { // 没有数据
			// 判断是否离线环境
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			String[] order_of_class = new String[orderOfClassList.size()];
			for (int i = 0; i < order_of_class.length; i++) {
				if (orderOfClassList.get(i).getOrderOfClassName() != null) {
					order_of_class[i] = orderOfClassList.get(i).getOrderOfClassName();
				} else {
					order_of_class[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// 派单类型单选框
			if (null == radioAlertDialog || !radioAlertDialog.isShowing()) {
				RadioDialog radioDialog = new RadioDialog(this, getString(R.string.orderOfClass), order_of_class, orderOfClass);
				radioAlertDialog = radioDialog.show();
			}
		}

	}

	// 站所
	private void chooseStationType(int requestCode) {
		// Also called through getSearchData, which already hid the keyboard; the repeat is
		// harmless.
		hideInputMethod(this); // 隐藏键盘
		/*
		 * 判断本地数据库是否有站所信息
		 */
		boolean isExist = stationDao.findStation();
		if (!isExist) { // 没有数据
			// 判断是否离线环境
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			// 查询站所
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.previousStand));
			startActivityForResult(intent, 103);
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		// Checks run in order: bill code present, bill code rule, duplicate, then each required
		// field. Any failure returns before insert, so nothing is half-saved.
		hideInputMethod(this); // 隐藏键盘
		String billcodeString = billcode.getText().toString();// 单号
		if (isEmpty(billcodeString)) // 非空验证
		{
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		// 单号规则验证
		if (!viewFilter.isRule(billcode.getContentDescription(), billcodeString)) {
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}

		// 判断是否重复扫描
		boolean flag = false;
		// A lookup exception is treated as "not found", so the record is still inserted.
		try {
			flag = scanRecordDao.findNotUpload(billcodeString, "11", user.getUserCode());
		} catch (Exception e) {
			flag = false;
		}

		// A duplicate only shows a toast; fields are not cleared, so the user can correct the
		// code.
		if (flag) { // 本地已存在该单号
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			// 保存至数据库
			ScanRecord scanRecord = new ScanRecord();
			scanRecord.setUserCode(user.getUserCode());
			scanRecord.setSiteCode(user.getSiteCode());
			scanRecord.setBillcode(billcodeString);
			
			// 站所
			if (viewFilter.isNotNull(nextStand.getContentDescription())) {
				String nextStand_name = nextStand.getText().toString();
				if (isEmpty(nextStand_name)) {
					showToast(context, getString(R.string.nextStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				scanRecord.setStationName(nextStand.getText().toString());
				scanRecord.setStationCode(StationCode);

			}else {
				scanRecord.setStationName(nextStand.getText().toString());
				scanRecord.setStationCode(StationCode);
			}
			
			// 上传标志
			scanRecord.setUploadFlags("0");
			// 扫描类型
			scanRecord.setScanType("11");

			//货物类型
			if (viewFilter.isNotNull(goodsType.getContentDescription())) {
				if (isEmpty(goodsType.getText().toString())) { // 非空验证
					showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
				// The displayed name is turned back into a category code. The name is not trimmed
				// here, unlike the express and dispatch names below.
				scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));//物品名称
			}else {
				scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));//物品名称			
			}
			
			//快递类型
			if (viewFilter.isNotNull(express_type.getContentDescription())) {
				if (isEmpty(express_type.getText().toString())) { // 非空验证
					showToast(context, getString(R.string.express_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}	
				// The express type name is trimmed before lookup, so surrounding spaces do not
				// break the match.
				scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));

			}else {
				scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			}
			
			//派单类型
			if (viewFilter.isNotNull(orderOfClass.getContentDescription())) {
				if (isEmpty(orderOfClass.getText().toString())) { // 非空验证
					showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}	
				// Same required check and trimmed name-to-code lookup for the dispatch type.
				scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));

			}else {
				scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			}
			
			//唛头备注
			scanRecord.setRemark(remark.getText().toString());
			// Paths are shifted by one: imagePath goes to ImagePath1, imagePath1 to ImagePath2 and
			// imagePath2 to ImagePath3.
			scanRecord.setImagePath1(imagePath);
			scanRecord.setImagePath2(imagePath1);
			scanRecord.setImagePath3(imagePath2);
			scanRecordDao.insert(scanRecord);

			// Clears unlocked fields only after the insert, so locked values carry over to the
			// next scan.
			emptyText();
			// Recounts after the insert. If 4 records were pending before, both the toast and the
			// upload label now show 5.
			int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "11");
			MyToast.showToast(context,
					this.getString(R.string.success_insert) + selectCount + this.getString(R.string.article),
					Toast.LENGTH_SHORT);
			upload.setText(this.getString(R.string.wait_load) + selectCount + this.getString(R.string.article));

		}
	}

	/**
	 * 扫描一次保存成功之后就立刻将未锁定的内容设置为空
	 */
	private void emptyText() {
		// After a keyboard or camera save, the bill code is cleared. After a Bluetooth save, the
		// code stays visible and only the flag is reset.
		if (blueScan) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		// Clearing the station name also clears StationCode so a stale code cannot be saved with a
		// new name.
		if (!nextStand_lock.isChecked()) {
			nextStand.setText("");
			StationCode = "";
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
		if (!remark_lock.isChecked()) {
			remark.setText("");
		}
		// The photo files are not deleted here because the saved record now points at them.
		// Resetting the paths also keeps onBackPressed from deleting those files later.
		if (!"".equals(imagePath)) {
			imagePath = "";
			// With an empty path, setSmallPicture clears the thumbnail.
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
		/**
		 * 根据请求码跳转
		 */
		if (requestCode == 103 && resultCode == RESULT_OK) { // 站所
			// A RESULT_OK from the station search is expected to carry extras with "result" and
			// "StationCode".
			Bundle bundle = data.getExtras();
			String string = bundle.getString("result");
			StationCode = bundle.getString("StationCode");

			// The name is trimmed before display, so the text later read by save has no
			// surrounding spaces.
			nextStand.setText(string.trim());

		} else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// All three paths are replaced together, so a photo removed in ImageAddActivity also
			// disappears here.
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else {
			// Any other request code, including the 102 camera scan, or a cancelled result goes to
			// the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A single-use worker: startUpdate stores the request code and then starts the thread. A
	 * Thread can be started only once, so each chooser creates a new instance.
	 */
	private class MyThread extends Thread {
		int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		@Override
		public void run() {
			// Runs the network fetch off the UI thread; the result returns through a Message.
			updateData(type);
		}
	}

	/**
	 * 获取网络获取数据
	 * 
	 * @param type
	 *            -- 请求类型
	 */
	private void updateData(int type) {
		// Each request code selects a matching OperateDao call; the station list is fetched for
		// the current user. An unmatched code leaves resultDesc null.
		ResultDesc resultDesc = null;
		if (type == 106) { // 货物类型
			resultDesc = operateDao.findItemCategory();
		} else if (type == 107) { // 快递类型
			resultDesc = operateDao.findExpressType();
		} else if (type == 103) {
			resultDesc = operateDao.findAllSite(user);
		}
		else if (type == 109) {// 派单类型
			resultDesc = operateDao.findOrderOfClass();
		}
		// what carries the request code and obj carries the result, so the reply knows which
		// chooser to reopen.
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the progress dialog shown by the chooser that started this fetch; the field
		// always holds the most recent one.
		progressDialog.dismiss();
		ResultDesc resultDesc = (ResultDesc) msg.obj;
		// Calls the two-argument overload, which handles the fetch result rather than opening a
		// chooser directly.
		getSearchData(resultDesc, msg.what);
	}

	/**
	 * 请求结束后数据处理
	 * 
	 * @param resultDesc
	 *            -- 函数调用返回结果
	 * @param type
	 *            -- 请求类型
	 * @return 无返回值
	 */
	private void getSearchData(ResultDesc resultDesc, int type) {
		// On success the local table is reread by getSearchData(type). If it is still empty, the
		// chooser is not re-entered.
		if (resultDesc.isSuccess()) {
			// 成功
			if (hasLocalData(type))
				getSearchData(type);

		} else {
			// 失败
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
			// On failure the server's description is shown and no chooser opens.
			return;
		}
	}

	/**
	 * Repeats the same emptiness tests the choosers use, so a successful fetch that still leaves
	 * the table empty does not start another fetch in an endless loop.
	 */
	private boolean hasLocalData(int type) {
		if (type == 103)
			return stationDao.findStation();
		List<?> list = null;
		if (type == 106)
			list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		else if (type == 107)
			list = expressTypeDao.getExpressType();
		else if (type == 109)
			list = orderOfClassDao.getOrderOfClass();
		// A null list, an empty list or an unknown type all give false; for example, 106 with zero
		// goods gives false.
		return list != null && list.size() > 0;
	}

	@Override
	public void onBackPressed() {
		// A blank bill code, even one of only spaces, means nothing is pending, so photo files
		// taken so far are deleted and the screen closes.
		String billcodeString = billcode.getText().toString();
		if (billcodeString.trim().length() == 0) {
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
		/*
		 * 判断扫描记录是否已经被录入本地数据库
		 */
		boolean flag = false;
		try {
			// Uses the same duplicate lookup as save; a failed lookup counts as "not stored",
			// which leads to the save-or-discard dialog.
			flag = scanRecordDao.findNotUpload(billcodeString, "11", user.getUserCode());
		} catch (Exception e) {
			flag = false;
		}
		// The code is already stored, so the screen closes and the photo files stay for that
		// record.
		if (flag) { // 录入本地数据库，直接完成Activity
			finish();
		} else { // 未录入本地数据库：保存或退出的监听器
			// The positive button runs save, which does not finish the activity, so the screen
			// stays open after saving.
			DialogInterface.OnClickListener okLister = new DialogInterface.OnClickListener() {
				/*
				 * 保存数据，返回
				 */
				@Override
				public void onClick(DialogInterface dialog, int which) {
					save();
				}
			};
			// The negative button deletes photo files and closes without saving. Only the first
			// path is trimmed before the check.
			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// 删除缓存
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
			new AlertDialog.Builder(context).setTitle(R.string.sentPiecesConfirm)
					.setPositiveButton(R.string.define, okLister)
					.setNegativeButton(R.string.back, cancelListener).show();
		}
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		// Clearing the flag first makes emptyText keep the received code on screen after the save.
		blueScan = false;
		billcode.setText(data);
		// Moves the cursor to the end of the inserted code.
		billcode.setSelection(billcode.length());
		// A Bluetooth scan saves immediately, with the same validations as the confirm button.
		save();

	}

	/**
	 * 显示小图片
	 * 
	 * @param picturePath
	 * @param imageView
	 */
	@Override
	public void setSmallPicture(String picturePath, ImageView imageView) {
		// An empty path or a missing file clears the view instead of decoding.
		File file = new File(picturePath);
		if (picturePath.length() > 0 && file.exists()) {
			// 显示图片
			imageView.setImageBitmap(getSmallPicture(picturePath));
		} else {
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * 放大图片
	 * 
	 * @param context
	 * @param picturePath
	 */
	@Override
	public void zoomImage(Activity context, String picturePath) {

		// Only opens for a non-empty path to an existing file; otherwise the tap does nothing.
		if (picturePath.length() > 0 && new File(picturePath).exists()) {
			// Shows the full-size image in a full-screen dialog with the mask_dialog style.
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.img_dialog, null);

			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0); // 设置透明度
			ImageView imageView = (ImageView) layout.findViewById(R.id.img_dialog);
			imageView.setImageBitmap(getBitmap(picturePath));

			dialog.show();
			// Tapping the enlarged image closes the dialog.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

	}

	// 根据文件路径返回一个小图片
	@Override
	public Bitmap getSmallPicture(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;// 返回bitmap对象
		// Android's decoder may round inSampleSize down to a power of two, so 10 can act as 8. For
		// example, a 4000x3000 photo may decode to about 500x375 rather than 400x300.
		opts.inSampleSize = 10;// 缩放为原来的10分之一
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		return bitmap;
	}

	// 根据文件路径返回原来的图片
	@Override
	public Bitmap getBitmap(String filePath) {
		// Decodes at full resolution; it is used only for the zoom dialog, while thumbnails use
		// the subsampled decode.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}
}
