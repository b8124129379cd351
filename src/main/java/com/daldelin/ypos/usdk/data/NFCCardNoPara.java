/*
 * Reads a card number over binder from the native swipe, IC or Mifare calls. Each get method
 * raises its reader's run flag, starts the matching polling Runnable on the single shared thread
 * field if none exists, and waits for cardNo to change. The Runnable polls NativeLib every 200 ms
 * and posts the first valid number to a main-looper handler, which stores it in cardNo. The get
 * method then beeps, calls closeThread and returns the number, "FFFFFF" or "timeout".
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.aidl.AidlNFCCard;
import com.ndk.NativeLib;

public class NFCCardNoPara extends AidlNFCCard.Stub {

	Bundle swipeBundle;
	Bundle icBundle;
	Bundle nfcBundle;
	AutoForSwipe swipeCardThread;
	AutoForIC iCCardThread;
	AutoForNFC nfcCardThread;
	Thread thread;

	/**
	 * Only MSG_SUCCESS is sent by the Runnables here; MSG_FAIL is handled as a no-op.
	 */
	private final int MSG_SUCCESS = 1;
	private final int MSG_FAIL = 2;

	private MediaPlayer mediaPlayer;
	Context mContext;
	public NFCCardNoPara(Context context) {
		mContext = context;

	}

	/**
	 * Run flags for AutoForIC, AutoForSwipe and AutoForNFC in that order; each Runnable loops only
	 * while its own flag is true.
	 */
	Boolean isruning = true;
	Boolean isruning2 = true;
	Boolean isruning3 = true;
	/**
	 * An empty string means no number yet: the get methods wait while it is empty, and closeThread
	 * resets it.
	 */
	String cardNo = "";//返回的卡号

	public void closeThread() {
		// Clearing cardNo first makes the next get call wait for a new reading instead of
		// returning the previous number.
		cardNo = "";
		isruning = false;
		isruning2 = false;
		isruning3 = false;
		// This local flag controls only the wait below, which polls every 200 ms until the thread
		// has ended. It then sets the field to null so a later call can start a new reader thread.
		Boolean isruning = true;
		while (isruning) {
			if (thread != null) {
				if (thread.isAlive()) {
					Log.d("usdkdebug", "close thread。。。。。。");
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				} else {
					thread = null;
				}
			} else {
				isruning = false;
			}
		}

	}

	public void beep() {
		// Releasing the previous player before creating a new one keeps at most one MediaPlayer
		// held by this object.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(mContext, R.raw.beep);
		mediaPlayer.start();
	}

	/**
	 * Bound to the main looper, so cardNo is written on the main thread while the get methods read
	 * it on a binder thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SUCCESS:
					Bundle data = msg.getData();
					cardNo = data.getString("cardNo");
					break;
				case MSG_FAIL:

					break;

				default:
					break;
			}

		}

	};


	@Override
	public String getICCardNo(int ntime)
			throws RemoteException {
		isruning = true;
		Log.d("usdkdebug", "......getICCardNo。。。。。。");

		// If any reader thread already exists, including one for another card type, no new thread
		// starts and this call waits on whatever that thread reports.
		if (thread == null) {
			iCCardThread = new AutoForIC();
			thread = new Thread(iCCardThread);
			Log.d("usdkdebug", "start thread。。。。。。");
			thread.start();
		}

		// Timeouts under 10 seconds are replaced by 30: ntime 5 waits up to 30 one-second polls,
		// while ntime 15 waits up to 15.
		int count = ntime;
		if(count < 10){
			count = 30;
		}

		while ("".equals(cardNo) && count > 0) {
			count--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		// Every exit path beeps and calls closeThread, so the reader thread is stopped whether a
		// number, "FFFFFF" or "timeout" is returned.
		if ("".equals(cardNo) == false && cardNo != null
				&& cardNo.equals("FFFFFF") == false) {
			String rScardNo = cardNo;
			beep();
			closeThread();
			return rScardNo;
		}
		if ("FFFFFF".equals(cardNo)) {
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";
	}

	@Override
	public String getNFCCardNo(int ntime) throws RemoteException {
		isruning3 = true;
		Log.d("usdkdebug", "......getNFCCardNo。。。。。。");

		if (thread == null) {
			nfcCardThread = new AutoForNFC();
			thread = new Thread(nfcCardThread);
			Log.d("usdkdebug", "start thread。。。。。。");
			thread.start();
		}

		int count = ntime;
		if(count < 10){
			count = 30;
		}

		while ("".equals(cardNo) && count > 0) {
			count--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		if ("".equals(cardNo) == false && cardNo != null
				&& cardNo.equals("FFFFFF") == false) {
			String rScardNo = cardNo;
			beep();
			closeThread();
			return rScardNo;
		}
		if ("FFFFFF".equals(cardNo)) {
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";
	}

	@Override
	public String getSwipeCardNo(int ntime)
			throws RemoteException {
		isruning2 = true;
		Log.d("usdkdebug", "......getSwipeCardNo。。。。。。");

		if (thread == null) {//防止重复创建线程
			swipeCardThread = new AutoForSwipe();
			thread = new Thread(swipeCardThread);
			Log.d("usdkdebug", "start thread。。。。。。");
			thread.start();
		}

		int count = ntime;
		if(count < 10){
			count = 30;
		}

		while ("".equals(cardNo) && count > 0) {
			count--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		if ("".equals(cardNo) == false && cardNo != null
				&& cardNo.equals("FFFFFF") == false) {
			String rScardNo = cardNo;
			beep();
			closeThread();
			return rScardNo;
		}
		if ("FFFFFF".equals(cardNo)) {
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";
	}

	public class AutoForSwipe implements Runnable {

		@Override
		public void run() {
			Log.d("usdkdebug", "第二步。。。。。。");
			int count = 1;
			while (isruning2) {
				synchronized (this) {
					Log.d("usdkdebug", "第三步。。。。。。");
					String tempNo = NativeLib.getSwipCardNo();
					Log.d("usdkdebug", "tempNo = " + tempNo);
					if (tempNo != null && !tempNo.equals("")
							&& !tempNo.equals("FFFFFF")) {
						Log.d("usdkdebug", "in");
						// count starts at 1, so only the first valid reading is posted; later
						// readings are ignored until the thread stops.
						if (count++ < 2) {
							Message message = handler.obtainMessage();
							// The bundle is created once and reused for every message from this
							// reader.
							if (swipeBundle == null) {
								swipeBundle = new Bundle();
							}
							swipeBundle.putString("cardNo", tempNo);
							message.setData(swipeBundle);
							message.what = MSG_SUCCESS;
							handler.sendMessage(message);
						}
					}
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		}

	}

	public class AutoForIC implements Runnable {

		@Override
		public void run() {
			Log.d("usdkdebug", "第二步。。。。。。");
			int count = 1;
			// The loop exits once closeThread clears isruning; the flag is checked only between
			// polls, so stopping can take one native call plus 200 ms.
			while (isruning) {
				synchronized (this) {
					Log.d("usdkdebug", "第三步。。。。。。");
					String tempNo = NativeLib.getICCardNo();
					Log.d("usdkdebug", "tempNo = " + tempNo);
					if (tempNo != null && !tempNo.equals("")
							&& !tempNo.equals("FFFFFF")) {
						Log.d("usdkdebug", "in");
						if (count++ < 2) {
							Message message = handler.obtainMessage();
							if (icBundle == null) {
								icBundle = new Bundle();
							}
							icBundle.putString("cardNo", tempNo);
							message.setData(icBundle);
							message.what = MSG_SUCCESS;
							handler.sendMessage(message);
						}
					}
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		}

	}


	public class AutoForNFC implements Runnable {

		@Override
		public void run() {
			Log.d("usdkdebug", "第二步。。。。。。");
			int count = 1;
			while (isruning3) {
				synchronized (this) {
					Log.d("usdkdebug", "第三步。。。。。。");
					// Same loop as the other readers, reading through getMifareCardNo and gated by
					// isruning3.
					String tempNo = NativeLib.getMifareCardNo();
					Log.d("usdkdebug", "tempNo = " + tempNo);
					if (tempNo != null && !tempNo.equals("")
							&& !tempNo.equals("FFFFFF")) {
						Log.d("usdkdebug", "in");
						if (count++ < 2) {
							Message message = handler.obtainMessage();
							if (nfcBundle == null) {
								nfcBundle = new Bundle();
							}
							nfcBundle.putString("cardNo", tempNo);
							message.setData(nfcBundle);
							message.what = MSG_SUCCESS;
							handler.sendMessage(message);
						}
					}
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		}

	}


}
