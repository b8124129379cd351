/*
 * Downloads pushed content (app packages, files, rich-media pages) on an IntentService worker
 * thread and reports progress and results through status-bar notifications. onHandleIntent reads a
 * serialized DownloadTask from the intent, checks storage and cancellation, records the task in
 * the static pendingTasks queue and hands it to a TaskExecutor with a DownloadCallback.
 * showResultNotification and handleDownloadFinished are static and take the service as a
 * parameter, so code outside the instance can drive its notifications. onCreate must run first
 * because it sets up notificationManager, the shared extras bundle and the custom layout ids that
 * updateProgressNotification reads.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushSwitch;
import cn.jpush.android.data.AppDownloadTask;
import cn.jpush.android.data.ConditionChecker;
import cn.jpush.android.data.DownloadRecord;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.util.IntentUtil;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService
{
    Handler handler;
    private static Bundle extras;
    DownloadTask task;
    /**
     * Shared by all instances and static callers. onHandleIntent adds a task only when contains
     * finds it absent, and flushPending drains the queue.
     */
    public static ConcurrentLinkedQueue<DownloadTask> pendingTasks;
    NotificationManager notificationManager;    
    private Notification notification;
    private RemoteViews remoteViews;
    private DownloadConfig messageHandler;
    /**
     * These resource ids for the optional custom progress layout are resolved in onCreate. They
     * stay 0 when the lookup finds nothing or fails, and layoutId becomes null if its key is
     * missing from the returned map. Either case makes updateProgressNotification fall back to the
     * standard layout.
     */
    private Integer titleTextId = Integer.valueOf(0);
    private Integer progressBarId = Integer.valueOf(0);
    private Integer iconId = Integer.valueOf(0);
    private Integer progressTextId = Integer.valueOf(0);
    private Integer layoutId = Integer.valueOf(0);
    
    public DownloadService()
    {
        super(strings[4]);
        handler = new DownloadHandler(this);
    }

    /**
     * Polls until the queue is empty. Resumable tasks are removed and passed to
     * ServiceInterface.processTask. The others are collected and offered back only after polling
     * ends, because re-offering them inside the loop would let poll return them again and never
     * reach null. The kept tasks keep their relative order.
     */
    public static void flushPending(Context context)
    {
        int i = pendingTasks.size();
        (new StringBuilder(strings[13])).append(i).toString();
        Logger.info();
        ArrayList<DownloadTask> list = new ArrayList<DownloadTask>();
        DownloadTask downloadtask;
        do
        {
            downloadtask = pendingTasks.poll();
            if (downloadtask == null)
            {
                Iterator<DownloadTask> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    DownloadTask downloadtask1 = iterator.next();
                    pendingTasks.offer(downloadtask1);
                }

                break;
            }
            if (downloadtask.resumable)
            {
                (new StringBuilder(strings[12])).append(downloadtask.messageId).toString();
                Logger.info();
                ServiceInterface.processTask(context, downloadtask);
                continue;
            }
            Logger.verbose();
            list.add(downloadtask);
        } while (true);
    }
    
    /**
     * Reuses one lazily built ongoing Notification for every progress update of this instance, so
     * each call only refreshes the text and progress and then re-posts under the same id. The
     * percentage is downloaded over total times 100, truncated: 512 of 2048 bytes gives 25.
     */
    final void updateProgressNotification(DownloadTask task, int notificationId, long downloadedSize, long totalSize)
    {    
        String name = task.title;
        if (notification == null)
        {
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            Intent intent = new Intent();

            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
        }

        String notificationMsg = strings[8];
        int percentage = (int)(((float)downloadedSize / totalSize) * 100f);
        // The number is appended to the message text only when the total is known. The custom
        // layout below shows the computed percentage either way.
        if (totalSize > 0)
        {
            notificationMsg = (new StringBuilder(notificationMsg)).append(percentage).append("").toString();
        }
        
        if (layoutId != null && layoutId.intValue() > 0)
        {
            // Title and icon are set once, when the RemoteViews is first built. Later calls change
            // only the progress text and the bar, whose maximum is 100.
            if (remoteViews == null)
            {
                remoteViews = new RemoteViews(getPackageName(), layoutId.intValue());
                remoteViews.setTextViewText(titleTextId.intValue(), name);
                remoteViews.setImageViewResource(iconId.intValue(), PushSwitch.iconResId);
            }
            remoteViews.setTextViewText(progressTextId.intValue(), (new StringBuilder()).append(percentage).append("").toString());
            remoteViews.setProgressBar(progressBarId.intValue(), 100, percentage, false);            
            notification.contentView = remoteViews;
        }
        else
        {
            Intent intent1 = new Intent();
            PendingIntent pendingintent2 = PendingIntent.getActivity(getApplicationContext(), notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, name, notificationMsg, pendingintent2);
        }
        notificationManager.notify(notificationId, notification);
    }
    
    /**
     * When flag is true, or the task is not an app task, the intent comes from IntentUtil. An app
     * task with flag false instead gets an intent aimed at PushReceiver that carries the task,
     * with statusText chosen by isAutoShow. The last argument to createNotification records which
     * branch was taken, and a null notification is only logged.
     */
    final void showNotification(DownloadTask task, boolean flag)
    {
        boolean flag1 = task.isAutoShow();
        Intent intent;
        boolean flag2;
        int notificationId;
        Notification notification;
        if (task.isAppTask() && !flag)
        {
            intent = new Intent();
            intent.putExtra(strings[2], task);
            intent.setClass(getApplicationContext(), PushReceiver.class);
            intent.setAction(strings[1]);
            String _tmp1;
            if (task.isAutoShow())
                _tmp1 = strings[0];
            else
                _tmp1 = strings[3];
            task.statusText = _tmp1;
            flag2 = true;
        }
        else
        {
            intent = IntentUtil.buildIntent(getApplicationContext(), task, false);
            flag2 = false;
        }
        notificationId = cn.jpush.android.api.NotificationFactory.getNotificationId(task, 0);
        notification = cn.jpush.android.api.NotificationFactory.createNotification(getApplicationContext(), notificationId, intent, task, flag1, flag2);
        if (notification != null)
        {
            notificationManager.notify(notificationId, notification);
            return;
        } else
        {
            Logger.error();
            return;
        }
    }

    /**
     * Result code 0, and any code other than 1, 2 or 3, posts nothing, and rich-media tasks never
     * get a result notification. Codes 2 and 3 post an insistent notification and code 1 an
     * ongoing one, each replacing whatever is already shown under the given id.
     */
    static void showResultNotification(DownloadService service, int notificationId, DownloadTask task, int result)
    {
        if (result == 0)
        {
            return;
        }
        if (!task.isRichMedia())
        {
            int flags = Notification.FLAG_INSISTENT;
            String message;
            if (2 == result)
            {
                message = strings[7];
            }
            else if (3 == result)
            {
                message = strings[6];
            }
            else
            {
                if (1 != result)
                {
                    return;
                }
                message = strings[5];
                flags = Notification.FLAG_ONGOING_EVENT;
            }
            String name = task.title;
            Intent intent = new Intent();
            // For retryable results, tapping restarts this service with the task, its retryCount
            // set to -1. Otherwise the tap target is an empty intent.
            if (TaskExecutor.isRetryable(result))
            {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                task.retryCount = -1;
                intent.putExtra(strings[2], task);
            }
            Notification resultNotification = new Notification();
            resultNotification.icon = android.R.drawable.stat_sys_download_done;
            resultNotification.when = System.currentTimeMillis();
            resultNotification.flags = flags;
            PendingIntent pendingIntent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            resultNotification.setLatestEventInfo(service.getApplicationContext(), name, message, pendingIntent);
            service.notificationManager.notify(notificationId, resultNotification);
        }
    }

    /**
     * Routes a finished task by type. Rich media goes to IntentUtil.handleDownloaded. An app
     * package with a file path is recorded with DownloadRecord and then notified or installed, or
     * notified through the IntentUtil branch when its condition matches. A file task with a path
     * is notified, and anything else is only logged.
     */
    static void handleDownloadFinished(DownloadService service, DownloadTask task)
    {
        if (task.isRichMedia())
        {
            IntentUtil.handleDownloaded(service.getApplicationContext(), task);
            return;
        }
        String filePath = task.getFilePath();
        if (task.isAppTask() && !TextUtils.isEmpty(filePath))
        {
            AppDownloadTask appTask = (AppDownloadTask) task;
            String label = appTask.hasCustomName ? appTask.customName : strings[9];
            // Reading the archive can throw. The exception is logged and packageInfo stays null,
            // which leads to an empty package name.
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = service.getPackageManager().getPackageArchiveInfo(filePath, 16384);
            }
            catch (Exception exception)
            {
                Logger.warnThrowable();
            }
            String packageName;
            if (packageInfo != null)
                packageName = packageInfo.packageName;
            else
                packageName = "";
            // The package name read from the archive wins. The task's own packageName is used only
            // when the archive gave none and the task has one.
            DownloadRecord.save(service, task,
                    TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appTask.packageName) ? appTask.packageName : packageName, label);
            // When the condition does not match, notifyOnFinish and autoInstall act independently,
            // so both, either or neither may happen.
            if (!ConditionChecker.matches(appTask.conditionKey, appTask.conditionValue, service.getApplicationContext()))
            {
                if (appTask.notifyOnFinish)
                    service.showNotification(task, false);
                if (appTask.autoInstall)
                    IntentUtil.installApk(service.getApplicationContext(), filePath);
                if (!appTask.notifyOnFinish && !appTask.autoInstall)
                    Logger.info();
                return;
            }
            service.showNotification(task, true);
        }
        else
        {
            if (task.isFileTask() && !TextUtils.isEmpty(filePath))
            {
                service.showNotification(task, false);
                return;
            }
            (new StringBuilder(strings[10])).append(filePath).toString();
            Logger.info();
        }
    }
    
    public static boolean hasPendingTasks()
    {
        return pendingTasks.size() > 0;
    }

    public void onCreate()
    {
        Logger.info();
        super.onCreate();
        messageHandler = new DownloadConfig(this, getApplicationContext());
        notificationManager = (NotificationManager)getSystemService(strings[21]);
        // extras is static, so one Bundle is shared by every instance and task and survives past a
        // single service instance.
        if (extras == null)
            extras = new Bundle();
        try
        {
            // layoutId starts at 0 for each new instance, so this resource lookup runs on every
            // onCreate. An exception keeps whatever ids were assigned before it.
            if (layoutId.intValue() == 0)
            {
                HashMap<String, Integer> pair = cn.jpush.android.api.NotificationFactory.getResourceIds(strings[18], new String[] {
                        strings[20]
                    });
                if (pair.size() > 0)
                {
                    Integer integer = pair.get(strings[20]);
                    layoutId = integer;
                }
                HashMap<String, Integer> pair1 = cn.jpush.android.api.NotificationFactory.getResourceIds(strings[17], new String[] {
                        strings[15], strings[14], strings[16], strings[19]
                    });
                int i = pair1.size();
                if (i > 0)
                {
                    Integer integer1 = pair1.get(strings[15]);
                    titleTextId = integer1;
                    Integer integer2 = pair1.get(strings[14]);
                    progressBarId = integer2;
                    Integer integer3 = pair1.get(strings[16]);
                    iconId = integer3;
                    Integer integer4 = pair1.get(strings[19]);
                    progressTextId = integer4;
                }
            }
        }
        catch (Exception exception)
        {
            Logger.warnThrowable();
        }
    }

    public void onDestroy()
    {
        Logger.info();
        super.onDestroy();
    }

    /**
     * IntentService calls this on its worker thread one intent at a time, and the task field is
     * overwritten by each intent.
     */
    protected void onHandleIntent(Intent intent)
    {
        Logger.info();
        task = (DownloadTask)intent.getSerializableExtra(strings[2]);
        if (task == null)
        {
            Logger.warn();
            return;
        }
        // When the storage-state check fails, message 0 goes to the DownloadConfig handler and the
        // task is dropped without being queued.
        boolean flag = Environment.getExternalStorageState().equals(strings[11]);
        if (!flag)
        {
            Logger.warn();
            messageHandler.sendEmptyMessage(0);
            return;
        }
        if (task.cancelled)
        {
            Logger.info();
            return;
        }
        if (task.reportOnStart)
            ServiceInterface.reportAction(task.messageId, 1012, this);
        // The task is queued before the transfer is started, so flushPending and hasPendingTasks
        // can see it.
        if (!pendingTasks.contains(task))
            pendingTasks.offer(task);
        int notificationId = cn.jpush.android.api.NotificationFactory.getNotificationId(task, 1);
        DownloadTask task1 = task;
        
        // flag1, passed to DownloadCallback, is true for rich media, for file tasks and for app
        // tasks whose condition matches. An app task whose condition fails first gets a 0%
        // progress notification and stays false unless isFileTask also holds. Any other task type
        // also gets false.
        boolean flag1 = true;
        if (!task1.isRichMedia())
        {
            flag1 = false;
            if (task1.isAppTask())
            {
                AppDownloadTask adtt = (AppDownloadTask)task1;
                if (ConditionChecker.matches(adtt.conditionKey, adtt.conditionValue, this))
                {
                    flag1 = true;
                } else
                {
                    this.updateProgressNotification(task1, notificationId, 0L, 0L);
                }
            }
            if (!flag1 && task1.isFileTask())
                flag1 = true;
        } else
        {
            flag1 = true;
        }
        // Lowers the worker thread to minimum priority (1) before the transfer is started.
        Thread.currentThread().setPriority(1);
        // The new TaskExecutor is not stored. It receives the service, the task, the shared
        // extras, a callback built from flag1 and the progress notification id, and 3000.
        new TaskExecutor(this, task, extras, new DownloadCallback(this, flag1, notificationId), 3000);
    }

    static final String[] strings;
    // Strings are stored XOR-encoded and decoded once on class load.
    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
            };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key = pos % 5 == 0 ? 38 : pos % 5 == 1 ? 63 : pos % 5 == 2 ? 68 : pos % 5 == 3 ? 48 : 79;
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Created in the static initializer, so the queue exists before flushPending,
        // hasPendingTasks or any instance touches it.
        pendingTasks = new ConcurrentLinkedQueue<DownloadTask>();
    }
    
}
