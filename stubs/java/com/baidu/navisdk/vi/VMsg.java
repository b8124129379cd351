package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.MsgHandler;

/**
 * Stand-in for the navigation engine's message bus: a handler registers by naming the messages
 * it cares about.
 */
public class VMsg {

	public static void registerMessageHandler(MsgHandler handler) {
		handler.careAbout();
	}
}
