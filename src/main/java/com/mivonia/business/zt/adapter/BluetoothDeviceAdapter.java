/*
 * Shows a caller-supplied list of BluetoothDevice objects in a list view, one row per device,
 * writing each device's name and address into the device_name and device_address text views of the
 * row layout passed in. The adapter keeps the caller's list reference rather than a copy, so after
 * the caller changes that list, notifyDataSetChanged redraws the rows from it.
 */
package com.mivonia.business.zt.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;

import java.util.List;

/**
 * Lists the paired Bluetooth devices, one row each with the device's name and address.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {
	private List<BluetoothDevice> devices;
	private LayoutInflater inflater;
	private int layout;

	public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> devices, int layout) {
		this.devices = devices;
		this.layout = layout;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its two texts are rewritten.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		BluetoothDevice device = devices.get(position);
		((TextView) convertView.findViewById(R.id.device_name)).setText(device.getName());
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		return convertView;
	}
}
