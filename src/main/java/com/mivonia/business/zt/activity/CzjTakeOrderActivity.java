/*
 * Lists orders for a status chosen with four radio buttons and filters them by text. A status
 * change, onResume, the refresh button or a pull-down each call queryOrderList. It maps the
 * checked button to a status code and starts MyThread, which queries CzjNetDao with the user's
 * codes and posts DATA_UPDATE. MyHandler then calls updateData on the main thread, which stores
 * the list in data and passes it to the adapter with the label from getStatus. For this reason
 * queryOrderList and getStatus must map each button the same way. Typing or the search button
 * narrows data by merchant name or order id without a new query.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.CzjTakeOrderAdapter;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.remoteDao.CzjNetDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按状态查询的订单列表
 *
 */
public class CzjTakeOrderActivity extends BaseActivity {

	/**
	 * The only message code MyHandler acts on.
	 */
	public static final int DATA_UPDATE = 0x1;

	// 底部导航栏按钮
	private RadioGroup listGroup;

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;

	private PullToRefreshView pullDownView;

	private CzjTakeOrderAdapter orderAdapter;
	/**
	 * Orders from the last successful fetch, null before the first one. A failed fetch clears the
	 * adapter but leaves the previous list here, and search filters this list.
	 */
	private List<CzjOrder> data;// 订单数据

	private EditText orderCode;
	private TextView search_order;
	private TextView back;
	private TextView refresh;

	private ListView waitTakeList;

	private ProgressDialog progressDialog;

	private Activity activity;
	private CzjNetDao czjNetDao;

