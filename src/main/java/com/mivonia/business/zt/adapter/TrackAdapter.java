/*
 * Shows tracking records, one row each with the accept time and the accept address, in a layout
 * chosen by the caller, which must contain views with ids operate_date and operate_name.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Track;

import java.util.List;

public class TrackAdapter extends BaseAdapter {
    private List<Track> track;
    private int resouce;
    private LayoutInflater inflater;

    public TrackAdapter(Context context, List<Track> track, int resource) {
        this.track = track;
        this.resouce = resource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count reads the list's size directly, so the list passed in must not be null.
        return track.size();
    }

    @Override
    public Object getItem(int position) {
        return track.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled, but both text views are looked up again on
        // every bind since no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(resouce, null);
        }

        Track t = track.get(position);

        TextView operate_date = convertView.findViewById(R.id.operate_date);
        operate_date.setText(t.getAcceptTime());

        TextView operate_name = convertView.findViewById(R.id.operate_name);
        operate_name.setText(t.getAcceptAddress());

        return convertView;
    }
}
