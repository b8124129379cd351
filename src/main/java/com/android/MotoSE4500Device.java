/*
 * Runs a camera-based barcode decoder through the BarCodeReader library and hands decoded data to
 * the callback captured from BarcodeJNI at construction. doOpen chooses how to open the reader
 * from a system property and registers this object as its decode callback. doStart then begins a
 * decode and posts a ten-second timeout to the handler. onDecodeComplete, doStop or the timeout
 * returns the state to idle through setIdle, and doClose releases the reader. The fields state and
 * mIsDecoding together decide whether a start or stop call acts.
 */
package com.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.UnsupportedEncodingException;

public class MotoSE4500Device implements BarCodeReader.DecodeCallback {
    public interface OnScanListener {
        void getData(String result);
        void getPreview(Bitmap bitmap);
    }

    private static final boolean DEBUG = true;
    private static final String TAG = "012";

    public static final int CODING_FORMAT_UNICODE = 0;
    public static final int CODING_FORMAT_GBK = 1;

    private boolean mIsDecoding = false;
    private OnScanListener mOnScanListener;
    private BarCodeReader mBarCodeReader;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DECODE = 1;
    private static final int STATE_HANDSFREE = 2;
    private static final int STATE_PREVIEW = 3;
    private static final int STATE_SNAPSHOT = 4;
    private static final int STATE_VIDEO = 5;
    private static final int STATE_FALSE = 6;


    private int trigMode = 0;
    BarcodeJNI.ScanCallBack mScan;
    BarcodeJNI jni;
    private Context mContext;

    /**
     * Holds one of the STATE_ constants; the methods shown here only assign IDLE, DECODE and
     * FALSE, while setIdle also handles the others.
     */
    private int state = STATE_IDLE;
    private int mCodingFormat = CODING_FORMAT_UNICODE;

