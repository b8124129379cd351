/*
 * Holds one parcel scan as a serializable bean of String fields, together with String codes for a
 * record's upload state and its scan type. Callers fill a record through setters and read it back
 * through getters, and nearly every setter stores its argument unchanged. The exceptions are
 * setBillcode and setSetPackage, which cut one trailing newline, and setIn_goods, which turns
 * semicolons into commas and skips empty input; all three consult BaseActivity.isEmpty first.
 * Static getters hand out the same code strings as the public constants, while toString and
 * toString2 render the wide field set and a short carrier-oriented subset.
 */
package com.mivonia.business.zt.db.entity;

import com.mivonia.business.zt.activity.BaseActivity;

import java.io.Serializable;

/**
 * Every field is a String, weights, fees, amounts and coordinates included, so any arithmetic or
 * comparison needs parsing by the caller, and a blank or malformed number is stored exactly as
 * given. No constructor is declared, so the default no-argument one leaves each field null until
 * its setter runs.
 */
public class ScanRecord implements Serializable {
	private static final long ScanRecordUID = -7060210544600464481L;

	/**
	 *======================type list======================
	 * 1:收件；2:发件；3:到件；4:派件；5:问题件；8:离港；10:到件确认；11:发件确认
	 * 22暗件 23 转单 24兴保 25删除  26协同到件 27协同发件 28正在转运 32云立采购 33装车
	 */
	public static final String unUpload = "0";
	/**
	 * Together with unUpload above, these are the three values listed for uploadFlags: "0" not yet
	 * uploaded, "1" uploaded, "2" upload failed. They overlap the scan type codes below ("1" is
	 * both Uploaded and receiverPiecesType), so compare uploadFlags only against this group and
	 * scanType only against the type group.
	 */
	public static final String Uploaded = "1";
	public static final String FailUpload = "2";
	/**
	 * Scan type codes for the scanType field. The header list names only some of them: codes 6, 7,
	 * 9 and 12 through 20 are defined here without a line there, and 18, 21 and 29 to 31 have no
	 * constant at all. Codes are compared as strings, so "01" would not equal "1".
	 */
	public static final String receiverPiecesType = "1";
	public static final String sendPiecesType = "2";
	public static final String toPiecesType = "3";
	public static final String dispatchPiecesType = "4";
	public static final String questionPiecesType = "5";
	public static final String setPackageType = "6";
	/**
	 * loadCartType ("7") and loadingCartType ("33") are separate codes; swapping one for the other
	 * files a scan under a different type.
	 */
	public static final String loadCartType = "7";
	public static final String leavingPiecesType = "8";
	public static final String signPiecesType = "9";
	public static final String toPiecesConfirmType = "10";
	public static final String sendPiecesConfirmType = "11";
	public static final String problemPiecesRegisterType = "12";
	public static final String HighSpeedSetPackage = "13";
	public static final String Stowage = "14";
	public static final String SplitPackage = "15";
	public static final String HighSpeedSplitPackage = "16";
	public static final String getPieces = "17";
	public static final String buildOrder = "19";
	public static final String buildOmsOrder = "20";
	public static final String anjian = "22";
	public static final String turnOrder = "23";
	public static final String xingbao = "24";
	public static final String deleteScan = "25";
	public static final String cooperationTo = "26";
	public static final String cooperationDeliver = "27";
	public static final String transport = "28";
	public static final String yun_li_cai_gou = "32";
	public static final String loadingCartType = "33";

	/**
	 * The static getters below repeat each constant's literal instead of returning the field, so
	 * changing a code means changing both the constant and its getter, or callers using one path
	 * will disagree with callers using the other.
	 */
	public static long getScanRecordUID() {
		return ScanRecordUID;
	}

	public static String getUnUpload() {
		return "0";
	}

	public static String getUploaded() {
		return "1";
	}

	public static String getFailUpload() {
		return "2";
	}

