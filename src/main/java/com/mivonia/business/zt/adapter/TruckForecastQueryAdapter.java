/*
 * Binds truck forecast records to summary rows through BaseQuickAdapter, which calls convert for
 * each item it shows. Every text falls back to an empty string when its source is null or empty,
 * so recycled rows never keep old text. A details button hands the row's record to the listener
 * registered with setDetailsListener; with none registered, taps do nothing.
 */
package com.mivonia.business.zt.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.TruckForecastBean;

//货车预报单查询主界面数据适配器
public class TruckForecastQueryAdapter extends BaseQuickAdapter<TruckForecastBean, BaseViewHolder> {
    /**
     * Optional; it is read at tap time, so setting it after rows are bound still takes effect.
     */
    private OnDetailsListener detailsListener;

    public TruckForecastQueryAdapter() {
        super(R.layout.item_track_forecast_query);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TruckForecastBean item) {
        baseViewHolder.setText(R.id.orderNoTv, TextUtils.isEmpty(item.getPzCode()) ? "" : item.getPzCode())//运单号
                .setText(R.id.cusCodeTv, TextUtils.isEmpty(item.getCustomerCode()) ? "" : item.getCustomerCode())//客户编号
                .setText(R.id.trainNumberTv, TextUtils.isEmpty(item.getCarNum()) ? "" : item.getCarNum())//车次
                .setText(R.id.productTypeTv, TextUtils.isEmpty(item.getProductType()) ? "" : item.getProductType())//产品类型
                .setText(R.id.arriveStationTv, TextUtils.isEmpty(item.getNextSite()) ? "" : item.getNextSite())//到达站
                .setText(R.id.carNumberTv, TextUtils.isEmpty(item.getCarrierNum()) ? "" : item.getCarrierNum())//车牌号
                .setText(R.id.remarkTv, TextUtils.isEmpty(item.getPzRemark()) ? "" : item.getPzRemark());//货车预报单备注
        // Only the first pack and its first bill code are shown in the summary row. An item with
        // no packs or an empty bill-code list shows blank pack fields.
        TruckForecastBean.PackListsBean packListsBean = item.getPackLists() == null || item.getPackLists().isEmpty() ? null : item.getPackLists().get(0);
        // A pack whose bill-code list is null is treated the same as one with an empty list.
        TruckForecastBean.PackListsBean.BillcodeListBean billcodeListBean = packListsBean == null || packListsBean.getBillcodeLists() == null || packListsBean.getBillcodeLists().isEmpty() ? null : packListsBean.getBillcodeLists().get(0);
        // The destination view reuses the next-site value that is also shown as the arrival
        // station.
        baseViewHolder.setText(R.id.packageNumberTv, packListsBean == null || TextUtils.isEmpty(packListsBean.getPackNum()) ? "" : packListsBean.getPackNum())//包号
                .setText(R.id.destinationTv, TextUtils.isEmpty(item.getNextSite()) ? "" : item.getNextSite())//目的地
                .setText(R.id.wayBillcodeTv, billcodeListBean == null || TextUtils.isEmpty(billcodeListBean.getBillCode()) ? "" : billcodeListBean.getBillCode())//运单号
                .setText(R.id.billableWeightTv, billcodeListBean == null || TextUtils.isEmpty(billcodeListBean.getWeight()) ? "" : billcodeListBean.getWeight())//计费重量
                .setText(R.id.goodsTypeTv, billcodeListBean == null || TextUtils.isEmpty(billcodeListBean.getGoodsType()) ? "" : billcodeListBean.getGoodsType())//货物种类
                .setText(R.id.logisticsMethodsTv, billcodeListBean == null || TextUtils.isEmpty(billcodeListBean.getTransportType()) ? "" : billcodeListBean.getTransportType());//物流方式
        ((Button) baseViewHolder.getView(R.id.detailsBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new click listener is attached on each bind and captures the current item, so
                // a recycled row always reports the record it now shows.
                if (detailsListener != null) {
                    detailsListener.toDetails(item);
                }
            }
        });
    }

    public void setDetailsListener(OnDetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    /**
     * The callback receives the whole forecast record, with all its packs, not just the first pack
     * shown in the row.
     */
    public interface OnDetailsListener {
        void toDetails(TruckForecastBean bean);
    }
}
