/*
 * Collects barcode results from several scanner device models and hands each one, as a string, to
 * the inherited sendBroadcast(String). Build.MODEL chooses the path for each model: a shared
 * BroadcastReceiver for intent-based scanners, a Handler fed by HadwareControll for "Android TD"
 * and "A4_PLUS", or a ScanUtils listener for "SimPhoneN1". The lifecycle methods share the
 * receiver, the controller and the scanner fields. init sets each model up, and onScanResume
 * registers the receiver. onScanStart and onScanStop trigger the hardware, and onScanPause
 * releases what resume and start acquired.
 */
package com.mivonia.business.zt.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mivonia.business.zt.scan.ScanUtils;

public class ScanHandlerNew extends ScanHandler {
	
	private static final String MT60_BAR_SCAN = "ACTION_BAR_SCAN";
	/**
	 * Extra key read for SCN_INTER_ACTION_CODE intents.
	 */
	public static final String SCN_CODE_EX_KEY = "scan_result";
	/**
	 * Action whose payload is read from the SCN_CUST_EX_SCODE extra; it is registered only for
	 * "SHT30" and "C40" in onScanResume.
	 */
	public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
	
	/**
	 * Registered only for "Simphone N2"; its payload is a byte array under RECEIVE_SCANDATA_EXTRA,
	 * not a string.
	 */
	private static final String RECEIVE_SCANDATA_ACTION="android.intent.action.GET_SCANDATA";
	private static final String RECEIVE_SCANDATA_EXTRA="android.intent.extra.SCAN_DATA";
	public static final String SCN_CUST_EX_SCODE = "scannerdata";
	public static final String SCN_INTER_ACTION_CODE = "android.intent.action.SCAN_RESULT";
	
	private Context context;
	/**
	 * Assigned only in init for "SimPhoneN1"; onScanStart and onScanPause use it under the same
	 * model check, so init must run first.
	 */
	protected ScanUtils mScanner;
	/**
	 * Replaced by initIData and set to null in onScanPause for "Android TD" and "A4_PLUS"; calls
	 * on it sit in try blocks.
	 */
	public HadwareControll hadwareControll;

	/**
	 * Shared by the "Simphone N2" registration in init and the MT60 registration in onScanResume;
	 * each assignment replaces the previous filter.
	 */
	private IntentFilter mFilter;

