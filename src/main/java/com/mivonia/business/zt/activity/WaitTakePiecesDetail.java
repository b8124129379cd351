/*
 * Shows a pickup order's detail form and sends it to the server as either a confirmation or a
 * cancellation. The sender city and the refusal reason are picked on a search-list screen opened
 * for a result, and onActivityResult writes the pick back into the form. Both submit paths build
 * an Order from the current field text, show a progress dialog and run OrderDao.submitOrderInfo on
 * a MyThread. The result comes back through MyHandler on the main thread, where updateData closes
 * the dialog and shows the server's description if the call failed.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;

public class WaitTakePiecesDetail extends BaseChooseActivity {
	private TextView senderAddress,back,billcode,refuse_reason;
	private EditText senderName,senderPhone,typeName,weight,receivables,freight,valuation_fee,paymentType;
	private Button submit,cancel;
	private OrderDao orderDao;
	private ProgressDialog dialog;
	/**
	 * Created while the activity is constructed, so the no-argument Handler is bound to the main
	 * thread's looper and the worker thread's result is handled on the UI thread.
	 */
	private WaitTakePiecesDetail.MyHandler handler = new WaitTakePiecesDetail.MyHandler(this);
	/**
	 * Used as the message code for both the confirm and the cancel results, because both go
	 * through the same MyThread.
	 */
	public static final int CANCEL_ORDER=1;//取消订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_pieces_detail);
		// Created before initEvent wires the buttons, so orderDao is ready before any submit click
		// can reach MyThread.
		orderDao = new OrderDao(context);
		initView();
		initEvent();
	}

	private void initView() {
		TextView top_title  = (TextView) findViewById(R.id.topTitle);
		top_title.setText(R.string.takeDetail);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		senderAddress = (TextView) findViewById(R.id.senderAddress);
		senderAddress.setOnClickListener(listener);

		senderName = (EditText) findViewById(R.id.senderName);
		senderPhone = (EditText) findViewById(R.id.senderPhone);
		typeName = (EditText) findViewById(R.id.typeName);
		valuation_fee = (EditText) findViewById(R.id.valuation_fee);
		paymentType = (EditText) findViewById(R.id.paymentType);
		weight = (EditText) findViewById(R.id.weight);
		receivables = (EditText) findViewById(R.id.receivables);
		freight = (EditText) findViewById(R.id.freight);

		billcode = (TextView)findViewById(R.id.billcode);
		submit = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);
		refuse_reason = (TextView ) findViewById(R.id.refuse_reason);
	}


	private void initEvent() {
		submit.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		back.setOnClickListener(listener);
		refuse_reason.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The request codes 110 and 119 are sent both as the "request" extra and as the
			// requestCode; onActivityResult tells the two pickers apart by the requestCode.
			switch (v.getId()) {
				case R.id.topLeftBtn:
					finish();
					break;
				case R.id.submit:
					defineOrder();
					break;
				case R.id.cancel:
					cancelOrder();
					break;
				case R.id.refuse_reason:
					Intent intent = new Intent(context,SortListSearchAcitivty.class);
					intent.putExtra("request", 110);
					intent.putExtra("textTitle", getResources().getString(R.string.problemPieces));
					startActivityForResult(intent, 110);
					break;
				case R.id.senderAddress:
					Intent intent1 = new Intent(context,SortListSearchAcitivty.class);
					intent1.putExtra("request", 119);
					intent1.putExtra("textTitle", getResources().getString(R.string.citySelect));
					startActivityForResult(intent1, 119);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Confirms the order with status "1" and skips the refusal-reason check that cancelOrder
	 * makes; the fields are sent as typed, with no validation.
	 */
	private void defineOrder() {
		Order order = new Order();
		order.setOrderStauts("1");//1.确认 0.取消
		order.setBillCode(billcode.getText().toString());
		order.setSenderName(senderName.getText().toString());
		order.setSenderPhone(senderPhone.getText().toString());
		order.setSenderCity(senderAddress.getText().toString());
		order.setGoodsName(typeName.getText().toString());
		order.setItemsvalue(valuation_fee.getText().toString());
		order.setPaytype(paymentType.getText().toString());
		order.setWeight(weight.getText().toString());
		order.setReceivables(receivables.getText().toString());
		order.setFreight(freight.getText().toString());
		// The dialog field is overwritten on each submit, and updateData dismisses whichever
		// dialog the field holds when a result arrives.
		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		dialog.show();
		new MyThread(order).start();
	}
	private void cancelOrder() {
		// A cancellation needs a refusal reason: when the reason text is empty the reason field is
		// made visible, a toast asks for a reason and nothing is sent.
		if(isEmpty(refuse_reason.getText().toString())){
			refuse_reason.setVisibility(View.VISIBLE);
			Toast.makeText(this,R.string.select_take_refuse_reason,Toast.LENGTH_LONG).show();
			return;
		}
		Order order = new Order();
		order.setOrderStauts("0");//1.确认 0.取消
		order.setBillCode(billcode.getText().toString());
		order.setSenderName(senderName.getText().toString());
		order.setSenderPhone(senderPhone.getText().toString());
		order.setSenderCity(senderAddress.getText().toString());
		order.setGoodsName(typeName.getText().toString());
		order.setItemsvalue(valuation_fee.getText().toString());
		order.setPaytype(paymentType.getText().toString());
		order.setWeight(weight.getText().toString());
		order.setReceivables(receivables.getText().toString());
		order.setFreight(freight.getText().toString());
		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		dialog.show();
		new MyThread(order).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reason picker returns the chosen entry's text under "typeName", and that value alone
		// is trimmed and shown; the early return skips the super call for this case.
		if(requestCode == 110 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			bundle.getString("number");
			String name = bundle.getString("typeName");
			refuse_reason.setText(name.trim());
			return ;
		}
		// The city picker returns the chosen name under "cityName", which becomes the sender city
		// sent with the order.
		if(requestCode == 119 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			bundle.getString("cityNumber");
			String cityName = bundle.getString("cityName");
			senderAddress.setText(cityName.trim());
		}
		// Reached for code 119 and for any unhandled or non-OK result, but not for a handled 110.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBluetoothDataReceive(String currentData) {

	}

	@Override
	public void handlerMessage(Message message) {

	}

	/**
	 * Runs the blocking server call off the main thread and posts its ResultDesc back to the
	 * activity through the handler.
	 */
	private class MyThread extends Thread {
		private Order order;
		MyThread(Order order){
			this.order = order;
		}
		@Override
		public void run() {
			// Blocks until the server answers; the ResultDesc is passed as the message's obj for
			// updateData to read.
			ResultDesc resultDesc = orderDao.submitOrderInfo(order);
			Message message = Message.obtain();
			message.what = CANCEL_ORDER;
			message.obj = resultDesc;
			handler.sendMessage(message);
		}
	}
	private class MyHandler extends Handler {
		private WeakReference<WaitTakePiecesDetail> weakReference;
		public MyHandler(WaitTakePiecesDetail activity){
			weakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case CANCEL_ORDER:
					// The activity is held weakly so a pending message does not keep a finished
					// screen alive; once it is collected get() returns null and the message is dropped.
					WaitTakePiecesDetail activity = weakReference.get();
					if (activity != null) {
						activity.updateData((ResultDesc) msg.obj);
					}
					break;
				default:
					break;
			}
		}
	}
	//更新界面数据
	private void updateData(ResultDesc resultDesc) {
		// The dialog is dismissed in every case; a success shows no message and the screen stays
		// open, while a failure shows the server's description.
		dialog.dismiss();
		if(!resultDesc.isSuccess()){
			Toast.makeText(this,resultDesc.getDesc(),Toast.LENGTH_SHORT).show();
		}
	}



}
