/*
 * Holds one item category row as strings, together with DataType, the fixed set of row kinds. The
 * type field is text while each DataType carries an int index, so comparing the two needs a
 * conversion, e.g. "3" against 收件人's index 3.
 */
package com.mivonia.business.zt.db.entity;

/**
 * An item category, as the server sends it and TAB_ITEM_CATEGORY keeps it.
 */
public class ItemCategory {
	private String id;
	private String number;
	private String categoryName;
	private String type;
	private String remark;
	private String sortLetters;

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
	public enum DataType {
		内件品名(1), 寄件人(2), 收件人(3), 物品名称(4), 签收人(5), 违禁品名(6);

		/**
		 * The indexes run 1 to 6 but are not ordinal(): 寄件人 has ordinal 1 and index 2.
		 */
		private final int index;

		DataType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Returns the declared constant name itself, e.g. 签收人 for index 5.
		 */
		public String getName() {
			return name();
		}
	}
}
