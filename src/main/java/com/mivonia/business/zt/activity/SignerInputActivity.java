/*
 * Edits one sender or recipient contact. With no SignPeopleEntity in the launching intent it shows
 * an empty form for adding a contact; otherwise it fills the form from that entity for editing or
 * deleting. save and deleta show the progress dialog and start a MyThread, which calls
 * SignerNetDao off the main thread and posts a Message whose what is the operation code.
 * handlerMessage routes each message to one of three result handlers. Each handler dismisses the
 * dialog, writes the local database only when the server reports success, and then closes the
 * screen. Cancelling the dialog clears asyncFlag, so the result of the request in flight is
 * dropped.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.SignerNetDao;

public class SignerInputActivity extends BaseChooseActivity {  
	private EditText name_input,phone_input, area_input, address_input;
	private TextView provinces_input, city_input,select_area;
	private LinearLayout localGps_Layout;
	private LinearLayout submit_layout,cancel_layout;
	private TextView topTitle, topLeftBtn,topRightBtn;
	private SignerNetDao signerNetDao;
	private RadioGroup typeGrop;
	
	private SignPeopleDao signPeopleDao;
	/**
	 * The contact being edited. It is null in add mode until save creates one, and this object's
	 * fields and id are what go to the server and the database.
	 */
	private SignPeopleEntity peoplebean;
	
	private ProgressDialog progressDialog;

    /**
     * Operation codes, used both as MyThread's type and as the Message what that handlerMessage
     * switches on.
     */
    public static final int ADD_DATA=0x01; 
    public static final int DELETE_DATA=0x02; 
    public static final int UPDATA_DATA=0x03; 
	
    /**
     * Cleared when the user cancels the progress dialog. MyThread checks it after its network
     * call, drops the result and sets it back to true, so a cancelled request never reaches the
     * result handlers.
     */
    private boolean asyncFlag=true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.signer_input);
			
			// The DAOs are built before the listeners are wired, because save, deleta and the
			// result handlers all use them.
			signPeopleDao=new SignPeopleDao(context);
			signerNetDao=new SignerNetDao(context);
			// initView must run first, since initEvent and initData use the view fields it fills.
			initView();
			initEvent();
			initData();
			// The dialog is shown only by save and deleta; cancelling it is what clears asyncFlag.
			progressDialog = getProgressDialog(null, getString(R.string.retrievingData), 
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							asyncFlag=false;
						}
					});
	}

	/*测试用*/
	private void initTest(){
		name_input.setText("张三");
		phone_input.setText("张三12313");
		provinces_input.setText("张三1231");
		city_input.setText("张三12313");
		area_input.setText("张三12313");
		address_input.setText("张三12313");			
	}
	
	
	/**
	 * Looks up every view in the signer_input layout. The title always reads as an update and the
	 * right button is labelled delete; initData sets that button's visibility later.
	 */
	private void initView() {
		
		topLeftBtn=(TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		topRightBtn=(TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(getResources().getString(R.string.delete));
		select_area=(TextView) findViewById(R.id.select_area);
		/**
		 * 设置标题内容
		 */
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.signer_input_update));
		topTitle.setVisibility(View.VISIBLE);
		
		typeGrop=(RadioGroup) findViewById(R.id.typeGrop);
		
		//输入控件
		name_input=(EditText) findViewById(R.id.name_input);
		phone_input=(EditText) findViewById(R.id.phone_input);
		provinces_input=(TextView) findViewById(R.id.provinces_input);
		city_input=(TextView) findViewById(R.id.city_input);
		area_input=(EditText) findViewById(R.id.area_input);	
		address_input=(EditText) findViewById(R.id.address_input);
		
		//布局
		submit_layout=(LinearLayout) findViewById(R.id.submit_layout);
		cancel_layout=(LinearLayout) findViewById(R.id.cancel_layout);
		localGps_Layout=(LinearLayout) findViewById(R.id.localGps_Layout);


	}


	/**
	 * Routes every clickable view to the one listener, which branches on the view id.
	 */
	private void initEvent() {
		topLeftBtn.setOnClickListener(listener);
		topRightBtn.setOnClickListener(listener);
		submit_layout.setOnClickListener(listener);
		cancel_layout.setOnClickListener(listener);
		provinces_input.setOnClickListener(listener);
		city_input.setOnClickListener(listener);
		localGps_Layout.setOnClickListener(listener);
		select_area.setOnClickListener(listener);
	}
	
	
	private void initData() {
		//初始化联系人信息，修改联系人信息
		peoplebean=(SignPeopleEntity) getIntent().getSerializableExtra("SignPeopleEntity");
		if(peoplebean!=null){
			name_input.setText(peoplebean.getName());
			phone_input.setText(peoplebean.getMobile());
			provinces_input.setText(peoplebean.getProv());
			city_input.setText(peoplebean.getCity());
			area_input.setText(peoplebean.getArea());
			address_input.setText(peoplebean.getAddress());
			
			//判断是寄件人。收件人
			if(peoplebean.getType().equals(""+SignPeopleEntity.DataType.寄件人.getIndex())){
				typeGrop.check(R.id.jijian);
			}else{
				typeGrop.check(R.id.shoujian);
			}
			
			// Delete is shown only when an existing contact came in. In add mode it is INVISIBLE,
			// so it keeps its layout space.
			topRightBtn.setVisibility(View.VISIBLE);
		}else{
			//add
			topRightBtn.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 删除联系人
	 */
	private void deleta(){
		// Returns without sending anything when tipNetworkConnection returns false.
		if (!application.tipNetworkConnection(this)) {
			return;
		} 
		// peoplebean is null only in add mode, where the delete button is hidden, so a delete is
		// sent only for a contact that came from the intent.
		if(peoplebean!=null){
			progressDialog.show();
			new MyThread().startUpdate(DELETE_DATA, peoplebean);
		}
	}
	
	/**
	 * 增加，修改联系人
	 */
	private void save(){
		// Required fields are checked in the order name, phone, city, area, address, and the check
		// stops at the first empty one with a toast. The province is not checked. If neither radio
		// button is checked, type keeps whatever value the bean already had.
		int method=ADD_DATA;
		
		if(isEmpty(name_input.getText().toString())){
			String msg=getString(R.string.name_input)+getString(R.string.no_empty);
			MyToast.showToast(context,msg, Toast.LENGTH_SHORT);
			return;		
		}
		
		if(isEmpty(phone_input.getText().toString())){
			String msg=getString(R.string.phone_input)+getString(R.string.no_empty);
			MyToast.showToast(context,msg, Toast.LENGTH_SHORT);
			return;		
		}
		
		if(isEmpty(city_input.getText().toString())){
			String msg=getString(R.string.city_input)+getString(R.string.no_empty);
			MyToast.showToast(context,msg, Toast.LENGTH_SHORT);
			return;		
		}
		
		if(isEmpty(area_input.getText().toString())){
			String msg=getString(R.string.area_input)+getString(R.string.no_empty);
			MyToast.showToast(context,msg, Toast.LENGTH_SHORT);
			return;		
		}
		
		if(isEmpty(address_input.getText().toString())){
			String msg=getString(R.string.address_input)+getString(R.string.no_empty);
			MyToast.showToast(context,msg, Toast.LENGTH_SHORT);
			return;		
		}
		
		// No entity in the intent means add mode; the new bean is kept, so a retry after a failed
		// add sends the same object again.
		if(peoplebean==null){
			peoplebean=new SignPeopleEntity();
		}
		// The mode comes from the intent extra rather than from peoplebean. After a failed add,
		// peoplebean is already non-null, yet a retry must still send ADD_DATA.
		if(getIntent().getSerializableExtra("SignPeopleEntity")==null){
			method=ADD_DATA;
		}else{
			method=UPDATA_DATA;
		}		
		
		// The bean is stamped with the logged-in user's and site's codes and names before the form
		// fields are copied in.
		peoplebean.setUserCode(user.getUserCode());
		peoplebean.setSiteCode(user.getSiteCode());
		peoplebean.setUserName(user.getUserName());
		peoplebean.setSiteName(user.getSiteName());
		
		peoplebean.setName(name_input.getText().toString());
		peoplebean.setMobile(phone_input.getText().toString());
		peoplebean.setProv(provinces_input.getText().toString());
		peoplebean.setCity(city_input.getText().toString());
		peoplebean.setArea(area_input.getText().toString());
		peoplebean.setAddress(address_input.getText().toString());
		
		if(typeGrop.getCheckedRadioButtonId()==R.id.jijian){
			peoplebean.setType(""+SignPeopleEntity.DataType.寄件人.getIndex());
		}else if(typeGrop.getCheckedRadioButtonId()==R.id.shoujian){
			peoplebean.setType(""+SignPeopleEntity.DataType.收件人.getIndex());
		}
		
		//网络同步
		progressDialog.show();
		new MyThread().startUpdate(method, peoplebean);
	}
		
	
	
	/**
	 * 选择城市，区
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 119 is the city picker, opened from the province or city field, and it returns
		// both province and city names. Request 128 is the county picker and returns only the
		// county name. Any result other than RESULT_OK leaves the fields unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==119){
			//选择城市
			if (resultCode==RESULT_OK) {
				Bundle bundle = data.getExtras();
				String cityCode = bundle.getString("cityNumber");
				String cityName = bundle.getString("cityName");
				String provName = bundle.getString("provinceName");
				
				provinces_input.setText(provName.trim());
				city_input.setText(cityName.trim());
			}
		}else if(requestCode==128){
			//选择区域
			if (resultCode==RESULT_OK) {
				Bundle bundle = data.getExtras();
				String countyName = bundle.getString("countyName");				
				area_input.setText(countyName);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * One listener handles every clickable view, and the input method is hidden before any branch
	 * runs.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideInputMethod(SignerInputActivity.this);
			if(v.getId()==R.id.topLeftBtn||v.getId()==R.id.cancel_layout){
				finish();
				return;
			}else if(v.getId()==R.id.submit_layout){
				save();
				return;
			}else if(v.getId()==R.id.topRightBtn){
				deleta();
				return;
			}else if(v.getId()==R.id.provinces_input||v.getId()==R.id.city_input){
				Intent intent = new Intent(context,SortListSearchAcitivty.class);
				intent.putExtra("request", 119);
				intent.putExtra("textTitle", getResources().getString(R.string.citySelect));
				startActivityForResult(intent,119);
				
				return;
			}else if(v.getId()==R.id.localGps_Layout){
				// Each of province, city, area and address is copied from the user's GPS values
				// only when that value is non-empty, so a blank GPS field keeps what was typed.
				if(!isEmpty(user.getGPSprovince())){
					provinces_input.setText(user.getGPSprovince());
				}
				
				if(!isEmpty(user.getGPScity())){
					city_input.setText(user.getGPScity());
				}
				
				if(!isEmpty(user.getGPSArea())){
					area_input.setText(user.getGPSArea());
				}			
				
				if(!isEmpty(user.getGPSAddr())){
					address_input.setText(user.getGPSAddr());
				}
				
				return;
			}else if(v.getId()==R.id.select_area){
				
				//没有选择城市不让选择地区
				if(isEmpty(provinces_input.getText().toString())){
					MyToast.showToast(context, "请先选择省市信息", Toast.LENGTH_SHORT);
					return;
				}

				//地区搜索
				Intent intent = new Intent(context,SortListSearchAcitivty.class);
				intent.putExtra("request", 128);
				intent.putExtra("hw_city",city_input.getText().toString());
				intent.putExtra("textTitle", getResources().getString(R.string.citySelect));
				startActivityForResult(intent,128);
				return;
			}
		}
	};

	@Override
	public void onBluetoothDataReceive(String data) {

	}
	
	

    /**
     * On success, removes the local row by the bean's id and closes. On failure, shows the
     * server's description with a suffix and leaves the screen open for another try.
     */
    private void handlerDeleteData(ResultDesc desc){
    	progressDialog.dismiss();
    	if(desc.isSuccess()){
    		//保存到数据库
    		signPeopleDao.del(peoplebean.getId());
    		showToast(context, peoplebean.getName()+"删除成功", Toast.LENGTH_SHORT);
    		finish();
    	}else{
    		showToast(context, desc.getDesc()+"删除失败", Toast.LENGTH_SHORT);
    	}
    }
            
    /**
     * The local row is updated only after the server accepts the change, so a failure leaves the
     * database as it was.
     */
    private void handlerUpdateData(ResultDesc desc){
    	progressDialog.dismiss();
    	if(desc.isSuccess()){
    		//保存到数据库
    		signPeopleDao.updateData(peoplebean);

    		showToast(context, peoplebean.getName()+"修改成功", Toast.LENGTH_SHORT);
    		finish();
    	}else{
    		showToast(context, desc.getDesc()+"修改失败", Toast.LENGTH_SHORT);
    	}
    }
    
    /**
     * The entity returned by the server supplies the id. The local row is added only when that id
     * is non-empty, so no contact is stored locally without a server id.
     */
    private void handlerAddData(ResultDesc desc){
    	progressDialog.dismiss();
    	if(desc.isSuccess()){
    		SignPeopleEntity peopleEntity=(SignPeopleEntity) desc.getData();
    		// An empty id counts as failure even though the server reported success; the screen
    		// stays open and nothing is stored.
    		if(!isEmpty(peopleEntity.getId())){
    			peoplebean.setId(peopleEntity.getId());
    		}else{
    			
    			showToast(context, "没有id，保存失败", Toast.LENGTH_SHORT);
    			return;
    		}
    		
    		//保存到数据库
    		signPeopleDao.add(peoplebean);
    		showToast(context, peoplebean.getName()+"保存成功", Toast.LENGTH_SHORT);
    		finish();
    	}else{
    		showToast(context, desc.getDesc()+"保存失败", Toast.LENGTH_SHORT);
    	}
    }
    
	
	/**
	 * Dispatches on the operation code that MyThread put in what; obj carries the ResultDesc from
	 * SignerNetDao.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {

		case DELETE_DATA:
			handlerDeleteData((ResultDesc)msg.obj);
			break;
		case UPDATA_DATA:
			handlerUpdateData((ResultDesc)msg.obj);
			break;
		case ADD_DATA:
			handlerAddData((ResultDesc)msg.obj);
			break;
		default:
			break;
		}		
	}


	/**
	 * A one-shot worker. startUpdate stores the operation and bean, then starts the thread.
	 * Because a Thread can be started only once, each request needs a new MyThread.
	 */
	protected class MyThread extends Thread {
		private SignPeopleEntity bean;
		private int type = 0;

		public void startUpdate(int type, SignPeopleEntity bean) {
			this.type = type;
			this.bean = bean;

			super.start();
		}

		@Override
		public void run() {

			ResultDesc result = null;
			switch (type) {

			case DELETE_DATA:
				result = signerNetDao.DeleteSigner(bean);
				break;
			// Update and add both go through insertSigner. They differ only in the what code,
			// which picks the result handler.
			case UPDATA_DATA:
				result=signerNetDao.insertSigner(bean);
				break;
			case ADD_DATA:
				result=signerNetDao.insertSigner(bean);
				break;
			default:
				break;
			}
			
			
			// A cancelled request still finishes its network call, and only its result is
			// discarded here. Resetting the flag lets the next request report normally.
			if(!asyncFlag){
				asyncFlag=true;
				return;
			}
			
			// The message's what repeats type, so handlerMessage can tell which handler gets the
			// result.
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = type;
			handler.sendMessage(msg);
		}
	}
	
}
