/*
 * Carries one station order with its ids, status, parties, cargo, price, routing and print data,
 * and the local paths of receipt images. Almost all values are strings, so numbers such as weight,
 * size and price must be parsed by whoever uses them. Routing and print fields, the station,
 * merchant, cargo name and the sender and receiver have getters only and come from parsed replies;
 * the app sets ids, status, user, site, operator, cargo size, price, print icon and the image
 * paths. The nested orderStatus enum maps the status code to its display text.
 */
package com.mivonia.business.zt.bean.czj;

import java.util.List;

/**
 * 加车计订单（站点订单）: the order of the station-order server, read from its replies and push
 * messages by Gson and sent back to it; every field is a String except fileUrl.
 */
public class CzjOrder {

	/**
	 * 订单状态: index is the status code the server uses, name the text shown for it; the codes
	 * follow the order's course, so a later state has a greater index.
	 */
	public enum orderStatus {
		/**
		 * The constants are declared in index order, so ordinal() equals getIndex() for each, for
		 * example 待揽件 is 3 either way; reordering or inserting a constant would break that match.
		 */
		待绑定("待绑定", 0), 待确认("待确认", 1), 待支付("待支付", 2), 待揽件("待揽件", 3), 派送中("派送中", 4), 已签收("已签收", 5);

		/**
		 * Holds the same text as the constant name, so getName() returns what name() returns.
		 */
		private final String name;
		/**
		 * Ranges from 0 to 5; a code outside this range has no constant.
		 */
		private final int index;

		orderStatus(String name, int index) {
			this.name = name;
			this.index = index;
		}

		public String getName() {
			return name;
		}

		/**
		 * To find the state for a status string such as "2", parse it and look for the constant
		 * whose index matches, which gives 待支付; nothing here does that lookup.
		 */
		public int getIndex() {
			return index;
		}
	}

	private String creOrderId;// 订单号
	private String creWaybillNo;// 运单号
	private String expressWaybillNo;// 快递单号（打印单号）
	/**
	 * Held as text, so "4" must be parsed before it can be compared with getIndex(); a later state
	 * compares greater, for example 派送中 at 4 comes after 待支付 at 2.
	 */
	private String status;// 订单状态，orderStatus的序号
	private String userCode;// 查询账号
	private String siteCode;// 查询网点
	private String creOperator;// 操作员
	private String stationCode;// 站点编号
	private String stationName;// 站点名称
	private String merchantName;// 商家名称
	private String cargoName;// 货物名称
	/**
	 * Weight and the three sizes are text, with no units stated in this class.
	 */
	private String cargoWeight;// 重量
	private String cargoLength;// 长
	private String cargoWidth;// 宽
	private String cargoHeight;// 高
	/**
	 * Price is text too; arithmetic needs parsing and a null check.
	 */
	private String price;// 运费
	private String payMethod;// 付款方式
	private String senderContact;// 寄件人
	private String senderMobile;// 寄件人电话
	private String senderAddress;// 寄件地址
	private String senderProvince;
	private String senderCity;
	private String senderCounty;
	private String receiverContact;// 收件人
	private String receiverMobile;// 收件人电话
	private String receiverAddress;// 收件地址
	private String receiverProvince;
	private String receiverCity;
	private String receiverCounty;
	private String orginCode;// 原寄地代码
	private String destCode;// 目的地代码
	private String sourceTransferCode;// 原寄地中转代码
	private String destRouteLabel;// 目的地中转代码
	private String destTeamCode;// 序号
	/**
	 * printFlag and printIcon are strings; only printIcon can be changed by the app.
	 */
	private String printFlag;// 打印标志
	private String twoDimensionCode;// 二维码内容
	private String printIcon;// 打印图标
	private String limitTypeCode;// 时效类型
	private String codingMapping;// 一级目的地
	private String codingMappingOut;// 二级目的地
	private String proCode;// 产品代码
	private String abFlag;// AB标
	private String expressEmpName;// 收派员
	private String expressEmptel;// 收派员电话
	/**
	 * The only non-string field; the setter keeps the given list itself, so later changes to that
	 * list show here.
	 */
	private List<String> fileUrl;// 回执单图片的本地路径

	public String getCreOrderId() {
		return creOrderId;
	}

	public void setCreOrderId(String creOrderId) {
		this.creOrderId = creOrderId;
	}

	public String getCreWaybillNo() {
		return creWaybillNo;
	}

	public void setCreWaybillNo(String creWaybillNo) {
		this.creWaybillNo = creWaybillNo;
	}

	public String getExpressWaybillNo() {
		return expressWaybillNo;
	}

	public void setExpressWaybillNo(String expressWaybillNo) {
		this.expressWaybillNo = expressWaybillNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getCreOperator() {
		return creOperator;
	}

	public void setCreOperator(String creOperator) {
		this.creOperator = creOperator;
	}

	public String getStationCode() {
		return stationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getCargoName() {
		return cargoName;
	}

	public String getCargoWeight() {
		return cargoWeight;
	}

	public void setCargoWeight(String cargoWeight) {
		this.cargoWeight = cargoWeight;
	}

	public String getCargoLength() {
		return cargoLength;
	}

	public void setCargoLength(String cargoLength) {
		this.cargoLength = cargoLength;
	}

	public String getCargoWidth() {
		return cargoWidth;
	}

	public void setCargoWidth(String cargoWidth) {
		this.cargoWidth = cargoWidth;
	}

	public String getCargoHeight() {
		return cargoHeight;
	}

	public void setCargoHeight(String cargoHeight) {
		this.cargoHeight = cargoHeight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getSenderContact() {
		return senderContact;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public String getSenderProvince() {
		return senderProvince;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public String getSenderCounty() {
		return senderCounty;
	}

	public String getReceiverContact() {
		return receiverContact;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverCounty() {
		return receiverCounty;
	}

	public String getOrginCode() {
		return orginCode;
	}

	public String getDestCode() {
		return destCode;
	}

	public String getSourceTransferCode() {
		return sourceTransferCode;
	}

	public String getDestRouteLabel() {
		return destRouteLabel;
	}

	public String getDestTeamCode() {
		return destTeamCode;
	}

	public String getPrintFlag() {
		return printFlag;
	}

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public String getPrintIcon() {
		return printIcon;
	}

	public void setPrintIcon(String printIcon) {
		this.printIcon = printIcon;
	}

	public String getLimitTypeCode() {
		return limitTypeCode;
	}

	public String getCodingMapping() {
		return codingMapping;
	}

	public String getCodingMappingOut() {
		return codingMappingOut;
	}

	public String getProCode() {
		return proCode;
	}

	public String getAbFlag() {
		return abFlag;
	}

	public String getExpressEmpName() {
		return expressEmpName;
	}

	public String getExpressEmptel() {
		return expressEmptel;
	}

	/**
	 * Returns the held list, so callers can change its contents.
	 */
	public List<String> getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(List<String> fileUrl) {
		this.fileUrl = fileUrl;
	}
}
