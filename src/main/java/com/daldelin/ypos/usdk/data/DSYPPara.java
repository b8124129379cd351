/*
 * Answers a binder request by issuing an HTTP GET on a worker thread, with the caller's info as
 * the query string, and returning the response text. getInfo starts NetworkTask only for one fixed
 * token value. It then polls the result field, which the handler fills from the worker's messages,
 * and finally stops the worker with closeThread. The fields flag, newInfo, buffer and result are
 * shared between the binder thread, the worker and the handler's thread without locking.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.daldelin.ypos.usdk.aidl.AidlDSYP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DSYPPara extends AidlDSYP.Stub {
    Context mContext;
    NetworkTask networkTask;
    Thread thread;
    String result;
    boolean flag;
    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * constructs DSYPPara; result is set there, not on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            result = data.getString("value");
        }
    };
    StringBuffer buffer = null;
    String newInfo = null;

    public DSYPPara(Context context) {
        mContext = context;
    }

    @Override
    public String getInfo(String info, String UserToken) throws RemoteException {
        Log.d("usdkdebug", "1111111111");

        result = null;
        // Stored in a field because NetworkTask builds its URL from newInfo rather than from an
        // argument.
        newInfo = info;
        // collects the response of the current request
        buffer = new StringBuffer();

        // Must be true before the worker starts, since NetworkTask exits as soon as it sees it
        // false.
        flag = true;
        // These checks only show a toast; execution continues and the request is still attempted.
        if ("".equals(newInfo) || newInfo == null) {
            showToast("参数为空，请检查数据");
        }
        if ("".equals(UserToken) || UserToken == null) {
            showToast("ID为空，请检查ID");
        }

        // For any other token no worker starts, so the loop below sleeps its full 30 seconds and
        // null is returned.
        if ("德商优品".equals(UserToken) && thread == null) {// 防止重复创建线程
            networkTask = new NetworkTask();
            thread = new Thread(networkTask);
            Log.d("usdkdebug", "start thread。。。。。。");
            thread.start();
        }

        int count = 30;
        // While result stays null this polls once per second, at most 30 times, so the wait lasts
        // about 30 seconds before giving up.
        while ("".equals(result) || (result == null && count > 0)) {
            count--;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // Stopping and clearing the worker here lets the next getInfo create a fresh thread, since
        // the start guard above requires thread to be null.
        closeThread();

        return result;
    }

    private void showToast(final String text) {
        // Posted to the main looper so the toast is shown on the main thread, whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*关闭线程*/
    public void closeThread() {
        // Clearing flag makes NetworkTask leave its loop at its next check; this method then waits
        // in 200 ms steps until the thread has ended and sets thread to null.
        flag = false;
        Boolean isruning = true;
        while (isruning) {
            if (thread != null) {
                if (thread.isAlive()) {
                    Log.d("usdkdebug", "close thread。。。。。。");
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                } else {
                    thread = null;
                }
            } else {
                flag = false;
                isruning = false;
            }
        }
    }


    public class NetworkTask implements Runnable {

        InputStream is = null;

        @Override
        public void run() {
            while (true) {
                // flag is read only at the top of each pass, so a request already in progress
                // finishes before the worker notices a stop.
                if (!flag) {
                    break;
                }
                synchronized (this) {
                    try {
                        Log.d("usdkdebug", "22222222");
                        URL url = new URL("http://report.api.example/api/v1/report_order/report.do?" + newInfo);
                        Log.d("usdkdebug", "33333333");

                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        Log.d("usdkdebug", "4444444444");
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);
                        urlConnection.setUseCaches(false);
                        urlConnection.connect();
                        Log.d("usdkdebug", "5555555555");
                        is = urlConnection.getInputStream();
                        InputStreamReader isReader = new InputStreamReader(is, "utf-8");
                        BufferedReader bufReader = new BufferedReader(isReader);
                        String line = "";
                        Log.d("usdkdebug", "6666666666");
                        // Lines are appended to the shared buffer without separators, so a
                        // multi-line response arrives joined into one string.
                        while ((line = bufReader.readLine()) != null) {
                            buffer.append(line);

                        }
                        bufReader.close();
                        isReader.close();
                        is.close();
                        is = null;
                        urlConnection.disconnect();
                        Log.d("usdkdebug", "777777777777");

                    } catch (ConnectException e) {
                        e.printStackTrace();
                        System.out.println("server connection timed out");
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("http request error:{}");
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty buffer, from a failed request or an empty body, makes the worker
                    // retry at once without sleeping.
                    if (buffer.toString() == null || "".equals(buffer.toString())) {
                        continue;
                    }

                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("value", buffer.toString());
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        }


    }
}
