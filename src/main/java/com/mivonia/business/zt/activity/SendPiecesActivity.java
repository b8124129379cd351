/*
 * Records outbound-send scans. A bill code is typed, camera-scanned or received over Bluetooth,
 * then checked and stored locally as a scan record of type "4" with upload flag "0", together with
 * clerk, goods category, express type, shift, remark and up to three photo paths. The clerk,
 * category, express-type and shift pick lists come from local tables. When a table is empty and
 * the user is online, a MyThread worker fetches it remotely and posts the result to the handler,
 * and handlerMessage routes it back into the choosers. Lock toggles decide which fields survive
 * each save, and the upload button shows how many type-4 records are still pending.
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

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ClerkDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.Clerk;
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
 * 快件发件扫描
 */
public class SendPiecesActivity extends BaseChooseActivity {

	/**
	 * Holds this activity; it is used as the Context for the DAOs, toasts and dialogs.
	 */
	private Activity context;
	private TextView back;
	private TextView define;
	private TextView scan;
	private TextView takePhotograph;
	private ImageView image_view;
	/**
	 * An empty string means the first photo slot is empty; emptyText and onBackPressed test for
	 * that. save stores this path as image path 1, imagePath1 as path 2 and imagePath2 as path 3.
	 */
	private String imagePath = "";
	private ImageView image_view1;
	private String imagePath1 = "";
	private ImageView image_view2;
	private String imagePath2 = "";
	private ImageView img_add_btn;
	private TextView goodsType;
	private TextView express_type;
	private TextView orderOfClass;
	private EditText remark;
	private EditText billcode;
	private TextView clerkEdit;

	private ToggleButton clerk_lock;
	private LinearLayout clerk_lock_layout;

	private ToggleButton goods_type_lock;
	private LinearLayout goods_type_lock_layout;

	private ToggleButton express_type_lock;
	private LinearLayout express_type_lock_layout;
	
	private ToggleButton orderOfClass_lock;
	private LinearLayout orderOfClass_lock_layout;

	private ToggleButton remark_lock;
	private LinearLayout remark_lock_layout;

