/*
 * Feeds a list of orders, inflating order_list_item rows and writing each OrderListConditions
 * entry's bill code, alias, address and phone into them. A Model holder kept as the row's tag
 * caches the four TextViews, so findViewById runs only when a row is first inflated. The adapter
 * works on the caller's list itself: delOrder and setData change or replace it without calling
 * notifyDataSetChanged, so the caller must trigger the redraw.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.OrderListConditions;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<OrderListConditions> data;
	
	public OrderAdapter(Context context, List<OrderListConditions> data) {
		super();
		this.data = data;
		inflater=LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Model model =new Model();
		
		 if(convertView==null){
			 
			 convertView= inflater.inflate(R.layout.order_list_item, null);
			 
			 model.billcode=(TextView)convertView.findViewById(R.id.billcode);
			 model.sendpeoples=(TextView)convertView.findViewById(R.id.sendpeoples);
			 model.sendaddress=(TextView)convertView.findViewById(R.id.tv_sendaddress);
			 model.sendphone=(TextView)convertView.findViewById(R.id.tv_sendphone);
			 convertView.setTag(model);
		 }else{
			// Recycled rows already carry their Model, so the one created above goes unused.
			model=(Model)convertView.getTag();
		 }
		 if( data!=null&!data.isEmpty()){
			 OrderListConditions dta= data.get(position);
			  model.billcode.setText(dta.getBillCode());
			  model.sendpeoples.setText(dta.getAlias());
			  model.sendaddress.setText(dta.getAddress());
			  model.sendphone.setText(dta.getPhone());
		 }
		 
		 
		return convertView ;
	}
	
	public static class Model{
		
		public TextView billcode;
		
		public TextView sendpeoples;
		
		public TextView sendaddress;
		
		public TextView sendphone;
		
	}

	/**
	 * Removes only the first entry whose bill code equals orderCode and returns true; no match or
	 * an empty list returns false.
	 */
	public boolean delOrder(String orderCode) {
		boolean flag = false;
		for (int i = 0; i < data.size(); i++) {
			String billcode = data.get(i).getBillCode();
			if (orderCode.equals(billcode)) {
				data.remove(i);
				flag = true;
				break;
			}
		}
		
		return flag;
	}

	public void setData(List<OrderListConditions> data) {
		this.data = data;
	}
}
