/*
 * Records a delete scan, stored with scan type "25", for a bill code along with an optional box
 * code, package code, weight and chosen client, and saves it locally through ScanRecordDao as a
 * pending record. onCreate starts a background MyThread that fetches box-number identifiers, and
 * handlerMessage, running on the handler, decides whether the box field is editable and then
 * chains a second fetch for box-number rules. Input moves box → package → bill, tracked by
 * selectCode, whether it comes from Bluetooth or from typed or scanner text ending in a newline.
 * save() validates the fields, inserts the record, refreshes the pending count on the upload
 * button and clears the unlocked fields.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

public class DeletaScanActivity extends BaseChooseActivity {
	/**
	 * Values used are 1 box code, 2 package code and 3 bill code; the watchers and
	 * onBluetoothDataReceive advance it, and clicking a field sets it to that field.
	 */
	private int selectCode = 1; 	//标识是箱号、托盘、还是运单输入
	/**
	 * onBluetoothDataReceive sets this to false; emptyText then keeps the bill code for one reset
	 * and sets the flag back to true.
	 */
	private boolean blueScan = true;//false表示输入框的数据是通过蓝牙扫描获取
	private  ProgressDialog progressDialog;
	private XingBaoNetDao xingBaoNetDao;
	private TextView title; 
	private TextView back; 			//返回按钮
	private EditText Weight ;
	
	private TextView define;		//保存按钮
	
	private LinearLayout packagecode_lock_layout;
	
	private ToggleButton packagecode_lock;
	
	private LinearLayout boxcode_lock_layout;
	
	private ToggleButton boxcode_lock;
	
	private LinearLayout Weight_lock_layout;
	
	private ToggleButton Weight_lock;

	private EditText packagecode;

	private EditText boxcode;

	private EditText billcode;

	private EditText cooperationSelect;
	private ScanRecordDao scanRecordDao; 
	private TextView scan; 			//扫描按钮
	
	private TextView takePhotograph; //拍照
	
	private Button upload;
	
	/**
	 * Clears the box or package field when it gains focus, so a new scan replaces the old value;
	 * billcode is also registered here, but no branch matches its id, so it is never cleared this
	 * way.
	 */
	View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus)
				return;
			int id = v.getId();
			if (id == R.id.boxcode) {
				boxcode.setText("");
			} else if (id == R.id.packagecode) {
				packagecode.setText("");
			}
		}
	};
	
	/**
	 * Saves only when the bill field has text; it returns true in both cases, so the editor action
	 * is consumed even when nothing is saved.
	 */
	TextView.OnEditorActionListener EditorAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (! isEmpty(billcode.getText().toString()))
				save();
			return true;
		}
	};

	/**
	 * Handles a box code that ends in a newline. setText below fires this watcher again, and the
	 * shared isEditAction flag makes that nested call reset the flag and return instead of
	 * looping.
	 */
	private TextWatcher watcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isEditAction) {
				isEditAction = false;
				return;
			}
			
			if (s.toString().endsWith("\n")) {
				
				isEditAction = true;
				
				// Drops the trailing newline: "B123\n" has length 5, so substring(0, 4) gives
				// "B123".
				String centent = s.toString().substring(0,(s.length() - 1));
				boxcode.setText(centent);
				boxcode.setSelection(boxcode.length());
				packagecode.setFocusable(true);
				packagecode.setFocusableInTouchMode(true);  
				packagecode.requestFocus();
			}
		}

	};
	
	/**
	 * With selectCode 1, any non-empty package text is treated as a box code: it is moved into the
	 * box field, and the package field is cleared. With selectCode 2, text is accepted only once
	 * it ends in a newline.
	 */
	private TextWatcher watcher2 = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (isEditAction) {
				isEditAction = false;
				return;
			}

			if (isEmpty(s.toString()))
				return;
			
			// Used only in state 1. The state 2 branch strips the newline again into w, with the
			// same result.
			String cen = s.toString().endsWith("\n") ? s.toString().substring(0,(s.length() - 1)) : s.toString();
			if (selectCode == 1) {
				isEditAction = true;
				// This setText fires watcher1, which consumes the isEditAction flag. The following
				// setText(null) then reaches this watcher with the flag false and empty text, and
				// returns at the isEmpty check.
				boxcode.setText(cen);
				boxcode.setSelection(boxcode.length());		
				selectCode = 2;
				packagecode.setText(null);
				
			} else if (selectCode == 2 && s.toString().endsWith("\n")) {
				isEditAction = true;

				String w = s.toString().endsWith("\n") ? 
						s.toString().substring(0, (s.length() - 1)) : s.toString();
				packagecode.setText(w);
				packagecode.setSelection(packagecode.length());
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				selectCode = 3;
			} 
		}
	};
	
	
	/**
	 * Dispatches every click by view id; ids not listed do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.topLeftBtn) {
				hideInputMethod(DeletaScanActivity.this);
				onBackPressed();
			} else if (id == R.id.scan) {
				Intent intent = new Intent(context, CaptureActivity.class);
			    // Request code 102 is not matched in onActivityResult, so its result goes to the
			    // superclass.
			    startActivityForResult(intent, 102);
			} else if (id == R.id.packagecode_lock_layout) {
				packagecode_lock.toggle();
			} else if (id == R.id.boxcode_lock_layout) {
				boxcode_lock.toggle();
			} else if (id == R.id.Weight_lock_layout) {
				Weight_lock.toggle();
			} else if (id == R.id.upload) {
				Intent intent_caramer = new Intent(context, UploadActivity.class);
				startActivity(intent_caramer);
			} else if (id == R.id.topRightBtn) {
				// 保存按钮
				hideInputMethod(DeletaScanActivity.this);
				save();
			} else if (id == R.id.boxcode) {
				 // When the title says the box code is not typed, tapping the box field moves
				 // focus to the package field. selectCode is still set to 1, so the next Bluetooth
				 // data still fills the box field.
				 boolean edit = ifInputBoxCode(getIntent().getStringExtra("title"));
                 if (!edit) {
					packagecode.setFocusable(true);
					packagecode.setFocusableInTouchMode(true);
					packagecode.requestFocus();
				}
                selectCode = 1;
			} else if (id == R.id.packagecode) {
				selectCode = 2;
			} else if (id == R.id.billcode) {
				selectCode = 3;
			} else if (id == R.id.cooperationSelect) {
				hideInputMethod(DeletaScanActivity.this);
				Intent CooperationMenuIntent = new Intent(DeletaScanActivity.this, SortListSearchAcitivty.class);
				// 129 is sent both as an extra and as the request code, and onActivityResult
				// matches the request code to read the picked client.
				CooperationMenuIntent.putExtra("request", 129);
				CooperationMenuIntent.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
				startActivityForResult(CooperationMenuIntent, 129);
			}
		}
	};
	/**
	 * Client code from the cooperation picker, written to each record as its client. It stays ""
	 * until a pick returns.
	 */
	private String code = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_scan);
        // Both DAOs are created here because onResume, which runs after onCreate, reads the
        // pending count through scanRecordDao.
        scanRecordDao = new ScanRecordDao(this);
        xingBaoNetDao = new XingBaoNetDao(context);
        initView();
        ViewGroup v = (ViewGroup) getWindow().getDecorView();
		// save() later asks viewFilter about the fields' content descriptions, both for the
		// bill-code rule and for whether the package code is required.
		viewFilter.viewFilter(v, true);

		// 启动线程更新箱号标识
		progressDialog = getProgressDialog(null, getString(R.string.querying),
				null);
		// The dialog is dismissed in handlerMessage on the first result; the chained rules fetch
		// runs without showing it again.
		progressDialog.show();
		new MyThread().startUpdate(XingbaoBase.XingbaoType.箱号标识.getIndex());
    }
	
    private void initView() {
    	title = (TextView) findViewById(R.id.topTitle);
        // The same title extra is passed to ifInputBoxCode, so it affects both the heading and
        // whether the box field can be typed in.
        String title1 = getIntent().getStringExtra("title");
        if (!isEmpty(title1)) {
            title.setText(title1);                
        } else {
        	title.setText(R.string.delete_scan);
        }
        Weight = (EditText) findViewById(R.id.weight);
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
        scan = (TextView) findViewById(R.id.scan);
        scan.setOnClickListener(listener);
        
        takePhotograph = (TextView) findViewById(R.id.takePhotograph);
        takePhotograph.setOnClickListener(listener);
        
        cooperationSelect = (EditText) findViewById(R.id.cooperationSelect);
        cooperationSelect.setOnClickListener(listener);
        
        //packagecode标识
        packagecode = (EditText) findViewById(R.id.packagecode);
        packagecode_lock_layout = (LinearLayout) findViewById(R.id.packagecode_lock_layout);
        packagecode_lock_layout.setOnClickListener(listener);
        packagecode_lock = (ToggleButton) findViewById(R.id.packagecode_lock);

        //boxcode标识
        boxcode = (EditText) findViewById(R.id.boxcode);
        boxcode_lock_layout = (LinearLayout) findViewById(R.id.boxcode_lock_layout);
        boxcode_lock_layout.setOnClickListener(listener);
        boxcode_lock = (ToggleButton) findViewById(R.id.boxcode_lock);
        
        Weight_lock_layout = (LinearLayout) findViewById(R.id.Weight_lock_layout);
        Weight_lock_layout.setOnClickListener(listener);
        Weight_lock = (ToggleButton) findViewById(R.id.Weight_lock);
        
        define = (TextView) findViewById(R.id.topRightBtn);
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);
        
        upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(listener);
        billcode = (EditText) findViewById(R.id.billcode);
        // Listeners are attached only after all three code fields are found, because the watchers
        // and click handlers read boxcode, packagecode and billcode directly.
        boxcode.addTextChangedListener(watcher1);
		packagecode.addTextChangedListener(watcher2);
		billcode.setOnEditorActionListener(EditorAction);
		boxcode.setOnFocusChangeListener(focusChange);
		packagecode.setOnFocusChangeListener(focusChange);
		billcode.setOnFocusChangeListener(focusChange);
		billcode.setOnClickListener(listener);
		packagecode.setOnClickListener(listener);
		boxcode.setOnClickListener(listener);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Extras are read only for a successful pick, so a cancelled picker leaves both code and
		// the cooperation text unchanged.
		if (requestCode == 129 && resultCode == RESULT_OK ) {
			Bundle bundle = data.getExtras();
			code = bundle.getString("code");
			String cooperation = bundle.getString("name");
			cooperationSelect.setText(cooperation);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}	
	}
    
    
	/**
	 * Checks run in order: box-code rule, bill present, bill-code rule, required package code,
	 * client chosen, and no pending duplicate. The first check that fails shows its message and
	 * returns without storing anything.
	 */
	private void save() {
		if (!ifRuleBoxCode(boxcode.getText().toString()))
			return;

		String txtBillcode = billcode.getText().toString();
		if (isEmpty(txtBillcode)) {
			Toast.makeText(context, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 判断运单号规则
		if (!viewFilter
				.isRule(billcode.getContentDescription(), txtBillcode)) {
			showToast(context, getString(R.string.order_not_rule),
					Toast.LENGTH_SHORT);
			return;
		}
		// The package code is required only when viewFilter flags the package field's content
		// description.
		if (viewFilter.isNotNull(packagecode.getContentDescription())
				&& isEmpty(packagecode.getText().toString())) {
			showToast(context, getString(R.string.packageCode)
					+ getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		if(isEmpty(cooperationSelect.getText().toString())){
			showToast(context, getString(R.string.cooperationSelect)
					+ getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}

		// A bill code already stored for this user and not yet uploaded under type "25" is
		// refused, so the same bill is not queued twice.
		if (scanRecordDao.findNotUpload(txtBillcode, "25", user.getUserCode())) {
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			return;
		}

		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setBillcode(txtBillcode);
		// "0" marks the record as not uploaded. The count below asks for the same "0" and "25", so
		// the button shows the pending total including this record.
		scanRecord.setUploadFlags("0");
		scanRecord.setSetPackage(packagecode.getText().toString());
		scanRecord.setCaseNo(boxcode.getText().toString());
		scanRecord.setWeight(Weight.getText().toString());
		scanRecord.setScanType("25");
		scanRecord.setClient(code);
		scanRecordDao.insert(scanRecord);
		// Counts this user's pending type "25" records after the insert, so a first save with
		// nothing else pending shows 1.
		int nubmer = scanRecordDao.getSelectCount(user.getUserCode(),
				"0", "25");
		upload.setText(getString(R.string.wait_load) + nubmer
				+ getString(R.string.article));
		MyToast.showToast(context, getString(R.string.success_insert) + nubmer
				+ getString(R.string.article), Toast.LENGTH_SHORT);
		// Clearing happens only after a successful insert, so any failed check leaves the user's
		// input in place for correction.
		emptyText();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to the screen, for example from UploadActivity, so the button
		// matches what is still pending.
		int nubmer = scanRecordDao.getSelectCount(user.getUserCode(),
				"0", "25");
		upload.setText(getString(R.string.wait_load) + nubmer
				+ getString(R.string.article));
	}
    
    //复位界面
	private void emptyText() {
		// A checked lock toggle keeps that field's value across saves, such as one box code for
		// many bills.
		if (blueScan)
			billcode.setText("");
		else
			blueScan = true;
		
		if (!packagecode_lock.isChecked())
			packagecode.setText("");
		
		if (!boxcode_lock.isChecked()) 
			boxcode.setText("");
		
		if (!Weight_lock.isChecked()) 
			Weight.setText("");
	}
   
	@Override
	public void onBackPressed() {
		// Leaves at once when the bill field is empty or its bill is already pending. Otherwise a
		// dialog shows the bill code: confirm saves and stays on the screen, and cancel finishes
		// without saving.
		String txtBillcode = billcode.getText().toString();
		if (txtBillcode.length() == 0) {
			super.onBackPressed();
			finish();
			return;
		}
		if (scanRecordDao.findNotUpload(txtBillcode, "25",
				user.getUserCode())) {
			super.onBackPressed();
			finish();
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				save();
			}
		};
		DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		};
		new AlertDialog.Builder(this).setMessage(txtBillcode)
				.setPositiveButton(R.string.define, listener)
				.setNegativeButton(android.R.string.cancel, cancel).show();
	}
	/**
	 * Routes each Bluetooth read by selectCode into box, then package, then bill, moving focus
	 * forward each time. A read into the bill field saves at once.
	 */
	@Override
	public void onBluetoothDataReceive(String data) {
		blueScan = false;
		if (selectCode == 1) {		// 箱子
			boxcode.setText(data);
			boxcode.setSelection(boxcode.length());
			selectCode = 2;
			packagecode.setFocusable(true);
			packagecode.setFocusableInTouchMode(true);
			packagecode.requestFocus();
		} else if (selectCode == 2) {		// 包裹
			packagecode.setText(data);
			packagecode.setSelection(packagecode.length());
			selectCode = 3;
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else if (selectCode == 3) {		// 运单
			billcode.setText(data);
			billcode.setSelection(billcode.length());
			// blueScan was set false above, so the emptyText call inside save keeps this bill code
			// on screen once.
			save();
		}
	}
	
	@Override
	public void handlerMessage(Message msg) {
		
		// Dismissed for every message, including the second fetch, after the dialog has already
		// closed.
		progressDialog.dismiss();
		// MyThread.run puts the ResultDesc in obj and the fetch type in what, and handlerMessage
		// branches on both.
		ResultDesc resultDesc = (ResultDesc) msg.obj;
		if (resultDesc.isSuccess()) {
			if (msg.what == XingbaoBase.XingbaoType.箱号标识.getIndex()) {
				// 判断是否需要输入
				boolean edit = ifInputBoxCode(getIntent()
						.getStringExtra("title"));
				if (edit) {
					boxcode.setFocusable(true);
					boxcode.setFocusableInTouchMode(true);
					boxcode.requestFocus();
					toggleSoftInput(boxcode);
				} else {
					boxcode.setFocusable(false);
				}
				// 判断是否需要输入 结束
				new MyThread().startUpdate(XingbaoBase.XingbaoType.箱号规则
						.getIndex());
			} else if (msg.what == XingbaoBase.XingbaoType.箱号规则.getIndex()) {
				MyToast.showToast(DeletaScanActivity.this, "箱号标识和规则已更新",
						Toast.LENGTH_LONG);
			}
		} else {
			MyToast.showToast(DeletaScanActivity.this, resultDesc.getDesc(),
					Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Each fetch needs a new instance, because a Thread can be started only once; startUpdate
	 * stores the type before start so run sees it.
	 */
	private class MyThread extends Thread {

		int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		@Override
		public void run() {
			XingbaoBase base = new XingbaoBase();
			base.setType("" + type);
			// The network call runs off the UI thread, and the result reaches the UI only through
			// handler.sendMessage.
			ResultDesc result = xingBaoNetDao.fetchLuggageBase(base);

			Message message = Message.obtain();
			message.what = type;
			message.obj = result;
			handler.sendMessage(message);
		}
	}
}
