/*
 * Records transfer-out scans locally. The user picks a transfer company (request 129) and a
 * signing station (request 103), then types or scans a bill code. save() validates the code and
 * inserts a ScanRecord with scan type "28" and upload flag "0", then refreshes the same pending
 * count that onResume shows on the upload button. Scanner input goes through
 * onBluetoothDataReceive into save(), and the blueScan flag it clears decides whether emptyText
 * wipes the fields afterwards. A separate check path sends a TurnCheck to operateDao.zhuanDanCheck
 * in MyAsync and calls save() only when the reply's flags allow it.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.TurnCheck;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

public class TransportActivity extends BaseChooseActivity{
	
	private TextView back,scan,define,takePhotograph,turn_company;
	private EditText sign_site,turn_code, billcode;
	private Button upload;
	private Activity context;
	private StationDao stationDao;
	private Button searchclick;
	/**
	 * True means the last save came from manual input, so emptyText clears the fields; the scanner
	 * callback sets it to false for one save.
	 */
	private boolean blueScan=true;
	private ScanRecordDao scanRecordDao;
	private LinearLayout turn_code_layout;

	/**
	 * Created in checkTurnOrder1 and dismissed both by MyAsync.onPostExecute and by handlerMessage
	 * on DATA_UPDATE.
	 */
	private ProgressDialog progressDialog;
	private OperateDao operateDao;
	public static final int DATA_UPDATE = 1;
	// 1: 转单号输入框, 2: 运单号输入框 (the turn code row is hidden here, so scans start at the bill code)
	private int selectCode = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turn_order);
		this.context = this;
		initView();
		scanRecordDao = new ScanRecordDao(context);
		operateDao = new OperateDao(context);
		stationDao = new StationDao(context);

	}
	
	private void initView(){
		turn_code_layout = (LinearLayout)findViewById(R.id.turn_code_layout);
		// The whole turn code row is hidden, so on this screen the bill code is the only code the
		// user sees.
		turn_code_layout.setVisibility(View.GONE);
		((TextView)findViewById(R.id.topTitle)).setText(R.string.transport);
		searchclick = (Button) findViewById(R.id.searchclick);
		searchclick.setOnClickListener(listener);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);
		takePhotograph.setVisibility(View.GONE);
		turn_code=(EditText)findViewById(R.id.turn_code);
		turn_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				return true;
			}
		});
		billcode=(EditText)findViewById(R.id.billcode);
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				save();
				// Returning false, unlike the turn code action above, lets the default
				// editor-action handling run after save().
				return false;
			}
		});
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		sign_site=(EditText)findViewById(R.id.sign_site);
		sign_site.setOnClickListener(listener);
		turn_company=(TextView)findViewById(R.id.turn_company);
		turn_company.setOnClickListener(listener);
		turn_company.setFocusable(true);
		upload=(Button)findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with upload flag "0" and scan type "28", the same values
		// save() writes, so the label matches what UploadActivity has still to send.
		int count=scanRecordDao.getSelectCount(user.getUserCode(), "0", "28");
		upload.setText(getString(R.string.wait_load)+count+getString(R.string.article));
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideInputMethod(TransportActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				TransportActivity.this.onBackPressed();
				
			} else if(v.getId() == R.id.scan){//跳转到二维码扫描页面
				Intent intent = new Intent(context, CaptureActivity.class);
				// Request code 102 is not matched in onActivityResult below, so the scanner's
				// result falls through to super.onActivityResult.
				startActivityForResult(intent, 102);
				
			}else if(v.getId() == R.id.upload){
				startActivity(new Intent(context, UploadActivity.class));
				
			}else if(v.getId() == R.id.searchclick){
				Intent intent = new Intent(context, SortListSearchAcitivty.class);
				intent.putExtra("request", 103);
				intent.putExtra("stationType", "签收网点");
				intent.putExtra("textTitle", "签收网点");
				startActivityForResult(intent, 103);
				
			}else if(v.getId() == R.id.turn_company){
				Intent i = new Intent(TransportActivity.this,SortListSearchAcitivty.class);
				i.putExtra("request", 129);
				i.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
				startActivityForResult(i, 129);
				
			}else if(v.getId() == R.id.topRightBtn){
				save();
				
			}else if(v.getId() == R.id.billcode){
				selectCode = 2;
				
			}else if(v.getId() == R.id.turn_code){
				selectCode = 1;
			}
		}
	};
	
	/**
	 * 转单校验
	 */
	private void checkTurnOrder1() {
		// For every company except the one literal checked here, the bill code must be present and
		// pass the rule tied to the field's content description. The turn code is always required.
		String billcodeStr=billcode.getText().toString();
		if(!"顺丰".equals(turn_company.getText().toString())){
			if(isEmpty(billcodeStr)){
				Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
				return;
			}
			if(!(viewFilter.isRule(billcode.getContentDescription(), billcodeStr))){
				showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
				return;
			}
		}
		String turnCode=turn_code.getText().toString();
		if(isEmpty(turnCode)){
			Toast.makeText(this, R.string.scanOrInputTurncode, Toast.LENGTH_SHORT).show();
			return;
		}
		// The cancel listener does nothing, so cancelling the dialog does not stop the MyAsync
		// request.
		progressDialog = getProgressDialog(null, getString(R.string.querying), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		progressDialog.show();
		TurnCheck turnCheck=new TurnCheck();
		turnCheck.setTurnCode(turn_code.getText().toString());
		turnCheck.setSiteName(user.getSiteName());
		// The code type is "SF" or "JD" depending on the company name. Only the "JD" case sends
		// the bill code, and any other company leaves the code type unset.
		if("顺丰".equals(turn_company.getText().toString())){
			turnCheck.setCodeType("SF");
		}else if("京东".equals(turn_company.getText().toString())){
			turnCheck.setCodeType("JD");
			turnCheck.setBillCode(billcode.getText().toString());
		}
		new MyAsync().execute(turnCheck);
	}
	
	/**
	 * Checks run in order: company set, bill code non-empty, bill code matches its rule, and no
	 * un-uploaded record with the same code and scan type "28" for this user. The first failure
	 * shows a toast and nothing is stored.
	 */
	private void save(){
		hideInputMethod(TransportActivity.this);
		String turncompany=turn_company.getText().toString();
		if(isEmpty(turncompany)){
			Toast.makeText(this, "转出公司不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String billcodeStr=billcode.getText().toString();
		if(isEmpty(billcodeStr)){
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!(viewFilter.isRule(billcode.getContentDescription(), billcodeStr))){
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}
		if(scanRecordDao.findNotUpload(billcodeStr, "28",user.getUserCode())){
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			return;
		}
		ScanRecord scanRecord=new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setUploadFlags("0");
		scanRecord.setScanType("28");
		scanRecord.setBillcode(billcodeStr);
		scanRecord.setRemark(turn_company.getText().toString());
		scanRecord.setStationName(sign_site.getText().toString());
		// The station code is looked up by the station's display name, so it depends on the name
		// text chosen through request 103.
		scanRecord.setStationCode(stationDao.getCodeFromName(sign_site.getText().toString()));
		scanRecordDao.insert(scanRecord);
		// Must run after insert so the count below already includes the new record.
		emptyText();
		int count=scanRecordDao.getSelectCount(user.getUserCode(), "0", "28");
		MyToast.showToast(context,getString(R.string.success_insert)+count+getString(R.string.article) , Toast.LENGTH_SHORT);
		upload.setText(getString(R.string.wait_load)+count+getString(R.string.article));
	}
	
	
	/**
	 * After a scanner save, blueScan is false. The text is kept and the flag is reset, so only the
	 * next manual save clears the fields. A scan that fails validation in save() never reaches
	 * here, so the flag stays false until a later save succeeds.
	 */
	private void emptyText() {
		if(blueScan){
			billcode.setText("");
			turn_code.setText("");
		}else{
			blueScan=true;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 103 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			String tem = bundle.getString("result");
			// The "result" extra is trimmed and focus moves to the turn code field, which is
			// hidden on this screen.
			sign_site.setText(tem.trim());
			turn_code.setFocusable(true);
			turn_code.setFocusableInTouchMode(true);
			turn_code.requestFocus();
			return;
		}
		if(requestCode == 105 && resultCode == RESULT_OK){
			// The extras for request 105 are read but not used.
			data.getExtras();
			return;
		}
		if(requestCode == 129 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			String tem = bundle.getString("name");
			turn_company.setText(tem);
			// For this company the bill code is cleared, matching checkTurnOrder1, which skips the
			// bill code for it.
			if("顺丰".equals(tem)){
				billcode.setText("");
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what){
			case DATA_UPDATE:
			    // Only dismisses the dialog. The ResultDesc that updateData puts in msg.obj is not
			    // read here.
			    progressDialog.dismiss();
				break;
		}
	}
	private void updateData() {
		ResultDesc result = operateDao.findReason();
        Message msg = Message.obtain();
        msg.what = DATA_UPDATE;
        msg.obj = result;
        handler.sendMessage(msg);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A scanner read fills the bill code and saves right away (the turn code row is hidden on this
	 * screen); with selectCode 1 a read fills the turn code first and moves focus to the bill code.
	 */
	@Override
	public void onBluetoothDataReceive(String data) {
		// Marks this save as scanner-driven so emptyText keeps the scanned text visible after it
		// is stored.
		blueScan = false;
		if(selectCode == 1){
			turn_code.setText(data);
			turn_code.setSelection(turn_code.length());
			selectCode = 2;
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		}else if(selectCode == 2){
			billcode.setText(data);
			billcode.setSelection(billcode.length());
			save();
		}
				
	}

	private class MyAsync extends AsyncTask<TurnCheck, Void, ResultDesc> {

		public MyAsync() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultDesc doInBackground(TurnCheck... params) {
			// Runs off the main thread. Only params[0] is used, so one TurnCheck is checked per
			// execute().
			ResultDesc resultDesc = operateDao.zhuanDanCheck(params[0]);
			return resultDesc;
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			progressDialog.dismiss();
			if(result.isSuccess()){
				TurnCheck turnCheck=(TurnCheck)result.getData();
				// A bill flag of "1" blocks the save regardless of the turn flag. Otherwise turn
				// flag "0" saves, "3" and "1" show their own warnings, and any other value does
				// nothing.
				if("1".equals(turnCheck.getBillFlag())){
					Toast.makeText(context, getString(R.string.order_check_2), Toast.LENGTH_LONG).show();
				}else{
					if("0".equals(turnCheck.getTurnFlag())){
						save();
					}else if("3".equals(turnCheck.getTurnFlag())){
						Toast.makeText(context, getString(R.string.order_check_3), Toast.LENGTH_LONG).show();
					}else if("1".equals(turnCheck.getTurnFlag())){
						Toast.makeText(context, getString(R.string.order_check_1), Toast.LENGTH_LONG).show();
					}
				}
			}else{
				Toast.makeText(context, result.getDesc(), Toast.LENGTH_LONG).show();
			}
			// Runs on success and failure alike. It switches the scanner back to filling the turn
			// code and focuses that field for the next pair.
			selectCode = 1;
			turn_code.setFocusable(true);
			turn_code.setFocusableInTouchMode(true);
			turn_code.requestFocus();
		}
	}
	
}
