/*
 * Shows the current user's orders for a date range, fetched from the server on a background thread
 * and handed to the UI thread through MyHandler. onCreate fills the date fields with a seven-day
 * window and runs submitInquiry(REFRESH) at once; the pull-down header, the loading text and the
 * drawer's query button also call submitInquiry. submitInquiry checks the dates and the network,
 * shows the progress dialog and starts asynchronousQuery, whose thread posts a Message tagged
 * GET_DATA or REFRESH. MyHandler sends that Message to updateUI, which drops orders whose bill
 * code pendingOrderDao finds and gives the rest to the adapter. Tapping a row opens
 * SignScanActivity, and a RESULT_OK reply removes that bill code from the list.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.OrderAdapter;
import com.mivonia.business.zt.bean.OrderListConditions;
import com.mivonia.business.zt.db.dao.PendingOrderDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.DateAlert;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 快件列表 为保存 快件异步读取服务器数据 下拉刷新功能 查询条件的选择 进入签收界面
 */
public class OrderListActivity extends BaseActivity {
	/**
	 * Request code for SignScanActivity; onActivityResult matches it to remove a signed order.
	 */
	public static final int REQUEST_RECORD_SINGLE = 0;
	/**
	 * Message.what for a query from the drawer's button; updateUI then leaves the pull-to-refresh
	 * header alone.
	 */
	public static final int GET_DATA = 1;
	/**
	 * Message.what for the first load, a pull-down or a tap on the loading text; handling it also
	 * ends the header's refresh state.
	 */
	public static final int REFRESH = 2;
	/**
	 * Scoped to the logged-in user's code, so filterData only hides orders found in that user's
	 * records.
	 */
	private PendingOrderDao pendingOrderDao;
	// 获取数据的进度框
	private ProgressDialog getDataDialog;
	// 获取订单的接口
	private OrderDao orderDao;
	// ui控件
	private PullToRefreshView pullDownView;
	private ListView orderListView;
	private TextView tv_loading;
	// 适配器
	private OrderAdapter adapter;
	// handle
	private MyHandler handler = new MyHandler(this);
	// 是否为取消的刷新
	private boolean isfreshCancel = false;

	/**
	 * isfreshCancel is set only by a pull-down, and only onBackPressed clears it, so the back key
	 * first ends the header refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.orderlist);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.orderlist);
		// 初始化订单dao 与上传列表dao
		orderDao = new OrderDao(this);
		pendingOrderDao = new PendingOrderDao(this, user.getUserCode());
		adapter = new OrderAdapter(OrderListActivity.this,
				new ArrayList<OrderListConditions>());
		initView();
		initEvent();
		// An offset of -6 plus today gives seven calendar days inclusive. For example, if today is
		// the 10th, the start is the 4th and the range is the 4th to the 10th.
		startDate.setText(getAppointDayTime("yyyy-MM-dd", -6)); // 起始时间默认为7天前
		endDate.setText(getAppointDayTime("yyyy-MM-dd", 0)); // 结束时间默认为当天
		// 初始化获取数据时的进度框
		getDataDialog = getProgressDialog(null,
				getString(R.string.retrievingData), new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						asyncFlag = false; // 当用户点击取消时，设置不显示查询结果
					}
				});
		// Must follow the date and dialog setup above, because submitInquiry reads both date
		// fields and shows getDataDialog.
		submitInquiry(REFRESH);
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		viewFilter.viewFilter(view, true);
	}

	/** 根据抽屉菜单的状态设置背景是否可点击 */
	@Override
	protected void onResume() {
		super.onResume();
		if (orderMenuLayout.isOpened()) {
			menuLayout_bg.setClickable(true);
		} else {
			menuLayout_bg.setClickable(false);
		}
	}

	private TextView back;
	private RelativeLayout menuLayout_bg;
	private SlidingDrawer orderMenuLayout;
	private ImageView menuHandle;
	private TextView startDate;
	private TextView endDate;
	private Button submitInquiry;

	/**
	 * Runs before initEvent, which attaches listeners to these views, and after the adapter is
	 * built, since it is set on the list here.
	 */
	private void initView() {
		pullDownView = (PullToRefreshView) findViewById(R.id.pullDownView);
		orderListView = (ListView) findViewById(R.id.orderListView);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		orderListView.setAdapter(adapter);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(clickListener);
		back.setVisibility(View.VISIBLE);
		menuLayout_bg = (RelativeLayout) findViewById(R.id.menuLayout_bg);
		orderMenuLayout = (SlidingDrawer) findViewById(R.id.orderMenuLayout);
		menuHandle = (ImageView) findViewById(R.id.menuHandle);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		submitInquiry = (Button) findViewById(R.id.Inquiry);
	}

