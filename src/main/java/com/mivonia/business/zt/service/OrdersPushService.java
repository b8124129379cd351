/*
 * Polls a server in the background and raises status-bar notifications for pending
 * pickups/deliveries and for new announcements. onCreate starts a daemon Timer that runs
 * MyTimerTask at once and then every 300000 ms (five minutes). Each run checks for a logged-in
 * user, the hour, whether the app is hidden or the screen is off, and the network, then calls
 * orderPush and noticePush as the preferences allow. Each of those queries on its own thread,
 * guarded by a completion flag. Notifications are posted under ids 1 and 2, and the persisted
 * cancelOrder and cancelNotice flags record that one is showing.
 */
package com.mivonia.business.zt.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.LoginActivity;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.bean.Prompt;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.remoteDao.NoticeDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单推送Service
 *
 */
public class OrdersPushService extends Service{

    /**
     * Log tag shared by every log call in this service.
     */
    public static final String TAG = "orderRemind";

    /**
     * Notification ids passed to notify(); reposting with the same id replaces that notification
     * instead of adding a second one.
     */
    public static final int ORDER_PUSH = 1;
    public static final int NOTICE_PUSH = 2;
    // 订单取/派件推送标识
    public static final String CANCEL_ORDER = "cancelOrder";
    // 公告指令推送标识
    public static final String CANCEL_NOTICE = "cancelNotice";
    private OrderDao orderDao;
    private NoticeDao noticeDao;
	private NotificationManager manager;
    private MyTimerTask myTimerTask;
    // 轮训时间
    private final int PERIOD = 300000;
    private MyApplication application;
    private SharedPreferences preferences;
    /**
     * Refreshed by every timer run and read later by the query threads, so a thread sees whichever
     * user the latest run stored.
     */
    private User user;
    // 公告数量
    private int anouncementQuantity;
    /**
     * Today's date as yyyy-MM-dd, set by isSendNotice and passed on as an extra by
     * sendAnouncement.
     */
    private String currencyTime;
    private PowerManager pm;
    /**
     * Each flag is false while its query thread is running, which makes the next timer run skip
     * that query instead of starting a second one.
     */
    private boolean orderIsComplete = true;
    private boolean noticeIsComplete = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs when started.
        return null;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		application = (MyApplication)getApplication();
		pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		preferences = application.getPreferences();
		orderDao =  new OrderDao(this);
	    noticeDao =  new NoticeDao(this);
		myTimerTask = new MyTimerTask();
		// The Timer runs on a daemon thread with a delay of 0, so the first check happens right
		// away. Only the task is kept, so onDestroy stops further runs by cancelling the task.
		new Timer(true).schedule(myTimerTask, 0, PERIOD);
		Log.i(TAG,"push service create");
	}

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG,"push service start");
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG,"push service Destroy");
		myTimerTask.cancel();
		stopSelf();
	}
	
	private class MyTimerTask extends TimerTask {
		public void run() {
            Log.i(TAG,"推送定时器开始执行任务");
            // Read again on every run, so a login or logout between runs takes effect on the next
            // run.
            user = application.getUser_2();
			// isEmpty is true if any of the three values is null or blank, so a user with a blank
			// password is treated as logged out.
			if(user==null||isEmpty(user.getUserCode(), user.getSiteCode(), user.getPassword())){
				Log.i(TAG,"没有用户信息,用户可能没登录!");
				return;
			}
            Calendar cal =Calendar.getInstance();//使用日历类
            int hour =cal.get(Calendar.HOUR_OF_DAY);//得到小时
            // Passes for hours 7 through 20, i.e. from 07:00 until 20:59. For example, hour 20
            // polls and hour 21 skips.
            if(!(hour<7||hour>20)){ // 早上7点至晚上9点之前
                // While the app is in the foreground with the screen on, nothing is queried.
                if(application.isApplicationBroughtToBackground(OrdersPushService.this)||!pm.isScreenOn()){
                    if(!application.isNetworkConnected(OrdersPushService.this)){
                        Log.i(TAG,"没有网络连接,不访问远程数据");
                        return;
                    }
                    // Both switches default to true when the preference was never written.
                    if(preferences.getBoolean("orderPush",true)){
                        orderPush();
                    }
                    if(preferences.getBoolean("noticePush",true)){
                        noticePush();
                    }
                }
            }else{
                Log.i(TAG,"非工作时间,不访问远程数据");
            }
		}
	}

    /**
     * 取/派件
     */
    private void orderPush(){
        if(!orderIsComplete){
            Log.i(TAG,"上次订单推送任务没有完成");
            return;
        }
        // While the stored cancelOrder flag is true, every run re-posts the order notification and
        // skips the network query.
        if(preferences.getBoolean(CANCEL_ORDER,false)){  // 上次推送没清除,不再查询,直接通知
            Log.i(TAG,"上次订单通知还未清除,直接通知");
            sendOrderNotification();
            return;
        }
        Log.i(TAG,"开始查询取件派件数量");
        // Cleared before the thread starts, so a timer run that comes while the query is in flight
        // returns at the check above.
        orderIsComplete = false;
        new Thread(){
            @Override
            public void run(){
                try{
                    ResultDesc resultDesc = orderDao.findPiecesCount(user);
                    // A failed result resets the flag and returns without notifying.
                    if(!resultDesc.isSuccess()){
                        orderIsComplete = true;
                        return;
                    }
                    Prompt prompt = (Prompt)resultDesc.getData();
                    // Notifies if either count is positive, e.g. receiver "0" and send "3". A null
                    // or non-numeric count throws NumberFormatException, which is logged below.
                    if(Integer.parseInt(prompt.getReceiverPieCount())>0||Integer.parseInt(prompt.getSendPieCount())>0){
                        sendOrderNotification();
                    }
                }catch(Exception e){
                    Log.i(TAG,String.valueOf(e.getMessage()));
                }
                // Reached after success and after a caught exception alike, so the next run can
                // query again.
                orderIsComplete = true;
            }
        }.start();
    }

    /**
     * 公告指令
     */
    private void noticePush(){
        if(!noticeIsComplete){
            Log.i(TAG,"上次通知推送任务没有完成");
            return;
        }
        // Unlike orders, an announcement notification that is still flagged suppresses both the
        // query and any re-notification.
        if(preferences.getBoolean(CANCEL_NOTICE,false)){
            Log.i(TAG,"上次公告通知还未清除");
            return;
        }
        Log.i(TAG,"开始查询当天公告数量");
        noticeIsComplete = false;
        new Thread(){
            @Override
            public void run(){
                ResultDesc resultDesc = noticeDao.findNoticeCount(user);
                try{
                    if(resultDesc.isSuccess()){
                        // isSendNotice also stores the count and today's date in the fields that
                        // sendAnouncement reads.
                        if(isSendNotice(resultDesc)){
                            sendAnouncement();
                        }
                    }
                }catch(Exception e){
                    Log.i(TAG,String.valueOf(e.getMessage()));
                }
                noticeIsComplete = true;
            }
        }.start();
    }

    /**
     * 订单取/派件状态栏通知
     */
    private void sendOrderNotification(){
        Log.i(TAG,"发起取件派件通知");
        long when = System.currentTimeMillis();
        Intent intent  = new Intent();
        // A tap opens the home screen if a user is stored, otherwise the login screen.
        if(application.getUser_2()!=null){
            intent.setClass(this, HomeTabhostActivity.class);
        }else{
            intent.setClass(this, LoginActivity.class);
        }
        // Request code 0. The announcement notification uses its own request code, so the two
        // PendingIntents stay separate.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Title is the app name, a tab character, then the "new data" string.
        StringBuffer buffer = new StringBuffer(getString(R.string.app_name));
        buffer.append("	");
        buffer.append(getString(R.string.discoveryNewData));
        // Below API 16 there is no Notification.Builder.build(). setLatestEventInfo is found by
        // reflection, so the code does not reference it at compile time.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            Notification n = new Notification(R.drawable.logo, getString(R.string.discoveryAnouncement), when);
            Class c = n.getClass();
            try{
                Method m = c.getDeclaredMethod("setLatestEventInfo",
                        new Class[]{Context.class, CharSequence.class,
                                CharSequence.class, PendingIntent.class});
                // Any reflection failure is swallowed, and the finally block still posts the
                // notification, though without the title and tap intent.
                m.invoke(n, this, buffer.toString(),getString(R.string.detail), contentIntent);
            }catch(Exception e) {
            }finally{
                // DEFAULT_ALL asks for the default sound, vibration and lights. The vibrate
                // pattern waits 0 ms, vibrates 200 ms, pauses 300 ms and vibrates 400 ms.
                n.defaults |= Notification.DEFAULT_ALL;
                n.ledARGB = 0xff00ff00;
                n.ledOnMS = 300;
                n.ledOffMS = 1000;
                n.vibrate = new long[]{0,200,300,400};
                // Assignment replaces any flags already set. AUTO_CANCEL dismisses the
                // notification on tap, and NO_CLEAR keeps "clear all" from removing it.
                n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
                manager.notify(ORDER_PUSH, n);
                Editor edit = preferences.edit();
                // commit() writes synchronously, so the next timer run already sees the flag.
                edit.putBoolean(CANCEL_ORDER, true);
                edit.commit();
            }
        }else{
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(getString(R.string.detail));
            builder.setTicker(getString(R.string.discoveryAnouncement));
            builder.setContentTitle(buffer.toString());
            builder.setSmallIcon(R.drawable.logo);
            builder.setWhen(when);
            builder.setContentIntent(contentIntent);
            Notification n=builder.build();
            n.defaults |= Notification.DEFAULT_ALL;
            n.ledARGB = 0xff00ff00;
            n.ledOnMS = 300;
            n.ledOffMS = 1000;
            n.vibrate = new long[]{0,200,300,400};
            n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
            manager.notify(ORDER_PUSH, n);
            Editor edit = preferences.edit();
            edit.putBoolean(CANCEL_ORDER, true);
            edit.commit();
        }
    }

    /**
     * 判断是否需要推送公告
     */
    private boolean isSendNotice(ResultDesc resultDesc){
        // The data must be a numeric String. A parse failure throws here and is caught in
        // noticePush.
        anouncementQuantity = Integer.parseInt((String)resultDesc.getData());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        if(anouncementQuantity>0){
            currencyTime = sdf.format(new Date());
            // With no stored date the default is today, so the date test alone does not trigger a
            // notification.
            String update = preferences.getString("anouncementUpdate",currencyTime);
            // Example: stored date today with stored count 2 and a new count of 3 gives true,
            // while a stored count of 3 gives false. A stored date of yesterday gives true for any
            // positive count.
            if(!update.equals(currencyTime)||anouncementQuantity>preferences.getInt("anouncementQuantity",0)){
                return true;
            }
        }
        return false;
    }

    /**
     * 通知
     */
    @SuppressWarnings("deprecation")
    private void sendAnouncement(){
        Log.i(TAG,"发起公告通知");
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.logo, getString(R.string.discoveryAnouncement), when);
        Intent intent  = new Intent();
        if(application.getUser_2()!=null){
            // Count, date and tab index 2 go to the home activity only when a user is stored.
            intent.putExtra("anouncementQuantity", anouncementQuantity);
            intent.putExtra("anouncementUpdate", currencyTime);
            intent.putExtra("tab", 2);
            intent.setClass(this, HomeTabhostActivity.class);
        }else{
            intent.setClass(this, LoginActivity.class);
        }
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for request code 2, so a tap
        // delivers the newest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTICE_PUSH, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        StringBuffer buffer = new StringBuffer(getString(R.string.app_name));
        buffer.append("	");
        buffer.append(getString(R.string.notReading));
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            Notification n = new Notification(R.drawable.logo, getString(R.string.discoveryAnouncement), when);
            Class c = n.getClass();
            try{
                Method m = c.getDeclaredMethod("setLatestEventInfo",
                        new Class[]{Context.class, CharSequence.class,
                                CharSequence.class, PendingIntent.class});
                m.invoke(n, this, buffer.toString(),getString(R.string.detail), contentIntent);
            }catch(Exception e) {
                e.printStackTrace();
            }finally{
                n.defaults |= Notification.DEFAULT_ALL;
                n.ledARGB = 0xff00ff00;
                n.ledOnMS = 300;
                n.ledOffMS = 1000;
                n.vibrate = new long[]{0,200,300,400};
                n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
                // Posted under id 2, apart from the order notification.
                manager.notify(NOTICE_PUSH, n);
                Editor edit = preferences.edit();
                edit.putBoolean(CANCEL_NOTICE, true);
                edit.commit();
            }
        }else{
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(getString(R.string.detail));
            builder.setTicker(getString(R.string.discoveryAnouncement));
            builder.setContentTitle(buffer.toString());
            builder.setSmallIcon(R.drawable.logo);
            builder.setWhen(when);
            builder.setContentIntent(contentIntent);
            Notification n=builder.build();
            n.defaults |= Notification.DEFAULT_ALL;
            n.ledARGB = 0xff00ff00;
            n.ledOnMS = 300;
            n.ledOffMS = 1000;
            n.vibrate = new long[]{0,200,300,400};
            n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
            manager.notify(NOTICE_PUSH, n);
            Editor edit = preferences.edit();
            edit.putBoolean(CANCEL_NOTICE, true);
            edit.commit();
        }

    }

    /**
     * Returns true at the first null or whitespace-only argument. An empty argument list returns
     * false.
     */
    protected boolean isEmpty(String... params){
        for (String string : params) {
            if(string==null||string.trim().length()<1){
                return true;
            }
        }
        return false;
    }
	
}
