package com.mivonia.business.zt.bean.oms;

import java.util.List;

/**
 * OMS订单: an order as the OMS order endpoints send and take it (Gson, these names), built
 * from the order screen's form, from an offline record, or from a station order.
 */
public class OrderQueryItem {
	private String id;// 订单id，新建时为空
	private String txlogisticid;// 订单号
	private String mailno;// 运单号
	private String orderFlag;// 0 新建，1 修改
	private int flag;// 1 已审核
	private String createordertime;
	private String sendstarttime;
	private String sendendtime;
	private String customername;// 月结客户
	private String taker;// 收件员
	private String stationcode;// 网点
	private String userName;
	private String siteName;
	private String goodsType;// 物品类型
	private String servicetype;// 产品类型
	private String ifSave;// 是否保价
	private String weight;// 重量
	private String payForType;// 付款方式
	private String paytype;// 支付方式
	private String payFreight;// 运费
	private String insuranceprice;// 保价金额
	private String totalservicefee;// 总费用
	private String packageserviceprice;// 包装费
	private String seqno;// 支付流水号
	private String monthlyAudit;// 1 已月结
	private MSDSender sender;
	private MSDReceiver receiver;
	private List<MSDItem> items;
	private String remark;// 备注
	private String in_goods;// 内件品名
	private String senderID;// 寄件人证件号
	private String highReceiveOrg;// 高铁取件网点
	private String highSendOrg;// 高铁派件网点
	private String speedReceiveOrg;// 普通取件网点
	private String speedSendOrg;// 普通派件网点
	private String cargoName;
	private String cargoLength;
	private String cargoWidth;
	private String cargoHeight;
	private String creWaybillNo;// 站点运单号
	private String orginCode;
	private String destCode;
	private String sourceTransferCode;
	private String destRouteLabel;
	private String destTeamCode;
	private String printFlag;
	private String twoDimensionCode;
	private String printIcon;
	private String limitTypeCode;
	private String codingMapping;
	private String codingMappingOut;
	private String proCode;
	private String abFlag;
	private String creOperator;
	private String expressEmpName;
	private String expressEmptel;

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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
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

	public String getIfSave() {
		return ifSave;
	}

	public void setIfSave(String ifSave) {
		this.ifSave = ifSave;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPayForType() {
		return payForType;
	}

	public void setPayForType(String payForType) {
		this.payForType = payForType;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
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

	public String getTotalservicefee() {
		return totalservicefee;
	}

	public void setTotalservicefee(String totalservicefee) {
		this.totalservicefee = totalservicefee;
	}

	public String getPackageserviceprice() {
		return packageserviceprice;
	}

	public void setPackageserviceprice(String packageserviceprice) {
		this.packageserviceprice = packageserviceprice;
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

	public List<MSDItem> getItems() {
		return items;
	}

	public void setItems(List<MSDItem> items) {
		this.items = items;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getCreWaybillNo() {
		return creWaybillNo;
	}

	public void setCreWaybillNo(String creWaybillNo) {
		this.creWaybillNo = creWaybillNo;
	}

	public String getOrginCode() {
		return orginCode;
	}

	public void setOrginCode(String orginCode) {
		this.orginCode = orginCode;
	}

	public String getDestCode() {
		return destCode;
	}

	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getSourceTransferCode() {
		return sourceTransferCode;
	}

	public void setSourceTransferCode(String sourceTransferCode) {
		this.sourceTransferCode = sourceTransferCode;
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

	public String getPrintFlag() {
		return printFlag;
	}

	public void setPrintFlag(String printFlag) {
		this.printFlag = printFlag;
	}

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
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

	public void setLimitTypeCode(String limitTypeCode) {
		this.limitTypeCode = limitTypeCode;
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

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getAbFlag() {
		return abFlag;
	}

	public void setAbFlag(String abFlag) {
		this.abFlag = abFlag;
	}

	public String getCreOperator() {
		return creOperator;
	}

	public void setCreOperator(String creOperator) {
		this.creOperator = creOperator;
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
}
