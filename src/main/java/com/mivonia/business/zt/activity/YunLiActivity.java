/*
 * Records waybill purchase scans (scan type "32") for later upload: a bill code is typed or
 * arrives by Bluetooth, a destination, express type and cooperation partner are chosen, and save
 * validates them and inserts a not-uploaded ScanRecord. The pending count on the upload button is
 * read back from the database on resume and after every save. For one cooperation partner, matched
 * by its literal name, extra remark and return-message rows appear; the presenter pushes or
 * queries the order and reports back through showPushReasour and showQueryReasour. Each successful
 * save also queues the bill code in a YunLiHandler, which queries package info after a delay.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.mivonia.business.zt.bean.SfScan;
import com.mivonia.business.zt.db.dao.DestinationDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.presenter.YunLiPresenterImpl;
import com.mivonia.business.zt.presenter.YunliPresenter;
import com.mivonia.business.zt.util.RadioDialog;
import com.mivonia.business.zt.view.YunLiView;

import java.util.List;

public class YunLiActivity extends BaseChooseActivity implements YunLiView {

	private TextView express_type,define, back, takePhotograph, sendRemark, remark;
	private EditText destination,billcode,cooperationSelect;

    /**
     * Holds this activity; it is set in onCreate before the DAOs and the presenter that take it
     * are created.
     */
    private Activity context;
	private ScanRecordDao scanRecordDao;	//扫描记录dao
	private ExpressTypeDao expressTypeDao;
	private DestinationDao destinationDao;		//目的地dao
	private TextView queryRemark,returnMessage;	//查询备注button
	private AlertDialog radioAlertDialog;

	private Button upload;
	private TextView scan;
	private LinearLayout remark_layout;	//备注下拉框
    private LinearLayout returnMessageLayout;
	/**
	 * Stays empty until the cooperation picker (request 129) returns a code, and save refuses to
	 * store a record while it is empty.
	 */
	private String cooperationCode = "";
	private YunliPresenter yunliPresenter;
	/**
	 * Stays null until the end of onCreate, and save reads it after inserting a record.
	 */
	private YunLiHandler yunLiHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_li_cai_gou);
		context = this;
		scanRecordDao = new ScanRecordDao(context);
        expressTypeDao = new ExpressTypeDao(context);
        destinationDao = new DestinationDao(context);
		// This activity is passed as the view, so the presenter's push and query results arrive in
		// the show... callbacks below.
		yunliPresenter = new YunLiPresenterImpl(context,this);
		initView();
		// The handler builds its own presenter with itself as the view, so its package-info
		// results never reach this activity's callbacks.
		yunLiHandler = new YunLiHandler(context);
	}

	private void initView() {

        /****************顺丰相关 START**********************/
        returnMessageLayout = (LinearLayout) findViewById(R.id.returnMessageLayout);
		remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
		remark_layout.setOnClickListener(listener);
		returnMessage = (TextView) findViewById(R.id.returnMessage);
		remark = (EditText) findViewById(R.id.remark);
		sendRemark = (TextView) findViewById(R.id.sendRemark);
		sendRemark.setOnClickListener(listener);
		queryRemark = (TextView) findViewById(R.id.queryRemark);
		queryRemark.setOnClickListener(listener);
        /****************顺丰相关 END**********************/
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.yun_li);
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
        scan = (TextView) findViewById(R.id.scan);
        scan.setOnClickListener(listener);
        takePhotograph = (TextView) findViewById(R.id.takePhotograph);
        takePhotograph.setOnClickListener(listener);
		takePhotograph.setVisibility(View.GONE);	//隐藏拍照按钮
		cooperationSelect = (EditText) findViewById(R.id.cooperationSelect);
        cooperationSelect.setOnClickListener(listener);
        destination = (EditText) findViewById(R.id.destination);
        destination.setOnClickListener(listener);
        express_type = (EditText) findViewById(R.id.express_type);
        express_type.setOnClickListener(listener);
        billcode = (EditText) findViewById(R.id.billcode);
		/*使editText可以获取焦点*/
		billcode.setFocusable(true);
		billcode.setFocusableInTouchMode(true);
		// Any editor action, such as the keyboard's done key, triggers save; returning true
		// consumes the action so the default behaviour does not also run.
		billcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				save();
				return true;	//consume
			}
		});
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Counts this user's records with upload flag "0" and scan type "32", the same values save
        // writes, so the button shows how many saved scans are still waiting for upload.
        int notUpload = scanRecordDao.getSelectCount(user.getUserCode(),"0","32");
        upload.setText(getString(R.string.wait_load)+ notUpload+getString(R.string.article));
	}

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏键盘
            hideInputMethod(context);
            if (v.getId() == R.id.topLeftBtn) {
                onBackPressed();
            } else if (v.getId() == R.id.scan) {
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, 102);
            } else if (v.getId() == R.id.upload) {
                startActivity(new Intent(context, UploadActivity.class));
            } else if (v.getId() == R.id.destination) {
                Intent intent = new Intent(context,SortListSearchAcitivty.class);
                intent.putExtra("request", 108);
                intent.putExtra("textTitle", getResources().getString(R.string.destination));
                startActivityForResult(intent, 108);
            } else if (v.getId() == R.id.express_type) {
				
				// The express types are reread from the local database on each tap; a null name
				// becomes the unknown placeholder so the item array holds no null entries.
				List<ExpressType> expressTypes = expressTypeDao.getExpressType();
				
                String[] items = new String[expressTypes.size()];
                for (int i = 0; i < items.length; i++) {
					if(expressTypes.get(i).getExpressTypeName() != null) {
						items[i] = expressTypes.get(i).getExpressTypeName();
					} else {
						items[i] = context.getResources().getString(R.string.unKnown);
					}
                }
                // A new dialog opens only when none is showing, so repeated taps do not stack
                // several dialogs; the RadioDialog is given the express_type view.
                if(radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                    RadioDialog dialog = new RadioDialog(context, getString(R.string.express_type), items, express_type);
                    radioAlertDialog = dialog.show();
                }
            } else if (v.getId() == R.id.topRightBtn) {
                save();
            } else if (v.getId() == R.id.cooperationSelect) {
				Intent intent = new Intent(context,SortListSearchAcitivty.class);
				intent.putExtra("request", 129);
				intent.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
				startActivityForResult(intent, 129);
			}/*******************************顺丰相关   START******************************************/
			else if (v.getId() == R.id.sendRemark) {
				pushOrder();
			} else if (v.getId() == R.id.queryRemark) {
				// Queries by the current bill code as the package code; the old return message is
				// cleared at once, and the reply is shown later by showQueryReasour.
				if(!isEmpty(billcode.getText().toString())) {
					SfScan sfScan = new SfScan();
					sfScan.setPackageCode(billcode.getText().toString());
					yunliPresenter.queryOrder(sfScan);
					returnMessage.setText("");
				} else {
					MyToast.showToast(context,R.string.ifpackageEmpty,Toast.LENGTH_SHORT);
				}
			}
			/****************************顺丰相关    END**********************************************/
        }
    };

	/**
	 * Sends a package-info query for the current bill code, stamped with the current time; its
	 * result goes to showQueryPackageInfo, which is empty in this class.
	 */
	private void submitPackageInfo() {
		if(isEmpty(billcode.getText().toString())) {
			MyToast.showToast(this,R.string.ifpackageEmpty,Toast.LENGTH_SHORT);
			return;
		}
		SfScan sfScan = new SfScan();
		sfScan.setTxlogisticid(billcode.getText().toString());
		sfScan.setTime(getNowTime("yyyy-MM-dd HH:mm:ss"));
		yunliPresenter.sfPackInfoQuery(sfScan);
	}

	//推送
	private void pushOrder(){
		if(isEmpty(billcode.getText().toString())) {
			MyToast.showToast(this,R.string.ifpackageEmpty,Toast.LENGTH_SHORT);
			return;
		}
		SfScan sfScan = new SfScan();
		sfScan.setDestination(destination.getText().toString());
		sfScan.setExpressType(express_type.getText().toString());
		sfScan.setTxlogisticid(billcode.getText().toString());
		sfScan.setFacilityname(user.getSiteName());
		sfScan.setScanemployee(user.getUserName());
		sfScan.setTime(getNowTime("yyyy-MM-dd HH:mm:ss"));
		yunliPresenter.pushOrder(sfScan);		//推送订单
	}

	/**
	 *保存单号 保存数据库和通知上传
	 */
	private void save() {
		// The checks run in this order and stop at the first failure: bill code present, bill code
		// matches its rule, destination, express type, partner code, the push-status gate and then
		// the duplicate check.
		String title = billcode.getText().toString();
		if(isEmpty(title)){
			MyToast.showToast(this,R.string.scanOrInputBillcode,Toast.LENGTH_SHORT);
			return;
		}
		// The bill code field's content description is passed to viewFilter together with the
		// text, so the rule that applies is chosen by the layout's description.
		boolean isRegular = viewFilter.isRule(billcode.getContentDescription(),title);
		if(!isRegular){
			showToast(context,getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
			return;
		}
		if(isEmpty(destination.getText().toString())) {
			MyToast.showToast(this,R.string.receiverAddrNoNull,Toast.LENGTH_SHORT);
			return;
		}

		if(isEmpty(express_type.getText().toString())) {
			MyToast.showToast(this,getString(R.string.express_type)+getString(R.string.notNull),Toast.LENGTH_SHORT);
			return;
		}
		if(isEmpty(cooperationCode)) {
			MyToast.showToast(this,getString(R.string.cooperationSelect)+getString(R.string.notNull),Toast.LENGTH_SHORT);
			return;
		}

		/***************顺丰相关   START********************************/
		//如果是顺丰，推送需要状态为【已推送】
		if("顺丰".equals(cooperationSelect.getText().toString())){
			// For the partner matched by its literal name, and unless the "selectServer"
			// preference (default 1) equals 2, a remark still showing the not-pushed text blocks
			// the save until a push succeeds.
			if(preferences.getInt("selectServer",1) != 2) {
				if("未推送".equals(remark.getText().toString())) {
					MyToast.showToast(this,"请先点击推送包号",Toast.LENGTH_SHORT);
					return;
				}
			}
		}
		/***************顺丰相关   END********************************/

		boolean isExists = scanRecordDao.findNotUpload(title,"32",user.getUserCode());
		// An existing not-uploaded record brings up a warning and the save stops, so no duplicate
		// is inserted.
		if(isExists) {		//查看本地是否已存在
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
			return;
		}
		// Upload flag "0" marks the record as pending, which is exactly what the getSelectCount
		// queries count; the station and express type codes are looked up from the displayed
		// names.
		ScanRecord scanRecord = new ScanRecord();
		scanRecord.setUserCode(user.getUserCode());
		scanRecord.setSiteCode(user.getSiteCode());
		scanRecord.setUploadFlags("0");				//未上传
		scanRecord.setScanType("32");					//扫描类型 运单采购
		scanRecord.setBillcode(title);
		scanRecord.setStationName(destination.getText().toString());
		scanRecord.setStationCode(destinationDao.getCodeFromName(destination.getText().toString()));
		scanRecord.setExpressTypeName(express_type.getText().toString());
		scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString()));
		scanRecord.setClient(cooperationCode);
		scanRecord.setRemark(remark.getText().toString());
		scanRecordDao.insert(scanRecord);		//插入本地数据库
		// The bill code is queued before the field is cleared below, so it gets the same value as
		// title.
		yunLiHandler.savePackageNo(billcode.getText().toString());
		// Clearing the bill code and resetting the remark to the not-pushed text makes the partner
		// gate demand a new push for the next bill code.
		billcode.setText("");
		remark.setText("未推送");
		// Recounted after the insert, so with 4 pending records before, both the toast and the
		// button now show 5.
		int notUpload = scanRecordDao.getSelectCount(user.getUserCode(),"0","32");
		MyToast.showToast(context,getString(R.string.success_insert)+ notUpload+getString(R.string.article),Toast.LENGTH_SHORT);
		upload.setText(getString(R.string.wait_load)+ notUpload+getString(R.string.article));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here: 108 fills the destination from "result", 107 fills the
        // express type from "result", and 129 sets the partner; anything else goes to super.
        if(resultCode == RESULT_OK) {
            if(requestCode == 108) {
                String result = data.getExtras().getString("result");
                destination.setText(result);
                return;
            }
            if(requestCode == 107) {
                String result = data.getExtras().getString("result");
                express_type.setText(result);
                return;
            }
            if(requestCode == 129){
				Bundle bundle = data.getExtras();
				String name = bundle.getString("name");
				cooperationSelect.setText(name);
				// The partner's code is kept apart from its displayed name and is stored as the
				// record's client in save.
				cooperationCode = bundle.getString("code");
                /*****************顺丰相关  START******************************/
                if("顺丰".equals(name)) {
                    remark_layout.setVisibility(View.VISIBLE);
                    returnMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    remark_layout.setVisibility(View.GONE);
                    returnMessageLayout.setVisibility(View.GONE);
                }
                /*****************顺丰相关  END******************************/
				return;
			}

        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

    @Override
    public void handlerMessage(Message message) {}

    @Override
    public void onBluetoothDataReceive(String data) {
        // The received data replaces the bill code, the cursor is moved to the end and save runs
        // at once with the current selections; if a check fails, only a toast appears and the code
        // stays in the field.
        Log.d("Activity", "onBluetoothDataReceive: data=="+data);
		billcode.setText(data);
		billcode.setSelection(billcode.length());
		save();
    }

	@Override
	public void showQueryReasour(String data) {
		// An empty reply is ignored, so the previous return message stays on screen.
		if(!isEmpty(data)) {
            returnMessage.setText(data);
        }
	}

	@Override
	public void showPushReasour(String data) {
		// A non-empty push reply replaces the not-pushed remark, so the following save passes the
		// partner gate; an empty reply leaves the remark unchanged and nothing is saved.
		if(!isEmpty(data)) {
			remark.setText(data);
			save();		//推送成功后更新数据库，然后更新备注栏
		}
	}

	@Override
	public void showQueryPackageInfo(String data) {

	}
}
