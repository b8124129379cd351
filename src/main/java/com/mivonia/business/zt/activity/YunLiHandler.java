/*
 * Waits 30 seconds after each saved bill code and then asks the presenter for package info on the
 * oldest queued code. Because it acts as its own YunLiView, only showQueryPackageInfo does
 * anything: it removes the code just queried and, if codes remain, schedules another query 30
 * seconds later. Every savePackageNo also schedules its own delayed query.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mivonia.business.zt.bean.SfScan;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.presenter.YunLiPresenterImpl;
import com.mivonia.business.zt.presenter.YunliPresenter;
import com.mivonia.business.zt.view.YunLiView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 顺丰扫描 延时查询已保存包号的信息
 */

public class YunLiHandler implements YunLiView{

    /**
     * Saved codes in insertion order; index 0 is the next to be queried.
     */
    private List<String> packageNoList = new ArrayList<>();
    private Activity context;
    private YunliPresenter yunliPresenter;
    /**
     * The code most recently sent for a query, used to find which entry to remove when the result
     * comes back.
     */
    private String packageNo = "";
    private ScanRecordDao scanRecordDao;

    public YunLiHandler(Activity activity) {
        context = activity;
        yunliPresenter = new YunLiPresenterImpl(context,this);
    }

    public String getNowTime(String formateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formateString, Locale.getDefault());
        String time = sdf.format(new Date());
        return time;
    }

    /**
     * Created on the thread that constructs this object, which is the activity's main thread, so
     * the delayed queries run there; only message code 1 is acted on.
     */
    Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                submitPackageInfo();
            }
        }
    };


    private void submitPackageInfo() {
        if(packageNoList.size() > 0) {
            SfScan sfScan = new SfScan();
            // The head is read but not removed; it is removed only when showQueryPackageInfo
            // receives a result.
            packageNo = packageNoList.get(0);
            sfScan.setTxlogisticid(packageNo);
            sfScan.setTime(getNowTime("yyyy-MM-dd HH:mm:ss"));
            yunliPresenter.sfPackInfoQuery(sfScan);
        }

    }

    @Override
    public void showQueryReasour(String data) {

    }

    //扫描保存数据
    public void savePackageNo(String packageNo){
        packageNoList.add(packageNo);
        if(mHander != null){
            // 30 * 1000 = 30000 ms, so the query runs 30 seconds after the save.
            mHander.sendEmptyMessageDelayed(1, 30*1000);
        }
    }

    @Override
    public void showPushReasour(String data) {

    }

    @Override
    public void showQueryPackageInfo(String data) {
        // With [A, B] queued and A just queried, A is removed, leaving [B], and a new query for B
        // is scheduled.
        if(packageNoList.contains(packageNo)){
			packageNoList.remove(packageNo);
            if(packageNoList.size() > 0 && mHander != null) {
                mHander.sendEmptyMessageDelayed(1, 30*1000);
            }
        }
    }
}
