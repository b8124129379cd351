/*
 * Keeps one process-wide holder that opens a serial port, holds its input and output streams and
 * reads from it on a background thread. A caller must call start() before anything is read.
 * start() gets the port through getSerialPort(), takes both streams and launches a ReadThread. The
 * thread hands a trimmed UTF-8 string, or null on failure, to the caller's OnResultListener.
 * closeSerialPort() interrupts the reader and drops the port, so a later start() builds a new one.
 */
package android_serialport_api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import org.apache.http.util.EncodingUtils;

public class SerialConfig {
    // 信号接收器，信号转换系统单例，应统一管理信号输入输出，暨只有一个唯一实例程序
    private static SerialConfig instance;
    private SerialPort mSerialPort = null;

    // 搜索器对象，包含输出端和输入端
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private static String res;

    public interface OnResultListener {
        void onDataReceived(String code);
    }

    private SerialConfig() {}

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static SerialConfig getInstance() {
        if (instance == null) {
            instance = new SerialConfig();
        }
        return instance;
    }

    /**
     * Any exception while getting the port or its streams is not thrown. It is reported to the
     * listener as a null result, and with a null listener it is dropped.
     */
    public void start(OnResultListener listener) {
        try {
            mSerialPort = getSerialPort();
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

            mReadThread = new ReadThread(listener);
            mReadThread.start();
        } catch (Exception e) {
            if (listener != null) {
                listener.onDataReceived(null);
            }
        }
    }

    public SerialPort getSerialPort()
            throws SecurityException, IOException, InvalidParameterException {
        // The port is created only on first use and reused after that. closeSerialPort() resets
        // the field to null, so the next call creates a fresh port.
        if (mSerialPort == null) {
            mSerialPort = new SerialPort("", 9600, 0);
        }
        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mReadThread != null) {
            mReadThread.interrupt();
        }

        if (mSerialPort != null) {
            mSerialPort.close();
            // Clearing the field is what lets getSerialPort() and start() create the port again
            // later.
            mSerialPort = null;
        }
    }

    private class ReadThread extends Thread {
        private OnResultListener listener;

        public ReadThread(OnResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            // The loop only repeats when no return is reached: a read of 0 bytes, or data arriving
            // with no listener. With a listener, the thread ends after its first string or its
            // first failure.
            while (!isInterrupted()) {
                try {

                    // A fresh 64-byte buffer per read caps one delivered message at 64 bytes, and
                    // any unfilled bytes stay zero.
                    byte[] buffer = new byte[64];
                    if (mInputStream == null) {
                        if (listener != null) {
                            listener.onDataReceived(null);
                        }
                        return;
                    }

                    int size = mInputStream.read(buffer);

                    if (size > 0) {
                        if (listener != null) {
                            String resultStr = EncodingUtils.getString(buffer, "UTF-8").trim();
                            listener.onDataReceived(resultStr);
                            return;
                        }
                    } else {
                        // An empty read still reports null to the listener, but the loop continues
                        // unless the stream has ended.
                        if (listener != null) {
                            listener.onDataReceived(null);
                        }
                        // -1: the port's stream has ended, so nothing more can be read
                        if (size < 0) {
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onDataReceived(null);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Reads the whole sysfs file into a buffer sized by available(), and swallows every exception.
     */
    public static void ReadStr() {
        try {
            FileInputStream fin = new FileInputStream("/sys/devices/gpio_keys.59/scan");
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
        } catch (Exception e) {

        }
    }
}