    /**
     * Handles the timeout posted by doStart. If onDecodeComplete has not removed message 0 within
     * ten seconds and the state is not idle, the decode is stopped here.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (state != STATE_IDLE) {
                BarcodeJNI.bScanning = true;
                doStop();
            }
        }
    };

    static {
        // Picks the reader library variant by SDK level: 19 and above, exactly 18, or anything
        // older.
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("barcodereader44");
        } else if(Build.VERSION.SDK_INT >= 18) {
            System.loadLibrary("barcodereader43");
        } else {
            System.loadLibrary("barcodereader");
        }
    }

    public MotoSE4500Device(Context context)
    {
        mContext = context;
        // Read once here; a later setmScanCB call does not reach this instance.
        mScan = BarcodeJNI.GetmScanCB();
    }


    /**
     * Returns true as soon as any camera reports the requested facing; with no cameras it returns
     * false.
     */
    private static boolean checkCameraFacing(final int facing) {
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the product property matches none of the three codes, no branch opens a reader, so the
     * null check returns false unless one is still held. The third code requires a front-facing
     * camera and opens the highest camera index. Any exception also yields false.
     */
    public boolean doOpen()
    {
        int cameraid;
        int tempCameraCount = Camera.getNumberOfCameras();
        try {
            String product = SystemProperties.get("persist.idata.device.code", "");
            if(product.equals("KB172V100")) {
                mBarCodeReader = BarCodeReader.open();
            }else if(product.equals("BW189V100")) {
                mBarCodeReader = BarCodeReader.open(Camera.getNumberOfCameras());
            }else if(product.equals("KB2A3V100")){
                if (!checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    return false;
                }
                cameraid = tempCameraCount - 1;
                mBarCodeReader = BarCodeReader.open(cameraid, mContext);
            }
            if (null == mBarCodeReader) {
                if(DEBUG) Log.d(TAG, "open failed");
                return false;
            }
            mBarCodeReader.setDecodeCallback(this);
            doSetParam(765, 0);
            return true;
        } catch(Exception e) {
            if(DEBUG) Log.d(TAG, "open excp:" + e);
            return false;
        }
    }

    public void getLastDecImage(){
        Bitmap srcBitmap;
        byte[] data = mBarCodeReader.getLastDecImage();
        // getLastDecImage requires an open reader. BitmapFactory may return null; no preview is
        // shown then.
        if( data.length > 0)
        {
            srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (srcBitmap != null && mOnScanListener != null) mOnScanListener.getPreview(rotated(srcBitmap, 0));
        }
    }

    /**
     * setIdle runs first so a running decode is stopped while the reader still exists; the result
     * is true in every case.
     */
    public boolean doClose() {
        setIdle();
        if (DEBUG) {
            Log.d(TAG, "close");
        }
        mIsDecoding = false;
        if (null != mBarCodeReader) {
            mBarCodeReader.release();
            mBarCodeReader = null;
        }
        return true;
    }

    public void doStart()
    {
        // A start while the state is busy does not decode. It marks the state STATE_FALSE; the next
        // doStop then puts back STATE_DECODE, so the stop after it ends the running decode.
        if(state != STATE_IDLE) {
            if(DEBUG) Log.d(TAG,"state not STATE_IDLE");
            state = STATE_FALSE;
            return;
        }
        // mIsDecoding can stay true after state is idle, because doStop goes through setIdle,
        // which leaves the flag set. It is cleared only when onDecodeComplete reports back, so a
        // restart waits for that report.
        if(mIsDecoding) {
            if(DEBUG) Log.d(TAG, "decoding, please wait");
            return;
        }
        try
        {
            if(DEBUG) Log.d(TAG, "startDecode");
            state = STATE_DECODE;
            mIsDecoding = true;
            mBarCodeReader.startDecode();
            mHander.sendEmptyMessageDelayed(0, 10000);
        }
        catch( Exception e)
        {
            // Both flags are reset so the next doStart can try again.
            if(DEBUG) Log.d(TAG, "excp:" + e);
            state = STATE_IDLE;
            mIsDecoding = false;
        }
    }
    public void doStop()
    {
        if (DEBUG) Log.d(TAG, "stopDecode");
        if(state == STATE_FALSE)
        {
            if(DEBUG) Log.d(TAG, "STATE_FALSE");
            state = STATE_DECODE;
            return;
        }
        if(!mIsDecoding) {
            if(DEBUG) Log.d(TAG, "not Decoding");
            return;
        }

        // Only reached while a decode is running; mIsDecoding stays true until the reader's
        // completion callback clears it.
        setIdle();
    }

    /**
     * trigMode 7 and 9 are what isHandsFree and isAutoAim test; resetting to 0 makes
     * onDecodeComplete stop the decode after each read.
     */
    void resetTrigger() {
        doSetParam(138, 0);
        trigMode = 0;
    }
    private boolean isHandsFree() {
        return trigMode == 7;
    }
    private boolean isAutoAim() {
        return trigMode == 9;
    }
    /**
     * The state is set to idle before stopping so callbacks see idle at once. Only the stopDecode
     * exceptions are swallowed. The previous state is returned, except SNAPSHOT and unlisted
     * values such as STATE_FALSE, which return STATE_IDLE with nothing stopped.
     */
    private int setIdle() {
        int _state = state;
        state = STATE_IDLE;
        switch (_state) {
            case STATE_DECODE:
            case STATE_HANDSFREE:
            {
                try
                {
                    mBarCodeReader.stopDecode();
                }
                catch( Exception e)
                {
                    if(DEBUG) Log.d(TAG, "excp:" + e);
                }
                break;
            }
            case STATE_PREVIEW:
            {
                mBarCodeReader.stopPreview();
                mBarCodeReader.takePicture(null);
                break;
            }
            case STATE_SNAPSHOT:
            {
                _state = STATE_IDLE;
                break;
            }
            case STATE_VIDEO:
            {
                mBarCodeReader.stopPreview();
                break;
            }
            default:
            {
                _state = STATE_IDLE;
            }
        }
        return _state;
    }

    /**
     * Returns -1 only when a NumberFormatException is caught; other exceptions, including a null
     * reader, propagate.
     */
    public int doGetParam(int id) {
        int value = -1;
        try {
            value = mBarCodeReader.getNumParameter(id);
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d(TAG, "get param Exception:" + e);
            }
        }
        return value;
    }

