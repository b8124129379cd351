/*
 * Holds one shipping order as plain string fields. These cover the scanning account, sender and
 * receiver details with province, city and district, the goods, the charges, the pickup window and
 * waybill problem data, plus one untyped data slot. Accessors only store and return values;
 * nothing is parsed, checked or copied. As a Parcelable, writeToParcel flattens a fixed sequence
 * of strings followed by data, and CREATOR.createFromParcel reads that same sequence back through
 * the setters into a new Order. The two sequences share nothing but the parcel's read position, so
 * they must stay in lockstep, field for field.
 */
package com.mivonia.business.zt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No constructor is declared, so the implicit no-arg one leaves every field null; createFromParcel
 * relies on it and then fills fields one setter at a time.
 */
public class Order implements Parcelable {
    /**
     * These four are the first strings in the parcel, but siteCode is written and read before
     * userCode, so parcel order follows writeToParcel rather than this declaration order.
     */
    private String userCode, siteCode, phoneKey, version;// 扫描账号信息
    private String orderCode;// 订单编号
    private String billCode;// 运单编号
    private String senderCode;// 发货人手机号码或者座机号码
    private String senderName;// 发货人名称
    private String senderPhone;// 发货人电话号码
    private String senderProvince;// 发货省
    private String senderCity;// 发货市
    private String senderDistrict;// 发货区
    private String senderAddr;// 发货人的地址
    private String orderTime;// 订单生成时间

    private String receiverName;// 收货人名称
    private String receiverPhone;// 收货人电话号码
    private String receiverProvince;
    private String receiverCity;
    private String receiverDistrict;
    private String receiverAddr;// 收货人地址

    /**
     * Amounts such as receivables, freight, itemsvalue and weight stay as text; a value like
     * "12.50" is kept exactly as given, so any arithmetic needs parsing outside this class.
     */
    private String receivables;// 代收金额
    private String reason;// 发货人备注信息
    private String freight;// 运费
    private String goodsName;// 货物名称
    private String paytype;// 付款类型（寄件人付运费）
    private String itemsvalue;// 货物估价
    /**
     * The pickup window is two independent strings; nothing here checks that the start precedes
     * the end.
     */
    private String startTakePiecesTime;// 上门揽货时间（开始）
    private String endTakePiecesTime;// 上门揽货时间（结束）
    private String weight;// 重量

    /**
     * It is parcelled with writeValue rather than writeString, so whatever is stored must be a
     * type Parcel can write, such as a String, a boxed primitive, a List, a Map, a Parcelable or a
     * Serializable.
     */
    private Object data;// 保留字段，可不传
    private String entryTime;// 录入时间

    // 运单信息
    private String orderReason;// 问题件原因
    private String ticketnumber;// 运单张数
    private String isticket;// 是否收取存根联


    public String getIsticket() {
		return isticket;
	}

	public void setIsticket(String isticket) {
		this.isticket = isticket;
	}

	public String getTicketnumber() {
		return ticketnumber;
	}

	public void setTicketnumber(String ticketnumber) {
		this.ticketnumber = ticketnumber;
	}

	public String getOrderReason() {
		return orderReason;
	}

	public void setOrderReason(String orderReason) {
		this.orderReason = orderReason;
	}

	public String getOrderStauts() {
		return orderStauts;
	}

	public void setOrderStauts(String orderStauts) {
		this.orderStauts = orderStauts;
	}