	/**
	 * Single receiver for every intent-based model; it picks the extra key by action, and a null
	 * or unknown action matches no branch and is ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Passed on untrimmed, unlike the kaicom and sim branches.
			if(SCN_CUST_ACTION_SCODE.equals(intent.getAction())){
				String code = intent.getStringExtra(SCN_CUST_EX_SCODE);
				sendBroadcast(code);
			}
			else if (SCN_INTER_ACTION_CODE.equals(intent.getAction())) {
				String code = intent.getStringExtra(SCN_CODE_EX_KEY);
				sendBroadcast(code);
			}
			else if("com.kaicom.action.GET_SCANDATA".equals(intent.getAction())){
				String code = intent.getStringExtra("data");
				// Null or empty values are dropped; others are trimmed, so " 6901234\n" becomes
				// "6901234".
				if (code != null && code.length() > 0) {
					sendBroadcast(code.trim());
				}
			} else if ("com.sim.action.SIMSCAN".equals(intent.getAction())) {

				// Only affects ordered broadcasts: it keeps lower-priority receivers from getting
				// the same scan.
				abortBroadcast();
				String code = intent.getStringExtra("value");
				if (code != null && code.length() > 0) {
					sendBroadcast(code.trim());
				}
			} else if (MT60_BAR_SCAN.equals(intent.getAction())) {
				final String msg = intent.getStringExtra("EXTRA_SCAN_DATA");
				intent.getStringExtra("EXTRA_SCAN_STATE");
				sendBroadcast(msg);
			}else if(RECEIVE_SCANDATA_ACTION.equals(intent.getAction())){
				byte[] scanData = intent.getExtras().getByteArray(RECEIVE_SCANDATA_EXTRA);
				// Bytes decode with the platform default charset.
				String stdata=new String(scanData);
				sendBroadcast(stdata);
			}
		}
	};

	/**
	 * Receives messages from HadwareControll via m_handler (set in initIData); the no-argument
	 * Handler binds to the looper of the thread that builds this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only for what == 10 is obj converted with toString(); for any other what it is cast
			// straight to String.
			if (msg.what != 10) {
				String code = (String) msg.obj;
				sendBroadcast(code.trim());
			} else {

				sendBroadcast(msg.obj.toString().trim());
			}

		}
	};

	/**
	 * Per-model setup run once before the resume/start cycle; several models need none here.
	 */
	@Override
	public void init() {
		super.init();
		// initIData is also called from onScanResume for these models, so each resume closes the
		// previous HadwareControll and opens a new one.
		if ("Android TD".equals(Build.MODEL) || "A4_PLUS".equals(Build.MODEL)) {
			initIData();
		}
		if("SimPhoneN1".equals(Build.MODEL)){
			mScanner = ScanUtils.getInstance(context);
			mScanner.init();
		}
		// Only this model's action is registered here, and it is registered through the shared
		// receiver.
		if("Simphone N2".equals(Build.MODEL)){
			//扫描后的广播接收
			mFilter=new IntentFilter(RECEIVE_SCANDATA_ACTION);
			// Registered in init; each onScanResume replaces it with one registration that includes
			// this action.
			context.registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * The context is kept for every later registerReceiver, unregisterReceiver and sendBroadcast
	 * call.
	 */
	public ScanHandlerNew(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Starts a scan for models that need an explicit trigger; intent-only models rely on the
	 * receiver alone.
	 */
	@Override
	public void onScanStart() {
		super.onScanStart();
		if ("C40".equals(Build.MODEL)) {
		}
		if ("Android TD".equals(Build.MODEL) || "A4_PLUS".equals(Build.MODEL)) {
			try {
				hadwareControll.scan_start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ("521".equals(Build.MODEL)) {
			try {
				// Results for this trigger arrive as com.kaicom.action.GET_SCANDATA, which init521
				// registered.
				Intent i = new Intent();
				i.setAction("com.kaicom.action.START_SCAN");
				context.sendBroadcast(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
       if("SimPhoneN1".equals(Build.MODEL)){
			
			// A zero delay still defers enabling and attaching the listener until the handler's
			// looper runs the posted task.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScanner.setEnable(true);
					mScanner.addListener(mScanListener);
				}

			}, 0);
		}
     
	}

	/**
	 * Only the HadwareControll models need an explicit stop.
	 */
	@Override
	public void onScanStop() {
		super.onScanStop();
		if ("Android TD".equals(Build.MODEL) || "A4_PLUS".equals(Build.MODEL)) {
			try {
				hadwareControll.scan_stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScanResume() {
		super.onScanResume();
		// Every model listens for the SCAN_RESULT and SIMSCAN actions.
		IntentFilter scanFilter = new IntentFilter(SCN_INTER_ACTION_CODE);
		scanFilter.addAction("com.sim.action.SIMSCAN");
		if ("Simphone N2".equals(Build.MODEL)) {
			scanFilter.addAction(RECEIVE_SCANDATA_ACTION);
		}
		// Drops init's and earlier resumes' registrations so each action is delivered once.
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, such as on a first resume without an init registration.
			context.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
		}
		context.registerReceiver(mReceiver, scanFilter);

		// Registering the same receiver again adds a second filter to it rather than replacing the
		// first one.
		if ("SHT30".equals(Build.MODEL) || "C40".equals(Build.MODEL)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(SCN_CUST_ACTION_SCODE);
			context.registerReceiver(mReceiver, filter);
		}
		if ("C40".equals(Build.MODEL)) {
		}
		/**
		 * 521
		 */
		if ("521".equals(Build.MODEL)) {
			// Adds the kaicom data action to the receiver and turns the scanner on.
			init521();
		}

		if ("A4_PLUS".equals(Build.MODEL) || "Android TD".equals(Build.MODEL)) {
			// Recreates the controller on each resume, because onScanPause closes it and nulls it.
			initIData();
		}

		// 兼容所有mt60系列
		if (Build.MODEL.indexOf("MT60") > -1
				&& !"NLS-MT60".equals(Build.MODEL)) {
			mFilter = new IntentFilter("ACTION_BAR_SCAN");
			mFilter.setPriority(1000);
			context.registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * Unregisters only for "SHT30", "C40" and "521"; on other models the receiver stays registered
	 * until the next onScanResume unregisters it first.
	 */
	@Override
	public void onScanPause() {
		super.onScanPause();

		if ("SHT30".equals(Build.MODEL)) {
			context.unregisterReceiver(mReceiver);
		}
		if ("C40".equals(Build.MODEL)) {
			context.unregisterReceiver(mReceiver);
		}
		if ("521".equals(Build.MODEL)) {
			context.unregisterReceiver(mReceiver);
		}
		
       if("SimPhoneN1".equals(Build.MODEL)){
			
			mScanner.removeListener(mScanListener);
			// Pairs with the listener added in onScanStart.
			mScanner.clear();
		}
     
		if ("521".equals(Build.MODEL)) {
			// The false flag mirrors the true sent by init521.
			Intent i = new Intent("com.kaicom.action.SCAN_SWITCH");
			i.putExtra("extra", false);
			context.sendBroadcast(i);
		}

		if ("A4_PLUS".equals(Build.MODEL) || "Android TD".equals(Build.MODEL)) {
			try {
				// Close failures are ignored; the field is cleared so the next initIData starts
				// from a fresh controller.
				hadwareControll.Close();
			} catch (Exception e) {

			}
			hadwareControll = null;
		}
		// 兼容所有mt60系列
		if (Build.MODEL.indexOf("MT60") > -1
				&& !"NLS-MT60".equals(Build.MODEL)) {
			if (mReceiver != null) {
			}

		}
	}

	/**
	 * Exceptions from registration or from the switch broadcast are printed, not rethrown, so
	 * resume continues.
	 */
	private void init521() {
		try {
			IntentFilter ift = new IntentFilter();
			ift.addAction("com.kaicom.action.GET_SCANDATA");
			context.registerReceiver(mReceiver, ift);
			Intent i = new Intent("com.kaicom.action.SCAN_SWITCH");
			i.putExtra("extra", true);
			context.sendBroadcast(i);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes any previous controller before opening another, so repeated init and resume calls
	 * keep only one open. Linking m_handler routes hardware results into handleMessage. Throwable
	 * is caught, so errors as well as exceptions only get printed.
	 */
	private void initIData() {
		try {
			if (hadwareControll != null) {
				hadwareControll.Close();
			}
			hadwareControll = new HadwareControll(context);
			hadwareControll.Open();
			hadwareControll.m_handler = handler;

		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}
	
	
	/**
	 * A null byte array is ignored; anything else is decoded with the default charset and trimmed
	 * before it is forwarded.
	 */
	private ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {
		
		@Override
		public void onScan(ScanUtils utils, byte[] bytes) {
			String data;
			if(bytes != null){
			 data = new String(bytes);
				sendBroadcast(data.trim());
			}
		}
	};

}
