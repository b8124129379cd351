/*
 * Bound service that checks an expiry against time read from the network. A client binds,
 * registers a CheckApplication through CheckBind, then calls start, which runs a GetTime thread.
 * That thread posts to MyHandler, which calls successful with the fetched Date or reports code 1
 * on failure; successful compares the date with a fixed cutoff and reports 0 or 2 through
 * overdueTips. The callback must be set before start, or overdueTips drops the results.
 */
package com.mivonia.business.zt.check;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mivonia.business.zt.base.MyToast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckService extends Service {
    private CheckBind bind;
    private MyHandler handler;
    private Context context;//应用上下文
    private CheckApplication checkApplication;

    @Override
    public IBinder onBind(Intent intent) {
        return bind;
    }

    public CheckService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Created in onCreate, so the handler uses the main looper and GetTime's results are
        // handled on the main thread.
        handler = new MyHandler(this);
        bind = new CheckBind();
    }

    /**
     * 初始化
     */
    private void init() {
        GetTime time = new GetTime(handler);
        time.start();
    }

    /**
     * 检测成功
     *
     * @param date 时间
     */
    public void successful(Date date) {
        try {
            // A date strictly after the cutoff reports 2; a date equal to or before it reports 0.
            Date over = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2016-03-23 23:59:59");
            if (date.after(over)) {
                overdueTips(2);
            } else {
                overdueTips(0);
            }
        } catch (Exception e) {
            // A parse failure is shown as a toast, and no result reaches the callback.
            MyToast.showToast(context, e.getMessage(), 1);
            return;
        }
    }

    /**
     * 公布结果
     *
     * @param tag 0：软件已授权，1：获取网络时间失败，2：软件已到期
     */
    private void overdueTips(int tag) {
        if (checkApplication != null) {
            checkApplication.onCheck(tag);
        }
    }

    /**
     * 回调
     */
    public interface CheckApplication {
        void onCheck(int tag);
    }

    public class CheckBind extends Binder {

        /**
         * 设置回调接口
         *
         * @param application 回调接口
         */
        public void onCheckApplication(CheckApplication application) {
            checkApplication = application;
        }

        /**
         * 开始检测
         */
        public void start() {
            init();
        }

    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the service be collected while a GetTime message is still
         * queued; a message handled after that is ignored.
         */
        private WeakReference<CheckService> service;

        public MyHandler(CheckService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetTime.GET_TIME_SUCCESSFUL:
                    if (service.get() != null) {
                        service.get().successful((Date) msg.obj);
                    }
                    break;
                case GetTime.GET_TIME_ERROR:
                    if (service.get() != null) {
                        service.get().overdueTips(1);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