	public static String getReceiverPiecesType() {
		return "1";
	}
	public static String getSendPiecesType() {
		return "2";
	}
	public static String getToPiecesType() {
		return "3";
	}
	public static String getDispatchPiecesType() {
		return "4";
	}
	public static String getQuestionPiecesType() {
		return "5";
	}
	/**
	 * Although it sits among the low codes, this returns "33", the loadingCartType value;
	 * getLoadCartType below returns "7".
	 */
	public static String getLoadingCartType() {
		return "33";
	}

	public static String getLoadCartType() {
		return "7";
	}
	public static String getSetPackageType() {
		return "6";
	}
	public static String getHighSpeedSetPackage() {
		return "13";
	}
	public static String getYun_li_cai_gou() {
		return "32";
	}
	public static String getSignPiecesType() {
		return "9";
	}

	public static String getLeavingPiecesType() {
		return "8";
	}
	public static String getToPiecesConfirmType() {
		return "10";
	}
	public static String getSendPiecesConfirmType() {
		return "11";
	}
	public static String getProblemPiecesRegisterType() {
		return "12";
	}
	public static String getStowage() {
		return "14";
	}
	public static String getSplitPackage() {
		return "15";
	}
	public static String getHighSpeedSplitPackage() {
		return "16";
	}
	public static String getGetPieces() {
		return "17";
	}
	public static String getBuildOrder() {
		return "19";
	}
	public static String getBuildOmsOrder() {
		return "20";
	}
	public static String getAnjian() {
		return "22";
	}
	public static String getTurnOrder() {
		return "23";
	}
	public static String getXingbao() {
		return "24";
	}
	public static String getDeleteScan() {
		return "25";
	}
	public static String getCooperationTo() {
		return "26";
	}
	public static String getCooperationDeliver() {
		return "27";
	}
	public static String getTransport() {
		return "28";
	}



	/**
	 * 主键
	 */
	private String id;

	/**
	 * 包裹条码
	 */
	private String billcode;
	/**
	 * 单序号
	 */
	private String orderNum;
	/**
	 * 运单号
	 */
	private String pzCode;
	/**
	 * 承运商编码
	 */
	private String carrierNum;
	/**
	 * 承运商名称
	 */
	private String carrierName;
	/**
	 * 快递中心编码
	 */
	private String carrierCode;
	/**
	 * 备注
	 */
	private String pzRemark;
	/**
	 * 用户编码
	 */
	private String userCode;
	/**
	 * Display names paired with userCode and siteCode; each is set on its own, so nothing keeps a
	 * name in step with its code.
	 */
	private String userName;

	/**
	 * 扫描站点编码
	 */
	private String siteCode;
	private String siteName;
	/**
	 * 是否选择包裹
	 */
	private String setPackage;
	/**
	 * 发件方手机号
	 */
	private String senderPhone;
	/**
	 * 收件方手机号
	 */
	private String receiverPhone;

	/**
	 * receiveSite and trainsPort are kept exactly as their setters receive them and are printed
	 * only by toString.
	 */
	private String receiveSite;
	private String trainsPort;
	/**
	 * 揽件员姓名
	 */
	private String singer;

	/**
	 * 离港原因
	 */
	private String leavingReasonName;
	/**
	 * 离港原因编码
	 */
	private String leavingReasonCode;
	/**
	 * 签收人姓名
	 */
	private String clerkName;
	/**
	 * 签收人类型 1：本人 2：同事 3：前台 4：其他
	 */
	private String clerkCode;
	/**
	 * 问题件原因
	 */
	private String questionTypeName;
	/**
	 * 问题件类型编码
	 */
	private String questionTypeCode;

	/**
	 * 站点名称
	 */
	private String StationName;

	/**
	 * 站点编码
	 */

