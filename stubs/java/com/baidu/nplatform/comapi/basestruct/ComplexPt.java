package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the map engine's geometry record: the lower-left and upper-right corners of its
 * bound and its geometry type.
 */
public class ComplexPt {
	public Point mLL;
	public Point mRu;
	public int eType;
}
