/*
 * Lists the phone's paired Bluetooth devices in a dialog and remembers the one the user picks in
 * shared preferences. loadDevices fills the parallel deviceNames and deviceAddresses lists, marks
 * the row whose address equals the saved address, then opens DeviceDialog; a click there calls
 * saveDevice with the address at the clicked row. getSavedDevice and saveDevice are static and use
 * the same preferences file and key, so any caller can read the choice back.
 */
package com.evrovan.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSelector {

	private Context context;

	/**
	 * Parallel lists: entry i of deviceNames is the row label for the address at entry i of
	 * deviceAddresses.
	 */
	ArrayList deviceNames 		= new ArrayList();
	ArrayList deviceAddresses 	= new ArrayList();
	/**
	 * Row to pre-check in the dialog, or -1 for none.
	 */
	int selectedIndex			= -1;

	// constructor
	public  DeviceSelector(Context context) {
        this.context = context;
    }

	// functions
	public final static String getSavedDevice(Context context) {
		SharedPreferences selection = context.getSharedPreferences(
				"SelectBluetoothDevice", 0);
		String device = selection.getString("SelectBluetoothDeviceBluetoothDevice",
				"");
		return device;
	}

	public final static void saveDevice(
			Context context, String deviceAddress) {

		SharedPreferences selection = context.getSharedPreferences(
				"SelectBluetoothDevice", 0);

		SharedPreferences.Editor editor = selection.edit();
		editor.putString("SelectBluetoothDeviceBluetoothDevice", deviceAddress);
		// commit writes the change before returning, so a following getSavedDevice sees it.
		editor.commit();
	}

	private void showDialog() {
		DeviceDialog builder = new DeviceDialog(this, context);
		builder.show();
	}

	public void loadDevices() {
		String mDefaultBluetooth = getSavedDevice(context); //默认的蓝牙

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null){
            // Device does not support Bluetooth
            return;
        }

        // get paired devices
		// If there are paired devices
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
            int i = 0;
			for (BluetoothDevice device : pairedDevices) {
				// Add the name and address to the lists shown in the dialog
				deviceNames.add(device.getName() + "\n" + device.getAddress());
                deviceAddresses.add(device.getAddress());

                if(device.getAddress().toString().equals(mDefaultBluetooth)) {
                    selectedIndex = i;
                }
                i++;
			}
		}

        showDialog();
    }
}