    public int doSetParam(int id, int value) {
        int rtn = -1;
        try {
            rtn = mBarCodeReader.setParameter(id, value);
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d(TAG, "set param Exception:" + e);
            }
        }
        return rtn;
    }
    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        // STATE_FALSE is cleared here too, so a pending doStop after completion finds idle and
        // does nothing more to the state.
        if( state == STATE_DECODE || state == STATE_FALSE )
        {
            state = STATE_IDLE;
        }
        if (length > 0) { // get data
            byte[] realData = null;
            if (!isHandsFree() && !isAutoAim()) {
                mBarCodeReader.stopDecode();
            }
            String mPruText;
            // Symbology 0x69 goes only to the OnScanListener as a string; the BarcodeJNI callback
            // is not called for it.
            if (symbology == 0x69) {
                if (mOnScanListener != null) {
                    mPruText = decodeByteToString(data);
                    mOnScanListener.getData(mPruText);
                }
            } else {
                if (symbology == 153) {
                    // Byte 1 gives the segment count. Example: data [x,1,a,b,3,'A','B','C'] gives
                    // a header index of 2+1+1=4, length 3, and copies "ABC" into realData[0..2].
                    // realData[3] then gets a zero. realData keeps the full input length with the
                    // remainder zero-filled, and parsing stops at the first length that is
                    // negative or overruns either array.
                    int dataLengthOfByte = data.length > 1 ? data[1] : 0; // num of data's segments
                    realData = new byte[data.length];
                    byte capIndex = 0;
                    byte indexInc = 1;
                    int nextSegmentStartOfByte = 2;
                    int dataOffset = 0;
                    // each segment: two header bytes, one length byte, then the segment data
                    while (capIndex < dataLengthOfByte) {
                        int segmentHeaderLength = nextSegmentStartOfByte + indexInc + 1;
                        if (segmentHeaderLength >= data.length) {
                            break;
                        }
                        int segDataLength = data[segmentHeaderLength];
                        if (segDataLength < 0
                                || segDataLength > data.length - (segmentHeaderLength + 1)
                                || dataOffset + segDataLength >= realData.length) {
                            break;
                        }
                        nextSegmentStartOfByte = segmentHeaderLength + indexInc + segDataLength;
                        System.arraycopy(data, segmentHeaderLength + 1, realData, dataOffset, segDataLength);
                        dataOffset += segDataLength;
                        capIndex++;
                    }
                    if (dataOffset < realData.length) {
                        realData[dataOffset] = 0;
                    }
                } else {
                    // Any other symbology delivers exactly the first length bytes.
                    realData = new byte[length];
                    System.arraycopy(data, 0, realData, 0, length);
                }
                BarcodeJNI.ScanCallBack mCallBack = mScan;
                // With no callback, the bytes are dropped and bScanning is left unchanged.
                if (mCallBack != null) {
                    mCallBack.onScanResults(realData);
                    mBarCodeReader.stopDecode();
                    BarcodeJNI.bScanning = true;
                }
            }
            mIsDecoding = false;
        } else if (length == -1) { // decode cancelled
            if (DEBUG) {
                Log.d(TAG, "decode cancelled");
            }
            mIsDecoding = false;
        }else if (length == 0){ // stop Timed out decoding
        if (DEBUG) {
            Log.d(TAG, "decode timed out");
        }
            mIsDecoding = false;
        } else {
            mIsDecoding = false;
        }
        // Cancels the pending timeout so it cannot stop a later decode.
        mHander.removeMessages(0);
    }
    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
    }
    public void onVideoFrame(int width, int height, int format, byte[] data, BarCodeReader reader) {
        // The frame must be an encoded image BitmapFactory can read; raw frames decode to null and
        // are skipped.
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (srcBitmap == null) {
            return;
        }
        if (mOnScanListener != null) mOnScanListener.getPreview(rotated(srcBitmap, 0));
    }
    /**
     * Returns 0 when the format is accepted; any other value returns -1 and keeps the current
     * format.
     */
    public int setCodingFormat(int format) {
        if (format == CODING_FORMAT_UNICODE) {
            mCodingFormat = CODING_FORMAT_UNICODE;
        } else if (format == CODING_FORMAT_GBK) {
            mCodingFormat = CODING_FORMAT_GBK;
        } else {
            return -1;
        }
        return 0;
    }
    /**
     * The no-charset String constructor uses the platform default charset, which is also the
     * fallback when GBK is unavailable.
     */
    private String decodeByteToString(byte[] data) {
        String result = "";
        if (mCodingFormat == CODING_FORMAT_UNICODE) {
            result = new String(data);
        } else if (mCodingFormat == CODING_FORMAT_GBK) {
            try {
                result = new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                result = new String(data);
            }
        } else {
            result = new String(data);
        }
        return result;
    }
    private Bitmap rotated(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With degree 0 this builds a filtered copy of the same size; the original is returned
        // only if createBitmap yields null.
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (dstBitmap != null) {
            return dstBitmap;
        } else {
            return bitmap;
        }
    }
}
