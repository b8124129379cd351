/*
 * Holds one goods line with name, packing, count, volume, volume weight, weight and declared
 * value, all as text returned unchanged; nothing here parses a number or checks that the values
 * agree.
 */
package com.mivonia.business.zt.bean.xb;

/**
 * One goods line of a partner-delivery (xingbao) order; counts, sizes and values are kept as text.
 */
public class XingbaoProduct {
	private String goods_name;//品名
	private String packing;//包装
	/**
	 * A count stored as unparsed text; a caller that sums lines must parse it and handle null.
	 */
	private String num;//件数
	private String volume;//体积
	/**
	 * Stored on its own and not computed from volume here, so the writer must set both.
	 */
	private String vom_weight;//体积重量
	private String weight;//重量
	private String goods_value;//声明价值

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getVom_weight() {
		return vom_weight;
	}

	public void setVom_weight(String vom_weight) {
		this.vom_weight = vom_weight;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoods_value() {
		return goods_value;
	}

	public void setGoods_value(String goods_value) {
		this.goods_value = goods_value;
	}
}
