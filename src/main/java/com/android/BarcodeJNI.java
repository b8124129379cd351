/*
 * Drives barcode scanning either through native calls into the "barcode" library or through a
 * camera-based MotoSE4500Device decoder. Barcode_open picks the path and stores it in
 * Scanner2D_Soft. Close, start and stop all branch on that flag, so Barcode_open must run before
 * them. Results reach the static ScanCallBack, either through ScanResults or straight from the
 * device. The device copies the callback when it is built, so setmScanCB must come before
 * Barcode_open creates it.
 */
package com.android;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

public class BarcodeJNI {

    /**
     * True selects the camera decoder in mScanner; false routes close, start and stop to the
     * native methods.
     */
    boolean Scanner2D_Soft = false;
    private int IO_STATE_HIGH = 3;
    private int IO_STATE_LOW = 4;

    private boolean _open = false;

    public interface ScanCallBack {
        void onScanResults(byte[] data);
    }
    public static final String KEY_BARCODE_ENABLESCANNER_ACTION = "android.intent.action.BARCODESCAN";

    byte[] mScanCode = null;
    /**
     * Guards the soft path so repeated starts or stops reach mScanner only once per transition;
     * the native path ignores it.
     */
    boolean bScaning = false;
    public static boolean bScanning = false;

    MotoSE4500Device mScanner = null;
    int mScanModel = 1;

    static ScanCallBack mScanCB;
    Context m_contextContext = null;
    Context mContext = null;

    static BarcodeJNI barcodejni;

    public BarcodeJNI(Context context) {
        mContext = context;
    }

    /**
     * True only when the soft path was chosen and the device reports at least one camera.
     */
    public boolean isScanner2D_Soft()
    {
        int nums = Camera.getNumberOfCameras();
        if(Scanner2D_Soft)
        {
            return nums != 0;
        }
        return false;
    }

    /**
     * Platform 2 asks the native side whether to use the soft decoder. Platforms 4 and 7 try the
     * camera decoder and fall back to native only if doOpen returns false. Any other value goes
     * native.
     */
    public void Barcode_open() {
        int temp = GetPlatform();
        if (temp == 2)
        {
            Scanner2D_Soft = (IsSoftModules() != 0);
            Log.d("012", "Scanner2D_Soft:" + Scanner2D_Soft);
            if(!Scanner2D_Soft)
            {
                setScannerOn();
            }
            else
            {
                // An existing device is reused, so the callback it captured at construction stays
                // in effect.
                if(mScanner == null)
                    mScanner = new MotoSE4500Device(mContext);
                mScanner.doOpen();
            }
        }
        else if (GetPlatform() == 4 || GetPlatform() == 7)
        {
            if(mScanner == null)
                mScanner = new MotoSE4500Device(mContext);
            Scanner2D_Soft=mScanner.doOpen();
            if(!Scanner2D_Soft)
            {
                setScannerOn();
            }
        }
        else
        {
            Scanner2D_Soft = false;
            setScannerOn();
        }
        _open = true;
        Log.d("012", "Scanner2D_Soft:" + Scanner2D_Soft);
    }

    /**
     * Close follows whichever mode open chose. _open is never cleared, and a second soft close
     * does nothing.
     */
    public void Barcode_Close() {
        // mScanner is dropped after closing, so the next soft open builds a new device that picks
        // up the current callback.
        if (Scanner2D_Soft)
        {
            if (mScanner != null)
                mScanner.doClose();
            mScanner = null;
            bScaning = false;
        }
        else
        {
            setScannerOff();
        }
    }

    public void Barcode_StartScan() {
        // On the soft path mScanner must be non-null; a start after Barcode_Close without
        // reopening dereferences null.
        if(Scanner2D_Soft)
        {
            if (!bScaning)
            {
                mScanner.doStart();
                bScaning = true;
            }
        }
        else{
            SetScannerStart();
        }
    }

    public void Barcode_StopScan() {
        if(Scanner2D_Soft)
        {
            if (bScaning)
            {
                mScanner.doStop();
                bScaning = false;
            }
        }
        else {
            SetScannerStop();
        }
    }

    /**
     * Static, so one callback is shared by every instance and read by MotoSE4500Device when it is
     * constructed.
     */
    public void setmScanCB(ScanCallBack cb) {
        mScanCB = cb;
    }

    public static ScanCallBack GetmScanCB() {
        return mScanCB;
    }

    public void onFail(int errorCode) {
    }

    /**
     * Keeps the last result in mScanCode before forwarding it; with no callback set, the data is
     * only stored.
     */
    public void ScanResults(byte[] results) {

        mScanCode = results;

        if (mScanCB != null)
            mScanCB.onScanResults(mScanCode);
    }

    public native int GetPlatform();
    public native int setScannerParameter(int id, int state);
    private native void setScannerOn();
    private native void setScannerOff();
    public native int IsSoftModules();
    public native void SetGpioState(int id);
    private native void SetScannerStart();
    private native void SetScannerStop();

    public native int write(byte[] msg);
    public native void setScannerFlg(int flag);
    public int Barcode_Write(byte[] msg)
    {
        return write(msg);
    }

    /**
     * Runs when the class is first initialized, so the native methods are bound before any
     * instance can call them.
     */
    static
    {
        System.loadLibrary("barcode");
    }
}
