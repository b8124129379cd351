/*
 * Starts or stops OrdersPushService on any broadcast, according to two flags in the "profileName"
 * preferences that both default to true when unset.
 */
package com.mivonia.business.zt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mivonia.business.zt.service.OrdersPushService;

public class OrderRemindBroadcast extends BroadcastReceiver {
    public static final String ACTION_ORDER_PUSH = OrderRemindBroadcast.class.getName();

    public OrderRemindBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("orderRemind", "收到广播: " + intent.getAction());
        SharedPreferences sp = context.getSharedPreferences("profileName", Context.MODE_PRIVATE);
        // Either flag on starts the service; startService on a running service only delivers
        // another start request.
        if (sp.getBoolean("orderPush", true) || sp.getBoolean("noticePush", true)) {
            Intent service = new Intent(context, OrdersPushService.class);
            context.startService(service);
        }

        boolean order = sp.getBoolean("orderPush", true);
        boolean notice = sp.getBoolean("noticePush", true);
        // Only when both flags are explicitly false is the service stopped, so the two branches
        // never both run for one broadcast.
        if (!order && !notice) {
            Intent service = new Intent(context, OrdersPushService.class);
            context.stopService(service);
        }
    }
}
