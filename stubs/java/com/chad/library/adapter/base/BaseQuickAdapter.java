package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by Maven Central):
 * a RecyclerView adapter over a list, one row of the given layout per item, bound by the
 * subclass's convert. Only the members the app calls.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	private final int layoutResId;
	private List<T> data = new ArrayList<T>();

	public BaseQuickAdapter(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	protected abstract void convert(K helper, T item);

	/** Shows these items in place of the old ones. */
	public void setNewData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	/** Appends the items after those shown. */
	public void addData(Collection<? extends T> newData) {
		int start = data.size();
		data.addAll(newData);
		notifyItemRangeInserted(start, newData.size());
	}

	public List<T> getData() {
		return data;
	}

	public T getItem(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		// Always a plain BaseViewHolder cast to K, unlike BaseRecyclerViewAdapterHelper, which
		// builds the subclass's own holder type by reflection; a narrower K fails with
		// ClassCastException once used.
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, data.get(position));
	}
}
