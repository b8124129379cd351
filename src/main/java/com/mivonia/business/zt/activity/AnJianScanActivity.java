/*
 * Records 暗件 scans as local ScanRecords of type "22" with upload flag "0". A bill code can be
 * typed, scanned by camera or received over Bluetooth, and it is saved together with a remark and
 * up to three photo paths. Photos come back from ImageAddActivity through onActivityResult into
 * the three imagePath fields. save() copies those paths into the record and then clears them
 * through emptyText. The upload button shows this user's pending type-22 count and opens
 * UploadActivity, and leaving with no bill code deletes any photo files taken.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
 * 暗件上传
 * 
 */
public class AnJianScanActivity extends BaseChooseActivity {

    private ProgressDialog progressDialog;
    private TextView back;
    private TextView define;
    private EditText remark;
    private TextView scan;
    private TextView takePhotograph;
    private ToggleButton remark_lock;
    private LinearLayout remark_lock_layout;
    private EditText billcode;
    private Button upload;
    private ImageView image_view;
    private ImageView image_view1;
    private ImageView image_view2;
    private ImageView img_add_btn;

    /**
     * Photo file paths for the three slots. An empty string means no photo, and emptyText,
     * onBackPressed and the record setters all rely on that.
     */
    private String imagePath = "";
    private String imagePath1 = "";
    private String imagePath2 = "";

    public static final int DATA_UPDATE = 1;

    private OperateDao operateDao;

    private Activity context;

    private ScanRecordDao scanRecordDao;
    
