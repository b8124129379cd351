/*
 * Shows the bulletin list fetched from the server and opens a detail screen for the tapped
 * bulletin. MyTask fetches the list off the main thread, once from onCreate and again on each
 * pull-down refresh, then swaps in a new adapter with the data. onResume cancels notification 2
 * and sets the "cancelNotice" preference to false.
 */
package com.mivonia.business.zt.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.BulletinAdapter;
import com.mivonia.business.zt.bean.Bulletin;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.remoteDao.NoticeDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.util.List;

/**
 * 公告
 *
 */
public class BulletinActivity extends BaseActivity {
	private TextView back;
	private PullToRefreshView pullDownView;
	private ListView bulletinList;
	private ProgressDialog dialog;
	private NoticeDao noticeDao;
	private BulletinAdapter bulletinAdapter;
	private NotificationManager manager;

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		((TextView) findViewById(R.id.topTitle)).setText(R.string.bulletin);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initDownView();
		noticeDao = new NoticeDao(this);
		dialog = getProgressDialog(null, getString(R.string.retrievingData), null);
		// execute comes before show, but onPostExecute is posted to the main thread and can't run
		// until onCreate returns, so the dialog is shown before it is dismissed.
		new MyTask().execute(user);
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//取消通知
		try {
			// Any exception here is swallowed, so a failure to cancel the notification or save the
			// preference doesn't stop the screen.
			manager.cancel(2);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("cancelNotice", false);
			editor.commit();
		} catch (Exception e) {
		}
	}

	private void initDownView() {
		pullDownView = (PullToRefreshView) findViewById(R.id.bulletin_pullDownView);
		pullDownView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A refresh starts a new task without showing the progress dialog; dismissing that
				// already-hidden dialog in onPostExecute does nothing.
				new MyTask().execute(user);
			}
		});
		bulletinList = (ListView) findViewById(R.id.bulletin_list);
		bulletinList.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bulletin bulletin = (Bulletin) (parent.getItemAtPosition(position));
			if (bulletin != null) {
				Intent intent = new Intent(BulletinActivity.this, BulletinDetailActivity.class);
				intent.putExtra("bulletinID", bulletin.getId());
				startActivity(intent);
			}
		}
	};
	
	private class MyTask extends AsyncTask<User, Void, ResultDesc> {
		@Override
		protected ResultDesc doInBackground(User... params) {
			// The passed params are not read; the task uses the activity's user field directly.
			return noticeDao.findNoticeList(user);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ResultDesc result) {
			dialog.dismiss();
			if (result.isSuccess()) {
				List<Bulletin> bulletinLists = (List<Bulletin>) result.getData();
				// A new adapter is built for each result instead of updating the old one.
				bulletinAdapter = new BulletinAdapter(BulletinActivity.this, bulletinLists, R.layout.bulletin_list_item);
				bulletinList.setAdapter(bulletinAdapter);
				bulletinAdapter.notifyDataSetInvalidated();
				// Refresh completion is signalled on both branches so the pull-down header stops
				// its refresh state even when the fetch fails.
				pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyy-MM-dd HH:mm:ss"));// 设置更新时间
			} else {
				Toast.makeText(BulletinActivity.this, result.getDesc(), Toast.LENGTH_LONG).show();
				pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyy-MM-dd HH:mm:ss"));
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

}
