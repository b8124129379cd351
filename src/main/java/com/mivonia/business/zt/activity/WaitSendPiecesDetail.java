/*
 * Shows one delivery by bill code and reports its outcome. Submit marks it delivered with status
 * "1", and no-send marks it refused with status "0" once a reason has been picked from the reason
 * list screen. Each report builds an Order, shows a fresh progress dialog and starts MyThread,
 * which posts the server's ResultDesc and the request type to MyHandler. The handler closes the
 * dialog and passes the result to updateData. On success the screen sets RESULT_OK with its
 * launching Intent, so the list screen gets the bill code back and removes the row.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;

/**
 * 代派件详情界面
 * 
 */
public class WaitSendPiecesDetail extends BaseChooseActivity {
	/** 返回 */
	private TextView back, sign_reason, billcode;
	/** 提交、 签收、 未派件 */
	private Button submit, sign, no_send;

	/**
	 * 提示对话框
	 */
	private ProgressDialog dialog;

	/**
	 * Message codes that also serve as MyThread's type; both lead to updateData.
	 */
	private static final int SUBMIT_ORDER = 1;

	// 拒绝揽件
	private static final int REFUSE_ORDER = 2;

	/** 接口对象 */
	private OrderDao orderDao;

	/**
	 * 接收返回数据
	 * */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Runs on the main thread; the weak reference lets a reply for a collected activity be
	 * dropped.
	 */
	private class MyHandler extends Handler {

		private WeakReference<WaitSendPiecesDetail> weakReference;

		public MyHandler(WaitSendPiecesDetail sendPiecesDetail) {
			weakReference = new WeakReference<WaitSendPiecesDetail>(sendPiecesDetail);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			WaitSendPiecesDetail activity = weakReference.get();
			if (activity == null) return;
			// Closes the dialog created by the latest submit or refuse call before the result is
			// shown.
			dialog.dismiss();
			switch (msg.what) {
			case SUBMIT_ORDER:
				activity.updateData((ResultDesc) msg.obj);
				break;
			case REFUSE_ORDER:
				activity.updateData((ResultDesc) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topLeftBtn:
				finish();
				break;
			case R.id.sign_reason:
				// Request code 115 ties this launch to the reason handling in onActivityResult.
				Intent intents = new Intent(context, SortListSearchAcitivty.class);
				intents.putExtra("request", 115);
				intents.putExtra("textTitle", getResources().getString(R.string.problemPieces));
				startActivityForResult(intents, 115);
				break;
			case R.id.submit:
				defineOrder();
				break;
			case R.id.no_send:
				abnormalOrder();
				break;
			case R.id.sign:
				// Started without asking for a result, so returning from signing changes nothing
				// here.
				Intent intent = new Intent(context, SignScanActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_pieces_detail);
		// context is supplied by the base class.
		this.orderDao = new OrderDao(context);
		initView();
		initEvent();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		((TextView) findViewById(R.id.topTitle)).setText(R.string.orderDetail);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		sign_reason = (TextView) findViewById(R.id.sign_reason);
		billcode = (TextView) findViewById(R.id.billcode);
		// The bill code comes only from the launching Intent's billcode extra; both kinds of
		// report read it back from this view.
		billcode.setText(getIntent().getStringExtra("billcode"));
		submit = (Button) findViewById(R.id.submit);
		sign = (Button) findViewById(R.id.sign);
		no_send = (Button) findViewById(R.id.no_send);
	}

	/**
	 * 绑定触发事件
	 */
	private void initEvent() {
		back.setOnClickListener(listener);
		sign_reason.setOnClickListener(listener);
		no_send.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		sign.setOnClickListener(listener);
	}

	private void defineOrder() {
		// 派件成功：1
		Order order = new Order();
		order.setOrderStauts("1");
		order.setBillCode(billcode.getText().toString());
		// Each call puts a new dialog in the field, so the handler dismisses the latest one.
		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		dialog.show();
		new MyThread(order, SUBMIT_ORDER).start();
	}

	private void abnormalOrder() {
		// 没有选择拒绝类型不提交
		if (isEmpty(sign_reason.getText().toString())) {
			Toast.makeText(this, R.string.select_send_refuse_reason, Toast.LENGTH_SHORT).show();
			sign_reason.setVisibility(View.VISIBLE);
			return;
		}
		// 拒绝接单 ：1--接单；0--揽件拒绝；
		Order order = new Order();
		order.setOrderStauts("0");
		order.setBillCode(billcode.getText().toString());
		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		dialog.show();
		new MyThread(order, REFUSE_ORDER).start();
	}

	private class MyThread extends Thread {
		private Order order;
		private int type;

		/**
		 * Only ever built with SUBMIT_ORDER or REFUSE_ORDER, so run always has a result to send.
		 */
		MyThread(Order orders, int types) {
			this.order = orders;
			this.type = types;
		}

		@Override
		public void run() {
			ResultDesc descResult = null;
			// Both types call the same remote method; the order status set by the caller tells
			// them apart.
			switch (type) {
			case SUBMIT_ORDER:
				// 保单派件
				descResult = orderDao.submitOrderInfo(order);
				break;
			case REFUSE_ORDER:
				// 保单拒单
				descResult = orderDao.submitOrderInfo(order);
				break;
			}
			Message msg = Message.obtain();
			// Echoing the type lets the handler tell the two kinds of report apart.
			msg.what = type;
			msg.obj = descResult;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 修改数据
	 * 
	 * @param descResult
	 *            运单提交后返回数据
	 */
	private void updateData(ResultDesc descResult) {
		if (descResult.isSuccess()) {
			// Passing the launching Intent back returns its billcode extra, which the list screen
			// uses to delete the row.
			setResult(RESULT_OK, getIntent());
			// After a successful report the user can go on to signing, and the no-send choice is
			// withdrawn.
			sign.setVisibility(View.VISIBLE);
			no_send.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, descResult.getDesc(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onActivityResult回调
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 115 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String sign_resonse_no = bundle.getString("reasonNumber");
			String sign_resonse_name = bundle.getString("reasonName");
			// Only the reason name is shown, with surrounding spaces trimmed.
			sign_reason.setText(sign_resonse_name.trim());
		} else {
			// Other requests go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Empty: this screen takes no action on the base class's message or Bluetooth callbacks.
	 */
	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void onBluetoothDataReceive(String data) {
	}
}
