package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.data.d;
import cn.jpush.android.service.ServiceInterface;

/**
 * Stand-in for the push SDK's message notifier (obfuscated name "m"): a(..) clears the
 * notification of a message once its app is installed, b(..) reports a message that waited for
 * the network as delivered once the network is back.
 */
public class m {

	public static void a(Context context, String messageId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(messageId.hashCode());
	}

	public static void b(Context context, d message) {
		ServiceInterface.a(message.c, 1000, context);
	}
}
