/*
 * Lets the user choose a source currency, a target currency, an amount and a date, checks these
 * inputs, then runs a remote exchange-rate lookup on a background task and shows either the
 * returned data or an error message. onCreate wires every tappable row and button to one shared
 * click listener, which routes each tap to a picker, to reset or to submitQuery. submitQuery
 * validates the inputs in a fixed order and stops at the first problem, then builds a Currency
 * request and starts MyAsync. The progress dialog and asynFlag are shared by submitQuery, the
 * dialog's cancel listener and MyAsync, so that the result of a cancelled query is dropped.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Currency;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.DateAlert;
import com.mivonia.business.zt.util.RadioDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 汇率查询
 */
public class ExchangerateActivity extends BaseActivity {
	
	/** 货币类型 */
	private TextView currency;
	
	/** 金额 */
	private EditText money;
	
	/** 日期 */
	private TextView queryDate;
	
	/** 兑换货币类型 */
	private TextView exchange;
	
	/** 返回 */
	private TextView back;
	
	/** 货币类型 */
	private RelativeLayout currency_rlayout;
	
	/** 日期 */
	private RelativeLayout queryDate_rlayout;
	
	/** 兑换货币类型 */
	private RelativeLayout exchange_rlayout;
	
	/** 重置 */
	private LinearLayout reset_layout;
	
	/** 查询 */
	private LinearLayout inquiry_layout;
	
	/** 查询结果 */
	private LinearLayout result_layout;
	
	/** 结果 */
	private TextView result;
	
	/** 查询日期 */
	private DateAlert dateAlert;
	
	/** 数据层 */
	private OperateDao operateDao;
	
	/** 查询进度对话框 */
	private ProgressDialog queryDialog;
	
	/** 选择框 */
	private AlertDialog radioAlertDialog;
	
