/*
 * Records parcels received at pickup into the local scan database for later upload. A bill code is
 * typed, delivered by a Bluetooth scanner, or sought through the camera scanner screen opened by
 * the scan button. search checks the code against the field's rule, sends 10-character codes to
 * OperateDao.searchTicket on a background task and treats other codes as receivable. save then
 * writes a ScanRecord with type "17" and upload flag "0", together with the remark and up to three
 * photo paths. The ifTicket field carries the check result from search to save, blueScan tells
 * emptyText whether to keep the scanned code, and the upload button shows how many records are
 * still waiting.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.io.File;

/**
 * 收件操作界面
 * 
 */
public class GetPiecesActivity extends BaseChooseActivity {

	private TextView back;//返回键
	private EditText remark;//备注
	private ToggleButton  remark_lock;//锁
	private TextView scan;//扫描
	private EditText billcode;//手动输入运单号
	private ImageView image_view;//照片
	private ImageView image_view1;//照片
	private ImageView image_view2;//照片
	private ImageView img_add_btn;//添加照片操作按钮
	private Button search_billorder;//搜索运单按钮
	private TextView takePhotograph;//拍照按钮
	private TextView define;//确认
	
	private LinearLayout remark_lock_layout;//锁
	
	/**
	 * Paths of up to three photos, where an empty string means no photo. setSmallPicture and
	 * zoomImage test the length before touching the file.
	 */
	private String imagePath = "";//第一张照片路径
	private String imagePath1 = "";//第二张照片路径
	private String imagePath2 = "";//第三张照片路径
	private Activity context;
	
	private ScanRecordDao scanRecordDao;
	
	private Button upload;
	private ProgressDialog progressDialog;
	
	private OperateDao operateDao;
	public static final int DATA_UPDATE = 1;
	/**
	 * Set by search or the remote check and read by save, which refuses 0 and 2. save resets it to
	 * 0 after each insert, so the next code must be checked again.
	 */
	private int ifTicket = 0; // 0 未校验，1 可收件，2 不可收件
	
