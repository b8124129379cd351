/*
 * Shows a mixed list of records in alphabetised rows, with a letter header at the start of each
 * group, and lets a side index jump to a letter. The records can be stations, licenses,
 * destinations, vehicles, problem types, reasons, ranges, clients or Xingbao entries. getView
 * picks the displayed fields by each item's runtime class. It shows the header when
 * getPositionForSection, given this item's section, returns this item's own position.
 * getPositionForSection and getPosition scan from the top for the first item whose upper-cased
 * sort letter matches, casting each scanned element to one class. So the list must hold one class
 * at a time, with same-letter items next to each other.
 */
package com.mivonia.business.zt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.GtStation;
import com.mivonia.business.zt.bean.GtVehile;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.entity.Destination;
import com.mivonia.business.zt.db.entity.License;
import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.db.entity.Reason;
import com.mivonia.business.zt.db.entity.Station;

import java.util.List;

/**
 * A section here is the char code of a sort letter, for example 'A' = 65, not an index into
 * getSections.
 */
public class SortListSearchAdapter extends BaseAdapter implements SectionIndexer { // 用于实现同类型数据滑动自动定位的特性
    private Context mContext;
    /**
     * Backing list shared with the caller: addData empties and refills this same object in place,
     * while updateListView swaps in a different list object.
     */
    private List<Object> order;

