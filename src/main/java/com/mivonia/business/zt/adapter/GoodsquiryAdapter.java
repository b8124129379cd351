/*
 * Shows ItemCategory entries as number and name rows, reusing the client_list_item layout, with a
 * letter header above the first row of each letter group. Section lookups compare the first
 * character of each entry's sortLetters: getSectionForPosition yields a row's letter and
 * getPositionForSection finds the first row with that letter. getPosition offers the same lookup
 * behind an extra check on its second argument. Every entry needs a non-empty sortLetters, since
 * charAt(0) is called on it.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.db.entity.ItemCategory;

import java.util.List;

public class GoodsquiryAdapter extends BaseAdapter {
    private List<ItemCategory> data;
    private LayoutInflater inflater;

    static final class ViewHolder {
        TextView tvItemCategory_code;
        TextView tvItemCategory_name;
        TextView tvLetter;

        ViewHolder() {
        }
    }

    public GoodsquiryAdapter(Context context, List<ItemCategory> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null, since size() is called without a check.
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
            holder.tvItemCategory_code = (TextView) convertView.findViewById(R.id.client_code);
            holder.tvItemCategory_name = (TextView) convertView.findViewById(R.id.client_name);
            // tvLetter is the group header view inside the shared row layout.
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!(this.data == null || this.data.isEmpty())) {
            // The header shows only on the first row of its letter. Example: sortLetters
            // "A","A","B" give position 0 section 'A', first match 0, shown; position 1 first
            // match 0, hidden; position 2 section 'B', first match 2, shown.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(this.data.get(position).getSortLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
            holder.tvItemCategory_code.setText(this.data.get(position).getNumber());
            holder.tvItemCategory_name.setText(this.data.get(position).getCategoryName());
        }
        return convertView;
    }

    /**
     * Returns the raw first character of sortLetters as its char code.
     */
    public int getSectionForPosition(int position) {
        return this.data.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan comparing the uppercased first character of each entry; returns -1 when no entry
     * matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (this.data.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public void updateListView(List<ItemCategory> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * Only searches when pinyinHigh equals 123; it then returns the first index whose uppercased
     * first character has code pinYinLow, and -1 in every other case.
     */
    public int getPosition(int pinYinLow, int pinyinHigh) {
        if (pinyinHigh == 123) {
            for (int i = 0; i < getCount(); i++) {
                if (this.data.get(i).getSortLetters().toUpperCase().charAt(0) == pinYinLow) {
                    return i;
                }
            }
        }
        return -1;
    }
}
