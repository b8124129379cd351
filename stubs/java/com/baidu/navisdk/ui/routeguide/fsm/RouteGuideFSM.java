package com.baidu.navisdk.ui.routeguide.fsm;

import java.util.HashMap;

/**
 * Stand-in for the navigation SDK's route-guide state machine: a button event moves the screen
 * to the state it names; other events leave the state as it is.
 */
public class RouteGuideFSM {
	private static RouteGuideFSM sInstance;
	private static final HashMap<String, String> sTransitions = new HashMap<String, String>();

	static {
		sTransitions.put("[3D\u8f66\u5934\u5411\u4e0a]\u6309\u94ae\u70b9\u51fb", "North2D");
		sTransitions.put("[2D\u6b63\u5317]\u6309\u94ae\u70b9\u51fb", "Car3D");
		sTransitions.put("[\u56de\u8f66\u4f4d]\u6309\u94ae\u70b9\u51fb", "Car3D");
		sTransitions.put("[\u653e\u5927\u7f29\u5c0f]\u6309\u94ae\u70b9\u51fb", "BrowseMap");
		sTransitions.put("[\u4e00\u952e\u5168\u89c8]\u6309\u94ae\u70b9\u51fb", "Fullview");
		sTransitions.put("[HUD]\u6309\u94ae\u70b9\u51fb", "HUD");
		sTransitions.put("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb", "Car3D");
	}

	private String mState = "Car3D";

	public static synchronized RouteGuideFSM getInstance() {
		if (sInstance == null) {
			sInstance = new RouteGuideFSM();
		}
		return sInstance;
	}

	public synchronized void run(String event) {
		String next = sTransitions.get(event);
		if (next != null) {
			mState = next;
		}
	}

	public synchronized String getCurrentState() {
		return mState;
	}
}
