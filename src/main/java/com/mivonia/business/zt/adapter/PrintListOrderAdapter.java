/*
 * Shows printed-order rows, each inflated from print_list_item and filled with an Order's entry
 * time, bill code and order code. A ViewHolder kept in the row's tag caches the three TextViews so
 * recycled rows skip findViewById.
 */
package com.mivonia.business.zt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;

import java.util.List;

public class PrintListOrderAdapter extends BaseAdapter {

	private Activity context;

	private List<Order> list;

	private LayoutInflater inflater;

	public PrintListOrderAdapter(Activity context,
			List<Order> list) {
		this.context=context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the contents in place rather than the reference, so the list passed to the
	 * constructor is emptied and refilled too; no notifyDataSetChanged is issued here, so the
	 * caller must trigger the redraw.
	 */
	public void addData(List<Order> list) {
		this.list.clear();
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.print_list_item,
					null);
			holder = new ViewHolder();
			holder.insertTime = (TextView) convertView.findViewById(R.id.insertTime);
			holder.billcode  = (TextView)convertView.findViewById(R.id.billcode);
			holder.orderCode  = (TextView)convertView.findViewById(R.id.orderCode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding is skipped for an empty list, when getCount is zero anyway.
		if (list != null && !list.isEmpty()) {
			holder.insertTime.setText(list.get(position).getEntryTime());
			holder.billcode.setText(list.get(position).getBillCode());
			holder.orderCode.setText(list.get(position).getOrderCode());
		} 
		return convertView;
	}

	private class ViewHolder {
		TextView insertTime;
		TextView billcode;
		TextView orderCode;
	}

}
