/*
 * Turns barcode input from several scanner devices into one in-app broadcast. init loads the beep
 * sounds, runs a set-up step chosen by Build.MODEL and then always tries the serial-port reader;
 * onScanStart triggers a scan on the same basis, while onScanResume and onScanPause re-register
 * the receiver and power device scanners up or down. Every barcode from the shown sources (the
 * serial listener, SerialConfig, hadwareControll messages and scanReceiver) goes through
 * sendBroadcast, which beeps, vibrates and broadcasts BluetoothScanBroadcast.ACTION_SCAN with the
 * code in the extra "data". init must run before any barcode arrives, because sendBroadcast plays
 * a sound loaded there.
 */
package com.mivonia.business.zt.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import android_serialport_api.SerialConfig;

import com.android.serialreadtest.SerialPortRead;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;

import java.util.HashMap;

public class ScanHandler {
	protected Context context;

	/**
	 * Action and extra names matched exactly by scanReceiver or sent by the start and init
	 * methods.
	 */
	public final String SCAN_XIAOBANG_ACTION = "SpBarCodeBroadcastReceiver";
	public final String XIAOBANG_KEY = "SpBarCodeInfo";

	public final String SCAN_HUAYU_ACTION = "action_barcode_broadcast";
	public final String HUAYU_KEY = "key_barcode_string";

	public final String HUAYU_SERVICE = "com.hyipc.core.service.barcode.BarcodeService2D";
	public final String HUAYU_KEY_ACTION = "KEY_ACTION";

	public final String YUOBOXUN_SCAN_ACTION = "urovo.rcv.message";

	public final String KAILI_SCAN_SWITCH = "com.kaicom.action.SCAN_SWITCH";
	public final String KAILI_START_SCAN = "com.kaicom.action.START_SCAN";
	public final String KAILI_GET_SCANDATA = "com.kaicom.action.GET_SCANDATA";
	public final String KAILI_KEY = "data";

	String LOG_TAG = "SupoinLog";

	SoundPool soundPool;
	HashMap<Integer, Integer> soundMap;

	private Vibrator vibrator;
	