	private void initEvent() {

		pullDownView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					public void onHeaderRefresh(PullToRefreshView view) {
						isfreshCancel = true;
						submitInquiry(REFRESH);
					}
				});
		orderListView.setOnItemClickListener(itemClickListener);

		menuLayout_bg.setOnClickListener(clickListener);
		orderMenuLayout
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
						menuLayout_bg.setBackgroundColor(Color
								.parseColor("#333333"));
						// An alpha of 100 out of 255 makes the grey backdrop partly transparent
						// behind the open drawer.
						menuLayout_bg.getBackground().setAlpha(100);
						// Once clickable, the backdrop takes taps outside the drawer;
						// clickListener has no branch for its id, so those taps only stop there.
						menuLayout_bg.setClickable(true);
						menuHandle.setImageResource(R.drawable.order_menu_close);
					}
				});
		orderMenuLayout
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						menuLayout_bg.setBackgroundColor(Color
								.parseColor("#00000000"));
						menuLayout_bg.setClickable(false);
						menuHandle.setImageResource(R.drawable.order_menu_open);
					}
				});
		startDate.setOnClickListener(clickListener);
		endDate.setOnClickListener(clickListener);

		// 设置查询按钮监听器
		submitInquiry.setOnClickListener(clickListener);
		tv_loading.setOnClickListener(clickListener);
	}

	/**
	 * list的点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View arg1,
				int index, long id) {
			OrderListConditions orderListConditions = (OrderListConditions) adapterView
					.getItemAtPosition(index);
			// getItemAtPosition can return null, for example for a header or footer row, so only a
			// real order opens the sign screen.
			if (orderListConditions != null) {
				Intent orderIntent = new Intent(OrderListActivity.this,
						SignScanActivity.class);
				// The bill code sent here is the one read back from the result Intent to remove
				// the row.
				orderIntent.putExtra("billcode",
						orderListConditions.getBillCode());
				orderIntent.putExtra("intentNo",
						orderListConditions.getSeriNum());
				OrderListActivity.this.startActivityForResult(orderIntent,
						REQUEST_RECORD_SINGLE);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.startDate) {
				// One dateAlert field serves both date fields, so a second picker cannot open
				// while any picker is still showing.
				if (dateAlert == null || !dateAlert.isShowing()) {
					dateAlert = new DateAlert(OrderListActivity.this,
							startDate);
					dateAlert.show();
				}
			} else if (v.getId() == R.id.endDate) {
				if (dateAlert == null || !dateAlert.isShowing()) {
					dateAlert = new DateAlert(OrderListActivity.this, endDate);
					dateAlert.show();
				}
			} else if (v.getId() == R.id.Inquiry) {
				// Closes the drawer and queries with GET_DATA, so no header refresh completion is
				// triggered.
				orderMenuLayout.animateClose();
				submitInquiry(GET_DATA);
			} else if (v.getId() == R.id.tv_loading) {
				submitInquiry(REFRESH);

			} else if (v.getId() == R.id.topLeftBtn) {
				OrderListActivity.this.onBackPressed();
			}
		}
	};
	private DateAlert dateAlert;

	/**
	 * 获取签收界面返回的结果，从列表中移除已签收的运单
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_RECORD_SINGLE: // 单条记录签收返回
			if (resultCode == RESULT_OK) {
				// A RESULT_OK reply must carry the "billcode" extra; the adapter removes that
				// order and redraws in place, with no new server query.
				String billcode = data.getStringExtra("billcode");
				adapter.delOrder(billcode);
				adapter.notifyDataSetChanged();

			}
			break;
		}
	}

	/**
	 * Turns the two date texts into whole-day bounds: the start date gets 00:00:00 and the end
	 * date 23:59:59. Both checks, and the network check, return before the dialog is shown, so a
	 * rejected request leaves the current list unchanged.
	 */
	private void submitInquiry(int what) {
		OrderListConditions conditions = new OrderListConditions(user); // 设置查询条件
		String startDateText = this.startDate.getText().toString();
		String endDateText = this.endDate.getText().toString();
		String startTime = startDateText + " 00:00:00";
		String endTime = endDateText + " 23:59:59";
		// 比较时间大小
		if (!timesure(startTime, endTime)) { // 起始时间大于结束时间
			Toast.makeText(OrderListActivity.this,
					R.string.satrtTimeOrEndTiemError, Toast.LENGTH_SHORT).show();
			return;
		}
		// The end bound is compared with 00:00:00 tomorrow, so an end date of today passes:
		// today's 23:59:59 comes before tomorrow's midnight.
		if (!timesure(endTime, this.getAppointDayTime("yyyy-MM-dd", 1)
				+ " 00:00:00")) { // 结束时间晚于当天
			Toast.makeText(OrderListActivity.this, R.string.verifydate1,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		conditions.setStartTime(startTime);
		conditions.setEndTime(endTime);
		// Shown on the UI thread before the worker starts; the worker dismisses it after posting a
		// result.
		getDataDialog.show();
		asynchronousQuery(conditions, what);
	}

	/*
	 * 异步查询订单列表
	 */
	private void asynchronousQuery(final OrderListConditions conditions,
			final int what) {
		new Thread() {
			@Override
			public void run() {
				// 查询指定条件下的订单
				 ResultDesc resultDesc = orderDao.findOrderList(conditions); 
				// The result is dropped, and the flag is set back to true so the next query shows
				// its data again.
				if (!asyncFlag) { // 如果用来取消查询，则重新设置flag不显示查询结果
					asyncFlag = true;
					return;
				}
				// 把获取订单信息成功的信息封装到msg中
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = resultDesc;
				handler.sendMessage(msg);
				getDataDialog.dismiss();
			}

		}.start();
	}

	// 判断获取数据的progressDialog是否被点击了取消，true表示显示查询结果，false表示不显示
	private boolean asyncFlag = true;

	@Override
	public void onBackPressed() {
		// Back is handled in layers: first end a pull-down refresh, then close an open drawer, and
		// only then finish the activity.
		if (isfreshCancel) {
			pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyyy-MM-dd HH:mm:ss"));
			isfreshCancel = false;
			return;
		}
		if (orderMenuLayout.isOpened()) {
			orderMenuLayout.animateClose();
		} else {
			OrderListActivity.this.finish();
		}
	}

	/**
	 * 过滤掉在待签收列表中存在的数据
	 * 
	 * @param orderList
	 * @return
	 */
	private List<OrderListConditions> filterData(List<OrderListConditions> orderList) {
		// Builds a new list, in the same order, of orders whose bill code findBillCode does not
		// report. It makes one DAO lookup per order. For example, [A, B, C] with B found becomes
		// [A, C].
		List<OrderListConditions> data = new ArrayList<OrderListConditions>();
		for (int i = 0; i < orderList.size(); i++) {
			OrderListConditions order = orderList.get(i);
			if (!pendingOrderDao.findBillCode(order.getBillCode())) { // 判断当前order的运单是不存在于在待上传列表中
				data.add(order);

			}
		}
		return data;
	}

	private void updateUI(Message msg) {
		updateUI(false, msg);
	}

	private void refreshUI(Message msg) {
		updateUI(true, msg);
	}

	/**
	 * On success, the filtered list replaces resultDesc's data before it reaches the adapter, so
	 * filtered orders never appear. On failure, the loading text becomes visible; tapping it
	 * reruns a REFRESH query. In both cases the header is completed only when isrefresh is true.
	 */
	private void updateUI(boolean isrefresh, Message msg) {
		// 获取成功
		ResultDesc resultDesc = (ResultDesc) msg.obj;
		if (resultDesc.isSuccess()) {
			// The unchecked cast requires the DAO to put a List<OrderListConditions> in the
			// result's data on success.
			resultDesc.setData(filterData((List<OrderListConditions>) resultDesc
					.getData()));
			tv_loading.setVisibility(View.GONE);
			
			List<OrderListConditions> list = ((List<OrderListConditions>) resultDesc
					.getData());
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			if (isrefresh) {
				pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyyy-MM-dd HH:mm:ss"));
			}
		} else {// 获取数据失败
			tv_loading.setVisibility(View.VISIBLE);
			Toast.makeText(OrderListActivity.this, resultDesc.getDesc(),
					Toast.LENGTH_LONG).show();
			if (isrefresh) {
				pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyyy-MM-dd HH:mm:ss"));
			}
		}
	}

	/**
	 * Holds the activity weakly so a late message does not keep a finished activity alive; get()
	 * may then return null, and the message is dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<OrderListActivity> w;

		public MyHandler(OrderListActivity f) {
			w = new WeakReference<OrderListActivity>(f);
		}

		@Override
		public void handleMessage(Message msg) {

			OrderListActivity activity = w.get();
			if (activity == null) return;
			// A what value other than GET_DATA or REFRESH is ignored.
			switch (msg.what) {
			case GET_DATA: {
				activity.updateUI(msg);
				break;
			}
			case REFRESH:
				activity.refreshUI(msg);
				break;
			}
		}
	};
}
