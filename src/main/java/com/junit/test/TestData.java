/*
 * Endpoint indexes 1 to 48, where each constant S_n has index n. Passing getIndex to
 * JunitTest.test gives the path, so S_7 gives "/api/7".
 */
package com.junit.test;

/**
 * The indexes of the server's endpoints; JunitTest makes each path from its index.
 */
public enum TestData {
	S_1(1),
	S_2(2),
	S_3(3),
	S_4(4),
	S_5(5),
	S_6(6),
	S_7(7),
	S_8(8),
	S_9(9),
	S_10(10),
	S_11(11),
	S_12(12),
	S_13(13),
	S_14(14),
	S_15(15),
	S_16(16),
	S_17(17),
	S_18(18),
	S_19(19),
	S_20(20),
	S_21(21),
	S_22(22),
	S_23(23),
	S_24(24),
	S_25(25),
	S_26(26),
	S_27(27),
	S_28(28),
	S_29(29),
	S_30(30),
	S_31(31),
	S_32(32),
	S_33(33),
	S_34(34),
	S_35(35),
	S_36(36),
	S_37(37),
	S_38(38),
	S_39(39),
	S_40(40),
	S_41(41),
	S_42(42),
	S_43(43),
	S_44(44),
	S_45(45),
	S_46(46),
	S_47(47),
	S_48(48);

	/**
	 * Kept apart from ordinal, which starts at 0. For example, S_1 has ordinal 0 but index 1.
	 */
	private final int index;

	TestData(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
