/*
 * Records incoming pieces one at a time into a local database for later upload. The user scans or
 * types a bill code, fills the previous station, goods type, express type and document class from
 * locally cached lists, and can attach up to three photos. Saving validates the form and inserts a
 * ScanRecord with scan type "10" and upload flag "0", then resets every field whose lock toggle is
 * off. When a cached list is empty, it is downloaded through OperateDao on a background thread and
 * the result comes back through the handler, which reopens the picker. Pressing back either
 * deletes unsaved photo files or asks whether to save.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

/**
 * Relies on inherited members such as user, application, viewFilter, handler, hideInputMethod,
 * isEmpty, showToast and getProgressDialog; the overrides at the end supply this screen's image
 * helpers.
 */
public class ToPiecesConfirmActivity extends BaseChooseActivity {
	
	/**
	 * Same object as this, kept so anonymous listeners and DAO constructors can refer to the
	 * activity.
	 */
	private Activity context;
	
	/**
	 * Station code returned by the station picker under request 103; saved with the displayed
	 * station name and cleared with it unless the station lock is on.
	 */
	private String StationCode = "";
	
	/**
	 * Paths of up to three photos returned by ImageAddActivity, where an empty string means no
	 * photo; they are deleted from disk if the user leaves without saving.
	 */
	private String imagePath = "";
	private String imagePath1 = ""; 
	private String imagePath2 = ""; 
	
	private TextView back;
	private TextView define;
	
	private ItemCategoryDao itemCategoryDao;
    private ExpressTypeDao expressTypeDao;
    private StationDao stationDao;
    private OrderOfClassDao orderOfClassDao;
    
    private TextView previousStand;//上一站点
    /**
     * Each lock row's layout takes the click and toggles its ToggleButton; a checked lock makes
     * emptyText keep that field's value for the next piece.
     */
    private LinearLayout previousStand_lock_layout;
    private ToggleButton previousStand_lock;//上一站点锁
    private TextView goodsType;//物品类型
    private LinearLayout goods_type_lock_layout;
    private ToggleButton goods_type_lock;//物品类型锁
    private TextView express_type;//快递类型
    private LinearLayout express_type_lock_layout;
    private ToggleButton express_type_lock;//快递类型锁
    private TextView orderOfClass; //单据等级
    private LinearLayout orderOfClass_lock_layout;
    private ToggleButton orderOfClass_lock; //单据等级锁
    private EditText remark; //备注
    private LinearLayout remark_lock_layout;
    private ToggleButton remark_lock;//备注锁

    private TextView scan; //扫描
    private TextView takePhotograph; //拍照
    
    private ImageView image_view;
    private ImageView image_view1;
    private ImageView image_view2;
    
    private ImageView img_add_btn; //添加图片
    
    private EditText billcode;
    
    private Button upload;
    
    private ScanRecordDao scanRecordDao;
    
    /**
     * False only between a Bluetooth scan and the save it triggers, so emptyText keeps the scanned
     * code in the field once and then resets this to true.
     */
    private boolean blueScan = true;
    
    /**
     * Last picker dialog shown; checked before opening another so repeated taps while one is
     * showing do not stack dialogs.
     */
    private AlertDialog radioAlertDialog;
    
    private ProgressDialog progressDialog;
    
