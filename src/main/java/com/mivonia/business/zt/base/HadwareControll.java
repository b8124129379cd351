/*
 * Opens the built-in scanner through BarcodeJNI, starts and stops scans, and closes it again. Each
 * decoded result is turned into text by HadwareControllAlps.toCode and posted as SCAN_RESULT to
 * this instance's m_handler.
 */
package com.mivonia.business.zt.base;

import android.content.Context;
import android.os.Handler;

import com.android.BarcodeJNI;

/**
 * 自带扫描头控制(A4_PLUS / Android TD)：驱动 com.android.BarcodeJNI，解出的条码以 what=10、obj=条码字符串
 * 发给 m_handler。扫描头的原生库加载不了时 Open() 抛出错误，由调用方捕获；未打开时其余方法什么也不做。
 */
public class HadwareControll {
	public static final int SCAN_RESULT = 10;

	public Handler m_handler;

	private Context context;
	private BarcodeJNI barcode;

	public HadwareControll(Context context) {
		this.context = context;
	}

	public void Open() {
		BarcodeJNI jni = new BarcodeJNI(context);
		// 回调须在 Barcode_open 之前设置，摄像头解码器只在创建时读取一次
		jni.setmScanCB(new BarcodeJNI.ScanCallBack() {
			@Override
			public void onScanResults(byte[] data) {
				// Reading the field once keeps the null check and the send on the same handler
				// even if m_handler is swapped meanwhile.
				Handler h = m_handler;
				if (h != null && data != null) {
					h.obtainMessage(SCAN_RESULT, HadwareControllAlps.toCode(data)).sendToTarget();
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
}
