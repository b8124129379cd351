/*
 * Shows Client records as code and name rows using client_list_item. Rows are recycled through a
 * ViewHolder stored in the view tag, and updateListView replaces the list and triggers a redraw.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Client;

import java.util.List;

public class ClientquiryAdapter extends BaseAdapter {
    private List<Client> data;
    private LayoutInflater inflater;

    static final class ViewHolder {
        TextView tvClient_code;
        TextView tvClient_name;

        ViewHolder() {
        }
    }

    public ClientquiryAdapter(Context context, List<Client> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null, since size() is called without a check; a null list given to the
     * constructor or updateListView fails on the first layout pass.
     */
    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.client_list_item, null);
            holder.tvClient_code = (TextView) convertView.findViewById(R.id.client_code);
            holder.tvClient_name = (TextView) convertView.findViewById(R.id.client_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Texts are set only when the list has entries; with an empty list getCount is 0, so no
        // row is requested anyway.
        if (!(this.data == null || this.data.isEmpty())) {
            holder.tvClient_code.setText(this.data.get(position).getClientCode());
            holder.tvClient_name.setText(this.data.get(position).getClientName());
        }
        return convertView;
    }

    public void updateListView(List<Client> list) {
        this.data = list;
        notifyDataSetChanged();
    }
}
