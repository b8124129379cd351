/*
 * Carries one order as a flat bag of values: identifiers, a nested sender and receiver, two goods
 * lists, fees, times, routing orgs and print data. It has no logic, and every accessor reads or
 * writes one field directly, so lists and nested objects are shared by reference with whoever set
 * or got them. Every member except flag is a String stored exactly as given, so numbers, times and
 * flags are never parsed or checked here and may be null. Several names match those of other beans
 * (mailno and twoDimensionCode in SFOrder, the four org fields in IpsApiDeliverinfoReq), so values
 * can move across by matching name.
 */
package com.mivonia.business.zt.bean.oms;

import com.mivonia.business.zt.bean.xb.XingbaoProduct;
import java.util.List;

/**
 * An order as the OMS server and the partner-delivery (xingbao) server keep it: its number, waybill,
 * sender, receiver, goods and fees. Members are those the screens, presenters and print styles use.
 */
public class OrderQueryItem {
	/**
	 * Kept apart from txlogisticid and mailno; nothing here ties the three together or keeps them
	 * in step.
	 */
	private String id;
	private String txlogisticid;//订单号
	private String mailno;//运单号
	/**
	 * Held as text, so a comparison must be made against the strings "0" and "1"; any other value,
	 * or null, is stored unchanged.
	 */
	private String orderFlag;//0新增 1修改
	/**
	 * Sender and receiver are separate types with the same members; each stays null until set, and
	 * the getters return the same instance that was set.
	 */
	private MSDSender sender;
	private MSDReceiver receiver;
	/**
	 * Goods appear twice: items holds plain name-and-count lines, while goods holds xingbao lines
	 * with packing, volume, weight and value. Nothing here keeps the two lists consistent.
	 */
	private List<MSDItem> items;
	private List<XingbaoProduct> goods;//行包货物
	/**
	 * The order's weight as text, separate from the per-line weights in goods; this class does not
	 * derive it from them.
	 */
	private String weight;
	private String goodsType;
	private String servicetype;
	private String paytype;
	private String payForType;
	/**
	 * Freight, insurance, packaging and total fee are all text; totalservicefee is stored as given
	 * and is not computed from the others here.
	 */
	private String payFreight;
	private String insuranceprice;
	private String packageserviceprice;
	private String totalservicefee;
	private String ifSave;
	private String in_goods;
	private String senderID;
	private String remark;
	private String customername;
	private String taker;
	private String stationcode;
	private String siteName;
	private String userName;
	/**
	 * Times are plain strings with no enforced format, so comparing them as text only orders them
	 * correctly if every writer uses the same sortable format.
	 */
	private String createordertime;
	private String sendstarttime;
	private String sendendtime;
	private String seqno;
	private String monthlyAudit;
	/**
	 * The only primitive member: it is 0 when never set and can never be null, unlike the String
	 * flags around it.
	 */
	private int flag;
	private String idcard_no;
	private String shipping_way;
	/**
	 * Named like the four org fields of IpsApiDeliverinfoReq, so values move across by matching
	 * names; take care not to cross send with receive, or high with speed.
	 */
	private String highReceiveOrg;
	private String highSendOrg;
	private String speedReceiveOrg;
	private String speedSendOrg;
	private String abFlag;
	private String cargoName;
	/**
	 * Length, width and height are text with no unit stored, so the unit is whatever the writer
	 * used.
	 */
	private String cargoLength;
	private String cargoWidth;
	private String cargoHeight;
	/**
	 * The members from here to twoDimensionCode are plain text, copied in and read back unchanged;
	 * nothing here validates them or links them to mailno.
	 */
	private String codingMapping;
	private String codingMappingOut;
	private String creOperator;
	/**
	 * Stored apart from mailno; nothing here keeps the two equal.
	 */
	private String creWaybillNo;
	private String destCode;
	private String destRouteLabel;
	private String destTeamCode;
	private String expressEmpName;
	private String expressEmptel;
	private String limitTypeCode;
	private String orginCode;
	private String printFlag;
	private String printIcon;
	private String proCode;
	private String sourceTransferCode;
	/**
	 * Named like the SFOrder field of the same name, as mailno is, so an SF reply can be copied
	 * across member by member.
	 */
	private String twoDimensionCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTxlogisticid() {
		return txlogisticid;
	}

	public void setTxlogisticid(String txlogisticid) {
		this.txlogisticid = txlogisticid;
	}

	public String getMailno() {
		return mailno;
	}

