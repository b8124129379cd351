/*
 * A static open replaces the single opened reader, and decoded() reaches only that one. Each
 * startDecode yields at most one callback, because decoded and stopDecode clear the flag under the
 * lock and then call outside it.
 */
package com.zebra.adc.decoder;

import android.content.Context;

/**
 * Stand-in for the camera-based decoder library (its native part is the scan engine): open()
 * returns a reader; while a decode is started, a code given to decoded() goes to the
 * DecodeCallback as onDecodeComplete, and stopping a running decode reports it cancelled
 * (length -1), the way the engine does.
 */
public class BarCodeReader {
	private static BarCodeReader opened;

	private DecodeCallback callback;
	private boolean decoding;
	private byte[] lastImage = new byte[0];

	public interface DecodeCallback {
		void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

		void onEvent(int event, int info, byte[] data, BarCodeReader reader);
	}

	public interface PictureCallback {
	}

	private BarCodeReader() {
	}

	public static BarCodeReader open() {
		return open(0);
	}

	public static synchronized BarCodeReader open(int cameraId) {
		opened = new BarCodeReader();
		return opened;
	}

	public static BarCodeReader open(int cameraId, Context context) {
		return open(cameraId);
	}

	public void setDecodeCallback(DecodeCallback cb) {
		callback = cb;
	}

	public int setParameter(int id, int value) {
		return 0;
	}

	public int getNumParameter(int id) {
		return 0;
	}

	public synchronized void startDecode() {
		decoding = true;
	}

	public void stopDecode() {
		DecodeCallback cb;
		synchronized (this) {
			if (!decoding) {
				return;
			}
			decoding = false;
			cb = callback;
		}
		if (cb != null) {
			cb.onDecodeComplete(0, -1, new byte[0], this);
		}
	}

	public void stopPreview() {
	}

	public void takePicture(PictureCallback cb) {
	}

	public byte[] getLastDecImage() {
		return lastImage;
	}

	public synchronized void release() {
		decoding = false;
		if (opened == this) {
			opened = null;
		}
	}

	/** The engine read a code: the open reader, if decoding, hands it to its callback. */
	public static void decoded(int symbology, byte[] data) {
		BarCodeReader r;
		DecodeCallback cb;
		synchronized (BarCodeReader.class) {
			r = opened;
		}
		if (r == null) {
			return;
		}
		synchronized (r) {
			if (!r.decoding) {
				return;
			}
			r.decoding = false;
			cb = r.callback;
		}
		if (cb != null) {
			cb.onDecodeComplete(symbology, data.length, data, r);
		}
	}
}
