/*
 * Prints through a printer that a separate device service exposes over an AIDL binding. The
 * constructor broadcasts a hide-navigation-bar intent, starts an asynchronous bind and builds a
 * progress dialog. The printer handle arrives later, in onServiceConnected, so startPrint05A
 * returns silently until both the service and the printer are set. A print shows the dialog, then
 * after 100 ms passes the layout string and bitmap list to the printer. The listener callbacks
 * then close the dialog and show toasts through the main looper.
 */
package com.mivonia.business.zt.util;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;
import com.mivonia.business.zt.R;

import java.util.List;

public class Print05A {
    private ProgressDialog m_pDialog = null;
    private Context context;
    private AidlDeviceService mAidlDeviceService = null;
    private AidlPrinter mPrinter = null;
    /**
     * Passed to the printer together with printData on each print call.
     */
    private List<Bitmap> bitmaps;
    /**
     * Set by startPrint05A before mmPrint is scheduled, so mmPrint sends the layout from the
     * latest start.
     */
    private String printData;

    public Print05A(Context context) {
        this.context = context;
        //隐藏虚拟按键
        Intent intent1 = new Intent();
        // Sent as an ordinary broadcast; what it does depends on whichever receiver on the device
        // handles this action.
        intent1.setAction("android.intent.action.HIDE_NAVIGATION_BAR");
        context.sendBroadcast(intent1);

        // 绑定服务
        connectBinderPoolService();
        // Binding returns before the service connects, so mPrinter is still null when the
        // constructor finishes.
        initProgressDialog(context);
    }

    public void startPrint05A() {
        // 绑定服务失败
        if (mAidlDeviceService == null) return;
        // 获取打印机对象失败
        if (mPrinter == null) return;

        // 打印格式
        printData = "[{content-type:\"txt\",border:0,size:5,bold:1,position:\"center\",content:\"DEMOVERZE\"},{content-type:\"txt\",border:1,size:5,bold:1,position:\"center\",content:\"DEMOVERZE\"},{content-type:\"txt\",border:1,size:5,bold:0,position:\"center\",content:\"DEMOVERZE\"},{content-type:\"txt\",border:0,size:2,bold:1,position:\"center\",content:\"1. řádek\"},{content-type:\"txt\",border:0,size:2,bold:1,position:\"center\",content:\"2. řádek\"},{content-type:\"txt\",border:0,size:2,bold:1,position:\"center\",content:\"Vzorová 1\"},{content-type:\"txt\",border:1,size:2,bold:1,position:\"center\",content:\"100 00 Vzorov\"},{content-type:\"txt\",border:0,size:2,bold:1,position:\"center\",content:\"100 00 Vzorov\"},{content-type:\"jpg\",position:\"left\",offset:0}]";

        BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

        // 打印开始
        Toast.makeText(context, "start print", Toast.LENGTH_LONG).show();
        // Replaces the message set in initProgressDialog.
        m_pDialog.setMessage("正在打印...");
        // Calling start again while the dialog is already showing does not call show a second
        // time.
        if (!m_pDialog.isShowing()) m_pDialog.show();
        // new Handler() binds to the calling thread's looper, so startPrint05A must be called on a
        // looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mmPrint();
            }
        }, 100);
    }

    /**
     * 执行打印
     */
    public void mmPrint() {
        // print is a cross-process call. A RemoteException, for example when the service has died,
        // lands in the catch, which only closes the dialog and logs the exception.
        try {
            // 进行打印 回调
            mPrinter.print(printData, bitmaps, new AidlPrinterListener.Stub() {
                // 当打印机对象开始执行数据时，回调该方法
                @Override
                public void onStart() throws RemoteException {
                    Log.d("Print05A", "onStart...");
                }

                // 当打印机执行完毕时，回调该方法
                @Override
                public void onFinish() throws RemoteException {
                    // This runs on a binder thread, not the UI thread. Toast and dismiss are
                    // posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "finish print", Toast.LENGTH_LONG).show();
                            if (m_pDialog != null) m_pDialog.dismiss();
                        }
                    });
                    Log.d("Print05A", "onFinish...");
                }

                // 当打印机执行异常时，回调该方法
                @Override
                public void onError(int errorCode, String detail) throws RemoteException {
                    if (m_pDialog != null) m_pDialog.dismiss();
                    Log.d("Print05A", "errorCode = " + errorCode);
                    Log.d("Print05A", "detail = " + detail);
                    // Every error is logged, but only code 2 is shown to the user.
                    if (errorCode == 2) {//错误码等于2时提示错误信息
                        // Copied into a final local so the anonymous Runnable can capture it.
                        final String message = detail;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    Log.d("Print05A", "onError...");
                }
            });

        } catch (RemoteException e) {
            if (m_pDialog != null) m_pDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * ProgressDialog初始化
     */
    private void initProgressDialog(Context context) {
        // Returns early if the dialog exists; the constructor is its only caller, so it builds one
        // dialog per instance.
        if (m_pDialog != null) return;
        m_pDialog = new ProgressDialog(context);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("正在打印");
        m_pDialog.setIndeterminate(false);
        // Not cancelable, so only the listener callbacks or the catch in mmPrint close it.
        m_pDialog.setCancelable(false);
    }


    /**
     * 连接服务
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the service proxy, from which the printer binder is
            // fetched right away.
            mAidlDeviceService = AidlDeviceService.Stub.asInterface(service);
            try {
                // If getPrinter fails, mPrinter stays null and startPrint05A keeps returning
                // early.
                mPrinter = AidlPrinter.Stub.asInterface(mAidlDeviceService.getPrinter());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binds through the application context, so the binding is not tied to the caller's own
     * lifecycle. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private synchronized void connectBinderPoolService() {
        Intent intent = new Intent();
        // Explicit target: the device service's package and its service class.
        intent.setComponent(new ComponentName("com.daldelin.ypos.usdk", "com.daldelin.ypos.usdk.MyService"));
        context.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
}