	private MyHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.czj_order_list);
		activity = this;

		// The handler is created before any query can start, because MyThread posts to it.
		handler = new MyHandler(this);
		czjNetDao = new CzjNetDao(this);
		orderAdapter = new CzjTakeOrderAdapter(CzjTakeOrderActivity.this, new ArrayList<CzjOrder>());
		orderAdapter.setOnClietListener(new CzjTakeOrderAdapter.CzjOrderOnClietListener() {
			
			@Override
			public void onSelect(CzjOrder order) {
				displayCzjOrder(order);
			}
		});
		
		// initDownView sets orderAdapter on the list, and its text watcher uses the adapter, so
		// the adapter must exist first.
		initDownView();

		// Queries first start from onResume, which runs after onCreate, so this dialog exists
		// before queryOrderList shows it.
		progressDialog = getProgressDialog(null,
			      context.getString(R.string.retrievingData),
			      new DialogInterface.OnCancelListener() {

			        @Override
			        public void onCancel(DialogInterface dialog) {
			              
			        }
			      });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from CzjOpertaionActivity, so the list is
		// fetched again each time.
		queryOrderList(listGroup.getCheckedRadioButtonId());
	}

	/**
	 * 底部导航栏初始化
	 */
	private void initDownView() {
		listGroup = (RadioGroup) findViewById(R.id.listGroup);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		
		radioButton1.setOnCheckedChangeListener(changeListener);
		radioButton2.setOnCheckedChangeListener(changeListener);
		radioButton3.setOnCheckedChangeListener(changeListener);
		radioButton4.setOnCheckedChangeListener(changeListener);

		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.station_take);

		orderCode = (EditText) findViewById(R.id.orderCode);
		orderCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// An empty key restores the full list for the current status and hides the
				// keyboard.
				if (isEmpty(key)) {
					orderAdapter.setDataStatus(data, getStatus());
					hideInputMethod(activity);
				} else {
					setDataBySearch(data, key);
				}
			}
		});

		search_order = (TextView) findViewById(R.id.search_order);
		search_order.setOnClickListener(listener);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		refresh = (TextView) findViewById(R.id.topRightBtn);
		refresh.setText(R.string.refresh);
		refresh.setOnClickListener(listener);

		waitTakeList = (ListView) findViewById(R.id.wait_list);
		waitTakeList.setAdapter(orderAdapter);
		waitTakeList.setOnItemClickListener(itemClickListener);

		pullDownView = (PullToRefreshView) findViewById(R.id.wait_pullDownView);
		pullDownView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				queryOrderList(listGroup.getCheckedRadioButtonId());
			}
		});
	}
	
	
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A RadioGroup change calls the listener for the button being unchecked as well as the
			// one being checked, so only the newly checked button starts a query.
			if(isChecked) {
				int id = buttonView.getId();
				if(id == R.id.radioButton1) {
					queryOrderList(id);
				} else if(id == R.id.radioButton2) {
					queryOrderList(id);
				} else if(id == R.id.radioButton3) {
					queryOrderList(id);
				} else if(id == R.id.radioButton4) {
					queryOrderList(id);
				}
			}
		}
	};
	
	/**
	 * Example: radioButton3 gives status "2", which getStatus labels "待支付". Any other id,
	 * including the -1 returned when nothing is checked, falls back to "0".
	 */
	private void queryOrderList(int viewID) {
		String status = "0";
		if(viewID == R.id.radioButton1) {
			status = "0";
		} else if(viewID == R.id.radioButton2) {
			status = "6";
		} else if(viewID == R.id.radioButton3) {
			status = "2";
		} else if(viewID == R.id.radioButton4) {
			status = "3";
		}
		// The thread's reply is handled by a later message on the main thread, after this method
		// has shown the dialog, so dismiss cannot run before show.
		new MyThread(status).start();
		progressDialog.show();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideInputMethod(activity);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {
				queryOrderList(listGroup.getCheckedRadioButtonId());
			} else if (v.getId() == R.id.search_order) {
				setDataBySearch(data, orderCode.getText().toString());
			}
		}
	};

	/**
	 * An order is kept when its merchant name or order id contains the condition, e.g. "88" keeps
	 * an order id "A8812". A null list returns at once, and a null condition shows all orders for
	 * the status.
	 */
	public void setDataBySearch(List<CzjOrder> statusData, String condition) {
		if (statusData == null)
			return;
		String status = getStatus();
		if (condition != null) {
			List<CzjOrder> searchData = new ArrayList<CzjOrder>();
			for (int i = 0; i < data.size(); i++) {
				CzjOrder m = data.get(i);
				if (m.getMerchantName().contains(condition) || m.getCreOrderId().contains(condition)) {
					searchData.add(m);
				}
			}
			orderAdapter.setDataStatus(searchData, status);
		} else {
			orderAdapter.setDataStatus(data, status);
		}
	}

	private void viewRefrsh() {
		// Refresh is visible only while the list is empty, which offers a retry after a failure or
		// an empty result.
		if (waitTakeList.getAdapter().getCount() > 0) {
			refresh.setVisibility(View.INVISIBLE);
		} else {
			refresh.setVisibility(View.VISIBLE);
		}
	}

	private void updateData(Message msg) {
		progressDialog.dismiss();
		ResultDesc result = (ResultDesc) msg.obj;
		if (result.isSuccess()) {
			data = (List<CzjOrder>) result.getData();
			orderAdapter.setDataStatus(data, getStatus());
		} else {
			// Passing null with an empty label clears the list, so viewRefrsh then shows refresh.
			orderAdapter.setDataStatus(null,"");
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
		viewRefrsh();
		// Ends the pull-down header's refresh state whichever path started the query, and stamps
		// it with the current time.
		pullDownView
				.onHeaderRefreshComplete(getCurrencyTimeString("yyy-MM-dd HH:mm:ss"));
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the adapter, so a tap opens the order from the list as currently
			// shown, which may be a filtered search result.
			CzjOrder order = (CzjOrder) parent.getItemAtPosition(position);
			if(order != null) {
				Intent intent = new Intent(CzjTakeOrderActivity.this, CzjOpertaionActivity.class);
				intent.putExtra("creOrderId", order.getCreOrderId());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Returns the label the adapter shows for the checked status. It falls back to the first label
	 * when no button matches.
	 */
	private String getStatus() {
		String status = "待绑定";
		int viewID = listGroup.getCheckedRadioButtonId();
		if(viewID == R.id.radioButton1) {
			status = "待绑定";
		} else if(viewID == R.id.radioButton2) {
			status = "待确认";
		} else if(viewID == R.id.radioButton3) {
			status = "待支付";
		} else if(viewID == R.id.radioButton4) {
			status = "已付待揽件";
		}
		return status;
	}
	
	
	private void displayCzjOrder(CzjOrder czjOrder) {
		View dialogView = getLayoutInflater().inflate(R.layout.czjorder_info_dialog,null);

		TextView stationName = (TextView) dialogView.findViewById(R.id.stationName);
		TextView cargoName = (TextView) dialogView.findViewById(R.id.cargoName);
		TextView cargoWeight = (TextView) dialogView.findViewById(R.id.cargoWeight);
		TextView price = (TextView) dialogView.findViewById(R.id.price);
		
		TextView senderContact = (TextView) dialogView.findViewById(R.id.senderContact);
		TextView senderMobile = (TextView) dialogView.findViewById(R.id.senderMobile);
		TextView senderProvince = (TextView) dialogView.findViewById(R.id.senderProvince);
		TextView senderCity = (TextView) dialogView.findViewById(R.id.senderCity);
		TextView senderCounty = (TextView) dialogView.findViewById(R.id.senderCounty);
		
		TextView receiverContact = (TextView) dialogView.findViewById(R.id.receiverContact);
		TextView receiverMobile = (TextView) dialogView.findViewById(R.id.receiverMobile);
		TextView receiverProvince = (TextView) dialogView.findViewById(R.id.receiverProvince);
		TextView receiverCity = (TextView) dialogView.findViewById(R.id.receiverCity);
		TextView receiverCounty = (TextView) dialogView.findViewById(R.id.receiverCounty);
		
		setText(stationName, czjOrder.getStationName());
		setText(cargoName, czjOrder.getCargoName());
		// The weight is shown with a "kg" suffix added.
		setText(cargoWeight, czjOrder.getCargoWeight() + "kg");
		setText(price, czjOrder.getPrice());
		
		setText(senderContact, czjOrder.getSenderContact());
		setText(senderMobile, czjOrder.getSenderMobile());
		setText(senderProvince, czjOrder.getSenderProvince());
		setText(senderCity, czjOrder.getSenderCity());
		setText(senderCounty, czjOrder.getSenderCounty());
		
		setText(receiverContact, czjOrder.getReceiverContact());
		setText(receiverMobile, czjOrder.getReceiverMobile());
		setText(receiverProvince, czjOrder.getReceiverProvince());
		setText(receiverCity, czjOrder.getReceiverCity());
		setText(receiverCounty, czjOrder.getReceiverCounty());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getString(R.string.station_take));
		// 设置正面按钮的监听
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// The dialog cannot be dismissed by back or outside touch, only by its positive button,
		// whose listener does nothing else.
		builder.setCancelable(false);
		builder.show();
	}
	
	private static class MyHandler extends Handler {
		private WeakReference<CzjTakeOrderActivity> weakReference;

		public MyHandler(CzjTakeOrderActivity activity) {
			weakReference = new WeakReference<CzjTakeOrderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after the activity is gone or finishing is dropped.
			CzjTakeOrderActivity activity = weakReference.get();
			// A message that arrives after the activity is gone or finishing is dropped, so
			// updateData never touches a closing screen.
			if(msg.what == DATA_UPDATE && activity != null && !activity.isFinishing()) {
				activity.updateData(msg); 	
			}
		}
	}

	private class MyThread extends Thread {
		String status;
		public MyThread(String status) {
			this.status = status;
		}
		public void run() {
			CzjOrder order = new CzjOrder();
			// A fresh CzjOrder is used only as query criteria: the user code, site code and
			// requested status.
			order.setUserCode(user.getUserCode());
			order.setSiteCode(user.getSiteCode());
			order.setStatus(status);
			ResultDesc result = czjNetDao.findCzjList(order);

			Message msg = Message.obtain();
			msg.what = DATA_UPDATE;
			msg.obj = result;
			// Each thread posts exactly one DATA_UPDATE. When queries overlap, the last message to
			// arrive sets the list.
			handler.sendMessage(msg);
		}
	}
}