	private String StationCode;
	/**
	 * 保险分类名称
	 */
	private String licenseName;
	/**
	 * 保险分类编码
	 */
	private String licenseCode;
	/**
	 * 订单级分类名称
	 */
	private String orderOfClassName;
	/**
	 * 订单级分类编码
	 */
	private String orderOfClassCode;
	/**
	 * 商品品类名称
	 */
	private String itemCategoryName;
	/**
	 * 商品品类编码
	 */
	private String itemCategoryCode;
	/**
	 * 运单标记名称
	 */
	private String expressTypeName;
	/**
	 * 运单标记编码
	 */
	private String expressTypeCode;
	/**
	 * 重量
	 */
	private String weight;
	/**
	 * 目的地
	 */
	private String destination;
	/**
	 * 图片地址1
	 */
	private String imagePath1;
	/**
	 * 图片地址2
	 */
	private String imagePath2;
	/**
	 * 图片地址3
	 */
	private String imagePath3;
	/**
	 * 扫描时间
	 */
	private String entryTime;
	/**
	 * 上传标识
	 * 0:未上传;1:已上传;2:上传失败
	 */
	private String uploadFlags;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 扫描类型
	 */
	private String scanType;
	/**
	 * 手持设备标识
	 */
	private String phoneKey;
	/**
	 * 应用版本号
	 */
	private String version;

    /**
     * 投递失败原因 0无人在1货物破损2超区件3不在投递范围
     * 4逾期件5代燃气费、电费等6当地无经营点
     */
	private String reasonsFailure;
	/**
	 * 客户端标识：0手机 1手持 2邮件
	 */
	private String client;
	/**
	 * 包裹状态，0未处理1当日处理2隔日处理
	 */
	private String processingStatus;
	/**
	 * 4个支付类型的code码
	 */
	private String paytype;
	/**
	 * 代收货款金额
	 */
	private String payamount;
	/**
	 * 查询件编号
	 */
	private String caseNo;

	/**
	 * 定价
	 */
	private String feePackage;
	/**
	 * 保价金额
	 */
	private String valuationMoney;
	/**
	 * 保价费用
	 */
	private String valuationFee;
	/**
	 * 其它费用
	 */
	private String otherFee;
	/**
	 * 总费用
	 */
	private String totalFee;
	/**
	 * 积载数
	 */
	private String stowageNum;
	/**
	 * 经度
	 */
    private String longitude;
	/**
	 * 纬度
	 */
    private String latitude;
	/**
	 * 订单对象名称
	 */
	private String goodsName;

	/**
	 * The sender and receiver name and address parts are plain strings; unlike billcode they get
	 * no newline handling or other change on the way in.
	 */
	private String senderName;
	private String senderPro;
	private String senderCity;
    private String senderArea;
    private String senderAddr;
    private String recvName;
    private String recvPro;
    private String recvCity;

    private String recvArea;
	private String recvAddr;

	/**
	 * in_goods only changes through a non-empty argument to setIn_goods, which also rewrites its
	 * separators.
	 */
	private String in_goods;
	/**
	 * senderId is reached by two accessor pairs, getSenderID/setSenderID and
	 * getSenderId/setSenderId, which read and write this same field.
	 */
	private String senderId;
    private String totalWeight;
	/**
     * 网点是否开通众邮  Y/N
     */
    private String ztFlag;
    /**
     * 众邮到件是否对接重货 Y/N 默认N
     */
    private String jdFlag;
	/**
     * 运单号 是否为重货 Y/N
     */
    private String packageCode;
	/**
     * 开票   Y/N
     */
    private String kaipiao;
	/**
     * 发票  Y/N
     */
    private String fapiao;
	/**
     * 纳税人类型
     */
    private String nasui_type;
	/**
     * 纳税识别号
     */
    private String nasui_no;
	/**
	 * 纳税人名称
	 */
    private String nasui_name;
	/**
     * 纳税邮箱
     */
    private String nasui_email;

	/**
     * 纳税电话
     */
    private String nasui_phone;

	public String getProcessingStatus() {
		return processingStatus;
	}

	public void setProcessingStatus(String processingStatus) {
		this.processingStatus = processingStatus;
	}

