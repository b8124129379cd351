/*
 * Records uncaught exceptions to timestamped log files in a folder on external storage. init
 * prepares the folder, prunes files older than a week, and installs a default uncaught-exception
 * handler that chains to the one installed before it. writeLog builds text from device fields, the
 * caller's info and the stack trace, and writeFile saves that text on a new thread. Before passing
 * the crash on, the handler waits for that thread through the shared lastWriter field, so the file
 * gets written before the process is torn down.
 */
package com.mivonia.business.zt.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CrashMonitor {

    /**
     * The most recently started writer thread. It is volatile so the crash handler, running on
     * another thread, reads the latest one to join.
     */
    private static volatile Thread lastWriter;

    /**
     * 删除一周之前的日志文件
     */
    private static void deleteOldFiles() {
        // Uses getDir, so pruning is skipped entirely when the folder can't be found or created.
        File directory = getDir();
        if (directory == null) return;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                long time = f.lastModified();
                long now = System.currentTimeMillis();
                // One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000. A file modified 8
                // days ago has an age of 691200000 and is deleted; one modified 6 days ago is
                // kept.
                long sevenDayAgo = 604800000L;
                long keep = now - time;
                if (keep > sevenDayAgo) {
                    // The delete result is not checked, so a file that can't be removed stays
                    // until the next init tries again.
                    f.delete();
                }
            }
        }
    }


    /**
     * 获取手机相关信息
     */
    private static String getPhoneInfo() {
        StringBuilder phoneInfo = new StringBuilder();

        // Reflects over every declared field of Build. Non-static fields get only their name and a
        // colon. A static field whose read throws is printed and left with an empty value, so one
        // bad field never stops the dump.
        for (Field field : Build.class.getDeclaredFields()) {
            phoneInfo.append(field.getName()).append(":");
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    Object value = field.get(null);
                    phoneInfo.append(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            phoneInfo.append("\n");
        }
        // SDK level and release name come from Build.VERSION, a nested class whose fields the loop
        // above does not reach.
        phoneInfo.append("version:").append(android.os.Build.VERSION.SDK_INT).append("\n");
        phoneInfo.append("versionName:").append(android.os.Build.VERSION.RELEASE).append("\n");

        return phoneInfo.toString();
    }

    /**
     * 把错误堆栈和调用栈打印到字符串中
     */
    private static String throwableToString(Throwable throwable) {
        // A null throwable gives an empty string, so writeLog can be called with only an info
        // message.
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        throwable.printStackTrace(out);
        return sw.toString();
    }

    /**
     * 获取存放日志的目录
     */
    private static File getDir() {
        // Runs on every call and creates the folder if needed. If mkdirs fails the method returns
        // null, which every caller treats as a signal to do nothing.
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root, "msd_jetclient/crash_logs");
        Log.d("CrashMonitor","log目录:"+dir);
        boolean success = dir.exists();
        if (success == false) {
            success = dir.mkdirs();
        }
        if (success == false) {
            Log.d("CrashMonitor","crashmonitor初始化失败，创建目录失败");
            return null;
        }
        return dir;
    }

    /**
     * 把错误信息写入文件，在工作线程中执行，以免阻塞
     */
    private static void writeFile(final String text) {
        final File dir = getDir();
        if (dir == null) return;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                    Date date = c.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String data = simpleDateFormat.format(date);
                    // The name is the formatted timestamp to the millisecond plus .log, so
                    // separate crashes normally get separate files.
                    File f = new File(dir, data + ".log");
                    f.createNewFile();
                    FileOutputStream out = new FileOutputStream(f);
                    // Text is encoded as UTF-8, so non-ASCII content in info and stack traces is
                    // preserved.
                    out.write(text.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        };
        // Set before start, so a crash right after this call still finds the thread to join.
        lastWriter = thread;
        thread.start();

    }

    public static void init() {
        File directory = getDir();
        if (directory == null) return;

        deleteOldFiles();
        // Captured before the replacement is installed, so the new handler can hand the crash on
        // to it afterwards.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Empty info, so only device details and the stack trace are saved.
                CrashMonitor.writeLog("", e);
                Thread writer = lastWriter;
                if (writer != null) {
                    try {
                        // Blocks the crashing thread until the file is written; without this the
                        // chained handler could end the process first. If interrupted, it restores
                        // the interrupt flag and continues.
                        writer.join();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
                defaultHandler.uncaughtException(t, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Can also be called directly for caught exceptions. Each call writes its own file on its own
     * writer thread.
     */
    public static void writeLog(String info, Throwable e) {
        String text = CrashMonitor.getPhoneInfo() + info + CrashMonitor.throwableToString(e);
        CrashMonitor.writeFile(text);
    }
}
