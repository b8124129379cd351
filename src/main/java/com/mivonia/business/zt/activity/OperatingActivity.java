/*
 * Main operations menu: builds a fixed catalogue of ViewControl entries, each pairing a string id
 * with a target activity, icon and label. The entries the user may use are shown in a GridView.
 * Which entries appear depends on readLists, which comes from the local database when the user is
 * offline and from the user object when online. Each onResume starts a background query for
 * station orders. The result returns through a weakly held Handler on the main thread, which
 * updates the adapter's red-point badge and, when orders exist, posts a status-bar notification
 * that opens CzjTakeOrderActivity. Grid taps and number keys open the chosen entry.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.chepiao.ChePiaoListActivity;
import com.mivonia.business.zt.adapter.OperationAdapter;
import com.mivonia.business.zt.base.Log;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.controller.OperationView;
import com.mivonia.business.zt.controller.ViewControl;
import com.mivonia.business.zt.remoteDao.CzjNetDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OperatingActivity extends TabBaseActivity {
    private Activity context;
    private GridView operation;
    private OperationAdapter adapter;
    /** 数据更新 */
    public final static int DATA_UPDATE = 1;
    private CzjNetDao czjNetDao;
    /**
     * Created in onCreate on the main thread, so MyThread's messages are handled on that thread.
     */
    private MyHandler handler;

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. get()
     * may return null once the activity is collected; handleMessage then drops the message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OperatingActivity> weakReference;

        public MyHandler(OperatingActivity activity) {
            weakReference = new WeakReference<OperatingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DATA_UPDATE) {
                OperatingActivity activity = weakReference.get();
                if (activity != null) {
                    activity.updateData(msg);
                }
            }
        }
    }

    /**
     * Expects msg.obj to be the ResultDesc from MyThread, with a List<CzjOrder> as data on
     * success. Three orders give setRedPoint(3, true) and a notification; an empty list gives
     * setRedPoint(0, false), and so does a failure.
     */
    private void updateData(Message msg) {
        ResultDesc resultDesc = (ResultDesc) msg.obj;
        if (resultDesc.isSuccess()) {
            List<CzjOrder> czjOrders = (List<CzjOrder>) resultDesc.getData();
            if (czjOrders.size() > 0) {
                adapter.setRedPoint(czjOrders.size(), true);
                showCustomMessage();
            } else {
                adapter.setRedPoint(czjOrders.size(), false);
            }
        } else {
            adapter.setRedPoint(0, false);
        }
    }

    private NotificationManager notificationManager;
    private Notification notify;
    private PendingIntent pendingIntent;
    /**
     * Full catalogue in display order; both filtering paths keep this order.
     */
    private List<ViewControl> list=new ArrayList<ViewControl>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operating);
        Log.d("test_css", "OperatingActivity -------------onCreate()");
        context = this;
        czjNetDao = new CzjNetDao(context);
        handler = new MyHandler(this);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        ((TextView) findViewById(R.id.topTitle)).setText(R.string.tab_operating);
        
        // Offline users get their allowed operations from the local database; online users get
        // them from user.getLists().
        List<ViewControl> readLists=null;
        if(!user.isIfOnline()){
        	readLists=application.readOperationInfoDB();
        }else{
        	readLists=user.getLists();
        }
        
        list.add(new ViewControl("1", ReceiverScanActivity.class, R.drawable.shoujian, R.string.receiver));
        list.add(new ViewControl("2", SentPiecesActivity.class, R.drawable.fajian, R.string.sentPieces));
        list.add(new ViewControl("3", ToActivity.class, R.drawable.daojian, R.string.ToOrder));
        list.add(new ViewControl("4", SendPiecesActivity.class, R.drawable.paijan, R.string.sendPieces));
        list.add(new ViewControl("5", ProblemPiecesActivity.class, R.drawable.wentijian, R.string.problemPieces));
        list.add(new ViewControl("6", SetPackageActivity.class, R.drawable.jipao, R.string.setPackage));
        list.add(new ViewControl("7", LoadingCartActivity.class, R.drawable.jiandan, R.string.loadCart));
        list.add(new ViewControl("8", LeavingPiecesActivity.class, R.drawable.liuchangjian, R.string.leavingPieces));
        list.add(new ViewControl("9", SignScanActivity.class, R.drawable.qianshou, R.string.signPeople));
        list.add(new ViewControl("10", ToPiecesConfirmActivity.class, R.drawable.jiandan, R.string.ToOrderConfirm));
        list.add(new ViewControl("11",SentPiecesConfirmActivity.class, R.drawable.jiandan, R.string.sentPiecesConfirm));
        list.add(new ViewControl("12",ProblemPiecesRegisterActivity.class, R.drawable.jiandan, R.string.problemPieces_register));
        list.add(new ViewControl("13",HighSpeedSetPackageActivity.class, R.drawable.gaotie_zb, R.string.highSpeedSetPackage));
        list.add(new ViewControl("14",StowageActivity.class, R.drawable.peizai, R.string.stowage));
        list.add(new ViewControl("15",UnpackingActivity.class, R.drawable.gaotie_cb, R.string.unpacking));
        list.add(new ViewControl("16",HighSpeedGetPackageActivity.class, R.drawable.gaotie_cb, R.string.highSpeedGetPackage));
        list.add(new ViewControl("17",GetPiecesActivity.class, R.drawable.lingjian, R.string.getPieces));
        list.add(new ViewControl("18",OrderListActivity.class, R.drawable.dayidingdang, R.string.orderlist));
        list.add(new ViewControl("19", BuildOrderActivity.class, R.drawable.jiandan, R.string.build_order));
        list.add(new ViewControl("20", PrintOMSOrderActivity.class, R.drawable.dayidingdang, R.string.printOrder));
        list.add(new ViewControl("21", FaPaioInputActivity.class, R.drawable.fapiao, R.string.fapiao_input));
        list.add(new ViewControl("22", AnJianScanActivity.class, R.drawable.anjian, R.string.anjian));
        list.add(new ViewControl("23", TurnOrderActivity.class, R.drawable.zhuandang, R.string.ture_order));
        list.add(new ViewControl("24", XingBaoActivity.class, R.drawable.jiandan, R.string.xing_bao));
        // Entries 25, 26 and 27 open the same activity. They differ only in icon and label, and
        // the label reaches that activity only through the "title" extra set on grid taps.
        list.add(new ViewControl("25", CooperationSetPagActivity.class, R.drawable.gaotie_zb, R.string.cooperationSetPag));
        list.add(new ViewControl("26", CooperationSetPagActivity.class, R.drawable.gaotie_cb, R.string.cooperationGetPag));
        list.add(new ViewControl("27", CooperationSetPagActivity.class, R.drawable.zhuandang, R.string.delete_scan));
        list.add(new ViewControl("28", CzjTakeOrderActivity.class, R.drawable.jipao, R.string.station_take));
        list.add(new ViewControl("29", CzjOpertaionActivity.class, R.drawable.dayidingdang, R.string.station_print));
        list.add(new ViewControl("30", CooperationToActivity.class, R.drawable.daojian, R.string.cooperationTo));
        list.add(new ViewControl("31", CooperationDeliverActivity.class, R.drawable.fajian, R.string.cooperationDeliver));
        list.add(new ViewControl("32", TransportActivity.class, R.drawable.lingjian, R.string.transport));
        list.add(new ViewControl("33", YunLiActivity.class, R.drawable.lingjian, R.string.yun_li));
        // This entry reuses id "28", so a readLists entry with "28" shows both it and the
        // station-take entry.
        list.add(new ViewControl("28", ChePiaoListActivity.class, R.drawable.lingjian, R.string.che_piao));
        list.add(new ViewControl("40", BuildOrderActivity.class, R.drawable.jiandan, R.string.weixing_scan));
        
		// Offline: OperationView combines the catalogue with readLists, and if getView throws, the
		// whole catalogue is shown. Only this branch fills olist, which the number-key shortcuts
		// use.
		if(!user.isIfOnline()){
			 OperationView operationView=new OperationView(context,list,readLists);
			  try {
				  olist=operationView.getView();
			} catch (Exception e) {
				  olist=list;
			}
			adapter = new OperationAdapter(context, olist);
		}else{
			  // Online: each catalogue entry is added once for every readLists entry with the same
			  // class id, in catalogue order. For example, readLists ids "3","1" give entry 1 then
			  // entry 3, and a null or empty readLists gives an empty grid. olist stays empty
			  // here, so number keys fall through to super.
			  newList=new ArrayList<ViewControl>();
			  for (int i = 0; i < list.size(); i++) {
					if (readLists != null && readLists.size() > 0) {
						for (int j = 0; j < readLists.size(); j++) {
							if (readLists.get(j).getClassID().equals(list.get(i).getClassID())) {
								newList.add(list.get(i));
							}
						}
					}
				}
				adapter = new OperationAdapter(context, newList);
		}
       
        operation = (GridView) findViewById(R.id.operation);
        
        operation.setOnItemClickListener(onItemClickListener);
        
        operation.setSelector(R.drawable.menu_click_color);
        operation.setAdapter(adapter);
        
        // When the application's goto flag is set, PrintOMSOrderActivity opens straight away over
        // this menu.
        if(application.isGotoFlag()){
        	startActivity(new Intent(OperatingActivity.this,PrintOMSOrderActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new query thread starts on every resume, so returning to this screen refreshes the
        // badge.
        new MyThread().start();
    }

    /**
     * Index mapped from the last key press; -1 means the key has no shortcut.
     */
    int k;
	private List<ViewControl> olist=new ArrayList<ViewControl>();
	private List<ViewControl> newList;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Keys 1–9 map to entries 0–8, key 0 to entry 9, star to 10 and left shift to 11. Pressing
	    // 0 opens the tenth entry of olist if olist has at least ten entries; otherwise the key
	    // goes to the default handling.
	    k = -1;
	    if (keyCode == KeyEvent.KEYCODE_1) {
	        k = 0;
	    } else if (keyCode == KeyEvent.KEYCODE_2) {
	        k = 1;
	    } else if (keyCode == KeyEvent.KEYCODE_3) {
	        k = 2;
	    } else if (keyCode == KeyEvent.KEYCODE_4) {
	        k = 3;
	    } else if (keyCode == KeyEvent.KEYCODE_5) {
	        k = 4;
	    } else if (keyCode == KeyEvent.KEYCODE_6) {
	        k = 5;
	    } else if (keyCode == KeyEvent.KEYCODE_7) {
	        k = 6;
	    } else if (keyCode == KeyEvent.KEYCODE_8) {
	        k = 7;
	    } else if (keyCode == KeyEvent.KEYCODE_9) {
	        k = 8;
	    } else if (keyCode == KeyEvent.KEYCODE_0) {
	        k = 9;
	    } else if (keyCode == KeyEvent.KEYCODE_STAR) {
	        k = 10;
	    } else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
	        k = 11;
	    }
	    if (k != -1 && k < olist.size()) {
	        ViewControl control = olist.get(k);
	        if (control != null) {
	            // Unlike a grid tap, this launch sets no "title" extra.
	            context.startActivity(new Intent(context, control.getC()));
	            return true;
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}

    /**
     * item点击事件
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ViewControl control = (ViewControl) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(context, control.getC());
            // Passes the entry's label as the "title" extra; entries that share one activity
            // differ only by this value.
            intent.putExtra("title", getString(control.getText()));
            context.startActivity(intent);
        }
    };

    private class MyThread extends Thread {
        @Override
        public void run() {
            // Runs findCzjList off the main thread with a filter of the user's code, site code and
            // status "0". It then posts the ResultDesc as DATA_UPDATE for updateData.
            CzjOrder czjOrder = new CzjOrder();
            czjOrder.setUserCode(user.getUserCode());
            czjOrder.setSiteCode(user.getSiteCode());
            czjOrder.setStatus("0");
            ResultDesc resultDesc = czjNetDao.findCzjList(czjOrder);
            Message msg = Message.obtain();
            msg.what = DATA_UPDATE;
            msg.obj = resultDesc;
            handler.sendMessage(msg);
        }
    }

    /**
     * Every notification uses this id, so a new one replaces the previous one instead of stacking.
     */
    private int Notification_ID_BASE = 0;

    private void showCustomMessage() {
        String msg = context.getString(R.string.orderMessage);
        Intent intent = new Intent(context, CzjTakeOrderActivity.class);
        // With request code 0 and flags 0, the same intent yields the matching existing
        // PendingIntent each time.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Notification.Builder.build is not available below API 16, so the notification is built
        // by hand there. setLatestEventInfo is called through reflection because later SDKs
        // removed it.
        if (Build.VERSION.SDK_INT < 16) {
            notify = new Notification();
            notify.icon = R.drawable.logo;
            notify.tickerText = context.getString(R.string.pushTitle);
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            notify.defaults = Notification.DEFAULT_SOUND;

            Class<?> classType = notify.getClass();
            try {
                Method method = classType.getDeclaredMethod("setLatestEventInfo", Context.class,
                        CharSequence.class, CharSequence.class, PendingIntent.class);
                method.invoke(notify, this, context.getString(R.string.pushTitle), msg, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posted in finally, so the notification is shown even if the reflective call
                // fails, only without the title and text that call sets.
                notificationManager.notify(Notification_ID_BASE, notify);
            }

        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(msg);// 消息内容
            builder.setTicker(context.getString(R.string.pushTitle));
            builder.setContentTitle(context.getString(R.string.pushTitle));// 标题
            builder.setSmallIcon(R.drawable.logo);// 设置状态栏显示的小图标
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            notify = builder.build();
            // Flags and defaults are set after build(): the notification clears itself when tapped
            // and plays the default sound.
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            notify.defaults = Notification.DEFAULT_SOUND;
            notificationManager.notify(Notification_ID_BASE, notify);
        }
    }
}
