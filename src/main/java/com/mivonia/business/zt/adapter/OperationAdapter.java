/*
 * Shows ViewControl entries as icon and label cells of grid_item for a grid of operations. The
 * constructor finds the entry with class ID "28"; setRedPoint stores a count and a flag and
 * redraws, and getView then attaches a BadgeView with that count to that entry's icon when the
 * flag is set. If no entry matches, itemNum stays -1 and no badge is ever drawn.
 */
package com.mivonia.business.zt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.controller.ViewControl;
import com.mivonia.business.zt.util.BadgeView;

import java.util.List;

public class OperationAdapter extends BaseAdapter {
    private Activity context;
    private List<ViewControl> data;
    private LayoutInflater inflater;
    /**
     * Number shown in the badge, set by setRedPoint.
     */
    private int itemCount;
    /**
     * Whether the badge is drawn at all.
     */
    private boolean itemFlag = false;
    /**
     * Position of the badge-capable entry, or -1 when none exists.
     */
    private int itemNum = -1;

    public OperationAdapter(Activity context, List<ViewControl> functionPrivilegeList) {
        this.context = context;
        this.data = functionPrivilegeList;
        this.inflater = LayoutInflater.from(context);
        // Remember the position of the entry with class ID "28"; it is the one that can show a badge.
        int i = 0;
        while (i < functionPrivilegeList.size()) {
            if (functionPrivilegeList.get(i).getClassID().equals("28")) {
                this.itemNum = i;
                return;
            } else {
                i++;
            }
        }
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int arg0) {
        return this.data.get(arg0);
    }

    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(int position, View arg1, ViewGroup arg2) {
        // Inflates a new cell on every call instead of reusing arg1, so a badge added to one cell
        // never stays on a cell shown for another position.
        View inflate = this.inflater.inflate(R.layout.grid_item, null);
        ImageView imgIcon = (ImageView) inflate.findViewById(R.id.item_image);
        TextView tvText = (TextView) inflate.findViewById(R.id.item_text);
        if (this.data != null) {
            imgIcon.setImageResource(this.data.get(position).getIcon());
            tvText.setText(this.data.get(position).getText());
        }
        if (position == this.itemNum && this.itemFlag) {
            initBadgeView(imgIcon);
        }
        return inflate;
    }

    /**
     * Builds the badge on the given view and shows itemCount as text.
     */
    public void initBadgeView(View widget) {
        BadgeView badge = new BadgeView(this.context, widget);
        badge.setText(String.valueOf(this.itemCount));
        badge.setTextColor(-1);
        badge.setBadgeBackgroundColor(-65536);
        badge.setTextSize(10.0f);
        badge.setBadgePosition(2);
        badge.show();
    }

    /**
     * Count and flag are stored before notifyDataSetChanged so the redraw decides the badge from
     * the new values.
     */
    public void setRedPoint(int count, boolean flag) {
        this.itemCount = count;
        this.itemFlag = flag;
        notifyDataSetChanged();
    }
}
