/*
 * Shows the details of one truck forecast received as JSON in the intent extra "details". onCreate
 * fills the header text views from the parsed bean. It also merges the waybills of every package
 * into one list for the RecyclerView adapter, tagging each waybill with its package's number and
 * destination. MyThread can run a query through TruckForecastQueryDao off the main thread and post
 * the outcome to the base class's handler. handlerMessage acts only on code 2, showing its text as
 * a toast.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.TruckForecastQueryDetailsAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.TruckForecastBean;
import com.mivonia.business.zt.bean.TruckForecastQueryBean;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.TruckForecastQueryDao;

import java.util.ArrayList;
import java.util.List;

public class TruckForecastQueryDetailsActivity extends BaseChooseActivity implements View.OnClickListener {


    private TextView topLeftBtn;
    private AlertDialog radioAlertDialog;
    /**
     * Built with this activity in onCreate; MyThread calls it from its own thread.
     */
    private TruckForecastQueryDao queryDao;
    private RecyclerView recyclerView;
    /**
     * Holds the flattened waybill list built in onCreate.
     */
    private TruckForecastQueryDetailsAdapter mAdapter;

    private TextView remarkTv;//备注
    private TextView orderNoTv;//凭证号
    private TextView cusCodeTv;//客户代码
    private TextView trainNumberTv;//车牌号码
    private TextView productTypeTv;//产品类型
    private TextView arriveStationTv;//到达网点
    private TextView carNumberTv;//车次号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_forecast_query_details);
        queryDao = new TruckForecastQueryDao(this);

        TextView title = (TextView) findViewById(R.id.topTitle);
        title.setText(R.string.track_forecast);
        topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
        topLeftBtn.setText(R.string.back);
        topLeftBtn.setBackgroundResource(R.drawable.back_selector);
        topLeftBtn.setOnClickListener(this);
        topLeftBtn.setVisibility(View.VISIBLE);

        remarkTv = (TextView) findViewById(R.id.remarkTv);
        orderNoTv = (TextView) findViewById(R.id.orderNoTv);
        cusCodeTv = (TextView) findViewById(R.id.cusCodeTv);
        trainNumberTv = (TextView) findViewById(R.id.trainNumberTv);
        productTypeTv = (TextView) findViewById(R.id.productTypeTv);
        arriveStationTv = (TextView) findViewById(R.id.arriveStationTv);
        carNumberTv = (TextView) findViewById(R.id.carNumberTv);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TruckForecastQueryDetailsAdapter();
        recyclerView.setAdapter(mAdapter);

        // A missing or empty extra skips all filling, so the header views keep their layout text
        // and the adapter gets no data here.
        String details = getIntent().getStringExtra("details");
        if (!TextUtils.isEmpty(details)) {
            Gson gson = new Gson();
            // Gson maps the JSON fields onto TruckForecastBean; malformed JSON makes fromJson
            // throw a JsonSyntaxException, which ends onCreate.
            TruckForecastBean forecastBean = gson.fromJson(details, TruckForecastBean.class);
            orderNoTv.setText(forecastBean.getPzCode());
            cusCodeTv.setText(forecastBean.getCustomerCode());
            trainNumberTv.setText(forecastBean.getCarNum());
            productTypeTv.setText(forecastBean.getProductTypeName());
            arriveStationTv.setText(forecastBean.getNextSite());
            carNumberTv.setText(forecastBean.getCarrierNum());

            // 把每个包的包号和目的地写到其下的运单上，合成一个列表
            List<TruckForecastBean.PackListsBean.BillcodeListBean> billcodeListBeans = new ArrayList<>();
            // A null package list is treated as empty, so the loop runs zero times and the adapter
            // gets an empty list.
            List<TruckForecastBean.PackListsBean> packListsBeans = forecastBean.getPackLists() == null ? new ArrayList<TruckForecastBean.PackListsBean>() : forecastBean.getPackLists();
            for (TruckForecastBean.PackListsBean packListsBean : packListsBeans) {
                String packNum = packListsBean.getPackNum();
                String dest = packListsBean.getDest();
                List<TruckForecastBean.PackListsBean.BillcodeListBean> billcodeLists = packListsBean.getBillcodeLists();
                // The null check in the loop condition skips a package whose waybill list is null
                // instead of failing on size().
                for (int i = 0; billcodeLists != null && i < billcodeLists.size(); i++) {
                    TruckForecastBean.PackListsBean.BillcodeListBean billcodeListBean = billcodeLists.get(i);
                    // The parsed waybill objects are changed in place. For example, pack P1 to A
                    // with two waybills and pack P2 to B with one gives three rows: two tagged
                    // P1/A and one tagged P2/B.
                    billcodeListBean.setDest(dest);
                    billcodeListBean.setPackNum(packNum);
                    billcodeListBeans.add(billcodeListBean);
                }
            }
            // Rows appear in package order, then in waybill order within each package.
            mAdapter.setNewData(billcodeListBeans);
        }
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.topLeftBtn) {
            finish();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Only code 2 is handled, and its obj must be the String description that MyThread posts
        // on failure.
        if (msg.what == 2) {
            MyToast.showToast(context, (String) msg.obj, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBluetoothDataReceive(String data) {

    }


    /**
     * Carries the query bean and the message code to post on success, so one thread class can
     * serve different callers.
     */
    private class MyThread extends Thread {
        private TruckForecastQueryBean bean;
        private int what;

        public MyThread(TruckForecastQueryBean bean, int what) {
            this.bean = bean;
            this.what = what;
        }

        @Override
        public void run() {
            ResultDesc resultDesc = queryDao.queryList(bean);
            // On success the message uses the constructor's code and carries the whole ResultDesc.
            // On failure it uses code 2 and carries only the description text.
            if (resultDesc.isSuccess()) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = resultDesc;
                handler.sendMessage(message);
            } else {
                String result = resultDesc.getDesc();
                Message message = Message.obtain();
                message.what = 2;
                message.obj = result;
                handler.sendMessage(message);
            }
        }
    }
}
