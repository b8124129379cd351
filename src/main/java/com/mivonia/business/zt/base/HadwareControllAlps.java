/*
 * Works the same scanner as HadwareControll, except that results go to one static handler shared
 * by every instance. This class also owns toCode, which both classes use to turn the raw result
 * bytes into the barcode string.
 */
package com.mivonia.business.zt.base;

import android.content.Context;
import android.os.Handler;

import com.android.BarcodeJNI;

/**
 * 自带扫描头控制(ScanHandler 的 A4_PLUS 分支)：驱动 com.android.BarcodeJNI，解出的条码以 what=10、obj=条码字符串
 * 发给静态的 m_handler。扫描头的原生库加载不了时 Open() 抛出错误，由调用方捕获；未打开时其余方法什么也不做。
 */
public class HadwareControllAlps {
	public static final int SCAN_RESULT = 10;

	/**
	 * Static, so whoever set it last receives the results of every instance.
	 */
	public static Handler m_handler;

	private Context context;
	private BarcodeJNI barcode;

	public HadwareControllAlps(Context context) {
		this.context = context;
	}

	public void Open() {
		BarcodeJNI jni = new BarcodeJNI(context);
		// 回调须在 Barcode_open 之前设置，摄像头解码器只在创建时读取一次
		jni.setmScanCB(new BarcodeJNI.ScanCallBack() {
			@Override
			public void onScanResults(byte[] data) {
				Handler h = m_handler;
				if (h != null && data != null) {
					h.obtainMessage(SCAN_RESULT, toCode(data)).sendToTarget();
				}
			}
		});
		jni.Barcode_open();
		barcode = jni;
	}

	public void Close() {
		if (barcode != null) {
			barcode.Barcode_Close();
			barcode = null;
		}
	}

	public void scan_start() {
		if (barcode != null) {
			barcode.Barcode_StartScan();
		}
	}

	public void scan_stop() {
		if (barcode != null) {
			barcode.Barcode_StopScan();
		}
	}

	/** 扫描头送来的数据可能以 0 结尾(分段码)，取到第一个 0 为止，按默认字符集解码 */
	static String toCode(byte[] data) {
		// Example: the bytes for "A", "B", 0, "C" stop at n = 2 and give "AB"; without any zero
		// byte the whole array is decoded.
		int n = 0;
		while (n < data.length && data[n] != 0) {
			n++;
		}
		return new String(data, 0, n);
	}
}
