/*
 * Runs the receive-scan screen: the user enters or scans a bill code, fills in shipment, invoice
 * and photo fields, and either saves a ScanRecord locally for later upload or hands a partial
 * record to the payment screen. Every save or pay action first goes through checkOrder, whose
 * CheckOrderVilidateTask checks the bill code remotely and then reads clickViewID to choose
 * between save and toPay. Chooser fields read lookup lists from local DAOs. When a list is empty,
 * MyThread downloads it, updateData posts the result as a Message, and handlerMessage reopens the
 * same chooser. Lock toggles decide which fields emptyText keeps between saves.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivonia.business.zt.bean.CheckOrderBean;
import com.mivonia.business.zt.bean.OrderInfo;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.DestinationDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;
import com.pay.activity.PayOperationActivity;
import com.pay.remoteDao.CheckBillCodeDao;

import java.io.File;
import java.util.List;

/**
 * Reads every input from its widget at the moment of saving or paying, so the views are the only
 * source of the record's field values apart from the path and code fields below.
 */
public class ReceiverScanActivity extends BaseChooseActivity {

	/**
	 * Paths of up to three photos, with an empty string meaning none; they travel to and from
	 * ImageAddActivity and are stored in a record's ImagePath1 to ImagePath3 in that order.
	 */
	private String imagePath = "";
	private String imagePath1 = "";
	private String imagePath2 = "";

	private TextView back;
	private TextView scan, takePhotograph, client_text, check_contraband, select_in_goods_name, define, goodsType, express_type, destination, orderOfClass;
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private Button upload, billcode_search, client_search;
	private EditText billcode, senderPhone, receiverPhone, Weight, remark, in_goods_name, kaipiao, fapiao, nasui_type, nasui_name, nasui_no, nasui_phone, nasui_email;
	/**
	 * When a toggle is checked, emptyText keeps the matching field's value for the next bill code;
	 * when it is unchecked, the field is cleared after each save.
	 */
	private ToggleButton sender_lock, receiver_lock, goods_type_lock, express_type_lock, destination_lock, orderOfClass_lock, Weight_lock, remark_lock;
	private LinearLayout sender_lock_layout, receiver_lock_layout, goods_type_lock_layout, express_type_lock_layout, destination_lock_layout, orderOfClass_lock_layout, Weight_lock_layout, remark_lock_layout, select_pay_moudle_layout;
	private AlertDialog radioAlertDialog;
	private ProgressDialog progressDialog;
	/**
	 * Set only from the destination chooser result; save checks this code, not the visible
	 * destination text, when the destination is required.
	 */
	private String destinationCode = "";
	/**
	 * Client code from the client chooser result, stored as the record's client by both save and
	 * toPay; it stays empty if no client was chosen.
	 */
	private String ClientCode = "";
	private CheckBillCodeDao checkBillCodeDao;

	private OperateDao operateDao;
	private ScanRecordDao scanRecordDao;
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private DestinationDao destinationDao;
	private OrderOfClassDao orderOfClassDao;
	private ClientDao clientDao;
	private OrderDao orderDao;

	private TextView sender_id;
	// 用于判断是扫码还是蓝牙扫描
	private boolean blueScan = true;
	/**
	 * Option lists offered by selectType for the invoice kind, invoice type and taxpayer type
	 * fields.
	 */
	private String[] kaipiaoStr = {"电子发票", "纸质发票", "不开票"};
	private String[] fapiaoStr = {"专用发票", "普通发票"};
	private String[] nasuiType = {"个人", "小规模纳税人", "一般纳税人"};
	/**
	 * Bill code captured when the pay layout is clicked; toPay reads this copy rather than the
	 * current text.
	 */
	private String billcodeTxt = "";

	/**
	 * Records which action started the current remote bill code check, either the confirm button's
	 * id or the pay layout's id. CheckOrderVilidateTask reads it to pick save or toPay and resets
	 * it to 0 in every branch.
	 */
	private int clickViewID = 0;

