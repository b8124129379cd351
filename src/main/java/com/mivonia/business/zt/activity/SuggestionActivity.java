/*
 * Collects a title, content and phone number from three text fields. On submit, it packs them with
 * the current user's name and site into a Feedback, and a background thread sends that Feedback
 * through SuggestionDao. The thread posts the ResultDesc back as a SEND_DATA message to MyHandler.
 * MyHandler calls handlerUpdateData, which dismisses the progress dialog and then either clears
 * the form or shows the returned description. asyncFlag is shared by the dialog's cancel listener
 * and the worker thread so that the result of a cancelled request is discarded. The top-left
 * button closes the screen and the top-right button opens SuggestionListActivity.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Feedback;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.SuggestionDao;

import java.lang.ref.WeakReference;

public class SuggestionActivity extends BaseActivity {
	/**
	 * Message code the worker thread puts in what; MyHandler acts only on this value, so any other
	 * code is ignored.
	 */
	public static final int SEND_DATA = 1;
	
	private SuggestionDao suggestionDao;
	
	private EditText suggestion_title;
	private EditText suggestion_content;
	private EditText suggestion_tel;
	
	private TextView submit_suggestion;
	private TextView topLeftBtn;
	private TextView topRightBtn;
	private ProgressDialog progressDialog;
	
	/**
	 * Set to false when the progress dialog is cancelled. The worker thread reads it after the
	 * network call, drops its result and sets it back to true for the next request.
	 */
	private boolean asyncFlag = true;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.topLeftBtn){
				finish();
			}else if(v.getId() == R.id.topRightBtn){
				Intent intent = new Intent(context, SuggestionListActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.submit_suggestion){
				sendSuggestion();
			}
		}
	};
	/**
	 * Built when the activity object is constructed, so it binds to that thread's looper and
	 * handleMessage runs there; it holds the activity only through a WeakReference.
	 */
	private MyHandler handler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		
		initView();
		
		suggestionDao = new SuggestionDao(context);
		// Cancelling the dialog only flips asyncFlag; the running thread is not stopped and still
		// finishes its network call.
		progressDialog = getProgressDialog(null, getString(R.string.retrievingData), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFlag = false;
			}
		});
	}
	
	private void initView(){
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(R.string.suggestion);
				
		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.btn_check);
		topRightBtn.setOnClickListener(listener);
		topRightBtn.setVisibility(View.VISIBLE);
		
		submit_suggestion = (TextView) findViewById(R.id.submit_suggestion);
		submit_suggestion.setOnClickListener(listener);
		
		suggestion_title = (EditText) findViewById(R.id.suggestion_title);
		suggestion_content = (EditText) findViewById(R.id.suggestion_content);
		suggestion_tel = (EditText) findViewById(R.id.suggestion_tel);
		
	}
	
	/**
	 * 发送建议
	 */
	private void sendSuggestion(){
		// Fields are checked in the order title, content, phone; the first empty one shows its own
		// toast and ends the method, so one tap yields at most one message.
		String suggestionTitle = suggestion_title.getText().toString();
		if(isEmpty(suggestionTitle)){
			MyToast.showToast(context, R.string.suggestion_title_isNotEmpty, Toast.LENGTH_LONG);
			return;
		}
		
		String suggestionContent = suggestion_content.getText().toString();
		if(isEmpty(suggestionContent)){
			MyToast.showToast(context, R.string.suggestion_content_isNotEmpty, Toast.LENGTH_LONG);
			return;
		}
		
		String suggestionTel = suggestion_tel.getText().toString();
		if(isEmpty(suggestionTel)){
			MyToast.showToast(context, R.string.suggestion_tel_isNotEmpty, Toast.LENGTH_LONG);
			return;
		}
		
		//检测网络连接
		if(!application.tipNetworkConnection(this)){
			return;
		}
		
		// Shown only after validation and the connectivity check pass, so an early return never
		// leaves a dialog open that nothing would dismiss.
		progressDialog.show();
				
		Feedback feedback = new Feedback();
		feedback.setUserCode(user.getUserName());
		feedback.setSiteCode(user.getSiteName());
		feedback.setUserTel(suggestionTel);
		feedback.setTheme(suggestionTitle);
		feedback.setContent(suggestionContent);
		
		// A fresh thread for each submit; startUpdate calls Thread.start, so a MyThread instance
		// can run only once.
		MyThread myThread = new MyThread();
		myThread.startUpdate(SEND_DATA, feedback);
	}
	
	private void handlerUpdateData(ResultDesc resultDesc){
		// Dismissed first on both paths. On success the three fields are emptied; on failure the
		// description carried by ResultDesc is shown and the typed input is kept.
		progressDialog.dismiss();
		if(resultDesc.isSuccess()){
			suggestion_title.setText("");
			suggestion_content.setText("");
			suggestion_tel.setText("");
			MyToast.showToast(context, R.string.suggestion_success, Toast.LENGTH_LONG);
		}else{
			showToast(context, resultDesc.getDesc(), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 在子线程访问服务器提交数据
	 */
	protected class MyThread extends Thread{
		private int type = 0;
		private Feedback feedback;
		
		/**
		 * The object is cast to Feedback before start, so a wrong type throws ClassCastException
		 * on the caller's thread and no thread is started.
		 */
		public void startUpdate(int type, Object object){
			this.type = type;
			this.feedback = (Feedback) object;
			super.start();
		}
		
		@Override
		public void run() {
			// Blocking call made off the main thread; views are not touched here, which is why the
			// result travels back through handler.
			ResultDesc resultDesc = suggestionDao.sendSuggestion(feedback);
			if(!asyncFlag){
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
	 * Static, so it keeps no implicit reference to the activity; a message still queued after the
	 * activity is gone does not keep it alive.
	 */
	private static class MyHandler extends Handler{
		private WeakReference<SuggestionActivity> weakReference;
		
		public MyHandler(SuggestionActivity activity){
			weakReference = new WeakReference<SuggestionActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_DATA:
				// get() returns null once the activity has been collected; the message is then
				// dropped.
				SuggestionActivity activity = weakReference.get();
				if (activity != null) {
					activity.handlerUpdateData((ResultDesc) msg.obj);
				}
				break;
			}
		}
	}

}
