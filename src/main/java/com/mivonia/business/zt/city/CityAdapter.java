/*
 * Feeds a list of City objects to an AdapterView, one TextView per entry showing its name. The
 * list is held by reference, so after changing it the caller must call notifyDataSetChanged.
 */
package com.mivonia.business.zt.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows provinces, cities or districts in a grid, one name per cell of the given layout (a
 * TextView).
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<City> data;
	private int layout;

	public CityAdapter(Context context, List<City> data, int layout) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.layout = layout;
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView, or this cast and the one below throw
		// ClassCastException. A recycled view is reused, and only its text is reset.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) inflater.inflate(layout, parent, false);
		}
		view.setText(data.get(position).getName());
		return view;
	}
}
