/*
 * Collects a sender city, a receiver city, a product type and a status, packs them into a Product,
 * and runs a remote lookup on a background task that lists each returned product's type and time
 * value. The city fields are filled by a picker activity started for result with code 119. Because
 * select_city records which field is waiting, selectCity must run before onActivityResult. The
 * type and status come from single-choice dialogs that share one radioAlertDialog reference.
 * Cancelling the progress dialog clears asynFlag, so the next onPostExecute skips its display and
 * sets the flag back.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Product;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.util.List;

public class ProductSearchActivity extends BaseChooseActivity {

	private TextView back, result;

	private OperateDao operateDao;
	private ExpressTypeDao expressTypeDao;

	private LinearLayout reset_layout, inquiry_layout, result_layout;
	private ProgressDialog queryDialog;

	private TextView sender_addr, receiver_addr, productType, productStatus;
	private RelativeLayout currency_rlayout, queryDate_rlayout, exchange_rlayout,
			layout_receiver_addr;
	
	private AlertDialog radioAlertDialog;
	
	/**
	 * The first entry is the status shown at startup, and the whole array feeds the status dialog.
	 */
	private String[] Status = {"启用", "停用"};
	
	/**
	 * SEND_CITY and RECEIVER_CITY are stored in select_city so onActivityResult knows which
	 * address field to fill.
	 */
	private final int SEND_CITY = 1;
	private final int RECEIVER_CITY = 2;
	/**
	 * Set by selectCity just before the picker starts, and read when the picker returns.
	 */
	private int select_city;

	@Override
	public void onBluetoothDataReceive(String data) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_search);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.productSearch);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		sender_addr = (TextView) findViewById(R.id.sender_addr);
		receiver_addr = (TextView) findViewById(R.id.receiver_addr);
		productType = (TextView) findViewById(R.id.productType);
		productStatus = (TextView) findViewById(R.id.productStatus);
		// resetText leaves this field as is, so once set here a status value is always sent with
		// the query.
		productStatus.setText(Status[0]);
		
		currency_rlayout = (RelativeLayout) findViewById(R.id.currency_rlayout);
		currency_rlayout.setOnClickListener(listener);
		queryDate_rlayout = (RelativeLayout) findViewById(R.id.queryDate_rlayout);
		queryDate_rlayout.setOnClickListener(listener);
		exchange_rlayout = (RelativeLayout) findViewById(R.id.exchange_rlayout);
		exchange_rlayout.setOnClickListener(listener);
		layout_receiver_addr = (RelativeLayout) findViewById(R.id.layout_receiver_addr);
		layout_receiver_addr.setOnClickListener(listener);
		reset_layout = (LinearLayout) findViewById(R.id.reset_layout);
		reset_layout.setOnClickListener(listener);
		inquiry_layout = (LinearLayout) findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		result_layout.setOnClickListener(listener);
		result = (TextView) findViewById(R.id.result);
		
		operateDao = new OperateDao(context);
		expressTypeDao = new ExpressTypeDao(context);
		DialogInterface.OnCancelListener l = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				asynFlag = false;
			}
		};
		// Built once and reused by every query; submitQuery checks isShowing on it to refuse a
		// second query while one is running.
		queryDialog = getProgressDialog(null, getString(R.string.on_query), l);
	}

	/**
	 * One listener serves every clickable view: it hides the soft keyboard first, then dispatches
	 * on the view id. result_layout is registered but has no branch, so tapping it only hides the
	 * keyboard.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideInputMethod(ProductSearchActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.currency_rlayout) {
				selectCity(SEND_CITY);
			} else if (v.getId() == R.id.layout_receiver_addr) {
				selectCity(RECEIVER_CITY);
			} else if (v.getId() == R.id.queryDate_rlayout) {
				getProductType(productType);
			} else if (v.getId() == R.id.exchange_rlayout) {
				getProductStuats(productStatus);
			} else if (v.getId() == R.id.reset_layout) {
				resetText();
			} else if (v.getId() == R.id.inquiry_layout) {
				submitQuery();
			}
		}
	};
	
	private void selectCity(int select) {
		this.select_city = select;
		// Request code 119 goes both into the extras and into startActivityForResult, and
		// onActivityResult handles only that code.
		Intent intent = new Intent(this.context, SortListSearchAcitivty.class);
		intent.putExtra("request", 119);
		intent.putExtra("textTitle", getResources().getString(R.string.citySelect));
		startActivityForResult(intent, 119);
	}

	/**
	 * 获取发布货物类型
	 */
	private void getProductType(final TextView tv) {
		List<ExpressType> types = expressTypeDao.getExpressType();
		// A null list from the DAO returns without showing any dialog.
		if (types == null || types.size() < 0) {
			return;
		}
		// Entries with a null name get the unknown label, so every dialog row has text and row i
		// lines up with types.get(i).
		String[] typeStrs = new String[types.size()];
		for (int i = 0; i < typeStrs.length; i++) {
			if (types.get(i).getExpressTypeName() != null) {
				typeStrs[i] = types.get(i).getExpressTypeName();
			} else {
				typeStrs[i] = context.getResources().getString(
						R.string.unKnown);
			}

		}
		// This guard is shared with the status dialog, so while either dialog is open, neither can
		// be opened again.
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			radioAlertDialog = new RadioDialog(this,
					getString(R.string.select_product_type), typeStrs, tv)
					.show();
		}
	}
	
	/**
	 * 选择产品状态
	 */
	private void getProductStuats(final TextView tv) {
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			// The status dialog reuses the product-type title string and hands productStatus to
			// RadioDialog.
			radioAlertDialog = new RadioDialog(this,
					getString(R.string.select_product_type), Status, tv)
					.show();
		}
	}
	

	private void resetText() {
		sender_addr.setText("");
		receiver_addr.setText("");
		productType.setText("");
		// INVISIBLE hides the old results but keeps their space in the layout.
		result_layout.setVisibility(View.INVISIBLE);
	}

	private void submitQuery() {
		hideInputMethod(this);
		// Taps are ignored while the progress dialog shows an unfinished query.
		if (queryDialog != null && queryDialog.isShowing()) {
			return;
		}

		// The query stops here when tipNetworkConnection reports no usable connection.
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		
		String sendCity = sender_addr
				.getText().toString();
		if (isEmpty(sendCity)) {
			MyToast.showToast(context, R.string.select_send_city,
					Toast.LENGTH_SHORT);
			return;
		}
		String arriveCity = receiver_addr.getText().toString();
		if (isEmpty(arriveCity)) {
			MyToast.showToast(context, R.string.select_receiver_city,
					Toast.LENGTH_SHORT);
			return;
		}
		// Only the two cities are required; the type may be sent empty.
		String type = productType.getText().toString();
		String openFlag = productStatus.getText().toString();
		Product product = new Product();
		product.setSendCity(sendCity);
		product.setArriveCity(arriveCity);
		product.setType(type);
		product.setOpenFlag(openFlag);
		// A fresh task is needed for each query because an AsyncTask instance can be executed only
		// once.
		new MyAsync().execute(product);
	}

	// Cleared when the query dialog is cancelled, so the pending result is ignored
	private boolean asynFlag = true;

	private class MyAsync extends AsyncTask<Product, Void, ResultDesc> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts, so the dialog is visible
			// for the whole request.
			queryDialog.show();
		}

		@Override
		protected ResultDesc doInBackground(Product... params) {
			// Runs off the UI thread; only the DAO call happens here, and no views are touched.
			ResultDesc result = operateDao.findProduct(params[0]);
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ResultDesc result) {
			// For a cancelled query the dialog was already closed by the cancel. The result is
			// dropped, and the flag is set back so the next query displays normally.
			if (!asynFlag) {
				asynFlag = true;
				return;
			}
			queryDialog.dismiss();
			if (result.isSuccess()) {
				// On success the data is cast without checks to a list of Product.
				List<Product> products = (List<Product>) result.getData();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < products.size(); i++) {
					Product resultPro = products.get(i);
					// Each product adds one line; for example, type "A" with cotOfTime 2 gives "A
					// " followed by the label, then ":2".
					buffer.append(resultPro.getType()
							+ "  "
							+ getString(R.string.cotOfTime)
							+ ":"
							+ resultPro.getCotOfTime());
					buffer.append("\n");
				}
				result_layout.setVisibility(View.VISIBLE);
				// The outer class is named here because the parameter result hides the TextView
				// field of the same name.
				ProductSearchActivity.this.result.setText(buffer.toString());
			} else {
				result_layout.setVisibility(View.INVISIBLE);
				Toast.makeText(ProductSearchActivity.this, result.getDesc(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, or a picker that did not return RESULT_OK, go to the superclass.
		if (requestCode == 119 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String value = bundle.getString("cityName");
			// select_city decides which field receives the trimmed city name.
			if (select_city == SEND_CITY) {
				sender_addr.setText(value.trim());
			} else if (select_city == RECEIVER_CITY) {
				receiver_addr.setText(value.trim());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void handlerMessage(Message msg) {

	}

}
