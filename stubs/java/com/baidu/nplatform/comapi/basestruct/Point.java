package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the map engine's point in map (Mercator) coordinates.
 */
public class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
