/*
 * Runs a scan-entry screen that fills box, package and bill codes in that order and stores each
 * completed entry as a local ScanRecord with scan type "16" and upload flag "0". The upload button
 * opens UploadActivity and shows how many of these records are still pending. Input comes from
 * typing, from a scanner that ends its text with a newline, or from onBluetoothDataReceive.
 * selectCode names the field the next Bluetooth value fills, and the focus and click listeners
 * keep it matched to the active field. Finishing the bill code calls save(), which validates the
 * entry, checks for a pending duplicate, inserts the record, clears unlocked fields and refreshes
 * the count. Clerk lists, station lists and box-code base data are fetched on MyThread and handled
 * in handlerMessage; onCreate starts the 箱号标识 fetch, and only its success starts the 箱号规则 fetch.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.ClerkDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.Clerk;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;
import com.mivonia.business.zt.util.RadioDialog;

import java.util.List;

public class HighSpeedGetPackageActivity extends BaseChooseActivity {

	private TextView back;

	private TextView scan;

	private ScanRecordDao scanRecordDao;

	private AlertDialog radioAlertDialog;

	private EditText billcode;

	private ToggleButton packagecode_lock;

	private EditText packagecode;

	private LinearLayout packagecode_lock_layout;

	private EditText boxcode;

	private LinearLayout boxcode_lock_layout;

	private ToggleButton boxcode_lock;

	private TextView define;

	private TextView sendperson;

	private LinearLayout sendperson_lock_layout;

	private TextView sendplace;

	private LinearLayout sendplace_lock_layout;

	/**
	 * Shared by the background fetches: each fetch that shows a dialog stores it here, and
	 * handlerMessage dismisses whatever this field holds when any result arrives.
	 */
	private ProgressDialog progressDialog;

	private OperateDao operateDao;

	private ClerkDao clerkDao;

	private StationDao stationDao;

	private ToggleButton sendperson_lock;

	private ToggleButton sendplace_lock;

	private Button upload;

	private XingBaoNetDao xingBaoNetDao;

	private RadioGroup select_package;

	private RadioButton setbox;

	private RadioButton setpackage;

	/** 更新快递员数据的请求类型 */
	public static final int DATA_UPDATE = 1;

	/**
	 * Set false as soon as a Bluetooth value arrives. On the next save, emptyText then keeps the
	 * bill code text once and sets the flag back to true, while typed or scanned entries have
	 * their bill code cleared.
	 */
	boolean blueScan = true;

	/**
	 * Code of the station picked in the station search. It is written into every saved record and
	 * kept until another station is picked.
	 */
	private String StationCode = "";

	/** 当前输入框：1：箱号；2：包号；3：面单 */
	private int selectCode = 1;

	/**
	 * With the unpacking option checked, the box code field cannot take focus; switching back
	 * makes it focusable by touch again. save() reads the same checked id to decide whether a box
	 * code is required.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.setpackage) {
				boxcode.setFocusable(false);
			} else {
				boxcode.setFocusable(true);
				boxcode.setFocusableInTouchMode(true);
			}
		}
	};

	/**
	 * Keeps selectCode equal to the field that just gained focus, so the next Bluetooth value
	 * lands there. The box and package fields are cleared on focus and the bill code field is not;
	 * losing focus changes nothing.
	 */
	android.view.View.OnFocusChangeListener focusChange = (v, hasFocus) -> {
		if (!hasFocus) {
			return;
		}
		int id = v.getId();
		if (id == R.id.boxcode) {
			selectCode = 1;
			boxcode.setText("");
		} else if (id == R.id.packagecode) {
			selectCode = 2;
			packagecode.setText("");
		} else if (id == R.id.billcode) {
			selectCode = 3;
		}
	};

	/**
	 * Handles a scanner that ends the box code with a newline. The newline is cut off and the text
	 * set again, which re-enters this watcher without the trailing newline and so stops. A valid
	 * code moves focus to an emptied package field and sets selectCode to 2; an invalid one only
	 * shows a toast.
	 */
	private TextWatcher watcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (str.endsWith("\n")) { // 当文本框输入内容带指定字符时要过滤字符
				str = str.substring(0, str.length() - 1);
				boxcode.setText(str);
				if (ifRuleBoxCode(str, false)) {
					packagecode.setFocusable(true);
					packagecode.setFocusableInTouchMode(true);
					packagecode.requestFocus();
					packagecode.setText("");
					selectCode = 2;
				} else {
					MyToast.showToast(context, "箱号不符合规则", 0);
				}
			}
		}
	};

	/**
	 * Applies the same newline handling to the package code but with no rule check: the trimmed
	 * text is kept and focus moves to the bill code. Empty text returns early, which covers the
	 * clear done by the focus listener.
	 */
	private TextWatcher watcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (BaseActivity.isEmpty(str)) {
				return;
			}
			if (str.endsWith("\n")) { // 当文本框输入内容带指定字符时要过滤字符
				str = str.substring(0, str.length() - 1);
				packagecode.setText(str);
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
			}
		}
	};

	/**
	 * Keyboard-action counterpart of watcher1. It trims a trailing newline, checks the box code
	 * rule and moves on to the package field; returning true consumes the action even when the
	 * field is empty.
	 */
	TextView.OnEditorActionListener EditorAction1 = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String bCode = boxcode.getText().toString();
			if (BaseActivity.isEmpty(bCode)) {
				return true;
			}
			if (bCode.endsWith("\n")) {
				bCode = bCode.substring(0, bCode.length() - 1);
				boxcode.setText(bCode);
			}
			if (ifRuleBoxCode(bCode, false)) {
				packagecode.setFocusable(true);
				packagecode.setFocusableInTouchMode(true);
				packagecode.requestFocus();
				packagecode.setText("");
				selectCode = 2;
			} else {
				MyToast.showToast(context, "箱号不符合规则", 0);
			}
			return true;
		}
	};

	/**
	 * Keyboard-action counterpart of watcher2 for the package code. It moves focus to the bill
	 * code without touching selectCode, which the focus listener then sets to 3.
	 */
	TextView.OnEditorActionListener EditorAction2 = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String pCode = packagecode.getText().toString();
			if (BaseActivity.isEmpty(pCode)) {
				return true;
			}
			if (pCode.endsWith("\n")) {
				pCode = pCode.substring(0, pCode.length() - 1);
				packagecode.setText(pCode);
			}
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
			return true;
		}
	};

	/**
	 * Registered on the bill code field. After trimming a trailing newline it calls save() and
	 * points selectCode back at the box code, whether or not save() stored anything.
	 */
	TextView.OnEditorActionListener EditorAction3 = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String bCode = billcode.getText().toString();
			if (BaseActivity.isEmpty(bCode)) {
				return true;
			}
			if (bCode.endsWith("\n")) {
				bCode = bCode.substring(0, bCode.length() - 1);
				billcode.setText(bCode);
			}
			save();
			selectCode = 1;
			return true;
		}
	};

	/**
	 * Dispatches clicks by view id. Request code 102 for the capture screen is not matched in
	 * onActivityResult and goes to the superclass; the sendperson and sendplace clicks reach
	 * getSearchData with 1 and 103.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.topLeftBtn) {// 返回
				close();
				onBackPressed();
			} else if (id == R.id.scan) {// 扫描
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivityForResult(intent, 102);
			} else if (id == R.id.packagecode_lock_layout) {// 包号锁
				packagecode_lock.toggle();
			} else if (id == R.id.boxcode_lock_layout) {// 箱号锁
				boxcode_lock.toggle();
			} else if (id == R.id.upload) {// 上传
				startActivity(new Intent(context, UploadActivity.class));
			} else if (id == R.id.topRightBtn) {// 确定按钮
				save();
			} else if (id == R.id.sendperson) {// 寄件人
				getSearchData(DATA_UPDATE);
			} else if (id == R.id.sendperson_lock_layout) {// 寄件人锁
				sendperson_lock.toggle();
			} else if (id == R.id.sendplace) {// 寄件网点
				getSearchData(103);
			} else if (id == R.id.sendplace_lock_layout) {// 寄件网点锁
				sendplace_lock.toggle();
			} else if (id == R.id.boxcode) {// 箱号
				// 隐藏键盘
				if (!ifInputBoxCode(getIntent().getStringExtra("title"))) {
					// The keyboard stays up only when ifInputBoxCode accepts the screen title
					// passed in the intent extra "title".
					hideInputMethod(HighSpeedGetPackageActivity.this);
				}
				selectCode = 1;
				boxcode.setText("");
			} else if (id == R.id.packagecode) {// 包号
				selectCode = 2;
				packagecode.setText("");
			} else if (id == R.id.billcode) {// 面单
				selectCode = 3;
				billcode.setText("");
			}
		}
	};

	/**
	 * The progress dialog shown here is dismissed by handlerMessage when the 箱号标识 fetch returns,
	 * and that handler then starts the 箱号规则 fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highspeedgetpackage);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.highSpeedGetPackage);
		scanRecordDao = new ScanRecordDao(HighSpeedGetPackageActivity.this);
		scanRecordDao = new ScanRecordDao(context);
		clerkDao = new ClerkDao(context);
		operateDao = new OperateDao(context);
		stationDao = new StationDao(context);
		xingBaoNetDao = new XingBaoNetDao(context);
		component();
		ViewGroup layout = (ViewGroup) getWindow().getDecorView();
		viewFilter.viewFilter(layout, true);
		progressDialog = getProgressDialog(null, getString(R.string.querying), null);
		progressDialog.show();
		// 先更新基础数据，再查询
		new MyThread().startUpdate(XingbaoBase.XingbaoType.箱号标识.getIndex());
	}

	/**
	 * 初始化组件
	 */
	private void component() {
		select_package = findViewById(R.id.select_package);
		select_package.setOnCheckedChangeListener(changeListener);
		setbox = findViewById(R.id.setbox);
		setpackage = findViewById(R.id.setpackage);
		setbox.setText(getString(R.string.boxnum));
		setpackage.setText(getString(R.string.unpacking));
		back = findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		scan = findViewById(R.id.scan);
		scan.setOnClickListener(listener);

		billcode = findViewById(R.id.billcode);
		packagecode = findViewById(R.id.packagecode);
		packagecode_lock_layout = findViewById(R.id.packagecode_lock_layout);
		packagecode_lock_layout.setOnClickListener(listener);
		packagecode_lock = findViewById(R.id.packagecode_lock);
		boxcode = findViewById(R.id.boxcode);
		boxcode_lock_layout = findViewById(R.id.boxcode_lock_layout);
		boxcode_lock_layout.setOnClickListener(listener);
		boxcode_lock = findViewById(R.id.boxcode_lock);

		define = findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		sendperson = findViewById(R.id.sendperson);
		sendperson.setOnClickListener(listener);
		sendperson_lock_layout = findViewById(R.id.sendperson_lock_layout);
		sendperson_lock_layout.setOnClickListener(listener);
		sendperson_lock = findViewById(R.id.sendperson_lock);

		sendplace = findViewById(R.id.sendplace);
		sendplace.setOnClickListener(listener);
		sendplace_lock_layout = findViewById(R.id.sendplace_lock_layout);
		sendplace_lock_layout.setOnClickListener(listener);
		sendplace_lock = findViewById(R.id.sendplace_lock);

		upload = findViewById(R.id.upload);
		upload.setOnClickListener(listener);

		// 设置监听
		boxcode.addTextChangedListener(watcher1);
		// Only the bill code gets an editor-action listener; the box and package fields react to a
		// scanner's newline through their text watchers.
		packagecode.addTextChangedListener(watcher2);
		billcode.setOnEditorActionListener(EditorAction3);

		boxcode.setOnFocusChangeListener(focusChange);
		packagecode.setOnFocusChangeListener(focusChange);
		billcode.setOnFocusChangeListener(focusChange);

		// Clicks also set selectCode and clear the field, so tapping a field that already has
		// focus (which fires no focus change) still resets it. The bill code is cleared only by a
		// click, never on focus.
		billcode.setOnClickListener(listener);
		packagecode.setOnClickListener(listener);
		boxcode.setOnClickListener(listener);
	}

	private void close() {
		hideInputMethod(this);
	}

	/**
	 * 点击确定
	 */
	private void save() {
		// Checks run in this order: box code (required only when setbox is checked, otherwise
		// checked against the rule only if filled), bill code presence, bill code rule, pending
		// duplicate, then fields marked as required. Any failure returns before the insert, and
		// only a failed bill code rule clears the bill code and plays the error sound.
		hideInputMethod(this);
		String billCode = billcode.getText().toString();
		String packageCode = packagecode.getText().toString();
		String boxCode = boxcode.getText().toString();

		// 如果单选框处于“设置箱号”
		if (R.id.setbox == select_package.getCheckedRadioButtonId()) {
			if (isEmpty(boxcode.getText().toString())) {
				showToast(context, getString(R.string.boxnum) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			if (!ifRuleBoxCode(boxCode)) {
				return;
			}
		} else {
			if (!isEmpty(boxcode.getText().toString())) {
				if (!ifRuleBoxCode(boxCode)) {
					return;
				}
			}
		}

		if (isEmpty(billCode)) {
			Toast.makeText(context, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}

		// 根据面单规则，判断面单是否正确
		if (!judgeHCodeRule(billcode.getText().toString())) {
			Toast.makeText(context, R.string.order_not_rule, Toast.LENGTH_SHORT).show();
			billcode.setText("");
			playErrorSound();
			return;
		}

		// 查询本地是否已有未上传的此条信息，如果有则不再插入
		boolean is = false;
		// Looks for an unuploaded record with the same bill code, scan type "16" and user. An
		// exception is swallowed and counts as no match, so the insert goes ahead.
		try {
			is = scanRecordDao.findNotUpload(billCode, "16", user.getUserCode());
		} catch (Exception e) {
		}
		if (is) {
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			// A field is required only when viewFilter.isNotNull accepts its content description.
			if (viewFilter.isNotNull(packagecode.getContentDescription())) {
				if (isEmpty(packagecode.getText().toString())) {
					showToast(context, getString(R.string.packageCode) + getString(R.string.notNull),
							Toast.LENGTH_SHORT);
					return;
				}
			}

			if (viewFilter.isNotNull(sendperson.getContentDescription())) {
				if (isEmpty(sendperson.getText().toString())) {
					showToast(context, getString(R.string.sendPerson) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
			}

			if (viewFilter.isNotNull(sendplace.getContentDescription())) {
				if (isEmpty(sendplace.getText().toString())) {
					showToast(context, getString(R.string.sendPlace) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
				}
			}

			// Maps the displayed clerk name to its code; the record stores both the name and the
			// code.
			String clerkCode = clerkDao.findNumber(sendperson.getText().toString());

			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(billCode);

			// Scan type "16" and upload flag "0" match the filters in findNotUpload and
			// getSelectCount, so this record is included in the pending count.
			record.setScanType("16");

			record.setUploadFlags("0");

			record.setSetPackage(packageCode);

			record.setCaseNo(boxCode);

			record.setClerkName(sendperson.getText().toString());

			record.setClerkCode(clerkCode);

			record.setStationName(sendplace.getText().toString());
			record.setStationCode(StationCode);

			scanRecordDao.insert(record);
			// Runs after the insert, so locked box and package codes carry over to the next entry.
			emptyText();

			// 查询出还没上传过得扫描记录条数
			int number = scanRecordDao.getSelectCount(user.getUserCode(), "0", "16");
			// The count is read after the insert, so with 3 records pending before this save, both
			// the toast and the button show 4.
			MyToast.showToast(context, getString(R.string.success_insert) + number + getString(R.string.article),
					Toast.LENGTH_SHORT);
			// 刷新待上传
			upload.setText(getString(R.string.wait_load) + number + getString(R.string.article));
		}
	}

	/**
	 * 刷新待上传条数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pending count whenever the screen returns to the foreground, using the
		// same user, flag "0" and type "16" filter as save().
		upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", "16")
				+ getString(R.string.article));
	}

	/**
	 * 点击确定，保留锁定不清空的信息
	 */
	private void emptyText() {
		// A Bluetooth-delivered bill code stays in the field after one save while blueScan is
		// reset; any other entry has its bill code cleared. Package and box codes are cleared
		// unless their lock toggle is checked.
		if (blueScan == true) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		if (!packagecode_lock.isChecked()) {
			packagecode.setText("");

		}
		if (!boxcode_lock.isChecked()) {
			boxcode.setText("");
		}
	}

	/**
	 * Routes 1 (DATA_UPDATE) to the clerk picker and 103 to the station search; any other value
	 * does nothing.
	 */
	private void getSearchData(int what) {
		hideInputMethod(this);
		switch (what) {
			case DATA_UPDATE:// 获取快递员
				chooseClerk(what);
				break;
			case 103:// 获取网点
				chooseStationType(what);
				break;
			default:
				break;
		}

	}

	/**
	 * 获取网点
	 */
	private void chooseStationType(int what) {
		hideInputMethod(this);
		// With no stored stations, a fetch for type 103 starts unless the login is offline or
		// there is no network; handlerMessage calls back into this path once stations are stored.
		// Otherwise the search list opens, and its choice returns to onActivityResult under
		// request 103.
		if (!stationDao.findStation()) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.send_a_dot));
			startActivityForResult(intent, 103);
		}
	}

	/**
	 * 获取快递员
	 */
	private void chooseClerk(int what) {
		hideInputMethod(this);
		// Null clerk names are shown as the unKnown string, so the array has no null entries. A
		// new RadioDialog, given sendperson, is built only when no earlier one is showing.
		List<Clerk> cList = clerkDao.getClerks();
		if (cList != null && cList.size() != 0) {
			String[] emails = new String[cList.size()];
			for (int i = 0; i < emails.length; i++) {
				if (cList.get(i).getClerkName() != null) {
					emails[i] = cList.get(i).getClerkName();
				} else {
					emails[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || radioAlertDialog.isShowing() == false) {
				radioAlertDialog = new RadioDialog(HighSpeedGetPackageActivity.this, getString(R.string.clerk), emails,
						sendperson).show();
			}
		} else {
			// With no stored clerks, a fetch with type 1 is started under the same offline and
			// network checks. handlerMessage only dismisses the dialog for that type, or shows the
			// description if the fetch failed.
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null, getString(R.string.updateClerkData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
		}
	}

	/**
	 * 根据类型获取不同的网络详情
	 */
	private void updateData(int type) {
		// Uses the same type switch as MyThread.run for 1 and 103, but makes the remote call on
		// the calling thread before posting the result to handler.
		ResultDesc resultDesc = null;
		switch (type) {
			case 1:// 获取快递员
				resultDesc = operateDao.findCouriser(user);
				break;
			case 103:// 获取网点
				resultDesc = operateDao.findAllSite(user);
				break;
			default:
				break;
		}
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}

	@Override
	public void onBluetoothDataReceive(String dataStr) {
		// Fills the field named by selectCode and moves selectCode on: a box code that fails the
		// rule is cleared, a package code moves focus to the bill code, and a bill code is saved
		// at once. blueScan is set false first so that emptyText keeps that bill code.
		blueScan = false;
		switch (selectCode) {
			case 1:
				boxcode.setText(dataStr);
				boxcode.setSelection(boxcode.length());
				selectCode = 2;
				if (!ifRuleBoxCode(dataStr)) {
					boxcode.setText("");
				} else {
					packagecode.setFocusable(true);
					packagecode.setFocusableInTouchMode(true);
					packagecode.requestFocus();
				}
				break;

			case 2:
				packagecode.setText(dataStr);
				packagecode.setSelection(packagecode.length());
				selectCode = 3;
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				break;

			case 3:
				billcode.setText(dataStr);
				billcode.setSelection(billcode.length());
				save();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the picker again after a fetch that succeeded, or shows the server's description when
	 * it failed.
	 */
	private void getSearchData(ResultDesc submit, int what) {
		if (submit.isSuccess()) {
			getSearchData(what);
		} else {
			MyToast.showToast(this, submit.getDesc(), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 103 // 网点查询
				&& resultCode == Activity.RESULT_OK) {
			// The station search returns the display name under "result" and the code under
			// "StationCode". The name is trimmed for display, and the code is kept for save().
			Bundle bundle = data.getExtras();
			String Code = bundle.getString("result");
			StationCode = bundle.getString("StationCode");
			sendplace.setText(Code.trim());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A Thread can be started only once, so every fetch creates a new MyThread, and startUpdate
	 * sets type before start so that run sees it. Types 1 and 103 call operateDao, while the two
	 * box types send a XingbaoBase whose type is the index written as a string. The result is
	 * posted with what equal to type.
	 */
	private class MyThread extends Thread {

		int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		@Override
		public void run() {
			ResultDesc resultDesc = null;
			if (type == 1) {// 获取快递员
				resultDesc = operateDao.findCouriser(user);
			} else if (type == 103) {// 获取网点
				resultDesc = operateDao.findAllSite(user);
			} else if (type == XingbaoBase.XingbaoType.箱号标识.getIndex()
					|| XingbaoBase.XingbaoType.箱号规则.getIndex() == type) {
				XingbaoBase xingbaoBase = new XingbaoBase();
				xingbaoBase.setType(type + "");
				resultDesc = xingBaoNetDao.fetchLuggageBase(xingbaoBase);
			}

			Message msg = Message.obtain();
			msg.what = type;
			msg.obj = resultDesc;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Receives every MyThread result keyed by msg.what and first dismisses the shared dialog,
		// even for the 箱号规则 result, which opened no new one. A failed 箱号标识 fetch does not start
		// the 箱号规则 fetch, and other failures show the server's description.
		progressDialog.dismiss();
		ResultDesc result = (ResultDesc) msg.obj;
		if (result.isSuccess()) {
			if (msg.what == XingbaoBase.XingbaoType.箱号标识.getIndex()) { // 同步箱号标识后才能更新输入箱号规则
				if (ifInputBoxCode(getIntent().getStringExtra("title"))) {
					boxcode.setFocusable(true);
					toggleSoftInput(boxcode);
				}
				new MyThread().startUpdate(XingbaoBase.XingbaoType.箱号规则.getIndex());
			} else if (msg.what == XingbaoBase.XingbaoType.箱号规则.getIndex()) {
				// 箱号规则更新成功，无需后续操作
			} else if (msg.what == 103) {
				// 获取搜索数据, only once the stations are stored (an empty download would repeat)
				if (stationDao.findStation())
					getSearchData(msg.what);
			}
		} else {
			if (msg.what == XingbaoBase.XingbaoType.箱号标识.getIndex()) { // 箱号标识没有也允许继续操作
			} else {
				MyToast.showToast(this, result.getDesc(), Toast.LENGTH_LONG);
			}
		}
	}

}
