/*
 * Uploads locally stored scan records for the current user in the background. Each start command
 * reads the auto-upload preferences. In quantity mode (type 0) it starts a thread to upload once
 * the record count reaches the threshold, default 50. In timed mode (type 1) it schedules a
 * repeating timer, default every 5 minutes, that uploads whenever any records exist. Otherwise the
 * service stops itself. upload() sends each record with flag "0", marks it "1" or "2", writes the
 * statuses back, mirrors its progress to the "uploading" preference and shows toasts through a
 * main-thread Handler.
 */
package com.mivonia.business.zt.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.UploadDao;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UploadService extends Service{
	private ScanRecordDao scanRecordDao;
	private UploadDao uploadDao;
	private Context context;
	private MyApplication application;
	private SharedPreferences preferences;
	private MyTimerTask myTimerTask;
	private MyHandler handler;
	private User user;
	private final String TAG = "upload";
	
	/**
	 * Interval of the running timer in ms, 0 while none is scheduled.
	 */
	private long timerlong = 0l;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		scanRecordDao = new ScanRecordDao(context);
		uploadDao = new UploadDao(context);
		application = (MyApplication)getApplication();
		preferences = application.getPreferences();
		handler = new MyHandler();
		// Read once at creation, so every upload uses the user stored when the service was
		// created.
		user = application.getUser_2();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands that arrive while upload() is running are ignored.
		if(uploading){
			return START_NOT_STICKY;
		}
		Log.i(TAG,"Start upload Service");
		boolean autoUpload = preferences.getBoolean("autoUpload", application.getConfig().isAutoUpload());
		int autoUploadType = preferences.getInt("autoUploadType", 0);
		if(autoUpload&&autoUploadType==0){ // 自动上传-定量
			int autoUploadCount = preferences.getInt("autoUploadCount", 50);
			int recordCount = scanRecordDao.getRecordCount(user);
			Log.i(TAG,"Has been scanning "+recordCount);
			if(recordCount>=autoUploadCount){
				new Thread(runnable).start();
			}
		}else if(autoUpload&&autoUploadType==1){ // 自动上传-定时
			int autoUploadTime = preferences.getInt("autoUploadTime", 5);
			// Minutes to milliseconds, e.g. 5 becomes 300000.
			long min = 1000*60*autoUploadTime;
			initTimer(min);
		}else{
			stopSelf();
		}
		return START_NOT_STICKY;
	}
	
	/**
	 * 初始化定时器
	 */
	private void initTimer(long min){
		// The same interval keeps the current timer. A new interval cancels the old task and
		// schedules a new one whose first run is immediate.
		if(timerlong==min){
			return;
		}
		if(myTimerTask!=null){
			myTimerTask.cancel();
		}
		myTimerTask = new MyTimerTask();
		new Timer(true).schedule(myTimerTask, 0l, min);
		timerlong = min;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG,"Destroy upload Service");
		if(myTimerTask!=null){
			myTimerTask.cancel();
		}
	}
	
	
	private boolean uploading = false;
	
	private final int START_UPLOAD = 1;
	private final int END_UPLOAD = 2;
	/**
	 * 上传扫描数据
	 * One upload at a time: a worker or timer run that comes while another uploads waits for it,
	 * then finds only the records it left unsent.
	 */
	public synchronized void upload(){
		uploading = true;
		Log.i(TAG,"Uploading...");
		// The handler was created in onCreate on the main thread, so the toasts appear there even
		// though upload() runs on a worker or timer thread.
		handler.sendEmptyMessage(START_UPLOAD);
		preferences.edit().putBoolean("uploading", uploading).commit();
		// Only the user's records flagged "0" are fetched, so records already marked "1" or "2"
		// are not sent again here.
		List<ScanRecord> list = scanRecordDao.getSelect(user.getUserCode(), "0",null);
		for(int i=0;i<list.size();i++){
			ScanRecord sr = list.get(i);
			ResultDesc resultDesc = uploadDao.uploadFile(sr);
			if(resultDesc.isSuccess()){
				sr.setUploadFlags("1");
			}else{
				sr.setUploadFlags("2");
			}
			list.set(i, sr);
		}
		try{
			// All statuses are saved in one call after the loop. A failure is only printed, and
			// the uploading state is still reset.
			scanRecordDao.updateStatus(list);
		}catch(Exception e){
			e.printStackTrace();
		}
		uploading = false;
		preferences.edit().putBoolean("uploading", uploading).commit();
		Log.i(TAG,"Upload the end");
		handler.sendEmptyMessage(END_UPLOAD);
	}
	
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			Log.i(TAG,"Start upload task");
			upload();
		}
    };
	
	private class MyTimerTask extends TimerTask {
		public void run() {
			int recordCount = scanRecordDao.getRecordCount(user);
			Log.i(TAG,"Has been scanning "+recordCount);
			// Skips the upload when nothing has been scanned.
			if(recordCount>0){
				upload();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case START_UPLOAD:
				MyToast.showToast(context, R.string.backstageUploading, Toast.LENGTH_LONG);
				break;
			case END_UPLOAD:
				MyToast.showToast(context,R.string.uploadComplete, Toast.LENGTH_LONG);
				break;
			}
		}
	}

}
