package com.mivonia.business.zt.bean.oms;

/**
 * 收件人: the receiver of an OMS order, sent and read by Gson under these names.
 */
public class MSDReceiver {
	private String name;// 姓名
	private String phone;// 电话
	private String prov;// 省
	private String city;// 市
	private String area;// 区县
	private String address;// 详细地址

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
