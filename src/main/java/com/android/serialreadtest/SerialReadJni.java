/*
 * Java side of the native serial library: the native methods open, close and write the port, and
 * PimPktProcess turns a received packet into an ACTION_STOP broadcast that SerialPortRead listens
 * for.
 */
package com.android.serialreadtest;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

// 封装后的接口java层,注意是此JNI需要开启线程操作
class SerialReadJni {

	private ContentResolver cr;
	private TelephonyManager tm;
	private TelephonyManager tmGsm;
	private Context mcontext;
	byte baInput[];

	String writtenFileNameEFS = null;

	public SerialReadJni() {
		super();
	}

	public void setContentResolver(ContentResolver cr) {
		this.cr = cr;
	}

	public void setTelephonyManager(TelephonyManager tm) {
		this.tm = tm;
	}

	public void setTelephonyManagerGsm(TelephonyManager tmgsm) {
		this.tmGsm = tmgsm;
	}

	public void setContext(Context con) {
		this.mcontext = con;
	}

	static {

		// Loads the native library when the class is first initialised, before any native method
		// can be called.
		System.loadLibrary("SerialReadTest");
	}

	public void javaOpenPortError() {
		Log.w(Constants.TAG,"javaOpenPortError");
	}

	public void PimPktProcess(int length) {
		Log.w(Constants.TAG,"PimPktProcess");
		// Zero or negative lengths send nothing. Otherwise setInputArray fills a new buffer of
		// length bytes, which is decoded with the platform default charset. mcontext must already
		// be set through setContext, as SerialPortRead does before openSerialPort.
		if (length > 0) {
			baInput = new byte[length];
			setInputArray(baInput, length);			
			writtenFileNameEFS = new String(baInput, 0, length);	
			Intent intent = new Intent(Constants.ACTION_STOP);
			// Limits delivery to this app's own receivers.
			intent.setPackage(mcontext.getPackageName());
			intent.putExtra("saomiao",writtenFileNameEFS);
			mcontext.sendBroadcast(intent);
			Log.d(Constants.TAG, "SerialReadJni--PimPktProcess--data="+writtenFileNameEFS);
		}

	}

	public native void setInputArray(byte buffer[], int buflen);

	public native void sendResult(byte buffer[], int buflen);

	public native void closeSerialPort();

	public native void openSerialPort();

	public native int getTotalPacketsNum();

	public native void shellStartDdbFile();

	public native void sendResultEfs(byte buffer[], int buflen);

	public native void openSerialPortQXDM();

	public native void closeSerialPortQXDM();

}
