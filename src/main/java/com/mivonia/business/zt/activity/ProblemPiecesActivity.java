/*
 * Records problem parcels. The user types or scans a bill code, picks a problem type, and may
 * attach up to three photos and a remark. Saving stores a ScanRecord with scan type "5" and upload
 * flag "0" in the local database, and the upload button shows how many such records are still
 * pending. Problem types come from the local DAO; when it has none, a worker thread downloads them
 * and posts the result through the handler, which then opens the type list. The three photo path
 * fields are shared by the photo screen result, save, clearing and back handling, and back
 * handling deletes the files of an entry that was never saved.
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
import com.mivonia.business.zt.db.dao.ProblemPilcesTypeDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.io.File;
import java.util.List;

/**
 * handlerMessage, onBluetoothDataReceive, setSmallPicture, zoomImage, getSmallPicture and
 * getBitmap override hooks of the superclass.
 */
public class ProblemPiecesActivity extends BaseChooseActivity {

	private EditText billcode, problemType, remark;
	private TextView scan, takePhotograph, back, define;
	private Button upload, searchclick;
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	private ToggleButton remark_lock;
	private LinearLayout remark_lock_layout;
	/**
	 * An empty string means "no photo". imagePath, imagePath1 and imagePath2 fill image_view,
	 * image_view1 and image_view2, and are saved as image paths 1, 2 and 3.
	 */
	private String imagePath = "",imagePath1="",imagePath2="";
	private AlertDialog radioAlertDialog;
	/**
	 * Set to false by a Bluetooth scan so that the next emptyText keeps the scanned code in the
	 * field once, then resets it to true.
	 */
	private boolean blueScan = true;
	private ProblemPilcesTypeDao problemPilcesTypeDao;
	private OperateDao operateDao;
	private ProgressDialog progressDialog;
	private ScanRecordDao scanRecordDao;
	/**
	 * Message code sent by updateData and matched in handlerMessage.
	 */
	public static final int DATA_UPDATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_pieces);
		problemPilcesTypeDao = new ProblemPilcesTypeDao(this);
		scanRecordDao = new ScanRecordDao(this);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.problem_pieces);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		
		searchclick = (Button) findViewById(R.id.searchclick);
		searchclick.setOnClickListener(listener);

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

		billcode = (EditText) findViewById(R.id.billcode);
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Saves only when a code was entered. The method returns true either way, so the
				// editor action is always consumed.
				if(!isEmpty(billcode.getText().toString())){
					save();
				}
				
				return true;
			}
		});
		
		problemType = (EditText) findViewById(R.id.problemType);

		remark = (EditText) findViewById(R.id.remark);
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);
		
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);

		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);

		// Runs after every view is bound. Later, save passes each field's content description to
		// viewFilter.isRule and isNotNull.
		ViewGroup root = (ViewGroup) this.getWindow().getDecorView();
		viewFilter.viewFilter(root, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same user, upload flag "0" and scan type "5" as save. Recounting on each resume
		// reflects records that were uploaded while UploadActivity was open.
		int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "5");
		upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));

	}

	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				onBackPressed();
			}else if (v.getId() == R.id.scan) {
				Intent intent = new Intent(ProblemPiecesActivity.this, CaptureActivity.class);
				// No branch in onActivityResult matches request code 102, so that result goes to
				// the superclass implementation.
				startActivityForResult(intent, 102);
			} else if (v.getId() == R.id.takePhotograph) {// 拍照
				// ImageAddActivity receives the current three paths and must return all three
				// under the same keys with request code 105.
				Intent i = new Intent(ProblemPiecesActivity.this, ImageAddActivity.class);
				i.putExtra("imagePath", imagePath);
				i.putExtra("imagePath1", imagePath1);
				i.putExtra("imagePath2", imagePath2);
				startActivityForResult(i, 105);
			} else if (v.getId() == R.id.image_view) {// 大图
				zoomImage(ProblemPiecesActivity.this, imagePath);
			} else if (v.getId() == R.id.image_view1) {// 大图
				zoomImage(ProblemPiecesActivity.this, imagePath1);
			}else if (v.getId() == R.id.image_view2) {// 大图
				zoomImage(ProblemPiecesActivity.this, imagePath2);
			}
			else if(v.getId() == R.id.img_add_btn){//更多图片
				Intent i = new Intent(ProblemPiecesActivity.this, ImageAddActivity.class);
				i.putExtra("imagePath", imagePath);
				i.putExtra("imagePath1", imagePath1);
				i.putExtra("imagePath2", imagePath2);
				startActivityForResult(i, 105);
			}
			else if(v.getId() == R.id.searchclick){//search click
				getproblemType();
			} else if (v.getId() == R.id.remark_lock_layout) {// 备注锁定
				remark_lock.toggle();
			} else if (v.getId() == R.id.topRightBtn) {// 保存
				save();
			} else if (v.getId() == R.id.upload) {// 上传
				Intent i = new Intent(ProblemPiecesActivity.this, UploadActivity.class);
				startActivity(i);
			}

		}

		
	};
	
	/**
	 * Opens the type list when local types exist. Otherwise it starts the download, and after a
	 * successful download it is called again through getproblemType(ResultDesc).
	 */
	private void getproblemType(){
		hideInputMethod(this);
		List<ProblemPilcesType> list = problemPilcesTypeDao.getType();
		if (list != null && list.size() != 0) {
				Intent intent=new Intent(context, SortListSearchAcitivty.class);
				intent.putExtra("request",110);
				intent.putExtra("textTitle", getResources().getString(R.string.problemPieces));
			startActivityForResult(intent, 110);
		} else {
			// operateDao is used by updateData on the worker thread. progressDialog is dismissed
			// in handlerMessage.
			operateDao = new OperateDao(this);
			progressDialog = getProgressDialog(null, this.getString(R.string.updateProblemPilces), null);
			progressDialog.show();
			new MyThread().startUpdate();
		}
	}

	/**
	 * On success it retries the lookup, which now reads the downloaded types. On failure it shows
	 * the server's description.
	 */
	private void getproblemType(ResultDesc result) {
		if (result.isSuccess()) {
			getproblemType();
		} else {
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * OK保存
	 */
	private void save() {
		hideInputMethod(this);
		String code = billcode.getText().toString();
		if (isEmpty(code)) {
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}

		//条码规则
		if(!viewFilter.isRule(billcode.getContentDescription(), code)){
			showToast(context, getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
			return;
		}
		
		boolean aLong = false;
		// If the lookup throws, aLong stays false and the save goes ahead as if no unsent record
		// had this code.
		try {
			aLong = scanRecordDao.findNotUpload(code, "5", user.getUserCode());
		} catch (Exception e) {
		}
		if (aLong) {
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			// 保存缓存
			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(code);
			record.setScanType("5");
			
			// Problem type is required only when viewFilter.isNotNull accepts its content
			// description. The check runs after the duplicate check, so the duplicate toast takes
			// precedence.
			if (viewFilter.isNotNull(problemType.getContentDescription()) && isEmpty(problemType.getText().toString())) {
				showToast(context, getString(R.string.problem_type) + getString(R.string.notNull),Toast.LENGTH_SHORT);
				return;
			}
			// The code is found by looking up the displayed type name, so the name must match a
			// stored type.
			record.setQuestionTypeCode(problemPilcesTypeDao.findNumber(problemType.getText().toString()));

			record.setUploadFlags("0");
			record.setImagePath1(imagePath);
			record.setImagePath2(imagePath1);
			record.setImagePath3(imagePath2);
			record.setRemark(remark.getText().toString());
			scanRecordDao.insert(record);

			// Clears the form before counting. The count then includes the record just inserted,
			// and the same number goes into the toast and the button.
			emptyText();

			int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "5");
			MyToast.showToast(context, getString(R.string.success_insert) + count + getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
		}
	}

	/**
	 * Resets the form for the next entry. The photo files are not deleted, because the saved
	 * record still refers to them.
	 */
	private void emptyText() {
		// After a Bluetooth scan the code stays in the field, and only the flag is reset.
		if (blueScan) {
			billcode.setText("");
		} else {
			blueScan = true;
		}
		// When the remark lock is on, the same remark carries over to following saves.
		if (!remark_lock.isChecked()) {
			remark.setText("");
		}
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
		// Each returned path is trimmed, so all three keys must be present, even when they hold
		// empty strings.
		if (requestCode == 105 && resultCode == RESULT_OK) {// 拍照回来
			Bundle bundle = data.getExtras();
			// 小图
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);

		} else if (requestCode == 110 && resultCode == RESULT_OK) {// 问题类型返回
			Bundle bundle=data.getExtras();
			bundle.getString("number");
			String typeName=bundle.getString("typeName");
			problemType.setText(typeName.trim());
			// Moves focus back to the bill code so that the next scan or typing goes there.
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (msg.what == DATA_UPDATE) {
			// Closes the dialog shown in getproblemType before the result is handled.
			progressDialog.dismiss();
			getproblemType((ResultDesc) msg.obj);
		}
	}

	/**
	 * type becomes 1 only in startUpdate. Calling start directly leaves it at 0, and run then does
	 * nothing.
	 */
	private class MyThread extends Thread {
		int type = 0;
		public void startUpdate() {
			type = 1;
			super.start();
		}

		@Override
		public void run() {

			if (type == 1)
				updateData();

		}
	}

	/**
	 * Runs on the worker thread and passes the download result to the handler, so dialog and
	 * navigation work happens in handlerMessage.
	 */
	private void updateData() {
		ResultDesc result = problemPilcesTypeDao.downloadData(operateDao);
		Message msg = Message.obtain();
		msg.what = DATA_UPDATE;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		String bCode = billcode.getText().toString();
		String bDeliveryCompany = problemType.getText().toString();
		// When both the code and the type are blank, the photos belong to no entry: their files
		// are deleted and the screen closes without asking.
		if (bCode.trim().length() == 0 && bDeliveryCompany.trim().length() == 0) {
			if (imagePath.length() > 0) {
				File f = new File(imagePath);
				if (f.exists()) {
					f.delete();
				}
			}
			if (imagePath1.length() > 0) {
				File f = new File(imagePath1);
				if (f.exists()) {
					f.delete();
				}
			}
			if (imagePath2.length() > 0) {
				File f = new File(imagePath2);
				if (f.exists()) {
					f.delete();
				}
			}
			finish();
			return;
		}

		// If this code is already stored and not yet uploaded, nothing is lost, so the screen
		// closes without a prompt.
		boolean aLong = false;
		try {
			aLong = scanRecordDao.findNotUpload(bCode, "5", user.getUserCode());
		} catch (Exception e) {
		}
		if (aLong) {
			finish();
			return;
		}
		// The confirm button only saves. The activity stays open, so the user has to press back
		// again to leave.
		DialogInterface.OnClickListener mOK = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				save();
			}

		};
		// The cancel button throws away the entry: it deletes any photo files and closes the
		// screen.
		DialogInterface.OnClickListener mCancel = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the first path is trimmed before use. The other two are used as stored.
				if (imagePath.trim().length() > 0) {
					File f = new File(imagePath.trim());
					if (f.exists()) {
						f.delete();
					}
				}
				if (imagePath1.length() > 0) {
					File f = new File(imagePath1);
					if (f.exists()) {
						f.delete();
					}
				}
				if (imagePath2.length() > 0) {
					File f = new File(imagePath2);
					if (f.exists()) {
						f.delete();
					}
				}

				dialog.dismiss();
				finish();
			}

		};
		new AlertDialog.Builder(this).setTitle(R.string.problem_pieces)
				.setPositiveButton(R.string.define, mOK)
				.setNegativeButton(R.string.back, mCancel).show();
	}

	@Override
	public void onBluetoothDataReceive(String result) {
		// Marks the code as scanned before save, so that emptyText keeps it in the field
		// afterwards.
		blueScan = false;
		billcode.setText(result);
		billcode.setSelection(billcode.length());
		save();
	}
	@Override
	public void setSmallPicture(String path, ImageView imgView) {
		File file = new File(path);
		if (path.length() > 0 && file.exists()) {
			imgView.setImageBitmap(getSmallPicture(path));
		} else {
			imgView.setImageBitmap(null);
		}
	}

	@Override
	public void zoomImage(Activity context, String path) {
		// No dialog appears for an empty path or a missing file. Tapping the enlarged image closes
		// the dialog.
		if (path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				final Dialog dialog = new Dialog(context, R.style.mask_dialog);
				LayoutInflater inflater = LayoutInflater.from(context);
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.img_dialog, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				dialog.setContentView(linearLayout, params);
				dialog.setFeatureDrawableAlpha(0, 0);

				ImageView img_dialog = (ImageView) linearLayout.findViewById(R.id.img_dialog);
				img_dialog.setImageBitmap(getBitmap(path));

				dialog.show();
				img_dialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	@Override
	public Bitmap getSmallPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8. For example,
		// a 4000×3000 photo decodes to 500×375.
		options.inSampleSize = 10;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public Bitmap getBitmap(String path) {
		// Decodes at full size for the enlarged view. BitmapFactory returns null if the file
		// cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
