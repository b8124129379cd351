/*
 * Holds the receiver's name, phone and a four-level address (province, city, area, street) as
 * plain strings with getters and setters. It has the same members as MSDSender but is a separate
 * type, so one cannot be passed where the other is expected.
 */
package com.mivonia.business.zt.bean.oms;

/**
 * 收件人
 */
public class MSDReceiver {
	private String name;
	private String phone;
	private String prov;
	private String city;
	private String area;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
