/*
 * Drives a scanner over a serial port. powerOn registers for the data broadcast, switches power
 * on, waits 2.5 s and starts a thread that opens the port through JNI. startOnceScan triggers a
 * scan and schedules its stop after 3 s, and the receiver passes the trimmed data to the listener
 * and stops the scan. Calls run powerOn, then any number of scans, then powerOff, which undoes
 * powerOn.
 */
package com.android.serialreadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//读串口类
public class SerialPortRead {
	
	private Context mContext = null;
	private CloseScanHandler mCloseScanHandler=null;
	public Thread mThread = null;
	private SerialReadJni usJni=null;
	
	/**
	 * This field is static, so the listener from the most recently constructed instance receives
	 * results for every instance.
	 */
	private static OnResultReturnedListener mOnResultReturnedListener;
	private static final int MSG_CLOSE_SCAN = 1;
	
	public SerialPortRead(Context context,OnResultReturnedListener onResultReturnedListener) {
		mContext = context;
		mOnResultReturnedListener=onResultReturnedListener;
		usJni = new SerialReadJni();
		mThread = new Thread(null,doBackgroundThreadProcessing, "UsbPimBack");
		mCloseScanHandler=new CloseScanHandler(); 
	}
	
	/**
	 * It is created with no Looper argument, so it runs on the thread that constructs
	 * SerialPortRead, and that thread must have a Looper.
	 */
	private static class CloseScanHandler extends Handler {
		
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CLOSE_SCAN:
            	MyRuntime.excute(Constants.EFFECT3_CLOSE_SCAN);
            	break;
            default:
            	break;
            }
        }
    };
	
	
	private Runnable doBackgroundThreadProcessing = new Runnable() {
		
		@Override
		public void run() {
			 usJni.setContext(mContext);//放入另一个线程,调用java部分	
			 usJni.openSerialPort();
		}
	};
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String result=intent.getStringExtra("saomiao");
			Log.v(Constants.TAG,"SerialPortRead--receiver--result="+result);
			if(action.equals(Constants.ACTION_STOP)){
				Pattern pattern = Pattern.compile("[\\x00-\\x7F]{4,}");
				Matcher matcher = pattern.matcher(result);
				if(matcher.find()){
					//matcher.group()返回所匹配的内容，注意trim()
					String qqNum = matcher.group().trim();
					mOnResultReturnedListener.onResultReturned(qqNum);
				}else{
                    mOnResultReturnedListener.onResultReturned(null);
                }
			}
			// Stopping the scan here and cancelling the pending message keeps the 3 s timer from
			// sending a second stop after data arrives.
			MyRuntime.excute(Constants.EFFECT3_CLOSE_SCAN);
			mCloseScanHandler.removeMessages(MSG_CLOSE_SCAN);
		}
	};
	
	public  void  powerOn(){
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_STOP);
	    mContext.registerReceiver(mReceiver, intentFilter);
	    MyRuntime.excute(Constants.EFFECT3_OPEN_POWER);
	    try{
			Thread.sleep(2500);// 等待扫描头上电
		}catch (Exception e) {
		}
	    // A Thread can be started only once, so a fresh one is built when powerOn runs again.
	    if (mThread.getState() != Thread.State.NEW) mThread = new Thread(null,doBackgroundThreadProcessing, "UsbPimBack");
	    mThread.start();
	}
	
	public void startOnceScan(){
		MyRuntime.excute(Constants.EFFECT3_START_SCAN);
		mCloseScanHandler.removeMessages(MSG_CLOSE_SCAN);
		mCloseScanHandler.sendEmptyMessageDelayed(MSG_CLOSE_SCAN,3000);// 3s后自动关闭扫描
		 String str="";
		 usJni.sendResult(str.getBytes(),0);
	}
	
	public void powerOff(){
		usJni.closeSerialPort();
	    mContext.unregisterReceiver(mReceiver);
	    MyRuntime.excute(Constants.EFFECT3_CLOSE_POWER);
	    
	}
	
	public interface OnResultReturnedListener {
		void onResultReturned(String result);
	}
}
