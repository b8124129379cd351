package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the navigation map's GL surface (the map renderer is not rebuilt here): a plain
 * view with the map's ground colour under the route-guidance panels.
 */
public class MapGLSurfaceView extends View {

	public MapGLSurfaceView(Context context) {
		this(context, null);
	}

	public MapGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE2));
	}
}
