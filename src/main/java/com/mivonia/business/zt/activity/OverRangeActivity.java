/*
 * Takes a sender and receiver province, city, district and address, sends them to a remote query,
 * and shows the high-speed and ordinary delivery organisations that come back. Province and city,
 * and the sender's district, are chosen in SortListSearchAcitivty, opened for a result with
 * request codes 119 and 128. select_city records which side is being filled, so onActivityResult
 * writes to the right fields. submitQuery builds an IpsApiDeliverinfoReq from the fields and runs
 * MyAsync, which calls queryOverRangeNew off the UI thread and shows the reply in onPostExecute.
 * Cancelling the progress dialog clears asynFlag so that the pending reply is thrown away once.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

/**
 * 超出派送范围
 */
public class OverRangeActivity extends BaseChooseActivity {
	private TextView back;

	private XingBaoNetDao xingBaoNetDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.over_range_search);
		xingBaoNetDao = new XingBaoNetDao(context);
		initView();
	}

	private LinearLayout reset_layout;

	private LinearLayout inquiry_layout;

	private LinearLayout result_layout;
	private TextView result;

	private void initView() {
		((TextView) findViewById(R.id.topTitle)).setText(R.string.overSearch);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		reset_layout = (LinearLayout) findViewById(R.id.reset_layout);
		reset_layout.setOnClickListener(listener);
		inquiry_layout = (LinearLayout) findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);

		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		result_layout.setOnClickListener(listener);
		result = (TextView) findViewById(R.id.result);

		select_send_area = (TextView) findViewById(R.id.select_send_area);
		select_send_area.setOnClickListener(listener);

		select_rec_area = (TextView) findViewById(R.id.select_rec_area);
		select_rec_area.setOnClickListener(listener);

		oms_send_province = (TextView) findViewById(R.id.oms_send_province);
		oms_send_province.setOnClickListener(listener);
		oms_send_city = (TextView) findViewById(R.id.oms_send_city);
		oms_send_city.setOnClickListener(listener);
		oms_send_area = (EditText) findViewById(R.id.oms_send_area);
		oms_send_addr = (TextView) findViewById(R.id.oms_send_addr);

		oms_rec_province = (TextView) findViewById(R.id.oms_rec_province);
		oms_rec_province.setOnClickListener(listener);
		oms_rec_city = (TextView) findViewById(R.id.oms_rec_city);
		oms_rec_city.setOnClickListener(listener);
		oms_rec_area = (EditText) findViewById(R.id.oms_rec_area);
		oms_rec_addr = (EditText) findViewById(R.id.oms_rec_addr);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			// The soft keyboard is hidden before any click is dispatched, including clicks that
			// open a picker.
			hideInputMethod(OverRangeActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.reset_layout) {
				resetQuery();
			} else if (v.getId() == R.id.inquiry_layout) {
				submitQuery();
			} else if (v.getId() == R.id.oms_send_province
					|| v.getId() == R.id.oms_send_city) {
				// Choosing the sender's province or city first clears the whole form, receiver
				// fields and result included; the receiver branch below clears nothing.
				resetQuery();
				selectCity(SEND_CITY);
			} else if (v.getId() == R.id.oms_rec_province
					|| v.getId() == R.id.oms_rec_city) {
				selectCity(RECEIVER_CITY);
			} else if (v.getId() == R.id.select_send_area) {
				// A district can only be chosen once the sender's province and city are set,
				// because the city name is sent to the picker as "hw_city".
				if (isEmpty(oms_send_city.getText().toString())
						|| isEmpty(oms_send_province.getText().toString())) {

					MyToast.showToast(context, "请先选择省市信息", 0);
					return;
				}
				selectArea(oms_send_city.getText().toString(), SEND_CITY);
			}
		}
	};

	/**
	 * Stays 0 until a picker opens; selectArea and selectCity set it, and onActivityResult reads
	 * it to choose the sender or receiver fields.
	 */
	private int select_city = 0;
	private final int SEND_CITY = 1;
	private final int RECEIVER_CITY = 2;

	/**
	 * The same code, 128, goes into the "request" extra and into startActivityForResult, and
	 * onActivityResult matches it.
	 */
	private void selectArea(String city, int city_type) {
		select_city = city_type;
		Intent cityintent = new Intent(context, SortListSearchAcitivty.class);
		cityintent.putExtra("request", 128);
		cityintent.putExtra("hw_city", city);
		cityintent.putExtra("textTitle",
				getResources().getString(R.string.citySelect));
		startActivityForResult(cityintent, 128);
	}

	/**
	 * Uses code 119 for the province and city picker and passes no city filter.
	 */
	private void selectCity(int city_type) {
		select_city = city_type;
		Intent cityintent = new Intent(context, SortListSearchAcitivty.class);
		cityintent.putExtra("request", 119);
		cityintent.putExtra("textTitle",
				getResources().getString(R.string.citySelect));
		startActivityForResult(cityintent, 119);
	}

	/**
	 * INVISIBLE rather than GONE keeps the result area's space in the layout while it is hidden.
	 */
	private void resetQuery() {
		oms_send_province.setText("");
		oms_send_city.setText("");
		oms_send_area.setText("");
		oms_send_addr.setText("");

		oms_rec_province.setText("");
		oms_rec_city.setText("");
		oms_rec_addr.setText("");
		oms_rec_area.setText("");
		result.setText("");
		result_layout.setVisibility(View.INVISIBLE);
	}

	private void submitQuery() {
		// Ignores a second tap while a query's dialog is still showing.
		if (queryDialog != null && queryDialog.isShowing()) {
			return;
		}
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		// A new dialog is built for each query; its cancel listener is what clears asynFlag.
		queryDialog = getProgressDialog(null, getString(R.string.on_query),
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						asynFlag = false; // 当用户点击取消时，设置不显示查询结果
					}
				});

		IpsApiDeliverinfoReq req = new IpsApiDeliverinfoReq();
		req.setSendProvince(oms_send_province.getText().toString());
		req.setSendCity(oms_send_city.getText().toString());
		req.setSendArea(oms_send_area.getText().toString());
		req.setSendAddress(oms_send_addr.getText().toString());
		req.setArriveProvince(oms_rec_province.getText().toString());
		req.setArriveCity(oms_rec_city.getText().toString());
		req.setArriveArea(oms_rec_area.getText().toString());
		req.setArriveAddress(oms_rec_addr.getText().toString());

		// A new task is created each time, because an AsyncTask instance can be executed only
		// once.
		new MyAsync().execute(req);

	}

	private TextView oms_send_province;
	private TextView oms_send_city;
	private EditText oms_send_area;
	private TextView oms_send_addr;
	private TextView oms_rec_province;
	private TextView oms_rec_city;
	private EditText oms_rec_addr;
	private EditText oms_rec_area;
	private TextView select_send_area;
	private TextView select_rec_area;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;

		switch (requestCode) {
		// cityName fills the city field and provinceName the province field. Both extras must be
		// present, since trim() is called on each.
		case 119:
			if (resultCode == RESULT_OK) {
				bundle = data.getExtras();
				String select_province = bundle.getString("cityName"); // 读出数据
				String provinceName = bundle.getString("provinceName");
				if (select_city == SEND_CITY) {
					oms_send_city.setText((select_province).trim());
					oms_send_province.setText((provinceName).trim());

				} else if (select_city == RECEIVER_CITY) {
					oms_rec_province.setText((provinceName).trim());
					oms_rec_city.setText((select_province).trim());
				}

			}
			break;
		case 128:
			if (resultCode == RESULT_OK) {
				bundle = data.getExtras();
				String select_area = bundle.getString("countyName"); // 读出数据
				// Only selectArea sets SEND_CITY for code 128, so a district is written only to
				// the sender side. The cursor is then moved to the end of the picked name.
				if (select_city == SEND_CITY) {
					oms_send_area.setText((select_area).trim());
					oms_send_area.setSelection(oms_send_area.length());

				}
			}
			break;
		default:
			break;
		}
		// The base class still receives every result after this activity handles it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	private ProgressDialog queryDialog;
	private boolean asynFlag = true;// 判断获取数据的progressDialog是否被点击了取消，true表示显示查询结果，false表示不显示

	private class MyAsync extends
			AsyncTask<IpsApiDeliverinfoReq, Void, ResultDesc> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up before the request
			// is sent.
			queryDialog.show();

		}

		@Override
		protected ResultDesc doInBackground(IpsApiDeliverinfoReq... params) {

			return xingBaoNetDao.queryOverRangeNew(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			// After a cancel, the user has already closed the dialog, so the reply is skipped and
			// the flag is reset for the next query.
			if (!asynFlag) {
				asynFlag = true;
				return;
			}
			queryDialog.dismiss();
			if (result.isSuccess()) {
				// On success, the reply's data is cast to IpsApiDeliverinfoReq, the same type as
				// the request, and read for the organisation fields.
				IpsApiDeliverinfoReq req = (IpsApiDeliverinfoReq) result
						.getData();
				// Only a speedSend of "1" or "0" counts as in range. Any other value, null
				// included, shows the out-of-range toast, and the organisations below are still
				// shown.
				if(!("1".equals(req.getSpeedSend())||"0".equals(req.getSpeedSend()))){
					MyToast.showToast(context, "超出派送范围", 0);
				}
				// Builds the high-speed receive and send organisations, a blank line, then the
				// ordinary ones. A null field appears as the text "null" because of string
				// concatenation.
				StringBuffer buff = new StringBuffer();
				buff.append("高铁快运: " + req.getHighReceiveOrg())
						.append("\n").append("高铁快运: "
								+ req.getHighSendOrg()).append("\n");
				buff.append("\n");
				buff.append("普通快运: " + req.getSpeedReceiveOrg()).append("\n")
						.append("普通快运: " + req.getSpeedSendOrg())
						.append("\n");
				OverRangeActivity.this.result.setText(buff.toString());

				result_layout.setVisibility(View.VISIBLE);

			} else {
				// On failure, any earlier result is hidden and the server's description is shown
				// as a long toast.
				result_layout.setVisibility(View.INVISIBLE);
				Toast.makeText(OverRangeActivity.this, result.getDesc(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		
	}

}