    /**
     * True while input is manual. onBluetoothDataReceive sets it false so the next emptyText keeps
     * the received code in the field, and emptyText then resets it to true.
     */
    private boolean blueScan = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.an_jian);
		context = this;
		TextView title = (TextView) findViewById(R.id.topTitle);
	    title.setText(R.string.anjian);
		
		back = (TextView) this.findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		
		remark = (EditText)findViewById(R.id.remark);
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);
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
		billcode = (EditText) this.findViewById(R.id.billcode);
		// Any editor action on the bill code field, such as the keyboard's done or enter key,
		// saves the record. Returning true consumes the event so no further handling runs.
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				save();
				return true;
			}
		});

		define = (TextView) this.findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
		// Both DAOs are created here and used by every later step, so save, onResume and the query
		// task depend on onCreate having run.
		scanRecordDao = new ScanRecordDao(context);
        operateDao = new OperateDao(context);
		
        //筛选正则表达式check
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        viewFilter.viewFilter(rootView, true);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The pending count is re-queried on every return to this screen, counting this user's
		// records with upload flag "0" and scan type "22".
		upload.setText(getString(R.string.wait_load)
				+ scanRecordDao.getSelectCount(user.getUserCode(), "0",
						"22") + getString(R.string.article));
	}

	/**
	 * 查询单号
	 */
	private void search1(){
		String billcodeStr = billcode.getText().toString();
		if (isEmpty(billcodeStr)) {
			Toast.makeText(AnJianScanActivity.this,
					R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}

		// The bill code is checked against the field's content description through the inherited
		// viewFilter. A code that fails is rejected here, before any dialog or network query.
		if (!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)) {
            showToast(context, getString(R.string.order_not_rule), 0);
            return;
        }

		// The dialog must be built before the task starts, because MyAsync.onPreExecute shows this
		// same field and onPostExecute dismisses it.
		progressDialog = getProgressDialog(null, getString(R.string.querying),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});

		Order order = new Order();
		order.setBillCode(billcode.getText().toString());
		// The query runs off the main thread. If the result is marked as a ticket, it is then
		// saved through save().
		new MyAsync().execute(order);
	}

	private void save() {
		hideInputMethod(this);
		String billcodeStr = billcode.getText().toString();
		if (isEmpty(billcodeStr)) {
			Toast.makeText(AnJianScanActivity.this,
					R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)) {
            showToast(context, getString(R.string.order_not_rule), 0);
            return;
        }
		
		// A lookup failure leaves isExist false, so an exception counts as no duplicate and the
		// record is inserted.
		boolean isExist = false;
		try {
			isExist = scanRecordDao.findNotUpload(billcodeStr,
					"22", user.getUserCode());
		} catch (Exception e) {
		}
		// Only one not-uploaded type-22 record per bill code and user is kept. Saving the same
		// code a second time just shows a toast and leaves the fields as they are.
		if(isExist){
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		}else{
			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(billcodeStr);
			record.setUploadFlags("0");
			record.setScanType("22");
			record.setRemark(remark.getText().toString());
			// The slots are shifted by one: imagePath goes to ImagePath1, imagePath1 to ImagePath2
			// and imagePath2 to ImagePath3.
			record.setImagePath1(imagePath);
			record.setImagePath2(imagePath1);
			record.setImagePath3(imagePath2);
			scanRecordDao.insert(record);
			// Fields are cleared only after the insert, so the values above are read before
			// emptyText wipes them.
			emptyText();
			// The count is re-read after the insert. For example, 4 pending before gives 5 in both
			// the toast and the button.
			int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0",
					"22");
			MyToast.showToast(context, getString(R.string.success_insert)
					+ selectCount + getString(R.string.article),
					Toast.LENGTH_SHORT);
			// 修改按钮提示数量
			upload.setText(getString(R.string.wait_load)
					+ selectCount + getString(R.string.article));
		}
	}

	/**
	 * 扫描后，清空单号的输入框
	 */
	private void emptyText() {
    	// After a Bluetooth save the code stays visible once and the flag flips back. The next
    	// save, from any source, clears the field again.
    	if (blueScan) {
            billcode.setText("");
        } else {
            blueScan = true;
        }

		// A checked lock keeps the remark for the next bill code.
		if (!remark_lock.isChecked()) {
			remark.setText("");
		}
		// Each filled slot is reset to empty and its thumbnail redrawn with the empty path. The
		// file on disk is not deleted here.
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
	 * 监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//隐藏键盘
			hideInputMethod(AnJianScanActivity.this);

			if (v.getId() == R.id.topLeftBtn) {
				onBackPressed();
			} else if (v.getId() == R.id.scan) {
				Intent intent = new Intent(context, CaptureActivity.class);
				// Request code 102 is not handled in this class; onActivityResult passes it to the
				// superclass.
				startActivityForResult(intent, 102);
			} else if (v.getId() == R.id.takePhotograph) {
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				// The current paths are sent so the photo screen starts from them, and its answer
				// comes back under request 105.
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
				// Tapping the surrounding layout toggles the lock, so the whole row acts as the
				// switch.
				remark_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {
                save();
            } else if (v.getId() == R.id.upload) {
                startActivity(new Intent(context, UploadActivity.class));
            }
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A confirmed photo result overwrites all three paths from its extras, each trimmed, and
		// redraws every thumbnail.
		if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras();
			imagePath = b.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);

			imagePath1 = b.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);

			imagePath2 = b.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		}else{
			// Everything else, including the 102 camera scan, is left to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 执行UI更新
	 */
	@Override
	public void handlerMessage(Message msg) {
		// Only DATA_UPDATE is handled. It closes the progress dialog, and the ResultDesc payload
		// in msg.obj is not read here.
		if (msg.what == DATA_UPDATE) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 数据初始化
	 */
	private void updateData() {
		// Posts the findReason result to the inherited handler as DATA_UPDATE, which lands in
		// handlerMessage.
		ResultDesc resultDesc = operateDao.findReason();
		Message message = Message.obtain();
		message.what = DATA_UPDATE;
		message.obj = resultDesc;
		handler.sendMessage(message);
	}

	
    @Override
	public void onBackPressed() {
        final String billcode2 = billcode.getText().toString();
		// With no bill code there is nothing to save, so the photo files for the current slots are
		// deleted before leaving.
		if(billcode2.trim().length() == 0){
			//图片删除
			if(imagePath.length() > 0){
				File file = new File(imagePath);
				if(file.exists()){
					file.delete();
				}
			}
			if(imagePath1.length() > 0){
				File file = new File(imagePath1);
				if(file.exists()){
					file.delete();
				}
			}
			if(imagePath2.length() > 0){
				File file = new File(imagePath2);
				if(file.exists()){
					file.delete();
				}
			}
			finish();
			return;
		}

        boolean isExist = false;
        try {
          isExist = scanRecordDao.findNotUpload(billcode2,
                  "22", user.getUserCode());
        } catch (Exception e) {
        }
        // An existing not-uploaded record for this code closes the screen without touching the
        // photo files.
        if(isExist){
            finish();
        }else {
            // The confirm button saves the record and keeps the screen open. The back button
            // deletes the current photo files and closes without saving.
            DialogInterface.OnClickListener listenerUpload = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save();
                }
            };
            DialogInterface.OnClickListener listenerExit = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(imagePath.trim().length() > 0){
                        File file = new File(imagePath.trim());
                        if(file.exists()){
                            file.delete();
                        }
                    }

                    if(imagePath1.length() > 0){
                        File file = new File(imagePath1);
                        if(file.exists()){
                            file.delete();
                        }
                    }

                    if(imagePath2.length() > 0){
                        File file = new File(imagePath2);
                        if(file.exists()){
                            file.delete();
                        }
                    }

                    dialog.dismiss();
                    finish();
                }
            };
            new AlertDialog.Builder(context).setTitle(R.string.anjian)
                    .setPositiveButton(R.string.define, listenerUpload)
                    .setNegativeButton(R.string.back, listenerExit).show();
        }
	}
	private class MyAsync extends AsyncTask<Order, Void, ResultDesc> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected ResultDesc doInBackground(Order... orders) {
			// Only the first Order passed in is queried.
			return operateDao.searchTicket(orders[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc resultDesc) {
			progressDialog.dismiss();
			if (resultDesc.isSuccess()) {
				Order updateData = (Order) resultDesc.getData();
				if (updateData != null) {
					String message = null;
					// An isticket value of "1" shows order_is_ticket5 and stores the record. Any
					// other value only shows order_is_ticket4.
					if ("1".equals(updateData.getIsticket())) {
						message = getString(R.string.order_is_ticket5);
						save();
					}else{
						message = getString(R.string.order_is_ticket4);
					}
					Toast.makeText(context, message,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, resultDesc.getDesc(),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onBluetoothDataReceive(String str) {
		// The flag must be set before save(), because save's call to emptyText reads it to keep
		// the received code in the field.
		blueScan = false;
		billcode.setText(str);
		// Moves the cursor to the end of the received code.
		billcode.setSelection(billcode.length());
		save();
	}
}
