/*
 * Describes one price quote as a set of string attributes plus a list of QuotedPriceFormula
 * entries, and prints all of them through toString. Values are stored exactly as given: no field
 * is parsed, range-checked or linked to another, and every field except feecategories starts as
 * null.
 */
package com.mivonia.business.zt.bean.oms;

import java.util.List;

public class QuotedPrice {

	/**
	 * Starts as null rather than empty, so callers must check for null before iterating what
	 * getList returns.
	 */
	private List<QuotedPriceFormula> list;

	private String id;// 快递报价ID
	/**
	 * The only field given a default: a new quote carries this fixed label until setFeecategories
	 * replaces it, and passing null clears it.
	 */
	private String feecategories = "运费";// 费用类别
	private String sentregion;// 始发地区
	private String destinationregion;// 目的地区
	private String expresstype;// 快递性质
	private String goodscategories;// 商品类别
	private String logisticsapproach;// 物流途径
	private String pipename;// 航线名称
	private String surcharge;// 附加费
	private String weightmode;// 称重方式
	/**
	 * Carry, truncation, unit and the other numeric-looking settings below are held as text; any
	 * arithmetic on them has to parse them first, and a malformed value surfaces only there.
	 */
	private String carryparameter;// 进位参数
	private String truncparameter;// 尾数截取
	private String weightunit;// 重量单位
	/**
	 * Start and end dates are not compared here, so an end before the start is stored without
	 * complaint.
	 */
	private String startdate;// 起始时间
	private String enddate;// 结束时间
	private String minfee;// 最低制费
	private String pcsprice;// 件均价格
	private String servertype;// 操作方式
	private String effectflag;// 生效标志

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeecategories() {
		return feecategories;
	}

	public void setFeecategories(String feecategories) {
		this.feecategories = feecategories;
	}

	public String getSentregion() {
		return sentregion;
	}

	public void setSentregion(String sentregion) {
		this.sentregion = sentregion;
	}

	public String getDestinationregion() {
		return destinationregion;
	}

	public void setDestinationregion(String destinationregion) {
		this.destinationregion = destinationregion;
	}

	public String getExpresstype() {
		return expresstype;
	}

	public void setExpresstype(String expresstype) {
		this.expresstype = expresstype;
	}

	public String getGoodscategories() {
		return goodscategories;
	}

	public void setGoodscategories(String goodscategories) {
		this.goodscategories = goodscategories;
	}

	public String getLogisticsapproach() {
		return logisticsapproach;
	}

	public void setLogisticsapproach(String logisticsapproach) {
		this.logisticsapproach = logisticsapproach;
	}

	public String getPipename() {
		return pipename;
	}

	public void setPipename(String pipename) {
		this.pipename = pipename;
	}

	public String getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(String surcharge) {
		this.surcharge = surcharge;
	}

	public String getWeightmode() {
		return weightmode;
	}

	public void setWeightmode(String weightmode) {
		this.weightmode = weightmode;
	}

	public String getCarryparameter() {
		return carryparameter;
	}

	public void setCarryparameter(String carryparameter) {
		this.carryparameter = carryparameter;
	}

	public String getTruncparameter() {
		return truncparameter;
	}

	public void setTruncparameter(String truncparameter) {
		this.truncparameter = truncparameter;
	}

	public String getWeightunit() {
		return weightunit;
	}

	public void setWeightunit(String weightunit) {
		this.weightunit = weightunit;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getMinfee() {
		return minfee;
	}

	public void setMinfee(String minfee) {
		this.minfee = minfee;
	}

	public String getPcsprice() {
		return pcsprice;
	}

	public void setPcsprice(String pcsprice) {
		this.pcsprice = pcsprice;
	}

	public String getServertype() {
		return servertype;
	}

	public void setServertype(String servertype) {
		this.servertype = servertype;
	}

	public String getEffectflag() {
		return effectflag;
	}

	public void setEffectflag(String effectflag) {
		this.effectflag = effectflag;
	}

	public List<QuotedPriceFormula> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * in this quote, and getList returns the same shared reference.
	 */
	public void setList(List<QuotedPriceFormula> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// A null field prints as the word null, and the list is printed through its own toString,
		// which for each QuotedPriceFormula falls back to the default class-name-and-hash form
		// because that class does not override toString.
		return "QuotedPrice [list=" + list + ", id=" + id + ", feecategories=" + feecategories + ", sentregion="
				+ sentregion + ", destinationregion=" + destinationregion + ", expresstype=" + expresstype
				+ ", goodscategories=" + goodscategories + ", logisticsapproach=" + logisticsapproach + ", pipename="
				+ pipename + ", surcharge=" + surcharge + ", weightmode=" + weightmode + ", carryparameter="
				+ carryparameter + ", truncparameter=" + truncparameter + ", weightunit=" + weightunit + ", startdate="
				+ startdate + ", enddate=" + enddate + ", minfee=" + minfee + ", pcsprice=" + pcsprice + ", servertype="
				+ servertype + ", effectflag=" + effectflag + "]";
	}

}
