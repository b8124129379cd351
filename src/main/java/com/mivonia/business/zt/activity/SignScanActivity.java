/*
 * Records sign-for-delivery scans of bill codes typed in, scanned or received over Bluetooth, and
 * stores each one as a local ScanRecord with scan type "9" and upload flag "0", together with
 * signer, abnormal reason, goods class, payment type and amount, destination code and up to three
 * photo paths. Pick lists come from local DAOs. When a list is empty, a MyThread worker fetches it
 * through the remote DAOs and posts the ResultDesc to handlerMessage, keyed by request code (108
 * destination, 109 goods class, 118 order lookup, 121 abnormal reasons). save() validates the
 * form, inserts the record and then emptyText() clears every field that is not locked. Leaving the
 * screen either saves the pending bill or deletes its unsaved photo files, and setRusult() reports
 * the launch bill code back to the caller once it has been saved.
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
import com.mivonia.business.zt.bean.AbnormalSign;
import com.mivonia.business.zt.bean.OrderInfo;
import com.mivonia.business.zt.db.dao.AbnormalDao;
import com.mivonia.business.zt.db.dao.DestinationDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.PendingOrderDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.PendingOrder;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;
import com.pay.activity.PayOperationActivity;

import java.io.File;
import java.util.List;

/**
 * Screen state lives in the fields below and is shared between the click listener, the
 * worker-result handler and save(); photo paths, destinationCode and ifTicket stay valid only
 * until emptyText() resets them.
 */
public class SignScanActivity extends BaseChooseActivity {
	private TextView back;
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private LinearLayout destination_lock_layout, orderOfClass_lock_layout,
			paymentClass_lock_layout, payment_amount_lock_layout, abnormal_layout;
	private LinearLayout searchlayout, chooseSign;
	private LinearLayout select_pay_moudle_layout;
	private EditText billcode, payment_amount, singer;
	private Button searchclick;
	private Button upload;
	private TextView signType, abnormal, orderOfClass, paymentOfClass,
			destination, ticket_num, searchload;
	private TextView scan, takePhotograph, define;
	private ToggleButton destination_lock, orderOfClass_lock, payment_lock,
			payment_amount_lock;
	/**
	 * Set only from the destination search result in onActivityResult; save() stores and validates
	 * this code, not the visible destination text.
	 */
	private String destinationCode = "";
	private String imagePath = "";
	private String imagePath1 = "";
	private String imagePath2 = "";

	private DestinationDao destinationDao; // 目的地信息本地数据库
	private AbnormalDao abnormalDao;// 异常签收信息本地数据库
	private SignPeopleDao singPeopleDao;
	private OrderOfClassDao orderOfClassDao;
	private OrderDao orderDao;// 获取订单信息的服务层
	private OperateDao operateDao;
	private ScanRecordDao scanRecordDao;
	private PendingOrderDao pendingOrderDao;

	private OrderInfo orderInfo;
	private ProgressDialog progressDialog;
	/**
	 * False only between a Bluetooth read and the next emptyText(), which then keeps the received
	 * bill code in the box instead of clearing it.
	 */
	private boolean blueScan = true;
	/**
	 * Set from an order lookup (request 118); save() refuses a bill while this is 1 and the box
	 * still holds the looked-up bill code.
	 */
	private int ifTicket = 0;// 0：未查询，1：已签收，2：未签收

	private String intentBillcode;// 启动时传入的billcode
	/**
	 * Appended to the stored bill code as "_" plus this value by the next successful save(), then
	 * cleared so the suffix is used once.
	 */
	private String intentNo;
	private String billcodeTxt = "";
	private AlertDialog radioAlertDialog;
	private AlertDialog chooseDialog;
	/**
	 * Becomes true when a saved bill equals intentBillcode; setRusult() returns a result to the
	 * caller only in that case.
	 */
	private boolean billcodeFalg;
	
