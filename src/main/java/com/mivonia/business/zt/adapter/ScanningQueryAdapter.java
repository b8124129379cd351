/*
 * Shows scanning records as rows from a layout the caller picks, writing each ScanningRecord's
 * bill code and status into the billcode and status TextViews. Views are found again on every
 * getView call, since no holder is attached to recycled rows.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.ScanningRecord;

import java.util.List;

public class ScanningQueryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		/**
		 * Layout resource inflated per new row; it must hold billcode and status TextViews.
		 */
		private int resouce;
		
		private List<ScanningRecord> order;


		
		public ScanningQueryAdapter(Context context,List<ScanningRecord> order, int resouce) {
			super();
			this.order=order;
			this.resouce=resouce;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts the caller's list directly, so it must not be null.
			return order.size();
		}

		@Override
		public Object getItem(int position) {
			return order.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				 convertView= inflater.inflate(resouce, null);
			 }
			TextView billcode =(TextView)convertView.findViewById(R.id.billcode);
			TextView status  =(TextView)convertView.findViewById(R.id.status);
			
			ScanningRecord or  =order.get(position);
			
			billcode.setText(or.getBillcode());
			status.setText(or.getStatus());
			
			return convertView;
		}

}
