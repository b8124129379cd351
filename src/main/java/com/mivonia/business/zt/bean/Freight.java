/*
 * Request holder for a freight quote: weight, sender and receiver addresses, provinces, cities,
 * site code and product type, all stored as unvalidated strings.
 */
package com.mivonia.business.zt.bean;

public class Freight {
	/**
	 * Starts with a fixed category label, so a new instance carries it until setFeecategories
	 * replaces it.
	 */
	private String feecategories="运费";
	/**
	 * Kept as text; callers must parse it themselves before doing any arithmetic.
	 */
	private String weight;
	
	public String getFeecategories() {
		return feecategories;
	}

	public void setFeecategories(String feecategories) {
		this.feecategories = feecategories;
	}

	private String senderAddr;
	private String receiverAddr;
	private String siteCode;
	private String fromProv;
	private String fromCity;
	private String toProv;

	
	public String getFromProv() {
		return fromProv;
	}

	public void setFromProv(String fromProv) {
		this.fromProv = fromProv;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToProv() {
		return toProv;
	}

	public void setToProv(String toProv) {
		this.toProv = toProv;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}
	/**
	 * Declared below its accessors, which Java allows.
	 */
	private String toCity;
	private String productType;
	private String senderCityAddr;
	private String receiverCityAddr;
	
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSenderCityAddr() {
		return senderCityAddr;
	}

	public void setSenderCityAddr(String senderCityAddr) {
		this.senderCityAddr = senderCityAddr;
	}

	public String getReceiverCityAddr() {
		return receiverCityAddr;
	}

	public void setReceiverCityAddr(String receiverCityAddr) {
		this.receiverCityAddr = receiverCityAddr;
	}

	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getSenderAddr() {
		return senderAddr;
	}
	public void setSenderAddr(String senderAddr) {
		this.senderAddr = senderAddr;
	}
	public String getReceiverAddr() {
		return receiverAddr;
	}
	public void setReceiverAddr(String receiverAddr) {
		this.receiverAddr = receiverAddr;
	}
	public String getSiteCode() {
		return siteCode;
	}
	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	

	/**
	 * Prints only weight, the two addresses and siteCode; the category, province, city, product
	 * type and city-address fields are left out.
	 */
	@Override
	public String toString() {
		return "Freight [weight=" + weight + ", senderAddr=" + senderAddr + ", receiverAddr=" + receiverAddr
				+ ", siteCode=" + siteCode + "]";
	}
	


	
}
