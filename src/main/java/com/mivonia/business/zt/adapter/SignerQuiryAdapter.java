/*
 * Lists signers in signer_list_item rows, writing each SignPeopleEntity's name into the
 * client_code view and its mobile into client_name. A ViewHolder in the row tag keeps those two
 * views for recycled rows, and updateListView swaps in a new list and redraws at once.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;

import java.util.List;

public class SignerQuiryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SignPeopleEntity> data;

	public SignerQuiryAdapter(Context context, List<SignPeopleEntity> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.signer_list_item, null);
			viewHolder.tvSignPeopleEntity_code = (TextView) convertView
					.findViewById(R.id.client_code);
			viewHolder.tvSignPeopleEntity_name = (TextView) convertView
					.findViewById(R.id.client_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty list skips binding, when getCount already returns zero.
		if (data != null && !data.isEmpty()) {
			viewHolder.tvSignPeopleEntity_code.setText(data.get(position)
					.getName());
			viewHolder.tvSignPeopleEntity_name.setText(data.get(position)
					.getMobile());

		}

		return convertView;

	}

	/**
	 * Keeps the passed list by reference, so later changes the caller makes to it appear on the
	 * next redraw.
	 */
	public void updateListView(List<SignPeopleEntity> signPeopleEntitys) {
		this.data = signPeopleEntitys;
		notifyDataSetChanged();
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	final static class ViewHolder {
		TextView tvSignPeopleEntity_code;
		TextView tvSignPeopleEntity_name;
	}
}
