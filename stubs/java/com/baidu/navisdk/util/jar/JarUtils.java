package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for the navigation SDK's resource access: its resources are built into the app (aapt
 * --extra-packages com.baidu.navisdk), so they are the application's resources.
 */
public class JarUtils {

	public static Resources getResources() {
		return ActivityThread.currentApplication().getResources();
	}

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Animation loadAnimation(Context context, int animId) {
		return AnimationUtils.loadAnimation(context, animId);
	}
}
