/*
 * Each instance keeps its own connection flag and current page, but printed pages go to one static
 * list shared by all instances. Drawing before CreatePage, or printing while disconnected, is
 * silently dropped, and a successful PrintPage clears the page, so every page needs a new
 * CreatePage.
 */
package com.fujitsu.LPK130SDK;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Fujitsu LPK130 label printer SDK (a Bluetooth device): opening a device reports
 * the connection to the handler (what 1 with the state in arg1: 2 connecting, 3 connected, 0 not
 * connected; what 4 with "device_name"), and each page printed while connected is kept, with the
 * text, bar codes, lines and pictures drawn on it, so that a run can read back what was printed.
 */
public class OperateInterface {
	/** One page as it was printed. */
	public static final class Page {
		public final int width;
		public final int height;
		public final List<String> texts = new ArrayList<String>();
		public final List<String> barcodes = new ArrayList<String>();
		public int lines;
		public int pictures;

		Page(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private static final List<Page> printed = new ArrayList<Page>();

	private final Handler handler;
	private boolean connected;
	private Page page;

	public OperateInterface(Context context, Handler handler) {
		this.handler = handler;
	}

	/** The pages printed so far, oldest first. */
	public static List<Page> printed() {
		synchronized (printed) {
			return new ArrayList<Page>(printed);
		}
	}

	public static void clearPrinted() {
		synchronized (printed) {
			printed.clear();
		}
	}

	public void openDeivce(BluetoothDevice device) {
		state(2);
		connected = true;
		Message name = handler.obtainMessage(4);
		Bundle data = new Bundle();
		data.putString("device_name", device.getName() != null ? device.getName() : device.getAddress());
		name.setData(data);
		handler.sendMessage(name);
		state(3);
	}

	public boolean isDeviceConnected() {
		return connected;
	}

	public void closeDeivce() {
		if (connected) {
			connected = false;
			state(0);
		}
	}

	public void CreatePage(int width, int height) {
		page = new Page(width, height);
	}

	public void Page_DrawLine(int startX, int startY, int endX, int endY) {
		if (page != null) {
			page.lines++;
		}
	}

	public void Page_SetText(int x, int y, String text, int size, int rotation, int bold, int underline, int reverse) {
		if (page != null) {
			page.texts.add(String.valueOf(text));
		}
	}

	public void Page_DrawBar(int x, int y, String code, int width, byte rotation, int type, int height) {
		if (page != null) {
			page.barcodes.add(code);
		}
	}

	public void Page_DrawPicture(int x, int y, Bitmap bitmap, int mode) {
		if (page != null && bitmap != null) {
			page.pictures++;
		}
	}

	public void PrintPage(int rotation, int copies) {
		if (page == null || !connected) {
			return;
		}
		synchronized (printed) {
			printed.add(page);
		}
		page = null;
	}

	private void state(int state) {
		handler.sendMessage(handler.obtainMessage(1, state, 0));
	}
}
