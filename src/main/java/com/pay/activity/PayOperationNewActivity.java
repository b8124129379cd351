/*
 * Takes a bill code from the text box or the Bluetooth scanner, checks it, and builds a
 * ScanRecord. The record goes to PayOperationActivity as the serializable extra ScanRecord. One
 * click listener serves back, history and collect pay by view id. Scanner data fills the box and
 * reaches toPay just as the collect button does, so both get identical checks.
 */
package com.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.activity.BaseChooseActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

/**
 * Fee payment from the inquiry tab, where no scan screen hands over a record: the bill code is
 * scanned or typed, then the payment screen is opened for it the way the pickup scan opens it.
 */
public class PayOperationNewActivity extends BaseChooseActivity {
	private EditText billcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_operation_new);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.pay_operation);
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		TextView history = (TextView) findViewById(R.id.topRightBtn);
		history.setText(R.string.pay_history);
		history.setVisibility(View.VISIBLE);
		billcode = (EditText) findViewById(R.id.billcode);
		back.setOnClickListener(listener);
		history.setOnClickListener(listener);
		findViewById(R.id.collect_pay).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden before any action, including leaving the screen.
			hideInputMethod(PayOperationNewActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {
				startActivity(new Intent(PayOperationNewActivity.this, PayHistoryActivity.class));
			} else if (v.getId() == R.id.collect_pay) {
				toPay(billcode.getText().toString());
			}
		}
	};

	/** A bill that passes the pickup rule goes to the payment screen as a pickup record. */
	private void toPay(String billcodeTxt) {
		if (BaseActivity.isEmpty(billcodeTxt)) {
			showToast(context, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT);
			return;
		}
		// judgeShouJianScan from the parent class decides whether the code is accepted. A rejected
		// code stops here with a toast.
		if (!judgeShouJianScan(billcodeTxt)) {
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}
		// The record is built only in memory and not saved here. User and site codes come from the
		// logged-in user.
		ScanRecord entity = new ScanRecord();
		entity.setBillcode(billcodeTxt);
		entity.setScanType("1");
		entity.setUserCode(user.getUserCode());
		entity.setSiteCode(user.getSiteCode());
		entity.setUploadFlags("0");
		Intent intent = new Intent(PayOperationNewActivity.this, PayOperationActivity.class);
		Bundle bundle = new Bundle();
		// PayOperationActivity must read the record under this same key.
		bundle.putSerializable("ScanRecord", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		// The scanned text replaces whatever was typed, so the box shows the code being paid.
		billcode.setText(data);
		toPay(data);
	}

	@Override
	public void handlerMessage(Message msg) {
	}
}
