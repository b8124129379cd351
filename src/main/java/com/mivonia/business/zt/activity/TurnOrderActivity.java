/*
 * Records parcel transfers to another carrier. The user picks a transfer company and a signing
 * site, then enters or scans a transfer number and a waybill. Each accepted entry is stored
 * locally as a ScanRecord of scan type "23" with upload flag "0". Scanner input and Enter on the
 * waybill field run checkTurnOrder, which validates and sends a TurnCheck to the server through
 * MyAsync; only a clean answer leads to save. The top-right button calls save directly, without
 * the server check.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

//转单
public class TurnOrderActivity extends BaseChooseActivity {
	
	private TextView back;
	private TextView scan;//扫描、拍照按钮;
	private EditText billcode;//运单号
	private EditText turn_code;//转单号
	private EditText sign_site;//签收网点;
	/**
	 * This activity itself, used for toasts, intents and the DAOs.
	 */
	private Activity context;
	private TextView takePhotograph;//拍照按钮;
	private TextView define;
	private TextView turn_company;
	private ProgressDialog progressDialog;
	private ScanRecordDao scanRecordDao;
	private Button upload;
	private OperateDao operateDao;
	/**
	 * Message code posted by updateData; handlerMessage closes the progress dialog on it.
	 */
	public static final int DATA_UPDATE = 1;
	private Button searchclick;
	private boolean trueFlag = true;//如果输入运单号后回车，那么转单号取消光标
	
	private StationDao stationDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turn_order);
		context = this;
		initView();
		scanRecordDao = new ScanRecordDao(context);
		operateDao = new OperateDao(context);
		stationDao = new StationDao(context);
		ViewGroup v = (ViewGroup) context.getWindow().getDecorView();
		viewFilter.viewFilter(v, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Recounted on every resume, so the count is current again after returning from
		// UploadActivity. With 3 pending records the button reads the wait_load text, then 3, then
		// the article text.
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "23");
		upload.setText(getString(R.string.wait_load) + count +getString(R.string.article));
	}
	
	private void initView(){
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(R.string.ture_order);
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
		turn_code = (EditText) findViewById(R.id.turn_code);
		turn_code.setFocusable(true);
		turn_code.setFocusableInTouchMode(true);
		turn_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// After a save trueFlag is false, so the first Enter on the transfer field only
				// sets it back to true and keeps focus there. Later presses move focus to the
				// waybill.
				if(trueFlag){
					billcode.requestFocus();
				}else{
					trueFlag = true;
				}
				return true;
			}
		});
		
		billcode = (EditText) findViewById(R.id.billcode);
		billcode.setFocusable(true);
		billcode.setFocusableInTouchMode(true);
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter on the waybill starts the server check, which saves the entry if the
				// answer is clean.
				checkTurnOrder();
				return true;
			}
		});
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		sign_site = (EditText) findViewById(R.id.sign_site);
		sign_site.setOnClickListener(listener);
		turn_company = (TextView) findViewById(R.id.turn_company);
		turn_company.setOnClickListener(listener);
		turn_company.setFocusable(true);
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
	}

	private void checkTurnOrder() {
		String billcodeStr = billcode.getText().toString();
		// SF entries skip the waybill checks, because save stores the SF transfer number as the
		// waybill.
		if(!"顺丰".equals(turn_company.getText().toString())){
			if(isEmpty(billcodeStr)){
				Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
				return;
			}
			// The waybill format rule comes from the field's content description, checked by the
			// base class's viewFilter.
			if(!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)){
				showToast(context, getString(R.string.order_not_rule), 0);
				return;
			}
		}
		if(isEmpty(turn_code.getText().toString())){
			Toast.makeText(this, R.string.scanOrInputTurncode, Toast.LENGTH_SHORT).show();
			return;
		}
		// The empty cancel listener only closes the dialog; the queued check still runs, and
		// onPostExecute may still save.
		progressDialog = getProgressDialog(null, getString(R.string.querying), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		progressDialog.show();
		TurnCheck check = new TurnCheck();
		check.setTurnCode(turn_code.getText().toString());
		check.setSiteName(user.getSiteName());
		// Only JD sends the waybill. Companies other than SF and JD send no code type.
		if("顺丰".equals(turn_company.getText().toString())){
			check.setCodeType("SF");//转单类型 SF 顺丰
		}else if("京东".equals(turn_company.getText().toString())){
			check.setCodeType("JD");//转单类型 JD 京东
			check.setBillCode(billcode.getText().toString());//运单号
			
		}
			
		// The server answer comes back in MyAsync.onPostExecute on the main thread.
		new MyAsync().execute(check);
		
	}
	
	/**
	 * Checks the fields for the chosen company, rejects local duplicates, inserts the record, then
	 * clears the form for the next transfer.
	 */
	private void save(){
		hideInputMethod(this);
		// A company is required for every transfer, since its name is stored as the record's
		// remark.
		if(isEmpty(turn_company.getText().toString())){
			Toast.makeText(this, "转出公司不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String billcodeStr = billcode.getText().toString();
		String turnCodeStr = turn_code.getText().toString();
		if("京东".equals(turn_company.getText().toString())){//当为京东的时候，是否填写了运单号和转单号
			if(isEmpty(billcodeStr)){
				Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
				return;
			}
			if(isEmpty(turnCodeStr)){
				Toast.makeText(this, R.string.scanOrInputTurncode, Toast.LENGTH_SHORT).show();
				return;
			}
			if(!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)){
				showToast(context, getString(R.string.order_not_rule), 0);
				return;
			}
			
			// A JD waybill already stored and not yet uploaded under type "23" for this user is
			// rejected, and so is a transfer number already stored.
			if(scanRecordDao.findNotUpload(billcodeStr,"23",user.getUserCode())){
				showToast(context, R.string.localAlreadyExists, 0);
				return;
			}
			if(scanRecordDao.findTurnNotUpload(turnCodeStr,"23",user.getUserCode())){
				showToast(context, R.string.localAlreadyExistsTurnCode, 0);
				return;
			}
		}else{//非京东的时候
			if(isEmpty(turnCodeStr)){//只需要录入转单号即可
				Toast.makeText(this, R.string.scanOrInputTurncode, Toast.LENGTH_SHORT).show();
				return;
			}
			// For companies other than JD, the duplicate check looks up the transfer number in the
			// transfer-number lookup, since every record stores it in the package column.
			if(scanRecordDao.findTurnNotUpload(turnCodeStr, "23", user.getUserCode())){
				showToast(context, R.string.localAlreadyExistsTurnCode, 0);
				return;
			}
		}
		
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		// Example: SF with transfer number T gives billcode T and package T. JD with waybill W
		// gives billcode W and package T.
		if("顺丰".equals(turn_company.getText().toString())){
			scanRecord.setBillcode(turnCodeStr);
		}else{
			scanRecord.setBillcode(billcodeStr);
		}
		scanRecord.setSetPackage(turnCodeStr);
		scanRecord.setRemark(turn_company.getText().toString());
		scanRecord.setStationName(sign_site.getText().toString());
		// The station code is looked up from the chosen site name.
		scanRecord.setStationCode(stationDao.getCodeFromName(sign_site.getText().toString()));
		scanRecord.setUploadFlags("0");//上传标志 0未上传
		scanRecord.setScanType("23");//转单
		
		scanRecordDao.insert(scanRecord);
		
		
		billcode.setText("");
		turn_code.setText("");
		
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "23");
		MyToast.showToast(context, getString(R.string.success_insert) + count + getString(R.string.article), 0);
		
		upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
		
		// Resets the scanner to fill the transfer number next, with focus on that field.
		selectCode = 1;
		
		turn_code.requestFocus();
		
		trueFlag = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 103 returns the signing site chosen in SortListSearchAcitivty; focus then moves
		// to the transfer number.
		if (requestCode == 103 && resultCode == RESULT_OK){
			String data = intent.getExtras().getString("result");
			sign_site.setText(data.trim());
			turn_code.requestFocus();
		}else if (requestCode == 105 && resultCode == RESULT_OK){
			// For request 105 the extras are read but not used.
			intent.getExtras();
		}else if(requestCode == 129 && resultCode == RESULT_OK){
			Bundle bundle = intent.getExtras();
			String data = bundle.getString("name");
			
			turn_company.setText(data);
			// Choosing SF clears the waybill, because SF entries use the transfer number in its
			// place.
			if("顺丰".equals(data)){
				billcode.setText("");
			}
		}else{
			// Any other code, including 102 from the scan button, goes to the base class.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden before any branch runs.
			hideInputMethod(TurnOrderActivity.this);
			if(v.getId() == R.id.topLeftBtn){
				onBackPressed();
			}else if(v.getId() == R.id.scan){
				Activity context = TurnOrderActivity.this.context;
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivityForResult(intent, 102);
			}else if(v.getId() == R.id.upload){
				Activity context = TurnOrderActivity.this.context;
				startActivity(new Intent(context,UploadActivity.class));
			}else if(v.getId() == R.id.searchclick){
				Activity context = TurnOrderActivity.this.context;
				Intent intent = new Intent(context,SortListSearchAcitivty.class);
				intent.putExtra("request", 103);
				intent.putExtra("stationType", "签收网点");//设置获得站点类型
				intent.putExtra("textTitle", "签收网点");//设置标题
				startActivityForResult(intent, 103);
			}else if(v.getId() == R.id.turn_company){
				Intent intent = new Intent(TurnOrderActivity.this,SortListSearchAcitivty.class);
				intent.putExtra("request", 129);
				intent.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
				startActivityForResult(intent, 129);
			}else if(v.getId() == R.id.topRightBtn){
				// Saves without the server check that scanner and Enter input go through.
				save();
			}else if(v.getId() == R.id.billcode){
				selectCode = 2;
			}else if(v.getId() == R.id.turn_code){
				selectCode = 1;
			}
		}
	};

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void handlerMessage(Message msg) {
		// progressDialog must already exist here; it is created in checkTurnOrder.
		if(msg.what == DATA_UPDATE){
			progressDialog.dismiss();
		}
	}
	
	private void updateData(){
		// findReason runs on whatever thread calls updateData; only the result is handed to the
		// handler.
		ResultDesc resultDesc = operateDao.findReason();
		Message msg = Message.obtain();
		msg.what = DATA_UPDATE;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}
	
	/**
	 * 1 means the next scanner value fills the transfer number; 2 means it fills the waybill.
	 */
	private int selectCode = 1;
	
	//扫描数据先填转单号，再填运单号并保存
	@Override
	public void onBluetoothDataReceive(String data) {
		// Scanner input alternates: the first scan fills the transfer number, the second fills the
		// waybill, which is checked with the server and saved. selectCode is then set back to 1.
		switch (selectCode){
			case 1:
				turn_code.setText(data);
				turn_code.setSelection(turn_code.length());
				selectCode = 2;
				billcode.requestFocus();
				break;
			// If checkTurnOrder stops on a validation error, selectCode stays 2, so the next scan
			// replaces the waybill again.
			case 2:
				billcode.setText(data);
				billcode.setSelection(billcode.length());

				checkTurnOrder();
				break;
		}
	}

	/**
	 * Runs zhuanDanCheck in the background and acts on its answer on the main thread.
	 */
	private class MyAsync extends AsyncTask<TurnCheck, Void, ResultDesc>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ResultDesc doInBackground(TurnCheck... params) {
			ResultDesc resultDesc = operateDao.zhuanDanCheck(params[0]);
			return resultDesc;
		}
		
		@Override
		protected void onPostExecute(ResultDesc result) {
			TurnOrderActivity.this.progressDialog.dismiss();
			// billFlag "1" is tested first and blocks the save. Then any turnFlag other than "0"
			// blocks it too, with a message only for "3" or "1". A null turnFlag also blocks
			// without a message. Only billFlag not "1" together with turnFlag "0" saves.
			if(result.isSuccess()){
				TurnCheck turnCheck = (TurnCheck) result.getData();
				if("1".equals(turnCheck.getBillFlag())){
					Toast.makeText(context,getString(R.string.order_check_2),Toast.LENGTH_LONG).show();
				}else if(!"0".equals(turnCheck.getTurnFlag())){
					if("3".equals(turnCheck.getTurnFlag())){
						Toast.makeText(context,getString(R.string.order_check_3),Toast.LENGTH_LONG).show();
					}else if("1".equals(turnCheck.getTurnFlag())){
						Toast.makeText(context,getString(R.string.order_check_1),Toast.LENGTH_LONG).show();
					}
				}else{
					save();
				}
				
			}else{
				Toast.makeText(context,result.getDesc(),Toast.LENGTH_LONG).show();
			}
			
			// Runs on every outcome, so after any server answer the next scan fills the transfer
			// number.
			selectCode = 1;
			turn_code.requestFocus();
		}
		
	}
}
