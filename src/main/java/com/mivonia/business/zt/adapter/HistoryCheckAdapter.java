/*
 * Shows CheckRecord entries as bill code and details rows in a layout chosen by the caller. add
 * and del change the backing list in place and track its length in setSize, which getSetSize
 * reports. Neither add nor del redraws, so callers must notify the adapter themselves.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.CheckRecord;

import java.util.List;

public class HistoryCheckAdapter extends BaseAdapter {
    /**
     * Static, so one count is shared by all instances; each constructor resets it to its own
     * list's size.
     */
    private static int setSize;
    private LayoutInflater inflater;
    private List<CheckRecord> order;
    private int resouce;

    public int getSetSize() {
        return setSize;
    }

    public HistoryCheckAdapter(Context context, List<CheckRecord> orderList, int resource) {
        this.order = orderList;
        this.resouce = resource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setSize = orderList.size();
    }

    public int getCount() {
        return this.order.size();
    }

    public Object getItem(int position) {
        return this.order.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * No holder is used; both TextViews are looked up on every bind in the layout given as
     * resource, which must contain billcode and details.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(this.resouce, null);
        }
        TextView billcode = (TextView) convertView.findViewById(R.id.billcode);
        ((TextView) convertView.findViewById(R.id.details)).setText(this.order.get(position).getDetails());
        billcode.setText(this.order.get(position).getBillcode());
        return convertView;
    }

    /**
     * Appends into the list passed to the constructor, so the caller's list changes as well.
     */
    public void add(List<CheckRecord> list) {
        this.order.addAll(list);
        setSize += list.size();
    }

    /**
     * Removes only the first record with an equal id and returns at once; each checked entry must
     * have a non-null id, and a bean that matches nothing leaves list and count unchanged.
     */
    public void del(CheckRecord bean) {
        for (int i = 0; i < this.order.size(); i++) {
            if (this.order.get(i).getId().equals(bean.getId())) {
                this.order.remove(i);
                setSize--;
                return;
            }
        }
    }
}
