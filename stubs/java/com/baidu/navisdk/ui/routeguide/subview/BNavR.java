package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.R;

/**
 * Stand-in for the navigation SDK's icon tables: turn icons by the engine's turn type, assist
 * icons by assist type and, for the assist types with sub-types, by sub-type. The stand-in has
 * one general warning icon for the assist signs and one for a speed camera (type 8).
 */
public class BNavR {

	/** Turn types 0..21; 20 is a via point and 21 the destination. */
	public static final int[] gTurnIconID = {
			R.drawable.nsdk_drawable_rg_ic_turn_front,
			R.drawable.nsdk_drawable_rg_ic_turn_right_front,
			R.drawable.nsdk_drawable_rg_ic_turn_right,
			R.drawable.nsdk_drawable_rg_ic_turn_right_back,
			R.drawable.nsdk_drawable_rg_ic_turn_back,
			R.drawable.nsdk_drawable_rg_ic_turn_left_back,
			R.drawable.nsdk_drawable_rg_ic_turn_left,
			R.drawable.nsdk_drawable_rg_ic_turn_left_front,
			R.drawable.nsdk_drawable_rg_ic_turn_left_side,
			R.drawable.nsdk_drawable_rg_ic_turn_right_side,
			R.drawable.nsdk_drawable_rg_ic_turn_branch_left,
			R.drawable.nsdk_drawable_rg_ic_turn_branch_center,
			R.drawable.nsdk_drawable_rg_ic_turn_branch_right,
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,
			R.drawable.nsdk_drawable_rg_ic_turn_right_side_main,
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic,
			R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic,
			R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight,
			R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight,
			R.drawable.nsdk_drawable_rg_ic_turn_tollgate,
			R.drawable.nsdk_drawable_rg_ic_turn_via_1,
			R.drawable.nsdk_drawable_rg_ic_turn_dest };

	/** Assist types 0..13. */
	public static final int[] ASSIST_ICON_ID = {
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_camera, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning,
			R.drawable.nsdk_drawable_rg_assist_warning, R.drawable.nsdk_drawable_rg_assist_warning };

	public static final int[] BlindBendTypeIResID = { R.drawable.nsdk_drawable_rg_assist_warning };
	public static final int[] SlopTypeIResID = { R.drawable.nsdk_drawable_rg_assist_warning };
	public static final int[] RockFallTypeIResID = { R.drawable.nsdk_drawable_rg_assist_warning };
	public static final int[] NarrowTypeIResID = { R.drawable.nsdk_drawable_rg_assist_warning };
	public static final int[] JointTypeIResID = { R.drawable.nsdk_drawable_rg_assist_warning };
}
