/*
 * Shows the tracking history of a waybill. The code arrives in the "billcode" extra from the
 * previous screen, is typed into the field, or is received over Bluetooth. Each query is saved as
 * a CheckRecord for the current user, and then MyAsync fetches the track list remotely and fills
 * the ListView. On success, updateStatus strips HTML from the addresses and writes the last
 * track's address back into the saved record as its details. The progress dialog and asyncFlag are
 * shared by submitInquery(String) and MyAsync, so the result of a cancelled query is dropped.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.TrackAdapter;
import com.mivonia.business.zt.bean.Track;
import com.mivonia.business.zt.db.dao.CheckRecordDao;
import com.mivonia.business.zt.db.entity.CheckRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.util.ArrayList;
import java.util.List;

public class ExpressCheckListActivity extends BaseChooseActivity {

	/** 进度框 */
	private ProgressDialog dialog;
	// 返回
	private TextView topLeftBtn;
	// 展示数据的ListView
	private ListView listView;
	// 查询框
	private EditText inputOrder;
	// 查询按钮
	private LinearLayout inquiry_layout;
	
	private OperateDao operateDao;
	
	private CheckRecordDao checkRecordDao;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.express_check_list);
		
		checkRecordDao = new CheckRecordDao(this);
		operateDao = new OperateDao(this);

		TextView topTitle = (TextView) this.findViewById(R.id.topTitle);
		topTitle.setText(R.string.track);
		
		listView = (ListView) findViewById(R.id.lv_express_check);
		
		topLeftBtn = (TextView) this.findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		inputOrder = (EditText) findViewById(R.id.inputOrder);
		inquiry_layout = (LinearLayout) findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);
		
		Intent intent = getIntent();
		String billcode = intent.getStringExtra("billcode");
		// When launched with a code, the query starts at once. A missing or empty extra leaves the
		// field blank and waits for input.
		if (!isEmpty(billcode)) {
			inputOrder.setText(billcode);
			inputOrder.setFocusable(true);
			inputOrder.requestFocus();
			inputOrder.setSelection(billcode.length());
			submitInquery(billcode);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.inquiry_layout) {
				hideInputMethod(ExpressCheckListActivity.this);
				submitInquery();
			}
		}
	};
	
	private void submitInquery() {
		String billcode = inputOrder.getText().toString();
		if (isEmpty(billcode)) {
			Toast.makeText(ExpressCheckListActivity.this, R.string.null_billno, Toast.LENGTH_SHORT).show();
			return;
		}
		submitInquery(billcode);
	}
	
	private void submitInquery(String billcode) {
		// Both submit paths reach this check, and it runs before the record is saved, so nothing
		// is stored while offline.
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		
		dialog = getProgressDialog(null, getString(R.string.querying),  new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFlag = false;
			}
		});
		
		CheckRecord record = new CheckRecord();
		record.setBillcode(billcode);
		record.setUserCode(user.getUserCode());
		// The record is saved before the lookup runs, so it is kept even if the lookup fails or is
		// cancelled.
		checkRecordDao.add(record);
		
		MyAsync task = new MyAsync();
		//在此调起查询结果
		task.execute(billcode);
	}
	
	private boolean asyncFlag = true;

	
	private class MyAsync extends AsyncTask<String, Void, ResultDesc> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultDesc doInBackground(String... params) {
			return operateDao.findTrack(params[0]);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ResultDesc result) {
			// The dialog is dismissed before the cancel check, so it closes in every case; a
			// cancelled query then returns without changing the list and resets the flag.
			dialog.dismiss();
			if (!asyncFlag) {
				asyncFlag = true;
				return;
			}
			// On success, the list is filled with the tracks. On failure, an empty adapter clears
			// any earlier list before the error toast appears.
			if (result.isSuccess()) {
				List<Track> tracks = (List<Track>) result.getData();
				TrackAdapter listAdapter = new TrackAdapter(ExpressCheckListActivity.this, tracks, R.layout.express_check_list_item);
				listView.setAdapter(listAdapter);
				//更新查询记录里面的最后一次状态
				updateStatus(tracks);
			} else {
				List<Track> tracks = new ArrayList<Track>();
				listView.setAdapter(new TrackAdapter(ExpressCheckListActivity.this, tracks, R.layout.express_check_list_item));
				Toast.makeText(ExpressCheckListActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * 根据运单获取的运单轨迹更新查询记录
	 * @param tracks
	 */
	private void updateStatus(List<Track> tracks) {
		// A null or empty list leaves the record untouched. Any exception while stripping HTML
		// stops the loop, so the remaining addresses keep their raw text.
		if (tracks != null && tracks.size() > 0) {
			try {
				for (int i = 0; i < tracks.size(); i++) {
					Track track = tracks.get(i);
					track.setAcceptAddress(Html.fromHtml(track.getAcceptAddress()).toString());
				}
			} catch (Exception e) {
				
			}
			
			try {
				// The last track in the list is taken as the latest status. The bill code is read
				// from the input field at this moment, not from the parameter of the query.
				Track track = tracks.get(tracks.size() - 1);
				CheckRecord record = new CheckRecord();
				record.setBillcode(inputOrder.getText().toString());
				record.setDetails(track.getAcceptAddress());
				record.setUserCode(user.getUserCode());
				checkRecordDao.update(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onBluetoothDataReceive(String data) {
		// Unlike ExpressCheckActivity, nothing here limits scanner input to the foreground; every
		// received code is put in the field and submitted.
		inputOrder.setText(data);
		submitInquery();
	}

	@Override
	public void handlerMessage(Message msg) {
	}
	
}