    private OperateDao operateDao;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topieces_confirm);
		
		this.context = this;
		
		TextView title = (TextView) this.findViewById(R.id.topTitle);
		title.setText(R.string.ToOrderConfirm);
		
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		
		previousStand = (TextView) this.findViewById(R.id.previousStand);
		previousStand.setOnClickListener(listener);
		
		previousStand_lock_layout = (LinearLayout) this.findViewById(R.id.previousStand_lock_layout);
		previousStand_lock_layout.setOnClickListener(listener);
		previousStand_lock = (ToggleButton) this.findViewById(R.id.previousStand_lock);
		
		goodsType = (TextView) this.findViewById(R.id.goods_type);
		goodsType.setOnClickListener(listener);
		
		goods_type_lock_layout = (LinearLayout) this.findViewById(R.id.goods_type_lock_layout);
		goods_type_lock_layout.setOnClickListener(listener);
		goods_type_lock = (ToggleButton) this.findViewById(R.id.goods_type_lock);

		express_type = (TextView) this.findViewById(R.id.express_type);
		express_type.setOnClickListener(listener);
		
		express_type_lock_layout = (LinearLayout) this.findViewById(R.id.express_type_lock_layout);
		express_type_lock_layout.setOnClickListener(listener);
		express_type_lock = (ToggleButton) this.findViewById(R.id.express_type_lock);

		orderOfClass = (TextView) this.findViewById(R.id.orderOfClass);
		orderOfClass.setOnClickListener(listener);
		
		orderOfClass_lock_layout = (LinearLayout) this.findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock_layout.setOnClickListener(listener);
		orderOfClass_lock = (ToggleButton) this.findViewById(R.id.orderOfClass_lock);

		remark = (EditText) this.findViewById(R.id.remark);
		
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
		
		billcode = (EditText) this.findViewById(R.id.billcode);
		
		upload = (Button) this.findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
		scanRecordDao = new ScanRecordDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		stationDao = new StationDao(context);
		
		operateDao = new OperateDao(context);
		
		// Hands the whole window's view tree to viewFilter; save later asks viewFilter about each
		// field by its content description to decide whether it is required and whether the bill
		// code fits a rule.
		ViewGroup content = (ViewGroup)context.getWindow().getDecorView();
		viewFilter.viewFilter(content, true);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pending count on every return, for example after UploadActivity, counting
		// this user's records with flag "0" and type "10", the same values save writes.
		upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", "10") + getString(R.string.article));		
	}

	
	/**
	 * One listener for every clickable view, dispatched by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener (){

		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.topLeftBtn){
				onBackPressed();
			}else if(v.getId() == R.id.scan){
				
				// The scanner runs under request 102, which onActivityResult does not handle
				// itself and passes to the superclass.
				Intent intent = new Intent(context, CaptureActivity.class);
				
				startActivityForResult(intent, 102);
				
			}else if(v.getId() == R.id.takePhotograph){
				
				// Passes the current three paths so ImageAddActivity starts from the existing
				// photos; its answer returns under request 105.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
				
			}else if(v.getId() == R.id.image_view){
				zoomImage(context, imagePath);
			}else if(v.getId() == R.id.image_view1){
				zoomImage(context, imagePath1);
			}else if(v.getId() == R.id.image_view2){
				zoomImage(context, imagePath2);
			}else if(v.getId() == R.id.img_add_btn){
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);
			}else if(v.getId() == R.id.previousStand){
				// Request codes 103, 106, 107 and 109 name the four pickers and are reused as
				// message codes when their data has to be downloaded first.
				getSearchData(103);
			}else if(v.getId() == R.id.previousStand_lock_layout){
				previousStand_lock.toggle();
			}else if(v.getId() == R.id.goods_type){
				getSearchData(106);
			}else if(v.getId() == R.id.goods_type_lock_layout){
				goods_type_lock.toggle();
			}else if(v.getId() == R.id.express_type){
				getSearchData(107);
			}else if(v.getId() == R.id.express_type_lock_layout){
				express_type_lock.toggle();
			}else if(v.getId() == R.id.orderOfClass){
				getSearchData(109);
			}else if(v.getId() == R.id.orderOfClass_lock_layout){
				orderOfClass_lock.toggle();
			}else if(v.getId() == R.id.remark_lock_layout){
				remark_lock.toggle();
			}else if(v.getId() == R.id.topRightBtn){
				save();
			}else if(v.getId() == R.id.upload){
				startActivity(new Intent(context, UploadActivity.class));
			}
		
		}
		
	};
	
	/**
	 * Routes a picker code to its chooser; it is also called again from the handler after a
	 * successful download, so the picker opens with fresh data. Other codes do nothing.
	 */
	private void getSearchData(int requestCode){
		hideInputMethod(this);
		switch(requestCode){
		case 103://上一站点
			chooseStationType(requestCode);
			break;
		case 106: //物品类型
			chooseGoodsType(requestCode);
			break;
		case 107: //快递类型
			chooseExpressType(requestCode);
			break;
		case 109: //单据等级
			chooseOrderOfClass(requestCode);
			break;
		}
	}
	
	
	
	/**
	 * Builds option labels from locally stored categories of the type selected by the enum index,
	 * using the unKnown string for null names. With no local rows it refuses in offline login
	 * mode, stops when tipNetworkConnection reports no network, and otherwise shows a progress
	 * dialog and downloads on a new MyThread.
	 */
	private void chooseGoodsType(final int requestCode) {
		List<ItemCategory> list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		if(list != null && list.size()!= 0) {
			String[] m = new String[list.size()];
			for(int i = 0 ; i < m.length ; i++) {
				if(list.get(i).getCategoryName() != null) {
					m[i] = list.get(i).getCategoryName();
				}else {
					m[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				// The dialog is given goodsType; save later reads that view's text and turns it
				// back into a code with findNumber.
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), m, goodsType).show();
			}
		}else{
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(!application.tipNetworkConnection(this)) return;
			progressDialog = getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
			progressDialog.show();
			// The progress dialog shown here is the one handlerMessage dismisses, so it must exist
			// before the thread can post its message.
			new MyThread().startUpdate(requestCode);
		}
	}


	/**
	 * Same flow as chooseGoodsType for express types, with request code 107.
	 */
	private void chooseExpressType(final int requestCode) {
		List<ExpressType> list = expressTypeDao.getExpressType();
		if(list != null && list.size() != 0) {
			String[] m = new String[list.size()];
			for(int i = 0 ; i < m.length ; i++) {
				if(list.get(i).getExpressTypeName() != null) {
					m[i] = list.get(i).getExpressTypeName();
				}else {
					m[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), m, express_type).show();
			}
		}else{
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(!application.tipNetworkConnection(this)) return;
			progressDialog = getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		}
	}


	/**
	 * Same flow as chooseGoodsType for document classes, with request code 109.
	 */
	private void chooseOrderOfClass(final int requestCode) {
		List<OrderOfClass> list = orderOfClassDao.getOrderOfClass();
		if(list != null && list.size() != 0) {
			String[] m = new String[list.size()];
			for(int i = 0 ; i < m.length ; i++) {
				if(list.get(i).getOrderOfClassName() != null) {
					m[i] = list.get(i).getOrderOfClassName();
				}else {
					m[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), m, orderOfClass).show();
			}
		}else{
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(!application.tipNetworkConnection(this)) return;
			progressDialog = getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		}
	}
	
	/**
	 * Stations are chosen in SortListSearchAcitivty, launched only when stationDao.findStation
	 * reports local data; its result under 103 sets both the displayed name and StationCode.
	 */
	private void chooseStationType(final int requestCode) {
		hideInputMethod(this);
		if(!stationDao.findStation()){
			if(application.getOfflineLogin()){
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(!application.tipNetworkConnection(this)) return;
			progressDialog = getProgressDialog(null, getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(requestCode);
		}else{
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", requestCode);
			intent.putExtra("textTitle", getResources().getString(R.string.previousStand));
			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Validation runs in a fixed order: a non-empty bill code, then viewFilter.isRule, then a
	 * check that the same bill code is not already pending for this user with type "10", then each
	 * picker field that viewFilter marks required. Only when all pass is the record inserted, the
	 * form reset and the new pending count shown.
	 */
	private void save() {
		hideInputMethod(this);
		
		String number = billcode.getText().toString();
		
		if(isEmpty(number)){
			MyToast.showToast(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT);
			return;
		}
		
		if(!viewFilter.isRule(billcode.getContentDescription(), number)){
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}

		
		boolean flag = false;
		
		// If the lookup throws, flag stays false and saving continues as if no duplicate existed.
		try {
			flag = scanRecordDao.findNotUpload(number, "10", user.getUserCode());
		} catch (Exception e) {
		}
		
		if(flag){
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		}else{
			ScanRecord scan = new ScanRecord();
			scan.setUserCode(user.getUserCode());
			scan.setSiteCode(user.getSiteCode());
			scan.setBillcode(number);
			// Each required-field check returns before insert, so a missing value stores nothing
			// and leaves the form as it is.
			if(viewFilter.isNotNull(previousStand.getContentDescription()) && isEmpty(previousStand.getText().toString())){
				showToast(context, getString(R.string.previousStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scan.setStationName(previousStand.getText().toString());
			scan.setStationCode(StationCode);
			if(viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString())){
				showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			// Display text is mapped back to a code by the matching DAO; goods type text is passed
			// untrimmed, while express type and document class are trimmed.
			scan.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
			if(viewFilter.isNotNull(express_type.getContentDescription()) && isEmpty(express_type.getText().toString())){
				showToast(context, getString(R.string.express_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scan.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			if(viewFilter.isNotNull(orderOfClass.getContentDescription()) && isEmpty(orderOfClass.getText().toString())){
				showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scan.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			scan.setRemark(remark.getText().toString());
		
			// These are the same flag and type values that getSelectCount and findNotUpload use,
			// which is what makes this record count as pending.
			scan.setUploadFlags("0");
			scan.setScanType("10");
			
			// Numbering shifts by one: imagePath goes to ImagePath1, imagePath1 to ImagePath2 and
			// imagePath2 to ImagePath3.
			scan.setImagePath1(imagePath);
			scan.setImagePath2(imagePath1);
			scan.setImagePath3(imagePath2);
			
			scanRecordDao.insert(scan);
			
			emptyText();
			
			// Counted after insert, so the toast and the button both include the record just
			// saved.
			int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "10");
			MyToast.showToast(context, getString(R.string.success_insert) + count + getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
		}
	}
	
	
	/**
	 * Clears the bill code unless the save came from Bluetooth, clears each unlocked field along
	 * with StationCode, and forgets all photo paths without deleting the files, which the stored
	 * record now refers to.
	 */
	private void emptyText() {
		if(blueScan)
			billcode.setText("");
		else
			blueScan = true;
		
		if(!previousStand_lock.isChecked()){
			previousStand.setText("");
			StationCode = "";
		}
		if(!goods_type_lock.isChecked()){
			goodsType.setText("");
		}
		if(!express_type_lock.isChecked()){
			express_type.setText("");
		}
		if(!orderOfClass_lock.isChecked()){
			orderOfClass.setText("");
		}
		if(!remark_lock.isChecked())
			remark.setText("");
		
		// Setting the path to empty and then calling setSmallPicture clears the thumbnail, because
		// that method shows an image only for a non-empty existing path.
		if(!"".equals(imagePath)){
			imagePath = "";
			setSmallPicture(imagePath, image_view);
		}
		if(!"".equals(imagePath1)){
			imagePath1 = "";
			setSmallPicture(imagePath1, image_view1);
		}
		if(!"".equals(imagePath2)){
			imagePath2 = "";
			setSmallPicture(imagePath2, image_view2);
		}
	}
	
	
	/**
	 * Handles only successful results for 103 and 105 and returns early; cancelled results and
	 * every other code, including the scanner's 102, go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 103 && resultCode == RESULT_OK) {// 上一站点
			Bundle bundle = data.getExtras();
			String msg = bundle.getString("result");
			// The station code is kept in a field so save can store it next to the name shown in
			// previousStand.
			StationCode = bundle.getString("StationCode");
			previousStand.setText(msg.trim());
			return;
		}else if(requestCode == 105 && resultCode == RESULT_OK){//拍照
			
			Bundle bundle = data.getExtras();
			// Each returned path is trimmed and its thumbnail refreshed, so a path returned empty
			// clears that image view.
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);
			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);
			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
			
			return;
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Runs on MyThread: picks the OperateDao call for the request code and posts the ResultDesc to
	 * handler with what set to that code, so handlerMessage knows which picker to reopen.
	 */
	private void updateData(int requestCode){
		
		ResultDesc resultDesc = null;
		if(requestCode == 106){ //物品名称
			resultDesc = operateDao.findItemCategory();
		}else if(requestCode == 107){ //快递类型
			resultDesc = operateDao.findExpressType();
		}else if(requestCode == 103){//站点信息
			resultDesc = operateDao.findAllSite(user);
		}else if(requestCode == 109){//单据等级
			resultDesc = operateDao.findOrderOfClass();
		}
		
		Message message = Message.obtain();
		message.what = requestCode;
		message.obj = resultDesc;
		
		handler.sendMessage(message);
	}

	/**
	 * Thread that carries a request code; startUpdate sets the code before starting so run sees
	 * it, and each download uses a new instance because a Thread can be started only once.
	 */
	private class MyThread extends Thread{

		int requestCode = 0;
		
		public void startUpdate(int requestCode){
			this.requestCode = requestCode;
			super.start();
		}
		
		@Override
		public void run() {
			updateData(requestCode);
		};
	}
	
	/**
	 * Receives updateData's message on the handler's thread, closes the progress dialog opened by
	 * the chooser and hands the result on.
	 */
	@Override
	public void handlerMessage(Message message) {
		progressDialog.dismiss();
		getSearchData((ResultDesc)message.obj,  message.what);
	}
	
	/**
	 * On success the same chooser runs again and reads the local tables once more; otherwise the
	 * ResultDesc description is shown as a long toast.
	 */
	private void getSearchData(ResultDesc resultDesc, int requestCode){
		
		if(resultDesc.isSuccess()){
			getSearchData(requestCode);
		}else{
			MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
		
	}

	
	
	/**
	 * Three outcomes: with a blank bill code the photo files are deleted and the screen closes; if
	 * the code is already pending locally it closes and keeps the photos; otherwise a dialog
	 * offers to save or to discard.
	 */
	@Override
	public void onBackPressed() {
		String number = billcode.getText().toString();
		
		if(number.trim().length() == 0){
			if(imagePath.length() > 0 ){
				File file = new File(imagePath);
				if(file.exists())
					file.delete();
			}
			if(imagePath1.length() > 0 ){
				File file = new File(imagePath1);
				if(file.exists())
					file.delete();
			}
			if(imagePath2.length() > 0 ){
				File file = new File(imagePath2);
				if(file.exists())
					file.delete();
			}
			finish();
			return;
		}
		
		// Same lookup as in save, with a thrown exception leaving flag false, which leads to the
		// dialog.
		boolean flag = false;
		try {
			flag = scanRecordDao.findNotUpload(number, "10", user.getUserCode());
		} catch (Exception e) {
		}
		if(flag){
			
			finish();
			
		}else{
			// These listeners are attached to the save or discard dialog shown below.
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only save is called, so the screen stays open whether the save succeeds or a
					// validation toast appears.
					save();
				}
			};
			
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes each attached photo file before closing, so discarded entries leave
					// no images behind.
					if(imagePath.trim().length() > 0 ){
						File file = new File(imagePath.trim());
						if(file.exists())
							file.delete();
						
					}
					if(imagePath1.length() > 0 ){
						File file = new File(imagePath1);
						if(file.exists())
							file.delete();
						
					}
					if(imagePath2.length() > 0 ){
						File file = new File(imagePath2);
						if(file.exists())
							file.delete();
						
					}
					dialog.dismiss();
					finish();
				}
			};
			
			new AlertDialog.Builder(context)
				.setTitle(R.string.ToOrderConfirm)
				.setPositiveButton(R.string.define, positiveListener)
				.setNegativeButton(R.string.back, negativeListener)
				.show();
		}
		
	}
	
	@Override
	public void onBluetoothDataReceive(String data) {
		// A Bluetooth scan fills the bill code and saves at once; clearing blueScan first makes
		// the following emptyText keep the scanned code visible.
		blueScan = false;
		billcode.setText(data);
		// Puts the cursor after the inserted text.
		billcode.setSelection(billcode.length());
		save();
	}

	/**
	 * Shows a thumbnail only when the path is non-empty and the file exists, otherwise sets a null
	 * bitmap, which is how cleared paths remove old thumbnails.
	 */
	@Override
	public void setSmallPicture(String imagePath, ImageView image_view) {
		File file = new File(imagePath);
		if(imagePath.length() > 0 && file.exists()) {
			image_view.setImageBitmap(getSmallPicture(imagePath));
		}else{
			image_view.setImageBitmap(null);
		}
	}

	/**
	 * Opens the full-size image in a mask_dialog styled dialog that closes when the image is
	 * tapped; does nothing for an empty path or a missing file.
	 */
	@Override
	public void zoomImage(Activity activity, String imagePath) {
		File file = new File(imagePath);
		if(imagePath.length() > 0 && file.exists()) {
		
			final Dialog dialog = new Dialog(activity, R.style.mask_dialog);
			LinearLayout root = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.img_dialog, null);
			dialog.setContentView(root, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL,0);
			
			ImageView img = (ImageView) root.findViewById(R.id.img_dialog);
			img.setImageBitmap(getBitmap(imagePath));
			
			dialog.show();
			
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Android rounds inSampleSize down to a power of two, so 10 acts as 8: a 4000x3000 photo
	 * decodes to about 500x375, keeping thumbnails small in memory.
	 */
	@Override
	public Bitmap getSmallPicture(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inJustDecodeBounds = false;  
		options.inSampleSize = 10;   
		return BitmapFactory.decodeFile(imagePath,options);  
	}
	
	/**
	 * Decodes at full resolution for the zoom dialog; BitmapFactory returns null when the file
	 * cannot be decoded.
	 */
	@Override
	public Bitmap getBitmap(String imagePath) {
		return BitmapFactory.decodeFile(imagePath);  
	}
}