	private SerialPortRead serialPortRead;
	
	
	public ScanHandler(Context context) {
		this.context = context;
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void init() {
		initBeepSound(); // 初始化声音
		// Only the first matching model gets its own set-up; initA6Scan and initI6200 then run for
		// every model.
		if ("A1".equals(Build.MODEL)) {
			initZhenZhongA1();
		} else if ("A4_PLUS".equals(Build.MODEL)) {
			initIData();
		} else if ("PE900".equals(Build.MODEL)) {
			initPE900();
		} else if ("521".equals(Build.MODEL)) {
			init521();
		} else if ("SHT30".equals(Build.MODEL)) {
			myIntentFilter = new IntentFilter();
			initSupoin();
		} else if ("C40".equals(Build.MODEL)) {//C40扫码枪初始化
			initNiScan();
		}
		        initA6Scan();
				initI6200();
	}

	public void initNiScan() {
	}
	private void initA6Scan() {
    	try {
			// If building the reader throws, even an Error, serialPortRead stays null and
			// onScanStart falls back to SerialConfig; powerOn runs on its own thread so init does
			// not wait for it.
			serialPortRead = new SerialPortRead(context,resultReturnedListener);
			new Thread(){
				public void run() {serialPortRead.powerOn();};
			}.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
	
	public void onScanStart() {
		// With a serial reader present, one scan is started and the method returns, so none of the
		// model branches below run.
		if(serialPortRead != null){
			serialPortRead.startOnceScan();
			return;
		}else{
			try {
				// Otherwise SerialConfig is started with a listener that forwards non-empty data
				// and is then read; an exception is printed and the model branch still runs.
				SerialConfig.getInstance().start(new SerialConfig.OnResultListener() {
					@Override
					public void onDataReceived(String data) {
						if(data != null && data.length()>0){
							sendBroadcast(data);
						}
					}
				});
				SerialConfig.ReadStr();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if ("A1".equals(Build.MODEL)) {
        } else if ("A4_PLUS".equals(Build.MODEL)) {
			// The A4_PLUS scanner is held on for 500 ms and then stopped, blocking the calling
			// thread for that time.
			try {
				hadwareControll.scan_start();
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				hadwareControll.scan_stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("PE900".equals(Build.MODEL)) {
			try {
				// PE900 is sent UP and then DOWN, 10 ms apart, using the same Intent with its
				// KEY_ACTION extra replaced.
				Intent intent = new Intent(HUAYU_SERVICE);
				intent.putExtra(HUAYU_KEY_ACTION, "UP");
				context.startService(intent);
				Thread.sleep(10);
				intent.putExtra(HUAYU_KEY_ACTION, "DOWN");
				context.startService(intent);

			} catch (InterruptedException e) {
			}
		} else if ("521".equals(Build.MODEL)) {
			try {
				Intent intent = new Intent();
				intent.setAction(KAILI_START_SCAN);
				context.sendBroadcast(intent);
			} catch (Exception e) {
			}
        } else if ("SHT30".equals(Build.MODEL)) {
            initSupoin();
        }else if ("C40".equals(Build.MODEL)) {
        	initC40();
        }
	}

	public void sendBroadcast(String barcode) {
		// Sound and a 200 ms vibration come before the broadcast; playSuccessSound needs the
		// soundMap that initBeepSound fills.
		playSuccessSound(); // 播放成功声音
		vibrator.vibrate(200);
		Intent intent_world_scan = new Intent(BluetoothScanBroadcast.ACTION_SCAN);
		intent_world_scan.putExtra("data", barcode);
		context.sendBroadcast(intent_world_scan);
	}

	private void init521() {
		try {
			Intent intent = new Intent(KAILI_SCAN_SWITCH);
			intent.putExtra("extra", 1);
			context.sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

	private void initPE900() {
		try {
			Intent intent1 = new Intent(HUAYU_SERVICE);
			intent1.putExtra(HUAYU_KEY_ACTION, "INIT");
			context.startService(intent1);
		} catch (Exception e) {
		}
	}

	protected Vibrator mVibrator = null;

	private void initZhenZhongA1() {
	}

	/** 打开自带扫瞄头
	 *  
	 */
	public HadwareControllAlps hadwareControll;// 打开自带扫瞄头
	
	/**
	 * hadwareControll delivers barcodes as messages with what 10 and the code in obj; other what
	 * values are ignored. This Handler binds to the Looper of the thread that creates the
	 * ScanHandler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				sendBroadcast(msg.obj.toString());
			}
		}
	};

	private void initIData() {
		// If the constructor throws, hadwareControll stays null and onScanResume retries; if Open
		// throws, the field is set but m_handler is not.
		try {
			hadwareControll = new HadwareControllAlps(context);
			hadwareControll.Open();// 打开自带扫瞄头
			HadwareControllAlps.m_handler = handler;
		} catch (Throwable e) {
		}
	}

	public IntentFilter myIntentFilter;;
	/** 监听扫描广播 */
	public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (YUOBOXUN_SCAN_ACTION.equals(intent.getAction())) {// 优博讯
				byte[] rece_data = intent.getByteArrayExtra("barcode");
				int rece_length = intent.getIntExtra("length", 0);
				// The length extra defaults to 0 and must fit within the byte array before the
				// bytes are decoded with the platform charset; for example, length 12 with a
				// 10-byte array is dropped.
				if (rece_data != null && rece_length >= 0
						&& rece_length <= rece_data.length) {
					String newBarcode = new String(rece_data, 0, rece_length);
					sendBroadcast(newBarcode);
					isScaning = true;
				}
			} else if (SCAN_HUAYU_ACTION.equals(intent.getAction())) {
				String newBarcode = intent.getStringExtra(HUAYU_KEY);
				sendBroadcast(newBarcode);
			} else if (SCAN_XIAOBANG_ACTION.equals(intent.getAction())) {// 崎越
				String newBarcode = intent.getStringExtra(XIAOBANG_KEY);
				sendBroadcast(newBarcode);
			} else if (KAILI_GET_SCANDATA.equals(intent.getAction())) { // 凯立特无线
				String newBarcode = intent.getStringExtra(KAILI_KEY);
				if (newBarcode != null && newBarcode.length() > 0) {
					sendBroadcast(newBarcode);
				}
			} else if (KAILI_GET_SCANDATA.equals(intent.getAction())) {
				// 凯立特无线
				String newBarcode = intent.getStringExtra(KAILI_KEY);
				if (newBarcode != null && newBarcode.length() > 0) {
					sendBroadcast(newBarcode);
				}
			} else if (SCN_CUST_ACTION_SCODE.equals(intent.getAction())) {
				String newBarcode = intent.getStringExtra(SCN_CUST_EX_SCODE);
				sendBroadcast(newBarcode);
			}
		}
	};

	/**
	 * Set when a YUOBOXUN barcode arrives; nothing shown here resets it.
	 */
	private boolean isScaning = false;

	protected TextView mLastTextView;

	public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";// 默认条码扫描
	public static final String SCN_CUST_ACTION_START = "android.intent.action.SCANNER_BUTTON_DOWN";
	public static final String SCN_CUST_ACTION_CANCEL = "android.intent.action.SCANNER_BUTTON_UP";

	public static final String SCN_CUST_EX_SCODE = "scannerdata";

	/**
	 * 初始化声音提示
	 */
	public void initBeepSound() {
		soundMap = new HashMap<Integer, Integer>();
		// Allows up to 10 streams on the system stream, with key 1 holding the success beep and
		// key 2 the error sound. SoundPool loads asynchronously, so a play right after init may be
		// silent.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundMap.put(1, soundPool.load(context, R.raw.beep, 1));
		soundMap.put(2, soundPool.load(context, R.raw.scan_error, 1));
	}

	/**
	 * 扫描成功声音
	 */
	public void playSuccessSound() {
		// Plays at full volume on both channels, priority 0, with no loop and at normal rate.
		soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
	}

	public void playErrorSound() {
		soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
	}

	public void onScanResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SCAN_HUAYU_ACTION);
		intentFilter.addAction(YUOBOXUN_SCAN_ACTION);
		intentFilter.addAction(SCAN_XIAOBANG_ACTION);
		// An earlier registration is removed first, so scanReceiver is registered once.
		try {
			context.unregisterReceiver(scanReceiver);
		} catch (IllegalArgumentException e) {
		}
		context.registerReceiver(scanReceiver, intentFilter);
		// A4_PLUS reopens the scanner only if onScanPause closed it; PE900 and 521 resend their
		// init on every resume.
		if ("A4_PLUS".equals(Build.MODEL)) {
			if (hadwareControll == null) {
				initIData();
			}
		} else if ("PE900".equals(Build.MODEL)) {
			initPE900();
		} else if ("521".equals(Build.MODEL)) {
			init521();
		}
	}

	public void onScanPause() {
		// The receiver stays registered, and the next onScanResume replaces that registration.
		// A4_PLUS closes and clears hadwareControll so resume reopens it, and PE900 is sent
		// POWER=OFF.
		if ("A4_PLUS".equals(Build.MODEL)) {
			if (hadwareControll != null) {
				hadwareControll.Close();
				hadwareControll = null;
			}
		} else if ("PE900".equals(Build.MODEL)) {
			try {
				Intent hintent = new Intent(HUAYU_SERVICE);
				hintent.putExtra("KEY_ACTION", "POWER=OFF");
				context.startService(hintent);
			} catch (Exception e) {
			}
		}
	}

	public void onScanStop() {
	}

	public void destroy() {
		// Only the serial reader is powered off; nothing else set up by init is undone here.
		if(serialPortRead != null)serialPortRead.powerOff();
	}

	/**
	 * Declared after initA6Scan, but field initializers complete before the constructor returns,
	 * so the listener is set by the time init runs.
	 */
	private SerialPortRead.OnResultReturnedListener resultReturnedListener = new SerialPortRead.OnResultReturnedListener() {
		
		@Override
		public void onResultReturned(String barcode) {
			if(barcode != null && barcode.length()>0){
				sendBroadcast(barcode);
			}
		}
	};

	private void initC40() {
	}
	
	/**
	 * myIntentFilter is created only in init for SHT30. ScanHandlerNew registers its own receiver
	 * for this action on resume, so scanReceiver is not registered for it here.
	 */
	private void initSupoin() {
		try {
			// 默认条码扫描广播过滤
			myIntentFilter.addAction(SCN_CUST_ACTION_SCODE);
			Log.i(LOG_TAG, " send SCN_CUST_ACTION_SCODE");
		} catch (Exception e) {
		}
	}

	private void initI6200() {
	}

	protected String[] mDisplay = new String[20];
	protected int mIndex = 0;

	/**
	 * Ring buffer of the last 20 strings: after slot 19 is written, mIndex becomes 20 % 20 = 0 and
	 * the next string overwrites slot 0.
	 */
	private void addScanData(String str) {
		mDisplay[mIndex] = str;
		mIndex++;
		mIndex = mIndex % 20;
	}
	
}