	/**
	 * Cleared by onBluetoothDataReceive so that the next emptyText keeps the scanned code in the
	 * field. emptyText sets it back to true, and it stays false until a save reaches emptyText.
	 */
	private boolean blueScan = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.get_pieces);
	context=this;
	((TextView) findViewById(R.id.topTitle)).setText(R.string.getPieces);
	
	back = (TextView) findViewById(R.id.topLeftBtn);
	back.setText(R.string.back);
	back.setBackgroundResource(R.drawable.back_selector);
	back.setOnClickListener(listener);
	back.setVisibility(View.VISIBLE);
	
	remark = (EditText) findViewById(R.id.remark);
	remark_lock_layout = (LinearLayout) this.findViewById(R.id.remark_lock_layout);
	remark_lock_layout.setOnClickListener(listener);
	remark_lock = (ToggleButton) this.findViewById(R.id.remark_lock);
	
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
	
	search_billorder = (Button) this.findViewById(R.id.search_billorder);
	search_billorder.setOnClickListener(listener);
	search_billorder.setVisibility(View.INVISIBLE);
	
	billcode = (EditText) this.findViewById(R.id.billcode);
	billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// Hardware key events other than ACTION_DOWN are consumed without searching, so one
			// Enter press searches once. A null event from an IME action always searches.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			search();
			return true;
		}
	});
	
	define = (TextView) findViewById(R.id.topRightBtn);
	define.setText(R.string.define);
	define.setOnClickListener(listener);
	define.setVisibility(View.VISIBLE);

	upload = (Button) this.findViewById(R.id.upload);
	upload.setOnClickListener(listener);

	scanRecordDao = new ScanRecordDao(context);
	operateDao = new OperateDao(context);
	
	ViewGroup vg=(ViewGroup) context.getWindow().getDecorView();
	viewFilter.viewFilter(vg, true);
    }

    @Override
	protected void onResume() {
    	super.onResume();
    	// Refreshed on each resume so the count reflects records sent from UploadActivity. It
    	// queries the same "0" and "17" values that save writes.
    	upload.setText(this.getString(R.string.wait_load) +scanRecordDao.getSelectCount(user.getUserCode(), "0", "17") + this.getString(R.string.article));
	}
	
    private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes the keyboard before every button action.
			hideInputMethod(GetPiecesActivity.this);
			if (v.getId() == R.id.topLeftBtn) {//退出收件界面
				GetPiecesActivity.this.onBackPressed();
			} else if (v.getId() == R.id.scan) {
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivityForResult(intent, 102);
			} else if (v.getId() == R.id.takePhotograph) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				// The current paths go to ImageAddActivity, and the result comes back under
				// request code 105, where all three paths are replaced.
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.image_view) {
				zoomImage(context, imagePath);
			} else if (v.getId() == R.id.image_view1) {
				zoomImage(context, imagePath1);
			} else if (v.getId() == R.id.image_view2) {
				zoomImage(context, imagePath2);
			} else if (v.getId() == R.id.img_add_btn) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			} else if (v.getId() == R.id.remark_lock_layout) {
				// When the lock is checked, emptyText keeps the remark for the next record.
				remark_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {
				search();
			} else if (v.getId() == R.id.upload) {
				Intent i = new Intent(context, UploadActivity.class);
				startActivity(i);
			} else if (v.getId() == R.id.search_billorder) {
				search();
			}
		}
	};

	private void search() {
		String billcode = GetPiecesActivity.this.billcode.getText().toString();
		// Empty codes are refused first; the code must then pass viewFilter.isRule, which is keyed
		// by the billcode field's content description.
		if (isEmpty(billcode)) {// 单号为不为空
			Toast.makeText(this, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 校验运单规则
		if(!viewFilter.isRule(this.billcode.getContentDescription(), billcode)){
			showToast(context,	this.getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;		
		}
		// Only codes of exactly 10 characters are checked remotely: "1234567890" starts MyAsync,
		// while a 9- or 12-character code is marked receivable and saved at once.
		if(billcode.length() != 10){// 其它单号
			ifTicket = 1;
			save();
		}
		else{
	    	// The cancel listener is empty, so cancelling the dialog leaves the query running.
	    	// MyAsync shows the dialog in onPreExecute and dismisses it when the result arrives.
	    	progressDialog = getProgressDialog(null, getString(R.string.querying), new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
				}});
	    	Order order = new Order();
			order.setBillCode(billcode);
			MyAsync myAsync = new MyAsync();
			myAsync.execute(order);
		}
	}
	
	private void save() {
		hideInputMethod(this);
		// The field is read again rather than passed in, so after a remote check the current text
		// is saved, including any edit made while the query ran. The empty and rule checks are
		// repeated for that text.
		String billcode = GetPiecesActivity.this.billcode.getText().toString();
		if (isEmpty(billcode)) {// 单号为不为空
			Toast.makeText(this, R.string.scanOrInputBillcode,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 校验运单规则
		if(!viewFilter.isRule(this.billcode.getContentDescription(), billcode)){
			showToast(context,	this.getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;		
		}
		if(ifTicket == 0){//未校验
			showToast(context,this.getString(R.string.order_is_ticket1), Toast.LENGTH_SHORT);
			return;
		}
		if(ifTicket == 2){//无法收件
			showToast(context,this.getString(R.string.order_is_ticket4), Toast.LENGTH_SHORT);
			return;
		}
		boolean exists = false;
		try {
			// Lookup errors are swallowed and leave exists false, so the record is still inserted.
			exists = scanRecordDao.findNotUpload(billcode, "17", user.getUserCode());
		} catch (Exception e) {
		}
		if(exists){
			showToast(context,R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		}
		else{
			ScanRecord scanRecord = new ScanRecord();
			scanRecord.setUserCode(user.getUserCode());
			scanRecord.setSiteCode(user.getSiteCode());
			scanRecord.setBillcode(billcode);
			scanRecord.setUploadFlags("0");
			scanRecord.setScanType("17");
			scanRecord.setRemark(remark.getText().toString());
			// Field names shift by one: imagePath is stored as ImagePath1, imagePath1 as
			// ImagePath2, and imagePath2 as ImagePath3.
			scanRecord.setImagePath1(imagePath);
			scanRecord.setImagePath2(imagePath1);
			scanRecord.setImagePath3(imagePath2);
			scanRecordDao.insert(scanRecord);
			// Clearing the inputs and resetting ifTicket happen only after an insert; a duplicate
			// keeps the inputs and the check result.
			emptyText();
			ifTicket = 0;
			// The toast and the upload button both show the pending count after this insert, e.g.
			// one new record on top of 4 waiting shows 5.
			int undo = scanRecordDao.getSelectCount(user.getUserCode(), "0", "17");
			MyToast.showToast(context, this.getString(R.string.success_insert) + undo + this.getString(R.string.article), Toast.LENGTH_SHORT);
			
			upload.setText(this.getString(R.string.wait_load) + undo + this.getString(R.string.article));
		}
	}
	
	private void emptyText() {
		// After a Bluetooth scan the code stays in the field once: a scanned code that is saved
		// remains visible while the flag returns to true.
		if(blueScan){
			billcode.setText("");
		}
		else{
			blueScan = true;
		}
		
		if(!remark_lock.isChecked()){
			remark.setText("");
		}
		
		// Each photo is cleared only if it is set; setSmallPicture with the empty path then
		// removes the thumbnail.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 105 && resultCode == Activity.RESULT_OK) {// 照片操作界面返回
			Bundle bundle = data.getExtras();

			// The photo screen must return all three extras. Each is trimmed and redrawn, and an
			// empty path clears its thumbnail.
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

	@Override
	public void handlerMessage(Message msg) {
		// DATA_UPDATE messages come from updateData, which calls OperateDao.findReason on the
		// calling thread and posts the result through the handler. Here only the dialog is
		// dismissed.
		if (msg.what == DATA_UPDATE) {
			progressDialog.dismiss();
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
	public void onBluetoothDataReceive(String text) {
		// The scanned text goes straight into the field and then into search, so a Bluetooth scan
		// runs the same checks and save path as a typed code.
		blueScan = false;
		billcode.setText(text);
		
		billcode.setSelection(billcode.length());
		
		search();
	}

	@Override
	public void setSmallPicture(String path, ImageView imageView) {
    	File file = new File(path);
    	// An empty path or a missing file clears the image instead of decoding it.
    	if(path.length() > 0 && file.exists()){
    		imageView.setImageBitmap(getSmallPicture(path));
    	}
    	else{
    		imageView.setImageBitmap(null);
    	}
	}
	@Override
	public void zoomImage(final Activity context, String path) {
		// A missing photo does nothing. Otherwise the full-size image is shown in a full-screen
		// dialog that closes when the image is tapped.
		if(path.length() > 0 && new File(path).exists()){
	    	final Dialog dialog = new Dialog(context, R.style.mask_dialog);
			LinearLayout dialogLayout = (LinearLayout) LayoutInflater
					.from(context).inflate(R.layout.img_dialog, null);
			dialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(0, 0);
			ImageView imageView = (ImageView) dialogLayout
					.findViewById(R.id.img_dialog);
			imageView.setImageBitmap(getBitmap(path));
			dialog.show();
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	@Override
	public Bitmap getSmallPicture(String path){
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inJustDecodeBounds = false;
		// BitmapFactory rounds a sample size down to a power of two, so 10 acts as 8: a 4000x3000
		// photo decodes to about 500x375.
		bfoOptions.inSampleSize = 10;
		return BitmapFactory.decodeFile(path, bfoOptions);// 小图
	}
	@Override
	public Bitmap getBitmap(String path){
		// Decodes at full resolution for the zoom dialog.
		return BitmapFactory.decodeFile(path);
	}
	
	private class MyAsync extends AsyncTask<Order, Void, ResultDesc>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		
		@Override
		protected ResultDesc doInBackground(Order... params) {
			return operateDao.searchTicket(params[0]);
		}
		
		@Override
		protected void onPostExecute(ResultDesc result) {
			progressDialog.dismiss();
			Order order;
			if(result.isSuccess()){
				order = (Order)result.getData();
				// A successful result with a null order shows nothing and leaves ifTicket
				// unchanged.
				if(order != null){
					String msg;
					// Only isticket "1" allows receiving: ifTicket becomes 1 and save runs
					// immediately, so save's own toast appears before this long one. Any other
					// value sets ifTicket to 2, and nothing is saved.
					if("1".equals(order.getIsticket())){
						ifTicket = 1;
						msg = GetPiecesActivity.this.getString(R.string.order_is_ticket5);
						save();
					}
					else{
						ifTicket = 2;
						msg = GetPiecesActivity.this.getString(R.string.order_is_ticket4);
					}
					Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(context,result.getDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
