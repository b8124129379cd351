package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the map renderer's view state: centre in map coordinates, rotation, overlook,
 * screen offsets and zoom level.
 */
public class MapStatus {
	public int _CenterPtX;
	public int _CenterPtY;
	public int _Rotation;
	public int _Overlooking;
	public int _Xoffset;
	public int _Yoffset;
	public float _Level = 18f;
}
