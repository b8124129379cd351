/*
 * Lists orders awaiting pickup, showing the sender's phone, name and address, the pickup start and
 * end times and the weight, with a checkbox and a call button on each row. Checked rows are
 * tracked in status, keyed by position so recycled checkboxes can be restored, and in selectSet,
 * which holds the chosen Order objects. The row checkbox, selectHandler, delOrder and setData keep
 * the two in step and pass selectSet's size to OnSelectListener. The call button opens a
 * confirmation dialog that passes the sender's number to the dialer. withoutRow renumbers
 * position-keyed states after a row is removed, and WaitSendOrderAdapter uses it too.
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
 * 待取货单  界面适配器
 */
public class WaitTakeOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Order> data; // 待取货单列表
    private SparseBooleanArray status; // 选中状态
    private List<Order> selectSet; // 选中的信息列表
    /**
     * Shared field pointing at the holder of the row currently being bound.
     */
    private ViewHolder viewHolder;
    private Context context;
    /**
     * Kept so call can ignore taps while a dialog is already showing.
     */
    private AlertDialog callDialog;

    public WaitTakeOrderAdapter(Context context, List<Order> data) {
        super();
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initial capacity only; entries are added as rows are checked.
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
            convertView = inflater.inflate(R.layout.wiat_take_pieces_order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.startTakePiecesTime = (TextView) convertView.findViewById(R.id.startTakePiecesTime);
            viewHolder.endTakePiecesTime = (TextView) convertView.findViewById(R.id.endTakePiecesTime);
            viewHolder.weight = (TextView) convertView.findViewById(R.id.weight);
            viewHolder.call = (Button) convertView.findViewById(R.id.call);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Order rowData = data.get(position);
        // Restores the checked state on a recycled row; SparseBooleanArray.get returns false for
        // positions never set.
        viewHolder.select.setChecked(status.get(position));
        // Attached on every bind so it captures this row's position and order, not those of the
        // row the view last showed.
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
        // Reattached on each bind, so the button uses the sender phone of the order now displayed.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(rowData.getSenderPhone());
            }
        });
        viewHolder.tel.setText(rowData.getSenderPhone());
        viewHolder.name.setText(rowData.getSenderName());
        viewHolder.address.setText(rowData.getSenderAddr());
        viewHolder.startTakePiecesTime.setText(rowData.getStartTakePiecesTime());// 取件起始时间
        viewHolder.endTakePiecesTime.setText(rowData.getEndTakePiecesTime());// 取件结束时间
        viewHolder.weight.setText(rowData.getWeight());// 重量

        return convertView;
    }

    // 更新待取货单列表数据
    public void setData(List<Order> data) {
        // Replaces the reference and clears status and selectSet; notifyDataSetChanged is left
        // to the caller.
        this.data = data;
        status.clear();
        selectSet.clear();
        // The listener receives 0 so the selected-count text resets.
        if (onSelect != null) {
            onSelect.onSelect(selectSet.size());
        }
    }

    public interface OnSelectListener {

        void onSelect(int length);
    }

    /**
     * May stay null; each report checks for it first.
     */
    private OnSelectListener onSelect;

    public void setOnSelect(OnSelectListener onSelect) {
        this.onSelect = onSelect;
    }

    private class ViewHolder {
        TextView tel;
        TextView name;
        TextView address;
        TextView startTakePiecesTime;
        TextView endTakePiecesTime;
        TextView weight;

        Button call;
        CheckBox select;
    }

    /**
     * Shows a confirmation dialog, at most one at a time. Its positive button starts ACTION_DIAL,
     * which opens the dialer with the number filled in and does not place the call itself.
     */
    private void call(String number) {
        final String tel = number;
        if (callDialog != null && callDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.call);
        // A null number shows as an empty string after the prompt.
        String content = context.getString(R.string.call2) + " " + (tel == null ? "" : tel);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.call2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // Lets startActivity work when the context is not an Activity, which requires a
                // new task.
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
     * Hands out the live list; later selection changes show through it.
     */
    public List<Order> getSelectSet() {
        return selectSet;
    }

    /**
     * Selects or clears every row. Each position in status is set, and selectSet is cleared and
     * then refilled from data so no order appears twice. The listener receives data.size() or 0,
     * and notifyDataSetChanged redraws the checkboxes from status.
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
     * @param orderId 待删除的订单ID
     */
    public boolean delOrder(String orderId) {
        // Matches on order code, unlike the send adapter, and removes only the first hit, shifting
        // status and updating selectSet; orderId must not be null.
        for (int i = 0; i < data.size(); i++) {
            if (orderId.equals(data.get(i).getOrderCode())) {
                // Removes from the list object passed in by the constructor or setData, so the
                // caller's list shrinks too.
                Order removed = data.remove(i);
                // Renumbers the checked states so rows after i keep theirs at their new positions.
                status = withoutRow(status, i);
                // The count is reported only when the removed order had been selected; the caller
                // must still call notifyDataSetChanged to redraw.
                if (selectSet.remove(removed) && onSelect != null) {
                    onSelect.onSelect(selectSet.size());
                }
                return true;
            }
        }
        return false;
    }

    /** The row states with one row taken out: rows after it move up by one. */
    static SparseBooleanArray withoutRow(SparseBooleanArray status, int row) {
        // Builds a new array, so the loop reads status by index while the shifted keys are written
        // elsewhere.
        SparseBooleanArray shifted = new SparseBooleanArray(status.size());
        // Example: status {0: true, 2: false, 5: true} with row 2 gives {0: true, 4: true}. Key 0
        // is kept, key 2 is dropped, and key 5 moves to 4.
        for (int k = 0; k < status.size(); k++) {
            int key = status.keyAt(k);
            if (key < row) {
                shifted.put(key, status.valueAt(k));
            } else if (key > row) {
                shifted.put(key - 1, status.valueAt(k));
            }
        }
        return shifted;
    }
}
