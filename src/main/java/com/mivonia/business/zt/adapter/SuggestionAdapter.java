/*
 * Lists feedback entries, one suggestion_list_item row each, showing the entry's theme and its
 * feedback time; updateListView swaps in a new list and redraws.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Feedback;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
    private List<Feedback> data;
    private LayoutInflater inflater;

    public SuggestionAdapter(Context context, List<Feedback> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked to bind anything.
        return data != null ? data.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        // New rows inflate the layout and store their two text views in a ViewHolder tag; recycled
        // rows reuse that tag instead of looking the views up again.
        if (null == convertView) {
            mHolder = new ViewHolder();

            view = inflater.inflate(R.layout.suggestion_list_item, null);
            mHolder.tvClient_code = view.findViewById(R.id.client_code);
            mHolder.tvClient_name = view.findViewById(R.id.client_name);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if (data == null || data.isEmpty()) return view;

        // The view with id client_code carries the feedback theme and client_name carries the
        // feedback time.
        mHolder.tvClient_code.setText(data.get(position).getTheme());
        mHolder.tvClient_name.setText(data.get(position).getFbTime());

        return view;
    }

    /**
     * 更新listview
     */
    public void updateListView(List<Feedback> list) {
        // Keeps the list by reference rather than copying, then triggers a redraw.
        this.data = list;
        notifyDataSetChanged();
    }

    final static class ViewHolder {
        TextView tvClient_code;
        TextView tvClient_name;
    }
}
