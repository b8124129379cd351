package com.mivonia.business.zt.bean.oms;

/**
 * 物品: one line of goods of an OMS order; number is the count of pieces.
 */
public class MSDItem {
	private String itemname;// 物品名称
	private String number;// 件数

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
