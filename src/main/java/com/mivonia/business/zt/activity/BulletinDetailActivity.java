/*
 * Shows one bulletin's title, time and content. onCreate wires the back button and the three text
 * views, reads the "bulletinID" extra and starts MyAsync. MyAsync shows a progress dialog, loads
 * the detail through NoticeDao off the main thread and fills the views when it returns. Cancelling
 * the dialog clears dialogMark and finishes the activity, so a result that arrives later is
 * ignored.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Bulletin;
import com.mivonia.business.zt.remoteDao.NoticeDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

/**
 * 公告详细信息
 *
 */
public class BulletinDetailActivity extends BaseActivity {

	private TextView title;
	private TextView content;
	private TextView time;

	private NoticeDao noticeDao;
	private ProgressDialog dialog;


	/**
	 * Cleared only by the dialog's cancel listener. onPostExecute checks it so it does not touch
	 * the views of an activity that cancelling has already finished.
	 */
	private boolean dialogMark = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin_detail);

		noticeDao = new NoticeDao(this);
		TextView top = (TextView) findViewById(R.id.topLeftBtn);
		top.setText(R.string.back);
		top.setVisibility(View.VISIBLE);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top = (TextView) findViewById(R.id.topTitle);
		top.setText(R.string.anouncementDetail);

		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);

		Intent intent = getIntent();
		String bulletinID = intent.getStringExtra("bulletinID");
		
		// The dialog has to exist before MyAsync is executed, because onPreExecute shows it.
		dialog = getProgressDialog(null, getString(R.string.retrievingData), new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialogMark = false;
						finish();
					}
				});
		new MyAsync().execute(bulletinID);
	}
	
	
	//获取公告信息
	private class MyAsync extends AsyncTask<String, Void, ResultDesc> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResultDesc doInBackground(String... params) {
			return noticeDao.findNoticeDetail(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			if(!dialogMark)//已关闭
				return;
			
			dialog.dismiss();
			if (result.isSuccess()) {
				// On success the result data is cast to Bulletin. On failure the server's
				// description is shown as a long toast and the views stay empty.
				Bulletin b = (Bulletin) result.getData();
				title.setText(b.getTitle());
				time.setText(b.getTime());
				content.setText(b.getContent());
			} else {
				Toast.makeText(BulletinDetailActivity.this, result.getDesc(), Toast.LENGTH_LONG).show();;
			}
		}
	}
}
