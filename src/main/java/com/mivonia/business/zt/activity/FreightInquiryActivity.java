/*
 * Quotes freight charges. The user picks a sending city and a destination city through a city-list
 * screen, types a weight and submits. The entries are checked, a Freight object is built, and
 * OperateDao.findFare runs on a background AsyncTask; each returned Fare is then listed as one
 * line of type and fee. The select_city field records which address is being picked during the
 * round trip to the picker, and the province names that come back with each pick are kept in
 * fields for the request. The progress dialog both shows the busy state and blocks a second query
 * while one runs.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Fare;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.util.List;

public class FreightInquiryActivity extends BaseChooseActivity{

	private TextView result;
	private TextView back;//返回键
	private TextView destination;
	private TextView sender_addr;
	private RelativeLayout sender_addr_layout;
	private RelativeLayout destination_layout;
	private EditText weight;
	private LinearLayout reset_layout;
	private LinearLayout inquiry_layout;
	private LinearLayout result_layout;
	
	private ProgressDialog dialog;
	private OperateDao operateDao;
	
	/**
	 * Set by selectCity before the picker opens and read in onActivityResult. Its values 1 and 2
	 * match both SEND_CITY/RECEIVER_CITY and SENDER_ADDR/DESTINATION, so either pair routes the
	 * result.
	 */
	private int select_city;//1选择 寄件地址时，2.选择目的地
	private final int SEND_CITY = 1;//寄件地址
	private final int RECEIVER_CITY = 2;//目的地
	
	/**
	 * Province names returned with the last city picks. They are sent instead of the city names
	 * when the two cities differ, and reset does not clear them.
	 */
	private String senderProvince;
	private String receiverProvince;
	
	private final int SENDER_ADDR = 1;//寄件地址
	private final int DESTINATION = 2;//目的地
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freight_inquiry);

		operateDao = new OperateDao(this);
		
		((TextView) findViewById(R.id.topTitle))
				.setText(R.string.freightInquiry);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		
		sender_addr_layout = (RelativeLayout) this.findViewById(R.id.sender_addr_layout);
		sender_addr_layout.setOnClickListener(listener);
		sender_addr = (TextView) findViewById(R.id.sender_addr);
		
		destination_layout = (RelativeLayout) this.findViewById(R.id.destination_layout);
		destination_layout.setOnClickListener(listener);
		destination = (TextView) findViewById(R.id.destination);
		
		weight = (EditText) this.findViewById(R.id.weight);
		
		weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from an IME action. For key events only ACTION_DOWN submits,
				// and returning true consumes the ACTION_UP, so one Enter press queries once.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					submitInquiry();
				}
				return true;
			}
		});
		
		reset_layout = (LinearLayout) this.findViewById(R.id.reset_layout);
		reset_layout.setOnClickListener(listener);
		inquiry_layout = (LinearLayout) this.findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);
		
		result_layout = (LinearLayout) this.findViewById(R.id.result_layout);
		result = (TextView) this.findViewById(R.id.result);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.sender_addr_layout) {
				selectCity(SENDER_ADDR);
			}
			else if (v.getId() == R.id.destination_layout) {
				selectCity(DESTINATION);
			}
			else if(v.getId() == R.id.reset_layout){
				reset();
			}
			else if(v.getId() == R.id.inquiry_layout){
				submitInquiry();
			}
			else if (v.getId() == R.id.topLeftBtn) {
				finish();
			}
		};
	};
	
	private void selectCity(int requestCode){
		select_city = requestCode;
		// Both address rows use the same request code 119, so onActivityResult can tell them apart
		// only through select_city.
		Intent inCity = new Intent(context, SortListSearchAcitivty.class);
		inCity.putExtra("request", 119);
		inCity.putExtra("textTitle", getResources().getString(R.string.citySelect));
		startActivityForResult(inCity, 119);
	}
	
	/**
	 * 重置
	 */
	private void reset(){
		sender_addr.setText("");
		destination.setText("");
		weight.setText("");
	}
	
	private boolean asynFlag = true;
	/**
	 * 提交查询
	 */
	private void submitInquiry(){
		// The dialog is shown in onPreExecute and dismissed in onPostExecute, so while it is
		// visible a query is already running and a second tap is ignored.
		if(dialog != null && dialog.isShowing()){
			return;
		}
		
		String sender_addr = this.sender_addr.getText().toString();
		if(this.isEmpty(sender_addr)){
			Toast.makeText(this, R.string.senderAddrNoNull, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String destination = FreightInquiryActivity.this.destination.getText().toString();
		if(this.isEmpty(destination)){
			Toast.makeText(this, R.string.receiverAddrNoNull, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String weight = this.weight.getText().toString();
		if(this.isEmpty(weight)){
			Toast.makeText(this, R.string.weightNonull, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Parse failures and non-positive values are both rejected: "abc" throws, and "0" or "-2"
		// parse to <= 0, while "1.5" passes.
		boolean isNumber = true;
		try {
			if(Double.parseDouble(weight) <= 0){
				isNumber = false;
			}
		} catch (Exception e) {
			isNumber = false;
		}
		if(!isNumber){
			Toast.makeText(this, R.string.input_weight, Toast.LENGTH_SHORT).show();
			return;
		}
		
		this.hideInputMethod(this);
		
		if(!application.tipNetworkConnection(this)){
			return;
		}
		
		// The cancel listener does nothing, so cancelling the dialog does not stop the running
		// task.
		dialog = this.getProgressDialog(null, this.getString(R.string.querying), new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
			}});

		Freight freight = new Freight();
		// When both picks show the same city text, the city name is sent for both ends. Otherwise
		// the province names are sent, e.g. two different cities in one province send that
		// province twice.
		if(sender_addr.equals(destination)){
			freight.setSenderAddr(sender_addr);
			freight.setReceiverAddr(destination);
		}
		else{
			freight.setSenderAddr(senderProvince);
			freight.setReceiverAddr(receiverProvince);
		}
		freight.setWeight(weight);
		new MyAsync().execute(freight);
	}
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

		@Override
		protected void onPostExecute(ResultDesc result_1) {
			// When asynFlag is false the result is dropped without dismissing the dialog, and the
			// flag is set back to true for the next query.
			if(!asynFlag){
				asynFlag = true;
				return;
			}
			dialog.dismiss();
			if(result_1.isSuccess()){
				result_layout.setVisibility(View.VISIBLE);
				// A successful result's data is cast to a list of Fare, and each Fare becomes one
				// line, so two fares give two "type : fee" lines.
				List<Fare> list = (List<Fare>)result_1.getData();
				Fare fare = null;
				StringBuffer sb = new StringBuffer();
				for(int i=0; i<list.size(); i++){
					fare = list.get(i);
					sb.append(fare.getType() + " : " + fare.getfFees() + "\n");
				}
				result.setText(sb.toString());
			}
			else{
				// INVISIBLE keeps the result area's space in the layout while hiding the previous
				// quote.
				result_layout.setVisibility(View.INVISIBLE);
				Toast.makeText(FreightInquiryActivity.this, result_1.getDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks go to the base class. The city name is trimmed
		// before display, so the equality test in submitInquiry compares trimmed text.
		if (requestCode == 119 && resultCode == RESULT_OK) {// 选择地址
			Bundle bundle = data.getExtras();
			bundle.getString("cityNumber");
			String cityName = bundle.getString("cityName");

			if (select_city == SEND_CITY) {
				sender_addr.setText(cityName.trim());
				senderProvince = bundle.getString("provinceName");
			} else if (select_city == RECEIVER_CITY) {
				destination.setText(cityName.trim());
				receiverProvince = bundle.getString("provinceName");
			}
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void onBluetoothDataReceive(String text) {

	}
	
}
