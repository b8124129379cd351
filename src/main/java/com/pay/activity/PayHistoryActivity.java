/*
 * Reads the current user's payments from the local PayHistoryDao in onCreate and shows each as one
 * text row. The list is not refreshed afterwards.
 */
package com.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.pay.db.PayHistoryDao;
import com.pay.remoteDao.Pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's payment history at this site, newest first: bill, amount and payment state.
 */
public class PayHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_history_layout);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.pay_history);
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		// Loaded once, on the main thread, in the order getPayList returns.
		for (Pay pay : new PayHistoryDao(this).getPayList(user)) {
			// Example row: the bill code, two spaces, the amount, two spaces, then 已支付 only when
			// the status equals Pay.paySuccess. Any other status shows 未支付.
			rows.add(pay.getBillcode() + "  " + pay.getAmount() + "  "
					+ (Pay.paySuccess.equals(pay.getPayStatus()) ? "已支付" : "未支付"));
		}
		((ListView) findViewById(R.id.list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