	/**
	 * Binds every view to the shared click listener, builds the local and remote DAOs, and wires
	 * the pay layout last. save later reads each input's content description through
	 * viewFilter.isNotNull to decide whether that field is required.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiver_scan);
		checkBillCodeDao = new CheckBillCodeDao(context);
		kaipiao = (EditText) findViewById(R.id.kaipiao);
		fapiao = (EditText) findViewById(R.id.fapiao);
		nasui_type = (EditText) findViewById(R.id.nasui_type);
		nasui_name = (EditText) findViewById(R.id.nasui_name);
		nasui_no = (EditText) findViewById(R.id.nasui_no);
		nasui_phone = (EditText) findViewById(R.id.nasui_phone);
		nasui_email = (EditText) findViewById(R.id.nasui_email);
		kaipiao.setOnClickListener(listener);
		fapiao.setOnClickListener(listener);
		nasui_type.setOnClickListener(listener);
		sender_id = (TextView) findViewById(R.id.sender_id);
		in_goods_name = (EditText) findViewById(R.id.in_goods_name);
		check_contraband = (TextView) findViewById(R.id.check_contraband);
		check_contraband.setOnClickListener(listener);
		select_in_goods_name = (TextView) findViewById(R.id.select_in_goods_name);
		select_in_goods_name.setOnClickListener(listener);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.receiver_scan);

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

		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);

		billcode = (EditText) findViewById(R.id.billcode);
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String strBillcode = billcode.getText().toString();
				// The editor action, the confirm button and Bluetooth input all go through
				// checkOrder() first.
				if(!isEmpty(strBillcode)){
					clickViewID = R.id.topRightBtn;
					checkOrder();
				}
				return true;
			}
		});

		billcode_search = (Button) findViewById(R.id.billcode_search);
		billcode_search.setOnClickListener(listener);
		// Hidden from the start; a click on it would run the remote order lookup with request code
		// 118.
		billcode_search.setVisibility(View.GONE);

		senderPhone = (EditText) findViewById(R.id.sender_phone);

		sender_lock_layout = (LinearLayout) findViewById(R.id.sender_phone_lock_layout);
		sender_lock_layout.setOnClickListener(listener);

		sender_lock = (ToggleButton) findViewById(R.id.sender_phone_lock);

		receiverPhone = (EditText) findViewById(R.id.receiver_phone);

		receiver_lock_layout = (LinearLayout) findViewById(R.id.receiver_phone_lock_layout);
		receiver_lock_layout.setOnClickListener(listener);
		receiver_lock = (ToggleButton) findViewById(R.id.receiver_phone_lock);

		goodsType = (TextView) findViewById(R.id.goods_type);// 物品类别
		goodsType.setOnClickListener(listener);

		goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
		goods_type_lock_layout.setOnClickListener(listener);
		goods_type_lock = (ToggleButton) findViewById(R.id.goods_type_lock);

		express_type = (TextView) findViewById(R.id.express_type);// 快件类型
		express_type.setOnClickListener(listener);

		express_type_lock_layout = (LinearLayout) findViewById(R.id.express_type_lock_layout);
		express_type_lock_layout.setOnClickListener(listener);
		express_type_lock = (ToggleButton) findViewById(R.id.express_type_lock);

		destination = (TextView) findViewById(R.id.destination);// 目的地
		destination.setOnClickListener(listener);

		destination_lock_layout = (LinearLayout) findViewById(R.id.destination_lock_layout);
		destination_lock_layout.setOnClickListener(listener);
		destination_lock = (ToggleButton) findViewById(R.id.destination_lock);

		orderOfClass = (TextView) findViewById(R.id.orderOfClass);// 班次
		orderOfClass.setOnClickListener(listener);

		orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock_layout.setOnClickListener(listener);
		orderOfClass_lock = (ToggleButton) findViewById(R.id.orderOfClass_lock);

		Weight = (EditText) findViewById(R.id.Weight);// 重量
		Weight_lock_layout = (LinearLayout) findViewById(R.id.Weight_lock_layout);
		Weight_lock_layout.setOnClickListener(listener);
		Weight_lock = (ToggleButton) findViewById(R.id.Weight_lock);

		remark = (EditText) findViewById(R.id.remark);// 备注
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);

		client_text = (TextView) findViewById(R.id.client_text);
		client_search = (Button) findViewById(R.id.client_search);
		client_search.setOnClickListener(listener);

		// The DAOs are built after all the views, so every click handler can use them.
		operateDao = new OperateDao(this);
		scanRecordDao = new ScanRecordDao(this);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		destinationDao = new DestinationDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		clientDao = new ClientDao(this);
		orderDao = new OrderDao(this);

		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		viewFilter.viewFilter(decorView, true);

		initPayView();
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id; it hides the soft
	 * keyboard before handling any click.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			hideInputMethod(ReceiverScanActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				onBackPressed();
			} else if (v.getId() == R.id.scan) {
				Intent intent = new Intent(ReceiverScanActivity.this, CaptureActivity.class);
				// onActivityResult here does not handle request code 102, so the scan result goes
				// to the superclass.
				startActivityForResult(intent, 102);
			} else if (v.getId() == R.id.takePhotograph) {
				Intent intent = new Intent(ReceiverScanActivity.this, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				// ImageAddActivity receives the current three paths and returns the updated ones
				// under the same keys for request code 105.
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.sender_phone_lock_layout) {
				sender_lock.toggle();
			} else if (v.getId() == R.id.receiver_phone_lock_layout) {
				receiver_lock.toggle();
			} else if (v.getId() == R.id.goods_type) {
				// The codes 106 to 111 pick the chooser here and also name the download that
				// updateData runs when local data is missing.
				getSearchData(106);
			} else if (v.getId() == R.id.goods_type_lock_layout) {
				goods_type_lock.toggle();
			} else if (v.getId() == R.id.express_type) {
				getSearchData(107);
			} else if (v.getId() == R.id.express_type_lock_layout) {
				express_type_lock.toggle();
			} else if (v.getId() == R.id.destination) {
				getSearchData(108);
			} else if (v.getId() == R.id.destination_lock_layout) {
				destination_lock.toggle();
			} else if (v.getId() == R.id.orderOfClass) {
				getSearchData(109);
			} else if (v.getId() == R.id.orderOfClass_lock_layout) {
				orderOfClass_lock.toggle();
			} else if (v.getId() == R.id.Weight_lock_layout) {
				Weight_lock.toggle();
			} else if (v.getId() == R.id.remark_lock_layout) {
				remark_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {
				clickViewID = R.id.topRightBtn;
				// Setting clickViewID before checkOrder makes a successful remote check end in
				// save.
				checkOrder();
			} else if (v.getId() == R.id.upload) {
				Intent intent = new Intent(ReceiverScanActivity.this, UploadActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.client_search) {
				getSearchData(111);
			} else if (v.getId() == R.id.billcode_search) {
				chooseOrderInfo(118);
			} else if (v.getId() == R.id.select_pay_moudle_layout) {
				// The pay path checks the bill code locally with judgeShouJianScan first and
				// clears it when the check fails; only a code that passes is sent to the remote
				// check, which then ends in toPay.
				clickViewID = R.id.select_pay_moudle_layout;
				billcodeTxt = billcode.getText().toString();
				if(BaseActivity.isEmpty(billcodeTxt)){
					Toast.makeText(context, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
				} else {
					if (!judgeShouJianScan(billcodeTxt)) {
						showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
						billcode.setText("");
					} else {
						checkOrder();
					}
				}
			} else if (v.getId() == R.id.image_view) {
				zoomImage(ReceiverScanActivity.this, imagePath);
			} else if (v.getId() == R.id.image_view1) {
				zoomImage(ReceiverScanActivity.this, imagePath1);
			} else if (v.getId() == R.id.image_view2) {
				zoomImage(ReceiverScanActivity.this, imagePath2);
			} else if (v.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(ReceiverScanActivity.this, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.select_in_goods_name) {
				chooseInGoods(ReceiverScanActivity.this);
			} else if (v.getId() == R.id.check_contraband) {
				// When the contraband check fails, the goods name is cleared so it cannot be saved
				// as entered.
				if (!checkContraband(in_goods_name.getText().toString())) {
					in_goods_name.setText("");
					return;
				}
			} else if (v.getId() == R.id.kaipiao) {
				selectType(kaipiaoStr, kaipiao, getString(R.string.kaipiao));
			} else if (v.getId() == R.id.fapiao) {
				selectType(fapiaoStr, fapiao, getString(R.string.fapiao));
			} else if (v.getId() == R.id.nasui_type) {
				selectType(nasuiType, nasui_type, getString(R.string.nasui));
			}
		}
	};
	/**
	 * Wires the layout that starts the payment path to the shared listener.
	 */
	private void initPayView() {
		select_pay_moudle_layout = (LinearLayout) findViewById(R.id.select_pay_moudle_layout);
		select_pay_moudle_layout.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts the pending records with the same DAO arguments that save uses, each time the
		// activity returns to the foreground.
		upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", "1") + getString(R.string.article));
	}

