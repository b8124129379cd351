/*
 * Lists FapiaoNsr entries, name and nsrSbh, in fapiao_nsr_item rows. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, and setText shows "无" for any null or empty value.
 * setData replaces the list and redraws, with a null list counted as zero rows.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.FapiaoNsr;

import java.util.List;

public class FapiaoNsrAdapter extends BaseAdapter {
    private List<FapiaoNsr> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder for the row last bound; overwritten on every getView call.
     */
    private ViewHolder viewHolder;

    private class ViewHolder {
        TextView nsrName;
        TextView nsrSbh;

        private ViewHolder() {
        }
    }

    public FapiaoNsrAdapter(Context context, List<FapiaoNsr> data) {
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fapiao_nsr_item, null);
            this.viewHolder = new ViewHolder();
            this.viewHolder.nsrName = (TextView) convertView.findViewById(R.id.nsrName);
            this.viewHolder.nsrSbh = (TextView) convertView.findViewById(R.id.nsrSbh);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        FapiaoNsr fapiaoNsr = this.data.get(position);
        // A null element skips binding, so a recycled row keeps the texts it showed before.
        if (fapiaoNsr != null) {
            setText(this.viewHolder.nsrName, fapiaoNsr.getNsrName());
            setText(this.viewHolder.nsrSbh, fapiaoNsr.getNsrSbh());
        }
        return convertView;
    }

    public void setData(List<FapiaoNsr> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Example: a null or "" nsrSbh displays "无", while any non-empty value is shown unchanged.
     */
    public void setText(TextView tv, String str) {
        if (str == null || str.length() == 0) {
            tv.setText("无");
        } else {
            tv.setText(str);
        }
    }
}
