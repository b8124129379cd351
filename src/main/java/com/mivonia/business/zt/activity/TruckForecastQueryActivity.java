/*
 * Queries truck forecasts page by page. query() builds a TruckForecastQueryBean from the date
 * range, the chosen forecast type and the user's site. MyThread calls queryDao.queryList off the
 * main thread and posts the result with what 1, or the error text with what 2. handlerMessage then
 * fills the list through updateList or rolls pageNum back. pageNum and totalCount are shared by
 * the refresh and load-more listeners, the query button and updateList. Tapping a row opens the
 * details screen with the bean serialized as JSON.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.TruckForecastQueryAdapter;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.TruckForecastBean;
import com.mivonia.business.zt.bean.TruckForecastQueryBean;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.TruckForecastQueryDao;
import com.mivonia.business.zt.util.DateAlert;
import com.mivonia.business.zt.util.RadioDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TruckForecastQueryActivity extends BaseChooseActivity implements
		View.OnClickListener {
	private TextView topLeftBtn,startDate, endDate;
	private TextView forecastTypeTv;
	private Button query;
	/**
	 * The 1-based page requested next. Refresh and the query button reset it to 1, load-more
	 * increments it, and an error response decrements it.
	 */
	private int pageNum = 1;
	private int pageSize = 15;
	private DateAlert dateAlert;
	private AlertDialog radioAlertDialog;
	private TruckForecastQueryDao queryDao;
	private RecyclerView recyclerView;

	private TruckForecastQueryAdapter mAdapter;
	private SmartRefreshLayout freshLayout;
	/**
	 * The total row count from the last successful page. While it is 0, load-more requests
	 * nothing.
	 */
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truck_forecast_query);
		queryDao = new TruckForecastQueryDao(this);
		
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.track_forecast);

		freshLayout = (SmartRefreshLayout) findViewById(R.id.freshLayout);
		freshLayout.setEnableLoadMore(true);
		freshLayout.setRefreshHeader(new ClassicsHeader(this));
		freshLayout.setRefreshFooter(new ClassicsFooter(this));
		freshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The header is told to finish after 1000 ms whatever the response, and updateList
				// also finishes it when data arrives.
				freshLayout.finishRefresh(1000);
				pageNum = 1;
				query();
			}
		});
		freshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				if (totalCount > 0) {
					// With pageSize 15 and totalCount 40, pages 2 and 3 are fetched because 15 and
					// 30 are below 40. At page 3, 45 is not below 40, so the footer closes and a
					// toast says nothing more is available.
					if (pageNum * pageSize < totalCount) {
						pageNum++;
						query();
					} else {
						freshLayout.finishLoadMore();
						MyToast.showToast(context, "没有更多数据了",
								Toast.LENGTH_SHORT);
					}
				}
			}
		});

		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(this);
		topLeftBtn.setVisibility(View.VISIBLE);
		startDate = (TextView) findViewById(R.id.startDate);
		startDate.setOnClickListener(this);
		endDate = (TextView) findViewById(R.id.endDate);
		endDate.setOnClickListener(this);

		forecastTypeTv = (TextView) findViewById(R.id.forecastTypeTv);
		forecastTypeTv.setOnClickListener(this);
		query = (Button) findViewById(R.id.query);
		query.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mAdapter = new TruckForecastQueryAdapter();
		mAdapter.setDetailsListener(new TruckForecastQueryAdapter.OnDetailsListener() {
			@Override
			public void toDetails(TruckForecastBean bean) {
				Intent intent = new Intent();
				intent.putExtra("details", new Gson().toJson(bean));
				intent.setClass(TruckForecastQueryActivity.this,TruckForecastQueryDetailsActivity.class);
				startActivity(intent);
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(mAdapter);

		// The default range is the last week. If today is the 10th, endDate shows the 10th and
		// startDate the 3rd, both as yyyy-MM-dd.
		Calendar instance =Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date today = new Date();
		String todayDate =dateFormat.format(today);
		endDate.setText(todayDate);
		instance.setTime(today);
		instance.add(Calendar.DAY_OF_MONTH,-7);
		String weekdate =dateFormat.format(instance.getTime());
		startDate.setText(weekdate);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startDate) {
			// A new picker is created only when none is showing, which keeps two date dialogs from
			// stacking. Each picker writes into the TextView it was given.
			if (dateAlert == null || !dateAlert.isShowing()) {
				dateAlert = new DateAlert(this, startDate);
				dateAlert.show();
			}
		}else if (v.getId() == R.id.endDate) {
			if (dateAlert == null || !dateAlert.isShowing()) {
				dateAlert = new DateAlert(this, endDate);
				dateAlert.show();
			}
		}else if (v.getId() == R.id.forecastTypeTv) {
			chooseScanType();
			
		} else if (v.getId() == R.id.query) {
			pageNum = 1;
			query();
		} else if (v.getId() == R.id.topLeftBtn) {
			finish();
		}
	}

	/**
	 * 选择预报类型
	 */
	private void chooseScanType() {
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			// The order of these labels matches the codes "1" to "4" that getScanType returns for
			// them.
			final String[] types = {"已配载未装车", "已配载已装车", "已装车未卸车", "已装车已卸车"};
			radioAlertDialog = new RadioDialog(TruckForecastQueryActivity.this,
					getString(R.string.forecast_type), types, forecastTypeTv).show();
		}
	}

	/**
	 * 查询预报
	 */
	private void query() {
		String start = startDate.getText().toString();
		String end = endDate.getText().toString();
		String type = forecastTypeTv.getText().toString();
		if (isEmpty(type)) {
				Toast.makeText(this,
						R.string.pleaseSelectForecastType,
						Toast.LENGTH_LONG).show();
				return;
		}
		hideInputMethod(this);
		TruckForecastQueryBean bean = new TruckForecastQueryBean();
		bean.setSiteName(user.getSiteName());
		// Appending the start and end times makes the range cover both whole end days.
		if (start != "") {
			bean.setPzCheckStime(start + " 00:00:00");
		}
		if (end != "") {
			bean.setPzCheckEtime(end + " 23:59:59");
		}
		bean.setPage(pageNum + "");
		bean.setSize(pageSize + "");
		bean.setForcastType(getScanType(type));
		// 异步请求数据
		new MyThread(bean, 1).start();
	}

	private String getScanType(String type) {
		// Returns "" for any label other than the four known ones.
		String revertType ="";
		if("已配载未装车".equals(type)) {
			revertType ="1";
		}else if("已配载已装车".equals(type)) {
			revertType ="2";
		}else if("已装车未卸车".equals(type)) {
			revertType ="3";
		}else if("已装车已卸车".equals(type)) {
			revertType ="4";
		}
		return revertType;
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateList(msg);
			break;
		case 2:
			MyToast.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
			// Undoes the load-more increment so the next load-more asks for the same page again,
			// and never goes below page 1.
			if (pageNum > 1) {
				pageNum--;
			}
			freshLayout.finishLoadMore();
			break;
		}
	}

	private void updateList(Message msg) {
		ResultDesc result = (ResultDesc) msg.obj;
		if (result.isSuccess()) {
			Page page = (Page) result.getPage();
			Log.d("css", "page===="+page.toString());
			totalCount = page.getTotalCount();
			List<TruckForecastBean> list = (List<TruckForecastBean>) result
					.getData();
			Log.d("css","pageNum=="+pageNum+"list===="+list.toString());
			// Page 1 replaces the list, as on a new query or refresh. Later pages append to it.
			if (pageNum == 1) {
				mAdapter.setNewData(list);
			} else {
				//loadMore完成
				mAdapter.addData(list);
			}
			Log.d("css","mAdapter.getData().size()===="+mAdapter.getData().size());
			// Compares the rows held against the server total to tell the user the last page has
			// been reached.
			if (mAdapter.getData().size() >= totalCount) {
				MyToast.showToast(context, "没有更多数据了",
						Toast.LENGTH_SHORT);
			}
			freshLayout.finishLoadMore();
			freshLayout.finishRefresh();
		} else {
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBluetoothDataReceive(String data) {

	}

	private class MyThread extends Thread {
		private TruckForecastQueryBean bean;
		private int what;

		public MyThread(TruckForecastQueryBean bean, int what) {
			super();
			this.bean = bean;
			this.what = what;
		}

		@Override
		public void run() {
			// Runs on this worker thread. Only a successful result uses the given what code, and
			// failures always post what 2 with the description.
			ResultDesc result = queryDao.queryList(bean);
			if (result.isSuccess()) {
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = result;
				handler.sendMessage(msg);
			} else {
				String desc = result.getDesc();
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = desc;
				handler.sendMessage(msg);
			}
		}
	}

}
