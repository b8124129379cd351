/*
 * There is one shared instance; decoded() copies the listeners under the lock and calls each
 * outside it.
 */
package com.zltd.industry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal's scan-engine manager (a device service): it keeps the status
 * listeners and, while the scanner is enabled, hands a code given to decoded() to them as
 * onScannerResultChanage, the way the engine reports a read.
 */
public class ScannerManager {
	private static ScannerManager instance;

	private final List<IScannerStatusListener> listeners = new ArrayList<IScannerStatusListener>();
	private boolean enabled;

	public interface IScannerStatusListener {
		void onScannerResultChanage(byte[] result);

		void onScannerStatusChanage(int status);
	}

	private ScannerManager() {
	}

	public static synchronized ScannerManager getInstance() {
		if (instance == null) {
			instance = new ScannerManager();
		}
		return instance;
	}

	public synchronized void addScannerStatusListener(IScannerStatusListener listener) {
		listeners.add(listener);
	}

	public synchronized void scannerEnable(boolean enable) {
		enabled = enable;
	}

	public void singleScan() {
	}

	public void continuousScan() {
	}

	public void stopScan() {
	}

	/** The engine read a code: every listener gets its bytes, if the scanner is enabled. */
	public void decoded(byte[] code) {
		List<IScannerStatusListener> copy;
		synchronized (this) {
			if (!enabled) {
				return;
			}
			copy = new ArrayList<IScannerStatusListener>(listeners);
		}
		for (IScannerStatusListener l : copy) {
			l.onScannerResultChanage(code);
		}
	}
}
