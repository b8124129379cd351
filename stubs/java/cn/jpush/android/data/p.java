package cn.jpush.android.data;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

/**
 * Stand-in for the push SDK's message parser (obfuscated name "p"): a(context, content, ..)
 * makes the entity of a message (null for no content; one with content is to be shown),
 * a(context, entity) reports the entity as shown.
 */
public class p {

	public static a a(Context context, String content, String messageId, String extras, String type) {
		if (content == null || content.length() == 0) {
			return null;
		}
		a entity = new a();
		entity.messageId = messageId;
		entity.content = content;
		entity.extras = extras;
		entity.e = true;
		return entity;
	}

	public static void a(Context context, a entity) {
		ServiceInterface.reportAction(entity.messageId, 1000, context);
	}
}
