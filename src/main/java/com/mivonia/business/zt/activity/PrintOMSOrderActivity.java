/*
 * Runs a courier order screen where a user creates a new order, looks an existing one up, or
 * reprints a waybill, then prints labels on one of three Bluetooth label printer types and records
 * the order. Radio buttons pick the mode, and orderQuery says whether the bill code is read from
 * billcode (new or looked-up order) or from printCode (reprint). Print first checks the bill code
 * remotely in CheckOrderVilidateTask; then ifEmptyData validates the form, getOrderData copies it
 * into the shared orderQueryItem, and printOrder prints and saves it. Network requests run on
 * one-shot MyThread workers and come back through handlerMessage under the same request constants.
 */
package com.mivonia.business.zt.activity;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.BluetoothDeviceAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.CheckOrderBean;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.oms.MSDItem;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.presenter.OffLinePresenterImpl;
import com.mivonia.business.zt.remoteDao.OmsOrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.snbc.AlertDialogUtil;
import com.mivonia.business.zt.snbc.SNBCInterface;
import com.mivonia.business.zt.util.PrintStyle2;
import com.mivonia.business.zt.util.RadioDialog;
import com.mivonia.business.zt.view.OmsPrintView;
import com.pay.activity.PayOperationActivity;
import com.pay.remoteDao.CheckBillCodeDao;
import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrintOMSOrderActivity extends BaseChooseActivity implements OmsPrintView {
	// 离线订单列表的请求码
	private int PrintOMS = 1;
	private TextView search_OmsOrder, search_billCode, queryFreight,
			payForType, ifSave, omsOrderType, customer;
	private EditText startCode, endCode;
	private TextView check_goods_type, sender_id;
	private EditText oms_orderCode,in_goods_name;
	private TextView select_in_goods_name, select_send_area, select_rec_area;

	/**
	 * Up to three photo paths, where an empty string means no photo. They are set from
	 * ImageAddActivity's result, copied onto every ScanRecord in saveAndSendScan and reset by
	 * emptyText.
	 */
	private String imagePath = "", imagePath1 = "", imagePath2 = "";
	private ImageView image_view, image_view1, image_view2,  img_add_btn;
	private TextView saverecv, saveSender;
	private EditText oms_sender, oms_send_area, oms_rec_addr, oms_rec_area;
	private TextView oms_send_tel, oms_send_addr,
			oms_send_province, oms_send_city, oms_recer,
			oms_rec_tel, oms_rec_province, oms_rec_city,
			oms_goods_name, oms_goods_num, oms_goods_remark;
	private EditText orderWeight, orderCost, saveMoney, payFreight, packingFee;
	private TextView queryPrintInfo;
	private LinearLayout print_select_layout;
	// 蓝牙
	private String connectedDeviceName = null;
	private HPRTPrinterHelper HPRTPrinter;
	/**
	 * Printer model name read from preferences in onCreate, with print_name1 as the default.
	 * Connecting, printing and closing each compare it with the print_name1/2/3 strings to choose
	 * their code path.
	 */
	private String selectPrintType;
	private TextView print_type_name;
	/**
	 * Index 2 (monthly settlement) is the only choice that lets the customer picker open and that
	 * makes a customer required; selectPayType clears customer for the other two.
	 */
	private String[] payType = { "寄付现金", "到付现金", "寄付月结" };
	/**
	 * Index 0 means yes: for ifSave it makes the insured amount editable and required. initView
	 * starts the field on index 1.
	 */
	private String[] ifTrue = { "是", "否" };
	/**
	 * Shared by the pay-type, insurance and order-type pickers, and each of them returns early
	 * while it is showing, so only one of these dialogs is open at a time.
	 */
	private AlertDialog chooseDialog;
	private RadioGroup opertationType, printTypeGroup;
	private ExpressTypeDao expressTypeDao;
	private CheckBillCodeDao checkBillCodeDao;
	private ClientDao clientDao;
	private SignPeopleDao signPeopleDao;
	private RadioButton radioButton1, radioButton2, radioButton3;
	/**
	 * stop_input_Layout is made visible to lock the form for an audited, paid or not-found order;
	 * the other two layouts swap between the reprint section and the first-print section.
	 */
	private LinearLayout stop_input_Layout, againPrintOrder_Layout,
			firstPrintOrder_Layout;// 不显示的item
	private PrintStyle2 printStyle2;
	private ScanRecordDao scanRecordDao;
	private OmsOrderDao omsOrderDao;
	/**
	 * Kept so selectGoodsType does not open a second goods-type dialog while one is already
	 * showing.
	 */
	private AlertDialog radioAlertDialog;
	private ItemCategoryDao itemCategoryDao;
	private BluetoothAdapter myBluetoothAdapter;
	private BluetoothDevice connectionDevice;
	private OperateInterface operateInterface;
	/**
	 * Handles offline saving, updating and counting of orders, the offline fee and order queries,
	 * and the site-range query; it is built with this activity as its OmsPrintView.
	 */
	private OffLinePresenterImpl offLinePresenter;
	
	private TextView scanCode;
	/**
	 * Bill code used in query and new-order modes; searchNet(Search_BillCode) fills it with a
	 * freshly built code.
	 */
	private EditText billcode;
	private TextView title, back, define, ifExamine, title_left_text,
			title_right_text, ifGet, selectSender, selectRecer, localGps;
	// 上传已经扫描的数据
	private Button upload, submit,offOrderList;
	/**
	 * Bill code used in reprint mode; it is filled by typing, by the offline order list result, or
	 * by onBluetoothDataReceive.
	 */
	private EditText printCode;
	private Activity context;
	private ProgressDialog progressDialog;
	/**
	 * MENU_CONNECTION and BLUETOOTH_PAIR are options-menu item ids. REQUEST_ENABLE_BT is the
	 * request code for the system enable-Bluetooth prompt, and an OK result opens the device
	 * picker.
	 */
	public static final int MENU_CONNECTION = 3;
	public static final int BLUETOOTH_PAIR = 5;
	public static final int REQUEST_ENABLE_BT = 10;
	/**
	 * Holds the print_name2 printer and its connection. printOrder treats a null connection as not
	 * connected, and connectSNBCPrint and onDestroy set or close it.
	 */
	private SNBCInterface sNBCInterface;
	
	
	/**
	 * Request kinds for searchNet. MyThread reuses the same numbers as Message.what, so cases 12
	 * to 16 in handlerMessage must stay equal to them; Search_BillCode (11) never starts a
	 * request.
	 */
	private final int Search_BillCode = 11;
	private final int Search_OrderInfo = 12;
	private final int Submit_OrderInfo = 13;
	private final int Search_Freight = 14;
	private final int Search_PrintHistory = 15;
	private final int Update_PrintHistory = 16;
	/**
	 * Order object shared by lookup, form copy and printing. A server or offline result fills it,
	 * getOrderData refreshes it from the form, and the printer receives it. Fields the form does
	 * not show, such as id, flags and pickup sites, survive between these steps.
	 */
	private OrderQueryItem orderQueryItem = null;
	/**
	 * True in query and new-order modes and false in reprint mode; every validation, save and
	 * print step uses it to choose billcode or printCode.
	 */
	private boolean orderQuery = true;
	/**
	 * Request codes for the SignerListActivity picks, which fill the sender block (21) or the
	 * receiver block (22).
	 */
	private int select_sender = 21;
	private int select_recer = 22;
	/**
	 * Last bill code sent for remote checking; the sender-name watcher skips the check while
	 * billcode still equals this value.
	 */
	private String  cacheBillCode="";//缓存运单编号
	/**
	 * Set to topRightBtn only when Print is pressed. CheckOrderVilidateTask goes on to
	 * orderOperation only in that case and then resets it to 0, so checks started by typing or by
	 * searchNet validate the code without printing.
	 */
	private int clickViewID = 0;
	/**
	 * Bill code shown in the print confirmation, copied from billcode or printCode according to
	 * orderQuery.
	 */
	String billCodeStr="";
	// 后台请求被取消时置为false，结果到达后不再处理
	private boolean asyncFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_oms_order);
		context = PrintOMSOrderActivity.this;

		// The DAOs, presenter and printer interfaces are built before initView and searchNet,
		// because the click handlers and the bill-code check started below use them.
		offLinePresenter = new OffLinePresenterImpl(context, this);
		checkBillCodeDao = new CheckBillCodeDao(context);
		itemCategoryDao = new ItemCategoryDao(context);
		scanRecordDao = new ScanRecordDao(context);
		omsOrderDao = new OmsOrderDao(context);
		expressTypeDao = new ExpressTypeDao(context);
		clientDao = new ClientDao(context);
		signPeopleDao = new SignPeopleDao(context);
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		operateInterface = new OperateInterface(context, handler);
		sNBCInterface = new SNBCInterface();
		initView();
		// Puts a new bill code into billcode. Because searchNet ends with checkOrder, this also
		// starts a remote check of that code; clickViewID is still 0, so nothing prints.
		searchNet(this.Search_BillCode);
		
		// An order code handed over through application opens the screen on that order. Otherwise
		// new-order mode is checked; when that changes the state, changeListener derives the order
		// code from the bill code just generated and defaults the goods count to 1.
		String tempOmsOrderCode = application.getOmsOrderCode();
		if (!isEmpty(tempOmsOrderCode)) {
			oms_orderCode.setText(tempOmsOrderCode);
			oms_orderCode.setSelection(oms_orderCode.length());
		} else {
			radioButton3.setChecked(true);
		}

		selectPrintType = preferences.getString("selectPrintType",
				getString(R.string.print_name1));
		print_type_name.setText(selectPrintType);

		// PrintStyle2 receives the print_name1 interface here; printOrder hands over the other two
		// printer types through setPrintOperation or setHanYing just before printing.
		printStyle2 = new PrintStyle2(selectPrintType, context, operateInterface);
		// Only sessions not logged in offline call submitOffOrder at start-up; offline logins skip
		// it.
		if (!application.getOfflineLogin())// 联网
			offLinePresenter.submitOffOrder(user);
		
	}

	// 点击标题直接校验并打印
	private void initTest() {
		this.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats only the goods-count and sub-label range checks of ifEmptyData, then
				// goes straight to printOrder. Example: count 5, start 2, end 5 passes; start 1 is
				// refused as the parent label; end 6 is refused for exceeding the count.
				int addNum = Integer.valueOf(oms_goods_num.getText()
						.toString());
				if (addNum > 0 && addNum <= 20) {
					if (printTypeGroup.getCheckedRadioButtonId() == R.id.printTypeButton3) {

						int startNum = Integer.valueOf(startCode.getText()
								.toString());
						int endNum = Integer.valueOf(endCode.getText()
								.toString());
						if (endNum < startNum) {
							Toast.makeText(context,
									"结束子单不能小于开始子单", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (endNum > addNum) {
							Toast.makeText(context,
									"结束子单不能大于物品数量", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (startNum <= 1) {
							Toast.makeText(context,
									"1是母单号,开始子单必须大于1", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}

					printOrder();
				} else {
					Toast.makeText(context, "物品数量不能为0，且不能超过20",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private TextView check_contraband;

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// 如果不支持蓝牙，直接返回，并进行适当的判断。
			if (myBluetoothAdapter == null || !myBluetoothAdapter.isEnabled()) {

				return;
			} else {
				// 自动连接上次使用的打印机
				String address = preferences.getString("printAddress", "");
				if (!isEmpty(address)) {
					// Only the print_name1 printer reconnects automatically, to the address that
					// connectionHandler saved after an earlier successful connection, and only
					// when it is not connected already.
					if (selectPrintType.equals(getString(R.string.print_name1))) {
						if (!operateInterface.isDeviceConnected())
							connectionBluetooth(address);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reconnecting is printed and ignored, so the screen still opens
			// without a printer.
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts the user's local records with upload flag "0" and scan type "1", the values that
		// saveAndSendScan writes. The label is refreshed every time the screen returns, and
		// OffFeeCount refreshes the offline-order button as well.
		setUploadCount(scanRecordDao.getSelectCount(user.getUserCode(), "0",
				"1"));
		OffFeeCount();
	}

	// 初始化界面
	private void initView() {
		check_goods_type = (TextView) findViewById(R.id.check_goods_type);
		check_goods_type.setOnClickListener(this.radioListener);

		startCode = (EditText) this.findViewById(R.id.startCode);
		endCode = (EditText) this.findViewById(R.id.endCode);
		opertationType = (RadioGroup) this.findViewById(R.id.opertationType);
		printTypeGroup = (RadioGroup) this.findViewById(R.id.printTypeGroup);
		print_select_layout = (LinearLayout) this
				.findViewById(R.id.print_select_layout);
		// The printer-range section appears only in reprint mode; changeListener shows and hides
		// it.
		print_select_layout.setVisibility(View.GONE);
		title = (TextView) this.findViewById(R.id.topTitle);
		Intent intent = getIntent();
		title.setText(intent.getStringExtra("title"));
		ifGet = (TextView) this.findViewById(R.id.ifGet);
		ifGet.setOnClickListener(radioListener);
		title_left_text = (TextView) this.findViewById(R.id.title_left_text);
		title_left_text.setOnClickListener(radioListener);
		title_left_text.setText("配置打印机");
		title_right_text = (TextView) this
				.findViewById(R.id.title_right_text);
		print_type_name = (TextView) this.findViewById(R.id.print_type_name);
		back = (TextView) this.findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(radioListener);
		back.setVisibility(View.VISIBLE);

		scanCode = (TextView) this.findViewById(R.id.scanCode);
		scanCode.setOnClickListener(this.radioListener);

		billcode = (EditText) this.findViewById(R.id.billcode);
		// Returning true consumes every editor action, such as Enter, so it triggers nothing on
		// the bill-code field.
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return true;
			}
		});

		oms_orderCode = (EditText) this.findViewById(R.id.oms_orderCode);
		define = (TextView) this.findViewById(R.id.topRightBtn);
		define.setText(R.string.print);
		define.setOnClickListener(this.radioListener);
		define.setVisibility(View.VISIBLE);
		selectSender = (TextView) this.findViewById(R.id.selectSender);
		selectSender.setOnClickListener(radioListener);
		selectRecer = (TextView) this.findViewById(R.id.selectRecer);
		selectRecer.setOnClickListener(radioListener);
		localGps = (TextView) this.findViewById(R.id.localGps);
		localGps.setOnClickListener(radioListener);
		ifExamine = (TextView) this.findViewById(R.id.ifExamine);
		upload = (Button) this.findViewById(R.id.upload);
		upload.setOnClickListener(radioListener);
		offOrderList = (Button)findViewById(R.id.offOrderList);
		offOrderList.setOnClickListener(radioListener);
		customer = (TextView) this.findViewById(R.id.customer);
		customer.setOnClickListener(radioListener);

		search_billCode = (TextView) this.findViewById(R.id.search_billCode);
		search_billCode.setOnClickListener(radioListener);
		search_OmsOrder = (TextView) this.findViewById(R.id.search_OmsOrder);
		search_OmsOrder.setOnClickListener(radioListener);

		queryFreight = (TextView) this.findViewById(R.id.queryFreight);
		queryFreight.setOnClickListener(radioListener);

		oms_sender = (EditText) this.findViewById(R.id.oms_sender);
		oms_send_tel = (TextView) this.findViewById(R.id.oms_send_tel);
		oms_send_city = (TextView) findViewById(R.id.oms_send_city);
		oms_send_city.setOnClickListener(radioListener);
		oms_send_addr = (TextView) this.findViewById(R.id.oms_send_addr);

		oms_send_province = (TextView) findViewById(R.id.oms_send_province);
		oms_send_province.setOnClickListener(radioListener);
		oms_send_area = (EditText) this.findViewById(R.id.oms_send_area);

		oms_recer = (TextView) this.findViewById(R.id.oms_recer);
		oms_rec_tel = (TextView) this.findViewById(R.id.oms_rec_tel);
		oms_rec_city = (TextView) findViewById(R.id.oms_rec_city);
		oms_rec_city.setOnClickListener(radioListener);

		oms_rec_addr = (EditText) findViewById(R.id.oms_rec_addr);
		oms_rec_province = (TextView) findViewById(R.id.oms_rec_province);
		oms_rec_province.setOnClickListener(radioListener);
		oms_rec_area = (EditText) this.findViewById(R.id.oms_rec_area);

		oms_goods_name = (TextView) this.findViewById(R.id.oms_goods_type);
		oms_goods_name.setOnClickListener(radioListener);
		oms_goods_num = (TextView) this.findViewById(R.id.oms_goods_num);
		oms_goods_remark = (TextView) this.findViewById(R.id.oms_goods_remark);

		oms_goods_remark = (TextView) this.findViewById(R.id.oms_goods_remark);
		payForType = (TextView) this.findViewById(R.id.payForType);
		payForType.setOnClickListener(this.radioListener);
		// The form starts with pay type index 0 and insurance set to "no"; ifEmptyData and
		// getOrderData read these labels as they are.
		payForType.setText(payType[0]);
		ifSave = (TextView) this.findViewById(R.id.ifSave);
		ifSave.setOnClickListener(this.radioListener);
		ifSave.setText(ifTrue[1]);

		orderCost = (EditText) this.findViewById(R.id.orderCost);
		orderWeight = (EditText) this.findViewById(R.id.orderWeight);
		saveMoney = (EditText) this.findViewById(R.id.saveMoney);
		payFreight = (EditText) this.findViewById(R.id.payFreight);
		packingFee = (EditText) this.findViewById(R.id.packingFee);
		// Any edit of the insured amount, freight or packing fee recomputes orderCost through
		// AutoCalc. orderCost has no watcher, so writing it does not start a loop.
		saveMoney.addTextChangedListener(textWatcher);
		payFreight.addTextChangedListener(textWatcher);
		packingFee.addTextChangedListener(textWatcher);

		omsOrderType = (TextView) this.findViewById(R.id.omsOrderType);
		omsOrderType.setOnClickListener(this.radioListener);
		submit = (Button) this.findViewById(R.id.submit);
		submit.setOnClickListener(this.radioListener);

		printCode = (EditText) this.findViewById(R.id.printCode);
		queryPrintInfo = (TextView) this.findViewById(R.id.queryPrintInfo);
		queryPrintInfo.setOnClickListener(this.radioListener);

		radioButton1 = (RadioButton) this.findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) this.findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) this.findViewById(R.id.radioButton3);
		radioButton1.setOnCheckedChangeListener(changeListener);
		radioButton2.setOnCheckedChangeListener(changeListener);
		radioButton3.setOnCheckedChangeListener(changeListener);
		againPrintOrder_Layout = (LinearLayout) findViewById(R.id.againPrintOrder_Layout);
		againPrintOrder_Layout.setVisibility(View.GONE);
		firstPrintOrder_Layout = (LinearLayout) findViewById(R.id.firstPrintOrder_Layout);
		stop_input_Layout = (LinearLayout) this
				.findViewById(R.id.stop_input_Layout);
		stop_input_Layout.setOnClickListener(this.radioListener);
		stop_input_Layout.setVisibility(View.GONE);
		sender_id = (TextView) this.findViewById(R.id.sender_id);
		in_goods_name = (EditText) this.findViewById(R.id.in_goods_name);
		check_contraband = (TextView) this.findViewById(R.id.check_contraband);
		check_contraband.setOnClickListener(this.radioListener);
		select_in_goods_name = (TextView) this
				.findViewById(R.id.select_in_goods_name);
		select_in_goods_name.setOnClickListener(this.radioListener);

		image_view = (ImageView) this.findViewById(R.id.image_view);
		image_view1 = (ImageView) this.findViewById(R.id.image_view1);
		image_view2 = (ImageView) this.findViewById(R.id.image_view2);		
		img_add_btn = (ImageView)this.findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(this.radioListener);
		image_view1.setOnClickListener(this.radioListener);
		image_view2.setOnClickListener(this.radioListener);
		img_add_btn.setOnClickListener(this.radioListener);
		saverecv = (TextView) this.findViewById(R.id.saverecv);
		saverecv.setOnClickListener(this.radioListener);
		saveSender = (TextView) this.findViewById(R.id.saveSender);
		saveSender.setOnClickListener(this.radioListener);

		select_send_area = (TextView) this.findViewById(R.id.select_send_area);
		select_send_area.setOnClickListener(this.radioListener);
		select_rec_area = (TextView) this.findViewById(R.id.select_rec_area);
		select_rec_area.setOnClickListener(this.radioListener);

		// Typing a sender name re-checks the bill code remotely, but only when billcode is
		// non-empty and differs from cacheBillCode. checkOrder then stores the code it checks in
		// cacheBillCode, so further keystrokes do not repeat the check for the same code.
		oms_sender.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String billCode = billcode.getText().toString();
				if(!TextUtils.isEmpty(billCode)){
					if(!cacheBillCode.equals(billCode)){
						checkOrder();
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
	}
	
	/**
	 * afterTextChanged also fires for setText calls made by code, so cleanFee, showOmsOrder,
	 * selectIfTrue and the fee handlers all run AutoCalc as a side effect.
	 */
	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable editable) {
			AutoCalc();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	};

	/**
	 * 订单方式切换：1 查询订单，2 补打运单，3 新建订单
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Runs for the button being unchecked as well as the one being checked, so every mode
			// switch clears the sender province and city; they must be picked again afterwards.
			oms_send_city.setText("");
			oms_send_province.setText("");
			if (buttonView.getId() == R.id.radioButton1) {
				if (isChecked) {
					// Query mode makes the order code editable for the lookup, and the bill code
					// comes from billcode.
					oms_orderCode.setFocusable(true);
					oms_orderCode.setFocusableInTouchMode(true);
					oms_orderCode.requestFocus();
					oms_orderCode.setTextColor(context.getResources().getColor(
							R.color.black));
					orderQuery = true;
					againPrintOrder_Layout.setVisibility(View.GONE);
					firstPrintOrder_Layout.setVisibility(View.VISIBLE);
					stop_input_Layout.setVisibility(View.GONE);
					print_select_layout.setVisibility(View.GONE);
				}
			} else if (buttonView.getId() == R.id.radioButton2) {
				if (isChecked) {
					orderQuery = false;
					againPrintOrder_Layout.setVisibility(View.VISIBLE);
					firstPrintOrder_Layout.setVisibility(View.GONE);
					print_select_layout.setVisibility(View.VISIBLE);
					// Locks the form when the order on screen is marked audited, or when the
					// loaded order has the fixed paytype value, a seqno, or monthly audit "1".
					// showOmsOrder applies the same rules again when a reprint lookup returns.
					if (getString(R.string.examine1).equals(
							ifExamine.getText().toString())) {
						stop_input_Layout.setVisibility(View.VISIBLE);
						Toast.makeText(context, "已审核的订单不允许修改",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (orderQueryItem != null
							&& ("微信支付".equals(orderQueryItem.getPaytype())
									|| !isEmpty(orderQueryItem.getSeqno())
									|| "1".equals(orderQueryItem.getMonthlyAudit()))) {
						stop_input_Layout.setVisibility(View.VISIBLE);
						Toast.makeText(context, "订单已完成,不允许修改",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (buttonView.getId() == R.id.radioButton3 && isChecked) {
				orderQuery = true;
				// New-order mode makes the order code non-editable, derives it from the fixed
				// prefix plus the current bill code, and clears all fees. An empty goods count
				// defaults to 1.
				oms_orderCode.setFocusable(false);
				oms_orderCode.setTextColor(context.getResources().getColor(
						R.color.grgray2));
				oms_orderCode.setText("wrwjd" + billcode.getText().toString());
				oms_orderCode.setSelection(oms_orderCode.length());
				againPrintOrder_Layout.setVisibility(View.GONE);
				firstPrintOrder_Layout.setVisibility(View.VISIBLE);
				if (isEmpty(oms_goods_num.getText().toString())) {
					oms_goods_num.setText("1");
				}
				cleanFee();
				stop_input_Layout.setVisibility(View.GONE);
				print_select_layout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 界面点击事件
	 */
	private View.OnClickListener radioListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The soft keyboard is hidden first for every click; then the handler dispatches on
			// the view id.
			hideInputMethod(context);
			int id = v.getId();
			if (id == R.id.title_left_text) {
				connectPrint();
			} else if (id == R.id.topLeftBtn) {
				onBackPressed();
			} else if (id == R.id.scanCode) {
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivityForResult(intent, 102);
			} else if (id == R.id.upload) {
				startActivity(new Intent(context, UploadActivity.class));
			} else if (id == R.id.topRightBtn) {
				// Marks this click so the asynchronous bill-code check goes on to orderOperation;
				// this is the only path that leads to printing.
				clickViewID = R.id.topRightBtn;
				checkOrder();
			} else if (id == R.id.payForType) {
				selectPayType();
			} else if (id == R.id.ifSave) {
				selectIfTrue(getString(R.string.ifSave), ifSave);
			} else if (id == R.id.omsOrderType) {
				selectOrderType();
			} else if (id == R.id.customer) {
				// 月结才需要选择客户
				if (payType[2].equals(payForType.getText().toString())) {
					selectCustomer();
				}
			} else if (id == R.id.queryPrintInfo) {
				// Reprint lookup clears the new-order bill and order codes, then queries by
				// printCode.
				billcode.setText("");
				oms_orderCode.setText("");
				searchNet(Search_PrintHistory);
			} else if (id == R.id.queryFreight) {
				searchNet(Search_Freight);
			} else if (id == R.id.search_OmsOrder) {
				printCode.setText("");
				searchNet(Search_OrderInfo);
			} else if (id == R.id.search_billCode) {
				// Builds a new bill code and clears the fees; in new-order mode the order code
				// follows the new bill code.
				searchNet(Search_BillCode);
				cleanFee();
			} else if (id == R.id.print_type_name) {
				// 不做处理
			} else if (id == R.id.oms_send_province || id == R.id.oms_send_city) {
				// Sender province and city can be picked only outside query mode, while the
				// receiver picker opens in every mode.
				if (!radioButton1.isChecked()) {
					selectCity(SEND_CITY);
				}
			} else if (id == R.id.oms_rec_province || id == R.id.oms_rec_city) {
				selectCity(RECEIVER_CITY);
			} else if (id == R.id.offOrderList) {
				Intent intent = new Intent(PrintOMSOrderActivity.this,
						UploadDetailsActivity.class);
				intent.putExtra("scanTypeId", "20");
				intent.putExtra("scanTypeName", getString(R.string.offline_order));
				startActivityForResult(intent, PrintOMS);
			} else if (id == R.id.image_view) {
				zoomImage(PrintOMSOrderActivity.this, imagePath);
			} else if (id == R.id.image_view1) {
				zoomImage(PrintOMSOrderActivity.this, imagePath1);
			} else if (id == R.id.image_view2) {
				zoomImage(PrintOMSOrderActivity.this, imagePath2);
			} else if (id == R.id.img_add_btn) {
				Intent intent = new Intent(PrintOMSOrderActivity.this,
						ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				// Passes the current photo paths so ImageAddActivity can edit them; request 105
				// returns all three paths.
				startActivityForResult(intent, 105);
			} else if (id == R.id.select_in_goods_name) {
				chooseInGoods(PrintOMSOrderActivity.this);
			} else if (id == R.id.check_contraband) {
				// The goods description is cleared when checkContraband returns false.
				if (!checkContraband(in_goods_name.getText().toString())) {
					in_goods_name.setText("");
				}
			} else if (id == R.id.localGps) {
				// Copies each non-empty GPS field of the user into the sender block; empty fields
				// leave the form unchanged.
				if (!isEmpty(user.getGPSprovince())) {
					oms_send_province.setText(user.getGPSprovince());
				}
				if (!isEmpty(user.getGPScity())) {
					oms_send_city.setText(user.getGPScity());
				}
				if (!isEmpty(user.getGPSAddr())) {
					oms_send_addr.setText(user.getGPSAddr());
				}
				if (!isEmpty(user.getGPSArea())) {
					oms_send_area.setText(user.getGPSArea());
				}
			} else if (id == R.id.saveSender) {
				// All six sender fields must be filled before the sender is stored in the local
				// contact list; the receiver branch below checks its six fields the same way.
				if (isEmpty(oms_send_addr.getText().toString())
						|| isEmpty(oms_sender.getText().toString())
						|| isEmpty(oms_send_tel.getText().toString())
						|| isEmpty(oms_send_province.getText().toString())
						|| isEmpty(oms_send_city.getText().toString())
						|| isEmpty(oms_send_area.getText().toString())) {
					Toast.makeText(context,
							"寄件人信息" + getString(R.string.no_empty1),
							Toast.LENGTH_SHORT).show();
					return;
				}
				addUserInfo("" + SignPeopleEntity.DataType.寄件人.getIndex());
			} else if (id == R.id.saverecv) {
				if (isEmpty(oms_rec_addr.getText().toString())
						|| isEmpty(oms_recer.getText().toString())
						|| isEmpty(oms_rec_tel.getText().toString())
						|| isEmpty(oms_rec_province.getText().toString())
						|| isEmpty(oms_rec_city.getText().toString())
						|| isEmpty(oms_rec_area.getText().toString())) {
					Toast.makeText(context,
							"收件人信息" + getString(R.string.no_empty1),
							Toast.LENGTH_SHORT).show();
					return;
				}
				addUserInfo("" + SignPeopleEntity.DataType.收件人.getIndex());
			} else if (id == R.id.select_rec_area) {
				// The county picker needs province and city first, because it is opened for the
				// chosen city.
				if (!isEmpty(oms_rec_city.getText().toString())
						&& !isEmpty(oms_rec_province.getText().toString())) {
					selectCount(oms_rec_city.getText().toString(), RECEIVER_CITY);
				} else {
					MyToast.showToast(context, "请先选择收件省市信息",
							Toast.LENGTH_SHORT);
				}
			} else if (id == R.id.select_send_area) {
				if (!isEmpty(oms_send_city.getText().toString())
						&& !isEmpty(oms_send_province.getText().toString())) {
					selectCount(oms_send_city.getText().toString(), SEND_CITY);
				} else {
					MyToast.showToast(context, "请先选择寄件省市信息",
							Toast.LENGTH_SHORT);
				}
			} else if (id == R.id.selectSender) {
				Intent intent = new Intent(PrintOMSOrderActivity.this,
						SignerListActivity.class);
				intent.putExtra("OMSenter", "OMSenter");
				// Both pickers open SignerListActivity, and the OMSenter extra marks the side. The
				// request code routes the result to the sender or receiver fields.
				startActivityForResult(intent, select_sender);
			} else if (id == R.id.selectRecer) {
				Intent intent = new Intent(PrintOMSOrderActivity.this,
						SignerListActivity.class);
				intent.putExtra("OMSenter", "OMRecer");
				startActivityForResult(intent, select_recer);
			} else if (id == R.id.ifGet) {
				queryOverSite();
			} else if (id == R.id.check_goods_type) {
				selectGoodsType();
			}
		}
	};
	
	/**
	 * The three watched fee fields are cleared before orderCost. Each of those setText calls runs
	 * AutoCalc and writes "0.0" into orderCost, so clearing orderCost last is what leaves it
	 * empty.
	 */
	private void cleanFee(){
		saveMoney.setText("");
		payFreight.setText("");
		packingFee.setText("");
		orderCost.setText("");
		orderWeight.setText("");
	}
	
	/**
	 * Adds the insured amount, freight and packing fee, taking an empty field as 0, and writes the
	 * sum to orderCost. Example: 10 insured, 12.5 freight and empty packing give "22.5". A field
	 * holding only "." makes Double.valueOf throw NumberFormatException.
	 */
	private void AutoCalc(){
		Double saveValue=0.0;
		Double payValue=0.0;
		Double packingValue=0.0;
		Double total=0.0;
		
		if(!isEmpty(saveMoney.getText().toString()))
			saveValue=Double.valueOf(saveMoney.getText().toString());
		
		if(!isEmpty(payFreight.getText().toString()))
			payValue=Double.valueOf(payFreight.getText().toString());
		
		if(!isEmpty(packingFee.getText().toString()))
			packingValue=Double.valueOf(packingFee.getText().toString());
		
		total=saveValue+payValue+packingValue;
		orderCost.setText(String.valueOf(total));
	}

	

	private void setUploadCount(int count) {
		// Label is the toBeUploaded text, then the count, then the article unit text.
		StringBuffer sb = new StringBuffer(getString(R.string.toBeUploaded));
		sb.append(count).append(getString(R.string.article));
		upload.setText(sb.toString());
	}
	
	
	@Override
	public void OffFeeCount(){
		//离线订单数量
		int offFeeCount = offLinePresenter.getOffOrderCount(user);
		// The count is appended to the label only when above 0, for example label, ":" then 3 and
		// the unit; at 0 the plain label is restored.
		if(offFeeCount>0){
			String offOrderString = getString(R.string.offline_list)+":"+offFeeCount+"条";
			offOrderList.setText(offOrderString);
		}
		else{
			offOrderList.setText(R.string.offline_list);
		}
	}

	

	@Override
	public void onBluetoothDataReceive(String data) {
		// Received text is used only in reprint mode, where it becomes printCode with the cursor
		// at its end; in the other modes it is dropped.
		if (!orderQuery) {
			printCode.setText(data);
			printCode.setSelection(data.length());
		}
	}

	private void selectGoodsType() {
		List<ItemCategory> goodsTypeList = itemCategoryDao
				.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		// A category without a name shows the unKnown text, so the indices stay aligned with the
		// list. An empty list opens no dialog, and check_goods_type is passed to RadioDialog as
		// its target view.
		String[] goodsTypeNames = new String[goodsTypeList.size()];
		if (goodsTypeList != null && goodsTypeList.size() > 0) {
			for (int index = 0; index < goodsTypeNames.length; index++) {
				if (goodsTypeList.get(index).getCategoryName() != null) {
					goodsTypeNames[index] = goodsTypeList.get(index)
							.getCategoryName();
				} else {
					goodsTypeNames[index] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				RadioDialog dialog = new RadioDialog(PrintOMSOrderActivity.this,
						getString(R.string.goods_type), goodsTypeNames,
						check_goods_type);
				this.radioAlertDialog = dialog.show();
			}
		}
	}

	public void addUserInfo(String type) {
		SignPeopleEntity signPeopleEntity = new SignPeopleEntity();
		signPeopleEntity.setUserCode(user.getUserCode());
		signPeopleEntity.setSiteCode(user.getSiteCode());
		signPeopleEntity.setUserName(user.getUserName());
		signPeopleEntity.setSiteName(user.getSiteName());
		signPeopleEntity.setType(type);
		// type is a DataType index written as a string; any value other than the receiver index
		// stores the sender block. The user and site fields tie the saved contact to the current
		// user.
		if (type.equals(SignPeopleEntity.DataType.收件人.getIndex() + "")) {
			signPeopleEntity.setName(oms_recer.getText().toString());
			signPeopleEntity.setMobile(oms_rec_tel.getText().toString());
			signPeopleEntity.setProv(oms_rec_province.getText().toString());
			signPeopleEntity.setCity(oms_rec_city.getText().toString());
			signPeopleEntity.setArea(oms_rec_area.getText().toString());
			signPeopleEntity.setAddress(oms_rec_addr.getText().toString());
		} else {
			signPeopleEntity.setName(oms_sender.getText().toString());
			signPeopleEntity.setMobile(oms_send_tel.getText().toString());
			signPeopleEntity.setProv(oms_send_province.getText().toString());
			signPeopleEntity.setCity(oms_send_city.getText().toString());
			signPeopleEntity.setArea(oms_send_area.getText().toString());
			signPeopleEntity.setAddress(oms_send_addr.getText().toString());
		}
		signPeopleDao.add(signPeopleEntity);
		MyToast.showToast(context, "人员信息新增成功", Toast.LENGTH_SHORT);
	}

	/**
	 * 进入支付界面
	 */
	private void enterPay() {
		String scanCode = "";
		// Takes the bill code of the current mode and passes it, with orderCost as total fee
		// (empty when unset), in a new ScanRecord of scan type "1" and upload flag "0" to
		// PayOperationActivity. Nothing is written to the local tables here.
		if (orderQuery) {
			scanCode = billcode.getText().toString();
		} else {
			scanCode = printCode.getText().toString();
		}
		if (isEmpty(scanCode)) {
			MyToast.showToast(context, getString(R.string.billcode)
					+ getString(R.string.no_empty), Toast.LENGTH_SHORT);
			return;
		}
		ScanRecord bean = new ScanRecord();
		bean.setBillcode(scanCode);
		bean.setScanType("1");
		bean.setUserCode(user.getUserCode());
		bean.setSiteCode(user.getSiteCode());
		bean.setUploadFlags("0");
		if (isEmpty(orderCost.getText().toString()))
			bean.setTotalFee("");
		else
			bean.setTotalFee(orderCost.getText().toString());
		Intent intent = new Intent(context, PayOperationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ScanRecord", bean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 校验通过后打印订单
	 */
	private void orderOperation() {
		//保存单据也要检查资费项的合法性
		if (!ifEmptyData())
			return;
		// getOrderData runs after validation and before printOrder, because printOrder prints
		// orderQueryItem as it stands at that moment.
		getOrderData();
		printOrder();
	}

	@Override
	public boolean ifEmptyData() {
		// Checks stop at the first failure and show a toast. The order is: bill code for the
		// current mode, order type, customer when monthly, insured amount above 0 when insured,
		// freight above 0, six sender fields, six receiver fields, then goods count 1 to 20 and
		// the sub-label range.
		if (orderQuery) {
			if (isEmpty(billcode.getText().toString())) {
				Toast.makeText(context, R.string.scanOrInputBillcode,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			if (isEmpty(printCode.getText().toString())) {
				Toast.makeText(context, R.string.scanOrInputBillcode,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (isEmpty(omsOrderType.getText().toString())) {
			MyToast.showToast(context, R.string.select_order_type,
					Toast.LENGTH_SHORT);
			return false;
		}

		// 检查月结需填写客户
		if (payType[2].equals(payForType.getText().toString())) {
			if (isEmpty(customer.getText().toString())) {
				Toast.makeText(this, R.string.scanOrInputClient,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (ifTrue[0].equals(ifSave.getText().toString()))// 判断是否保价
		{
			// 保价金额
			if (isEmpty(saveMoney.getText().toString())) {
				Toast.makeText(
						this,
						getString(R.string.valuation_money)
								+ getString(R.string.no_empty),
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				// Only a positive amount passes; 0 or a negative value gets the same "must not be
				// empty" message.
				double valuation_money = Double.valueOf(saveMoney.getText()
						.toString());
				if (valuation_money <= 0) {
					Toast.makeText(
							this,
							getString(R.string.valuation_money)
									+ getString(R.string.no_empty),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		// 资费项
		if (isEmpty(payFreight.getText().toString())) {
			Toast.makeText(this,
					getString(R.string.pay_total) + getString(R.string.no_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			double payFree = Double.valueOf(payFreight.getText().toString());
			if (payFree <= 0) {
				Toast.makeText(
						this,
						getString(R.string.pay_total)
								+ getString(R.string.no_empty),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (isEmpty(oms_sender.getText().toString(),
				oms_send_tel.getText().toString(), oms_send_city.getText()
						.toString(), oms_send_addr.getText().toString(),
				oms_send_province.getText().toString(), oms_send_area.getText()
						.toString())) {
			Toast.makeText(this, "寄件信息" + getString(R.string.no_empty1),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (isEmpty(oms_recer.getText().toString(), oms_rec_tel.getText()
				.toString(), oms_rec_city.getText().toString(), oms_rec_addr
				.getText().toString(),
				oms_rec_province.getText().toString(), oms_rec_area.getText()
						.toString())) {
			Toast.makeText(this, "收件人信息" + getString(R.string.no_empty1),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (isEmpty(oms_goods_num.getText().toString())) {
			Toast.makeText(this, "物品数量" + getString(R.string.no_empty1),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Example with printTypeButton3: count 4, start 2, end 4 passes; start 3 with end 2
			// fails the order check; end 5 exceeds the count; start 1 is refused because 1 is the
			// parent label.
			int addNum = Integer.valueOf(oms_goods_num.getText().toString());
			if (addNum > 0 && addNum <= 20) {
				if (printTypeGroup.getCheckedRadioButtonId() == R.id.printTypeButton3) {

					if (isEmpty(startCode.getText().toString(), endCode
							.getText().toString())) {
						Toast.makeText(context, "开始和结束子单不能为空",
								Toast.LENGTH_SHORT).show();
						return false;
					}

					int startNum = Integer.valueOf(startCode.getText()
							.toString());
					int endNum = Integer.valueOf(endCode.getText().toString());
					if (endNum < startNum) {
						Toast.makeText(context, "结束子单不能小于开始子单",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					if (endNum > addNum) {
						Toast.makeText(context, "结束子单不能大于物品数量",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					if (startNum <= 1) {
						Toast.makeText(context, "1是母单号,开始子单必须大于1",
								Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			} else {
				Toast.makeText(this, "物品数量不能为0，且不能超过20",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * 列出支付方式
	 */
	private void selectPayType() {
		if (this.chooseDialog != null && this.chooseDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.paymentchoose);
		// The list always preselects index 0, whatever the field currently shows.
		builder.setSingleChoiceItems(payType, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						payForType.setText(payType[which]);
						dialog.dismiss();
						if (!payType[2].equals(payForType.getText().toString())) {
							// 非月结时清空客户
							customer.setText("");
						}
					}
				});
		chooseDialog = builder.show();
	}

	/**
	 * 判断是否保价
	 */
	private void selectIfTrue(String title, final TextView textView) {
		if (this.chooseDialog != null && this.chooseDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(ifTrue, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(ifTrue[which]);
						// "Yes" makes saveMoney editable and focuses it. "No" clears it, which
						// recomputes orderCost through the watcher, and then makes it unfocusable.
						if (ifTrue[0].equals(textView.getText().toString())) {
							saveMoney.setFocusable(true);
							saveMoney.setFocusableInTouchMode(true);
							saveMoney.requestFocus();
						} else {
							saveMoney.setText("");
							saveMoney.setFocusable(false);
						}
						dialog.dismiss();
					}
				});
		chooseDialog = builder.show();
	}

	/**
	 * 选择客户,进行月结
	 */
	private static final int custom_requestId = 111;

	/**
	 * Opens SortListSearchAcitivty as a customer picker under request 111; onActivityResult writes
	 * its "result" extra into customer and returns early.
	 */
	private void selectCustomer() {
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", custom_requestId);
		intent.putExtra("textTitle", getResources().getString(R.string.client));
		startActivityForResult(intent, custom_requestId);
	}

	/**
	 * 列出单据类型
	 */
	private void selectOrderType() {
		// Names come from the local express-type table, and nothing opens when the table is empty.
		// The chosen name is written to omsOrderType and later sent as the service type.
		List<ExpressType> expressType = expressTypeDao.getExpressType();
		if (expressType == null || expressType.size() == 0)
			return;
		final String[] strType = new String[expressType.size()];
		for (int i = 0; i < expressType.size(); i++) {
			if (expressType.get(i).getExpressTypeName() != null) {
				strType[i] = expressType.get(i).getExpressTypeName();
			} else {
				strType[i] = context.getResources().getString(R.string.unKnown);
			}

		}
		if (this.chooseDialog != null && this.chooseDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.omsOrderType);
		builder.setSingleChoiceItems(strType, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						omsOrderType.setText(strType[which]);
						dialog.dismiss();
					}
				});
		chooseDialog = builder.show();
	}

	/*
	 * 查询待打印的OMS订单
	 */
	private void searchNet(int type) {
		// Each request kind validates its inputs, then generates a bill code, calls the presenter
		// when logged in offline, or starts a MyThread. Lookups show a progress dialog whose
		// cancel sets asyncFlag so the late reply is dropped. Every path that does not return
		// early ends in checkOrder.
		if (type == Search_BillCode) {
			billcode.setText(buildBillOrder());
			// 保证单号的唯一性
			if (radioButton3.isChecked()) {
				oms_orderCode.setText("wrwjd" + billcode.getText().toString());
			}
		} else if (type == Search_OrderInfo) {
			// 检查运单号
			if (isEmpty(billcode.getText().toString())) {
				Toast.makeText(this, R.string.scanOrInputBillcode,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 检查订单号
			if (isEmpty(oms_orderCode.getText().toString())) {
				Toast.makeText(this, R.string.InputOrdercode, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			progressDialog = getProgressDialog(null,
					getString(R.string.querying), new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							asyncFlag = false;

						}
					});
			progressDialog.show();
			// The lookup uses only the order code as its key; the bill code is checked only for
			// being present.
			OrderQueryReq req = new OrderQueryReq();
			req.setTxlogisticid(oms_orderCode.getText().toString());
			new MyThread().startUpdate(Search_OrderInfo, req);
		} else if (type == Submit_OrderInfo) // 保存明细批量导单
		{
			if (!ifEmptyData())
				return;
			// Submitting revalidates the form and sends getOrderData's item with no progress
			// dialog; its reply, case 13, only shows the server message.
			new MyThread().startUpdate(Submit_OrderInfo, getOrderData());
		} else if (type == Search_Freight) {
			if (isEmpty(omsOrderType.getText().toString())) {
				MyToast.showToast(context, R.string.select_order_type,
						Toast.LENGTH_SHORT);
				return;
			}

			if (isEmpty(oms_send_province.getText().toString(), oms_send_city
					.getText().toString(), oms_rec_province.getText()
					.toString(), oms_rec_city.getText().toString())) {
				Toast.makeText(
						this,
						"寄件和收件的省份城市" + getString(R.string.no_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (isEmpty(omsOrderType.getText().toString())) {
				Toast.makeText(this,
						"产品类型" + getString(R.string.no_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (isEmpty(orderWeight.getText().toString())) {
				Toast.makeText(this,
						"重量" + getString(R.string.no_empty),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				double weight = Double
						.valueOf(orderWeight.getText().toString());
				if (weight <= 0) {
					Toast.makeText(this, "重量" + getString(R.string.no_empty),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// getOrderData refreshes orderQueryItem first, because the provinces and cities below
			// are read from its sender and receiver, not from the views.
			getOrderData();
			Freight bean = new Freight();
			bean.setToProv(orderQueryItem.getReceiver().getProv());
			bean.setToCity(orderQueryItem.getReceiver().getCity());
			bean.setFromProv(orderQueryItem.getSender().getProv());
			bean.setFromCity(orderQueryItem.getSender().getCity());
			bean.setWeight(orderWeight.getText().toString());
			bean.setProductType(omsOrderType.getText().toString());
			// Offline sessions price the parcel through the presenter's queryOffFee. Online
			// sessions send a MyThread request whose reply, case 14, goes to freightHandler.
			if (application.getOfflineLogin()) {
				offLinePresenter.queryOffFee(bean);
			} else {
				progressDialog = getProgressDialog(null,
						getString(R.string.querying), new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								asyncFlag = false;

							}
						});
				progressDialog.show();
				new MyThread().startUpdate(Search_Freight, bean);
			}

		} else if (type == Search_PrintHistory) {
			if (isEmpty(printCode.getText().toString())) {
				MyToast.showToast(context,
						"请输入需要补打的运单编号", Toast.LENGTH_SHORT);
				return;
			}
			// Reprint lookup goes through the presenter offline, or through a MyThread request
			// online whose reply, case 15, fills the form.
			if (application.getOfflineLogin()) {
				offLinePresenter.queryOffOrder(user, printCode.getText()
						.toString());
			} else {
				progressDialog = getProgressDialog(null,
						getString(R.string.querying), new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								asyncFlag = false;

							}
						});
				progressDialog.show();
				OrderQueryItem queryItem = new OrderQueryItem();
				queryItem.setMailno(printCode.getText().toString());
				new MyThread().startUpdate(Search_PrintHistory, queryItem);
			}
		} else if (type == Update_PrintHistory) {
			if (isEmpty(printCode.getText().toString())) {
				Toast.makeText(this, R.string.scanOrInputBillcode,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Sends the form as the updated reprinted order with no progress dialog; case 16
			// clears the codes and photos when it succeeds.
			new MyThread().startUpdate(Update_PrintHistory, getOrderData());
		}
		
		// Reached after every request kind that passed its checks, so a lookup or a fresh bill
		// code also triggers a remote bill-code check; that check leads to printing only when
		// clickViewID was set by Print.
		checkOrder();
	}

	private void saveAndSendScan() {
		// Stores the printed parcel locally for later upload, as one ScanRecord per piece that
		// shares the order code as remark, the photos, the goods description and the sender id.
		// Nothing is stored when the bill code breaks the configured rule or the user already has
		// an unuploaded record of this code with scan type "1".
		String scanCode = billcode.getText().toString();
		if (isEmpty(scanCode)) {
			Toast.makeText(this, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String omsOrderNumber = oms_orderCode.getText().toString();
		if (isEmpty(omsOrderNumber)) {
			Toast.makeText(this, R.string.InputOrdercode, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		//判断扫描单号是否符合配置规则
		if (!viewFilter.isRule(billcode.getContentDescription(),scanCode)) {
			showToast(context,getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
			return;
		}
		//查询运单
		boolean billCodeExist = scanRecordDao.findNotUpload(scanCode, "1",
				user.getUserCode());
		if (billCodeExist) {
			showToast(context,R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			List<ScanRecord> scanRecords = new ArrayList<ScanRecord>();
			// Example: a goods count of 3 gives indices 0, 2 and 3, which means three records for
			// the parent code and pieces 2 and 3.
			int addNum = Integer.valueOf(oms_goods_num.getText().toString());
			ScanRecord scanRecord = null;
			for (int i = 0; i < addNum; i++) {
				scanRecord = new ScanRecord();
				// under the piece's label index: the parent is 0 and piece k from 2 on is k (PrintStyle2 skips 1)
				scanRecord.setBillcode(printStyle2.getZDCodeNum(scanCode, i == 0 ? 0 : i + 1));
				scanRecord.setUserCode(user.getUserCode());
				scanRecord.setSiteCode(user.getSiteCode());
				scanRecord.setRemark(omsOrderNumber);
				scanRecord.setUploadFlags("0");
				scanRecord.setScanType("1");
				scanRecord.setImagePath1(imagePath);
				scanRecord.setImagePath2(imagePath1);
				scanRecord.setImagePath3(imagePath2);
				scanRecord.setIn_goods(in_goods_name.getText().toString());
				scanRecord.setSenderID(sender_id.getText().toString());
				scanRecords.add(scanRecord);
			}
			scanRecordDao.insertList(scanRecords);
			// The count shown afterwards is the user's whole pending total, not only the records
			// just added.
			int num = scanRecordDao.getSelectCount(user.getUserCode(), "0",
					"1");
			setUploadCount(num);
			StringBuffer sb = new StringBuffer(
					getString(R.string.success_insert));
			sb.append(num).append(getString(R.string.article));
			MyToast.showToast(context, sb.toString(), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void showOrderCount(){
		// Same pending-record count as onResume, refreshed at the presenter's request.
		setUploadCount(scanRecordDao.getSelectCount(user.getUserCode(), "0",
				"1"));
	}

	private void emptyText() {
		// Clears the bill and order codes and any attached photos; a thumbnail is redrawn, with an
		// empty path, only if its path was set. Fees and addresses stay as they are.
		billcode.setText("");
		oms_orderCode.setText("");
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
	 * 处理各选择页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code. select_city, set by selectCity or selectCount,
		// decides whether a city or county goes to the sender side or the receiver side.
		super.onActivityResult(requestCode, resultCode, data);
		// The enable-Bluetooth result has its own if, separate from the else-if chain below.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				selectBluetooth();
			} else {
				// User did not enable Bluetooth or an error occurred
				Toast.makeText(this, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();
			}
		}
		if (requestCode == 119) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("cityName");
				String fatherName = bundle.getString("provinceName");
				if (select_city == SEND_CITY) {
					oms_send_city.setText(result.trim());
					oms_send_province.setText(fatherName.trim());
				} else if (select_city == RECEIVER_CITY) {
					oms_rec_province.setText(fatherName.trim());
					oms_rec_city.setText(result.trim());
				}
			}
		} else if (requestCode == 128) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("countyName");
				if (select_city == SEND_CITY) {
					oms_send_area.setText(result.trim());
				} else if (select_city == RECEIVER_CITY) {
					oms_rec_area.setText(result.trim());
				}
			}
		} else if (requestCode == 105) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				imagePath = bundle.getString("imagePath").trim();
				setSmallPicture(imagePath, image_view);
				imagePath1 = bundle.getString("imagePath1").trim();
				setSmallPicture(imagePath1, image_view1);
				imagePath2 = bundle.getString("imagePath2").trim();
				setSmallPicture(imagePath2, image_view2);
			}
		} else if (requestCode == PrintOMS) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle resultBundle = data.getExtras();
				String billCode = resultBundle.getString("DetailsBillCode")
						.trim();
				if (!isEmpty(billCode)) {
					printCode.setText(billCode);
					printCode.setSelection(printCode.length());
					// Checking radioButton2 runs changeListener and switches to reprint mode, with
					// the returned code already in printCode.
					radioButton2.setChecked(true);
				}
			}
		} else if (requestCode == select_sender) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name").trim();
				String mobile = bundle.getString("mobile").trim();
				String prov = bundle.getString("prov").trim();
				String city = bundle.getString("city").trim();
				String area = bundle.getString("area").trim();
				String address = bundle.getString("address").trim();
				oms_sender.setText(name);
				oms_send_tel.setText(mobile);
				oms_send_province.setText(prov);
				oms_send_city.setText(city);
				oms_send_area.setText(area);
				oms_send_addr.setText(address);
			}
		} else if (requestCode == select_recer) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name").trim();
				String mobile = bundle.getString("mobile").trim();
				String prov = bundle.getString("prov").trim();
				String city = bundle.getString("city").trim();
				String area = bundle.getString("area").trim();
				String address = bundle.getString("address").trim();
				oms_recer.setText(name);
				oms_rec_tel.setText(mobile);
				oms_rec_province.setText(prov);
				oms_rec_city.setText(city);
				oms_rec_area.setText(area);
				oms_rec_addr.setText(address);
			}
		} else if (requestCode == 123) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String message = bundle.getString("CategoryName");
				// append, not setText: each category picked is added to the existing goods
				// description.
				in_goods_name.append(message);
			}
		} else if (requestCode == custom_requestId) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				customer.setText(result.trim());
				// Customer results return here and skip the super call at the end.
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages 12 to 16 are MyThread replies whose what equals the request constant, while 1,
		// 3 and 4 carry printer connection events. Each reply that had a progress dialog dismisses
		// it before handling.
		switch (msg.what) {
		case 12:
			progressDialog.dismiss();
			orderInfoHandler((ResultDesc) msg.obj);
			break;
		// Order submission reply: the server's description is shown whether or not the call
		// succeeded.
		case 13:
			ResultDesc orderResult = (ResultDesc) msg.obj;
			orderResult.isSuccess();
			Toast.makeText(context, orderResult.getDesc(), Toast.LENGTH_LONG).show();
			break;
		case 14:// 查询资费
			progressDialog.dismiss();
			freightHandler((ResultDesc) msg.obj);
			break;
		case 15:// 补打运单
			progressDialog.dismiss();
			orderInfoHandler((ResultDesc) msg.obj);
			break;
		// A successful reprint update clears the bill, order and print codes and the photos; the
		// server message is shown in both cases.
		case 16:
			ResultDesc result = (ResultDesc) msg.obj;
			if (result.isSuccess()) {
				emptyText();
				printCode.setText("");
			}
			Toast.makeText(context, result.getDesc(), Toast.LENGTH_LONG).show();
			break;
		case 1:
			connectionHandler(msg);
			break;
		// Stores the device name carried in the message data; the connected state of message 1
		// then appends it to the title.
		case 4:
			connectedDeviceName = msg.getData().getString("device_name");
			Toast.makeText(context,
					getString(R.string.title_connected_to) + connectedDeviceName,
					Toast.LENGTH_SHORT).show();
			break;
		// Reply of the print_name3 port-open thread, where obj "OK" means PortOpen returned 0. The
		// name is kept only on success and set to null on failure, and printOrder treats an empty
		// name as not connected.
		case 3:// HPRT
			if (selectPrintType.equals(getString(R.string.print_name3))
					&& msg.getData().containsKey("hprt_device_name")) {
				connectedDeviceName = "OK".equals((String) msg.obj)
						? msg.getData().getString("hprt_device_name") : null;
			}
			if (selectPrintType.equals(getString(R.string.print_name3)) && "OK".equals((String)msg.obj)) {
				if (!isEmpty(connectedDeviceName)) {
					title_right_text.setText(R.string.title_connected_to);
					title_right_text.append(connectedDeviceName);
					title_right_text.setTextColor(Color.parseColor("#000000"));
				}
			}
			break;
		}
	}

	/**
	 * 询价
	 */
	private void freightHandler(ResultDesc resultDesc) {
		// On success the server data is a price string. It becomes payFreight and is added to the
		// insured amount and packing fee, e.g. "12" with 5 insured and no packing gives payFreight
		// "12.0" and orderCost "17.0". The payFreight write already runs AutoCalc, and the
		// explicit write repeats the same sum.
		if (resultDesc.isSuccess()) {
			double freight = Double.valueOf((String) resultDesc.getData());
			payFreight.setText(""+freight);
			double insurance = 0;
			if(!isEmpty(saveMoney.getText().toString()))
				insurance = Double.valueOf(saveMoney.getText().toString());
			
			double packingFeeEdt=0;
			if(!isEmpty(packingFee.getText().toString()))
				packingFeeEdt = Double.valueOf(packingFee.getText().toString());
			double sum=freight + insurance+packingFeeEdt;
			orderCost.setText(sum+"");
		} else {
			Toast.makeText(context, resultDesc.getDesc(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public void displayOffFee(double fee){
		// Offline counterpart of freightHandler: the fee arrives as a number, and orderCost gets
		// the same sum of fee, insured amount and packing fee.
		double insurance = 0;
		if(!isEmpty(saveMoney.getText().toString()))
			insurance = Double.valueOf(saveMoney.getText().toString());
		
		double packingFeeEdt=0;
		if(!isEmpty(packingFee.getText().toString()))
			packingFeeEdt = Double.valueOf(packingFee.getText().toString());
		
		payFreight.setText(""+fee);
		orderCost.setText((fee+insurance+packingFeeEdt)+"");
	}

	/** Called when the activity is about to be destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes only the connection of the current selectPrintType; any error while closing is
		// printed and ignored.
		try {
			if (selectPrintType.equals(getString(R.string.print_name1))) {
				if (operateInterface != null)
					operateInterface.closeDeivce();
			} else if (selectPrintType.equals(getString(R.string.print_name2))) {
				BluetoothConnect bluetoothConnect = (BluetoothConnect) sNBCInterface
						.getConnect();
				if (bluetoothConnect != null) {
					try {
						bluetoothConnect.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (selectPrintType.equals(getString(R.string.print_name3))) {
				if (this.HPRTPrinter != null) {
					HPRTPrinterHelper.PortClose();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启蓝牙
	 */
	private boolean turnOnBluetooth() {
		// Returns true only when Bluetooth is already on. When it is off, the system prompt starts
		// and false is returned, and the device picker then opens from onActivityResult on
		// REQUEST_ENABLE_BT.
		if (myBluetoothAdapter == null) {
			Toast.makeText(this, R.string.bluetoothNotAvailable,
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (!myBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 选择蓝牙
	 */
	private void selectBluetooth() {
		// Lists bonded devices only. With none, a toast appears and the options menu opens, whose
		// pair item leads to the system Bluetooth settings.
		final Set<BluetoothDevice> pairedDevices = myBluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() == 0) {
			Toast.makeText(this, R.string.noPairedDevices, Toast.LENGTH_LONG)
					.show();
			this.openOptionsMenu();
			return;
		}
		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View bluetoothDeviceListView = inflater.inflate(
				R.layout.bluetooth_device_list, null);
		ListView deviceList = (ListView) bluetoothDeviceListView
				.findViewById(R.id.bluetoothDeviceList);
		List<BluetoothDevice> devicesList = new ArrayList<BluetoothDevice>();
		// 将Set集合中的数据复制到List集合中去
		devicesList.addAll(pairedDevices);
		BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(this,
				devicesList, R.layout.bluetooth_device_item);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BluetoothDevice device = (BluetoothDevice) parent
						.getItemAtPosition(position);
				// The connection depends on selectPrintType: print_name1 connects through
				// operateInterface; print_name2 drops any old connection and builds a new one;
				// print_name3 opens the port on a separate thread that reports back as message 3.
				if (selectPrintType.equals(getString(R.string.print_name1))) {
					connectionBluetooth(device.getAddress());
				} else if (selectPrintType.equals(getString(R.string.print_name2))) {
					BluetoothConnect bluetoothConnect = (BluetoothConnect) sNBCInterface
							.getConnect();
					if (bluetoothConnect != null) {
						try {
							bluetoothConnect.disconnect();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					connectedDeviceName = device.getName();
					connectSNBCPrint(device.getAddress());
				} else if (selectPrintType.equals(getString(R.string.print_name3))) {
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								int r = HPRTPrinterHelper.PortOpen("Bluetooth," +device.getAddress());
								Message msg = new Message();
								msg.what = 3;
								msg.obj = (r==0? "OK":"NO");
								// The device name travels with the message and is stored on the
								// main thread by case 3 in handlerMessage.
								msg.getData().putString("hprt_device_name", device.getName());
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				alertDialog.dismiss();
			}
		});
		alertDialog.setContentView(bluetoothDeviceListView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindowManager().getDefaultDisplay();
		// Dialog width is 95% of the display width, e.g. 720 px gives 684.
		lp.width = (int) (d.getWidth() * 0.95);
		dialogWindow.setGravity(Gravity.CENTER);// 居中
		alertDialog.show();
	}

	/**
	 * 连接蓝牙
	 */
	private void connectionBluetooth(String address) {
		// connectionDevice is recorded so that connectionHandler can save its address when the
		// state reaches 3.
		BluetoothDevice device = myBluetoothAdapter.getRemoteDevice(address);
		operateInterface.openDeivce(device);
		connectionDevice = device;
	}

	/**
	 * 根据连接状态刷新标题栏
	 */
	private void connectionHandler(Message msg) {
		// arg1 is the connection state: 3 is connected (the title turns black and the address is
		// saved as printAddress for onStart), 2 is connecting, 1 and 0 are not connected (the
		// title turns red).
		switch (msg.arg1) {
		case 3:// 已连接
			title_right_text.setText(R.string.title_connected_to);
			title_right_text.append(connectedDeviceName);
			title_right_text.setTextColor(Color.parseColor("#000000"));
			// 保存默认的蓝牙设置
			SharedPreferences.Editor editer = preferences.edit();
			// Relies on connectionDevice, which connectionBluetooth set when it opened the
			// connection.
			editer.putString("printAddress", connectionDevice.getAddress());
			editer.commit();
			break;
		case 2:// 连接中
			title_right_text.setText(R.string.title_connecting);
			break;
		case 1:
		case 0:// 未连接
			title_right_text.setText(R.string.title_not_connected);
			title_right_text.setTextColor(Color.parseColor("#FF0000"));
			break;
		}
	}

	/**
	 * 创建选项菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Two menu items: one connects a printer through connection(), the other opens the system
		// Bluetooth settings for pairing.
		menu.add(0, MENU_CONNECTION, 1, R.string.connectedPrint).setIcon(
				R.drawable.menu_connection);
		menu.add(0, BLUETOOTH_PAIR, 1, R.string.pairPrint).setIcon(
				R.drawable.menu_pair);
		return true;
	}

	/**
	 * 监听菜单事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case BLUETOOTH_PAIR:
			try {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case MENU_CONNECTION:
			connection();
			break;
		}
		return true;
	}

	/**
	 * 连接蓝牙
	 */
	private void connection() {
		// 开启蓝牙，如果开启成功就选择需要连接的设备
		if (turnOnBluetooth()) {
			// The picker opens only when the print_name1 interface reports no connection,
			// whichever printer type is selected.
			if (!operateInterface.isDeviceConnected())
				selectBluetooth();
		}
	}

	/**
	 * 提示是否打印订单
	 */
	public void printOrder() {
		// Asks for confirmation, prints with the selected printer type, then saves the order; the
		// label printed is the current orderQueryItem.
		if(orderQuery){
			billCodeStr=billcode.getText().toString();
		}else{
			billCodeStr = printCode.getText().toString();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.if_print);
		builder.setMessage(getString(R.string.print_msg2) + "\t\t" + billCodeStr);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the print-count radio to 1, 2 or 3, and an unmatched id stays as
						// the raw id; query and new-order modes always use type 1. Example:
						// printTypeButton3 in reprint mode gives 3, which prints the startNum to
						// endNum range.
						int printNumType = printTypeGroup
								.getCheckedRadioButtonId();
						int printType = printNumType;
						if (R.id.printTypeButton1 == printNumType) {
							printType = 1;
						} else if (R.id.printTypeButton2 == printNumType) {
							printType = 2;
						} else if (R.id.printTypeButton3 == printNumType) {
							printType = 3;
						}

						if (opertationType.getCheckedRadioButtonId() == R.id.radioButton1
								|| opertationType.getCheckedRadioButtonId() == R.id.radioButton3) {
							printType = 1;
						}						
						
						// startCode and endCode are parsed for every print type, so both must
						// contain integers before any print.
						int startNum = Integer.valueOf(startCode.getText()
								.toString());
						int endNum = Integer.valueOf(endCode.getText()
								.toString());
						// 手机平板打印机
						if (selectPrintType.equals(getString(R.string.print_name1))) {
							// An unconnected print_name1 printer starts the connect flow and
							// returns without printing or saving; the other two branches return
							// the same way.
							if (!operateInterface.isDeviceConnected()) {
								connection();
								MyToast.showToast(context,
										"请连接打印机", Toast.LENGTH_SHORT);
								return;
							}
							// Taker is set to the current user just before each print, in every
							// printer branch.
							orderQueryItem.setTaker(user.getUserCode());
							printStyle2.startOrderPrint(orderQueryItem,
									printType, startNum, endNum);
						} else if (selectPrintType.equals(getString(R.string.print_name2))) {// 新北洋
							BluetoothConnect bluetoothConnect = (BluetoothConnect) sNBCInterface
									.getConnect();
							if (bluetoothConnect == null) {
								MyToast.showToast(context,
										"请连接打印机", Toast.LENGTH_SHORT);
								return;
							}
							printStyle2.setPrintOperation(sNBCInterface);
							orderQueryItem.setTaker(user.getUserCode());
							printStyle2.startOrderPrint(orderQueryItem,
									printType, startNum, endNum);
							
						}else if (selectPrintType.equals(getString(R.string.print_name3))) {// 汉莹
							if (isEmpty(connectedDeviceName)) {
								connection();
								MyToast.showToast(context,
										"请连接打印机", Toast.LENGTH_SHORT);
								return;
							}
							orderQueryItem.setTaker(user.getUserCode());
							printStyle2.setHanYing(HPRTPrinter, connectedDeviceName);
							printStyle2.startOrderPrint(orderQueryItem,
									printType, startNum, endNum);
						}
						// This only shows the follow-up dialog; the saving below runs at once,
						// before the user answers. saveAndSendScan therefore still sees the bill
						// code that emptyText clears later.
						isChangeAcitivty();

						// New or looked-up orders are saved through the presenter with "0" offline
						// or "1" online, online ones are also submitted, and local scan records
						// are written either way. Reprints update the offline copy offline; online
						// they send the update, then update or create the presenter copy depending
						// on whether an unuploaded record of scan type "20" exists.
						if (orderQuery) {
							if (application.getOfflineLogin()){
								offLinePresenter.saveOffOrder(user, "0");	
								MyToast.showToast(context, getString(R.string.offline_order_save), Toast.LENGTH_SHORT);
							}
							else {
								offLinePresenter.saveOffOrder(user, "1");
								MyToast.showToast(context, getString(R.string.offline_order_save), Toast.LENGTH_SHORT);
								searchNet(Submit_OrderInfo);
							}								
							saveAndSendScan();
						} else {
							if (application.getOfflineLogin()){
								offLinePresenter.updateOffOrder(user, "0");
								MyToast.showToast(context, getString(R.string.offline_order_update), Toast.LENGTH_SHORT);
								}
							else {
								searchNet(Update_PrintHistory);
								if (scanRecordDao.findNotUploadAll(printCode
										.getText().toString(), "20",
										user.getUserCode())){		
									offLinePresenter.updateOffOrder(user, "1");
								}
								else{
									offLinePresenter.saveOffOrder(user, "1");
								}
								
							}
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		AlertDialog dialog = builder.show();
		// Touching outside does not dismiss the confirmation; only the two buttons close it.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/*
	 * 检查运单号
	 */
	public void checkOrder(){
			billcode.getText().toString();
		// Sends the current mode's bill code for remote validation with type "1" and records it in
		// cacheBillCode; an empty code sends nothing. CheckOrderVilidateTask.onPostExecute handles
		// the outcome.
		String GetBillCodeStr = "";
		if(orderQuery){
			GetBillCodeStr=billcode.getText().toString();
		}else{
			GetBillCodeStr = printCode.getText().toString();
		}
		if(!TextUtils.isEmpty(GetBillCodeStr)){
			if(!cacheBillCode.equals(GetBillCodeStr)){
				cacheBillCode=GetBillCodeStr;
			}
			CheckOrderBean checkOrderBean = new CheckOrderBean();
			checkOrderBean.setBillno(GetBillCodeStr);
			checkOrderBean.setType("1");
			new CheckOrderVilidateTask().execute(checkOrderBean);
		}	
	}
	
	/**
	 * 提示是否继续操作
	 */
	public void isChangeAcitivty() {
		// Both choices clear the codes and photos; the positive one first opens payment with the
		// current bill code and total.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.continueOperat);
		builder.setMessage(getString(R.string.exit_msg3));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.pay_operation,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						enterPay();
						emptyText();

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						emptyText();
					}
				});
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public OrderQueryItem getOrderData() {
		// Reuses orderQueryItem, so fields the form does not hold, such as pickup sites and in
		// reprint mode the id, are kept. Query and new-order modes blank the id, and the three
		// time fields are always blanked.
		if (orderQueryItem == null) {
			orderQueryItem = new OrderQueryItem();
		}
		if (orderQuery) {
			orderQueryItem.setId("");
		}
		orderQueryItem.setCreateordertime("");
		orderQueryItem.setSendstarttime("");
		orderQueryItem.setSendendtime("");
		orderQueryItem.setCustomername(customer.getText().toString());
		orderQueryItem.setTaker(user.getUserCode());
		orderQueryItem.setStationcode(user.getSiteCode());
		orderQueryItem.setGoodsType(check_goods_type.getText().toString());
		if (orderQuery)
			orderQueryItem.setMailno(billcode.getText().toString());
		else {
			orderQueryItem.setMailno(printCode.getText().toString());
			
		}
		orderQueryItem.setTxlogisticid(oms_orderCode.getText().toString());
		orderQueryItem.setServicetype(omsOrderType.getText().toString());
		orderQueryItem.setIfSave(ifSave.getText().toString());
		orderQueryItem.setWeight(orderWeight.getText().toString());
		orderQueryItem.setCustomername(customer.getText().toString());
		orderQueryItem.setPayForType(payForType.getText().toString());
		orderQueryItem.setPayFreight(payFreight.getText().toString());
		orderQueryItem.setInsuranceprice(saveMoney.getText().toString());
		orderQueryItem.setTotalservicefee(orderCost.getText().toString());
		orderQueryItem.setPackageserviceprice(packingFee.getText().toString());
		MSDSender sender = new MSDSender();
		sender.setName(oms_sender.getText().toString());
		sender.setPhone(oms_send_tel.getText().toString());
		sender.setProv(oms_send_province.getText().toString());
		sender.setCity(oms_send_city.getText().toString());
		sender.setArea(oms_send_area.getText().toString());
		sender.setAddress(oms_send_addr.getText().toString());
		orderQueryItem.setSender(sender);
		MSDReceiver reveiver = new MSDReceiver();
		reveiver.setName(oms_recer.getText().toString());
		reveiver.setPhone(oms_rec_tel.getText().toString());
		reveiver.setProv(oms_rec_province.getText().toString());
		reveiver.setCity(oms_rec_city.getText().toString());
		reveiver.setArea(oms_rec_area.getText().toString());
		reveiver.setAddress(oms_rec_addr.getText().toString());
		orderQueryItem.setReceiver(reveiver);
		List<MSDItem> items = new ArrayList<MSDItem>();
		MSDItem item = new MSDItem();
		item.setItemname(oms_goods_name.getText().toString());
		item.setNumber(oms_goods_num.getText().toString());
		// An empty or "0" goods count is sent as 1 and also written back to the form.
		if(isEmpty(oms_goods_num.getText().toString()) || "0".equals(oms_goods_num.getText().toString())){
			item.setNumber("1");
			oms_goods_num.setText("1");
		}
		items.add(item);
		orderQueryItem.setItems(items);
		orderQueryItem.setRemark(oms_goods_remark.getText().toString());
		orderQueryItem.setIn_goods(in_goods_name.getText().toString());
		orderQueryItem.setSenderID(sender_id.getText().toString());
		//orderFlag为0新增   1修改
		if(radioButton1.isChecked()){
			orderQueryItem.setOrderFlag("1");
		}else if(radioButton3.isChecked()){
			orderQueryItem.setOrderFlag("0");
		}else if(radioButton2.isChecked()){
			// Reprint keeps the flag from the last lookup; after a failed lookup the flag is
			// empty.
			orderQueryItem.setOrderFlag(queryFlag);
		}
		
		return orderQueryItem;
	}

	/**
	 * Order flag from the last successful lookup, used as orderFlag in reprint mode.
	 */
	private String queryFlag;
	private void orderInfoHandler(ResultDesc resultDesc) {
		// Serves both the order lookup (12) and the reprint lookup (15). On failure the form is
		// locked and queryFlag cleared, while orderQueryItem keeps its earlier value.
		progressDialog.dismiss();
		if (resultDesc.isSuccess()) {
			orderQueryItem = (OrderQueryItem) resultDesc.getData();
			// cleared before showOmsOrder, which locks an audited or finished order again
			stop_input_Layout.setVisibility(View.GONE);
			showOmsOrder(orderQueryItem);
			queryFlag = orderQueryItem.getOrderFlag();
		} else {
			queryFlag = "";
			stop_input_Layout.setVisibility(View.VISIBLE);
			Toast.makeText(context, resultDesc.getDesc(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void showOmsOrder(OrderQueryItem item) {
		// 填充数据
		MSDSender sender = item.getSender();
		MSDReceiver reveiver = item.getReceiver();
		if (sender != null) {
			oms_sender.setText(sender.getName());
			oms_send_tel.setText(sender.getPhone());
			oms_send_city.setText(sender.getCity());
			oms_send_addr.setText(sender.getAddress());
			oms_send_province.setText(sender.getProv());
			oms_send_area.setText(sender.getArea());

		}
		if (reveiver != null) {
			oms_recer.setText(reveiver.getName());
			oms_rec_tel.setText(reveiver.getPhone());
			oms_rec_city.setText(reveiver.getCity());
			oms_rec_addr.setText(reveiver.getAddress());
			oms_rec_province.setText(reveiver.getProv());
			oms_rec_area.setText(reveiver.getArea());
		}
		List<MSDItem> items = item.getItems();
		if (items != null) {
			// Only the first item is shown; any further items are not displayed.
			MSDItem  orderItem = items.get(0);
			if (orderItem != null) {
				oms_goods_name.setText(orderItem.getItemname());
				oms_goods_num.setText(orderItem.getNumber());
			}
		}
		check_goods_type.setText(item.getGoodsType());
		oms_orderCode.setText(item.getTxlogisticid());
		payForType.setText(item.getPayForType());
		oms_goods_remark.setText(item.getRemark());

		orderWeight.setText(item.getWeight());
		customer.setText(item.getCustomername());
		ifSave.setText(item.getIfSave());
		String serviceType = item.getServicetype();
		if (!isEmpty(serviceType)) {
			// The stored service type is mapped to its display name through the local table; a
			// type the table does not know is shown as received.
			String typeName = expressTypeDao.findName(serviceType);
			if (isEmpty(typeName))
				omsOrderType.setText(item.getServicetype());
			else
				omsOrderType.setText(typeName);
		}
		//包装价格
		packingFee.setText(item.getPackageserviceprice());
		saveMoney.setText(item.getInsuranceprice());
		// Each fee write runs the watcher. payFreight is written after orderCost, so orderCost
		// ends as the sum of the three fields, not the stored total: 5 insured, 12 freight and 2
		// packing show 19.0.
		orderCost.setText(item.getTotalservicefee());
		if(isEmpty(item.getPayFreight()))
			payFreight.setText("0");
		else 
			payFreight.setText(item.getPayFreight());
		// Flag 1 marks an audited order. The form is locked and the method returns before the
		// goods text and sender id are filled, so those fields keep their earlier values.
		if (1 == item.getFlag()) {
			stop_input_Layout.setVisibility(View.VISIBLE);
			ifExamine.setText(getString(R.string.examine1));
			Toast.makeText(context, "已审核的订单不允许修改", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			ifExamine.setText(getString(R.string.examine0));
			//微信支付、有seqno或已月结的订单不允许修改
			if(null != item && ("微信支付".equals(item.getPaytype())||!isEmpty(item.getSeqno())||"1".equals(item.getMonthlyAudit())) ){
				stop_input_Layout.setVisibility(View.VISIBLE);
				Toast.makeText(context, "订单不允许修改", Toast.LENGTH_LONG)
						.show();
			}
		}
		
		in_goods_name.setText(item.getIn_goods());
		sender_id.setText(item.getSenderID());
	}

	/**
	 * 初始化并连接新北洋打印机
	 */
	private void connectSNBCPrint(String address) {
		// Connects on the calling thread, which is the UI thread when called from the device
		// picker. It builds a BarPrinter for the BPLC instruction set and stores printer and
		// connection in sNBCInterface, where printOrder looks for them. On any exception the title
		// and dialog are not updated and the error is only printed.
		try {
			BluetoothConnect connect = new BluetoothConnect(
					BluetoothAdapter.getDefaultAdapter(), address);
			connect.DecodeType(sNBCInterface.getDecodeType());
			connect.connect();
			BarPrinter.BarPrinterBuilder printerBuilder = new BarPrinter.BarPrinterBuilder();
			printerBuilder.buildDeviceConnenct(connect);// 蓝牙模式 connect
			printerBuilder.buildInstruction(InstructionType.valueOf("BPLC"));// 打印机指令
			BarPrinter barPrinter = printerBuilder.getBarPrinter();
			sNBCInterface.setPrinter(barPrinter);
			sNBCInterface.setConnect(connect);

			title_right_text.setText(R.string.title_connected_to);
			if (isEmpty(connectedDeviceName)) {
				title_right_text.append(" ");
			} else {
				title_right_text.append("SNBC " + connectedDeviceName);
			}
			title_right_text.setTextColor(Color.parseColor("#000000"));
			AlertDialogUtil.showDialog("新北洋打印机连接成功!", PrintOMSOrderActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-shot worker: startUpdate stores the request kind and payload and starts the thread. A
	 * Java Thread cannot be started twice, so every request needs a new instance.
	 */
	private class MyThread extends Thread {
		int type = 0;
		Object object;

		public void startUpdate(int type, Object object) {
			this.type = type;
			this.object = object;
			super.start();
		}

		@Override
		public void run() {
			ResultDesc resultDesc = null;
			// Picks the OmsOrderDao call for the kind; a kind with no branch leaves resultDesc
			// null.
			if (this.type == Search_OrderInfo) {// 查找
				resultDesc = omsOrderDao.OmsOrderQuery((OrderQueryReq) object,
						1);
			} else if (this.type == Submit_OrderInfo) {// 导单批量
				ArrayList<OrderQueryItem> reqs = new ArrayList<OrderQueryItem>();
				reqs.add((OrderQueryItem) object);
				resultDesc = omsOrderDao.submitOmsOrder(reqs);
			} else if (this.type == Search_Freight) {
				resultDesc = omsOrderDao.queryFee((Freight) object);
			} else if (this.type == Search_PrintHistory) {
				resultDesc = omsOrderDao.queryHistoryOrder((OrderQueryItem) object);
			} else if (this.type == Update_PrintHistory) {
				resultDesc = omsOrderDao.updateHistory((OrderQueryItem) object);
			}
			// A cancelled progress dialog has set asyncFlag to false, so this reply is dropped and
			// the flag reset. The flag is shared, so a cancel drops whichever reply finishes next.
			if (!asyncFlag) {
				asyncFlag = true;
				return;
			}
			Message message = Message.obtain();
			message.obj = resultDesc;
			message.what = this.type;
			handler.sendMessage(message);
		}
	}

	/**
	 * 连接打印机
	 */
	private void connectPrint() {
		// Offers two options in a dialog that cannot be cancelled: radioDelete, relabelled as
		// connect, runs connection(); radioStatus, relabelled as pair, opens the system Bluetooth
		// settings, and a failure to open them is ignored.
		LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.operation_dialog, null);
		final RadioGroup operationGroup = (RadioGroup) v
				.findViewById(R.id.operationGroup);
		final RadioButton radioDelete = (RadioButton) v
				.findViewById(R.id.radioDelete);
		radioDelete.setText(getString(R.string.connectedPrint));
		radioDelete.setChecked(true);
		final RadioButton radioStatus = (RadioButton) v
				.findViewById(R.id.radioStatus);
		radioStatus.setText(getString(R.string.pairPrint));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getString(R.string.prompt));
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int checkedId = operationGroup.getCheckedRadioButtonId();
						if (checkedId == R.id.radioDelete) {
							connection();// 连接热敏打印机
						} else if (checkedId == R.id.radioStatus) {
							try {// 打开系统蓝牙设置进行配对
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
								startActivity(intent);
							} catch (Exception e) {
							}
							
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * select_city records which side the last city or county picker was opened for. At its initial
	 * 0, onActivityResult writes the result to neither side.
	 */
	private final int SEND_CITY = 1;
	private final int RECEIVER_CITY = 2;
	private int select_city = 0;

	/**
	 * 选择城市
	 */
	private void selectCity(int type) {
		// Request 119 returns cityName and provinceName, both trimmed into the side chosen here.
		select_city = type;// 记录当前选择的是寄件还是收件
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", 119);
		intent.putExtra("textTitle",
				getResources().getString(R.string.citySelect));
		startActivityForResult(intent, 119);
	}

	/**
	 * 选择乡镇县
	 */
	private void selectCount(String city, int type) {
		// Request 128 receives the city as hw_city and returns countyName for the side chosen
		// here.
		select_city = type;// 记录当前选择的是寄件还是收件
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", 128);
		intent.putExtra("hw_city", city);
		intent.putExtra("textTitle",
				getResources().getString(R.string.citySelect));
		startActivityForResult(intent, 128);
	}

	/**
	 * 网点信息查询需要提交数据
	 */
	private void queryOverSite() {
		// All six province, city and area fields must be filled, while street addresses may be
		// empty; the request goes to the presenter's queryOverRange.
		if (isEmpty(oms_send_province.getText().toString(), oms_send_city
				.getText().toString(), oms_send_area.getText().toString(),
				oms_rec_province.getText().toString(), oms_rec_city.getText()
						.toString(), oms_rec_area.getText().toString())) {
			// 请完善寄件和收件地址
			MyToast.showToast(context, "请完善寄件和收件地址", Toast.LENGTH_SHORT);
		} else {
			IpsApiDeliverinfoReq req = new IpsApiDeliverinfoReq();
			req.setSendProvince(oms_send_province.getText().toString());
			req.setSendCity(oms_send_city.getText().toString());
			req.setSendArea(oms_send_area.getText().toString());
			req.setSendAddress(oms_send_addr.getText().toString());
			req.setArriveProvince(oms_rec_province.getText().toString());
			req.setArriveCity(oms_rec_city.getText().toString());
			req.setArriveArea(oms_rec_area.getText().toString());
			req.setArriveAddress(oms_rec_addr.getText().toString());
			offLinePresenter.queryOverRange(req);
		}
	}

	/**
	 * 取派信息
	 */
	@SuppressLint("NewApi")
	@Override
	public void ifGetDisplay(IpsApiDeliverinfoReq req) {
		// Shows the four pickup and delivery organisation names and stores them in orderQueryItem,
		// which is created if needed, so getOrderData keeps them for saving and printing. A null
		// reply only shows a toast, and an empty name leaves its dialog label at the layout text.
		if (orderQueryItem == null) {
			orderQueryItem = new OrderQueryItem();
		}
		if (req == null) {
			MyToast.showToast(context, "没有取派信息", Toast.LENGTH_SHORT);
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.get_send_dialog, null);
		final TextView high_site_get = (TextView) v
				.findViewById(R.id.high_site_get);
		final TextView high_site_send = (TextView) v
				.findViewById(R.id.high_site_send);
		final TextView normal_site_send = (TextView) v
				.findViewById(R.id.normal_site_send);
		final TextView normal_site_get = (TextView) v
				.findViewById(R.id.normal_site_get);
		if (!isEmpty(req.getHighReceiveOrg())) {
			high_site_get.setText(req.getHighReceiveOrg());
		}
		if (!isEmpty(req.getHighSendOrg())) {
			high_site_send.setText(req.getHighSendOrg());
		}
		if (!isEmpty(req.getSpeedReceiveOrg())) {
			normal_site_get.setText(req.getSpeedReceiveOrg());
		}
		if (!isEmpty(req.getSpeedSendOrg())) {
			normal_site_send.setText(req.getSpeedSendOrg());
		}
		orderQueryItem.setHighReceiveOrg(req.getHighReceiveOrg());
		orderQueryItem.setHighSendOrg(req.getHighSendOrg());
		orderQueryItem.setSpeedReceiveOrg(req.getSpeedReceiveOrg());
		orderQueryItem.setSpeedSendOrg(req.getSpeedSendOrg());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
		builder.setView(v);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("网点取派信息");
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 上传服务器验证运单号是否存在
	 */
	private class CheckOrderVilidateTask extends
			AsyncTask<CheckOrderBean, Void, ResultDesc> {

		@Override
		protected ResultDesc doInBackground(CheckOrderBean... params) {
			return checkBillCodeDao.checkOrderVilidate(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			// Code "200" is the only pass, and it prints only when Print started the check. Any
			// other code shows the server tips and clears billcode, and a failed call shows its
			// description; every outcome resets clickViewID.
			if (result.isSuccess()) {
				if (result.getCode().equals("200")) {
					if(clickViewID==R.id.topRightBtn){
						clickViewID = 0;
						orderOperation();
					}
				} else {
					checkBillCodeDao.showTipsDialog(result.getDesc());
					clickViewID = 0;
					billcode.setText("");
				}
			} else {
				MyToast.showToast(context, result.getDesc(),Toast.LENGTH_SHORT);
				clickViewID = 0;
			}

		}
	}
}
