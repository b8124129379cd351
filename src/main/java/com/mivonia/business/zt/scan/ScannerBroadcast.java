/*
 * Controls the scanner by sending system broadcast intents and receives results through a
 * broadcast receiver. setEnable registers or unregisters the receiver and sends the on/off switch;
 * each received result goes to mListenners and refreshes mLastScanTime. Continuous scanning takes
 * one of two paths picked by the parsed SDK level: from 16 up it sends a configuration command,
 * below that a worker thread running run() repeatedly fires startScan. The worker and the control
 * methods share isContinueScanning and isNeedExit under mutex, and the worker blocks while
 * scanning is off.
 */
package com.mivonia.business.zt.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.mivonia.business.zt.activity.BaseActivity;

import java.util.HashSet;
import java.util.Iterator;

public class ScannerBroadcast extends ScannerAdapter implements Runnable {
    private static final int DEFAULT_CONTINUE_SCAN_INTERVAL = 800;
    private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private static final int ENABLE_SCANNER_EXTRA_ON = 1;
    private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
    private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
    private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";
    private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";
    private static String SET_DELAY_TIME = "android.intent.action.SCAN_SET_DELAY_TIME";
    private static String EXTRA_DELAY_TIME = "delay_time";

    private final Object mutex = new Object();
    private HashSet<ScanUtils.ScanListener> mListenners = new HashSet<ScanUtils.ScanListener>();
    private Thread mScanThread;
    /**
     * Minimum quiet time in milliseconds between triggers of the worker thread; defaults to 800.
     */
    private long mContinueScanInterval = (long) DEFAULT_CONTINUE_SCAN_INTERVAL;
    /**
     * Set by the worker when it triggers and by the receiver on each result, so results keep
     * postponing the next trigger.
     */
    private long mLastScanTime;
    private volatile boolean isContinueScanning;
    private volatile boolean isNeedExit;
    private ScanUtils mScanUtils;
    /**
     * Stays 8 when the SDK string is empty or unparsable, which sends continuous scanning down the
     * worker-thread path.
     */
    private int mVersion = 8;
    private Context mContext;

    ScannerBroadcast(ScanUtils utils, Context context) {
        mScanUtils = utils;
        mContext = context;
        String androidVersion = Build.VERSION.SDK;
        if (!BaseActivity.isEmpty(androidVersion)) {
            try {
                mVersion = Integer.parseInt(androidVersion);
            } catch (Exception e) {
            }
        }
    }

    public void setContinueScanInterval(long interval) {
        // Values under 200 are ignored; for example 150 leaves the previous interval, 800 by
        // default, in place.
        if (interval >= 200L) {
            this.mContinueScanInterval = interval;
        }

    }