	/**
	 * Labels for the payment dialog; choosePayment() maps positions 0 to 2 onto fixed string
	 * resources rather than using these labels as the stored text.
	 */
	private String[] paymentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_scan);
		// 页面头部左上角和右上角对应的返回按钮和确定按钮的处理，以及页面标题
		((TextView) findViewById(R.id.topTitle)).setText(R.string.sign_scan);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);

		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		signType = (TextView) findViewById(R.id.signType);
		signType.setOnClickListener(listener);
		ticket_num = (TextView) findViewById(R.id.ticket_num);
		abnormal = (TextView) findViewById(R.id.abnormal);
		abnormal.setOnClickListener(listener);
		abnormal_layout = (LinearLayout) findViewById(R.id.abnormal_layout);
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
		orderOfClass = (TextView) findViewById(R.id.orderOfClass);
		orderOfClass.setOnClickListener(listener);
		orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock_layout.setOnClickListener(listener);
		orderOfClass_lock = (ToggleButton) findViewById(R.id.orderOfClass_lock);
		destination = (TextView) findViewById(R.id.destination);
		destination.setOnClickListener(listener);
		destination_lock_layout = (LinearLayout) findViewById(R.id.destination_lock_layout);
		destination_lock_layout.setOnClickListener(listener);
		destination_lock = (ToggleButton) findViewById(R.id.destination_lock);

		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		searchclick = (Button) findViewById(R.id.searchclick);
		searchclick.setOnClickListener(listener);
		searchlayout = (LinearLayout) findViewById(R.id.searchlayout);
		searchload = (TextView) findViewById(R.id.searchload);

		billcode = (EditText) findViewById(R.id.billcode);
		// Any editor action (for example the keyboard's done key) saves the bill when the box is
		// not empty; returning true consumes the action either way.
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (!isEmpty(billcode.getText().toString()))
							save();
						return true;
					}
				});

		singer = (EditText) findViewById(R.id.singer);
		// Prefills the signer with the last name picked in chooseSign(), which writes the same
		// "singer" preference, or with the "myself" string.
		singer.setText(preferences.getString("singer", getString(R.string.myself)));
		paymentOfClass = (TextView) findViewById(R.id.paymentOfClass);
		paymentOfClass.setOnClickListener(listener);
		paymentClass_lock_layout = (LinearLayout) findViewById(R.id.paymentClass_lock_layout);
		paymentClass_lock_layout.setOnClickListener(listener);
		payment_lock = (ToggleButton) findViewById(R.id.payment_lock);
		payment_amount = (EditText) findViewById(R.id.payment_amount);
		payment_amount.setOnClickListener(listener);
		payment_amount_lock_layout = (LinearLayout) findViewById(R.id.payment_amount_lock_layout);
		payment_amount_lock_layout.setOnClickListener(listener);
		payment_amount_lock = (ToggleButton) findViewById(R.id.payment_amount_lock);
		chooseSign = (LinearLayout) findViewById(R.id.chooseSign);
		chooseSign.setOnClickListener(listener);
		abnormalDao = new AbnormalDao(this);
		singPeopleDao = new SignPeopleDao(this);
		scanRecordDao = new ScanRecordDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		destinationDao = new DestinationDao(this);
		orderDao = new OrderDao(context);
		// Pending orders are kept per user, so this DAO is bound to the logged-in user's code.
		pendingOrderDao = new PendingOrderDao(this, user.getUserCode());
		operateDao = new OperateDao(context);

		orderInfo = new OrderInfo();
		
		Intent intent = getIntent();
		intentBillcode = intent.getStringExtra("billcode");
		intentNo = intent.getStringExtra("intentNo");
		// Normalised to "" so that save() can test it with isEmpty and clear it to the same value.
		if (isEmpty(intentNo))
			intentNo = "";
		if (!isEmpty(intentBillcode)) {
			billcode.setText(intentBillcode);
			billcode.setSelection(intentBillcode.length());
		}

		ViewGroup layout = (ViewGroup) getWindow().getDecorView();
		// save() later passes each view's content description to viewFilter (isRule, isNotNull) to
		// decide which format and required-field checks apply.
		viewFilter.viewFilter(layout, true);
		paymentType = getResources().getStringArray(R.array.paymentType);
		// Created up front so chooseOrderInfo() can call isShowing() before any fetch has run;
		// later fetches replace it with a dialog carrying their own message.
		progressDialog = getProgressDialog(null, getString(R.string.querying),
				null);
		initPayView();
	}
	
	
	/**** 初始化支付模块相关 ****/
	private void initPayView(){
		select_pay_moudle_layout = (LinearLayout)findViewById(R.id.select_pay_moudle_layout);
		select_pay_moudle_layout.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with the same "0" upload flag and "9" scan type that save()
		// writes, so the label reflects records not yet uploaded.
		upload.setText(getString(R.string.wait_load)
				+ scanRecordDao.getSelectCount(user.getUserCode(), "0", "9")
				+ getString(R.string.article));
	}

	/**** 跳转到支付界面 ****/
	public void toPay(){
		// Builds a record like save() does but without validation, goods class, photos, the
		// intentNo suffix or a local insert, and hands it to the payment screen as a Serializable
		// extra.
		billcodeTxt = billcode.getText().toString();

		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setBillcode(billcodeTxt);
		scanRecord.setScanType("9");
		
		scanRecord.setSinger(singer.getText().toString());
		scanRecord.setQuestionTypeCode(abnormalDao
				.getAbnormalNo(abnormal.getText().toString()));
		scanRecord.setQuestionTypeName(abnormal.getText().toString()); 
		scanRecord.setTotalFee(payment_amount.getText().toString());
		scanRecord.setPaytype(paymentOfClass.getText().toString());
		scanRecord.setDestination(destinationCode);
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setUploadFlags("0");

		Intent intent = new Intent(SignScanActivity.this,PayOperationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ScanRecord", scanRecord);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 选择异常类型 **/
	private void selectAbnormalType() {
		List<AbnormalSign> abnormalList = abnormalDao.getAbnormalSign();
		// With no cached reasons: offline logins are refused, a missing network stops here, and
		// otherwise request 121 is fetched; getAbnormalSign() stores the result and calls this
		// method again.
		if (abnormalList == null || abnormalList.size() == 0) {
			if (application.getOfflineLogin()) {// 脱机登录
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this))
				return;
			progressDialog = getProgressDialog(null, getString(R.string.updateAbnormalData), null);
			progressDialog.show();
			new MyThread().startUpdate(121);
			return;
		}
		String[] option = new String[abnormalList.size()];
		for (int i = 0; i < option.length; i++) {
			// Entries without a reason are listed under the "unknown" string, so the list keeps
			// one row per cached entry.
			if (abnormalList.get(i).getReason() != null) {
				option[i] = abnormalList.get(i).getReason();
			} else {
				option[i] = context.getResources().getString(R.string.unKnown);
			}
		}
		// Prevents a second radio dialog from stacking on one that is already open; the same guard
		// appears in every picker.
		if (radioAlertDialog != null && radioAlertDialog.isShowing()) {
			return;
		}
		String[] signItem = { getString(R.string.normal_sign),
				getString(R.string.abnormal_sign) };
		String title = getString(R.string.toast_select_abnormal);
		// The abnormal view is passed as the dialog target; save() later reads its text and maps
		// it to a code through getAbnormalNo.
		radioAlertDialog = new RadioDialog(this, title, option, abnormal)
				.show();

		return;
	}

	private void selectSignType() {
		// Only a 10-character bill code may change the sign type, matching save()'s rule that
		// abnormal signs need exactly 10 characters.
		if(billcode.getText().toString().length() != 10){
			MyToast.showToast(context, R.string.abnormal_info, Toast.LENGTH_LONG);
			return;
		}
		if (radioAlertDialog != null && radioAlertDialog.isShowing())
			return;
		final String[] signItem = { getString(R.string.normal_sign),
				getString(R.string.abnormal_sign) };
		String title = getString(R.string.toast_select_sign);
		RadioDialog rd = new RadioDialog(this, title, signItem, signType);
		rd.OnClickLiness(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				signType.setText(signItem[which]);
				// Choosing a normal sign clears any previously chosen abnormal reason, so save()
				// does not store a stale reason with a normal sign.
				if(signItem[which].equals(getString(R.string.normal_sign)))
					abnormal.setText("");
				dialog.dismiss();
			}
		});
		radioAlertDialog = rd.showChoice();
	}

	/****
	 * 根据请求判断需要查询的数据内容（目的地、托寄物、订单信息），判断本地是否存在，如果本地不存在联机更新，
	 * 联机过程中跳出进度条，更新完成后显示对应内容 ****/
	private void getSearchData(int request) {
		// The keyboard is hidden before any picker or lookup opens; unknown request codes do
		// nothing.
		hideInputMethod(this);
		switch (request) {
		case 108:
			chooseDestination(request);
			break;
		case 109:
			chooseOrderOfClass(request);
			break;
		case 118:
			chooseOrderInfo(request);
			break;
		default:
			break;
		}
	}

	/** 选择目的地**/
	private void chooseDestination(int request) {
		// When no destinations are cached, the same offline and network checks run before fetching
		// request 108; otherwise the search screen opens and its result arrives in
		// onActivityResult under the same code.
		if (!destinationDao.findDestination()) {
			if (application.getOfflineLogin()) {// 脱机登录
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this))
				return;
			progressDialog = getProgressDialog(null,
					getString(R.string.updateDestinationData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		} else {
			// 目的地使用快速查找界面
			Intent intent = new Intent(context, SortListSearchAcitivty.class);// 快速搜索界面
			intent.putExtra("request", 108);
			intent.putExtra("textTitle",
					getResources().getString(R.string.destination));
			startActivityForResult(intent, 108);
		}
	}
	
	/** 选择托寄物 **/
	private void chooseOrderOfClass(int request){
		List<OrderOfClass> orderOfClassList = orderOfClassDao.getOrderOfClass();
		// An empty or null cache triggers a request 109 fetch after the offline and network
		// checks, and no picker is shown on that call.
		if (orderOfClassList == null || orderOfClassList.size() == 0) {
			if (application.getOfflineLogin()) {// 脱机登录
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this))
				return;
			progressDialog = getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
			return;
		}
		String[] option = new String[orderOfClassList.size()];
		for (int i = 0; i < option.length; i++) {
			// Missing names fall back to the "unknown" string; save() later turns the chosen name
			// back into a code with findNumber.
			if (orderOfClassList.get(i).getOrderOfClassName() != null) {
				option[i] = orderOfClassList.get(i).getOrderOfClassName();
			} else {
				option[i] = context.getResources().getString(R.string.unKnown);//"未知"
			}
		}
		if (radioAlertDialog != null && radioAlertDialog.isShowing())
			return;
		radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), option, orderOfClass).show();
	}
	
	/** 选择支付方式 **/
	private void choosePayment(){
		if (chooseDialog != null && chooseDialog.isShowing())
			return;
		AlertDialog.Builder bulder = new AlertDialog.Builder(this);  
        bulder.setTitle(R.string.paymentchoose);    
        // The first item is always pre-checked, whatever payment type is currently shown.
        bulder.setSingleChoiceItems(paymentType,0,new DialogInterface.OnClickListener(){    
              
            @Override    
            public void onClick(DialogInterface dialog, int which) {    
                // Positions beyond 2 leave the payment text unchanged but still close the dialog.
                switch(which){    
                case 0:    
                	paymentOfClass.setText(R.string.cash_donation);//"现金捐赠"
                	break;  
                case 1: 
                	paymentOfClass.setText(R.string.monthly_donation);//"月结"
                	break;  
                case 2: 
                	paymentOfClass.setText(R.string.pay_cash);//"支付现金"
                	break;    
    
                }    
    
                dialog.dismiss();    
      
            }    
        });    
          
        chooseDialog = bulder.show();
	}
	
	
	/**
	 * 通过扫描获取的订单号获得相关的订单信息
	 */
	private void chooseOrderInfo(int request){
		// A lookup needs a bill code in the box; the worker reads that same text when it runs.
		if(isEmpty(billcode.getText().toString())){
			Toast.makeText(this, R.string.inputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only one lookup runs at a time: while the shared progress dialog is showing, a second
		// tap starts no new thread.
		if(!progressDialog.isShowing()){
			progressDialog.show();
			new MyThread().startUpdate(request);
		}
	}


	/** 联机更新操作 **/
	private void updateData(int request) {
		// Runs on the MyThread worker, never on the UI thread, so it only calls the remote DAOs
		// and hands their ResultDesc to the handler.
		ResultDesc resultDesc = null;
		if (request == 109) {
			resultDesc = operateDao.findOrderOfClass();
		} else if (request == 108) {
			resultDesc = operateDao.findDestination(user);
		} else if(request == 118){
			String billcode_value = billcode.getText().toString();
			// A new local OrderInfo carries just the bill code to the query; the orderInfo field
			// is replaced only in getSearchData on the handler side.
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setBillCode(billcode_value);
			resultDesc = orderDao.findOrderInfo(orderInfo);
		} else if (request == 121) {
			resultDesc = operateDao.findAbnormalSign(user);
		}
		// A message is posted even for an unmatched request code, with a null result, and msg.what
		// carries the code so handlerMessage can route it.
		Message msg = Message.obtain();
		msg.what = request;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}

	/** 开启线程，联机更新数据 **/
	private class MyThread extends Thread {
		/**
		 * Set by startUpdate() before start(), so run() sees the request code; each fetch creates
		 * a new MyThread because a Thread can be started only once.
		 */
		int type = 0;

		/** 传入需要更新的数据类型并启动线程 **/
		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		public void run() {
			updateData(type);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// The progress dialog is dismissed for every result; only codes 118 and 121 are routed
		// further.
		progressDialog.dismiss();
		if (118 == msg.what) {
			getSearchData((ResultDesc) msg.obj, msg.what);
		} else if (121 == msg.what) {
			getAbnormalSign((ResultDesc) msg.obj);
		}
	}

	/** 根据获取到的异常签收数据，处理相应的业务 **/
	private void getAbnormalSign(ResultDesc resultDesc) {
		// On success the cached abnormal reasons are replaced wholesale and the picker is
		// reopened; on failure the server's description is shown.
		if (resultDesc.isSuccess()) {// 获取数据成功
			List<AbnormalSign> abnormalSignList = (List<AbnormalSign>) resultDesc.getData();
			try {
				// Storage errors are only printed, and the picker is reopened whether or not the
				// insert worked.
				abnormalDao.delAll();// 删除原有的异常数据
				abnormalDao.add(abnormalSignList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectAbnormalType();
		} else {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/** 根据获取到的订单数据，处理相应的业务 **/
	private void getSearchData(ResultDesc resultDesc, int request) {
		if (resultDesc.isSuccess()) {// 获取数据成功
			if (request == 118) {
				orderInfo = (OrderInfo) resultDesc.getData();
				// An empty receiver name clears the signer rather than keeping the previous signer
				// or the saved default.
				if(!isEmpty(orderInfo.getReceiverName())){
					singer.setText(orderInfo.getReceiverName());
				}else{
					singer.setText("");
				}
				ticket_num.setText(orderInfo.getTicketnumber());
				searchlayout.setVisibility(View.VISIBLE);
				// A "true" success flag means the bill is not yet signed, so it is saved at once.
				// Any other value marks it as already signed, and ifTicket = 1 makes save() refuse
				// this bill until emptyText() resets the flag.
				if ("true".equals(orderInfo.getSuccess())) {
					// 未签收，直接保存
					searchload.setText("\u8fd0\u5355\u7f16\u53f7: " + orderInfo.getBillCode()
							+ "\n\u7b7e\u6536\u72b6\u6001: \u672a\u7b7e\u6536");
					ifTicket = 2;
					save();
				} else {
					searchload.setText("\u8fd0\u5355\u7f16\u53f7:" + orderInfo.getBillCode()
							+ "\n\u7b7e\u6536\u72b6\u6001: \u5df2\u7b7e\u6536");
					ifTicket = 1;
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(context, R.string.order_is_ticket2, 1).show();
				}
			} else{
				// Any other code goes back through the picker dispatch, which now finds the data
				// cached.
				getSearchData(request);
			}
		} else {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo screen always returns all three paths; each is trimmed, so an empty path
		// clears its thumbnail through setSmallPicture.
		if (requestCode == 105 && resultCode == RESULT_OK) {// 拍照
			Bundle bundle = data.getExtras();
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else if (requestCode == 108 && resultCode == RESULT_OK) {// 目的地搜索查找
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			// The search screen returns a display text and a separate code; only destinationCode
			// is stored on save.
			destinationCode = bundle.getString("destinationCode");
			destination.setText(result.trim());
		} else {
			// Other results, including the scanner started with code 102, are left to the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 确定按钮的操作处理 **/
	private void save() {
		// Checks run in a fixed order and each failure returns with a toast before anything is
		// written: empty code, abnormal length, code format, already signed, missing reason, local
		// duplicate, then required fields.
		hideInputMethod(this);
		String billcode_value = billcode.getText().toString();
		if (isEmpty(billcode_value)) {
			// 订单编号不能为空
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Example: an abnormal sign with the 9-character code "123456789" is refused here, while a
		// normal sign with the same code continues.
		if (getString(R.string.abnormal_sign).equals(signType.getText().toString())
				&& billcode_value.length() != 10) {
			Toast.makeText(this, R.string.no_abnormal_length, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!viewFilter.isRule(billcode.getContentDescription(), billcode_value)) {
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}
		if(ifTicket == 1 && billcode_value.equals(orderInfo.getBillCode())){
			showToast(context, getString(R.string.order_is_ticket2), Toast.LENGTH_SHORT);
			return;
		}

		if (getString(R.string.abnormal_sign).equals(signType.getText().toString())
				&& isEmpty(abnormal.getText().toString())) {
			showToast(context, getString(R.string.toast_select_abnormal), Toast.LENGTH_SHORT);
			return;
		}

		// 已经记录的订单将不再被记录
		boolean result = false;
		// The duplicate check uses the bare bill code without the intentNo suffix; a failing query
		// is treated as no duplicate.
		try{
			result = scanRecordDao.findNotUpload(billcode_value, "9", user.getUserCode());
		}catch(Exception e){}
		if (result) {
			// 本地已存在该数据
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			return;
		}
		
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		// Example: bill "1234567890" with intentNo "3" is stored as "1234567890_3".
		if(!isEmpty(intentNo)){
			scanRecord.setBillcode(billcode_value + "_" + intentNo);
		}else{
			scanRecord.setBillcode(billcode_value);
		}
		scanRecord.setQuestionTypeCode(abnormalDao
				.getAbnormalNo(abnormal.getText().toString()));
		scanRecord.setQuestionTypeName(abnormal.getText().toString());
		// Required checks depend on each view's content description; returning here discards the
		// partly filled record because nothing has been inserted yet.
		if(viewFilter.isNotNull(singer.getContentDescription())
				&& isEmpty(singer.getText().toString())){
			showToast(context, getString(R.string.myself) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setSinger(singer.getText().toString());
		if(viewFilter.isNotNull(orderOfClass.getContentDescription())
				&& isEmpty(orderOfClass.getText().toString())){
			showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		// The shown goods-class name is turned back into its code from the local table.
		scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass
				.getText().toString().trim()));
		if(viewFilter.isNotNull(paymentOfClass.getContentDescription())
				&& isEmpty(paymentOfClass.getText().toString())){
			showToast(context, getString(R.string.payment) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setPaytype(paymentOfClass.getText().toString());
		if(viewFilter.isNotNull(payment_amount.getContentDescription())
				&& isEmpty(payment_amount.getText().toString())){
			showToast(context, getString(R.string.payment_amount) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setTotalFee(payment_amount.getText().toString());
		scanRecord.setPaytype(paymentOfClass.getText().toString());
		// The required check looks at destinationCode, not the destination text, so a typed
		// destination without a search result fails it.
		if(viewFilter.isNotNull(destination.getContentDescription())
				&& isEmpty(destinationCode)){
			showToast(context, getString(R.string.destination) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		scanRecord.setDestination(destinationCode);
		scanRecord.setScanType("9");
		scanRecord.setUploadFlags("0");
		// The three photo fields shift by one: imagePath is stored as image 1, imagePath1 as image
		// 2, imagePath2 as image 3.
		scanRecord.setImagePath1(imagePath);
		scanRecord.setImagePath2(imagePath1);
		scanRecord.setImagePath3(imagePath2);
		scanRecordDao.insert(scanRecord);
		intentNo = "";
		
		// The signer is added to the saved list only after the record is inserted, and before
		// emptyText() can reset any fields.
		addSingPeople();
		emptyText();

		// The count is read again after the insert so the toast and the upload label show the new
		// total.
		int size = scanRecordDao.getSelectCount(user.getUserCode(), "0", "9");
		MyToast.showToast(context, getString(R.string.success_insert) + size
				+ getString(R.string.article), Toast.LENGTH_SHORT);
		upload.setText(getString(R.string.wait_load) + size + getString(R.string.article));

		// Compared with the bare value, so a bill saved with an intentNo suffix still counts as
		// the launch bill.
		if (billcode_value.equals(intentBillcode))
			billcodeFalg = true;
	}

	private void addSingPeople() {
		// Empty names are skipped, and a name already stored for this user and signer type is not
		// added again.
		String singPeople = singer.getText().toString();
		if (isEmpty(singPeople))
			return;
		boolean result = singPeopleDao.find(singPeople, user.getUserCode(),
				SignPeopleEntity.DataType.签收人.getIndex() + "");
		if (!result) {
			SignPeopleEntity signPeople = new SignPeopleEntity();
			signPeople.setSigner(singPeople);
			signPeople.setUserCode(user.getUserCode());
			signPeople.setType(SignPeopleEntity.DataType.签收人.getIndex() + "");
			singPeopleDao.add(signPeople);
		}
	}

	private void emptyText() {
		// After a Bluetooth read the received code stays in the box and only the flag is reset;
		// every other path clears the code.
		if (blueScan) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		// Resetting the lookup state lets the next bill be saved even if the previous lookup
		// reported it as already signed.
		ifTicket = 0;
		if (!orderOfClass_lock.isChecked()) {
			orderOfClass.setText("");
		}
		// Only the paths and thumbnails are cleared, never the files, because the saved record
		// refers to them.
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

		// A locked field keeps its value for the next bill; destination text and code are cleared
		// together so they stay paired.
		if (!payment_lock.isChecked()) {
			paymentOfClass.setText("");
		}
		if (!payment_amount_lock.isChecked()) {
			payment_amount.setText("");
		}
		if (!destination_lock.isChecked()) {
			destination.setText("");
			 destinationCode = "";
		}
	}

	/** 点击签收人，选择列表上保存的签收人 **/
	private void chooseSign() {
		// Saved signers are read for this user and signer type only; with none stored the user
		// gets a toast and no dialog.
		List<SignPeopleEntity> signPeopList = singPeopleDao.get(user.getUserCode(),
				SignPeopleEntity.DataType.签收人.getIndex() + "");
		if (signPeopList == null || signPeopList.size() == 0) {
			Toast.makeText(this, R.string.no_sign_people, Toast.LENGTH_SHORT).show();
			return;
		}
		final String[] toBeStored = new String[signPeopList.size()];
		for (int i = 0; i < signPeopList.size(); i++) {
			toBeStored[i] = signPeopList.get(i).getSigner();
		}
		if (radioAlertDialog != null && radioAlertDialog.isShowing()) {
			return;
		}
		radioAlertDialog = new RadioDialog(this, getString(R.string.singer),
				toBeStored, singer).show(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				singer.setText(toBeStored[which]);
				dialog.dismiss();
				// The pick is written to preferences so onCreate prefills it the next time the
				// screen opens.
				preferences.edit().putString("singer", toBeStored[which]).commit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		String billcode_value = billcode.getText().toString();
		// With no bill code nothing can be saved, so any captured photo files are deleted before
		// leaving.
		if (billcode_value.length() == 0) {// 文本框中未输入数据
			if (imagePath.length() > 0) {
				File f = new File(imagePath);
				if (f.exists())
					f.delete();
			}
			if (imagePath1.length() > 0) {
				File f = new File(imagePath1);
				if (f.exists())
					f.delete();
			}
			if (imagePath2.length() > 0) {
				File f = new File(imagePath2);
				if (f.exists())
					f.delete();
			}
			setRusult();
			return;
		}
		boolean result = false;
		try{
			result = scanRecordDao.findNotUpload(billcode_value, "9", user.getUserCode());
		}catch(Exception e){}
		// A bill already stored and not yet uploaded needs no prompt, so the screen closes
		// directly.
		if (result) {// 本地已存在该数据
			setRusult();
		} else {
			// 本地未存在数据
			DialogInterface.OnClickListener onSave = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					searchlayout.setVisibility(View.GONE);
					save();
				}
			};
			// Declining deletes the photo files for the unsaved bill before closing.
			DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (imagePath.trim().length() > 0) {
						File f = new File(imagePath.trim());
						if (f.exists()) {
							f.delete();
						}
					}
					if (imagePath1.length() > 0) {
						File f = new File(imagePath1);
						if (f.exists())
							f.delete();
					}
					if (imagePath2.length() > 0) {
						File f = new File(imagePath2);
						if (f.exists())
							f.delete();
					}
					dialog.dismiss();
					setRusult();
				}
			};
			new AlertDialog.Builder(this).setTitle(R.string.sign_scan)
					.setMessage(billcode_value)
					.setPositiveButton(R.string.define, onSave)
					.setNegativeButton(R.string.back, onCancel).show();
			return;
		}
		super.onBackPressed();
	}

	/** 设置返回的intent对象 ****/
	private void setRusult() {
		// The caller gets RESULT_OK with the billcode, and a type "1" pending order is stored,
		// only when this screen was launched with a bill code that has been saved; otherwise it
		// just finishes.
		if (!isEmpty(intentBillcode) && billcodeFalg) {
			PendingOrder pendingOrder = new PendingOrder();
			pendingOrder.setUserCode(user.getUserCode());
			pendingOrder.setBillcode(intentBillcode);
			pendingOrder.setType("1");
			pendingOrderDao.add(pendingOrder);

			Intent intent = new Intent();
			intent.putExtra("billcode", intentBillcode);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		// The flag makes emptyText() keep the received code in the box instead of clearing it, and
		// the scan is saved at once with the current form values.
		blueScan = false;
		billcode.setText(data);
		billcode.setSelection(billcode.length());
		save();
	}

	/**** 将本地的小图显示在image_view中 ****/
	@Override
	public void setSmallPicture(String path, ImageView image_view) {
		File f = new File(path);
		// An empty path or a missing file clears the thumbnail instead of failing.
		if (path.length() > 0 && f.exists()) {
			image_view.setImageBitmap(getSmallPicture(path));
		} else {
			image_view.setImageBitmap(null);
		}
	}

	/**** 放大显示本地图后的图像 ****/
	@Override
	public void zoomImage(Activity context, String path) {
		// Opens the full-size image in a mask dialog only if the file exists; tapping the image
		// closes it.
		if (path.length() > 0 && new File(path).exists()) {
			final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.img_dialog, null);
			dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(0, 0);
			ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.img_dialog);
			imageView.setImageBitmap(getBitmap(path));
			dialog.show();
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public Bitmap getSmallPicture(String path) {// 解码失败时返回null
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The decoder rounds this down to a power of two, so it samples by 8: a 4000x3000 photo
		// becomes a 500x375 thumbnail.
		options.inSampleSize = 10;
		Bitmap map = BitmapFactory.decodeFile(path, options);
		return map;
	}

	@Override
	public Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	// 监听器
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// One listener serves every clickable view and dispatches on the view id.
			if (v.getId() == R.id.topLeftBtn) {// 左上角返回按钮
				onBackPressed();
			} else if (v.getId() == R.id.scan) {// 扫描
				Intent intent = new Intent(SignScanActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, 102);
			} else if (v.getId() == R.id.takePhotograph) {// 拍照
				// Both the photo button and the add button open the photo screen with the three
				// current paths, and the result returns under code 105.
				Intent intent = new Intent(SignScanActivity.this,
						ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.image_view) {// 图片显示
				zoomImage(SignScanActivity.this, imagePath);
			} else if (v.getId() == R.id.image_view1) {// 图片显示
				zoomImage(SignScanActivity.this, imagePath1);
			} else if (v.getId() == R.id.image_view2) {// 图片显示
				zoomImage(SignScanActivity.this, imagePath2);
			} else if (v.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(SignScanActivity.this,ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.chooseSign) {// 签收人选择按钮
				chooseSign();
			} else if (v.getId() == R.id.orderOfClass) {// 托寄物
				getSearchData(109);
			} else if (v.getId() == R.id.orderOfClass_lock_layout) {// 托寄物锁定
				orderOfClass_lock.toggle();
			} else if (v.getId() == R.id.paymentOfClass) {// 支付方式
				choosePayment();
			} else if (v.getId() == R.id.paymentClass_lock_layout) {// 支付方式锁定
				payment_lock.toggle();
			} else if (v.getId() == R.id.payment_amount_lock_layout) {// 运费锁定
				payment_amount_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {// 右上角确定操作
				// The lookup result panel is hidden before saving so it does not show details of
				// the previous bill.
				searchlayout.setVisibility(View.GONE);
				save();
			} else if (v.getId() == R.id.upload) {// 上传
				startActivity(new Intent(SignScanActivity.this, UploadActivity.class));
			} else if (v.getId() == R.id.destination) {// 目的地
				getSearchData(108);
			} else if (v.getId() == R.id.destination_lock_layout) {// 目的地锁定
				destination_lock.toggle();
			} else if (v.getId() == R.id.searchclick) {// 查询
				getSearchData(118);
			} else if(v.getId() == R.id.abnormal){
				// Abnormal reasons can only be picked once the sign type is set to abnormal.
				if (getString(R.string.abnormal_sign).equals(signType.getText().toString())) {
					selectAbnormalType();
				}else{
					MyToast.showToast(context, R.string.normal_sign_no_abnormal, Toast.LENGTH_LONG);
				}
			} else if (v.getId() == R.id.signType) {
				selectSignType();
			} else if(R.id.select_pay_moudle_layout == v.getId()){
				billcodeTxt = billcode.getText().toString();
				// Paying needs a bill code; the record sent to the payment screen is built from
				// the form as it is now.
				if(isEmpty(billcodeTxt)){
					Toast.makeText(context, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
					return;
				}
				toPay();
			}
			
		}
	};

}