    public SortListSearchAdapter(Context mContext, List<Object> order) { // 适配器构造函数
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    //返回适配器里有多少个数据集
    public int getCount() {
        // A null list counts as zero rows, so the list view requests no row views.
        return order == null ? 0 : order.size();
    }

    @Override
    //得到一个数据集的对象
    public Object getItem(int position) {
        // No bounds or null check: position must lie in 0..getCount()-1 and the list must be set.
        return order.get(position);
    }

    @Override
    //得到数据集中每一个item的id
    public long getItemId(int position) {
        // The row id is just the index, so ids do not follow an item when the list is replaced or
        // reordered.
        return position;
    }

    //向适配器里添加数据对象集合
    public void addData(List<Object> list) {
        // Works on the constructor's list object, so the caller's list changes too, and passing
        // getData() itself leaves the adapter empty because the clear runs before the copy.
        // notifyDataSetChanged is not called here, so the caller must trigger a redraw.
        order.clear();
        order.addAll(list);
    }

    //返回传入该适配器里的数据对象集合
    public List<Object> getData() {
        // Returns the live backing list, not a copy, so edits to it change what the adapter shows.
        return order;
    }

    @Override
    //得到每一个item所展示的View对象
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View view;

        // A new row inflates the layout once and caches its three text views in a ViewHolder
        // stored as the tag; recycled rows read the tag back, so findViewById runs only once per
        // row view.
        if (null == convertView) {
            mHolder = new ViewHolder();

            // With a null parent the layout root's own layout params are not applied, and the list
            // view supplies default ones.
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
            mHolder.tvTitle_name = view.findViewById(R.id.title_name);
            mHolder.tvTitle_code = view.findViewById(R.id.title_code);
            mHolder.tvLetter = view.findViewById(R.id.catalog);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // With no data, the freshly inflated or recycled view is returned without binding
        // anything.
        if (order == null || order.isEmpty()) {
            return view;
        }

        Object o = order.get(position);

        if (o instanceof Station) {
            //如果当前位置等于该分类首字母的Char的位置 ,则认为是第一次出现
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((Station) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            // Station rows show the station name as the title and the station code beside it.
            mHolder.tvTitle_name.setText(((Station) o).getStationName());
            mHolder.tvTitle_code.setText(((Station) o).getStationCode());

        } else if (o instanceof License) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((License) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            // License rows put the license code in the name view and the train number in the code
            // view.
            mHolder.tvTitle_name.setText(((License) o).getLicenseCode());
            mHolder.tvTitle_code.setText(((License) o).getTrainNumber());
        } else if (o instanceof Destination) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((Destination) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            mHolder.tvTitle_name.setText(((Destination) o).getDestinationName());
            mHolder.tvTitle_code.setText(((Destination) o).getDestinationCode());
        } else if (o instanceof GtStation) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((GtStation) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            mHolder.tvTitle_name.setText(((GtStation) o).getStationName());
            mHolder.tvTitle_code.setText(((GtStation) o).getStationCode());
        } else if (o instanceof GtVehile) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((GtVehile) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            // Vehicle rows show the vehicle name and its number.
            mHolder.tvTitle_name.setText(((GtVehile) o).getVehileName());
            mHolder.tvTitle_code.setText(((GtVehile) o).getVehileNo());
        } else if (o instanceof ProblemPilcesType) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((ProblemPilcesType) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            mHolder.tvTitle_name.setText(((ProblemPilcesType) o).getTypeName());
            mHolder.tvTitle_code.setText(((ProblemPilcesType) o).getNumber());
        } else if (o instanceof Reason) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((Reason) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            mHolder.tvTitle_name.setText(((Reason) o).getReasonName());
            mHolder.tvTitle_code.setText(((Reason) o).getReasonCode());
        } else if (o instanceof Range) {
            Range air = (Range) o;
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(air.getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            // A range with a county shows city over county; without one it moves up a level and
            // shows province over city.
            if (!BaseActivity.isEmpty(air.getCountyarea())) {
                mHolder.tvTitle_name.setText(air.getCity());
                mHolder.tvTitle_code.setText(air.getCountyarea());
            } else {
                mHolder.tvTitle_name.setText(air.getProvince());
                mHolder.tvTitle_code.setText(air.getCity());
            }

        } else if (o instanceof Client) {
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(((Client) o).getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            mHolder.tvTitle_name.setText(((Client) o).getClientName());
            mHolder.tvTitle_code.setText(((Client) o).getClientCode());
        } else if (o instanceof XingbaoBase) {
            XingbaoBase xingbaoBase = (XingbaoBase) o;
            if (position == getPositionForSection(getSectionForPosition(position))) {
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(xingbaoBase.getSortLetters());
            } else {
                mHolder.tvLetter.setVisibility(View.GONE);
            }

            // The type is stored as a string, so each enum index is turned into text before
            // comparing. Which fields fill the two views differs per type: for the product-name
            // and cooperation types the code goes in the name view and the name in the code view.
            // A type matching none of the five leaves both titles with whatever the recycled row
            // last held.
            if (xingbaoBase.getType().equals(XingbaoBase.XingbaoType.行包区县.getIndex() + "")) {
                mHolder.tvTitle_code.setText(xingbaoBase.getRemark3());
                mHolder.tvTitle_name.setText(xingbaoBase.getRemark2());
            } else if (xingbaoBase.getType().equals(XingbaoBase.XingbaoType.行包城市.getIndex() + "")) {
                mHolder.tvTitle_code.setText(xingbaoBase.getRemark2());
                mHolder.tvTitle_name.setText(xingbaoBase.getRemark1());
            } else if (xingbaoBase.getType().equals(XingbaoBase.XingbaoType.行包品名.getIndex() + "")) {
                mHolder.tvTitle_code.setText(xingbaoBase.getName());
                mHolder.tvTitle_name.setText(xingbaoBase.getCode());
            } else if (xingbaoBase.getType().equals(XingbaoBase.XingbaoType.行包包装.getIndex() + "")) {
                mHolder.tvTitle_code.setText(xingbaoBase.getName());
                mHolder.tvTitle_name.setText(xingbaoBase.getRemark2());
            } else if (xingbaoBase.getType().equals(XingbaoBase.XingbaoType.合作名称.getIndex() + "")) {
                mHolder.tvTitle_code.setText(xingbaoBase.getName());
                mHolder.tvTitle_name.setText(xingbaoBase.getCode());
            }
        }

        return view;
    }

    /**
     * Caches the header letter view and the two title views of one row so rebinding skips the view
     * lookups.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle_name;
        TextView tvTitle_code;
    }

    @Override
    //根据当前的位置获取分类的首字母的Char ascii值
    public int getSectionForPosition(int position) {
        // Returns the first sort character as an int section code, or 0 when the element matches
        // none of the listed classes.
        char c = 0;
        if (order.get(position) instanceof Station) {
            c = ((Station) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof License) {
            c = ((License) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof Destination) {
            c = ((Destination) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof GtStation) {
            c = ((GtStation) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof GtVehile) {
            c = ((GtVehile) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof ProblemPilcesType) {
            c = ((ProblemPilcesType) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof Reason) {
            c = ((Reason) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof Range) {
            c = ((Range) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof Client) {
            c = ((Client) order.get(position)).getSortLetters().charAt(0);
        } else if (order.get(0) instanceof XingbaoBase) {
            c = ((XingbaoBase) order.get(position)).getSortLetters().charAt(0);
        }

        return c;
    }

    @Override
    //根据分类首字母的Char ascii值获取其第一次出现的位置
    public int getPositionForSection(int section) {
        // Requires a non-empty list: the class of element 0 picks the cast applied to every
        // element in the scan, which getView respects by returning early on an empty list.
        Object o = order.get(0);

        if (o instanceof Station) {
            // Linear scan from the top returns the first index whose upper-cased sort letter
            // equals section; e.g. section 67 ('C') over B, C, C gives 1.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Station) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof License) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((License) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof Destination) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Destination) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof GtStation) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((GtStation) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof GtVehile) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((GtVehile) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof ProblemPilcesType) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((ProblemPilcesType) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof Reason) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Reason) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof Range) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Range) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof Client) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Client) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }
        } else if (o instanceof XingbaoBase) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((XingbaoBase) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }
        }

        // -1 when no element's letter matches or element 0 is of none of the listed classes.
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section label array is offered, so callers locate letters through
        // getPositionForSection or getPosition with a char code.
        return null;
    }

    /**
     * 更新listview
     */
    public void updateListView(List<Object> list) {
        // Keeps the given list by reference instead of copying, so later edits to the caller's
        // list show up here; then asks the list view to redraw.
        this.order = list;

        notifyDataSetChanged();
    }

    //根据数据类型和首字母的Char ascii值获取其第一次出现的位置
    public int getPosition(int code, int type) {
        // type is a caller-supplied number that picks the class each element is cast to,
        // independent of what the list holds. 113 and 114 both read GtStation, 128 and 119 read
        // Range, and 124 to 127 and 129 read XingbaoBase. Any other value skips the scan.
        if (type == 103) {
            for (int i = 0; i < getCount(); i++) {
                // Same first-match scan as getPositionForSection: code 66 ('B') over sort letters
                // A, B, B returns 1.
                String sortStr = ((Station) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 104) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((License) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 108) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Destination) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 113) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((GtStation) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 114) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((GtStation) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 116) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((GtVehile) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 110) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((ProblemPilcesType) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 115) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Reason) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 128 || type == 119) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Range) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 111) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((Client) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        } else if (type == 129 || type == 127 || type == 126
                || type == 125 || type == 124) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = ((XingbaoBase) order.get(i)).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == code) {
                    return i;
                }
            }
        }

        // -1 when no element's upper-cased letter matches code or the type number is not one of
        // those handled.
        return -1;
    }
}
