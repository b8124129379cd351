/*
 * Lists the courier's pending deliveries and lets the user open one, tick several, and plan a
 * route through them. A MyThread worker fetches the list remotely and drops orders already held in
 * the local pending store through filterData. It posts the ResultDesc to MyHandler, which hands it
 * to updateData on the main thread to refill the adapter, close the progress dialog and end the
 * pull-down refresh. onCreate must wire the views and the adapter before the first fetch starts,
 * since updateData uses them. Returning from the detail screen with RESULT_OK removes that bill
 * from the list.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.map.navi.MapActivity;
import com.markupartist.android.widget.PullToRefreshView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.WaitSendOrderAdapter;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.db.dao.PendingOrderDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 待派件
 * 
 */
public class WaitSendPiecesActivity extends BaseActivity {
	/** 返回 、 刷新 */
	private TextView back, refresh;
	/**
	 * Opens the map with the ticked orders; it stays unclickable until at least one order is
	 * ticked.
	 */
	private Button routePlanning;
	/** 列表 */
	private ListView waitSendList;
	/** 全选 */
	private ToggleButton select;
	/** 运单详情activity */
	public static final int REQUEST_RECORD_SINGLE = 2;

	/** 刷新完成 */
	public static final int REFRESH_COMPLETED = 0;
	/** 更新数据 */
	public static final int DATA_UPDATE = 1;

	/**
	 * Set to this activity in onCreate; used where an outer Context is needed inside the
	 * listeners.
	 */
	private Activity context;
	/**
	 * 提示对话框
	 */
	private ProgressDialog dialog;

	/** 接口对象 */
	private OrderDao orderDao;
	/** 适配器 */
	private WaitSendOrderAdapter orderAdapter;

	/** 下拉刷新组件 */
	private PullToRefreshView pullDownView;
	/**
	 * Local store queried per bill code by filterData; built in onCreate for the logged-in user's
	 * code.
	 */
	private PendingOrderDao pendingOrderDao;

	/**
	 * 接收返回数据
	 * */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Runs on the main thread's looper, so updateData may touch views; the weak reference lets a
	 * result that arrives after the activity is collected be dropped instead of delivered.
	 */
	private class MyHandler extends Handler {

		private WeakReference<WaitSendPiecesActivity> weakReference;