	/**
	 * 由收件跳到付款
	 */
	public void toPay() {
		// Builds a record with only the bill code, scan type, client, user, site, upload flag,
		// photos, in goods and sender ID. Phones, weight, chooser codes and invoice fields are not
		// set, and the record is not inserted here but passed as the Serializable extra
		// "ScanRecord".
		ScanRecord entity = new ScanRecord();
		entity.setBillcode(billcodeTxt);
		entity.setScanType("1");
		entity.setClient(ClientCode);
		entity.setUserCode(user.getUserCode());
		entity.setSiteCode(user.getSiteCode());
		entity.setUploadFlags("0");
		entity.setImagePath1(imagePath);
		entity.setImagePath2(imagePath1);
		entity.setImagePath3(imagePath2);
		entity.setIn_goods(in_goods_name.getText().toString());
		entity.setSenderID(sender_id.getText().toString());

		Intent intent = new Intent(ReceiverScanActivity.this, PayOperationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ScanRecord", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void selectType(String[] str, EditText editText, String txt) {
		// Reuses the single radioAlertDialog field so a second chooser is not opened while one is
		// showing.
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			radioAlertDialog = new RadioDialog(this, txt, str, editText).show();
		}
	}

	/**
	 * 按请求码选择数据
	 */
	private void getSearchData(int requestCode) {
		// Called both from clicks and again after a successful download, so a chooser that found
		// no data reopens once the data is stored. Codes not listed do nothing.
		switch (requestCode) {
			case 106:
				// 物品类型
				chooseGoodsType(requestCode);
				break;
			case 107:
				// 快件类型
				chooseExpressType(requestCode);
				break;
			case 108:
				// 目的地
				chooseDestination(requestCode);
				break;
			case 109:
				// 班次
				chooseOrderOfClass(requestCode);
				break;
			case 111:
				// 客户
				chooseClient(requestCode);
				break;
			case 123:
				// 进门物品
				chooseInGoods(requestCode);
				break;
		}

	}

