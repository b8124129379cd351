/*
 * Binds each bill-code entry of a truck forecast pack to one detail row through BaseQuickAdapter's
 * convert. Null or empty values are replaced with empty strings, so recycled rows never show old
 * text. Unlike the summary adapter, the pack number and destination come from the bill-code entry
 * itself rather than from the pack or record.
 */
package com.mivonia.business.zt.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.TruckForecastBean;

//货车预报单查询 详情 数据适配器
public class TruckForecastQueryDetailsAdapter extends BaseQuickAdapter<TruckForecastBean.PackListsBean.BillcodeListBean, BaseViewHolder> {
    private OnDetailsListener detailsListener;

    public TruckForecastQueryDetailsAdapter() {
        super(R.layout.item_track_forecast_query_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TruckForecastBean.PackListsBean.BillcodeListBean item) {
        baseViewHolder.setText(R.id.packageNumberTv, TextUtils.isEmpty(item.getPackNum()) ? "" : item.getPackNum())//包号
                .setText(R.id.destinationTv, TextUtils.isEmpty(item.getDest()) ? "" : item.getDest())//目的地
                .setText(R.id.wayBillcodeTv, TextUtils.isEmpty(item.getBillCode()) ? "" : item.getBillCode())//运单号
                .setText(R.id.billableWeightTv, TextUtils.isEmpty(item.getWeight()) ? "" : item.getWeight())//计费重量
                .setText(R.id.goodsTypeTv, TextUtils.isEmpty(item.getGoodsType()) ? "" : item.getGoodsType())//货物种类
                .setText(R.id.logisticsMethodsTv, TextUtils.isEmpty(item.getTransportType()) ? "" : item.getTransportType());//物流方式
    }

    public void setDetailsListener(OnDetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    /**
     * The callback takes a whole forecast record, not the bill-code entry type that this adapter
     * binds.
     */
    public interface OnDetailsListener {
        void toDetails(TruckForecastBean bean);
    }
}
