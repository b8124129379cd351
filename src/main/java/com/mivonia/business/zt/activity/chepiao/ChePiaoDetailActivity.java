/*
 * Shows one ticket-tracking item, received from the list screen as the "data" extra, and lets the
 * courier sign it normally or with an abnormal reason. Either sign button starts MyThread.
 * MyThread writes the choice into the shared msdTrackbean, wraps it in a one-entry MSDTrackingReq,
 * uploads it and posts the ResultDesc to MyHandler, which calls updateData on the main thread. The
 * abnormal-reason chooser reads its options from the local database. When that query is empty,
 * abnormalThread fetches them from the network and only reports the outcome through abnormaData.
 * The progress dialog is shown by each worker's constructor and dismissed by the handler method
 * that receives its result.
 */
package com.mivonia.business.zt.activity.chepiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.chepiao.MSDTracking;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingItem;
import com.mivonia.business.zt.bean.chepiao.MSDTrackingReq;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.XingBaoDao;
import com.mivonia.business.zt.remoteDao.ChePiaoNetDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 车票签收
 */
public class ChePiaoDetailActivity extends BaseActivity {

    /**
     * Message code for the sign-upload result; MyHandler routes it to updateData.
     */
    public static final int DATA_UPDATE=1;
    /**
     * Message code for the reason-list download result; MyHandler routes it to abnormaData.
     */
    public static final int DATA_Abnorma=2;

    private TextView back;//返回
    private TextView refresh;//刷新

    private EditText billcode;//运单号

    private EditText recever;//收件人
    private EditText receverTel;//收件人电话
    private EditText receverAddr;//收件人地址
    private EditText orderTime;//下单时间
    private EditText trainTime;//乘车时间
    private EditText remark;//备注


    private RadioButton radioButton1;//签收方式
    private RadioButton radioButton2;//签收方式

    private EditText signName;//签收人

    private TextView signButton;//签收
    private EditText abnormalType;//异常原因
    private TextView abnormalSignButton;//异常签收


    private Activity activity;

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and the worker threads
     * can hand results back through it.
     */
    private MyHandler handler;

    /**
     * Shown in the constructor of MyThread and abnormalThread and dismissed at the start of
     * updateData or abnormaData.
     */
    private ProgressDialog progressDialog;//等待提示框

    private ChePiaoNetDao chePiaoNetDao;
    private XingBaoNetDao  xingBaoNetDao;

    /**
     * Local store queried by chooseAbnormal for the reason list.
     */
    private XingBaoDao xingBaoDao;

    /**
     * Kept so that a tap on the reason field while the chooser is already open does not stack a
     * second dialog.
     */
    private AlertDialog chooseDialog;