    public void run() {

        // Checked once per cycle, so an exit request is seen only after the current quiet wait
        // finishes.
        while (!this.isContinueScanExit()) {
            synchronized (this.mutex) {
                // Loops rather than waiting once, so spurious wake-ups and notifies sent while
                // scanning is off put the thread back to sleep.
                while (!this.isContinueScanning) {
                    try {
                        this.mutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.startScan();
            // Example: with the 800 ms default and a result arriving 500 ms after this trigger,
            // the receiver resets the time, so the next trigger comes no earlier than 1300 ms; the
            // 100 ms sleep steps can add up to another 100 ms.
            this.mLastScanTime = System.currentTimeMillis();

            // Wait until no scan result has arrived for the configured interval
            while (System.currentTimeMillis() - this.mLastScanTime < this.mContinueScanInterval) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing the reference lets setContinueScanning or toggleContinueScanning start a fresh
        // worker later.
        mScanThread = null;

    }

    @Override
    public boolean isContinueScanExit() {
        synchronized (this.mutex) {
            return this.isNeedExit;
        }
    }

    @Override
    public void setContinueScanExit(boolean isNeedExit) {
        synchronized (this.mutex) {
            this.isNeedExit = isNeedExit;
            if (this.isNeedExit) {
                // Wakes one thread waiting on mutex so it rechecks its flags.
                this.mutex.notify();
            }
        }
    }

    @Override
    public void setContinueScanning(boolean isContinueScanning) {
        synchronized (this.mutex) {
            this.isContinueScanning = isContinueScanning;
            // From SDK 16 the mode is switched by a configuration broadcast carrying the command
            // text's bytes, and no worker thread is started.
            if (mVersion >= 16) {
                String command;
                if (isContinueScanning) {
                    command = "07 c6 04 08 ff 8a 04 fd 9a";
                } else
                    command = "07 c6 04 08 ff 8a 02 fd 9c";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");
                intent.putExtra("config", command.getBytes());
                mContext.sendBroadcast(intent);
            } else {
                // The worker is created lazily on first use and reused while it runs.
                if (mScanThread == null) {
                    mScanThread = new Thread(this);
                    mScanThread.start();
                }
                // Only turning scanning on needs a notify; turning it off lets the worker finish
                // its current quiet wait and block again.
                if (this.isContinueScanning) {
                    this.mutex.notify();
                }
            }

        }

    }

    @Override
    public void toggleContinueScanning() {
        synchronized (this.mutex) {
            if (mVersion >= 16) {
                this.isContinueScanning = !this.isContinueScanning;
                String command;
                if (this.isContinueScanning) {
                    command = "07 c6 04 08 ff 8a 04 fd 9a";
                } else
                    command = "07 c6 04 08 ff 8a 02 fd 9c";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");
                intent.putExtra("config", command.getBytes());
                mContext.sendBroadcast(intent);
            } else {
                // Below 16, only turning on starts or wakes the worker; turning off just clears
                // the flag.
                if (!this.isContinueScanning) {
                    this.isContinueScanning = true;
                    if (mScanThread == null) {
                        mScanThread = new Thread(this);
                        mScanThread.start();
                    }
                    this.mutex.notify();
                } else {
                    this.isContinueScanning = false;
                }
            }

        }


    }

    @Override
    public boolean isContinueScanning() {
        synchronized (this.mutex) {
            return this.isContinueScanning;
        }
    }

    @Override
    public void setEnable(boolean enable) {

        Log.d("ScannerBroadcast", "setEnable");
        // The receiver follows the enable state, then the switch broadcast carries 1 or 0.
        if (enable) {
            register();
        } else {
            unregister();
        }
        Intent intent = new Intent(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, enable ? ENABLE_SCANNER_EXTRA_ON : ENABLE_SCANNER_EXTRA_OFF);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void mockScanKey() {
        // Sends a simulated key event broadcast carrying a fixed keycode extra.
        Intent intent = new Intent();
        intent.setAction("com.zltd.MOCK_KEY_ENVENT_ACTION");
        intent.putExtra("keycode", 96);
        mContext.sendBroadcast(intent);

    }

    private void register() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.registerReceiver(mIntentReceiver, intent);
    }

    private void unregister() {
        try {
            // Unregistering a receiver that is not registered throws, which is caught so repeated
            // disable calls do not fail.
            if (mIntentReceiver != null) {
                mContext.unregisterReceiver(mIntentReceiver);
            }
        } catch (Exception e) {

        }

    }

    public void startScan() {
        Log.d("ScannerBroadcast", "startScan");
        Intent intent = new Intent();
        intent.setAction(START_SCAN_ACTION);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void setLaserOnTime(int time) {
        // The time value is passed through unchecked in the delay-time extra.
        Intent intent = new Intent();
        intent.setAction(SET_DELAY_TIME);
        intent.putExtra(EXTRA_DELAY_TIME, time);
        mContext.sendBroadcast(intent);

    }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        // Uses this class's own set, not the inherited listeners field, which stays empty here.
        if (listener != null) {
            mListenners.add(listener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            mListenners.remove(listener);
        }
    }


    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            Log.d("ScannerBroadcast", "action=" + action);
            // Only the scan-data action carries a result; each listener gets mScanUtils as source
            // and the raw bytes.
            if (action.equals(RECEIVE_SCANDATA_ACTION)) {
                byte[] bytes = extras
                        .getByteArray(RECEIVE_SCANDATA_EXTRA);

                if (mListenners.size() > 0) {
                    for (Iterator it = mListenners.iterator(); it.hasNext();) {
                        ScanUtils.ScanListener listener = (ScanUtils.ScanListener) it
                                .next();
                        listener.onScan(mScanUtils, bytes);
                    }
                }
                // Refreshing the time after notifying postpones the worker thread's next trigger
                // by a full interval.
                mLastScanTime = System.currentTimeMillis();
            }
        }

    };


}