	/**
	 * 查询运单信息
	 */
	private void chooseOrderInfo(int requestCode) {
		// Needs a non-empty bill code; updateData reads the code again on the worker thread, and
		// handlerMessage sends result 118 to displayData.
		String queryBillcode = billcode.getText().toString();
		if (isEmpty(queryBillcode)) {
			Toast.makeText(ReceiverScanActivity.this, R.string.inputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = getProgressDialog(null, getString(R.string.querying), null);
		progressDialog.show();
		new MyThread().startUpdate(requestCode);
	}

	/**
	 * 选择客户
	 */
	private void chooseClient(int requestCode) {
		// When no local client data exists for this category, an offline login or missing network
		// stops it. Otherwise it downloads the clients and returns here through handlerMessage;
		// with data present it opens the searchable list and returns through request 111.
		boolean ifExists = clientDao.ifClientData("月结");
		if (!ifExists) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateingClientNameData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 111);
			intent.putExtra("textTitle", getResources().getString(R.string.client));
			startActivityForResult(intent, 111);
		}
	}

	/**
	 * 选择进门物品
	 */
	private void chooseInGoods(int requestCode) {
		Intent intent = new Intent(context, GoodsQueryActivity.class);
		intent.putExtra("request", 123);
		intent.putExtra("textTitle", getResources().getString(R.string.in_goods_name));
		startActivityForResult(intent, 123);

	}

	/**
	 * 选择物品类型
	 */
	private void chooseGoodsType(int requestCode) {
		// Offers only categories of the goods-name data type. Each array slot matches the list
		// entry at the same index, and a null name becomes the unknown string, so the dialog never
		// gets a null label.
		List<ItemCategory> itemCategoryList = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		if (itemCategoryList == null || itemCategoryList.size() == 0) {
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
			String[] str = new String[itemCategoryList.size()];
			for (int i = 0; i < str.length; i++) {
				if (itemCategoryList.get(i).getCategoryName() != null) {
					str[i] = itemCategoryList.get(i).getCategoryName();
				} else {
					str[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), str, goodsType).show();
			}
		}
	}

	/**
	 * 选择快件类型
	 */
	private void chooseExpressType(int requestCode) {
		// Same pattern as the goods type chooser: download when the list is empty, otherwise a
		// radio dialog that fills express_type with the chosen name.
		List<ExpressType> expressTypeList = expressTypeDao.getExpressType();
		if (expressTypeList == null || expressTypeList.size() == 0) {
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
			String[] str = new String[expressTypeList.size()];
			for (int i = 0; i < str.length; i++) {
				if (expressTypeList.get(i).getExpressTypeName() != null) {
					str[i] = expressTypeList.get(i).getExpressTypeName();
				} else {
					str[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), str, express_type).show();
			}
		}
	}

