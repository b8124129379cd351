/*
 * Lists signers with a checkbox per row and collects the checked entities for deletion. Each
 * checkbox change adds or removes its entity in delSet and records the state in selectSet by
 * position, and getView restores the box from selectSet so checks survive redraws. Callers read
 * the chosen entities with getDelList, remove rows with del and reset selections with clearIdList;
 * add and del change data without notifying, so the caller must call notifyDataSetChanged.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;

import java.util.ArrayList;
import java.util.List;

public class SignPeopleAdapter extends BaseAdapter {

	private List<SignPeopleEntity> data;

	private LayoutInflater inflater;

	private int resouces;

	/**
	 * Checked entities in the order they were checked; getDelList returns this same list.
	 */
	private List<SignPeopleEntity> delSet = new ArrayList<>();

	/**
	 * Check state per row position; a missing key reads as unchecked.
	 */
	private SparseBooleanArray selectSet;

	public SignPeopleAdapter(Context context, List<SignPeopleEntity> data,
			int resouces) {
		this.data = data;
		this.resouces = resouces;
		this.inflater = LayoutInflater.from(context);
		selectSet = new SparseBooleanArray();
	}

	public void add(List<SignPeopleEntity> list) {
		this.data.clear();
		this.data.addAll(list);
	}

	public void del(SignPeopleEntity signPeopleEntity) {
		for (int i = 0; i < this.data.size(); i++) {
			SignPeopleEntity entity = this.data.get(i);
			if (entity.getId().equals(signPeopleEntity.getId())) {
				this.data.remove(i);
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = inflater.inflate(resouces, null);
		final SignPeopleEntity entity = this.data.get(position);
		TextView tvSigner = (TextView) item.findViewById(R.id.tv_signer);
		final CheckBox cbBox = (CheckBox) item.findViewById(R.id.cb_box);
		// The stored state is applied before the listener is attached, so restoring it does not
		// add the entity to delSet a second time.
		cbBox.setChecked(selectSet.get(position, false));
		tvSigner.setText(entity.getSigner());
		cbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					delSet.add(entity);
				} else {
					delSet.remove(entity);
				}
				selectSet.put(position, isChecked);
			}
		});
		return item;
	}

	public List<SignPeopleEntity> getDelList() {
		return this.delSet;
	}

	public void clearIdList() {
		this.delSet.clear();
		this.selectSet.clear();
	}
}
