/*
 * Lists the current user's print orders. onCreate builds the views and an empty
 * PrintListOrderAdapter, then initData reads the orders from PrintOrderDao, scoped to the user's
 * code, adds them to the adapter and redraws the list. The back button returns to the previous
 * screen.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.PrintListOrderAdapter;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.db.dao.PrintOrderDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印列表
 */
public class PrintListAcitivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.print_list);
		// Assigned before initView because the adapter is built with this context.
		context = this;
		initView();
		// Must follow initView, which creates the adapter this method fills.
		initData();
	}

	private void initData() {
		PrintOrderDao printOrderDao = new PrintOrderDao(context,
				user.getUserCode());
		List<Order> data = null;
		// The read runs synchronously on the UI thread during onCreate.
		data = printOrderDao.getPrintOrders();
		adapter.addData(data);
		adapter.notifyDataSetChanged();

	}

	private ListView list;

	private TextView back;

	private PrintListOrderAdapter adapter;
	private Activity context;

	private AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View arg1,
				int index, long id) {
		}
	};

	private void initView() {
		((TextView) findViewById(R.id.topTitle))
				.setText(R.string.Title_printList);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		list = (ListView) findViewById(R.id.print_list);
		adapter = new PrintListOrderAdapter(context, new ArrayList<Order>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(Itemlistener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				PrintListAcitivity.this.onBackPressed();
			}
		}

	};



}