    /**
     * The item being signed; MyThread overwrites its action, source, description and signer or
     * reason before uploading it.
     */
    private MSDTrackingItem msdTrackbean=null;//车票数据




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chepiao_sign_detail);
        activity = this;

        handler = new MyHandler(this);
        chePiaoNetDao = new ChePiaoNetDao(this);
        xingBaoNetDao=new XingBaoNetDao(this);

        xingBaoDao = new XingBaoDao(this);

        // The cancel listener does nothing, so cancelling only hides the dialog and any running
        // request still delivers its message.
        progressDialog = getProgressDialog(null, context.getString(R.string.retrievingData), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // initView must run first, because initData writes into the fields that initView looks up.
        initView();

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        //签收方式
        radioButton1=(RadioButton) findViewById(R.id.radioButton1);
        radioButton2=(RadioButton) findViewById(R.id.radioButton2);
        // Both buttons share one listener, which rewrites signName whenever the signing mode
        // changes.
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


        billcode=(EditText) findViewById(R.id.billcode);//运单号

        recever=(EditText) findViewById(R.id.recever);//收件人

        receverTel=(EditText) findViewById(R.id.receverTel);//收件人电话
        receverAddr=(EditText) findViewById(R.id.receverAddr);//地址

        orderTime=(EditText) findViewById(R.id.orderTime);//下单时间
        trainTime=(EditText) findViewById(R.id.trainTime);//乘车时间
        remark=(EditText) findViewById(R.id.remark);//备注

        abnormalType=(EditText) findViewById(R.id.abnormalType);
        // Tapping the reason field opens the chooser through the shared click listener.
        abnormalType.setOnClickListener(listener);

        abnormalType=(EditText) findViewById(R.id.abnormalType);
        signName=(EditText) findViewById(R.id.signName);
        //默认
        signName.setText("本人签收");

        signButton=(TextView) findViewById(R.id.sign);
        signButton.setOnClickListener(listener);
        abnormalSignButton=(TextView) findViewById(R.id.abnormalSign);
        abnormalSignButton.setOnClickListener(listener);
    }

    /**
     * 初始化车票数据
     */
    private void initData() {
         Intent intent = getIntent();
         // Null when the extra is missing; the fields then keep their layout contents and the
         // "本人签收" default.
         msdTrackbean= (MSDTrackingItem)intent.getSerializableExtra("data");

         if(msdTrackbean!=null){
             billcode.setText(msdTrackbean.getMailno());//运单号

             recever.setText(msdTrackbean.getContacter());//收件人

             receverTel.setText(msdTrackbean.getContactphone());//电话
             receverAddr.setText(msdTrackbean.getRecviveAddr());//地址

             orderTime.setText(msdTrackbean.getOrderTime());//下单时间
             trainTime.setText(msdTrackbean.getRidingTime());//乘车时间
             remark.setText(msdTrackbean.getRemark());//备注

             // Overwrites the "本人签收" default with whatever signer the item already carries.
             signName.setText(msdTrackbean.getSignman());
         }
    }


    /**
     * 车票签收提交
     * @param msg
     */
    private void updateData(Message msg) {
        // Dismissed before the branch, so the dialog closes on both success and failure.
        progressDialog.dismiss();

        ResultDesc resultDesc = (ResultDesc) msg.obj;
        if (resultDesc.isSuccess()) {
            MyToast.showToast(activity, "车票签收提交成功", Toast.LENGTH_SHORT);
            // On success the screen closes; the list screen re-queries in its onResume, so the
            // signed item moves lists.
            this.finish();
        } else {
            MyToast.showToast(activity, resultDesc.getDesc(), Toast.LENGTH_SHORT);
        }

    }



    /**
     * 车票异常列表
     * @param
     */
    private void abnormaData(Message msg) {
        // Only reports the download result; the chooser is not reopened, so the user taps the
        // reason field again to query the database afresh.
        progressDialog.dismiss();

        ResultDesc resultDesc = (ResultDesc) msg.obj;

        if (resultDesc.isSuccess()) {
            MyToast.showToast(this, "数据下载成功", Toast.LENGTH_SHORT);
        } else {
            MyToast.showToast(this, resultDesc.getDesc(), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 选择车票异常原因
     * @param
     */
    private void chooseAbnormal() {

        // Reads the first page of base data whose type is the index of the ticket-abnormal-reason
        // kind, passed as a string.
        List<XingbaoBase> list=xingBaoDao.getXingbao(new Page(),XingbaoBase.XingbaoType.车票异常原因.getIndex()+"",null);
        // An empty result means no reasons are cached locally, which sends control to the network
        // branch below.
        if(list.size()>0){

            String choice[] = new String[list.size()];

            for(int i=0;i<choice.length;i++){

                // A null name gets the "unknown" label so the row is not blank; the click listener
                // still copies getName(), not this label, into the field.
                if(list.get(i).getName()!=null){
                    choice[i] = list.get(i).getName();
                }else{
                    choice[i] =context.getResources().getString(R.string. unKnown);

                }

            }


            // Checked after the array is built; if a chooser is already showing, nothing else
            // happens.
            if(chooseDialog != null && chooseDialog.isShowing()){
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(ChePiaoDetailActivity.this);
            builder.setTitle("异常原因");
            // Row 0 starts selected; picking any row fills the reason field and closes the dialog.
            builder.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // choice was filled in list order, so the row index which selects the matching
                    // XingbaoBase.
                    XingbaoBase itemBase=list.get(which);
                    abnormalType.setText(itemBase.getName());
                    dialog.dismiss();
                }
            });
            chooseDialog = builder.show();


        }else{
            //从数据库查无数据，则从网络重新查
            abnormalThread thread = new abnormalThread();
            thread.start();
        }


    }

    /**
     * Acts only on the button that became checked: radioButton1 restores "本人签收", the other clears
     * the field so a signer name can be typed.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                if(buttonView.getId()==R.id.radioButton1){

                    signName.setText("本人签收");
                }else{
                    signName.setText("");


                }
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The keyboard is hidden before any action, including finish.
            hideInputMethod(activity);

            if (v.getId() == R.id.topLeftBtn) {//返回

                ChePiaoDetailActivity.this.finish();

            }else if(v.getId() == R.id.sign){//签收
                // In the other-signer mode a non-empty signer name is required; otherwise the name
                // is reset to "本人签收" before submitting.
                if(radioButton2.isChecked()){
                    if(!isEmpty(signName.getText().toString())){
                        // Status "1" marks a normal sign.
                        MyThread thread = new MyThread("1");
                        thread.start();
                    }else{
                        MyToast.showToast(activity, "请输入签收人", Toast.LENGTH_SHORT);
                        return;
                    }
                }else{

                    signName.setText("本人签收");
                    MyThread thread = new MyThread("1");
                    thread.start();
                }
            } else if (v.getId() == R.id.abnormalSign) {
                // Abnormal signing requires a reason; status "0" selects the abnormal branch in
                // MyThread.run.
                if (!isEmpty(abnormalType.getText().toString())) {

                    MyThread thread = new MyThread("0");
                    thread.start();




                } else {
                    MyToast.showToast(activity, "请选择异常原因", Toast.LENGTH_SHORT);
                    return;
                }
            }else if(v.getId() == R.id.abnormalType){//异常原因
                chooseAbnormal();
            }

        }
    };

    /**
     * The constructor runs on the calling main thread, so the progress dialog is shown there
     * before start.
     */
    private class MyThread extends Thread {
        String status;
        public MyThread(String status) {
            this.status=status;
            progressDialog.show();
        }

        /**
         * Both statuses set action "SIGNED" and source "APP"; they differ only in the description
         * and in whether the signer or the question reason is filled.
         */
        @Override
        public void run() {
            //0 异常 1 成功
                if("1".equals(status)){
                    msdTrackbean.setAction("SIGNED");
                    msdTrackbean.setSource("APP");
                    msdTrackbean.setActiondesc("签收成功");
                    msdTrackbean.setSignman(signName.getText().toString());
                }else{
                    msdTrackbean.setAction("SIGNED");
                    msdTrackbean.setSource("APP");
                    msdTrackbean.setActiondesc("异常");
                    msdTrackbean.setQuestionreason(abnormalType.getText().toString());
                }


                // Builds one MSDTracking whose trace list holds only msdTrackbean; mail number and
                // logistics id both come from the bill-code field, and the return number is empty.
                MSDTrackingReq trackingReq=new MSDTrackingReq();

                List<MSDTracking> listgilistgil=new ArrayList<>();
                List<MSDTrackingItem> list=new ArrayList<>();
                list.add(msdTrackbean);
                MSDTracking msdTracking=new MSDTracking();
                msdTracking.setLogisticproviderid("HUITONG");
                msdTracking.setMailno(billcode.getText().toString());
                msdTracking.setTxlogisticid(billcode.getText().toString());
                msdTracking.setReturnno("");
                msdTracking.setTraces(list);

                listgilistgil.add(msdTracking);
                trackingReq.setTraceslist(listgilistgil);

                // Blocking upload on this worker thread; its result goes back to the main thread
                // as DATA_UPDATE.
                ResultDesc resultDesc =chePiaoNetDao.signScanDataUpload(trackingReq);
                Message msg = Message.obtain();
                msg.what = DATA_UPDATE;
                msg.obj = resultDesc;
                handler.sendMessage(msg);

        }
    }

    /**
     * Downloads the ticket-abnormal-reason base data by sending a XingbaoBase that carries only
     * the type index.
     */
    private class abnormalThread extends Thread {

        public abnormalThread() {
            progressDialog.show();
        }

        @Override
        public void run() {
            XingbaoBase xingbase=new XingbaoBase();
            xingbase.setType(XingbaoBase.XingbaoType.车票异常原因.getIndex()+"");
            ResultDesc desc = xingBaoNetDao.fetchLuggageBase(xingbase);

            Message msg = Message.obtain();
            msg.what = DATA_Abnorma;
            msg.obj = desc;
            handler.sendMessage(msg);
        }
    }




    /**
     * 消息处理器
     */
    private static class MyHandler extends Handler {

        /**
         * Held weakly so queued results do not keep a closed screen alive; handleMessage drops a
         * message once get() returns null.
         */
        private WeakReference<ChePiaoDetailActivity> weakReference;

        public MyHandler(ChePiaoDetailActivity mainActivity) {
            this.weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChePiaoDetailActivity activity = weakReference.get();
            if (activity == null) return;
            switch (msg.what) {

                case DATA_UPDATE:
                    activity.updateData(msg);
                    break;

                case DATA_Abnorma:
                    activity.abnormaData(msg);
                    break;
            }
        }

    }
}
