/*
 * Records outgoing parcels as local scan records of type "2" with upload flag "0", one per bill
 * code. Each record also carries the next station, goods type, express type, order of class,
 * weight, remark and up to three photo paths. Input comes from typing, the camera scanner,
 * Bluetooth scans and pick lists; save() checks it, inserts a ScanRecord and clears the form
 * except fields whose lock toggle is checked. Pick lists are read from local DAOs; when a table is
 * empty and the user is online, MyThread fetches it through OperateDao and the handler callback
 * reopens the same list. The upload button shows the pending count and opens UploadActivity.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.Station;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

public class SentPiecesActivity extends BaseChooseActivity{
	/**
	 * False after a Bluetooth scan, so emptyText keeps the scanned bill code once instead of
	 * clearing it; emptyText then sets it back to true.
	 */
	private boolean blueScan=true;
	private Activity context;
	private TextView back;
	private TextView define;
	private AlertDialog radioAlertDialog;
	private Button searchclick,upload;
	private EditText billcode,nextStand,Weight,remark;
	private ImageView image_view,image_view1,image_view2,img_add_btn;
	private TextView takePhotograph,goodsType,express_type,scan,orderOfClass;
	private LinearLayout nextStand_lock_layout,goods_type_lock_layout,
			express_type_lock_layout,orderOfClass_lock_layout,Weight_lock_layout,remark_lock_layout;
	private ToggleButton nextStand_lock,goods_type_lock,express_type_lock,
			orderOfClass_lock,Weight_lock,remark_lock;
	/**
	 * File paths of the three photos, empty when unset; filled from the ImageAddActivity result,
	 * written into the saved record, and deleted from disk when the screen is left without keeping
	 * the bill code.
	 */
	private String imagePath = "", imagePath1="", imagePath2="";
	/**
	 * Code of the chosen next station, set from the typed text, the station list result or a
	 * Bluetooth scan, and written into each saved record; emptyText never clears it.
	 */
	private String StationCode = "";
	private ItemCategoryDao itemCategoryDao;
	private ExpressTypeDao expressTypeDao;
	private OrderOfClassDao orderOfClassDao;
	private StationDao stationDao;
	private ScanRecordDao scanRecordDao;
	private OperateDao operateDao;
	private ProgressDialog progressDialog;
	/**
	 * Which field a Bluetooth scan fills: 1 the next station, 2 the bill code. It is kept between
	 * scans, so when neither field has focus the last target is reused.
	 */
	private int selectCode=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sent_pieces);
		context=this;
		TextView onlinetitle = (TextView) findViewById(R.id.topTitle);
		onlinetitle.setText(R.string.sentPieces);
		
		searchclick = (Button) findViewById(R.id.searchclick);
		searchclick.setOnClickListener(listener);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setOnClickListener(listener);
		define.setVisibility(View.VISIBLE);
		
		scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(listener);
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		takePhotograph.setOnClickListener(listener);
		
		billcode = (EditText) findViewById(R.id.billcode);
		nextStand = (EditText) findViewById(R.id.nextStand);
		nextStand_lock_layout = (LinearLayout) findViewById(R.id.nextStand_lock_layout);
		
		image_view = (ImageView) findViewById(R.id.image_view);
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);
		
		goodsType = (TextView) findViewById(R.id.goods_type);
		goodsType.setOnClickListener(listener);
		goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
		goods_type_lock_layout.setOnClickListener(listener);
		goods_type_lock = (ToggleButton) findViewById(R.id.goods_type_lock);
		express_type = (TextView) findViewById(R.id.express_type);
		express_type.setOnClickListener(listener);
		express_type_lock_layout = (LinearLayout) findViewById(R.id.express_type_lock_layout);
		express_type_lock_layout.setOnClickListener(listener);
		express_type_lock = (ToggleButton) findViewById(R.id.express_type_lock);
		orderOfClass = (TextView) findViewById(R.id.orderOfClass);
		orderOfClass.setOnClickListener(listener);
		orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock_layout.setOnClickListener(listener);
		orderOfClass_lock = (ToggleButton) findViewById(R.id.orderOfClass_lock);
		Weight = (EditText) findViewById(R.id.Weight);
		Weight_lock_layout = (LinearLayout) findViewById(R.id.Weight_lock_layout);
		Weight_lock_layout.setOnClickListener(listener);
		Weight_lock = (ToggleButton) findViewById(R.id.Weight_lock);
		remark = (EditText) findViewById(R.id.remark);
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock_layout.setOnClickListener(listener);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);
		
		upload = (Button) findViewById(R.id.upload);
		upload.setOnClickListener(listener);
		
		// The DAOs are created here, before onResume first asks scanRecordDao for the pending
		// count.
		scanRecordDao = new ScanRecordDao(context);
		stationDao = new StationDao(context);
		operateDao = new OperateDao(context);
		itemCategoryDao = new ItemCategoryDao(this);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		
		// The watcher turns a station code ending in a newline into a station name; the editor
		// listener saves when the bill code's action key is pressed.
		nextStand.addTextChangedListener(watcher);
		billcode.setOnEditorActionListener(editorListener);
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		// Each field's content description is later passed to viewFilter's isRule and isNotNull
		// checks in save().
		viewFilter.viewFilter(rootView, true);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Counts this user's records with upload flag "0" and scan type "2", the same values
		// save() writes, so the button shows how many sent-piece records are still pending; it is
		// refreshed each time the screen returns, such as after UploadActivity.
		int num = scanRecordDao.getSelectCount(user.getUserCode(), "0", "2");
		upload.setText(getString(R.string.wait_load)+num+getString(R.string.article));
	}
	
	
	private TextWatcher watcher= new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			// Setting the text below fires this callback again; isEditAction is raised first, so
			// that nested call only lowers it and returns instead of doing a second lookup.
			if(isEditAction)
			{
				isEditAction=false;
				return;
			}
			// Only text ending in a newline triggers the lookup: for "A01\n", StationCode becomes
			// "A01" and the field is replaced by that station's name, or cleared with a toast when
			// no name is found. Focus then moves to the bill code.
			if(s.toString().endsWith("\n"))
			{
				isEditAction=true;
				StationCode = s.toString().substring(0, s.length()-1);
				Station station = stationDao.selectNameFromCode(StationCode);
				if(BaseActivity.isEmpty(station.getStationName()))
				{
					BaseActivity.showToast(context, getString(R.string.notFindStation), Toast.LENGTH_SHORT);
					nextStand.setText("");
				}
				else
				{
					nextStand.setText(station.getStationName());
					billcode.setFocusable(true);
					billcode.setFocusableInTouchMode(true);
					billcode.requestFocus();
					
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	};
	
	TextView.OnEditorActionListener editorListener=new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
		{
			// Any editor action on a non-empty bill code saves; returning true consumes the action
			// even when nothing is saved.
			if(v.getId()==R.id.billcode && !BaseActivity.isEmpty(billcode.getText().toString()))
			{
				save();
			}
			return true;
		}

		
	};
	
	/**
	 * Dispatches on the shared request codes: 106 goods type, 107 express type, 103 next station,
	 * 109 order of class. updateData and the handler callback reuse the same codes, so a download
	 * for one list ends by reopening that list.
	 */
	private void getSearchData(int what) {
		hideInputMethod(this);
        switch (what) {
        case 106://物品类型
        	chooseGoodsType(what);
            break;
        case 107://快递类型
        	chooseExpressType(what);
            break;
        case 103://下一站
        	chooseStationType(what);
        	break;
        case 109:
        	chooseOrderOfClass(what);
        	break;
        default:
            break;
        }
    }
	/*选择物品类型*/
	private void chooseGoodsType(int what)
	{
		// Only categories of the goods-name data type are offered. An empty result means no local
		// data: offline logins are refused; otherwise, after the network check, a progress dialog
		// is shown and MyThread fetches the data, and handlerMessage later dismisses that dialog.
		List<ItemCategory> codeList = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		if(codeList == null || codeList.size() == 0){	
			if(application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(! application.tipNetworkConnection(this))
				return;
        	progressDialog = this.getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
        }else{
			// Names are copied in list order, and a null name shows the unknown text. The dialog
			// is given goodsType, whose text save() later maps back to a code through findNumber.
			String infoTxts[] = new String[codeList.size()];
			for (int nIndex = 0; nIndex < infoTxts.length; nIndex++) {
				if (codeList.get(nIndex).getCategoryName() != null)
					infoTxts[nIndex] = codeList.get(nIndex).getCategoryName();
				else
					infoTxts[nIndex] = context.getResources().getString(R.string.unKnown);
			}
			// A new dialog opens only when none is showing, so repeated taps do not stack dialogs;
			// this one field is shared by all three pick lists.
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), infoTxts, goodsType).show();
			}
		}
	}
	/*选择快递类型*/
	private void chooseExpressType(int what)
	{
		// Same flow as chooseGoodsType, over all express types, with express_type as the target
		// field.
		List<ExpressType> codeList = expressTypeDao.getExpressType();
		if(codeList == null || codeList.size() == 0){	
			if(application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(! application.tipNetworkConnection(this))
				return;
        	progressDialog = this.getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
        }else{
			String infoTxts[] = new String[codeList.size()];
			for (int nIndex = 0; nIndex < infoTxts.length; nIndex++) {
				if (codeList.get(nIndex).getExpressTypeName() != null)
					infoTxts[nIndex] = codeList.get(nIndex).getExpressTypeName();
				else
					infoTxts[nIndex] = context.getResources().getString(R.string.unKnown);
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), infoTxts, express_type).show();
			}
		}
	}
	private void chooseOrderOfClass(int what)
	{
		
		// Same flow again for order-of-class entries, with orderOfClass as the target field.
		List<OrderOfClass> codeList = orderOfClassDao.getOrderOfClass();
		if(codeList == null || codeList.size() == 0){	
			if(application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(! application.tipNetworkConnection(this))
				return;
        	progressDialog = this.getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
        }else{
			String infoTxts[] = new String[codeList.size()];
			for (int nIndex = 0; nIndex < infoTxts.length; nIndex++) {
				if (codeList.get(nIndex).getOrderOfClassName() != null)
					infoTxts[nIndex] = codeList.get(nIndex).getOrderOfClassName();
				else
					infoTxts[nIndex] = context.getResources().getString(R.string.unKnown);
			}
			if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), infoTxts, orderOfClass).show();
			}
		}
	}
	/*选择下一站*/
	private void chooseStationType(int what)
	{
		hideInputMethod(this);
		// Stations are picked in SortListSearchAcitivty instead of a radio dialog, and its result
		// comes back under request code 103 in onActivityResult. A download happens only when
		// findStation reports no local stations.
		if(!stationDao.findStation()){
			if(application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
				return;
			}
			if(! application.tipNetworkConnection(this))
				return;
        	progressDialog = this.getProgressDialog(null, getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(what);
		}else{
	        Intent intent = new Intent(context, SortListSearchAcitivty.class);
	        intent.putExtra("request", 103);
	        intent.putExtra("textTitle", getResources().getString(R.string.nextStand));
			startActivityForResult(intent, 103);			
		}
	}
	
	/**
	 * Builds and inserts one pending record from the form. The checks run in this order: a bill
	 * code is present; it passes viewFilter's rule for the bill code's content description;
	 * findNotUpload finds no record for this bill code, type "2" and user; each field flagged by
	 * isNotNull is non-empty. Any failed check shows a toast and returns with nothing written and
	 * the form untouched.
	 */
	private void save() {
		hideInputMethod(this);
		String billcodeval = billcode.getText().toString();
		if(isEmpty(billcodeval))
		{
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!viewFilter.isRule(billcode.getContentDescription(), billcodeval))
		{
			BaseActivity.showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}
		// An exception from the duplicate lookup is swallowed and leaves bRet false, so the bill
		// code is treated as new.
		boolean bRet = false;
		try {
			bRet = scanRecordDao.findNotUpload(billcodeval, "2",
					user.getUserCode());
		} catch (Exception e) {
		}
		if (bRet) {
			BaseActivity.showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else {
			ScanRecord scanRecord = new ScanRecord();
			scanRecord.setUserCode(user.getUserCode());
			scanRecord.setSiteCode(user.getSiteCode());
			scanRecord.setBillcode(billcodeval);
			
			// The required-field checks sit between the setters; returning here drops the
			// half-built record, because only the insert below stores it.
			if(viewFilter.isNotNull(nextStand.getContentDescription()) && isEmpty(nextStand.getText().toString()))
			{
				BaseActivity.showToast(context, getString(R.string.nextStand)+getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scanRecord.setStationName(nextStand.getText().toString());
			scanRecord.setStationCode(StationCode);
			scanRecord.setUploadFlags("0");
			scanRecord.setScanType("2");
			if(viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString()))
			{
				BaseActivity.showToast(context, getString(R.string.goods_type)+getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			// Display names are turned into codes through each DAO's findNumber; express type and
			// order of class are trimmed first, goods type is not.
			scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
			if(viewFilter.isNotNull(express_type.getContentDescription()) && isEmpty(express_type.getText().toString()))
			{
				BaseActivity.showToast(context, getString(R.string.express_type)+getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			if(viewFilter.isNotNull(orderOfClass.getContentDescription()) && isEmpty(orderOfClass.getText().toString()))
			{
				BaseActivity.showToast(context, getString(R.string.orderOfClass)+getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			if(viewFilter.isNotNull(Weight.getContentDescription()) && isEmpty(Weight.getText().toString()))
			{
				BaseActivity.showToast(context, getString(R.string.Weight)+getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			// Weight is stored as the raw text, with no numeric parsing.
			scanRecord.setWeight(Weight.getText().toString());
			scanRecord.setRemark(remark.getText().toString());
			// The three photo paths go into image slots 1, 2 and 3 in that order.
			scanRecord.setImagePath1(imagePath);
			scanRecord.setImagePath2(imagePath1);
			scanRecord.setImagePath3(imagePath2);

			scanRecordDao.insert(scanRecord);
			// The form is cleared before counting, so the toast and the button both show the new
			// pending total, for example 4 after the fourth stored record.
			emptyText();
			int num = scanRecordDao.getSelectCount(user.getUserCode(), "0", "2");
			MyToast.showToast(context, getString(R.string.success_insert)+num+getString(R.string.article), Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load)+num+getString(R.string.article));
		}
	}
	
	/**
	 * Resets the form after a save. The bill code is cleared after typed or camera input, but
	 * after a Bluetooth scan it is kept once and blueScan is set true again. The next station is
	 * never cleared here; the other fields are cleared only when their lock toggle is off, so
	 * locked values carry over to the next parcel.
	 */
	private void emptyText() {
		if(blueScan)
			billcode.setText("");
		else
		blueScan=true;
		if(!goods_type_lock.isChecked())
			goodsType.setText(""); 
		if(!express_type_lock.isChecked()) 
			express_type.setText("");
		if(!orderOfClass_lock.isChecked()) 
			orderOfClass.setText("");
		if(!Weight_lock.isChecked()) 
			Weight.setText("");
		if(!remark_lock.isChecked()) 
			remark.setText("");
		
		// Only the paths are emptied and the files stay on disk, referenced by the saved record;
		// setSmallPicture with an empty path blanks the thumbnail.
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
	 * One listener for every clickable view, dispatched by id. Lock rows toggle their
	 * ToggleButton, so the whole row acts as the switch.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.topLeftBtn) {//返回按钮
				onBackPressed();
			} 
			else if (v.getId() == R.id.scan) {
				// The camera scan uses request code 102, which onActivityResult does not handle
				// itself and passes to super.
				Intent openCameraIntent = new Intent(context,
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 102);

			} 
			else if (v.getId() == R.id.takePhotograph) {
				// The current three paths are sent, so ImageAddActivity starts from the photos
				// already taken; its result returns under request 105.
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent,105);
			}  
			else if(v.getId() == R.id.image_view){
				// zoomImage ignores an empty or missing path, so tapping an empty slot does
				// nothing.
				zoomImage(context,imagePath);
			}
            else if(v.getId() == R.id.image_view1){
            	zoomImage(context,imagePath1);
			}
            else if(v.getId() == R.id.image_view2){
            	zoomImage(context,imagePath2);
			}
            else if(v.getId() == R.id.img_add_btn){
				Intent intent =new Intent(context,ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent,105); 
  			}
			else if(v.getId() == R.id.searchclick){//搜索按钮
				getSearchData(103);
			}
			else if(v.getId() == R.id.goods_type){//物品类型
				getSearchData(106);
			}
			else if(v.getId() == R.id.goods_type_lock_layout){//物品lock
				goods_type_lock.toggle();
			}
			else if(v.getId() == R.id.express_type){//快递类型
				getSearchData(107);
			}
			else if(v.getId() == R.id.express_type_lock_layout){//快递类型lock
				express_type_lock.toggle();
			}
			else if(v.getId() == R.id.orderOfClass){
				getSearchData(109);
			}
			else if(v.getId() == R.id.orderOfClass_lock_layout){
				orderOfClass_lock.toggle();
			}
			else if(v.getId() == R.id.Weight_lock_layout){//重量
				Weight_lock.toggle();
			}
			else if(v.getId() == R.id.remark_lock_layout){//备注
				remark_lock.toggle();
			}
			else if(v.getId() == R.id.topRightBtn){//保存
				// The top-right button and the bill code's editor action both lead to save().
				save();
			}
			
			else if(v.getId() == R.id.upload){//上传
				Intent intent = new Intent(context, UploadActivity.class);
				startActivity(intent);
			}
		}
	};
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
			// Request 103 is the station list, which returns the display name under "result" and
			// the code under "StationCode". Setting nextStand's text here also runs the watcher,
			// but the trimmed name never ends in a newline, so no lookup happens.
			if (requestCode == 103
					&& resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				StationCode = bundle.getString("StationCode");
				nextStand.setText(result.trim());
				
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				
			}
			else if(requestCode == 105
					&& resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				// All three paths are replaced together from request 105, each trimmed, and each
				// thumbnail is redrawn or blanked to match.
				imagePath = bundle.getString("imagePath").trim();
				//设置缩略图
				setSmallPicture(imagePath, image_view);
				
				imagePath1 = bundle.getString("imagePath1").trim();
				//设置缩略图
				setSmallPicture(imagePath1, image_view1);
				
				imagePath2 = bundle.getString("imagePath2").trim();
				//设置缩略图
				setSmallPicture(imagePath2, image_view2);
			}else{
				// Other requests, including the 102 camera scan result, go to the base class.
				super.onActivityResult(requestCode, resultCode, data);
			}
		
	}

	/**
	 * Runs on MyThread, away from the main thread, and fetches the list for the given code through
	 * OperateDao; the station list uses findAllSite with the current user. The ResultDesc is
	 * posted through the inherited handler, with what set to the same code.
	 */
	private void updateData(int type)
	{
		ResultDesc desc = null;
		if(type == 106)
			desc = operateDao.findItemCategory();
		else if(type == 107)
			desc = operateDao.findExpressType();
		else if(type == 103)
			desc = operateDao.findAllSite(user);
		else if(type == 109)
			desc = operateDao.findOrderOfClass();
		Message message = Message.obtain();
		message.what = type;
		message.obj = desc;
		handler.sendMessage(message);
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Dismisses the dialog the choose method showed before starting MyThread, then reopens the
		// list on success or shows the ResultDesc text on failure.
		progressDialog.dismiss();
		getSearchData((ResultDesc)msg.obj, msg.what);
	}
	private void getSearchData(ResultDesc desc,int type){
		if(desc.isSuccess())
		{
			getSearchData(type);
		}
		else
			MyToast.showToast(this, desc.getDesc(), Toast.LENGTH_LONG);
	}
	/**
	 * One-shot thread: startUpdate stores the code before calling start(), so run() sees it. A
	 * Thread can be started only once, so each download needs a new instance.
	 */
	private class MyThread extends Thread {
		int type = 0;
		
		public void startUpdate(int type){
			this.type = type;
			super.start();
		}
		
		@Override
		public void run() {
			updateData(type);
		}
	}
	
	@Override
	public void onBackPressed() {			
		// With no bill code, leaving deletes any photo files and finishes. With a bill code that
		// findNotUpload reports as already stored, it just finishes. Otherwise a dialog asks: the
		// positive button calls save() and stays on the screen, and the negative button deletes
		// the photos and finishes.
		String billcodeval = billcode.getText().toString();
		if(billcodeval.trim().length()==0)
		{
			if(imagePath.length()>0)//避免产生没用的图片
			{
				File imgFile=new File(imagePath);
				if(imgFile.exists())
					imgFile.delete();
			}
			if(imagePath1.length()>0)//避免产生没用的图片
			{
				File imgFile = new File(imagePath1);
				if(imgFile.exists())
					imgFile.delete();
			}
			if(imagePath2.length()>0)//避免产生没用的图片
			{
				File imgFile = new File(imagePath2);
				if(imgFile.exists())
					imgFile.delete();
			}
			finish();
			return;
		}
		boolean bRet = false;
		try {
			bRet = scanRecordDao.findNotUpload(billcodeval, "2", user.getUserCode());
		} catch (Exception e) {
		}
		if(bRet)
		{
			finish();
			return;
		}

		// Runs save() with its normal checks; the activity is not finished here, so the user stays
		// on the screen and can press back again.
		DialogInterface.OnClickListener dialogOnclicListener=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which) {
				save();
			}

		};


		// Discards the unsaved entry: any photo files are deleted before the screen closes.
		DialogInterface.OnClickListener dialogOnclicListener2=new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				if(imagePath.trim().length()>0)//避免产生没用的图片
				{
					File imgFile=new File(imagePath.trim());
					if(imgFile.exists())
						imgFile.delete();
				}
				if(imagePath1.length()>0)//避免产生没用的图片
				{
					File imgFile=new File(imagePath1);
					if(imgFile.exists())
						imgFile.delete();
				}
				if(imagePath2.length()>0)//避免产生没用的图片
				{
					File imgFile=new File(imagePath2);
					if(imgFile.exists())
						imgFile.delete();
				}
				dialog.dismiss();
				finish();
			}

		};
		new AlertDialog.Builder(context)
				.setTitle(R.string.sentPieces)
				.setPositiveButton(R.string.define, dialogOnclicListener)
				.setNegativeButton(R.string.back, dialogOnclicListener2)
				.show();
	}

	@Override
	public void onBluetoothDataReceive(String scan_Result) {
		// Marks the input as a Bluetooth scan so emptyText keeps the bill code. The focused field
		// decides the target; with neither focused, selectCode keeps its last value.
		blueScan=false;
		if(nextStand.isFocused())
		{
			selectCode=1;
		}else if(billcode.isFocused())
		{
			selectCode=2;
		}
		switch (selectCode)
		{
			case 1:
				// Case 1 treats the scan as a station code: the name is looked up, the raw code is
				// kept in StationCode, and the target switches to the bill code so the next scan
				// fills it.
				Station station = stationDao.selectNameFromCode(scan_Result);
				nextStand.setText(station.getStationName());
				StationCode=scan_Result;
				//给下一个编辑框设置焦点，以便获取从蓝牙返回来的数据
				selectCode=2;
				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
				break;
			case 2:
				//给编辑框设置数据

				billcode.setText(scan_Result);
				billcode.setSelection(billcode.length());
				save();//扫描完成后自动提交
				break;
		}
	}

	@Override
	public void setSmallPicture(String imagePath, ImageView iView) {
		//设置缩略图
		File imgFile = new File(imagePath);
		// An empty path or missing file clears the image with a null bitmap, which is how
		// emptyText blanks the thumbnail slots.
		if(imagePath.length()>0 && imgFile.exists())
		{
			iView.setImageBitmap(getSmallPicture(imagePath));
		}
		else
		{
			iView.setImageBitmap(null);
		}
	}

	@Override
	public void zoomImage(Activity context, final String imagePath) {
		File img_file= new File(imagePath);
		if(imagePath.length()<=0 || !img_file.exists())
			return;

		// The full-size bitmap fills a full-screen dialog that closes when the image is tapped.
		final Dialog zoomImgDialog = new Dialog(context,
				R.style.mask_dialog);

		LinearLayout dialog_layout = (LinearLayout)LayoutInflater.from(context)
				.inflate(R.layout.img_dialog, null);

		zoomImgDialog.setContentView(dialog_layout,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		zoomImgDialog.setFeatureDrawableAlpha(0, 0);
		ImageView img_dialog = (ImageView)dialog_layout.findViewById(R.id.img_dialog);
		img_dialog.setImageBitmap(getBitmap(imagePath));
		zoomImgDialog.show();
		img_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				zoomImgDialog.dismiss();
			}
		});
	}

	@Override
	public Bitmap getSmallPicture(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// The decoder rounds inSampleSize down to a power of two, so 10 acts as 8: a 4000x3000
		// photo decodes to about 500x375, using a small fraction of the full image's memory.
		opts.inSampleSize = 10;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		return bm;
	}


	@Override
	public Bitmap getBitmap(String path) {
		// Full-resolution decode, used here for the zoom dialog; BitmapFactory returns null when
		// the file cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(path);
		return bm;
	}

}
