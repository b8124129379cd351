/*
 * Carries one payment's data as plain String fields with getters and setters, covering gateway
 * fields as well as rows of the local pay history table. PayHistoryDao uses only userCode,
 * siteCode, billcode, scanType, payStatus, payTime, amount, orderId, qrcode and qrCodeUrl. The
 * static paySuccess and unPay strings are shared by every instance and supply the status filters
 * in PayHistoryDao.findCount.
 */
package com.pay.remoteDao;

public class Pay {
	/**
	 * cusId starts with a fixed default rather than null and keeps it unless setCusId replaces it;
	 * every other instance field starts as null.
	 */
	private String cusId = "msd005";
	private String amount;
	private String paymentMethod;
	/**
	 * When a history row is read back, its qrURL column lands here, while inserts take qrURL from
	 * qrcode instead.
	 */
	private String qrCodeUrl;
	private String orderNo;

	/**
	 * payState and payStatus are separate fields; the history table stores and filters on
	 * payStatus only.
	 */
	private String payState;// 是否成功
	private String payStatus;// 支付状态

	private String result_code;

	private String userCode;

	private String siteCode;

	/**
	 * billcode and billCode are two distinct fields differing only in case; the history table uses
	 * billcode.
	 */
	private String billcode;

	private String billCode;

	private String scanType;// 扫码支付类型

	/**
	 * Kept as text; the history list sorts on this column in descending order.
	 */
	private String payTime;

	private String bank_name; // 银行名称
	private String qrcode; // 二维码
	private String trans_id; // 平台订单号
	private String transtime; // 交易时间
	private String sign; // 签名信息
	private String error_code; // 结果码
	private String error_msg; // 结果码描述
	private String subject; // 商品描述

	private String bankId; // 银行标识
	private String curType; // 交易币种
	private String orderDate; // 订单日期
	private String terminalNo; // 终端号
	private String uid; // 用户类型
	private String cashierId; // 收银员号
	private String enablePayChannels; // 可用的支付渠道
	private String source; // 来源外部编号
	private String merURL;
	/**
	 * orderId is the key the history table uses to find, update and delete single records.
	 */
	private String orderId; // 订单号
	private String qrcodeType; // 二维码类型

	private String transType;// 交易类型
	// 支付成功状态
	public static String paySuccess = "SUCCESS";

	// 未支付状态
	public static String unPay = "NOTPAY";

	private String freight; // 运费

	public String getError_msg() {
		return error_msg;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getTrans_id() {
		return trans_id;
	}

	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getTranstime() {
		return transtime;
	}

	public void setTranstime(String transtime) {
		this.transtime = transtime;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public static String getUnPay() {
		return unPay;
	}

	/**
	 * Because unPay is static, a new value applies to every Pay and changes which rows findCount
	 * type 2 counts.
	 */
	public static void setUnPay(String unPay) {
		Pay.unPay = unPay;
	}

	public static String getPaySuccess() {
		return paySuccess;
	}

	/**
	 * Likewise, a new paySuccess value changes which rows findCount type 1 counts from then on.
	 */
	public static void setPaySuccess(String paySuccess) {
		Pay.paySuccess = paySuccess;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCurType() {
		return curType;
	}

	public void setCurType(String curType) {
		this.curType = curType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCashierId() {
		return cashierId;
	}

	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}

	public String getEnablePayChannels() {
		return enablePayChannels;
	}

	public void setEnablePayChannels(String enablePayChannels) {
		this.enablePayChannels = enablePayChannels;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMerURL() {
		return merURL;
	}

	public void setMerURL(String merURL) {
		this.merURL = merURL;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getQrcodeType() {
		return qrcodeType;
	}

	public void setQrcodeType(String qrcodeType) {
		this.qrcodeType = qrcodeType;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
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

	public String getScanType() {
		return scanType;
	}

	public void setScanType(String scanType) {
		this.scanType = scanType;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/**
	 * Only a subset of fields is printed; orderId, qrcode, billCode and sign, for example, are
	 * left out.
	 */
	@Override
	public String toString() {
		return "Pay [cusId=" + cusId + ", amount=" + amount
				+ ", paymentMethod=" + paymentMethod + ", qrCodeUrl="
				+ qrCodeUrl + ", orderNo=" + orderNo + ", payState="
				+ payState + ", payStatus=" + payStatus + ", result_code="
				+ result_code + ", userCode=" + userCode + ", siteCode="
				+ siteCode + ", billcode=" + billcode + ", scanType="
				+ scanType + ", payTime=" + payTime + ", freight=" + freight
				+ "]";
	}

}
