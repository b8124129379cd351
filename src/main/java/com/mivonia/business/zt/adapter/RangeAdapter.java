/*
 * Lists site ranges in a row layout chosen by the caller, showing each Range's site code and name
 * and rendering its two pay flags as 是 or 否. The list can be swapped, extended or dropped through
 * setList, addList and cleanList, and each of these calls notifyDataSetChanged so the view redraws
 * at once. A null list counts as zero rows in getCount.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Range;

import java.util.List;

public class RangeAdapter extends BaseAdapter{
	
	private List<Range> list;
	
	/**
	 * Layout resource inflated for each new row; it must contain recpayFlag, ablePayFlag, siteCode
	 * and siteName TextViews.
	 */
	private int resouce;
	
	private LayoutInflater inflater;
	
	
	public RangeAdapter(Context context,List<Range> list,int resouce) {
		super();
		this.list = list;
		this.resouce =resouce;
		this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list!=null){
			return list.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if(convertView==null){
			 convertView=inflater.inflate(resouce, null);
		}
		
		// No holder is cached, so the four views are looked up on every call.
		TextView recpayFlag = (TextView)convertView.findViewById(R.id.recpayFlag);
		TextView ablePayFlag = (TextView)convertView.findViewById(R.id.ablePayFlag);
		TextView siteCode  = (TextView)convertView.findViewById(R.id.siteCode);
		TextView siteName= (TextView)convertView.findViewById(R.id.siteName);
		Range range = list.get(position);
		
		siteCode.setText(range.getSiteCode());
		siteName.setText(range.getSiteName());
		
		// Only the exact string "1" shows 是; null, "0" or any other value shows 否.
		if(range.getAblePayFlag()!=null&&"1".equals(range.getAblePayFlag())){
			ablePayFlag.setText("是");
		}else{
			ablePayFlag.setText("否");
		}
		if(range.getRecpayFlag()!=null&&"1".equals(range.getRecpayFlag())){
			recpayFlag.setText("是");
		}else{
			recpayFlag.setText("否");
		}
		 
		return convertView;
	}
	public void setList(List<Range> list){
		this.list =list;
		this.notifyDataSetChanged();
	}
	public void addList(List<Range> list){
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public void cleanList(){
		this.list =null;
		this.notifyDataSetChanged();
	}
}
