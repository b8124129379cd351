package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;

/**
 * Stand-in for the navigation map's observer: told of map events (type 2/514 a tap with its
 * MotionEvent, type 1/263 a long press).
 */
public interface BNMapObserver {
	void update(BNSubject subject, int type, int msg, Object obj);
}
