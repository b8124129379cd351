/*
 * Passes a device address from a broadcast to the callback given at construction; only intents
 * whose action equals BLUETOOTH_CONNECTION are forwarded, and the receiver keeps no state besides
 * that callback.
 */
package com.mivonia.business.zt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙连接广播
 */
public class BluetoothConnBroadcast extends BroadcastReceiver {
    /**
     * The action is the fully qualified class name, so senders must set exactly this string for
     * onReceive to react.
     */
    public static final String BLUETOOTH_CONNECTION = BluetoothConnBroadcast.class.getName();
    private OnBluetoothConnection conn;

    public BluetoothConnBroadcast(OnBluetoothConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothConnBroadcast.BLUETOOTH_CONNECTION.equals(intent.getAction())) {
            String address = intent.getStringExtra("address");
            conn.reqeustConnection(address);
        }
    }

    /**
     * 蓝牙链接回调
     */
    public interface OnBluetoothConnection {

        void reqeustConnection(String address);
    }
}
