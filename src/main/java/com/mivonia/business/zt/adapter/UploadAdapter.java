/*
 * Binds a list of UploadType rows to a layout that shows each row's scan type name, quantity and
 * already-uploaded value. The row's three TextViews are cached in a Model stored as the view's
 * tag, so a recycled row skips the findViewById lookups.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.UploadType;

import java.util.List;

public class UploadAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UploadType> data;

    public UploadAdapter(Context context, List<UploadType> data) {
        super();
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an id is not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new Model is kept only on the inflate branch; when a view is reused it is replaced
        // by the one saved in its tag.
        Model mode = new Model();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upload_list_item, null);
            mode.actionType = (TextView) convertView.findViewById(R.id.actionType);
            mode.uploadQuantity = (TextView) convertView.findViewById(R.id.uploadQuantity);
            mode.alreadyUpload = (TextView) convertView.findViewById(R.id.alreadyUpload);
            convertView.setTag(mode);
        } else {
            mode = (Model) convertView.getTag();
        }
        if (data != null && !data.isEmpty()) {
            UploadType rowData = data.get(position);
            mode.actionType.setText(rowData.getScanTypeName());
            mode.uploadQuantity.setText(rowData.getQuantity());
            mode.alreadyUpload.setText(rowData.getAlreadyUpload());
        }

        return convertView;
    }


    /**
     * Only swaps the reference; nothing is redrawn until the owner calls notifyDataSetChanged.
     */
    public void updata(List<UploadType> data) {
        this.data = data;
    }

    public class Model {
        public TextView actionType;
        public TextView uploadQuantity;
        public TextView alreadyUpload;
    }

}
