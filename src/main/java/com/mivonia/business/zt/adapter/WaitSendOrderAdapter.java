/*
 * Lists orders awaiting delivery with the receiver's phone, name and address, plus a checkbox and
 * a call button on each row. Selection lives in two structures kept in step: status maps row
 * position to checked state for redrawing recycled rows, and selectSet holds the chosen Order
 * objects. The checkbox, selectHandler, delOrder and setData update them and report selectSet's
 * size through OnSelectListener. The call button opens a confirmation dialog that passes the phone
 * number to the dialer. delOrder reuses WaitTakeOrderAdapter.withoutRow to shift position-keyed
 * state after a removal.
 */
package com.mivonia.business.zt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 待派货件界面适配器
 */
public class WaitSendOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Order> data; // 待派货件列表
    private SparseBooleanArray status; // 选中状态
    private List<Order> selectSet; // 选中的信息列表
    /**
     * Shared field pointing at the holder of the row currently being bound.
     */
    private ViewHolder viewHolder;
    private Context context;
    /**
     * Kept so call can tell whether a call dialog is already on screen.
     */
    private AlertDialog callDialog;

    public WaitSendOrderAdapter(Context context, List<Order> data) {
        super();
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        status = new SparseBooleanArray(data.size());
        selectSet = new ArrayList<Order>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wait_send_pieces_order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.call = (Button) convertView.findViewById(R.id.call);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Order rowData = data.get(position);
        // Rows are recycled, so the checkbox is reset from status on each bind; positions never
        // set read as false.
        viewHolder.select.setChecked(status.get(position, false));
        // Reattached on every bind so it captures this row's position and order.
        viewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                // 维护id是否选中的SparseBooleanArray()
                status.put(position, checkBox.isChecked());

                // 将选中的id对应的holdView记录下来
                if (checkBox.isChecked()) {
                    selectSet.add(rowData);
                } else {
                    selectSet.remove(rowData);
                }
                // 通知页面，更新文本
                if (onSelect != null) {
                    onSelect.onSelect(selectSet.size());
                }
            }
        });
        // Also reattached on each bind, so the button dials the number of the order now shown, not
        // the one the view held before.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(rowData.getReceiverPhone());
            }
        });
        viewHolder.tel.setText(rowData.getReceiverPhone());
        viewHolder.name.setText(rowData.getReceiverName());
        viewHolder.address.setText(rowData.getReceiverAddr());
        return convertView;
    }

    /**
     * Builds the confirmation dialog. Its positive button starts ACTION_DIAL, which opens the
     * dialer with the number filled in rather than placing the call.
     */
    private void call(String number) {
        final String tel = number;
        // A second tap while the dialog is open is ignored, so at most one dialog shows.
        if (callDialog != null && callDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.call);
        // A null number shows as nothing after the prompt text.
        String content = context.getString(R.string.call2) + " " + (tel == null ? "" : tel);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.call2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // Lets startActivity work when the context is not an Activity, since starting an
                // activity from such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        callDialog = builder.show();
    }

    /**
     * Returns the live list, not a copy; it changes with later selections.
     */
    public List<Order> getSelectSet() {
        return selectSet;
    }

    /**
     * Selects or clears every row. Each position in status is set, and selectSet is cleared and
     * then refilled with the whole list so nothing is duplicated. The listener receives
     * data.size() or 0, and notifyDataSetChanged redraws the checkboxes.
     */
    public void selectHandler(boolean isSelected) {
        //维护是否选中的SparseBooleanArray
        for (int i = 0; i < data.size(); i++) {
            status.put(i, isSelected);
        }

        //维护是否选中的List
        selectSet.clear();
        if (isSelected) {
            selectSet.addAll(data);
        }
        //更新页面文字
        if (onSelect != null) {
            onSelect.onSelect(selectSet.size());
        }

        //通知页面，更新checkbox
        notifyDataSetChanged();
    }

    /**
     * 删除订单信息
     *
     * @param orderId 待删除的ID
     */
    public boolean delOrder(String orderId) {
        // Removes only the first order whose bill code matches, shifting status and updating
        // selectSet. orderId must not be null.
        for (int i = 0; i < data.size(); i++) {
            if (orderId.equals(data.get(i).getBillCode())) {
                // Removes from the same list object given to the constructor or setData.
                Order removed = data.remove(i);
                // Positions after i move up by one, so their checked states must follow: with
                // status {1: true, 3: true} and i = 1 the result is {2: true}.
                status = WaitTakeOrderAdapter.withoutRow(status, i);
                // The count is reported only when the removed order was selected, since otherwise
                // it is unchanged; the caller must still call notifyDataSetChanged to redraw.
                if (selectSet.remove(removed) && onSelect != null) {
                    onSelect.onSelect(selectSet.size());
                }
                return true;
            }
        }
        return false;
    }

    // 更新待派货件列表数据
    public void setData(List<Order> data) {
        // Replaces the reference and clears status and selectSet.
        this.data = data;
        status.clear();
        selectSet.clear();
        // Reports zero so the selected-count text resets.
        if (onSelect != null) {
            onSelect.onSelect(selectSet.size());
        }
    }

    public interface OnSelectListener {

        void onSelect(int length);
    }

    private OnSelectListener onSelect;

    public void setOnSelect(OnSelectListener onSelect) {
        this.onSelect = onSelect;
    }

    private class ViewHolder {
        TextView tel;
        TextView name;
        TextView address;
        Button call;
        CheckBox select;
    }
}
