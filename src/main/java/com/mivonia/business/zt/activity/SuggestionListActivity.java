/*
 * Fetches the current user's feedback list on a worker thread and shows it in a ListView through
 * SuggestionAdapter. onCreate installs an adapter over an empty list, then calls initData.
 * initData shows a progress dialog and starts MyThread, which calls
 * SuggestionDao.checkSuggestionList and posts the ResultDesc as an UPDATE_DATA message to
 * MyHandler. On the main thread, handlerUpdateData then hands the data to the adapter or shows the
 * error description. The top-right button reruns the same fetch, and tapping a row opens
 * SuggestionDetailActivity with that row's Feedback.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.SuggestionAdapter;
import com.mivonia.business.zt.bean.Feedback;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.SuggestionDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SuggestionListActivity extends BaseActivity {
	public static final int UPDATE_DATA = 1;

	private SuggestionDao suggestionDao;
	private ListView list;
	private SuggestionAdapter adapter;
	private TextView topLeftBtn;
	private TextView topRightBtn;
	private ProgressDialog progressDialog;

	/**
	 * Cleared by the dialog's cancel listener; the next fetch to finish sees false, discards its
	 * result and resets the flag to true.
	 */
	private boolean asyncFlag = true;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {
				// Refresh takes the same path as the first load, including the connectivity check
				// and the progress dialog.
				initData();
			}
		}
	};

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tapped row's Feedback goes into the bundle under Feedback.class.getName(), the
			// key SuggestionDetailActivity reads it back with.
			Feedback feedback = (Feedback) adapter.getItem(position);
			Intent intent = new Intent(context,
					SuggestionDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Feedback.class.getName(), feedback);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_list);

		initView();

		suggestionDao = new SuggestionDao(context);
		progressDialog = getProgressDialog(null,
				getString(R.string.retrievingData),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						asyncFlag = false;
					}
				});

		// The ListView gets an adapter before any data arrives; initData comes last because
		// handlerUpdateData needs this adapter and the progress dialog created above.
		adapter = new SuggestionAdapter(context, new ArrayList<Feedback>());
		list.setAdapter(adapter);

		initData();
	}

	private void initData() {
		// 检测网络连接
		if (!application.tipNetworkConnection(this)) {
			return;
		}

		progressDialog.show();

		MyThread myThread = new MyThread();
		myThread.startUpdate(UPDATE_DATA);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(R.string.suggestion_list);

		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);

		topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.refresh);
		// Unlike the left button, no visibility is set here, so the refresh button keeps whatever
		// visibility the layout gives it.
		topRightBtn.setOnClickListener(listener);

		list = (ListView) findViewById(R.id.suggestion_list);
		list.setOnItemClickListener(itemClick);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void handlerUpdateData(ResultDesc resultDesc) {
		progressDialog.dismiss();
		if (resultDesc.isSuccess()) {
			// getData is cast to a raw ArrayList, which is why the method suppresses the unchecked
			// and rawtypes warnings.
			ArrayList data = (ArrayList) resultDesc.getData();
			adapter.updateListView(data);
		} else {
			showToast(context, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * 在子线程访问服务器取数据
	 */
	protected class MyThread extends Thread {
		private int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		@Override
		public void run() {
			// Blocking request made off the main thread with the current user; the result reaches
			// the UI only through handler.
			ResultDesc resultDesc = suggestionDao
					.checkSuggestionList(user);
			if (!asyncFlag) {
				asyncFlag = true;
				return;
			}
			Message message = Message.obtain();
			message.obj = resultDesc;
			message.what = type;
			handler.sendMessage(message);
		}
	}

	/**
	 * Static with a WeakReference for the same reason as in SuggestionActivity: a queued message
	 * does not keep a finished activity alive.
	 */
	private static class MyHandler extends Handler{
		private WeakReference<SuggestionListActivity> weakReference;

		public MyHandler(SuggestionListActivity activity) {
			weakReference = new WeakReference<SuggestionListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				// get() returns null after the activity is collected; the message is then dropped.
				SuggestionListActivity activity = weakReference.get();
				if (activity != null) {
					activity.handlerUpdateData((ResultDesc) msg.obj);
				}
				break;
			}
		}
	}
}
