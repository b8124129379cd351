/*
 * Holds one goods line as a name and a piece count, both kept as text, so the count is never
 * parsed or range-checked here.
 */
package com.mivonia.business.zt.bean.oms;

/**
 * One goods line of an order: its name and number of pieces.
 */
public class MSDItem {
	private String itemname;//品名
	private String number;//件数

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
