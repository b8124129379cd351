/*
 * Runs a truck-loading screen. The user types, camera-scans or Bluetooth-scans a bill code and
 * picks a plate number from a list fetched once from the server. Each bill that the server check
 * accepts is stored locally as a ScanRecord with scan type "33" and upload flag "0". Remote calls
 * run on a one-shot MyThread, which posts a Message whose what value (130 for the plate list, 2
 * for the bill check) routes the result in handlerMessage. The upload button shows how many such
 * pending records the user has and opens UploadActivity.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.TruckForecastQueryBean;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.LoadingCartCheckDao;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadingCartActivity extends BaseChooseActivity {
	private Activity context;

	/**
	 * Shared by both remote paths: each request replaces this reference, and handlerMessage
	 * dismisses whichever dialog it holds when a result arrives.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog radioAlertDialog;

	private ScanRecordDao scanRecordDao;
	private LoadingCartCheckDao checkDao;
	private OperateDao operateDao;
	
	private TextView back; // 头部返回按钮
	private TextView scan; // 扫描绑定
	private TextView carNumberTv; //车牌号
	private LinearLayout carNumberLayout; // 车牌号
	private EditText remark; // 备注
	private EditText billcode; // 绑定单号
	private TextView define; // 头部保存按钮
	private Button upload; // 装车
	
	private String StationCode = ""; // 站点代码
	private String trainNumber = ""; // 车次号

	/**
	 * Empty means the plates are not loaded yet, so chooseLicenseType fetches them. After a
	 * successful non-empty fetch it holds the server list and is reused for later taps without
	 * network access.
	 */
	List<String> carNumberList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_cart);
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
		
		carNumberTv = (TextView) findViewById(R.id.carNumberTv);
		carNumberTv.setOnClickListener(listener); 
		
		carNumberLayout = (LinearLayout) findViewById(R.id.carNumberLayout);
		carNumberLayout.setOnClickListener(listener);
		
		remark = (EditText) findViewById(R.id.remark);
		billcode = (EditText) findViewById(R.id.billcode);
		billcode.setImeOptions(EditorInfo.IME_ACTION_DONE); // 设置为完成(DONE)
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// && binds tighter than ||, so either the IME Done action or a hardware Enter
				// key-down triggers the check; event is null for IME actions, hence the null test.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					checkNo();
					return true;
				}
				return false;
			}
		});
		
		define = (TextView) findViewById(R.id.topRightBtn); 
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);// 保存
		
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
		// Created here because onResume, which always follows onCreate, queries scanRecordDao at
		// once.
		scanRecordDao = new ScanRecordDao(context);
		checkDao = new LoadingCartCheckDao(this);
		operateDao = new OperateDao(context);
		
		ViewGroup roots;
		roots = (ViewGroup) context.getWindow().getDecorView();
		viewFilter.viewFilter(roots,true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recounted on every resume so the label is current after returning from another screen
		// such as UploadActivity.
		int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "33");
		upload.setText(getString(R.string.wait_load) + selectCount+ getString(R.string.article));
	}
	
	/* 加载车辆信息 */
	private void getSearchData(int type) {
		hideInputMethod(this);

		// Only 130 is handled; any other type just hides the keyboard.
		if (type == 130) { // 车牌号
			chooseLicenseType(type);
		}
	}
	
	/**
	 * 
	 * 车牌号
	 */
	private void chooseLicenseType(int type) {
		hideInputMethod(this);
		if (carNumberList.size() == 0) {
			// With an offline login the plate list cannot be fetched, so a toast is shown and
			// nothing else happens.
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this)) {
				return;
			}
			progressDialog = getProgressDialog(null,getString(R.string.updateCarNumberData), null);
			progressDialog.show();
			// The null bean makes MyThread.run take the plate-number path; the result comes back
			// through handlerMessage with what 130.
			new MyThread().startUpdate(type, null);
			
		} else {
			String[] items = new String[carNumberList.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = carNumberList.get(i);
			}
			// Prevents stacking a second dialog while one is open; the dialog is handed
			// carNumberTv, the view that save later reads the plate from.
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(LoadingCartActivity.this, 
						getString(R.string.car_number), items, false, false, carNumberTv).show();
			}
		}
	}

	// 装车
	private void save() {
		hideInputMethod(this);
		
		String scanCode = billcode.getText().toString();
		
		if(isEmpty(scanCode)){
			MyToast.showToast(LoadingCartActivity.this, R.string.scanOrInputListNumber, 0);
			return;
		}

		// 判断车牌号是否为空
		if(isEmpty(carNumberTv.getText().toString())){
			MyToast.showToast(LoadingCartActivity.this, R.string.scanOrInputCarNumber, 0);
			return;
		}

		boolean isExist = false;
		// A failed lookup counts as "not stored", so the record is inserted rather than blocked.
		try {
			isExist = scanRecordDao.findNotUpload(scanCode, "33", user.getUserCode());
		} catch (Exception e) {
			isExist = false;
		}
		// A record found for this bill code, type "33" and user blocks a second insert, and the
		// bill field is left unchanged.
		if(isExist){ //本地已存在
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		}else {
			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(scanCode);
			
			// 需事先输入或者扫描车牌号
			if (viewFilter.isNotNull(carNumberTv.getContentDescription()) && isEmpty(carNumberTv.getText().toString())) {
					showToast(context, getString(R.string.car_number) + getString(R.string.notNull), Toast.LENGTH_SHORT);
					return;
			}
			record.setCarrierNum(carNumberTv.getText().toString());

			// The bill code is stored twice, as billcode and pzCode, and the remark likewise as
			// pzRemark and remark.
			record.setPzCode(scanCode);

			// The carrier code and name are the logged-in user's.
			record.setCarrierCode(user.getUserCode());
			record.setCarrierName(user.getUserName());
			record.setPzRemark(remark.getText().toString());

			record.setUploadFlags("0"); // 0未上传
			record.setScanType("33"); // 33装车的扫描类型
			record.setRemark(remark.getText().toString());// 备注

			Log.d("test", "新增====" + record.toString2());
			scanRecordDao.insert(record);
			emptyText();
			// Example: with two earlier pending type-33 records, this insert makes selectCount 3,
			// which is shown in the toast and on the button.
			int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "33");
			List<ScanRecord> savelist = scanRecordDao.getSelect(user.getUserCode(), "0", "33");
			Log.d("test", "scanRecordList====" + savelist.size());
			if(savelist != null && savelist.size() > 0) {
				for(int i=0; i<savelist.size(); i++){
					Log.d("test", "scanRecordList==" + savelist.get(i).toString2());
				}
				Log.d("test", "scanRecordList==" + savelist.toString());
			}
			MyToast.showToast(context, getString(R.string.success_insert) + selectCount + getString(R.string.article), 0);
			upload.setText(getString(R.string.wait_load) + selectCount + getString(R.string.article));
		}
	}
	
	private void emptyText(){
		billcode.setText("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera scan (request 102 from the scan button) goes through checkNo, so it is checked
		// on the server before it is saved.
		if(requestCode == 102 && resultCode == RESULT_OK){ // 扫描单号
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			billcode.setText(scanResult);
			checkNo();
		}else if(requestCode == 103 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			bundle.getString("result");
			StationCode = bundle.getString("StationCode");
		}
		else if(requestCode == 130 && resultCode == RESULT_OK){ // 车牌号
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			// Trimmed before display, and save later writes this exact text as the carrier number.
			carNumberTv.setText(result.trim()); //插入内容
			trainNumber = bundle.getString("trainNumber");
		}else if(requestCode == 105 && resultCode == RESULT_OK){
			data.getExtras();

		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.topLeftBtn){
				onBackPressed();
			}else if(v.getId() == R.id.scan){
				Intent openCameraIntent = new Intent(context, CaptureActivity.class);
				startActivityForResult(openCameraIntent, 102);
			}else if(v.getId() == R.id.carNumberTv){
				getSearchData(130);
			}else if(v.getId() == R.id.topRightBtn){
				// The header button saves directly, without the server check that checkNo
				// performs.
				save();
			}else if(v.getId() == R.id.upload){
				startActivity(new Intent(context, UploadActivity.class));
			}
		}
	};
	
	/*
	 * 远程绑定前的单号校验
	 */
	private void checkNo(){
		hideInputMethod(this);
		// Every scan route (the Done or Enter key, camera result 102, Bluetooth) ends here. Only a
		// successful answer from checkDao leads to save(), via handlerMessage.
		String pzCode = billcode.getText().toString();
		TruckForecastQueryBean queryBean = new TruckForecastQueryBean();
		queryBean.setPzCode(pzCode);
		queryBean.setSiteName(user.getSiteName());
		progressDialog = getProgressDialog(null, "请稍后……", null);
		progressDialog.show();
		new MyThread().startUpdate(2, queryBean);
	}
	
	/**
	 * Runs on the MyThread worker, so the blocking remote call stays off the UI thread. For any
	 * type other than 130 the Message carries a null result.
	 */
	private void getCarNumber(int type) {
		ResultDesc result = null;
		if(type == 130){ // 车牌号
			result = operateDao.findCarNumber(user);
		}
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	/**
	 * Also runs on the worker thread; what 2 tells handlerMessage to treat the result as a bill
	 * check.
	 */
	private void getCheckNoResult(TruckForecastQueryBean queryBean) {
		ResultDesc result = checkDao.checkNo(queryBean);
		Message msg = Message.obtain();
		msg.what = 2; // 单号校验
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	@Override
	public void handlerMessage(Message msg) {
		if (msg.what == 130) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			getSearchData((ResultDesc) msg.obj, msg.what);
		} else if(msg.what == 2){
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ResultDesc resultDesc = (ResultDesc) msg.obj;
			// save() still runs its own validation, so a missing plate number stops the insert
			// even after a successful check. The field is cleared in both branches so the next
			// scan starts empty.
			if(resultDesc.isSuccess()) {
				save();
				billcode.setText("");
			}else {
				MyToast.showToast(context, resultDesc.getDesc(), 0);
				billcode.setText("");
			}
			
		}
	}

	private void getSearchData(ResultDesc resultDesc, int type) {
		if (resultDesc.isSuccess()) {
			// The data is cast unchecked to a list of plate strings; calling getSearchData(type)
			// afterwards finds the list non-empty and opens the selection dialog instead of
			// fetching again.
			carNumberList = (List<String>) resultDesc.getData();
			if (carNumberList.isEmpty()) {
				MyToast.showToast(LoadingCartActivity.this, R.string.noData, 1);
				return;
			}
			getSearchData(type);
		} else {
			MyToast.showToast(LoadingCartActivity.this, resultDesc.getDesc(), 1);
		}
	}
	
	@Override
	public void onBackPressed() {
		// If the bill currently in the field is already stored, the screen closes at once;
		// otherwise the user is asked whether to save it first.
		boolean isExist = false;
		String scanCode = billcode.getText().toString();
		String scanType = "33";
		String scanRemark = carNumberTv.getText().toString();
		try {
			isExist = scanRecordDao.findNotUpload(scanCode,scanType,user.getUserCode());
		} catch (Exception e) {
			isExist = false;
		};
		if(isExist){ //本地已存在
			finish();
		}else {
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					save();
				}
			};
			DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			// Define runs save(), which keeps the activity open, so only Back finishes it.
			new AlertDialog.Builder(context).setTitle(R.string.loadCart)
					.setPositiveButton(R.string.define, onClickListener)
					.setNegativeButton(R.string.back, backListener).show();
		}
	}
	
	/**
	 * Each instance is started once by startUpdate, and a Thread cannot be restarted, so every
	 * request creates a new MyThread.
	 */
	private class MyThread extends Thread{
		int type = 0;
		private TruckForecastQueryBean queryBean;
		
		public void startUpdate(int type, TruckForecastQueryBean queryBean) {
			this.type = type;
			this.queryBean = queryBean;
			super.start();
		}
		
		@Override
		public void run() {
			// A null bean selects the plate-list request; a non-null bean selects the bill check.
			if (queryBean == null) {
			getCarNumber(type);
			}else {
			getCheckNoResult(queryBean);
			}
		}
	}

	@Override
	public void onBluetoothDataReceive(String scanResult) {
		billcode.setText(scanResult);
		// Moves the cursor to the end of the received code before the check starts.
		billcode.setSelection(billcode.length());
		checkNo();
	}
	
	/**
	 * 显示小缩略图
	 */
	@Override
	public void setSmallPicture(String path, ImageView v){
		File file = new File(path);
		// An empty path or a missing file clears the image instead of decoding.
		if (path.length() > 0 && file.exists()) {
			v.setImageBitmap(getSmallPicture(path));
		} else {
			v.setImageBitmap(null);
		}
	}
	
	/**
	 * 获取小缩略图位图
	 */
	@Override
	public Bitmap getSmallPicture(String path){
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so 10 decodes at 1/8 per side.
		// For example, a 4000x3000 photo becomes 500x375.
		bfOptions.inSampleSize = 10; // 图片的大小设置为原来的十分之一
		return BitmapFactory.decodeFile(path, bfOptions);
	}
	
	/**
	 * 获取位图
	 */
	@Override
	public Bitmap getBitmap(String path){
		// Decodes at full resolution with no sampling; zoomImage uses this for the enlarged view.
		return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * 显示图片
	 * @param activity
	 * @param path 图片路径(本地)
	 */
	@Override
	public void zoomImage(Activity activity, String path){
		// Does nothing when the path is empty or the file is missing.
		if (path.length() > 0 && new File(path).exists()) {
			Dialog dialog = new Dialog(activity, R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.img_dialog, null);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Sets the options-panel feature drawable to fully transparent (alpha 0).
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
			ImageView imgView = (ImageView) layout.findViewById(R.id.img_dialog);
			imgView.setImageBitmap(getBitmap(path));
			dialog.show();

			// Tapping the enlarged image is the way to close the dialog built above.
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}
}