	/**
	 * Cleared when the user cancels the progress dialog; MyAsync.onPostExecute then skips that one
	 * result and sets the flag back to true, so the next query displays normally.
	 */
	private boolean asynFlag = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangerate);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.exchange_rate_inquiry);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		currency = (TextView) findViewById(R.id.currency);
		money = (EditText) findViewById(R.id.money);
		queryDate = (TextView) findViewById(R.id.queryDate);
		exchange = (TextView) findViewById(R.id.exchange);
		
		currency_rlayout = (RelativeLayout) findViewById(R.id.currency_rlayout);
		currency_rlayout.setOnClickListener(listener);
		queryDate_rlayout = (RelativeLayout) findViewById(R.id.queryDate_rlayout);
		queryDate_rlayout.setOnClickListener(listener);
		exchange_rlayout = (RelativeLayout) findViewById(R.id.exchange_rlayout);
		exchange_rlayout.setOnClickListener(listener);
		
		reset_layout = (LinearLayout) findViewById(R.id.reset_layout);
		reset_layout.setOnClickListener(listener);
		inquiry_layout = (LinearLayout) findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		result_layout.setOnClickListener(listener);
		result = (TextView) findViewById(R.id.result);
		
		// The date starts as today in the same yyyy-MM-dd pattern that submitQuery parses.
		queryDate.setText(getCurrencyTimeString("yyyy-MM-dd"));
		operateDao = new OperateDao(this);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The soft keyboard is hidden on every tap, before any branch runs.
			hideInputMethod(ExchangerateActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.currency_rlayout) {
				getCurrency(currency);
			} else if (v.getId() == R.id.queryDate_rlayout) {
				getDate();
			} else if (v.getId() == R.id.exchange_rlayout) {
				getCurrency(exchange);
			} else if (v.getId() == R.id.reset_layout) {
				resetText();
			} else if (v.getId() == R.id.inquiry_layout) {
				submitQuery();
			}
		}
	};
	
	private void getCurrency(TextView tv) {
		// A picker opens only when none is visible, so a double tap does not stack dialogs. Both
		// currency rows share radioAlertDialog, so while one picker is open a tap on the other row
		// does nothing. The TextView to fill is handed to RadioDialog.
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			String[] items = getResources().getStringArray(R.array.currency_item);
			RadioDialog radioDialog = new RadioDialog(this, getString(R.string.toast_select_currency), items, tv);
			radioAlertDialog = radioDialog.show();
		}
	}
	
	private void getDate() {
		// The same guard applies here: a new date dialog is built only when none is showing, and
		// it is bound to the queryDate field.
		if (dateAlert == null || !dateAlert.isShowing()) {
			dateAlert = new DateAlert(this, queryDate);
			dateAlert.show();
		}
	}
	
	/**
	 * The date goes back to today rather than to empty, so the field still holds a parsable date
	 * after a reset.
	 */
	private void resetText() {
		currency.setText("");
		money.setText("");
		exchange.setText("");
		queryDate.setText(getCurrencyTimeString("yyyy-MM-dd"));
		result_layout.setVisibility(View.INVISIBLE);
	}
	
	private void submitQuery() {
		// Taps are ignored while a query's progress dialog is up, so only one lookup runs at a
		// time.
		if (queryDialog != null && queryDialog.isShowing()) {
			return;
		}
		String currencyStr = currency.getText().toString();
		if (currencyStr == null || currencyStr.trim().length() < 1) {
			Toast.makeText(this, R.string.toast_select_currency, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String moneyStr = money.getText().toString();
		if (moneyStr == null || moneyStr.trim().length() < 1) {
			Toast.makeText(this, R.string.toast_input_money, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// If parsing fails, moneyNum stays 0, so non-numeric text such as "abc" gets the same
		// "enter a correct amount" toast as a literal "0".
		double moneyNum = 0;
		try {
			moneyNum = Double.parseDouble(moneyStr);
		} catch (Exception e) {
		}
		
		if (moneyNum == 0) {
			Toast.makeText(this, R.string.toast_input_money_correct, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A date after the current moment is rejected and the date picker is reopened. Today's
		// date parses to midnight, which is before now, so it passes. A date text that cannot be
		// parsed skips this check and is sent as-is.
		String dateStr = queryDate.getText().toString();
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date queryDate = sdf.parse(dateStr);
			if (now.before(queryDate)) {
				Toast.makeText(this, R.string.date_error, Toast.LENGTH_SHORT).show();
				getDate();
				return;
			}
		} catch (ParseException e) {
		}
		
		String exchangeStr = exchange.getText().toString();
		if (exchangeStr == null || exchangeStr.trim().length() < 1) {
			Toast.makeText(this, R.string.toast_select_exchange, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The two currencies are compared as the exact displayed text, so picking the same item
		// twice is refused.
		if (currencyStr.equals(exchangeStr)) {
			Toast.makeText(this, R.string.conversion_same, Toast.LENGTH_SHORT).show();
			return;
		}
		
		hideInputMethod(this);
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		
		// This local Currency hides the TextView field of the same name inside this method. The
		// request carries the raw amount text, not the parsed number.
		Currency currency = new Currency();
		currency.setCurrency(currencyStr);
		currency.setExchange(exchangeStr);
		currency.setDate(queryDate.getText().toString());
		currency.setMoney(moneyStr);
		
		// Cancelling only flips asynFlag; the background request itself keeps running to
		// completion.
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				asynFlag = false;
			}
		};
		// The dialog is created here and shown in MyAsync.onPreExecute, just before the worker
		// thread starts.
		queryDialog = getProgressDialog(null, getString(R.string.on_query), listener);
		MyAsync myAsync = new MyAsync();
		myAsync.execute(currency);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and only doInBackground runs off it, so
	 * the remote call there must not touch views.
	 */
	private class MyAsync extends AsyncTask<Currency, Void, ResultDesc> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			queryDialog.show();
		}

		@Override
		protected ResultDesc doInBackground(Currency... params) {
			return operateDao.findCurrency(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			// After a cancel, the dialog is already gone, so the method returns without touching
			// it and resets the flag for the next query.
			if (!asynFlag) {
				asynFlag = true;
				return;
			}
			queryDialog.dismiss();
			// On success, the result panel shows getData().toString(). On failure, the panel is
			// hidden so an older result is not left on screen, and getDesc() is shown as a long
			// toast.
			if (result.isSuccess()) {
				result_layout.setVisibility(View.VISIBLE);
				ExchangerateActivity.this.result.setText(result.getData().toString());
			} else {
				result_layout.setVisibility(View.INVISIBLE);
				Toast.makeText(ExchangerateActivity.this, result.getDesc(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
