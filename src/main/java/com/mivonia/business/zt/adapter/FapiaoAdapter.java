/*
 * Shows Fapiao history rows with a checkbox each and keeps a multi-selection that callers read
 * through getDelList. Selection lives in two structures kept in step: selectSet maps row position
 * to checked state so recycled rows redraw correctly, and delSet holds the selected Fapiao
 * objects. Changes come from the row checkbox, from itemClickListener when the host list uses it,
 * and from selectHandler for select all or none; each reports the new selected count to the
 * OnSelectListener if one is set.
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
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.bean.Fapiao;

import java.util.ArrayList;
import java.util.List;

public class FapiaoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Fapiao> data;
    /**
     * Selected records in the order they were picked; getDelList returns this same list object, so
     * later changes are visible to the caller.
     */
    private List<Fapiao> delSet = new ArrayList<>();
	
	public interface OnSelectListener {
        void onSelect(int selItem);
    }

    private Context context;
	private OnSelectListener onSelect;
	private SparseBooleanArray selectSet;
    static final class ViewHolder {
        TextView billCode;
        TextView id_code;
        TextView tel_phone;
        TextView e_mail;
        TextView input_time;
        TextView accept_name;

        CheckBox select;
    }

	public FapiaoAdapter(Context context, List<Fapiao> fapiaos) {
        this.data = fapiaos;
        this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The list passed here must not be null, since its size sets the initial capacity of
		// selectSet.
		this.selectSet = new SparseBooleanArray(fapiaos.size());
    }

	public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

	public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

	public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.fapiao_history_item, null);

            viewHolder.billCode = (TextView) convertView.findViewById(R.id.billCode);
            viewHolder.id_code = (TextView) convertView.findViewById(R.id.id_code);
            viewHolder.tel_phone = (TextView) convertView.findViewById(R.id.tel_phone);
            viewHolder.e_mail = (TextView) convertView.findViewById(R.id.e_mail);
            viewHolder.input_time = (TextView) convertView.findViewById(R.id.input_time);
            viewHolder.accept_name = (TextView) convertView.findViewById(R.id.accept_name);
			viewHolder.select = (CheckBox) convertView.findViewById(R.id.select);
			
			convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		
		if (this.data != null && !this.data.isEmpty()) {
            final Fapiao bean = this.data.get(position);
            viewHolder.billCode.setText(bean.getBillCode());
            viewHolder.id_code.setText(bean.getId_code());
            viewHolder.tel_phone.setText(bean.getTel_phone());
            viewHolder.input_time.setText(bean.getInputTime());

			if(BaseActivity.isEmpty(bean.getE_mail())) {
                viewHolder.e_mail.setText("无");
            } else {
                viewHolder.e_mail.setText(bean.getE_mail());
            }

			if(BaseActivity.isEmpty(bean.getAccept_name())) {
                viewHolder.accept_name.setText("无");
            } else {
                viewHolder.accept_name.setText(bean.getAccept_name());
            }

			// The checked state comes from selectSet, not from the recycled view, so a reused row
			// does not show another position's tick.
			viewHolder.select.setChecked(selectSet.get(position, false));

			viewHolder.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox selector = (CheckBox) v;
					// By the time onClick runs the CheckBox has already toggled itself, so
					// isChecked gives the new state.
					selectSet.append(position, selector.isChecked());
					if(selector.isChecked()){
						delSet.add(bean);
					}else {
						delSet.remove(bean);
					}
					if(onSelect!=null){
						onSelect.onSelect(delSet.size());
					}
				}
			});
        }

        return convertView;
    }

	public void updateListView(List<Fapiao> list) {
        this.data = list;
        notifyDataSetChanged();
    }

	public List<Fapiao> getDelList() {
        return this.delSet;
    }

	/**
	 * No redraw is triggered here; visible checkboxes take the cleared state the next time getView
	 * binds them.
	 */
	public void clearIdList(){
        delSet.clear();
		selectSet.clear();
    }

	/**
	 * Marks every position with doSelect and rebuilds delSet from scratch, so after select-all it
	 * holds all of data in order and after select-none it is empty. Example: three items with
	 * doSelect true report a count of 3, then the redraw ticks all three checkboxes.
	 */
	public void selectHandler(boolean doSelect){
		for(int i=0; i<data.size(); i++){
			selectSet.put(i, doSelect);
		}
		delSet.clear();
		if(doSelect){
			delSet.addAll(data);
		}
		if(onSelect!=null){
			onSelect.onSelect(delSet.size());
		}
		notifyDataSetChanged();
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the row tag being the ViewHolder set in getView; the checkbox is toggled
            // by hand here and its new state is then written to selectSet under the same position.
            ViewHolder viewHolder=(ViewHolder) view.getTag();
            
			Fapiao bean = (Fapiao) parent.getItemAtPosition(position);

			if(viewHolder.select.isChecked()){
				viewHolder.select.setChecked(false);
				delSet.remove(bean);
			} else {
				viewHolder.select.setChecked(true);
				delSet.add(bean);
			}

			selectSet.put(position, viewHolder.select.isChecked());
			if(onSelect!=null){
				onSelect.onSelect(delSet.size());
			}
        }
    };

}