	/**
	 * 选择班次
	 */
	private void chooseOrderOfClass(int requestCode) {
		// Same pattern again, filling orderOfClass; save later turns this name back into a code
		// through orderOfClassDao.findNumber.
		List<OrderOfClass> queryOrderOfClass = orderOfClassDao.getOrderOfClass();
		if (queryOrderOfClass == null || queryOrderOfClass.size() == 0) {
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
			String[] str = new String[queryOrderOfClass.size()];
			for (int i = 0; i < str.length; i++) {
				if (queryOrderOfClass.get(i).getOrderOfClassName() != null) {
					str[i] = queryOrderOfClass.get(i).getOrderOfClassName();
				} else {
					str[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), str, orderOfClass).show();
			}
		}
	}

	/**
	 * 选择目的地
	 */
	private void chooseDestination(int requestCode) {
		// Uses a stored-data check instead of loading a list; when data exists, the searchable
		// list returns both a name and destinationCode through request 108.
		boolean ifExists = destinationDao.findDestination();
		if (!ifExists) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateDestinationData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 108);
			intent.putExtra("textTitle", getResources().getString(R.string.destination));
			startActivityForResult(intent, 108);
		}
	}

	/**
	 * 保存数据到本地
	 */
	private void save() {
		// Checks run in this order: non-empty bill code, the local format rule, contraband, an
		// existing record not yet uploaded, then each required field. Any failure returns before
		// insert, so a half-filled record is never stored.
		hideInputMethod(ReceiverScanActivity.this);
		String strBillcode = billcode.getText().toString();
		if (isEmpty(strBillcode)) {
			Toast.makeText(ReceiverScanActivity.this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!judgeShouJianScan(strBillcode)) {
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			billcode.setText("");
			return;
		}

		String checkContraband = in_goods_name.getText().toString();
		if (!checkContraband(checkContraband)) {
			in_goods_name.setText("");
			return;
		}

		boolean ifExists = false;
		// An exception during the duplicate lookup is treated as no duplicate, so the save goes
		// on.
		try {
			ifExists = scanRecordDao.findNotUpload(strBillcode, "1", user.getUserCode());
		} catch (Exception e) {
			ifExists = false;
		}
		if (ifExists) {
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			ScanRecord entity = new ScanRecord();
			entity.setClient(ClientCode);
			entity.setUserCode(user.getUserCode());
			entity.setSiteCode(user.getSiteCode());
			entity.setBillcode(strBillcode);
			entity.setScanType("1");
			entity.setUploadFlags("0");

			// A field counts as required only when viewFilter.isNotNull accepts its content
			// description. An empty required field shows a toast and aborts the save.
			if (viewFilter.isNotNull(senderPhone.getContentDescription())) {
				if (isEmpty(senderPhone.getText().toString())) {
					showToast(context, getString(R.string.sender_phone) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setSenderPhone(senderPhone.getText().toString());
			if (viewFilter.isNotNull(receiverPhone.getContentDescription())) {
				if (isEmpty(receiverPhone.getText().toString())) {
					showToast(context, "收方手机不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setReceiverPhone(receiverPhone.getText().toString());
			if (viewFilter.isNotNull(goodsType.getContentDescription())) {
				if (isEmpty(goodsType.getText().toString())) {
					showToast(context, "物品类别不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			// Goods type, express type and shift are stored as codes looked up by their display
			// names; express type and shift names are trimmed first, but the goods type name is
			// not.
			entity.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
			if (viewFilter.isNotNull(express_type.getContentDescription())) {
				if (isEmpty(express_type.getText().toString())) {
					showToast(context, "快件类型不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			if (viewFilter.isNotNull(destination.getContentDescription())) {
				if (isEmpty(destinationCode)) {
					showToast(context, "目的地不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setDestination(destinationCode);
			if (viewFilter.isNotNull(orderOfClass.getContentDescription())) {
				if (isEmpty(orderOfClass.getText().toString())) {
					showToast(context, "班次不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			if (viewFilter.isNotNull(Weight.getContentDescription())) {
				if (isEmpty(Weight.getText().toString())) {
					showToast(context, "重量不能为空", Toast.LENGTH_SHORT);
					return;
				}
			}
			entity.setWeight(Weight.getText().toString());
			entity.setRemark(remark.getText().toString());
			// The three photo paths shift by one in naming: imagePath goes to ImagePath1,
			// imagePath1 to ImagePath2 and imagePath2 to ImagePath3.
			entity.setImagePath1(imagePath);
			entity.setImagePath2(imagePath1);
			entity.setImagePath3(imagePath2);
			entity.setIn_goods(in_goods_name.getText().toString());
			entity.setSenderID(sender_id.getText().toString());

			entity.setFapiao(fapiao.getText().toString());
			entity.setKaipiao(kaipiao.getText().toString());
			entity.setNasui_type(nasui_type.getText().toString());
			entity.setNasui_email(nasui_email.getText().toString());
			entity.setNasui_name(nasui_name.getText().toString());
			entity.setNasui_no(nasui_no.getText().toString());
			entity.setNasui_phone(nasui_phone.getText().toString());

			scanRecordDao.insert(entity);
			// Clearing comes before recounting, so the new record is already in the count shown in
			// the toast and on the upload button.
			emptyText();
			int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "1");
			MyToast.showToast(context, getString(R.string.success_insert) + selectCount + getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load) + selectCount + getString(R.string.article));
		}
	}

	/**
	 * 清空操作
	 */
	private void emptyText() {
		// After Bluetooth input, blueScan is false, so the first clear keeps the bill code and
		// resets the flag. For example, a Bluetooth scan followed by a save keeps the code, and
		// the next save after that clears it.
		if (blueScan) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		if (!sender_lock.isChecked()) {
			senderPhone.setText("");
		}
		if (!receiver_lock.isChecked()) {
			receiverPhone.setText("");
		}
		if (!goods_type_lock.isChecked()) {
			goodsType.setText("");
		}
		if (!express_type_lock.isChecked()) {
			express_type.setText("");
		}
		if (!destination_lock.isChecked()) {
			destination.setText("");
			destinationCode = "";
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
		// Each thumbnail is reset only when its path was set, and the photo files are left on disk
		// because the saved record refers to them.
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

	/**
	 * 远端更新数据
	 *
	 * @param requestCode
	 */
	private void updateData(int requestCode) {
		// Runs on a MyThread worker thread, so the remote calls stay off the UI thread. The result
		// goes back through handler with what set to the request code, and resultDesc stays null
		// for any code not listed.
		ResultDesc resultDesc = null;
		if (requestCode == 106) {
			// 更新物品类型
			resultDesc = operateDao.findItemCategory();
		} else if (requestCode == 107) {
			// 更新快件类型
			resultDesc = operateDao.findExpressType();
		} else if (requestCode == 108) {
			// 目的地
			resultDesc = operateDao.findDestination(user);
		} else if (requestCode == 109) {
			// 更新班次
			resultDesc = operateDao.findOrderOfClass();
		} else if (requestCode == 111) {
			// Sets the client type on the shared user object before fetching clients, and the
			// change remains on user afterwards.
			user.setcType("1");
			resultDesc = operateDao.findClient(user);
		} else if (requestCode == 118) {
			// 查询运单信息
			String queryBillcode = billcode.getText().toString();
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setBillCode(queryBillcode);
			resultDesc = orderDao.findOrderInfo(orderInfo);
		}

		// Message.obtain reuses a pooled message; handlerMessage receives what and obj as set
		// here.
		Message message = Message.obtain();
		message.what = requestCode;
		message.obj = resultDesc;
		handler.sendMessage(message);
	}

	@Override
	public void handlerMessage(Message message) {
		progressDialog.dismiss();
		if (message.what == 118) {
			displayData((ResultDesc) message.obj);
		} else {
			getSearchData((ResultDesc) message.obj, message.what);
		}
	}

	/**
	 * 显示运单信息
	 */
	private void displayData(ResultDesc resultDesc) {
		// On success the data is cast to String and shown as a long toast; on failure the
		// description is shown instead.
		if (resultDesc.isSuccess()) {
			MyToast.showToast(this, (String) resultDesc.getData(), Toast.LENGTH_LONG);
		} else {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * 判断数据下载是否成功
	 */
	private void getSearchData(ResultDesc resultDesc, int requestCode) {
		// On success it calls the chooser again with the same request code, which now finds local
		// data and opens the list; on failure it only shows the error.
		if (resultDesc.isSuccess()) {
			getSearchData(requestCode);
		} else {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each returned path is trimmed before it is stored and its thumbnail redrawn. Only
		// RESULT_OK results are handled, and any other result goes to the superclass.
		if (requestCode == 105 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else if (requestCode == 108 && resultCode == RESULT_OK) {
			// 目的地
			Bundle extras = data.getExtras();
			String name = extras.getString("result");
			// The code and the display name come back together, so save checks destinationCode
			// while the user sees the name.
			destinationCode = extras.getString("destinationCode");
			destination.setText(name.trim());
		} else if (requestCode == 111 && resultCode == RESULT_OK) {
			// 客户
			Bundle extras = data.getExtras();
			String name = extras.getString("result");
			ClientCode = extras.getString("ClientCode");
			// After a client is chosen, focus moves to the bill code field so the next code can be
			// entered straight away.
			client_text.setText(name.trim());
			/**
			 * 点击月结客户后自动获取输入焦点
			 */
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else if (requestCode == 123 && resultCode == RESULT_OK) {
			//  进门物品
			Bundle extras = data.getExtras();
			String name = extras.getString("CategoryName");
			// Appends rather than replaces, so several picks are joined with no separator.
			in_goods_name.append(name);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// With an empty bill code, all photo files are deleted and the screen closes. When a
		// matching record not yet uploaded already exists, it closes and keeps the files that the
		// record refers to. Otherwise it asks the user: OK runs the check and save and leaves the
		// screen open, while cancel deletes the photos and closes.
		String strBillcode = billcode.getText().toString();
		if (strBillcode.length() == 0) {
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
			boolean ifExists = false;
			try {
				ifExists = scanRecordDao.findNotUpload(strBillcode, "1", user.getUserCode());
			} catch (Exception e) {
				ifExists = false;
			}
			if (ifExists) {
				finish();
			} else {
				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs the same check-then-save path as the confirm button; the activity
						// stays open afterwards.
						clickViewID = R.id.topRightBtn;
						checkOrder();
					}
				};

				DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
				new AlertDialog.Builder(ReceiverScanActivity.this)
						.setMessage("是否保存当前运单？")
						.setPositiveButton(android.R.string.ok, positiveListener)
						.setNegativeButton(android.R.string.cancel, negativeListener)
						.show();
			}
		}
	}

	@Override
	public void onBluetoothDataReceive(String result) {
		// Clearing blueScan makes the next emptyText keep this code once. The cursor moves to the
		// end, and the check-then-save path starts at once without a button press.
		blueScan = false;
		billcode.setText(result);
		billcode.setSelection(billcode.length());
		clickViewID = R.id.topRightBtn;
		checkOrder();
	}


	/**
	 * doInBackground calls the remote check off the UI thread, and onPostExecute runs on the UI
	 * thread. Only a successful result with code "200" goes on to save or toPay; any other code
	 * shows a tips dialog and clears the bill code.
	 */
	private class CheckOrderVilidateTask extends AsyncTask<CheckOrderBean, Void, ResultDesc> {

		@Override
		protected ResultDesc doInBackground(CheckOrderBean... checkOrder) {
			// Uses only the first bean passed to execute.
			return checkBillCodeDao.checkOrderVilidate(checkOrder[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc resultDesc) {
			if (resultDesc.isSuccess()) {
				if (resultDesc.getCode().equals("200")) {
					if(clickViewID == R.id.topRightBtn){
						clickViewID = 0;
						save();
					}else if(clickViewID == R.id.select_pay_moudle_layout){
						clickViewID = 0;
						toPay();
					}
				} else {
					checkBillCodeDao.showTipsDialog(resultDesc.getDesc());
					billcode.setText("");
					clickViewID = 0;
				}
			} else {
				MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
				clickViewID = 0;
			}
		}
	}

	/**
	 * Sends the bill code with type "1". An empty code starts no task and leaves clickViewID as
	 * the caller set it.
	 */
	public void checkOrder() {
		String billCode = billcode.getText().toString();
		if (!TextUtils.isEmpty(billCode)) {
			CheckOrderBean checkOrder = new CheckOrderBean();
			checkOrder.setBillno(billCode);
			checkOrder.setType("1");
			new CheckOrderVilidateTask().execute(checkOrder);
		}
	}

	/**
	 * Carries the request code into run; startUpdate must be the entry point, and each instance
	 * can be started only once, so every download creates a new MyThread.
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

}
