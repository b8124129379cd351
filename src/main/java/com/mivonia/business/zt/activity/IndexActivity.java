/*
 * Home tab that shows badge counts for pending pieces and opens the matching list screens. Counts
 * are fetched from OrderDao on a background thread when the activity resumes and are applied
 * through MyHandler on the main thread. lastTime and lastCompleted together allow at most one
 * query in flight and a gap of more than WAIT milliseconds between queries. Each resume also
 * cancels notification id 1 and resets the cancelOrder preference.
 */
package com.mivonia.business.zt.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Prompt;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;

public class IndexActivity extends TabBaseActivity {
	public static final int UPDATE = 1;// 更新
	private NotificationManager manager;// 正常通知
	private ImageView sendPieces;// 待收件
	private TextView sendPiecesQuantity;// 待收件数量
	private ImageView takePieces;// 待取件
	private TextView takePiecesQuantity;// 待取件数量
	private OrderDao orderDao;// 取件数量查询
	/**
	 * Minimum gap of 10,000 ms between count queries started from onResume.
	 */
	private final int WAIT = 10 * 1000; // 10秒钟执行一次
	private long lastTime = 0L;// 上次更新时间
	/**
	 * False while a query is running; it goes back to true in handlerUpdate or when the query
	 * throws, which keeps queries from overlapping.
	 */
	private boolean lastCompleted = true;// 更新状态
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);// 通知管理器
		// 待收件
		sendPieces = (ImageView) findViewById(R.id.sendPieces);
		sendPieces.setOnClickListener(listener);
		sendPiecesQuantity = (TextView) findViewById(R.id.sendPiecesQuantity);
		// 待取件
		takePieces = (ImageView) findViewById(R.id.takePieces);
		takePieces.setOnClickListener(listener);
		takePiecesQuantity = (TextView) findViewById(R.id.takePiecesQuantity);
		orderDao = new OrderDao(this);
	}

	protected void onResume() {
		super.onResume();
		long now = System.currentTimeMillis();
		// lastTime starts at 0, so the first resume always queries. After a query at time T, a
		// resume at T+8000 is skipped and one at T+12000 runs if the earlier query finished.
		if (now - lastTime > WAIT && lastCompleted) {
			lastTime = now;
			lastCompleted = false;
			// The count query runs off the main thread, and its result comes back through the
			// handler. If the query throws, no message is sent, and lastCompleted is set again so
			// that a later resume refreshes.
			new Thread() {
				@Override
				public void run() {
					try {
						ResultDesc result = orderDao.findPiecesCount(user);
						Message message = Message.obtain();
						message.obj = result;
						message.what = UPDATE;
						handler.sendMessage(message);
					} catch (Exception e) {
						lastCompleted = true;
					}
				};
			}.start();
		}
		// 取消通知并重置取消订单标识
		try {
			// Notification id 1 is cleared on every resume, even when no refresh runs; any error
			// here is ignored.
			manager.cancel(1);
			Editor editor = preferences.edit();
			editor.putBoolean("cancelOrder", false);
			editor.commit();
		} catch (Exception e) {
			// 异常不做处理
		}
	}

	private static class MyHandler extends Handler {
		private WeakReference<IndexActivity> weakReference;

		public MyHandler(IndexActivity activity) {
			weakReference = new WeakReference<IndexActivity>(activity);
		}

		public void handleMessage(Message message) {
			switch (message.what) {
				case UPDATE:
					// The activity is held weakly, so a message arriving after it has been
					// collected is dropped.
					IndexActivity activity = weakReference.get();
					if (activity != null) {
						activity.handlerUpdate(message);
					}
					break;
				default:
					break;
			}
		};
	}

	private void handlerUpdate(Message message) {
		lastCompleted = true;
		ResultDesc result = (ResultDesc) message.obj;
		// An unsuccessful result leaves both badges as they were.
		if (result.isSuccess()) {
			Prompt prompt = (Prompt) (result.getData());
			// 设置待收件个数
			try {
				// A count that is not a number throws NumberFormatException, which is caught, so
				// that badge keeps its previous state.
				int takePiecesTotal = Integer.parseInt(prompt
						.getSendPieCount());
				if (takePiecesTotal > 0) {
					sendPiecesQuantity.setText(prompt.getSendPieCount());
					sendPiecesQuantity.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE hides the badge but keeps its space in the layout, so zero or
					// negative counts do not shift the views.
					sendPiecesQuantity.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// 异常不做处理
			}
			// 设置待取件个数
			try {
				int sendPiecesTotal = Integer.parseInt(prompt
						.getReceiverPieCount());
				if (sendPiecesTotal > 0) {
					takePiecesQuantity.setText(prompt.getReceiverPieCount());
					takePiecesQuantity.setVisibility(View.VISIBLE);
				} else {
					takePiecesQuantity.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// 异常不做处理
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.sendPieces) { // 待收件
				// In offline login mode neither list opens; a toast is shown instead.
				if (application.getOfflineLogin()) {
					MyToast.showToast(IndexActivity.this,
							R.string.not_offlineOperation, Toast.LENGTH_LONG);
					return;
				}
				Intent intent = new Intent(IndexActivity.this,
						WaitSendPiecesActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.takePieces) { // 待取件
				if (application.getOfflineLogin()) {
					MyToast.showToast(IndexActivity.this,
							R.string.not_offlineOperation, Toast.LENGTH_LONG);
					return;
				}
				Intent intent = new Intent(IndexActivity.this,
						WaitTakePiecesActivity.class);
				startActivity(intent);
			}
		}
	};
}
