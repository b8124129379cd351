/*
 * Loads the user's client list and lets the user filter it by typing. initData shows a progress
 * dialog and runs MyThread, which fetches the clients through OperateDao and posts an UPDATE_DATA
 * message. MyHandler, running on the main thread, passes that message to handlerUpdateData, which
 * stores the list in data, gives each client a sort letter and shows the list. Each edit of the
 * key field runs filterData on a new thread, which builds a sorted list of matches under objectLok
 * and posts it as UPDATE_UI. Cancelling the dialog sets asyncFlag to false, so the result of the
 * fetch in progress is dropped.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.ClientquiryAdapter;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.sortlistview.CharacterParser;
import com.sortlistview.ClientComparator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客户查询页面
 *
 */
public class ClientquiryActivity extends BaseActivity {

	/**
	 * Message codes. MyThread copies its type into msg.what, and MyHandler dispatches on these two
	 * values.
	 */
	public static final int UPDATE_DATA = 1;
	public static final int UPDATE_UI = 2;

	/**
	 * The full client list from the last successful fetch, null until then. When the key is empty,
	 * filtering returns this same list object instead of a copy.
	 */
	private List<Client> data;

	private Activity context;

	private ClientquiryAdapter adapter;

	private ListView list;

	private EditText clientKey;

	private TextView topLeftBtn;
	private TextView topRightBtn;

	private ProgressDialog progressDialog;
	/**
	 * Cleared when the progress dialog is cancelled. MyThread checks it after the fetch, drops the
	 * result, and sets it back to true so the next load is delivered.
	 */
	private boolean asyncFlag = true;

	private CharacterParser characterParser;
	private ClientComparator clientComparator;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				ClientquiryActivity.this.finish();
			} else if (v.getId() == R.id.topRightBtn) {
				// Refresh reloads the whole list. The button is visible only after a failed fetch.
				initData();
			}
		}
	};

	private OperateDao operateDao;// 远程访问

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_inquiry);
		context = this;

		initView();
		characterParser = CharacterParser.getInstance();
		clientComparator = new ClientComparator();
		operateDao = new OperateDao(context);
		progressDialog = getProgressDialog(null,
				getString(R.string.retrievingData),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						asyncFlag = false;
					}
				});

		adapter = new ClientquiryAdapter(context, new ArrayList<Client>());
		list.setAdapter(adapter);

		initData();
	}

	private void initData() {
		// Without a network connection, neither the dialog nor the thread is started.
		if (!application.tipNetworkConnection(this))
			return;

		progressDialog.show();
		new MyThread().startUpdate(UPDATE_DATA);
	}

	private void initView() {
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.client_quiry);

		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);

		topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.refresh);
		topRightBtn.setOnClickListener(listener);

		clientKey = (EditText) findViewById(R.id.client_key);
		clientKey.addTextChangedListener(changelistener);

		list = (ListView) findViewById(R.id.client_list);
		list.setOnItemClickListener(itemClick);
	}

	/**
	 * 更新数据
	 */
	private void handlerUpdateData(ResultDesc result) {
		progressDialog.dismiss();
		if (result.isSuccess()) {
			// Sort letter example: a name whose pinyin from getSelling starts with "z" gets "Z". A
			// null name, an empty pinyin or a first character that is not a letter gets "#".
			data = (List<Client>) result.getData();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					// 汉字转换成拼音
					String selling = data.get(i).getClientName() == null ? "" : characterParser.getSelling(
							data.get(i).getClientName());
					String py = TextUtils.isEmpty(selling) ? "" : selling.substring(0, 1);
					String sortString = py.toUpperCase();
					if (sortString.matches("[A-Z]")) {
						data.get(i).setSortLetters(sortString.toUpperCase());
					} else {
						data.get(i).setSortLetters("#");
					}
				}
				adapter.updateListView(data);
			}
			// After a successful load, refresh is hidden. It is shown again only on failure, so
			// the user can retry.
			topRightBtn.setVisibility(View.GONE);
		} else {
			showToast(context, result.getDesc(), Toast.LENGTH_LONG);
			topRightBtn.setVisibility(View.VISIBLE);
		}
	}

	private void handlerUpdateUI(List<Client> newData) {
		adapter.updateListView(newData);
	}

	/**
	 * 为EditText绑定监听器，实现输入信息的筛选功能
	 */
	private TextWatcher changelistener = new TextWatcher() {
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
			try {
				filterData(s.toString());
			} catch (Exception e) {

			}
		}
	};

	/**
	 * listView的点击自动
	 */
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	private MyHandler handler = new MyHandler(this);

	/**
	 * The handler is created while the activity is constructed, on the main thread, so every
	 * message, including those from worker threads, is handled on that thread.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<ClientquiryActivity> weakReference;

		public MyHandler(ClientquiryActivity activity) {
			weakReference = new WeakReference<ClientquiryActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference keeps a queued message from holding the activity; get()
			// returns null once it is collected, and the message is then dropped.
			ClientquiryActivity activity = weakReference.get();
			if (activity == null) return;
			switch (msg.what) {
			case UPDATE_DATA:
				activity.handlerUpdateData((ResultDesc) msg.obj);
				break;
			case UPDATE_UI:
				activity.handlerUpdateUI((List<Client>) msg.obj);
				break;
			}
		}
	}

	protected void filterData(String key) {

		new Thread() {
			@Override
			public void run() {
				// This runs off the main thread, and its result reaches the list only as an
				// UPDATE_UI message. Fast typing starts one thread per edit, and the list shows
				// whichever message arrives last.
				List<Client> filterData = getFilterData(key);
				Message message = Message.obtain();
				message.obj = filterData;
				message.what = UPDATE_UI;
				handler.sendMessage(message);
			}
		}.start();
	}

	private Object objectLok = new Object();

	protected List<Client> getFilterData(String key) {

		// The lock stops concurrent filter threads from reading and sorting the list at the same
		// time. With an empty key, filterData is data itself, so the sort reorders the stored list
		// in place.
		synchronized (objectLok) {
			List<Client> filterData = new ArrayList<Client>();

			if (data != null) {// 如果server端没有记录，避免空指针
				if (TextUtils.isEmpty(key)) {
					filterData = data;
				} else if (!TextUtils.isEmpty(key)) {
					filterData.clear();
					// 按客户名称、编码及其拼音筛选
					for (Client name : data) {
						String nameStr = name.getClientName();
						String codeStr = name.getClientCode();
						// A client matches when the key is a substring of its name or code, or a
						// prefix of their pinyin. A null name or code is not matched.
						if ((nameStr != null && (nameStr.indexOf(key.toString()) != -1
								|| characterParser.getSelling(nameStr)
										.startsWith(key.toString())))
								|| (codeStr != null && (codeStr.indexOf(key.toString()) != -1
								|| characterParser.getSelling(codeStr)
										.startsWith(key.toString())))) {
							// Example: with key "12", a client whose code is "A123" is added,
							// because "12" occurs in the code.
							filterData.add(name);
						}
					}
				}
				// 根据a-z进行排序
				Collections.sort(filterData, clientComparator);
			}

			return filterData;
		}
	}

	protected class MyThread extends Thread {
		private int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			super.start();
		}

		public void run() {
			user.setcType("0");
			ResultDesc result = operateDao.findClient(user);

			// The result is fetched even after a cancel, but it is only posted when no cancel
			// happened during the fetch.
			if (!asyncFlag) {
				asyncFlag = true;
				return;
			}
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = type;
			handler.sendMessage(msg);
		}
	}
}
