/*
 * Records unpacking scans. The user enters an unpacking code and a bill code, picks a sender clerk
 * and a sending station, and can attach up to three photos. save() validates the input and stores
 * it locally as a ScanRecord with scan type "15" and upload flag "0". Input can be typed, scanned
 * with CaptureActivity or received over Bluetooth, and selectCode decides which field takes the
 * next Bluetooth value. Clerk and station lists come from local DAOs; when those are empty, a
 * MyThread fetches them remotely and posts the result through handler, and handlerMessage then
 * reopens the picker. Lock toggles decide which fields survive emptyText after a save.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ClerkDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.Clerk;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

public class UnpackingActivity extends BaseChooseActivity {

	private TextView back, scan , define,takePhotograph;
	private Button upload;
	private EditText unpackingcode;// 分体号
	private ToggleButton unpackingcode_lock;
	private LinearLayout unpackingcode_lock_layout;
	private TextView sendparts;//送件人
	private LinearLayout sendparts_lock_layout;
	private ToggleButton sendparts_lock;
	private TextView send_a_dot;// 寄件网点
	/**
	 * Set from the "StationCode" extra of the station picker result. It is written into each saved
	 * record and reset to null only when emptyText clears the unlocked station text.
	 */
	private String StationCode = null;
	/**
	 * Filled in save() by looking up the clerk code from the displayed clerk name, just before the
	 * record is built.
	 */
	private String ClientCode = null;
	private LinearLayout send_a_dot_lock_layout;
	private ToggleButton  send_a_dot_lock;
	private EditText billcode;// 运单号
	
	private ImageView image_view, image_view1, image_view2;//图片缩略图
	/**
	 * An empty string means no photo in that slot. The three paths go to ImageAddActivity and come
	 * back from request 105; they are saved shifted by one, so imagePath becomes ImagePath1 and
	 * imagePath2 becomes ImagePath3.
	 */
	private String imagePath = "";
	private String imagePath1 = "";
	private String imagePath2 = "";
	/**
	 * Set to false by onBluetoothDataReceive and read once by emptyText: when false, the bill code
	 * is kept and the flag goes back to true.
	 */
	boolean blueScan = true;//true 普通扫描   false 蓝牙扫描
	
	private ClerkDao clerkDao;
	private OperateDao operateDao;
	private ScanRecordDao scanRecordDao;
	private StationDao stationDao;
	private ProgressDialog progressDialog;
	/**
	 * Kept so chooseClerk opens no second clerk dialog while one is still showing.
	 */
	private AlertDialog radioAlertDialog;

	private Context context = this;

	/**
	 * Set by clicks on the two code fields and by focus in onBluetoothDataReceive. Any value other
	 * than 1 or 2 makes onBluetoothDataReceive ignore the data.
	 */
	private int selectCode = 1;//1 扫描分体号   2 扫描运单号
	
	private ImageView img_add_btn;
	/**获取焦点清空文本事件*/
	View.OnFocusChangeListener focusChange= new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus matters. billcode shares this listener, but only the unpacking
			// code field is cleared on focus.
			if(!hasFocus){
				return;
			}
			if (v.getId() == R.id.unpackingcode) {
				unpackingcode.setText("");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unpacking);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.unpacking);
		operateDao = new OperateDao(this);
		scanRecordDao= new ScanRecordDao(this);
		clerkDao= new ClerkDao(this);
		stationDao = new StationDao(this);
		component();
		ViewGroup v = (ViewGroup) this.getWindow().getDecorView();
		viewFilter.viewFilter(v,true);
	}

	private void component(){
		back = (TextView) this.findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);

		scan = (TextView) this.findViewById(R.id.scan);
		scan.setOnClickListener(listener);

		takePhotograph = (TextView) this.findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);

		image_view = (ImageView) this.findViewById(R.id.image_view);
		image_view1 = (ImageView) this.findViewById(R.id.image_view1);
		image_view2 = (ImageView) this.findViewById(R.id.image_view2);
		img_add_btn = (ImageView) this.findViewById(R.id.img_add_btn);

		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);

		unpackingcode = (EditText) this.findViewById(R.id.unpackingcode);
		unpackingcode_lock_layout = (LinearLayout) this.findViewById(R.id.unpackingcode_lock_layout);
		unpackingcode_lock_layout.setOnClickListener(listener);

		unpackingcode_lock = (ToggleButton) this.findViewById(R.id.unpackingcode_lock);


		sendparts = (TextView) this.findViewById(R.id.sendparts);
		sendparts.setOnClickListener(listener);

		sendparts_lock_layout = (LinearLayout) this.findViewById(R.id.sendparts_lock_layout);
		sendparts_lock_layout.setOnClickListener(listener);

		sendparts_lock = (ToggleButton) this.findViewById(R.id.sendparts_lock);


		send_a_dot = (TextView) this.findViewById(R.id.send_a_dot);
		send_a_dot.setOnClickListener(listener);

		send_a_dot_lock_layout = (LinearLayout) this.findViewById(R.id.send_a_dot_lock_layout);
		send_a_dot_lock_layout.setOnClickListener(listener);

		send_a_dot_lock = (ToggleButton) this.findViewById(R.id.send_a_dot_lock);

		define = (TextView) this.findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		upload=(Button) this.findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		billcode= (EditText) this.findViewById(R.id.billcode);

		// The click listeners on both code fields only update selectCode, through the checks at
		// the end of listener.onClick.
		unpackingcode.addTextChangedListener(watcher);
		billcode.setOnEditorActionListener(editorListener);
		unpackingcode.setOnFocusChangeListener(focusChange);
		billcode.setOnFocusChangeListener(focusChange);
        billcode.setOnClickListener(listener);
        unpackingcode.setOnClickListener(listener);
	}

	/**获取数据
	 * @param num  103 寄件网点  117 送件人
	 * */
	private void getSearchData(int num) {
		// Only 103 and 117 are handled; any other value just hides the keyboard.
		hideInputMethod(this);

		switch (num) {
		case 103:
			chooseStationType(num);
			break;
		case 117:
			chooseClerk(num);
			break;
		}
	}
	/**
	 * 从数据库获取送件人
	 * @param num 参数值  117 送件人
	 * */
	private void chooseClerk(int num){
		hideInputMethod(this);
		List<Clerk> Clerks = clerkDao.getClerks();
		// A null or empty local list means no clerk data yet. An offline login stops with a toast.
		// Otherwise, if the network check passes, the list is fetched on a background thread, and
		// the picker opens later through handlerMessage only if that fetch succeeds.
		if (Clerks == null || Clerks.size() == 0) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			}
			if (application.tipNetworkConnection(this)) {
				progressDialog = getProgressDialog(null,
						getString(R.string.updateClerkData), null);
				progressDialog.show();
				new MyThread().startUpdate(num);
			}
		} else {
			// Built parallel to Clerks, so index i in the dialog is clerk i; a null name is shown
			// as the unKnown string.
			String titles[] = new String[Clerks.size()];
			for (int i = 0; i < titles.length; i++) {
				if (Clerks.get(i).getClerkName() != null) {
					titles[i] = Clerks.get(i).getClerkName();
				} else {
					titles[i] = context.getResources().getString(
							R.string.unKnown);
				}
			}
			// RadioDialog is handed sendparts as the view for this choice; the guard keeps a
			// second tap from stacking dialogs.
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this,
						getString(R.string.clerk), titles, sendparts).show();
			}
		}
	}
	/**从数据库获取寄件网点
	 * @param num 参数值  103 寄件网点 
	 * */
	private void chooseStationType(int num){
		hideInputMethod(this);
		// findStation() returning false follows the same offline or remote-fetch path as the clerk
		// list. When it returns true, the picker opens with request code 103 and its result
		// arrives in onActivityResult.
		if (!stationDao.findStation()) {
			if (application.getOfflineLogin()) {
				MyToast.showToast(context, R.string.not_offlineOperation,
						Toast.LENGTH_LONG);
				return;
			}
			if (application.tipNetworkConnection(this)) {
				progressDialog = getProgressDialog(null,
						getString(R.string.updateStandData), null);
				progressDialog.show();
				new MyThread().startUpdate(num);
			}
		} else {
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);
			intent.putExtra("textTitle", getResources().getString(R.string.sendPlace));
			startActivityForResult(intent, 103);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The station result fills the station text and StationCode, and the photo result replaces
		// all three paths and refreshes their thumbnails. Every other request, including scan
		// request 102, goes to the superclass.
		if (requestCode == 103 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			send_a_dot.setText(result.trim());
			StationCode = bundle.getString("StationCode");//获得网点编码值
		}else if (requestCode == 105 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void close(){
		hideInputMethod(this);
	}

	private void save() {
		hideInputMethod(this);
		String Billcode = billcode.getText().toString();  //运单号
		String unpacking_code=  unpackingcode.getText().toString(); //分体号
		String send_parts=   sendparts.getText().toString();//送件人
		String send_a_dot_code= send_a_dot.getText().toString();//网点

		// Checks run in order: a non-empty bill code, then the rule for its content description,
		// then no stored unuploaded type-"15" record for this user, then the three
		// optional-required fields. The first failure shows a toast and stops the save.
		if (isEmpty(Billcode)){
			Toast.makeText(context, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!viewFilter.isRule(billcode.getContentDescription(),Billcode)) {
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		} else {
			boolean find=false;
			// A failed lookup leaves find false, so the save goes ahead as if no duplicate
			// existed.
			try {
				find = scanRecordDao.findNotUpload(Billcode, "15", user.getUserCode());
			} catch (Exception e) {
			}
			if (find) {
				showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			}else {
				// Each field is required only when viewFilter.isNotNull accepts that view's
				// content description; otherwise an empty value is saved as is.
				if (viewFilter.isNotNull(unpackingcode.getContentDescription())) {
					if (isEmpty(unpackingcode.getText().toString())) {
						showToast(context,getString(R.string.unpacking_No)+getString(R.string.notNull),Toast.LENGTH_SHORT);
						return;
					}
				}
				if (viewFilter.isNotNull(sendparts.getContentDescription())) {
					if (isEmpty(sendparts.getText().toString())) {
						showToast(context,getString(R.string.sendparts)+getString(R.string.notNull),Toast.LENGTH_SHORT);
						return;
					}
				}
				if (viewFilter.isNotNull(send_a_dot.getContentDescription())) {
					if (isEmpty(send_a_dot.getText().toString())) {
						showToast(context,getString(R.string.send_a_dot)+getString(R.string.notNull),Toast.LENGTH_SHORT);
						return;
					}
				}
				ScanRecord scanRecord = new ScanRecord();
				// The clerk code is looked up by the displayed name. StationCode holds the last
				// station pick and is cleared together with the station text.
				ClientCode =clerkDao.findNumber(sendparts.getText().toString());
				scanRecord.setBillcode(Billcode);
				// Type "15" with upload flag "0" is the same pair that the duplicate check, the
				// pending count and onBackPressed query, so all of them must change together.
				scanRecord.setScanType("15");//扫描类型
				scanRecord.setUploadFlags("0");
				scanRecord.setSetPackage(unpacking_code);
				scanRecord.setClerkName(send_parts);
				scanRecord.setClerkCode(ClientCode);
				scanRecord.setStationName(send_a_dot_code);
				scanRecord.setStationCode(StationCode);
				scanRecord.setUserCode(user.getUserCode());
				scanRecord.setSiteCode(user.getSiteCode());
				scanRecord.setImagePath1(imagePath);
				scanRecord.setImagePath2(imagePath1);
				scanRecord.setImagePath3(imagePath2);
				scanRecordDao.insert(scanRecord);
				// The pending count is reread from the database after the insert: with 3 pending
				// type-"15" records before, the toast and the upload button both show 4.
				emptyText();
				int notUploadNum=scanRecordDao.getSelectCount(user.getUserCode(), "0", "15");
				MyToast.showToast(context,
						getString(R.string.success_insert)+notUploadNum+ getString(R.string.article),
						Toast.LENGTH_SHORT);
				upload.setText(getString(R.string.wait_load)+notUploadNum+getString(R.string.article));
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pending count each time the screen returns, for example after
		// UploadActivity has sent records.
		upload.setText(getString(R.string.wait_load)+scanRecordDao.getSelectCount(user.getUserCode(), "0", "15")+getString(R.string.article));
	}

	private void emptyText(){
		// After a Bluetooth-triggered save the bill code stays visible once, and the flag is reset
		// so the next save clears it.
		if(blueScan){
			billcode.setText("");
		}else{
			blueScan=true;
		}
		if (!unpackingcode_lock.isChecked()) {
			unpackingcode.setText("");
		} 
		if (!sendparts_lock.isChecked()) {
			sendparts.setText("");
		} 
		if (!send_a_dot_lock.isChecked()) {
			send_a_dot.setText("");
			StationCode = null;
		} 
		// Only the fields and thumbnails are reset; the photo files stay on disk because the saved
		// record refers to them.
		if (!"".equals(imagePath)) {
			imagePath="";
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
	public void onBackPressed() {
		String Billcode = billcode.getText().toString();  //运单号
		// With no bill code there is nothing to keep, so any photo files taken are deleted and the
		// screen closes without asking.
		if (Billcode.length() == 0) {
			if (imagePath.length()>0) {
				File file = new File(imagePath);
				if (file.exists()) {
					file.delete();
				}
			}
			if (imagePath1.length()>0) {
				File file = new File(imagePath1);
				if (file.exists()) {
					file.delete();
				}
			}
			if (imagePath2.length()>0) {
				File file = new File(imagePath2);
				if (file.exists()) {
					file.delete();
				}
			}
			this.finish();
			return;
		}
		// If the lookup fails it counts as not found, and the save-or-discard dialog is shown.
		boolean find=false;
		// A failed lookup counts as not found, so the save-or-discard dialog is shown.
		try {
			find = scanRecordDao.findNotUpload(Billcode, "15",user.getUserCode());
		} catch (Exception e) {
		}
		// The bill code is already stored, so the photos belong to that record and are not
		// deleted.
		if (find) {
			this.finish();
		} else {
			// Keep
			DialogInterface.OnClickListener uploadDialog = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// save() can stop on a validation toast, and then the activity stays open with
					// its input.
					save();
				}
			};

			// delete
			DialogInterface.OnClickListener deleteDialog = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only the first path is trimmed before the file is deleted; the other two are
					// used as stored.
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
			// The positive button (define label) saves; the negative button (back label) deletes
			// the photos and closes.
			new AlertDialog.Builder(context).setTitle(R.string.unpacking).setPositiveButton(R.string.define, uploadDialog).setNegativeButton(R.string.back, deleteDialog).show();
		}

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.topLeftBtn) {// 返回 
					// close() only hides the keyboard, so the back button goes through the same
					// checks as the system back key.
					close();
					onBackPressed();
				
			}else if (id == R.id.scan) {// 扫描
					Intent intent = new Intent(context, CaptureActivity.class);
					// No branch of onActivityResult handles request 102, so the scan result is
					// passed to the superclass.
					startActivityForResult(intent, 102);
				
			}else if (id == R.id.takePhotograph) {// 拍照
					// takePhotograph and img_add_btn start the same photo screen with the current
					// three paths.
					Intent intent = new Intent(context, ImageAddActivity.class);
					intent.putExtra("imagePath",imagePath);
					intent.putExtra("imagePath1", imagePath1);
					intent.putExtra("imagePath2", imagePath2);
					startActivityForResult(intent, 105);
				
			}else if (id == R.id.image_view) {
					zoomImage(context, imagePath);
			}else if (id == R.id.image_view1) {
					zoomImage(context, imagePath1);
				
			}else if (id == R.id.image_view2) {
					zoomImage(context, imagePath2);
				
			}else if (id == R.id.img_add_btn) {
					Intent intent = new Intent(context, ImageAddActivity.class);
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("imagePath1", imagePath1);
					intent.putExtra("imagePath2", imagePath2);
					startActivityForResult(intent, 105);
			} else if (id == R.id.unpackingcode_lock_layout) {// 分体号锁
					unpackingcode_lock.toggle();

			} else if(id== R.id.sendparts_lock_layout){// 送件人锁
				sendparts_lock.toggle();

			}else if (id == R.id.sendparts) {// 送件人
					getSearchData(117);
			} else if (id == R.id.send_a_dot) {// 寄件网点
					getSearchData(103);
			} else if (id == R.id.send_a_dot_lock_layout) {// 寄件网点锁
				send_a_dot_lock.toggle();
			} else if (id == R.id.upload) {// 提交
					Intent intent = new Intent(context, com.mivonia.business.zt.activity.UploadActivity.class);
					startActivity(intent);
			} else if (id == R.id.topRightBtn) {// 保存
					save();
			}

			// Neither code field's id matches a branch above, so this second check is the only
			// effect of tapping those fields.
			if (v.getId() == R.id.unpackingcode) {
				selectCode = 1;
			}else if(v.getId() == R.id.billcode){
				selectCode = 2;
			}
		}
	};

	/**接入更新数据处理*/
	private void updateData(int num) {
		// Runs on a MyThread, not the UI thread. resultDesc stays null for any num other than 103
		// or 117. The message carries num in what and the result in obj.
		ResultDesc resultDesc = null;
		switch (num) {
		case 103:
			resultDesc = operateDao.findAllSite(user);
			break;
		case 117:
			resultDesc= operateDao.findCouriser(user);
			break;
		}
		Message msg = Message.obtain();
		msg.what = num;
		msg.obj = resultDesc;
		handler.sendMessage(msg);
	}

	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the progress dialog that was shown just before the thread started.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}
	/**
	 * 更新数据结果处理
	 * */
	private void getSearchData(ResultDesc resultDesc, int num) {
		// On success, the int overload is called again, which rereads the now-updated local data
		// and opens the picker.
		if (resultDesc.isSuccess()) {
			getSearchData(num);
		} else {
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Each fetch uses a new thread, and startUpdate stores the type before start() so run() passes
	 * it to updateData.
	 */
	private class MyThread extends Thread {
		int mType = 0;

		public void startUpdate(int type) {
			mType = type;
			super.start();
		}

		@Override
		public void run() {
			updateData(mType);
		}
	}
	@Override
	public Bitmap getSmallPicture(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds a sample size down to a power of two, so 10 acts as 8: a 4000x3000
		// photo decodes as a 500x375 thumbnail.
		options.inSampleSize = 10;
		Bitmap bm = null;
		bm = BitmapFactory.decodeFile(imagePath, options);
		return bm;
	}
	@Override
	public void setSmallPicture(String imagePath, ImageView image) {
		File f = new File(imagePath);
		// An empty path or a missing file clears the thumbnail; decodeFile returns null for an
		// unreadable file, which also leaves the view blank.
		if ( imagePath.length() > 0 && f.exists()) {
			Bitmap bitmap = getSmallPicture(imagePath);
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(null);
		}
	}
	/**
	 * 获取Bitmap文件信息
	 */
	@Override
	public Bitmap getBitmap(String imagePath) {
		Bitmap bm = null;
		// Decodes at full size with no sampling; used only for the zoom dialog.
		bm = BitmapFactory.decodeFile(imagePath);
		return bm;
	}
	/**
	 * 放大图片 Dialog
	 */
	public void zoomImage(Context context, String imagePath) {
		// Nothing happens for an empty slot or a missing file. Tapping the enlarged image closes
		// the dialog.
		if (imagePath.length() > 0) {
			if (new File(imagePath).exists()) {
				final Dialog dialog = new Dialog(context, R.style.mask_dialog);
				LayoutInflater inflater = LayoutInflater.from(context);
				LinearLayout layout = (LinearLayout) inflater.inflate( R.layout.img_dialog, null);
				dialog.setContentView(layout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
				ImageView imageView = (ImageView) layout.findViewById(R.id.img_dialog);
				imageView.setImageBitmap(getBitmap(imagePath));
				dialog.show();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
		}
	}
	/**
	 * 接收到蓝牙ScanBarCodeUtil发送过来的蓝牙数据
	 * @param data
	 * data 等于手机接收到的数据
     */
	@Override
	public void onBluetoothDataReceive(String data) {
		// Focus overrides the last selectCode. Case 1 fills the unpacking code and moves focus and
		// selectCode to the bill code; case 2 fills the bill code and saves at once. For scans
		// "P1" then "B1", P1 lands in the unpacking code, then B1 is saved and stays shown.
		blueScan = false;
		if (unpackingcode.isFocused()){
			selectCode = 1;
		}else if(billcode.isFocused()){
			selectCode = 2;
		}


		switch (selectCode){
			case 1:

				unpackingcode.setText(data);
				unpackingcode.setSelection(unpackingcode.length());
				selectCode = 2;
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				break;
			case 2:
				billcode.setText(data);
				billcode.setSelection(billcode.length());
				save();
				break;
		}

	}
	private TextWatcher watcher = new TextWatcher() {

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
			// The flag swallows the callback caused by setText(a) below. setText("") runs before
			// the flag is set, and its callback sees "" without a newline and does nothing.
			if(isEditAction){
				isEditAction = false;
				return;
			}
			// A trailing newline ends a scanned unpacking code: "AB12\n" becomes "AB12", and focus
			// moves to the bill code.
			if (s.toString().endsWith("\n")) {
				unpackingcode.setText("");//在设置内容之前，要把EditText的内容清空掉
				isEditAction = true;

				String a = s.toString().substring(0, s.length()-1);
				unpackingcode.setText(a);
				unpackingcode.setSelection(unpackingcode.length());///设置当前光标在最后一个字符
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
			}
		}
	};


	TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action on a non-empty bill code saves. Returning true consumes every
			// action, including the billcode's own.
			if(v.getId() == R.id.billcode){
				if(!isEmpty(billcode.getText().toString())) {
					save();
				}
			}
			return true;
		}
	};

}
