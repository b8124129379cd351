/*
 * Lists ticket orders for the current user and site in one of two states, 待签收 or 已签收, chosen by
 * two radio buttons. Every query goes through MyThread, which calls the network DAO and posts the
 * ResultDesc to MyHandler. MyHandler then has updateData refill the adapter on the main thread.
 * The list reloads on each onResume, on pull-down, on the refresh button and on a switch of radio
 * button, so returning from a signed detail screen shows fresh data. Tapping a row opens
 * ChePiaoDetailActivity with the tapped item as the "data" extra.
 */
package com.mivonia.business.zt.activity.chepiao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.adapter.ChePaioOrderAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingItem;
import com.mivonia.business.zt.remoteDao.ChePiaoNetDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***
 * 车票签收列表
 *
 */
public class ChePiaoListActivity extends BaseActivity{

    /**
     * Only message code this screen sends; MyHandler passes it to updateData.
     */
    public static final int DATA_UPDATE=1;

    private TextView back;//返回
    private TextView refresh;//刷新

    private TextView count1;//待签收标记数量
    private TextView count2;//已签收标记数量


    private RadioGroup listGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;

    private ListView  waitTakeList;//车票列表
    private ChePaioOrderAdapter  orderAdapter;
    private PullToRefreshView pullDownView;

    private ChePiaoNetDao chePiaoNetDao;

    private Activity activity;


    private MyHandler handler;

    private ProgressDialog progressDialog;//等待提示框



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chepiao_sign_list);
        activity = this;


        handler = new MyHandler(this);
        chePiaoNetDao = new ChePiaoNetDao(this);


        // Created before initDownView, because that method attaches it to the list view.
        orderAdapter=new ChePaioOrderAdapter(this, new ArrayList<MSDTrackingItem>());

        initDownView();

        // Ready before the first query, since onResume runs after onCreate and queryOrderList
        // shows this dialog.
        progressDialog = getProgressDialog(null, context.getString(R.string.retrievingData), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on every return, for example after the detail screen finishes
        // a sign.
        queryOrderList();

    }

    /**
     * 初始化视图
     */
    private void initDownView() {
        count1=(TextView) findViewById(R.id.count1);//待签收标记数量
        count2=(TextView) findViewById(R.id.count2);//已签收标记数量

        listGroup=(RadioGroup) findViewById(R.id.listGroup);
        radioButton1=(RadioButton) findViewById(R.id.radioButton1);
        radioButton2=(RadioButton) findViewById(R.id.radioButton2);

        radioButton1.setOnCheckedChangeListener(changeListener);
        radioButton2.setOnCheckedChangeListener(changeListener);

		/* 页面标题 */
        TextView title = (TextView) findViewById(R.id.topTitle);
        title.setText(R.string.che_piao);

		/* 返回按钮 */
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);

		/* 刷新按钮 */
        refresh = (TextView) findViewById(R.id.topRightBtn);
        refresh.setText(R.string.refresh);
        refresh.setOnClickListener(listener);



		/* 车票列表 */
        waitTakeList = (ListView) findViewById(R.id.wait_list);
        waitTakeList.setAdapter(orderAdapter);

        waitTakeList.setOnItemClickListener(itemClickListener);

        pullDownView = (PullToRefreshView) findViewById(R.id.wait_pullDownView);
        pullDownView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                queryOrderList();
            }
        });
    }

    /**
     * 查询订单列表
     */
    private void queryOrderList() {

        // Derives the state from radioButton1 alone: checked gives "待签收", otherwise "已签收",
        // including when neither button is checked.
        String status=radioButton1.isChecked()?"待签收":"已签收";
        MyThread thread = new MyThread(status);
        thread.start();
        // Shown after start, yet always before the result is handled, because updateData runs on
        // this same main thread only after this method returns.
        progressDialog.show();

    }

    /**
     * 查询订单列表
     */
    private void queryOrderList(String status) {

        MyThread thread = new MyThread(status);
        thread.start();
        progressDialog.show();

    }


    /**
     * 刷新按钮显示与隐藏控制
     */
    private void viewRefrsh(){
        // The refresh button is hidden while the list has rows and shown when it is empty.
        if(waitTakeList.getAdapter().getCount()>0){
            refresh.setVisibility(View.INVISIBLE);
        }else{
            refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据刷新
     * @param msg
     */
    private void updateData(Message msg) {
        progressDialog.dismiss();

        ResultDesc resultDesc = (ResultDesc) msg.obj;

        if(resultDesc.isSuccess()){

            // The data is cast unchecked to a list of items and handed straight to the adapter.
            List<MSDTrackingItem> list=(List<MSDTrackingItem>)resultDesc.getData();
            orderAdapter.setDataStatus(list);

        }else{
            // On failure the adapter receives null, and the server description is then shown as a
            // long toast.
            orderAdapter.setDataStatus(null);
            MyToast.showToast(this, resultDesc.getDesc().toString(), Toast.LENGTH_LONG);
        }

        viewRefrsh();
        // Ends the pull-down animation and passes it the current time formatted by the base class.
        pullDownView.onHeaderRefreshComplete(getCurrencyTimeString("yyy-MM-dd HH:mm:ss"));

    }





    /**
     * A radio switch fires for both the unchecked and the checked button; the isChecked guard
     * makes only the newly checked one start a query.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                if(buttonView.getId()==R.id.radioButton1){
                    queryOrderList("待签收");
                }else{
                    queryOrderList("已签收");
                }
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            hideInputMethod(activity);

            if (v.getId() == R.id.topLeftBtn) {//返回

                ChePiaoListActivity.this.finish();

            } else if (v.getId() == R.id.topRightBtn) {//刷新

                queryOrderList();

            }

        }
    };
	/*
	 * 车票列表的点击事件
	 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MSDTrackingItem obj = (MSDTrackingItem) parent.getItemAtPosition(position);

            Intent intent = null;
              //跳转车票详情界面

            intent = new Intent(ChePiaoListActivity.this, ChePiaoDetailActivity.class);
            // The whole item travels as the "data" extra, which the detail screen reads back with
            // getSerializableExtra.
            intent.putExtra("data", obj);

             startActivity(intent);

        }
    };

    /**
     * Worker thread for one list query; status is the sign-state text passed to the server.
     */
    private class MyThread extends Thread {

        String status;

        public MyThread(String status) {
            this.status=status;
        }

        @Override
        public void run() {
            // An MSDTrackingItem serves as the query object, carrying the inherited user's user
            // and site codes plus the requested sign state.
            MSDTrackingItem obj = new MSDTrackingItem();

            obj.setUserCode(user.getUserCode());
            obj.setSiteCode(user.getSiteCode());
            obj.setSignState(status);

            // Blocking network call on this worker; the ResultDesc is posted to the main thread as
            // DATA_UPDATE.
            ResultDesc resultDesc =chePiaoNetDao.queryWaitSignOrderList(obj);
            Message msg = Message.obtain();
            msg.what = DATA_UPDATE;
            msg.obj = resultDesc;
            handler.sendMessage(msg);

        }
    }


    /**
     * 消息处理器
     */
    private static class MyHandler extends Handler {

        private WeakReference<ChePiaoListActivity> weakReference;

        public MyHandler(ChePiaoListActivity mainActivity) {
            this.weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only DATA_UPDATE is sent by this screen. A reply that arrives after the activity is
            // collected (get() returns null) is dropped.
            switch (msg.what) {

                case DATA_UPDATE:
                    ChePiaoListActivity activity = weakReference.get();
                    if (activity != null) {
                        activity.updateData(msg);
                    }
                    break;
            }
        }

    }




}
