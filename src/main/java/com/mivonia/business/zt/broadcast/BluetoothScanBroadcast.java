/*
 * Delivers scanned data from a broadcast to the callback passed to the constructor; onReceive
 * ignores any intent whose action differs from ACTION_SCAN and reads the payload under
 * GET_VALUE_KEY.
 */
package com.mivonia.business.zt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙扫描广播
 */
public class BluetoothScanBroadcast extends BroadcastReceiver {
    private OnBluetoothDataReceive dataReceive;
    public static final String ACTION_SCAN = BluetoothScanBroadcast.class.getName();
    public static final String GET_VALUE_KEY = "data";

    public BluetoothScanBroadcast(OnBluetoothDataReceive dataReceive) {
        this.dataReceive = dataReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SCAN.equals(intent.getAction())) {
            // A missing extra arrives as null and is passed to the callback unchanged.
            String data = intent.getStringExtra(GET_VALUE_KEY);
            dataReceive.onScanReceive(data);
        }
    }

    public interface OnBluetoothDataReceive {

        void onScanReceive(String msg);
    }
}
