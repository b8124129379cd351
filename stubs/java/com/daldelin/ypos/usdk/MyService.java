package com.daldelin.ypos.usdk;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the POS terminal's device service (a system service of the vendor's, a host that
 * can't be had), which apps bind to as com.daldelin.ypos.usdk/.MyService: it hands out its printer
 * only. The printer keeps each print job it is given (its JSON layout and pictures), so that a run
 * can read back what was printed, and tells the listener it started and finished.
 */
public class MyService extends Service {
	/** One print job as it was given. */
	public static final class Job {
		public final String layout;
		public final List<Bitmap> bitmaps;

		Job(String layout, List<Bitmap> bitmaps) {
			this.layout = layout;
			this.bitmaps = bitmaps == null ? Collections.<Bitmap>emptyList() : new ArrayList<Bitmap>(bitmaps);
		}
	}

	private static final List<Job> printed = new ArrayList<Job>();

	/** The jobs printed so far, oldest first. */
	public static List<Job> printed() {
		synchronized (printed) {
			return new ArrayList<Job>(printed);
		}
	}

	public static void clearPrinted() {
		synchronized (printed) {
			printed.clear();
		}
	}

	private final AidlPrinter.Stub printer = new AidlPrinter.Stub() {
		@Override
		public void print(String text, List<Bitmap> bitmaps, AidlPrinterListener listener) throws RemoteException {
			if (listener != null) {
				listener.onStart();
			}
			synchronized (printed) {
				printed.add(new Job(text, bitmaps));
			}
			if (listener != null) {
				listener.onFinish();
			}
		}

		@Override
		public void printBottomFeedLine(int size) {
		}

		@Override
		public void setGray(int level) {
		}

		@Override
		public boolean hasPaper() {
			return true;
		}
	};

	private final AidlDeviceService.Stub service = new AidlDeviceService.Stub() {
		@Override
		public IBinder getPrinter() {
			return printer;
		}

		@Override
		public void DeviceLogin() {
		}

		@Override
		public void DeviceLogout() {
		}

		@Override
		public IBinder getApdu() {
			return null;
		}

		@Override
		public IBinder getBeeper() {
			return null;
		}

		@Override
		public IBinder getDSYPInfo() {
			return null;
		}

		@Override
		public IBinder getDeviceInfo() {
			return null;
		}

		@Override
		public IBinder getLed() {
			return null;
		}

		@Override
		public IBinder getNFCCard() {
			return null;
		}

		@Override
		public IBinder getPBOC() {
			return null;
		}

		@Override
		public IBinder getPinpad() {
			return null;
		}

		@Override
		public IBinder getScan() {
			return null;
		}

		@Override
		public IBinder getTMS() {
			return null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return service;
	}
}
