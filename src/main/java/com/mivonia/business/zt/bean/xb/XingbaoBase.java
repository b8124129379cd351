/*
 * Holds one base-data row as text: a type that says which list it belongs to, a code and a name,
 * five spare remarks, and sortLetters for ordering. The nested XingbaoType enum maps each kind of
 * row to an int index. Because type is a String and the index is an int, matching a row to its
 * kind needs a conversion on one side.
 */
package com.mivonia.business.zt.bean.xb;

/**
 * A luggage base-data row, as the server sends it and TAB_XinBao keeps it.
 */
public class XingbaoBase {
	private String type;
	private String code;
	private String name;
	private String remark1;
	private String remark2;
	private String remark3;
	private String remark4;
	private String remark5;
	/**
	 * Used to order rows; it is set by the writer and not derived from name here.
	 */
	private String sortLetters;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Kind of row; the index is what the type column holds.
	 */
	public enum XingbaoType {
		/**
		 * Indexes run from 1 to 8 with no gap and no 0, so a type of 0, or of anything above 8,
		 * matches no constant. ordinal() is one lower than the index (行包城市 has ordinal 0 and index
		 * 1), so use getIndex() to match rows.
		 */
		行包城市(1), 行包区县(2), 行包品名(3), 行包包装(4), 合作名称(5),
		箱号标识(6), 箱号规则(7), 车票异常原因(8);

		private final int index;

		XingbaoType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}
}
