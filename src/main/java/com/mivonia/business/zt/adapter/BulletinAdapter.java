/*
 * Shows a caller-supplied list of Bulletin notices, writing each notice's title and time into the
 * title and time views of the row layout the caller chose. The list reference is kept, not copied,
 * so edits to it appear once the view is told the data changed.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Bulletin;

import java.util.List;

/**
 * Lists notices with the row layout the caller gives, one row each with the title and the time.
 */
public class BulletinAdapter extends BaseAdapter {
	private List<Bulletin> bulletins;
	private int resource;
	private LayoutInflater inflater;

	public BulletinAdapter(Context context, List<Bulletin> bulletins, int resource) {
		this.bulletins = bulletins;
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested and getItem and getView are not
		// reached with it.
		return bulletins != null ? bulletins.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bulletins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		Bulletin b = bulletins.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(b.getTitle());
		((TextView) convertView.findViewById(R.id.time)).setText(b.getTime());
		return convertView;
	}
}