	private Button upload;
	/**
	 * Shared by all four choosers; handlerMessage dismisses it, so a chooser must assign and show
	 * it before starting the worker thread.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept so a second tap while a pick list is still showing does not open another dialog on top
	 * of it.
	 */
	private AlertDialog radioAlertDialog;
	private ScanRecordDao scanRecordDao;
	private ClerkDao clerkDao;
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OrderOfClassDao orderOfClassDao;
	private OperateDao operateDao;
	/** 蓝牙扫描 */
	private boolean blueScan = true;
	public static final int DATA_UPDATE = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_pieces);
		context = this;
		((TextView) findViewById(R.id.topTitle)).setText(R.string.peopleSendPiecesScan);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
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

		clerkEdit = (TextView) findViewById(R.id.clerk);
		clerkEdit.setOnClickListener(listener);
		clerk_lock_layout = (LinearLayout) findViewById(R.id.clerk_lock_layout);
		clerk_lock_layout.setOnClickListener(listener);
		clerk_lock = (ToggleButton) findViewById(R.id.clerk_lock);

		billcode = (EditText) findViewById(R.id.billcode);
		// The keyboard action on the bill-code field saves only when the field is non-empty.
		// Returning true consumes the action in both cases.
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (!SendPiecesActivity.isEmpty(billcode.getText().toString()))
							save();
						return true;
					}
				});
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
		
		

		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		// The DAOs are created after the views are bound; none is used until a click or resume
		// happens.
		scanRecordDao = new ScanRecordDao(context);
		clerkDao = new ClerkDao(context);
		operateDao = new OperateDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);

		// viewFilter is applied to the whole window's view tree. save later asks it, with each
		// field's content description, whether the bill code fits the rule and which fields are
		// required.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		viewFilter.viewFilter(rootView, true);
		// The clerk defaults to the logged-in user's name; emptyText clears it after a save unless
		// the clerk lock is checked.
		clerkEdit.setText(user.getUserName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pending count on every resume, so returning from UploadActivity shows the
		// new figure. "0" (not uploaded) and "4" (scan type) match what save writes.
		upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", "4") + getString(R.string.article));
	}

	/**
	 * One dispatcher for every clickable view, chosen by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.topLeftBtn) {
				onBackPressed();
			} 
			// 扫描
			else if (view.getId() == R.id.scan) {
				Intent intent = new Intent(SendPiecesActivity.this,
						com.google.zxing.activity.CaptureActivity.class);
				// Request code 102 is not handled in onActivityResult here; it falls through to
				// the superclass.
				startActivityForResult(intent, 102);
			} 
			// 拍照
			else if (view.getId() == R.id.takePhotograph) {
				// Passes the current three paths so the photo screen starts from the photos
				// already taken; the result comes back under request code 105.
				Intent thumbDraft = new Intent(context, ImageAddActivity.class);
				thumbDraft.putExtra("imagePath", imagePath);
				thumbDraft.putExtra("imagePath1", imagePath1);
				thumbDraft.putExtra("imagePath2", imagePath2);
				startActivityForResult(thumbDraft, 105);
			}

			// 放大图片1
			else if (view.getId() == R.id.image_view) {
				// zoomImage does nothing when this slot is empty or its file no longer exists.
				zoomImage(context, imagePath);
			}
			// 放大图片2
			else if (view.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			}
			// 放大图片3
			else if (view.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			}
			// 拍照
			else if (view.getId() == R.id.img_add_btn) {
				// Same launch as the takePhotograph button, with the same request code, so both
				// update the slots the same way.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			}

			// 揽件人编辑
			else if (view.getId() == R.id.clerk) {
				// The codes 1, 106, 107 and 109 pick the list. They also travel through MyThread
				// as Message.what, so the reply reaches the same chooser.
				getSearchData(1);
			} 
			// 揽件人锁定
			else if (view.getId() == R.id.clerk_lock_layout) {
				// Tapping the whole row flips the lock; emptyText reads the toggle after each
				// save.
				clerk_lock.toggle();
			} 
			// 货物类别输入
			else if (view.getId() == R.id.goods_type) {
				getSearchData(106);
			}
			// 货物类别锁定
			else if (view.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();
			} else if (view.getId() == R.id.express_type) {
				getSearchData(107);
			} 
			// 快递类型锁定
			else if (view.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
			} else if (view.getId() == R.id.orderOfClass) {
				getSearchData(109);
			} 
			// 班次锁定
			else if (view.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();
			}
 
			// 备注锁定
			else if (view.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();
			} 
			// 完成
			else if (view.getId() == R.id.topRightBtn) {
				save();
			} 
			// 点击上传
			else if (view.getId() == R.id.upload) {
				startActivity(new Intent(context, UploadActivity.class));
			}
			
		}
	};

	 
	 
	/**
	 * 选择货物类别
	 */
	private void chooseGoodsType(int which) {

		// Only categories of the 物品名称 data type are offered; hasLocalData uses the same filter, so
		// its check after a fetch matches this list.
		List<ItemCategory> itemCategoryDatas = itemCategoryDao
				.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());

		// With an empty table, an offline login only shows a message. Online, tipNetworkConnection
		// must return true before a fetch is started.
		if (itemCategoryDatas == null || itemCategoryDatas.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context,R.string.not_offlineOperation, Toast.LENGTH_LONG);
			} else {
				if (!application.tipNetworkConnection(SendPiecesActivity.this)) {
					return;
				}
				progressDialog = getProgressDialog(null,getString(R.string.updateDoodsTypeData), null);
				progressDialog.show();
				// The download runs off the UI thread; the progress dialog stays up until
				// handlerMessage dismisses it.
				new MyThread().startUpdate(which);
			}

			// Both branches return without showing a pick list; the list appears only after the
			// fetch succeeds and fills the table.
			return;
		}
		// Null names are replaced by the "unknown" label, so the array passed to RadioDialog holds
		// no nulls.
		String[] goods = new String[itemCategoryDatas.size()];
		for (int i = 0; i < goods.length; i++) {
			if (itemCategoryDatas.get(i).getCategoryName() != null)
				goods[i] = itemCategoryDatas.get(i).getCategoryName();
			else
				goods[i] = context.getResources().getString(R.string.unKnown);
		}

		if ((radioAlertDialog == null || !radioAlertDialog.isShowing())) {
			// RadioDialog receives the goodsType view, the same field that save reads the category
			// name from.
			radioAlertDialog = new RadioDialog(SendPiecesActivity.this,
					getString(R.string.goods_type), goods, goodsType).show();
		}

	}

	
	/**
	 * 选择快递类型
	 */
	private void chooseExpressType(int which) {
	 
		// Same flow as the goods chooser, but with the express-type table and code 107.
		List<ExpressType> expressTypeDatas = expressTypeDao.getExpressType();

		if (expressTypeDatas == null || expressTypeDatas.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context,R.string.not_offlineOperation, Toast.LENGTH_LONG);
			} else {
				if (!application.tipNetworkConnection(SendPiecesActivity.this)) {
					return;
				}
				progressDialog = getProgressDialog(null,getString(R.string.updateExpressTypeData), null);
				progressDialog.show();
				new MyThread().startUpdate(which);
			}
			return;
		}
		String[] expressType = new String[expressTypeDatas.size()];
		for (int i = 0; i < expressType.length; i++) {
			if (expressTypeDatas.get(i).getExpressTypeName() != null)
				expressType[i] = expressTypeDatas.get(i).getExpressTypeName();
			else
				expressType[i] = context.getResources().getString(R.string.unKnown);
		}

		if ((radioAlertDialog == null || !radioAlertDialog.isShowing())) {
			radioAlertDialog = new RadioDialog(SendPiecesActivity.this,
					getString(R.string.express_type), expressType, express_type).show();
		}
	}

	
	/**
	 * 选择班次
	 */
	private void chooseOrderOfClass(int which) {
	 
		List<OrderOfClass> classOrders = orderOfClassDao.getOrderOfClass();

		if (classOrders == null || classOrders.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context,R.string.not_offlineOperation, Toast.LENGTH_LONG);
			} else {
				if (!application.tipNetworkConnection(SendPiecesActivity.this)) {
					return;
				}
				progressDialog = getProgressDialog(null,getString(R.string.updateOrderOfClassData), null);
				progressDialog.show();
				new MyThread().startUpdate(which);
			}
			return;
		}
		String[] orderOfClass = new String[classOrders.size()];
		for (int i = 0; i < orderOfClass.length; i++) {
			if (classOrders.get(i).getOrderOfClassName() != null)
				orderOfClass[i] = classOrders.get(i).getOrderOfClassName();
			else
				orderOfClass[i] = context.getResources().getString(R.string.unKnown);
		}

		if ((radioAlertDialog == null || !radioAlertDialog.isShowing())) {
			// The local String array named orderOfClass shadows the TextView field, so "this." is
			// needed to pass the view.
			radioAlertDialog = new RadioDialog(SendPiecesActivity.this,getString(R.string.orderOfClass),orderOfClass, this.orderOfClass)
			.show();
		}
	}
	/**
	 * 选择揽件人
	 */
	private void chooseClerk(int which) {
		 
		hideInputMethod(this);
		// Clerk names come from the local clerk table; a fetch for code 1 sends the logged-in user
		// to the server.
		List<Clerk> clerkDatas = clerkDao.getClerks();
		if (clerkDatas == null || clerkDatas.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context,R.string.not_offlineOperation, Toast.LENGTH_LONG);
			} else {
				if (!application.tipNetworkConnection(SendPiecesActivity.this)) {
					return;
				}
				progressDialog = getProgressDialog(null,
						getString(R.string.updateClerkData), null);
				progressDialog.show();
				new MyThread().startUpdate(which);
			}
			return;
		}
		String[] clerk = new String[clerkDatas.size()];
		for (int i = 0; i < clerk.length; i++) {
			if (clerkDatas.get(i).getClerkName() != null)
				clerk[i] = clerkDatas.get(i).getClerkName();
			else
				clerk[i] = context.getResources().getString(R.string.unKnown);
		}

		if ((radioAlertDialog == null || !radioAlertDialog.isShowing())) {
			radioAlertDialog = new RadioDialog(SendPiecesActivity.this,
					getString(R.string.clerk), clerk, clerkEdit).show();
		}
	}

	/**
	 * 完成按钮，保存扫描记录
	 */
	private void save() {	
		hideInputMethod(this);
		// Checks run in this order: empty bill code, bill-code rule, local duplicate, then
		// required fields. Each failure shows a toast and returns without inserting.
		String billCode = billcode.getText().toString();
		// 判断单号是否为空
		if (isEmpty(billCode)) {
			Toast.makeText(SendPiecesActivity.this, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!viewFilter.isRule(billcode.getContentDescription(), billCode)) {
			showToast(context,getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}

		boolean result = false;

		// If the lookup throws, result stays false and the bill code is treated as not yet
		// recorded.
		try {
			// The duplicate check covers only this user's type-4 records that are not yet
			// uploaded; an uploaded bill code can be scanned again.
			result = scanRecordDao.findNotUpload(billCode, "4",user.getUserCode());
		} catch (Exception e) {
		}

		// 判断是否已录入
		if(result){
			showToast(context,R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			
		}else{
			// The record is built before the required-field checks; an early return discards it
			// unsaved.
			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(billCode);
	
			// 判断货物类别是否为空
			if (viewFilter.isNotNull(goodsType.getContentDescription())
					&& isEmpty(goodsType.getText().toString())) {
				showToast(context,getString(R.string.goods_type)
						+ getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
	
			// 快递类型
			if (viewFilter.isNotNull(express_type.getContentDescription())
					&& isEmpty(express_type.getText().toString())) {
				showToast(context,getString(R.string.express_type)
						+ getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
	
			// 揽件人是否为空
			if (viewFilter.isNotNull(clerkEdit.getContentDescription())
					&& isEmpty(clerkEdit.getText().toString())) {
				showToast(context,getString(R.string.clerk)+ getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			// The clerk code is looked up from the displayed name, while the name itself is stored
			// as shown.
			String couriserCode = clerkDao.findNumber(clerkEdit.getText().toString());
			record.setClerkName(clerkEdit.getText().toString());
			record.setClerkCode(couriserCode);
	
			record.setUploadFlags("0");// 0，表示未上传
			
			// Codes are looked up from the displayed names. The goods name is passed untrimmed;
			// the express and shift names are trimmed.
			record.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
			record.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			
			// 班次是否为空
			if (viewFilter.isNotNull(orderOfClass.getContentDescription())
					&& isEmpty(orderOfClass.getText().toString())) {
				showToast(context,getString(R.string.orderOfClass)
						+ getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
	 
			record.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			record.setRemark(remark.getText().toString());
			record.setScanType("4");
			
			record.setImagePath1(imagePath);
			record.setImagePath2(imagePath1);
			record.setImagePath3(imagePath2);
			scanRecordDao.insert(record);
	
			// Fields are cleared first and the count is read after the insert. Example: with 3
			// pending records, the new one makes 4, and both the toast and the upload button show
			// 4.
			emptyText();
			int count = scanRecordDao.getSelectCount(user.getUserCode(), "0","4");
	
			MyToast.showToast(context, getString(R.string.success_insert) + count
					+ getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
		}
	}

	/**
	 * 清空文本框
	 */
	private void emptyText() {
		// After a Bluetooth scan blueScan is false, so the scanned code stays in the field and the
		// flag resets. The next successful save then clears the field again.
		if (blueScan)
			billcode.setText("");
		else
			blueScan = true;
		// A checked lock keeps that value for the next parcel; unchecked fields are emptied.
		if (!goods_type_lock.isChecked())
			goodsType.setText("");
		if (!express_type_lock.isChecked())
			express_type.setText("");
		
		if (!orderOfClass_lock.isChecked())
			orderOfClass.setText("");
		
		
		if (!remark_lock.isChecked())
			remark.setText("");

		if (!clerk_lock.isChecked())
			clerkEdit.setText("");

	 

		// Photo slots are cleared whatever the locks say, and the files stay on disk because the
		// saved record points to them. setSmallPicture with an empty path blanks the thumbnail.
		if (!"".equals(imagePath)) {
			imagePath = "";
			this.setSmallPicture(imagePath, image_view);
		}
		if (!"".equals(imagePath1)) {
			imagePath1 = "";
			this.setSmallPicture(imagePath1, image_view1);
		}
		if (!"".equals(imagePath2)) {
			imagePath2 = "";
			this.setSmallPicture(imagePath2, image_view2);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from the photo screen replaces all three paths at once, trimmed.
		// Each thumbnail is then redrawn or blanked.
		if (requestCode == 105 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			imagePath = bundle.getString("imagePath").trim();
			this.setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
	 	 	this.setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
		 	 	this.setSmallPicture(imagePath2, image_view2);

		} else {
			// Every other request or result, including scan code 102, goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Each path below finishes the activity itself or asks whether to save first. With an empty
	 * bill code, the cleanup deletes any photo files taken for this unsaved record.
	 */
	public void onBackPressed() {
		String billCode = billcode.getText().toString();
		// A bill code of only spaces counts as empty, so the activity leaves and deletes its
		// photos.
		if (billCode.trim().length() == 0) {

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
		}

		// 单据是否已录入
		boolean result = false;

		try {
			// A record already stored locally owns its photos, so the activity finishes without
			// deleting them.
			result = scanRecordDao.findNotUpload(billCode, "4",user.getUserCode());
		} catch (Exception e) {
		}

		if (result) {
			finish();
			return;
		}

		// The select and cancel listeners are attached to the save prompt shown below.
		DialogInterface.OnClickListener select = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				save();
			}
		};
		DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
		// The prompt shows the bill code. OK calls save, which does not finish the activity, so
		// the screen stays open whether or not the save succeeds.
		new AlertDialog.Builder(context).setTitle(R.string.define).setMessage(billCode)
				.setPositiveButton(android.R.string.ok, select)
				.setNegativeButton(android.R.string.cancel, cancel).show();
	}

	// ############################## data update #############################
	/**
	 * 实现线程函数，进行网络请求 
	 */
	private class MyThread extends Thread {
		/**
		 * Set by startUpdate before start(), so run() sees the requested list code.
		 */
		int type = 0;
		public void startUpdate(int which) {
			this.type = which;
			super.start();
		}
		/**
		 * Runs on the worker thread; updateData does the remote call and hands the result to the
		 * handler.
		 */
		public void run() {
			updateData(type);
		}
	}

	private void updateData(int which) {

		ResultDesc result = null;
		// which picks the remote call: 106 categories, 107 express types, 1 clerks for the current
		// user, 109 shifts.
		if (which == 106) {
			result = operateDao.findItemCategory();
		} else if (which == 107) {
			result = operateDao.findExpressType();
		} else if (which == 1) {
			result = operateDao.findCouriser(user);
		} else if (which == 109) {
			result = operateDao.findOrderOfClass();
		}  
		// what carries the list code back and obj carries the ResultDesc, so the receiver knows
		// which chooser to resume.
		Message message = Message.obtain();
		message.what = which;
		message.obj = result;
		handler.sendMessage(message);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the progress dialog that the chooser showed before starting the thread, then
		// routes the result.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}

	private void getSearchData(ResultDesc obj, int which) {
		if (obj.isSuccess()) {
			// After a successful download, the chooser is re-entered to read the now-filled local
			// table. If the table is still empty, the chooser is not re-entered.
			if (hasLocalData(which))
				getSearchData(which);
		} else {
			// On failure the server's description is shown and no pick list opens.
			MyToast.showToast(this, obj.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Uses the same queries as the choosers. Example: after a successful 107 fetch that still
	 * leaves the express table empty, this returns false. That stops the chooser from starting
	 * another fetch straight away.
	 */
	private boolean hasLocalData(int which) {
		List<?> list = null;
		if (which == 106)
			list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		else if (which == 107)
			list = expressTypeDao.getExpressType();
		else if (which == 1)
			list = clerkDao.getClerks();
		else if (which == 109)
			list = orderOfClassDao.getOrderOfClass();
		return list != null && list.size() > 0;
	}

	/**
	 * Hides the keyboard before any pick list; codes other than 1, 106, 107 and 109 do nothing.
	 */
	private void getSearchData(int which) {
		hideInputMethod(this);
		switch (which) {
		case 1:
			chooseClerk(which);
			break;
		case 106:
			chooseGoodsType(which);
			break;
		case 107:
			chooseExpressType(which);
			break;
		case 109:
			chooseOrderOfClass(which);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onBluetoothDataReceive(String name) {
		// The flag is cleared before save so that emptyText keeps the scanned code visible. The
		// cursor is moved to the end of the text.
		blueScan = false;
		billcode.setText(name);
		billcode.setSelection(billcode.length());
		save();
	}

	@Override
	public void setSmallPicture(String path, ImageView view) {
		// The empty-path test comes first, so an empty slot blanks the view without decoding.
		File file = new File(path);
		if (path.length() > 0 && file.exists()) {
			Bitmap bitmap = getSmallPicture(path);
			view.setImageBitmap(bitmap);
		}else
			view.setImageBitmap(null);
	}

	@Override
	public Bitmap getSmallPicture(String path) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so 10 decodes at one eighth of
		// each side. For example, 4000x3000 becomes 500x375, which keeps thumbnails small in
		// memory.
		option.inSampleSize = 10;
		Bitmap bitmap = BitmapFactory.decodeFile(path, option);
		return bitmap;
	}

	@Override
	public Bitmap getBitmap(String path) {
		// Decodes at full size for the zoom dialog only.
		return BitmapFactory.decodeFile(path);
	}

	@Override
	public void zoomImage(Activity context, String path) {
		// Shows the photo in a full-screen dialog only if the slot is set and the file exists;
		// tapping the image closes it.
		if (path.length() > 0 && new File(path).exists()) {
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.img_dialog, null);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			ImageView imgView = (ImageView) layout.findViewById(R.id.img_dialog);
			imgView.setImageBitmap(getBitmap(path));
			dialog.show();
			imgView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
		}
	}

}
