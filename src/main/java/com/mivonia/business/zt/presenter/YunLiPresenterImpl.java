/*
 * Sends SfScan records through YunLiDao on a background MyThread and posts each ResultDesc back as
 * a Message, which handlerMessage turns into YunLiView status text and toasts. pushOrder and
 * queryOrder show a progress dialog first, while sfPackInfoQuery starts its thread without one.
 * All three return immediately while a dialog is still showing. One dialog field is shared by
 * every request, so only one dialog-backed request runs at a time.
 */
package com.mivonia.business.zt.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.SfScan;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.YunLiDao;
import com.mivonia.business.zt.view.YunLiView;

public class YunLiPresenterImpl extends BasePresenter implements YunliPresenter {
    private YunLiDao yunLiDao;
    /**
     * Busy indicator shared by pushOrder and queryOrder; sfPackInfoQuery reads it but never sets
     * it.
     */
    private ProgressDialog dialog;
    private Context context;
    private YunLiView yunLiView;

    public YunLiPresenterImpl(Context context, YunLiView yunLiView) {
        super(context);
        this.context = context;
        yunLiDao = new YunLiDao(context);
        this.yunLiView = yunLiView;
    }

    @Override
    public void pushOrder(SfScan sfScan) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = getProgressDialog(null, context.getString(R.string.submitData), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        new MyThread(push_yunli, sfScan);
    }

    @Override
    public void queryOrder(SfScan sfScan) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        new MyThread(query_yunli, sfScan);
    }

    /**
     * Skips work while a dialog is open, but shows none itself, so several package-info
     * submissions can run at once.
     */
    @Override
    public void sfPackInfoQuery(SfScan sfScan) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Its result reaches the push_yunli_query branch of handlerMessage.
        new MyThread(push_yunli_query, sfScan);
    }

    /**
     * The null check is needed because sfPackInfoQuery can finish before any dialog has ever been
     * created; when a dialog exists, it is dismissed for every result code.
     */
    @Override
    public void handlerMessage(Message message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A push always updates the status text, either "已推送" on success or "推送失败" on failure,
        // while the two queries only toast on failure.
        if (message.what == push_yunli) {
            ResultDesc resultDesc = (ResultDesc) message.obj;
            if (resultDesc.isSuccess()) {
                yunLiView.showPushReasour("已推送");
                MyToast.showToast(context, "集包号推送顺丰成功", Toast.LENGTH_SHORT);
            } else {
                yunLiView.showPushReasour("推送失败");
                MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
            }
        } else if (message.what == query_yunli) {
            ResultDesc resultDesc = (ResultDesc) message.obj;
            if (resultDesc.isSuccess()) {
                // The returned data is shown with "  已接收" appended through string concatenation,
                // so a null data value appears as the text "null".
                yunLiView.showQueryReasour(resultDesc.getData() + "  已接收");
            } else {
                MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
            }
        } else if (message.what == push_yunli_query) {
            ResultDesc resultDesc = (ResultDesc) message.obj;
            if (resultDesc.isSuccess()) {
                // This branch shows the result's description rather than its data.
                yunLiView.showQueryPackageInfo(resultDesc.getDesc() + "  已接收2222222222222");
            } else {
                MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
            }
        }


    }


    private class MyThread extends Thread {
        private int what;
        private Object bean;

        /**
         * The thread starts itself once both fields are set, so callers only construct it.
         */
        public MyThread(int what, Object bean) {
            this.what = what;
            this.bean = bean;
            super.start();
        }

        @Override
        public void run() {
            // Each branch calls one DAO method and posts its result with the same request code,
            // which handlerMessage matches on.
            if (what == push_yunli) {
                ResultDesc resultDesc = yunLiDao.pushOrderCode((SfScan) bean);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = resultDesc;
                handler.sendMessage(msg);
            } else if (what == query_yunli) {
                ResultDesc resultDesc = yunLiDao.queryOrderCode((SfScan) bean);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = resultDesc;
                handler.sendMessage(msg);
            }
            if (what == push_yunli_query) {
                ResultDesc resultDesc = yunLiDao.submitPackageInfo((SfScan) bean);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = resultDesc;
                handler.sendMessage(msg);
            }
        }
    }
}
