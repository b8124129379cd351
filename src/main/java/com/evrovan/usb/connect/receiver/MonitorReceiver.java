package com.evrovan.usb.connect.receiver;

import android.content.BroadcastReceiver;

/**
 * A receiver type the USB service unregisters when it has one; nothing creates one.
 */
public abstract class MonitorReceiver extends BroadcastReceiver {
}
