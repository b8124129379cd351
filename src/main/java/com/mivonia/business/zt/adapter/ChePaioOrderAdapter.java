/*
 * Binds a list of MSDTrackingItem records to rows of chepiao_list_item for an AdapterView.
 * getCount reports zero for a null list. getView inflates a row only when no recycled view is
 * passed, caches its five TextViews in a ViewHolder stored as the view's tag, and copies the
 * item's mailno, receivejober, city, action and remark into them. setDataStatus swaps the list and
 * asks the attached view to redraw.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingItem;

import java.util.List;

public class ChePaioOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MSDTrackingItem> data;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound; getView overwrites it on every call, so it only reflects the
     * last row processed.
     */
    private ViewHolder viewHolder;

    public ChePaioOrderAdapter(Context context, List<MSDTrackingItem> data) {
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            convertView = inflater.inflate(R.layout.chepiao_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.billcode = (TextView) convertView.findViewById(R.id.billcode);
            viewHolder.recviveName = (TextView) convertView.findViewById(R.id.recviveName);
            viewHolder.recviveAddr = (TextView) convertView.findViewById(R.id.recviveAddr);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null element skips all setText calls, so a recycled row keeps the texts it showed for
        // its previous position.
        MSDTrackingItem msdTrackingItem = this.data.get(position);
        if (msdTrackingItem != null) {
            viewHolder.billcode.setText(msdTrackingItem.getMailno());
            viewHolder.recviveName.setText(msdTrackingItem.getReceivejober());
            viewHolder.recviveAddr.setText(msdTrackingItem.getCity());
            viewHolder.time.setText(msdTrackingItem.getAction());
            viewHolder.remark.setText(msdTrackingItem.getRemark());
        }
        return convertView;
    }

    /**
     * Replaces the backing list by reference; passing null makes getCount return 0 and the list
     * show no rows.
     */
    public void setDataStatus(List<MSDTrackingItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Shows the placeholder "无" for a null or empty string and the string itself otherwise.
     */
    public void setText(TextView tv, String str) {
        if (str == null || str.length() == 0) {
            tv.setText("无");
        } else {
            tv.setText(str);
        }
    }

    private class ViewHolder {
        TextView billcode;
        TextView recviveAddr;
        TextView recviveName;
        TextView remark;
        TextView time;

        private ViewHolder() {
        }
    }
}