	private String orderStauts;// 订单状态

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getReceiverProvince() {
        return receiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public String getReceiverDistrict() {
        return receiverDistrict;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        this.receiverDistrict = receiverDistrict;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }


    private String failureTime;// 失效时间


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

    public String getPhoneKey() {
        return phoneKey;
    }

    public void setPhoneKey(String phoneKey) {
        this.phoneKey = phoneKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getReceivables() {
        return receivables;
    }

    public void setReceivables(String receivables) {
        this.receivables = receivables;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getItemsvalue() {
        return itemsvalue;
    }

    public void setItemsvalue(String itemsvalue) {
        this.itemsvalue = itemsvalue;
    }

    public String getEndTakePiecesTime() {
        return endTakePiecesTime;
    }

    public void setEndTakePiecesTime(String endTakePiecesTime) {
        this.endTakePiecesTime = endTakePiecesTime;
    }

    public String getStartTakePiecesTime() {
        return startTakePiecesTime;
    }

    public void setStartTakePiecesTime(String startTakePiecesTime) {
        this.startTakePiecesTime = startTakePiecesTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }


    /**
     * Concatenation turns a null field into the text null, so an Order with only billCode set to
     * B1 prints as Order [userCode=null, ..., billCode=B1, ...]; data is shown through its own
     * toString.
     */
    @Override
    public String toString() {
        return "Order [userCode=" + userCode + ", siteCode=" + siteCode + ", phoneKey=" + phoneKey + ", version=" + version + ", orderCode=" + orderCode + ", billCode=" +
                billCode +
                ", senderCode=" +
                senderCode + ", senderName=" + senderName + ", senderPhone=" + senderPhone + ", senderProvince=" + senderProvince + ", senderCity=" + senderCity + ", senderDistrict=" + senderDistrict + ", senderAddr=" + senderAddr + ", orderTime=" + orderTime + ", receiverName=" + receiverName + ", receiverPhone=" +
                receiverPhone + ", receiverProvince=" + receiverProvince + ", receiverCity=" + receiverCity + ", receiverDistrict=" + receiverDistrict + ", receiverAddr=" + receiverAddr +
                ", receivables=" +
                receivables + ", reason=" + reason + ", freight=" + freight + ", goodsName=" + goodsName + ", paytype=" + paytype + ", itemsvalue=" + itemsvalue + ", startTakePiecesTime=" + startTakePiecesTime +
                ", endTakePiecesTime=" + endTakePiecesTime + ", weight=" + weight + ", data=" + data + ", entryTime=" + entryTime + ", failureTime=" + failureTime + "]";
    }

    /**
     * Android's Parcelable contract looks up this public static final field by name when
     * rebuilding an Order from a parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel source) {
            // Every field starts null and is filled only by the setters below, in parcel order.
            Order order = new Order();
            // Reads must follow writeToParcel exactly, starting with siteCode and then userCode;
            // each readString consumes the next slot in the parcel.
            order.setSiteCode(source.readString());
            order.setUserCode(source.readString());
            order.setPhoneKey(source.readString());
            order.setVersion(source.readString());
            order.setOrderCode(source.readString());
            order.setSenderCode(source.readString());
            order.setSenderName(source.readString());
            order.setSenderPhone(source.readString());
            order.setSenderAddr(source.readString());
            order.setOrderTime(source.readString());
            order.setBillCode(source.readString());
            order.setReceiverName(source.readString());
            order.setReceiverPhone(source.readString());
            order.setReceiverAddr(source.readString());
            order.setReceivables(source.readString());
            order.setReason(source.readString());
            order.setFreight(source.readString());
            order.setGoodsName(source.readString());
            order.setPaytype(source.readString());
            order.setItemsvalue(source.readString());
            // End time comes before start time here, mirroring writeToParcel; swapping only one
            // side would silently exchange the two values.
            order.setEndTakePiecesTime(source.readString());
            order.setStartTakePiecesTime(source.readString());
            order.setWeight(source.readString());
            // The region fields follow weight, with the sender's three first and then the
            // receiver's three, matching the write side.
            order.setSenderProvince(source.readString());
            order.setSenderCity(source.readString());
            order.setSenderDistrict(source.readString());
            order.setReceiverProvince(source.readString());
            order.setReceiverCity(source.readString());
            order.setReceiverDistrict(source.readString());
            order.setEntryTime(source.readString());
            // A null loader makes readValue use the default class loader when rebuilding a
            // Parcelable value. The result has whatever type writeValue tagged, or is null if data
            // was null.
            order.setData(source.readValue(null));
            return order;

        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of null slots for Parcel to fill when unparcelling Order arrays.
            return new Order[size];
        }

    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. The sequence is positional: inserting one writeString between weight
        // and senderProvince without the matching read would shift every later value by one.
        // senderProvince would then receive the new field, and readValue would start at
        // entryTime's string. writeString records null distinctly, so a null field comes back as
        // null rather than an empty string.
        dest.writeString(siteCode);
        dest.writeString(userCode);
        dest.writeString(phoneKey);
        dest.writeString(version);
        dest.writeString(orderCode);
        dest.writeString(senderCode);
        dest.writeString(senderName);
        dest.writeString(senderPhone);
        dest.writeString(senderAddr);
        dest.writeString(orderTime);
        dest.writeString(billCode);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(receiverAddr);
        dest.writeString(receivables);
        dest.writeString(reason);
        dest.writeString(freight);
        dest.writeString(goodsName);
        dest.writeString(paytype);
        dest.writeString(itemsvalue);
        dest.writeString(endTakePiecesTime);
        dest.writeString(startTakePiecesTime);
        dest.writeString(weight);
        dest.writeString(senderProvince);
        dest.writeString(senderCity);
        dest.writeString(senderDistrict);
        dest.writeString(receiverProvince);
        dest.writeString(receiverCity);
        dest.writeString(receiverDistrict);
        // same order as createFromParcel reads
        dest.writeString(entryTime);
        // writeValue prefixes a type tag so readValue can rebuild the object; a value of an
        // unsupported type makes it throw a RuntimeException.
        dest.writeValue(data);

    }
}