	public void setMailno(String mailno) {
		this.mailno = mailno;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public MSDSender getSender() {
		return sender;
	}

	public void setSender(MSDSender sender) {
		this.sender = sender;
	}

	public MSDReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(MSDReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing lines on the result changes this
	 * order.
	 */
	public List<MSDItem> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up here; null is
	 * accepted.
	 */
	public void setItems(List<MSDItem> items) {
		this.items = items;
	}

	public List<XingbaoProduct> getGoods() {
		return goods;
	}

	public void setGoods(List<XingbaoProduct> goods) {
		this.goods = goods;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getPayForType() {
		return payForType;
	}

	public void setPayForType(String payForType) {
		this.payForType = payForType;
	}

	public String getPayFreight() {
		return payFreight;
	}

	public void setPayFreight(String payFreight) {
		this.payFreight = payFreight;
	}

	public String getInsuranceprice() {
		return insuranceprice;
	}

	public void setInsuranceprice(String insuranceprice) {
		this.insuranceprice = insuranceprice;
	}

	public String getPackageserviceprice() {
		return packageserviceprice;
	}

	public void setPackageserviceprice(String packageserviceprice) {
		this.packageserviceprice = packageserviceprice;
	}

	public String getTotalservicefee() {
		return totalservicefee;
	}

	public void setTotalservicefee(String totalservicefee) {
		this.totalservicefee = totalservicefee;
	}

	public String getIfSave() {
		return ifSave;
	}

	public void setIfSave(String ifSave) {
		this.ifSave = ifSave;
	}

	public String getIn_goods() {
		return in_goods;
	}

	public void setIn_goods(String in_goods) {
		this.in_goods = in_goods;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getTaker() {
		return taker;
	}

	public void setTaker(String taker) {
		this.taker = taker;
	}

	public String getStationcode() {
		return stationcode;
	}

	public void setStationcode(String stationcode) {
		this.stationcode = stationcode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateordertime() {
		return createordertime;
	}

	public void setCreateordertime(String createordertime) {
		this.createordertime = createordertime;
	}

	public String getSendstarttime() {
		return sendstarttime;
	}

	public void setSendstarttime(String sendstarttime) {
		this.sendstarttime = sendstarttime;
	}

	public String getSendendtime() {
		return sendendtime;
	}

	public void setSendendtime(String sendendtime) {
		this.sendendtime = sendendtime;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getMonthlyAudit() {
		return monthlyAudit;
	}

	public void setMonthlyAudit(String monthlyAudit) {
		this.monthlyAudit = monthlyAudit;
	}

	/**
	 * Returns 0 for an object whose flag was never set.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getIdcard_no() {
		return idcard_no;
	}

	public void setIdcard_no(String idcard_no) {
		this.idcard_no = idcard_no;
	}

	public String getShipping_way() {
		return shipping_way;
	}

	public void setShipping_way(String shipping_way) {
		this.shipping_way = shipping_way;
	}

	public String getHighReceiveOrg() {
		return highReceiveOrg;
	}

	public void setHighReceiveOrg(String highReceiveOrg) {
		this.highReceiveOrg = highReceiveOrg;
	}

	public String getHighSendOrg() {
		return highSendOrg;
	}

	public void setHighSendOrg(String highSendOrg) {
		this.highSendOrg = highSendOrg;
	}

	public String getSpeedReceiveOrg() {
		return speedReceiveOrg;
	}

	public void setSpeedReceiveOrg(String speedReceiveOrg) {
		this.speedReceiveOrg = speedReceiveOrg;
	}

	public String getSpeedSendOrg() {
		return speedSendOrg;
	}

	public void setSpeedSendOrg(String speedSendOrg) {
		this.speedSendOrg = speedSendOrg;
	}

	public String getAbFlag() {
		return abFlag;
	}

	public void setAbFlag(String abFlag) {
		this.abFlag = abFlag;
	}

	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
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

	public String getCodingMapping() {
		return codingMapping;
	}

	public void setCodingMapping(String codingMapping) {
		this.codingMapping = codingMapping;
	}

	public String getCodingMappingOut() {
		return codingMappingOut;
	}

	public void setCodingMappingOut(String codingMappingOut) {
		this.codingMappingOut = codingMappingOut;
	}

	public String getCreOperator() {
		return creOperator;
	}

	public void setCreOperator(String creOperator) {
		this.creOperator = creOperator;
	}

	public String getCreWaybillNo() {
		return creWaybillNo;
	}

	public void setCreWaybillNo(String creWaybillNo) {
		this.creWaybillNo = creWaybillNo;
	}

	public String getDestCode() {
		return destCode;
	}

	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getDestRouteLabel() {
		return destRouteLabel;
	}

	public void setDestRouteLabel(String destRouteLabel) {
		this.destRouteLabel = destRouteLabel;
	}

	public String getDestTeamCode() {
		return destTeamCode;
	}

	public void setDestTeamCode(String destTeamCode) {
		this.destTeamCode = destTeamCode;
	}

	public String getExpressEmpName() {
		return expressEmpName;
	}

	public void setExpressEmpName(String expressEmpName) {
		this.expressEmpName = expressEmpName;
	}

	public String getExpressEmptel() {
		return expressEmptel;
	}

	public void setExpressEmptel(String expressEmptel) {
		this.expressEmptel = expressEmptel;
	}

	public String getLimitTypeCode() {
		return limitTypeCode;
	}

	public void setLimitTypeCode(String limitTypeCode) {
		this.limitTypeCode = limitTypeCode;
	}

	public String getOrginCode() {
		return orginCode;
	}

	public void setOrginCode(String orginCode) {
		this.orginCode = orginCode;
	}

	public String getPrintFlag() {
		return printFlag;
	}

	public void setPrintFlag(String printFlag) {
		this.printFlag = printFlag;
	}

	public String getPrintIcon() {
		return printIcon;
	}

	public void setPrintIcon(String printIcon) {
		this.printIcon = printIcon;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getSourceTransferCode() {
		return sourceTransferCode;
	}

	public void setSourceTransferCode(String sourceTransferCode) {
		this.sourceTransferCode = sourceTransferCode;
	}

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
	}
}
