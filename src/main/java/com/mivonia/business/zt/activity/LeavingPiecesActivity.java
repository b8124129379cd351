/*
 * Records "leaving pieces" scans (scan type "8") as local ScanRecord rows with upload flag "0".
 * Each row holds a waybill code, a reason, an optional remark and up to three photo paths. Input
 * can come from the keyboard's editor action, the top-right button, a reason picker (request 115),
 * a photo screen (request 105) or a Bluetooth scanner. For a Bluetooth scanner, the first read
 * sets the reason and each later read fills the waybill code and saves. When no reasons are cached
 * and the user is online, a worker thread fetches them and posts DATA_UPDATE, whose handler
 * reopens the picker. save() validates the input, skips codes already waiting for upload, inserts
 * the row, clears the form and refreshes the pending count on the upload button.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.mivonia.business.zt.db.dao.ReasonDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.Reason;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.io.File;
import java.util.List;

public class LeavingPiecesActivity extends BaseChooseActivity{

    
    /**
     * Message code that updateData posts once the remote reason fetch returns; handlerMessage acts
     * only on this value.
     */
    public static final int DATA_UPDATE =1;


    private TextView back;
    private TextView define;
    private TextView scan;

    private TextView takePhotograph;

    private EditText reason;
    private LinearLayout reason_lock_layout;

    private EditText billcode;

    private EditText remark;
    private LinearLayout remark_lock_layout;
    private ToggleButton remark_lock;


    private ImageView image_view;
    private ImageView image_view1;
    private ImageView image_view2;
    private ImageView img_add_btn;

    private Button searchclick;

    private ScanRecordDao scanRecordDao;
    private OperateDao operateDao;
    private ReasonDao reasonDao;

    private ProgressDialog progressDialog;

    private Activity context;

    private Button upload;
    
    /**
     * An empty string means no photo; setSmallPicture and zoomImage check the length before
     * touching the file.
     */
    private String imagePath = "";
    private String imagePath1 = "";
    private String imagePath2 = "";

    /**
     * Decides how a Bluetooth read is used: 1 treats it as a reason code, 2 as a waybill code.
     * Choosing a reason in the picker or by Bluetooth sets it to 2, and nothing here sets it back
     * to 1.
     */
    private int selectCode =1;

    /**
     * Any Bluetooth read sets this to false, including a reason read. emptyText then keeps the
     * billcode text once and sets the flag back to true.
     */
    private boolean blueScan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaving_pieces);
        context = this;
        TextView title = (TextView) findViewById(R.id.topTitle);
        title.setText(R.string.leavingPieces);
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);

        searchclick = (Button)findViewById(R.id.searchclick);
        searchclick.setOnClickListener(listener);

        reason_lock_layout = (LinearLayout)findViewById(R.id.reason_lock_layout);
        reason_lock_layout.setOnClickListener(listener);
        
        remark = (EditText)findViewById(R.id.remark);
        remark_lock_layout = (LinearLayout)findViewById(R.id.remark_lock_layout);
        remark_lock_layout.setOnClickListener(listener);
        remark_lock = (ToggleButton)findViewById(R.id.remark_lock);

        scan = (TextView)findViewById(R.id.scan);
        scan.setOnClickListener(listener);
        takePhotograph = (TextView)findViewById(R.id.takePhotograph);
        takePhotograph.setOnClickListener(listener);
        reason = (EditText)findViewById(R.id.reason);

        image_view = (ImageView)findViewById(R.id.image_view);
        image_view1 = (ImageView)findViewById(R.id.image_view1);
        image_view2 = (ImageView)findViewById(R.id.image_view2);
        img_add_btn = (ImageView)findViewById(R.id.img_add_btn);
        image_view.setOnClickListener(listener);
        image_view1.setOnClickListener(listener);
        image_view2.setOnClickListener(listener);
        img_add_btn.setOnClickListener(listener);

        billcode = (EditText)findViewById(R.id.billcode);

        // Saves only when the field has text; returning true consumes the action either way.
        billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(!isEmpty(billcode.getText().toString())){
					save();
				}
				return true;
			}
		});
        define = (TextView) findViewById(R.id.topRightBtn);
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);

        upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(listener);

        scanRecordDao = new ScanRecordDao(context);
        operateDao = new OperateDao(context);
        reasonDao = new ReasonDao(context);
        
        //过滤视图
        ViewGroup v = (ViewGroup) context.getWindow().getDecorView();
        // The same viewFilter is later asked, through each field's content description, whether
        // the billcode matches its rule and whether a reason is required.
        viewFilter.viewFilter(v, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts this user's rows with upload flag "0" and type "8", the values save() writes.
        // Recounting on resume picks up changes made on the upload screen.
        int number = scanRecordDao.getSelectCount(user.getUserCode(),"0","8");
        upload.setText(getString(R.string.wait_load)+ number + getString(R.string.article));
    }
    
    
    /**
     * Opens the picker only when reasons are cached locally. Otherwise it shows a toast when
     * logged in offline, or fetches the reasons in the background and comes back here through
     * getReason(ResultDesc).
     */
    private void getReason(){
		hideInputMethod(this);//隐藏软键盘
		
		List<Reason> reasons = reasonDao.getReasons();
		if(reasons==null || reasons.size()==0){
			if(application.getOfflineLogin()){//离线操作状态
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}else{
				progressDialog = getProgressDialog(null, getString(R.string.updateReasonData), null);
				progressDialog.show();
				// The dialog shown here is dismissed in handlerMessage when the fetch result
				// arrives.
				new MyThread().startUpdate();
			}
			
		}else{
			Intent intent = new Intent(context,SortListSearchAcitivty.class);
			// 115 is both the extra and the request code; onActivityResult reads reasonName from
			// the result for this code.
			intent.putExtra("request", 115);
			intent.putExtra("textTitle", getResources().getString(R.string.reason));
			startActivityForResult(intent, 115);
		}//end if
		
	}

	/**
	 * Runs on the UI thread after a fetch. On success it retries the cached lookup; on failure it
	 * shows the server's description.
	 */
	private void getReason(ResultDesc desc){
		if(desc.isSuccess()){
			getReason();
		}else{
			Toast.makeText(this, desc.getDesc(),Toast.LENGTH_LONG).show();
		}
	}

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.topLeftBtn){
                onBackPressed();
            }else if(view.getId() == R.id.scan){
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, 102);
            }else if(view.getId() == R.id.takePhotograph){
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePath1", imagePath1);
                intent.putExtra("imagePath2", imagePath2);
                startActivityForResult(intent, 105);
            }else if(view.getId() == R.id.image_view){
                zoomImage(context, imagePath);
            }else if(view.getId() == R.id.image_view1){
                zoomImage(context, imagePath1);
            }else if(view.getId() == R.id.image_view2){
                zoomImage(context, imagePath2);
            }else if (view.getId() == R.id.img_add_btn) {
            	 Intent intent = new Intent(context, ImageAddActivity.class);
            	 intent.putExtra("imagePath", imagePath);
                 intent.putExtra("imagePath1", imagePath1);
                 intent.putExtra("imagePath2", imagePath2);
                 startActivityForResult(intent, 105);
			}else if (view.getId() == R.id.searchclick) {
				getReason();
			}else if(view.getId() == R.id.remark_lock_layout){
            	remark_lock.toggle();
            }else if(view.getId() == R.id.topRightBtn) {
                save();
            }else if (view.getId() == R.id.upload) {
            	startActivity(new Intent(context, UploadActivity.class));
            }

        }
    };
    


    /**
     * Checks run in order: the code is not empty, the code matches the filter rule, the code is
     * not already pending, and the reason is present when required. A duplicate is therefore
     * reported before the reason check runs.
     */
    private void save(){
    	hideInputMethod(this);//隐藏软键盘

        String billcodeStr = billcode.getText().toString();

        if(isEmpty(billcodeStr)){//运单号为空
        	Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
        }

        if(!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)){
			showToast(context,getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
			return;
        }

		boolean saveFlag = false;

		// If the lookup throws, saveFlag stays false and the record is inserted.
		try {
			saveFlag = scanRecordDao.findNotUpload(billcodeStr, "8", user.getUserCode());
		} catch (Exception e) {
		}

		if(saveFlag){
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		}else{
			ScanRecord s = new ScanRecord();
			s.setUserCode(user.getUserCode());
			s.setSiteCode(user.getSiteCode());
			s.setBillcode(billcodeStr);

			// The reason is required only when the filter marks the field as not null; otherwise
			// an empty reason is stored.
			if(viewFilter.isNotNull(reason.getContentDescription()) && isEmpty(reason.getText().toString())){
				showToast(context, getString(R.string.reason)+getString(R.string.notNull),Toast.LENGTH_SHORT);
				return;
			}

			// The reason code is looked up from the displayed name, so a typed name gets whatever
			// code findNumber returns for it.
			s.setLeavingReasonCode(reasonDao.findNumber(reason.getText().toString()));
			s.setLeavingReasonName(reason.getText().toString());
			s.setUploadFlags("0");
			s.setScanType("8");
			s.setRemark(remark.getText().toString());
			// The fields shift by one: imagePath goes to ImagePath1, imagePath1 to ImagePath2, and
			// imagePath2 to ImagePath3.
			s.setImagePath1(imagePath);
			s.setImagePath2(imagePath1);
			s.setImagePath3(imagePath2);

			scanRecordDao.insert(s);
			emptyText();
			
			// Recounts after the insert so the toast and the upload button show the new pending
			// total.
			int number = scanRecordDao.getSelectCount(user.getUserCode(),"0","8");
			MyToast.showToast(context, getString(R.string.success_insert)+ number + getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load)+ number + getString(R.string.article));//更新待上传数量
		}
    }

    /**
     * The reason text is always kept. The remark is kept when its lock is on, and the billcode is
     * kept once after a Bluetooth read.
     */
    private void emptyText(){
        if(blueScan){
        	billcode.setText("");
        }else{
        	blueScan = true;
        }

        if(!remark_lock.isChecked()){
            remark.setText("");
        }

        // Each thumbnail is reset only when a photo was set; setSmallPicture with an empty path
        // clears the image.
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
    protected void onActivityResult(int requestCode,
             int resultCode, Intent data) {

        // The photo screen returns all three paths, trimmed, and each thumbnail is redrawn from
        // its path.
        if (requestCode == 105 && resultCode == RESULT_OK) {// 图片

            Bundle bundle = data.getExtras();

                imagePath = bundle.getString("imagePath").trim();
                setSmallPicture(imagePath, image_view);

                imagePath1 = bundle.getString("imagePath1").trim();
                setSmallPicture(imagePath1, image_view1);

                imagePath2 = bundle.getString("imagePath2").trim();
                setSmallPicture(imagePath2, image_view2);

       }else if(requestCode == 115 && resultCode == RESULT_OK){
    	   Bundle bundle = data.getExtras();
           // Only the name is kept here; save() derives the code from it through findNumber.
           bundle.getString("reasonNumber");
           String reasonName = bundle.getString("reasonName");
           reason.setText(reasonName.trim());

           // After a reason is chosen, the next Bluetooth read is treated as a waybill code, and
           // focus moves to the billcode field for typing.
           selectCode = 2;
           billcode.setFocusable(true);
           billcode.setFocusableInTouchMode(true);
           billcode.requestFocus();
    	   
       } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * run() acts only when type is 1, so the thread fetches reasons only when started through
     * startUpdate; a plain start() does nothing.
     */
    private class MyThread extends Thread{
		int type = 0;
		public void startUpdate(){
			type = 1;
			super.start();
		}
		
		@Override
		public void run() {
			if(type == 1){
				updateData();
			}
		}
	}
    
	/**
	 * Runs on the worker thread and does no UI work; the result goes to the handler, so the dialog
	 * and toast are handled on the UI thread.
	 */
	private void updateData(){
		ResultDesc desc = operateDao.findReason();

			Message message = Message.obtain();
			message.what = DATA_UPDATE;
			message.obj = desc;
			handler.sendMessage(message);
	}

    @Override
    public void handlerMessage(Message msg) {
    	// The dialog must be dismissed before the retry, because the retry may open the picker or
    	// show a toast.
    	if (msg.what == DATA_UPDATE) {
			progressDialog.dismiss();
			getReason((ResultDesc) msg.obj);
		}
    }


/**
 * Example: with selectCode 1, a read of "A" sets the reason to findName("A") and selectCode to 2.
 * A later read of "B" fills billcode with "B" and calls save(); since blueScan is false, emptyText
 * leaves "B" in the field.
 */
@Override
public void onBluetoothDataReceive(String blueScan) {
	LeavingPiecesActivity.this.blueScan = false;

	if(selectCode == 1){
		String reasonNameStr = reasonDao.findName(blueScan);
		reason.setText(reasonNameStr);
		selectCode = 2;
	}else if(selectCode ==2){
		billcode.setText(blueScan);
		billcode.setSelection(billcode.length());//光标定位至文本最后
		save();
	}
}
    
   
    /**
     * An empty path or a missing file clears the view instead of failing to decode.
     */
    @Override
	public void setSmallPicture(String path,ImageView img){
		File file = new File(path);
		if (path.length() > 0 && file.exists()) {
			img.setImageBitmap(getSmallPicture(path));
		} else {
			img.setImageBitmap(null);
		}
	}
    
    /**放大图片**/
	@Override
	public void zoomImage(Activity context,String path){
		// Nothing happens for an empty path or a missing file. Otherwise the full-size image opens
		// in a dialog that closes when the image is tapped.
		if(path.length()>0 && new File(path).exists()){
			
			final Dialog dialog = new Dialog(context,R.style.mask_dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.img_dialog, null);
			dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(0, 0);
			ImageView img = (ImageView) layout.findViewById(R.id.img_dialog);
			img.setImageBitmap(getBitmap(path));
			
			dialog.show();
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
		}
		
	}


	@Override
	public Bitmap getSmallPicture(String path) {
		// 缩略图
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// 缩放比
		 opts.inSampleSize = 10;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}

	@Override
	public Bitmap getBitmap(String path) {
		// Decodes at full resolution; only zoomImage uses this.
		return BitmapFactory.decodeFile(path);
	}

}
