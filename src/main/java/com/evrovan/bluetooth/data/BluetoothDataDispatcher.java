package com.evrovan.bluetooth.data;

import com.evrovan.communal.transport.DataDispatcher;

/**
 * The Bluetooth link's dispatcher; it hands text on as DataDispatcher does.
 */
public class BluetoothDataDispatcher extends DataDispatcher {
}
