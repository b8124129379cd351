/*
 * Lets the user build a shipment order. The order is saved locally as a ScanRecord with scan type
 * "19" and upload flag "0", and the upload button shows how many such records are still waiting.
 * The user picks the receiver city, goods type, express type, payment type and sender, and types
 * weight, fees, goods name and bill code, with up to three attached images. Picking a city or
 * express type, or leaving the weight field, calls submitPayInquiry; MyAsync then fetches fares,
 * copies the matching fare into pay_total and calls autoTotal. Typing a valuation amount calls
 * autoFee, which fills valuation_fee. Saving validates the form, inserts the record, refreshes the
 * pending count and clears only the bill code and images.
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
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.Fare;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LocalRangeDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.text.DecimalFormat;
import java.util.List;

public class BuildOrderActivity extends BaseChooseActivity{
	private EditText weight,order_num,fee_package,valuation_money,billcode,other_fee,in_goods_name;
	private TextView scan,save,back,auto_total,valuation_fee,searchclick,total_fee,
	 receiver_city,check_goods_type,express_type,paymentType,pay_total,sender, check_contraband, select_in_goods_name,
	 sender_id;
	private Button upload;
	private String receiverProvince;
	private ScanRecordDao scanRecordDao;
	private ExpressTypeDao expressTypeDao;
	private ItemCategoryDao itemCategoryDao;
	private ClientDao clientDao;
	private LocalRangeDao localRangeDao;
	private AlertDialog radioAlertDialog;
	private OperateDao operateDao;
	/**
	 * Created fresh for each fare query in submitPayInquiry and shown by MyAsync; while it is
	 * showing, a new query is refused.
	 */
	private ProgressDialog dialog;
	/**
	 * Loaded from the paymentType array resource; payTypeNum turns a position in this array into a
	 * code ("01", "02", "03"), so the array order matters.
	 */
	private String[] payTypeList;
	private ImageView image_view,image_view1,image_view2,img_add_btn;
	/**
	 * An empty string means no image in that slot; onActivityResult (request 105) fills the paths,
	 * and cleanAll empties them after each save.
	 */
	private String imagePath="",imagePath1="",imagePath2="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.build_order);
		expressTypeDao=new ExpressTypeDao(context);
		itemCategoryDao=new ItemCategoryDao(context);
		clientDao=new ClientDao(context);
		operateDao=new OperateDao(context);
		scanRecordDao=new ScanRecordDao(context);
		localRangeDao=new LocalRangeDao(context);
		payTypeList=getResources().getStringArray(R.array.paymentType);
		
		initView();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same user, upload flag "0" and scan type "19" that saveBuildOrder writes, so the label
		// counts orders not yet uploaded; running it in onResume refreshes it after returning from
		// UploadActivity.
		int count=scanRecordDao.getSelectCount(user.getUserCode(), "0", "19");
		upload.setText(getString(R.string.wait_load)+count+getString(R.string.article));
	}
	
	private void initView(){
		TextView topTitle=(TextView)findViewById(R.id.topTitle);
		topTitle.setText(R.string.build_order);
		topTitle.setVisibility(View.VISIBLE);
		upload=(Button)findViewById(R.id.upload);
		scan=(TextView)findViewById(R.id.scan);
		back=(TextView)findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		save=(TextView)findViewById(R.id.topRightBtn);
		save.setText(R.string.define);
		save.setVisibility(View.VISIBLE);
		auto_total=(TextView)findViewById(R.id.auto_total);
		valuation_fee=(TextView)findViewById(R.id.valuation_fee);
		searchclick=(TextView)findViewById(R.id.searchclick);
		receiver_city=(TextView)findViewById(R.id.receiver_city);
		check_goods_type=(TextView)findViewById(R.id.check_goods_type);
		express_type=(TextView)findViewById(R.id.express_type);
		paymentType=(TextView)findViewById(R.id.paymentType);
		sender=(TextView)findViewById(R.id.sender);
		weight=(EditText)findViewById(R.id.weight);
		order_num=(EditText)findViewById(R.id.order_num);
		pay_total=(TextView)findViewById(R.id.pay_total);
		fee_package=(EditText)findViewById(R.id.fee_package);
		valuation_money=(EditText)findViewById(R.id.valuation_money);
		other_fee=(EditText)findViewById(R.id.other_fee);
		total_fee=(TextView)findViewById(R.id.total_fee);
		billcode=(EditText)findViewById(R.id.billcode);
		sender_id=(TextView)findViewById(R.id.sender_id);
		in_goods_name=(EditText)findViewById(R.id.in_goods_name);
		check_contraband=(TextView)findViewById(R.id.check_contraband);
		// These views and the ones wired in initEvent all share the single listener, which
		// dispatches on the view id.
		check_contraband.setOnClickListener(listener);
		select_in_goods_name=(TextView)findViewById(R.id.select_in_goods_name);
		select_in_goods_name.setOnClickListener(listener);
		image_view=(ImageView)findViewById(R.id.image_view);
		image_view1=(ImageView)findViewById(R.id.image_view1);
		image_view2=(ImageView)findViewById(R.id.image_view2);
		img_add_btn=(ImageView)findViewById(R.id.img_add_btn);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);
	}
	
	private void initEvent(){
		scan.setOnClickListener(listener);
		upload.setOnClickListener(listener);
		back.setOnClickListener(listener);
		save.setOnClickListener(listener);
		receiver_city.setOnClickListener(listener);
		check_goods_type.setOnClickListener(listener);
		express_type.setOnClickListener(listener);
		paymentType.setOnClickListener(listener);
		sender.setOnClickListener(listener);
		searchclick.setOnClickListener(listener);
		auto_total.setOnClickListener(listener);
		valuation_fee.setOnClickListener(listener);
		// The valuation fee is recomputed on every keystroke, while weight and the fee fields
		// react only when focus changes.
		valuation_money.addTextChangedListener(watcher);
		weight.setOnFocusChangeListener(focusListener);
		fee_package.setOnFocusChangeListener(focusListener);
		other_fee.setOnFocusChangeListener(focusListener);
		billcode.setOnEditorActionListener(EditorAction);
	}
	
	/**
	 * Saves when the bill code field fires an editor action and holds text; it returns true in
	 * both cases, so the default keyboard action is consumed even when nothing is saved.
	 */
	TextView.OnEditorActionListener EditorAction = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String billcodeStr=billcode.getText().toString();
			if(!BaseActivity.isEmpty(billcodeStr))saveBuildOrder();
			return true;
		}
	};
	
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Leaving the weight field re-queries the fare, because the fare depends on weight;
			// the two fee fields recompute the total on blur and select all their text on focus,
			// so typing replaces the old value.
			switch (v.getId()) {
			case R.id.weight:
				if(!hasFocus){
					submitPayInquiry();
				}
				break;
			case R.id.fee_package:	
			case R.id.other_fee:	
				if(!hasFocus){
					autoTotal();				
				}else{
					selectALLEdit((EditText)v);
				}
				break;
				
			}
		}
	};
	
	TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			autoFee();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			// The soft keyboard is hidden before every click is handled.
			hideInputMethod(BuildOrderActivity.this);
			switch (v.getId()) {		
			case R.id.img_add_btn:
				Intent intent_img=new Intent(BuildOrderActivity.this,ImageAddActivity.class);
				intent_img.putExtra("imagePath", imagePath);
				intent_img.putExtra("imagePath1", imagePath1);
				intent_img.putExtra("imagePath2", imagePath2);
				// The current paths are passed so the image screen starts from them; request code
				// 105 is read back in onActivityResult.
				startActivityForResult(intent_img, 105);
				break;
			case R.id.image_view:
				zoomImage(BuildOrderActivity.this,imagePath);
				break;
			case R.id.image_view1:
				zoomImage(BuildOrderActivity.this,imagePath1);
				break;
			case R.id.image_view2:
				zoomImage(BuildOrderActivity.this,imagePath2);
				break;
			case R.id.scan:
				Intent intent = new Intent(context,CaptureActivity.class);
				// onActivityResult does not handle request 102 itself, so this result goes to
				// super.onActivityResult.
				startActivityForResult(intent, 102);
				break;
			case R.id.upload:
				startActivity(new Intent(context,UploadActivity.class));
				break;
			case R.id.topRightBtn:
				saveBuildOrder();
				break;
			case R.id.auto_total:
				autoTotal();
				break;
			case R.id.select_in_goods_name:
				chooseInGoods(BuildOrderActivity.this);
				break;
			case R.id.check_contraband:
				// The goods name is cleared whenever checkContraband returns false for it.
				if(!checkContraband(in_goods_name.getText().toString()))in_goods_name.setText("");
				break;
			case R.id.valuation_fee:
				autoFee();				 
				break;
			case R.id.topLeftBtn:
				finish();
				break;
			case R.id.receiver_city:
				// Requests 119 and 111 open a search list activity, while 106, 107 and 120 show
				// dialogs directly (see selectData).
				selectData(119);
				break;
			case R.id.check_goods_type:
				selectData(106);
				break;
			case R.id.express_type:
				selectData(107);
				break;
			case R.id.paymentType:				
				selectData(120);
				break;
			case R.id.sender:				
				selectData(111);
				break;
			case R.id.searchclick:
				submitPayInquiry();
				break;				
			
			}
		}
	};
	
	/**
	 * When false, MyAsync.onPostExecute drops the fetched result and sets this back to true; this
	 * class never sets it to false.
	 */
	private boolean asynFlag=true;
	
	/**
	 * Fetches the fare list off the UI thread through operateDao.findFare, with the progress
	 * dialog shown for the whole call.
	 */
	private class MyAsync extends AsyncTask<Freight, Void, ResultDesc>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResultDesc doInBackground(Freight... params) {
			return operateDao.findFare(params[0]);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ResultDesc result) {
			dialog.dismiss();
			if(!asynFlag){
				asynFlag=true;
				return;
			}
			// The result data is treated as a list of Fare, one entry per product type offered for
			// the route.
			List<Fare> fareList=(List<Fare>)result.getData();
			if(result.isSuccess()){
				for(int i=0; i<fareList.size(); i++){
					Fare fare=fareList.get(i);
					// A fare is matched by comparing its type string with the express type name on
					// screen. The first match fills pay_total and recomputes the total. If nothing
					// matches, a toast reports that the product is not open from the user's city
					// to the receiver city, and the express type is cleared so it must be picked
					// again.
					if(fare.getType().equals(express_type.getText().toString())){
						pay_total.setText(fare.getfFees());
						autoTotal();
						return;
					}
				}
				String message=user.getCity()+"到"+receiver_city.getText().toString()+"的"+express_type.getText().toString()+"产品未开通";
				Toast.makeText(BuildOrderActivity.this, message, Toast.LENGTH_LONG).show();
				express_type.setText("");
			}else{
				Toast.makeText(BuildOrderActivity.this, result.getDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Puts the field's own text back and selects all of it, so the next keystroke overwrites the
	 * whole value.
	 */
	private void selectALLEdit(EditText editText){
		String text=editText.getText().toString();
		editText.setText(text);
		Selection.selectAll(editText.getText());
	}
	
	/**
	 * 自动计算总计金额
	 */
	private void autoTotal() {	
		// An empty pay_total, or the literal "0", stops the total; "0.0" passes this check.
		// Example: pay_total "12.5", empty package fee counted as 0, valuation_fee "0.50",
		// other_fee "3" gives 16.0. valuation_fee must already hold a number, and other_fee is
		// read as an integer, unlike the other amounts.
		if(isEmpty(pay_total.getText().toString())){
			Toast.makeText(this, getString(R.string.pay_total)+" "+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if("0".equals(pay_total.getText().toString())){
			Toast.makeText(this, getString(R.string.pay_total)+" "+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		double pay_total_int=Double.parseDouble(pay_total.getText().toString());
		double fee_package_int=0;
		if(!isEmpty(fee_package.getText().toString()))fee_package_int=Double.parseDouble(fee_package.getText().toString());
		double valuation_fee_int=Double.parseDouble(valuation_fee.getText().toString());
		int other_fee_int=0;
		if(!isEmpty(other_fee.getText().toString()))other_fee_int=Integer.parseInt(other_fee.getText().toString());
		double fee=pay_total_int+fee_package_int+valuation_fee_int+other_fee_int;
		total_fee.setText(String.valueOf(fee));
	}
	
	/**
	 * 自动计算保价费
	 */
	private void autoFee() {
		// The rate is 1% unless the sender is a client whose type is "月结"; that client's fee is
		// read as a whole percentage. Example: 2000 with no sender gives 2000*0.01 = "20.00"; with
		// a client fee of "2" it gives 2000*0.02 = "40.00". Because fee is a double, 2/100 yields
		// 0.02 rather than integer 0.
		if(isEmpty(valuation_money.getText().toString())){
			Toast.makeText(this, getString(R.string.valuation_money)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		int valuation_money_int=Integer.parseInt(valuation_money.getText().toString());
		double fee=1.0;
		if(isEmpty(sender.getText().toString())){
			fee=0.01;
		}else{
			Client client=clientDao.findByNumber(sender.getText().toString());		
			if("月结".equals(client.getClientType())){
				fee=Integer.parseInt(client.getClientFee());
				fee=fee/100;
			}else{
				fee=0.01;
			}
		}
		fee=valuation_money_int*fee;
		// The "0.00" pattern always shows two decimals, so 20 is displayed as "20.00".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化设置
		valuation_fee.setText(decimalFormat.format(fee));
	}
	
	/**
	 * 保存
	 */
	private void saveBuildOrder() {
		// Checks run in order: required fields, bill code present, contraband check, the bill code
		// rule from viewFilter (keyed by the field's content description), then pay_total not "0".
		// Any failure shows a toast and stops before anything is written.
		if(!isNotEmpty()){
			return;
		}
		String billcodeStr=billcode.getText().toString();
		if(isEmpty(billcodeStr)){
			Toast.makeText(this, R.string.scanOrInputBillcode,  Toast.LENGTH_SHORT).show();
			return;
		}
		if(!checkContraband(in_goods_name.getText().toString())){
			in_goods_name.setText("");
			return;
		}
		//快递单规则控制
		if(!viewFilter.isRule(billcode.getContentDescription(), billcodeStr)){
			showToast(context,getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
			return;
		}
		if("0".equals(pay_total.getText().toString())){
			Toast.makeText(this, getString(R.string.pay_total)+" "+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// Recomputes total_fee right before it is copied into the record, so the saved total
		// matches the fees on screen.
		autoTotal();	
		boolean flag=false;	
		try {
			// Looks for a record not yet uploaded with the same bill code, scan type and user. If
			// the lookup throws, flag stays false and saving continues.
			flag=scanRecordDao.findNotUpload(billcodeStr, "19", user.getUserCode());
		} catch (Exception e) {
		}
		if(flag){
			showToast(context,R.string.localAlreadyExists,Toast.LENGTH_SHORT);
			return;
		}
		
		ScanRecord record=new ScanRecord();
		record.setUserCode(user.getUserCode());
		record.setSiteCode(user.getSiteCode());
		// These two values must match the query in onResume and after the insert, or the pending
		// count will not include this record.
		record.setScanType("19");
		record.setUploadFlags("0");
		record.setBillcode(billcode.getText().toString());//单号
		record.setPaytype(payTypeNum(paymentType.getText().toString()));//类型代码
		// The receiver city name is turned into its range code through LocalRangeDao; the express
		// type, goods type and sender are likewise stored as codes looked up from their displayed
		// names.
		record.setDestination(localRangeDao.getRangeByCity(receiver_city.getText().toString()).getCode());
		record.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString()));
		record.setItemCategoryCode(itemCategoryDao.findNumber(check_goods_type.getText().toString()));
		record.setClient(clientDao.findNumber(sender.getText().toString()));
		record.setWeight(weight.getText().toString());
		record.setPayamount(pay_total.getText().toString());//到付费
		record.setOrderNum(order_num.getText().toString());//件数
		record.setFeePackage(fee_package.getText().toString());//包装费
		record.setValuationMoney(valuation_money.getText().toString());//保价金额
		record.setValuationFee(valuation_fee.getText().toString());//保价费
		record.setOtherFee(other_fee.getText().toString());//其他费
		record.setTotalFee(total_fee.getText().toString());
		// The record's image slots are numbered from 1, so imagePath goes to slot 1, imagePath1 to
		// slot 2 and imagePath2 to slot 3.
		record.setImagePath1(imagePath);
		record.setImagePath2(imagePath1);
		record.setImagePath3(imagePath2);
		record.setIn_goods(in_goods_name.getText().toString());
		record.setSenderID(sender_id.getText().toString());//发货人ID
		
		scanRecordDao.insert(record);		
		// The count is re-read after the insert, so both the toast and the button show the new
		// pending total.
		int count=scanRecordDao.getSelectCount(user.getUserCode(), "0", "19");
		
		MyToast.showToast(context,getString(R.string.success_insert)+count+getString(R.string.article),Toast.LENGTH_SHORT);
		upload.setText(getString(R.string.wait_load)+count+getString(R.string.article));
		
		// Only the bill code and images are reset; the other fields are kept, so the next order
		// with the same details needs just a new bill code.
		cleanAll();
	}

	/**
	 * 判断必填
	 */
	private boolean isNotEmpty() {
		// Fields are checked in a fixed order, and only the first empty one is reported before
		// false is returned.
		hideInputMethod(BuildOrderActivity.this);
		if(isEmpty(receiver_city.getText().toString())){
			Toast.makeText(this, getString(R.string.send_city)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(check_goods_type.getText().toString())){
			Toast.makeText(this, getString(R.string.goods_type)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(express_type.getText().toString())){
			Toast.makeText(this, getString(R.string.goodsType)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(paymentType.getText().toString())){
			Toast.makeText(this, getString(R.string.paymentType)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(weight.getText().toString())){
			Toast.makeText(this, getString(R.string.weight)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(order_num.getText().toString())){
			Toast.makeText(this, getString(R.string.order_num)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(pay_total.getText().toString())){
			Toast.makeText(this, getString(R.string.pay_total)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(fee_package.getText().toString())){
			Toast.makeText(this, getString(R.string.fee_package)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(valuation_money.getText().toString())){
			Toast.makeText(this, getString(R.string.valuation_money)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(valuation_fee.getText().toString())){
			Toast.makeText(this, getString(R.string.valuation_fee)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(isEmpty(total_fee.getText().toString())){
			Toast.makeText(this, getString(R.string.total_fee)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 选择
	 */
	private void selectData(final int requestCode) {
		// Each request code selects one branch. The city and client lists come back through
		// onActivityResult; the dialogs write the choice straight into their TextView.
		if(119==requestCode){//收货城市
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 119);
			intent.putExtra("textTitle", getResources().getString(R.string.citySelect));
			startActivityForResult(intent, 119);
		}
		if(106==requestCode){//物品种类
			final List<ItemCategory> itemCategorys = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());			
			String[] itemCategorysString = new String[itemCategorys.size()];
			// If no categories are found, the method returns and no dialog is shown.
			if (itemCategorys == null || itemCategorys.size() <= 0)return;		
			for (int i = 0; i < itemCategorysString.length; i++) {
				if (itemCategorys.get(i).getCategoryName() != null) {
					itemCategorysString[i] = itemCategorys.get(i).getCategoryName();
				} else {
					itemCategorysString[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			// The empty statement skips opening a second dialog while one is already showing;
			// otherwise a RadioDialog is bound to check_goods_type.
			if(radioAlertDialog!=null&&radioAlertDialog.isShowing());
			else radioAlertDialog = new RadioDialog(this,getString(R.string.goods_type),
					itemCategorysString,check_goods_type).show();
		}
		if(111==requestCode){//客户
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 111);
			intent.putExtra("textTitle", getResources().getString(R.string.client));
			startActivityForResult(intent, 111);
		}
		if(120==requestCode){//支付方式
			if(radioAlertDialog!=null&&radioAlertDialog.isShowing());
			else radioAlertDialog = new RadioDialog(this,getString(R.string.payment),
					payTypeList,paymentType).show();
		}
		if(107==requestCode){//快件类别
			final List<ExpressType> list = expressTypeDao.getExpressType();
			if(list == null && list.size() <= 0)return;		
			String[] expressTypes = new String[list.size()];
			for (int i = 0; i < expressTypes.length; i++) {
				if (list.get(i).getExpressTypeName() != null) {
					expressTypes[i] = list.get(i).getExpressTypeName();
				} else {
					expressTypes[i] = context.getResources().getString(R.string.unKnown);
				}
			}
			if(radioAlertDialog!=null&&radioAlertDialog.isShowing());
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.goodsType);
				// Item 0 starts checked. Picking an item sets the express type, closes the dialog
				// and re-queries the fare, because the fare match in MyAsync depends on this name.
				builder.setSingleChoiceItems(expressTypes, 0,new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					ExpressType expressType=list.get(which);
					express_type.setText(expressType.getExpressTypeName());
					dialog.dismiss();
					submitPayInquiry();//计算到付款
				}
			});
				radioAlertDialog = builder.show();
			 }
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A city result sets the receiver city (trimmed), keeps the province in receiverProvince,
		// and immediately re-queries the fare for the new route.
		if (119 == requestCode && Activity.RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			bundle.getString("cityNumber");
			String cityName = bundle.getString("cityName");
			receiverProvince=bundle.getString("provinceName");
			receiver_city.setText(cityName.trim());
			submitPayInquiry();//计算到付款	
			return;
		}
		if(105 == requestCode&&Activity.RESULT_OK == resultCode){
			Bundle bundle = data.getExtras();
			// Each returned path is trimmed before it is stored and shown as a thumbnail, so an
			// empty result clears that slot.
			imagePath=bundle.getString("imagePath").trim();
			setSmallPicture(imagePath,image_view);
			
			imagePath1=bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1,image_view1);
			
			imagePath2=bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2,image_view2);
			return;
		}
		if(123==requestCode&&Activity.RESULT_OK == resultCode){
			Bundle bundle = data.getExtras();
			String in_goods=bundle.getString("CategoryName");
			// The category name is appended rather than set, so repeated picks build up in the
			// goods name field.
			in_goods_name.append(in_goods);
			return;
		}
		if(111==requestCode&&Activity.RESULT_OK == resultCode){
			Bundle bundle = data.getExtras();
			String sender_str=bundle.getString("result");
			sender.setText(sender_str.trim());
			return;
		}
		// Any request not handled above, or any result other than RESULT_OK, falls through to the
		// base class.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	private void submitPayInquiry(){	
		// Refuses a new query while the previous one's progress dialog is still visible, so fare
		// tasks do not overlap.
		if(dialog!=null&&dialog.isShowing())return;
		String send_city= receiver_city.getText().toString();//收货地
		if(isEmpty(send_city)){
			Toast.makeText(this,R.string.receiverAddrNoNull,Toast.LENGTH_SHORT).show();				
			return;
		}
		String weight_str=weight.getText().toString();//重量
		if(isEmpty(weight_str)){
			Toast.makeText(this,R.string.weightNonull,Toast.LENGTH_SHORT).show();			
			return;
		}
		if(isEmpty(express_type.getText().toString())){
			Toast.makeText(this, getString(R.string.goodsType)+getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// A weight that is not a number, and a weight of zero or less, are both rejected with the
		// same toast.
		boolean weight_flag=false;
		try {
			if(Double.parseDouble(weight_str)>0)weight_flag=true;
		} catch (Exception e) {
		}
		if(!weight_flag){
			Toast.makeText(this, R.string.input_weight, Toast.LENGTH_SHORT).show();
			return;
		}		
		// The dialog is created here but only shown in MyAsync.onPreExecute; the cancel callback
		// does nothing.
		this.dialog=getProgressDialog(null,getString(R.string.querying),new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {				
			}
		});
		// The sender address is the logged-in user's city and the receiver address is the chosen
		// city; a null user city stops the query before any task starts.
		String send_city_real=user.getCity();
		Freight freight=new Freight();	
		if(send_city_real==null){
			Toast.makeText(this, R.string.input_city, Toast.LENGTH_SHORT).show();
			return;
		}else{
			freight.setSenderAddr(send_city_real);
		}
		freight.setReceiverAddr(send_city);
		freight.setWeight(weight_str);
		new MyAsync().execute(freight);
	}
	
	/**
	 * Maps a payment type name to its code by position in payTypeList: index 0 gives "01", 1 gives
	 * "02", 2 gives "03". A null name, or a name matching none of them, also gives "01".
	 */
	private String payTypeNum(String type){//支付类型
		if(type==null)return "01";
		String result="01";
		if(type.equals(payTypeList[0]))result="01";
		else if(type.equals(payTypeList[1]))result="02";
		else if(type.equals(payTypeList[2]))result="03";
		return result;
	}
	
	private void cleanAll(){
		billcode.setText("");//运单号
		// A slot is reset, and its thumbnail redrawn, only when it currently holds a path.
		if(!"".equals(imagePath)){
			imagePath="";
			setSmallPicture(imagePath,image_view);
		}
		if(!"".equals(imagePath1)){
			imagePath1="";
			setSmallPicture(imagePath1,image_view1);
		}
		if(!"".equals(imagePath2)){
			imagePath2="";
			setSmallPicture(imagePath2,image_view2);
		}
	}

	@Override
	public void onBluetoothDataReceive(String barCode) {
		billcode.setText(barCode);
		billcode.setSelection(billcode.length());
		saveBuildOrder();
	}
	
	@Override
	public void handlerMessage(Message msg) {
		
	}

}