		public MyHandler(WaitSendPiecesActivity waitSendOperatingOrderActivity) {
			weakReference = new WeakReference<WaitSendPiecesActivity>(waitSendOperatingOrderActivity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// MyThread only ever sends DATA_UPDATE; other codes are ignored.
			switch (msg.what) {
			case DATA_UPDATE:
				WaitSendPiecesActivity activity = weakReference.get();
				if (activity != null) {
					activity.updateData(msg);
				}
				break;
			default:
				break;
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {
				// Reuses the dialog built in onCreate; updateData dismisses it when the fetch
				// returns.
				dialog.show();
				new MyThread().start();
			} else if (v.getId() == R.id.select) {
				selectHandler(select.isChecked());
			} else if (v.getId() == R.id.routePlanning) {
				Intent intent = new Intent(context, MapActivity.class);
				// The cast requires getSelectSet to hand back an ArrayList; type 1 tells
				// MapActivity these are deliveries, while the pickup list sends 0.
				intent.putParcelableArrayListExtra("mapValue", (ArrayList<Order>) orderAdapter.getSelectSet());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Order order = (Order) parent.getItemAtPosition(position);
			if (order != null) {
				Intent intent = new Intent(WaitSendPiecesActivity.this, WaitSendPiecesDetail.class);
				intent.putExtra("billcode", order.getBillCode());
				// The detail screen's RESULT_OK reply carries this bill code back to
				// onActivityResult.
				startActivityForResult(intent, REQUEST_RECORD_SINGLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.wiat_operating_order);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.waitsendPieces);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		refresh = (TextView) findViewById(R.id.topRightBtn);
		refresh.setText(R.string.refresh);

		refresh.setOnClickListener(listener);

		select = (ToggleButton) findViewById(R.id.select);
		select.setOnClickListener(listener);
		routePlanning = (Button) findViewById(R.id.routePlanning);
		routePlanning.setOnClickListener(listener);
		// Starts unclickable because the adapter starts empty with nothing ticked; onSelect turns
		// it on again.
		routePlanning.setClickable(false);

		orderDao = new OrderDao(this);
		// user comes from the base activity, so it must be ready before this point.
		pendingOrderDao = new PendingOrderDao(this, user.getUserCode());
		// 初始化下拉组件
		initDownView();

		orderAdapter = new WaitSendOrderAdapter(this, new ArrayList<Order>());
		// 选择
		orderAdapter.setOnSelect(new WaitSendOrderAdapter.OnSelectListener() {
			@Override
			public void onSelect(int checks) {

				// checks is the number of ticked rows reported by the adapter.
				if (checks > 0) {
					routePlanning.setClickable(true);
				} else {
					routePlanning.setClickable(false);
				}

				// Keeps the select-all toggle in step with the rows: with 4 rows and 4 ticked it
				// turns on, and with 3 ticked it turns off. An empty list with none ticked also
				// counts as all ticked.
				if (orderAdapter.getCount() == checks) {
					select.setChecked(true);
				} else {
					select.setChecked(false);
				}

			}
		});
		waitSendList.setAdapter(orderAdapter);

		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		// 初始下拉组件后设置进度提示框后显示
		dialog.show();

		// Initial load; it runs off the main thread because both the remote call and the local
		// filter block.
		new MyThread().start();

	};

	private void initDownView() {
		pullDownView = (PullToRefreshView) findViewById(R.id.wait_pullDownView);
		pullDownView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down refresh shows no dialog; updateData closes the header through
				// onHeaderRefreshComplete.
				new MyThread().start();
			}
		});
		waitSendList = (ListView) findViewById(R.id.wait_list);
		waitSendList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 全选
	 */
	private void selectHandler(boolean select) {
		if (orderAdapter != null) {
			// Ticks or clears every row; the adapter's onSelect callback then updates the route
			// button.
			orderAdapter.selectHandler(select);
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
		if (requestCode == REQUEST_RECORD_SINGLE && resultCode == RESULT_OK) {
			// The detail screen returns the Intent it was started with, so billcode is the one put
			// there in onItemClick.
			String billcode = data.getStringExtra("billcode");
			orderAdapter.delOrder(billcode);
			orderAdapter.notifyDataSetChanged();
			// Removing the last row leaves the list empty and brings the refresh button back.
			viewRefrsh();
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param message
	 *            数据
	 */
	private void updateData(Message message) {
		ResultDesc descResult = (ResultDesc) message.obj;
		List<Order> listOrder = null;
		// On failure the server's description is shown and the list is emptied rather than keeping
		// the old rows.
		if (descResult.isSuccess()) {
			listOrder = (List<Order>) descResult.getData();
		} else {
			Toast.makeText(this, descResult.getDesc(), Toast.LENGTH_LONG).show();
			listOrder = new ArrayList<Order>();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		orderAdapter.setData(listOrder);
		orderAdapter.notifyDataSetChanged();
		// 如果没有数据显示刷新按钮
		viewRefrsh();
		// Called on every result, including the initial and button loads where no pull was in
		// progress.
		pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyy-MM-dd HH:mm:ss"));
	}

	/** 数据为空显示刷新按钮 */
	private void viewRefrsh() {
		// Refresh is offered only when nothing is listed; when rows are present the user pulls
		// down instead.
		if (waitSendList.getAdapter().getCount() > 0) {
			refresh.setVisibility(View.INVISIBLE);
		} else {
			refresh.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 代派件获取子线程
	 */
	private class MyThread extends Thread {

		@Override
		public void run() {
			// Runs on the worker thread; the whole ResultDesc goes to the handler, whether or not
			// it succeeded.
			ResultDesc descResult = orderDao.findPiecesSendList(user);
			List<Order> listOrder;
			if (descResult.isSuccess()) {
				listOrder = (List<Order>) descResult.getData();
				// Filtered here so the local lookups stay off the main thread.
				listOrder = filterData(listOrder);
				descResult.setData(listOrder);
			}
			Message msg = Message.obtain();
			msg.what = DATA_UPDATE;
			msg.obj = descResult;
			handler.sendMessage(msg);

		}
	}

	private List<Order> filterData(List<Order> listOrder) {
		List<Order> list = new ArrayList<Order>();
		for (int i = 0; i < listOrder.size(); i++) {
			Order order = listOrder.get(i);
			// Keeps an order only when findBillCode reports no match: 5 fetched with 2 already
			// stored locally gives 3 rows.
			if (!pendingOrderDao.findBillCode(order.getBillCode())) {
				list.add(order);
			}
		}
		return list;
	}
}
