/*
 * Shows scan records as selectable rows with bill code, entry time, next station and a package/box
 * line whose content depends on scan type, and tracks which rows are ticked. Selection is kept
 * twice: selectSet maps row position to checked state so recycled checkboxes can be restored, and
 * delSet holds the selected records themselves. The row checkbox, the exposed itemClickListener
 * and selectHandler each update both and then report delSet's size through OnSelectListener.
 * getDelList hands out the live list, and clearIdList empties both after the caller deletes
 * records.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.ScanRecord;

import java.util.ArrayList;
import java.util.List;

public class UploadDetailsAdapter extends BaseAdapter {
    private List<ScanRecord> data;
    private LayoutInflater inflater;
    /**
     * Reused across getView calls; it points at the holder of the row currently being bound.
     */
    private ViewHolder holder;
    private Context context;

    public UploadDetailsAdapter(Context context, List<ScanRecord> data) {
        this.context = context;
        this.data = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The initial list size is only a capacity hint; the array grows as positions are put.
        selectSet = new SparseBooleanArray(data.size());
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
            convertView = inflater.inflate(R.layout.upload_details_list_item, null);
            holder = new ViewHolder();
            holder.select = (CheckBox) convertView.findViewById(R.id.select);
            holder.billcode = (TextView) convertView.findViewById(R.id.billcode);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.nextStand = (TextView) convertView.findViewById(R.id.nextStand);
            holder.packageAndBox = (TextView) convertView.findViewById(R.id.packageAndBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ScanRecord bean = data.get(position);
        // A recycled checkbox still shows the previous row's state, so it is reset from selectSet
        // by position; positions never set read as false.
        holder.select.setChecked(selectSet.get(position, false));
        // A new listener is attached on every bind so it captures this row's position and record
        // rather than those of the row the view last showed.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                //维护id是否选中的SparseBooleanArray()
                selectSet.put(position, checkBox.isChecked());

                //将选中的id对应的holdView记录下来
                if (checkBox.isChecked()) {
                    delSet.add(bean);
                } else {
                    delSet.remove(bean);
                }
                //通知页面，更新文本
                if (onSelect != null) {
                    onSelect.onSelect(delSet.size());
                }


            }
        });

        holder.billcode.setText(bean.getBillcode());
        // Holds the text for packageAndBox, chosen by the cascade below: neither value gives 无,
        // both give package/case, a package alone is labelled by scan type, and a case number
        // alone gets the box label.
        String time = null;
        if (bean.getEntryTime() != null) {
            // Expects a date and a time separated by a space: a value shaped yyyy-MM-dd HH:mm:ss
            // is shown as yyyyMMdd on the first line and HH:mm:ss on the second.
            String arg[] = bean.getEntryTime().split(" ");
            String date = arg[0].replace("-", "");
            String dateAndTime = date + "\n" + arg[1];
            holder.time.setText(dateAndTime);
        } else {
            // Passes the null through, which leaves the TextView empty.
            holder.time.setText(bean.getEntryTime());
        }

        if (bean.getSetPackage() == null && bean.getCaseNo() == null) {
            time = "无";
        } else if (bean.getSetPackage() != null && bean.getCaseNo() != null) {
            time = bean.getSetPackage() + "/" + bean.getCaseNo();
        } else if (bean.getSetPackage() != null) {
            // Scan type "23" labels the package value with the turn_code string instead of
            // packageCode.
            if ("23".equals(bean.getScanType())) {
                time = context.getString(R.string.turn_code) + ":" + bean.getSetPackage();
            } else {
                time = context.getString(R.string.packageCode) + ":" + bean.getSetPackage();

            }
        } else if (bean.getCaseNo() != null) {
            time = context.getString(R.string.boxnum) + ":" + bean.getCaseNo();
        }
        holder.packageAndBox.setText(time);

        // Every path sets both nextStand and packageAndBox, so a recycled row never keeps another
        // record's text.
        if (bean.getStationName() != null && bean.getStationName().length() > 0) {
            holder.nextStand.setText(bean.getStationName());
        } else {
            holder.nextStand.setText("无");
        }
        // These checks run after the defaults. For scan types 20 and 24 the sender name and
        // receiving city overwrite the package/box and station texts just set, and for 33 the
        // carrier number and remark do.
        if ("20".equals(bean.getScanType())) {
            holder.packageAndBox.setText(bean.getSenderName());
            holder.nextStand.setText(bean.getRecvCity());
        } else if ("24".equals(bean.getScanType())) {
            holder.packageAndBox.setText(bean.getSenderName());
            holder.nextStand.setText(bean.getRecvCity());
        }
        /**
         * 承运商装车扫描
         */
        if ("33".equals(bean.getScanType())) {
            holder.packageAndBox.setText(bean.getCarrierNum());
            holder.nextStand.setText(bean.getPzRemark());
        }


        return convertView;
    }

    /**
     * Ticks or clears every row at once. Each position in selectSet is set, delSet is rebuilt from
     * scratch so no record is added twice, the listener gets data.size() or 0, and
     * notifyDataSetChanged redraws the visible checkboxes from selectSet.
     */
    public void selectHandler(boolean isSelected) {
        //维护是否选中的SparseBooleanArray
        for (int i = 0; i < data.size(); i++) {
            selectSet.put(i, isSelected);
        }

        //维护是否选中的List
        delSet.clear();
        if (isSelected) {
            delSet.addAll(data);
        }

        //更新页面文字
        if (onSelect != null) {
            onSelect.onSelect(delSet.size());
        }

        //通知页面，更新checkbox
        notifyDataSetChanged();
    }

    private List<ScanRecord> delSet = new ArrayList<ScanRecord>();

    /**
     * Swaps the list reference only; selectSet and delSet are left as they are and the view is not
     * refreshed.
     */
    public void setData(List<ScanRecord> data) {
        this.data = data;
    }

    /**
     * Returns the adapter's own list, so later selection changes show through it and the caller's
     * edits affect the adapter.
     */
    public List<ScanRecord> getDelList() {
        return delSet;
    }

    //维护是否选中的Map
    private SparseBooleanArray selectSet;

    private static class ViewHolder {
        public CheckBox select;
        public TextView billcode;
        public TextView time;
        public TextView nextStand;
        public TextView packageAndBox;
    }

    /**
     * Meant to be set as the list view's item click listener, so a tap anywhere on the row toggles
     * its checkbox. It reads the holder from the clicked view's tag, so it needs rows made by this
     * getView. It updates delSet and selectSet the same way the checkbox listener does.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ViewHolder holder = (ViewHolder) view.getTag();
            ScanRecord bean = (ScanRecord) parent.getItemAtPosition(position);
            if (holder.select.isChecked()) {
                holder.select.setChecked(false);
                delSet.remove(bean);
            } else {
                holder.select.setChecked(true);
                delSet.add(bean);
            }

            //维护是否选中的Map
            selectSet.put(position, holder.select.isChecked());

            //通知页面文字的修改
            if (onSelect != null) {
                onSelect.onSelect(delSet.size());
            }
        }
    };

    /**
     * 删除数据后，清空页面上数据缓存
     */
    public void clearIdList() {
        // Nothing is redrawn here; notifyDataSetChanged must follow so the visible checkboxes are
        // cleared.
        delSet.clear();
        selectSet.clear();
    }

    /**
     * 向页面传递当前选中数量的回调接口
     */
    public interface OnSelectListener {
        void onSelect(int length);
    }

    /**
     * May stay null; every report checks for it first.
     */
    private OnSelectListener onSelect;

    public void setOnSelect(OnSelectListener onSelect) {
        this.onSelect = onSelect;
    }
}
