package com.baidu.navisdk.comapi.routeguide;

/**
 * Stand-in for the navigation engine's assist sub-type tables: the engine's sub-type (passed as
 * the assist's speed) to the index in the matching icon table. The stand-in has one icon per
 * table, so every sub-type maps to it.
 */
public class RouteGuideParams {
	public static final int[] BlindBendType = { 0, 0, 0 };
	public static final int[] SlopType = { 0, 0, 0 };
	public static final int[] RockFallType = { 0, 0 };
	public static final int[] NarrowType = { 0, 0, 0 };
	public static final int[] JointType = { 0, 0, 0 };
	public static final int[] AssistType = { 0, 0, 0 };
}
