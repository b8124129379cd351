/*
 * Lists CzjOrder records in czj_order_list_item rows and reports a tap on a row's order block to a
 * registered CzjOrderOnClietListener. setDataStatus supplies both the orders and one status text
 * that every row shows. getView fills nine fields through setText, which turns null or empty
 * values into "无", and binds a click listener that captures that row's order. setOnClietListener
 * has to be called before any row is tapped, because the click handler calls the listener without
 * a null check.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.czj.CzjOrder;

import java.util.List;

public class CzjTakeOrderAdapter extends BaseAdapter {
    private Context context;
    private List<CzjOrder> data;
    private CzjOrderOnClietListener czjOrderListener;
    private LayoutInflater inflater;
    /**
     * One status label shared by all rows; it stays null until setDataStatus is called, so rows
     * show "无" until then.
     */
    private String statusStr;
    private ViewHolder viewHolder;

    /**
     * Callback that receives the order of the tapped row.
     */
    public interface CzjOrderOnClietListener {
        void onSelect(CzjOrder czjOrder);
    }

    private class ViewHolder {
        TextView creOrderId;
        TextView creWaybillNo;
        TextView merchantName;
        LinearLayout orderInfoLayout;
        TextView receiverCity;
        TextView receiverContact;
        TextView senderCity;
        TextView senderContact;
        TextView stationCode;
        TextView status;

        private ViewHolder() {
        }
    }

    public CzjTakeOrderAdapter(Context context, List<CzjOrder> data) {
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
            convertView = this.inflater.inflate(R.layout.czj_order_list_item, null);
            this.viewHolder = new ViewHolder();
            this.viewHolder.creOrderId = (TextView) convertView.findViewById(R.id.creOrderId);
            this.viewHolder.creWaybillNo = (TextView) convertView.findViewById(R.id.creWaybillNo);
            this.viewHolder.senderCity = (TextView) convertView.findViewById(R.id.senderCity);
            this.viewHolder.senderContact = (TextView) convertView.findViewById(R.id.senderContact);
            this.viewHolder.receiverCity = (TextView) convertView.findViewById(R.id.receiverCity);
            this.viewHolder.receiverContact = (TextView) convertView.findViewById(R.id.receiverContact);
            this.viewHolder.merchantName = (TextView) convertView.findViewById(R.id.merchantName);
            this.viewHolder.stationCode = (TextView) convertView.findViewById(R.id.stationCode);
            this.viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            this.viewHolder.orderInfoLayout = (LinearLayout) convertView.findViewById(R.id.orderInfoLayout);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures exactly this row's order; a recycled
        // view gets a new listener on its next bind, replacing the one holding the old order.
        final CzjOrder order = this.data.get(position);
        if (order != null) {
            setText(this.viewHolder.creOrderId, order.getCreOrderId());
            setText(this.viewHolder.creWaybillNo, order.getCreWaybillNo());
            setText(this.viewHolder.senderCity, order.getSenderCity());
            setText(this.viewHolder.senderContact, order.getSenderContact());
            setText(this.viewHolder.receiverCity, order.getReceiverCity());
            setText(this.viewHolder.receiverContact, order.getReceiverContact());
            setText(this.viewHolder.merchantName, order.getMerchantName());
            // The stationCode field displays the order's station name.
            setText(this.viewHolder.stationCode, order.getStationName());
            setText(this.viewHolder.status, this.statusStr);
        }
        // A new listener is attached on every bind; if the element is null, a tap passes null to
        // onSelect.
        this.viewHolder.orderInfoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CzjTakeOrderAdapter.this.czjOrderListener.onSelect(order);
            }
        });
        return convertView;
    }

    /**
     * The status is stored before notifyDataSetChanged so that redrawn rows pick up the new text.
     */
    public void setDataStatus(List<CzjOrder> data, String statusStr) {
        this.statusStr = statusStr;
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClietListener(CzjOrderOnClietListener czjOrderListener) {
        this.czjOrderListener = czjOrderListener;
    }

    public void setText(TextView tv, String str) {
        if (str == null || str.length() == 0) {
            tv.setText("无");
        } else {
            tv.setText(str);
        }
    }
}