	/**
	 * Longitude and latitude are text; nothing here checks their range or number format.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	
	/**
	 * client is meant to take the codes in its field comment (0, 1, 2), but this setter accepts
	 * any string.
	 */
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public String getReasonsFailure() {
		return reasonsFailure;
	}
	public void setReasonsFailure(String reasonsFailure) {
		this.reasonsFailure = reasonsFailure;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPhoneKey() {
		return phoneKey;
	}
		
	public void setPhoneKey(String phoneKey) {
		this.phoneKey = phoneKey;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getImagePath1() {
		return imagePath1;
	}
	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}
	public String getImagePath2() {
		return imagePath2;
	}
	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}
	public String getImagePath3() {
		return imagePath3;
	}
	public void setImagePath3(String imagePath3) {
		this.imagePath3 = imagePath3;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	/**
	 * Weight is stored as text with no unit or format enforced, so "1.5" and "1,5" are both kept
	 * as typed.
	 */
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getExpressTypeName() {
		return expressTypeName;
	}
	public void setExpressTypeName(String expressTypeName) {
		this.expressTypeName = expressTypeName;
	}
	public String getExpressTypeCode() {
		return expressTypeCode;
	}
	public void setExpressTypeCode(String expressTypeCode) {
		this.expressTypeCode = expressTypeCode;
	}
	public String getItemCategoryName() {
		return itemCategoryName;
	}
	public void setItemCategoryName(String itemCategoryName) {
		this.itemCategoryName = itemCategoryName;
	}
	public String getItemCategoryCode() {
		return itemCategoryCode;
	}
	public void setItemCategoryCode(String itemCategoryCode) {
		this.itemCategoryCode = itemCategoryCode;
	}
	public String getOrderOfClassName() {
		return orderOfClassName;
	}
	public void setOrderOfClassName(String orderOfClassName) {
		this.orderOfClassName = orderOfClassName;
	}
	public String getOrderOfClassCode() {
		return orderOfClassCode;
	}
	public void setOrderOfClassCode(String orderOfClassCode) {
		this.orderOfClassCode = orderOfClassCode;
	}
	public String getLicenseName() {
		return licenseName;
	}
	public void setLicenseName(String licenseName) {
		this.licenseName = licenseName;
	}
	public String getLicenseCode() {
		return licenseCode;
	}
	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}
	/**
	 * StationName and StationCode start with capitals, so their setters assign without "this.";
	 * the parameter names differ by case and do not shadow the fields.
	 */
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public String getStationCode() {
		return StationCode;
	}
	public void setStationCode(String stationCode) {
		StationCode = stationCode;
	}
	public String getQuestionTypeName() {
		return questionTypeName;
	}
	public void setQuestionTypeName(String questionTypeName) {
		this.questionTypeName = questionTypeName;
	}
	public String getQuestionTypeCode() {
		return questionTypeCode;
	}
	public void setQuestionTypeCode(String questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}
	public String getClerkName() {
		return clerkName;
	}
	public void setClerkName(String clerkName) {
		this.clerkName = clerkName;
	}
	public String getClerkCode() {
		return clerkCode;
	}
	public void setClerkCode(String clerkCode) {
		this.clerkCode = clerkCode;
	}
	public String getLeavingReasonName() {
		return leavingReasonName;
	}
	public void setLeavingReasonName(String leavingReasonName) {
		this.leavingReasonName = leavingReasonName;
	}
	public String getLeavingReasonCode() {
		return leavingReasonCode;
	}
	public void setLeavingReasonCode(String leavingReasonCode) {
		this.leavingReasonCode = leavingReasonCode;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	/**
	 * Returns the value after setSetPackage has removed any single trailing newline.
	 */
	public String getSetPackage() {
		return setPackage;
	}
	public void setSetPackage(String setPackage) {
		// strip one trailing newline left by the scanner
		if(!BaseActivity.isEmpty(setPackage)) {
			 // Only one "\n" is removed: "P1\n" becomes "P1", "P1\n\n" becomes "P1\n", and
			 // "P1\r\n" becomes "P1\r" because only the final character goes.
			 if(setPackage.endsWith("\n")) {
				 this.setPackage =setPackage.substring(0, setPackage.length() - 1);
			 }else {
				 this.setPackage =setPackage;
			 }
		}else {this.setPackage =setPackage;}
	}
	public String getSenderPhone() {
		return senderPhone;
	}
	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}
	public String getReceiverPhone() {
		return receiverPhone;
	}
	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}
	/**
	 * Expected to hold one of unUpload, Uploaded or FailUpload; the getter returns whatever string
	 * was set, null included.
	 */
	public String getUploadFlags() {
		return uploadFlags;
	}
	public void setUploadFlags(String uploadFlags) {
		this.uploadFlags = uploadFlags;
	}
	public String getScanType() {
		return scanType;
	}
	/**
	 * The value is not checked against the scan type constants, so an unknown code is stored as
	 * is.
	 */
	public void setScanType(String scanType) {
		this.scanType = scanType;
	}
	public String getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}
	public String getSiteCode() {
		return siteCode;
	}
	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	/**
	 * Returns the code already stripped of one trailing newline by setBillcode.
	 */
	public String getBillcode() {
		return billcode;
	}
	public void setBillcode(String billcode) {
		// Same rule as setSetPackage: when isEmpty reports the code as not empty and it ends in
		// "\n", the last character is dropped, e.g. "7700123\n" has length 8 and substring(0, 7)
		// gives "7700123". Otherwise, empty input included, the argument is stored unchanged.
		if(!BaseActivity.isEmpty(billcode)) {

			 if(billcode.endsWith("\n")) {

				this.billcode=billcode.substring(0, billcode.length() - 1);
			 }else {
				 this.billcode =billcode;
			 }
		}else {this.billcode =billcode;}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}


	public String getCaseNo() {
		return caseNo;
	}
	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	/**
	 * payamount is free text; it is not tied to paytype, so a caller can set an amount without a
	 * payment code or the reverse.
	 */
	public String getPayamount() {
		return payamount;
	}
	public void setPayamount(String payamount) {
		this.payamount = payamount;
	}
	public String getTrainsPort() {
		return trainsPort;
	}
	public void setTrainsPort(String trainsPort) {
		this.trainsPort = trainsPort;
	}
	public String getReceiveSite() {
		return receiveSite;
	}
	public void setReceiveSite(String receiveSite) {
		this.receiveSite = receiveSite;
	}
	/**
	 * stowageNum is a count kept as text; nothing here parses or checks it.
	 */
	public String getStowageNum() {
		return stowageNum;
	}
	public void setStowageNum(String stowageNum) {
		this.stowageNum = stowageNum;
	}
	/**
	 * The fee fields are independent strings; totalFee is not computed from feePackage,
	 * valuationFee or otherFee here, so a caller changing one part must update the total itself.
	 */
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getOtherFee() {
		return otherFee;
	}
	public void setOtherFee(String otherFee) {
		this.otherFee = otherFee;
	}
	public String getValuationFee() {
		return valuationFee;
	}
	public void setValuationFee(String valuationFee) {
		this.valuationFee = valuationFee;
	}
	public String getValuationMoney() {
		return valuationMoney;
	}
	public void setValuationMoney(String valuationMoney) {
		this.valuationMoney = valuationMoney;
	}
	
	public String getFeePackage() {
		return feePackage;
	}
	public void setFeePackage(String feePackage) {
		this.feePackage = feePackage;
	}
	
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
	public String getRecvAddr() {
		return recvAddr;
	}
	public void setRecvAddr(String recvAddr) {
		this.recvAddr = recvAddr;
	}
	public String getRecvArea() {
		return recvArea;
	}
	public void setRecvArea(String recvArea) {
		this.recvArea = recvArea;
	}
	public String getRecvCity() {
		return recvCity;
	}
	public void setRecvCity(String recvCity) {
		this.recvCity = recvCity;
	}
	public String getRecvPro() {
		return recvPro;
	}
	public void setRecvPro(String recvPro) {
		this.recvPro = recvPro;
	}
	public String getRecvName() {
		return recvName;
	}
	public void setRecvName(String recvName) {
		this.recvName = recvName;
	}

	public String getSenderAddr() {
		return senderAddr;
	}

	public void setSenderAddr(String senderAddr) {
		this.senderAddr = senderAddr;
	}

	public String getSenderArea() {
		return senderArea;
	}

	public void setSenderArea(String senderArea) {
		this.senderArea = senderArea;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public void setSenderCity(String senderCity) {
		this.senderCity = senderCity;
	}

	public String getSenderPro() {
		return senderPro;
	}

	public void setSenderPro(String senderPro) {
		this.senderPro = senderPro;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * Same field as getSenderId below; a write through either setter is seen through both getters.
	 */
	public String getSenderID() {
		return senderId;
	}

	public void setSenderID(String senderID) {
		this.senderId = senderID;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getIn_goods() {
		return in_goods;
	}
	public void setIn_goods(String in_goods) {
		// When isEmpty reports the argument as empty nothing is assigned, so the field keeps its
		// earlier value instead of being cleared, and no such argument can reset it. Otherwise
		// "a;b;c" becomes "a,b,c"; replaceAll takes a regular expression, but ";" has no special
		// meaning there, so every semicolon is replaced literally.
		if(!BaseActivity.isEmpty(in_goods)){
			this.in_goods=in_goods.replaceAll(";", ",");
		}
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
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

        /**
         * jdFlag and ztFlag are Y/N per their field comments, but these setters store any string,
         * lowercase or blank included.
         */
        public String getJdFlag() {
                return jdFlag;
            }

            public void setJdFlag(String jdFlag) {
                this.jdFlag = jdFlag;
            }
	public String getZtFlag() {
                return ztFlag;
            }

            public void setZtFlag(String ztFlag) {
                this.ztFlag = ztFlag;
            }

        /**
         * Stored as given; there is no check that it is Y or N as its field comment describes.
         */
        public String getPackageCode() {
                return packageCode;
            }

            public void setPackageCode(String packageCode) {
                this.packageCode = packageCode;
            }


        /**
         * kaipiao and fapiao are Y/N per their field comments and, like the tax detail fields that
         * follow, are stored unchecked.
         */
        public String getKaipiao() {
                return kaipiao;
            }

            public void setKaipiao(String kaipiao) {
                this.kaipiao = kaipiao;
            }

        public String getFapiao() {
                return fapiao;
            }

            public void setFapiao(String fapiao) {
                this.fapiao = fapiao;
            }

        public String getNasui_type() {
                return nasui_type;
            }

            public void setNasui_type(String nasui_type) {
                this.nasui_type = nasui_type;
            }

        public String getNasui_name() {
                return nasui_name;
            }

            public void setNasui_name(String nasui_name) {
                this.nasui_name = nasui_name;
            }

        public String getNasui_no() {
                return nasui_no;
            }

            public void setNasui_no(String nasui_no) {
                this.nasui_no = nasui_no;
            }

        public String getNasui_email() {
                return nasui_email;
            }

            public void setNasui_email(String nasui_email) {
                this.nasui_email = nasui_email;
            }

        public String getNasui_phone() {
                return nasui_phone;
            }

            public void setNasui_phone(String nasui_phone) {
                this.nasui_phone = nasui_phone;
            }




	/**
	 * The carrier fields, pzCode and pzRemark appear in toString2 but not in toString.
	 */
	public String getCarrierNum() {
		return carrierNum;
	}

	public void setCarrierNum(String carrierNum) {
		this.carrierNum = carrierNum;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getCarrierCode() {
		return carrierCode;
	}

	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public String getPzCode() {
		return pzCode;
	}

	public void setPzCode(String pzCode) {
		this.pzCode = pzCode;
	}

	public String getPzRemark() {
		return pzRemark;
	}

	public void setPzRemark(String pzRemark) {
		this.pzRemark = pzRemark;
	}

	/**
	 * Builds one line from most fields starting with userName; fields left null print as "null"
	 * through string concatenation. pzCode, carrierNum, carrierName, carrierCode and pzRemark are
	 * left out and show only in toString2, so adding a field means deciding which of the two
	 * methods should print it.
	 */
	@Override
	public String toString() {
		return "ScanRecord [userName=" + userName + ", siteName=" + siteName + ", id=" + id + ", billcode=" + billcode
				+ ", userCode=" + userCode + ", siteCode=" + siteCode + ", entryTime=" + entryTime + ", scanType="
				+ scanType + ", uploadFlags=" + uploadFlags + ", senderPhone=" + senderPhone + ", receiverPhone="
				+ receiverPhone + ", setPackage=" + setPackage + ", singer=" + singer + ", leavingReasonName="
				+ leavingReasonName + ", leavingReasonCode=" + leavingReasonCode + ", clerkName=" + clerkName
				+ ", clerkCode=" + clerkCode + ", questionTypeName=" + questionTypeName + ", questionTypeCode="
				+ questionTypeCode + ", StationName=" + StationName + ", StationCode=" + StationCode + ", licenseName="
				+ licenseName + ", licenseCode=" + licenseCode + ", orderOfClassName=" + orderOfClassName
				+ ", orderOfClassCode=" + orderOfClassCode + ", itemCategoryName=" + itemCategoryName
				+ ", itemCategoryCode=" + itemCategoryCode + ", expressTypeName=" + expressTypeName
				+ ", expressTypeCode=" + expressTypeCode + ", weight=" + weight + ", destination=" + destination
				+ ", imagePath1=" + imagePath1 + ", imagePath2=" + imagePath2 + ", imagePath3=" + imagePath3
				+ ", remark=" + remark + ", phoneKey=" + phoneKey + ", version=" + version + ", reasonsFailure="
				+ reasonsFailure + ", client=" + client + ", processingStatus=" + processingStatus + ", paytype="
				+ paytype + ", payamount=" + payamount + ", caseNo=" + caseNo + ", receiveSite=" + receiveSite
				+ ", trainsPort=" + trainsPort + ", stowageNum=" + stowageNum + ", orderNum=" + orderNum
				+ ", feePackage=" + feePackage + ", valuationMoney=" + valuationMoney + ", valuationFee=" + valuationFee
				+ ", otherFee=" + otherFee + ", totalFee=" + totalFee + ", longitude=" + longitude + ", latitude="
				+ latitude + ", goodsName=" + goodsName + ", senderName=" + senderName + ", senderPro=" + senderPro
				+ ", senderCity=" + senderCity + ", senderArea=" + senderArea + ", senderAddr=" + senderAddr
				+ ", recvName=" + recvName + ", recvPro=" + recvPro + ", recvCity=" + recvCity + ", recvArea="
				+ recvArea + ", recvAddr=" + recvAddr + ", in_goods=" + in_goods + ", senderId=" + senderId
				+ ", totalWeight=" + totalWeight + ", ztFlag=" + ztFlag + ", jdFlag=" + jdFlag + ", packageCode="
				+ packageCode + ", kaipiao=" + kaipiao + ", fapiao=" + fapiao + ", nasui_type=" + nasui_type
				+ ", nasui_name=" + nasui_name + ", nasui_no=" + nasui_no + ", nasui_email=" + nasui_email
				+ ", nasui_phone=" + nasui_phone + "]";
	}

    /**
     * A shorter rendering that wraps each value in single quotes, e.g. billcode='7700123', with a
     * null field shown as 'null'. It covers identity, scan type and carrier fields only, so
     * addresses, fees and tax data are omitted.
     */
    public String toString2() {
        return "ScanRecord{" +
                "userName='" + userName + '\'' +
                ", siteName='" + siteName + '\'' +
                ", id='" + id + '\'' +
                ", billcode='" + billcode + '\'' +
                ", userCode='" + userCode + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", entryTime='" + entryTime + '\'' +
                ", scanType='" + scanType + '\'' +
                ", pzCode='" + pzCode + '\'' +
                ", carrierNum='" + carrierNum + '\'' +
                ", carrierName='" + carrierName + '\'' +
                ", carrierCode='" + carrierCode + '\'' +
                ", pzRemark='" + pzRemark + '\'' +
                '}';
    }
}
