/*
 * Holds one scan event as string fields: provider and record ids, time, description, facility,
 * action code and text, scanning employee, express type, destination area code and package code.
 * Only action and actiondesc start with values; every other field is null until its setter runs,
 * and no accessor validates input. toString prints the nine fields from logisticproviderid to
 * scanemployee, each in single quotes.
 */
package com.mivonia.business.zt.bean;

/**
 * Describe:顺丰
 */

public class SfScan {
    private String logisticproviderid;
    private String id;
    private String txlogisticid;
    private String time;
    private String desc;
    private String facilityname;
    /**
     * Initialised at construction, so every new SfScan carries this action unless setAction
     * replaces it.
     */
    private String action = "32";
    /**
     * Set independently of action; changing one through its setter leaves the other as it was.
     */
    private String actiondesc = "运力采购";
    private String scanemployee;
    /**
     * 普通包裹/大件标识：11大件
     12普通
     */
    private String expressType;
    /**
     * 目的区域码
     */
    private String destination;

    /**
     * 包裹号
     */
    private String packageCode;

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }


    public String getLogisticproviderid() {
        return logisticproviderid;
    }

    public void setLogisticproviderid(String logisticproviderid) {
        this.logisticproviderid = logisticproviderid;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFacilityname() {
        return facilityname;
    }

    public void setFacilityname(String facilityname) {
        this.facilityname = facilityname;
    }

    public String getAction() {
        return action;
    }

    /**
     * Accepts null, which clears the default action value.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public void setActiondesc(String actiondesc) {
        this.actiondesc = actiondesc;
    }

    public String getScanemployee() {
        return scanemployee;
    }

    public void setScanemployee(String scanemployee) {
        this.scanemployee = scanemployee;
    }

    /**
     * A null field prints as the quoted text 'null', for example id='null', since the quotes are
     * added around the concatenated value.
     */
    @Override
    public String toString() {
        return "SfScan{" +
                "logisticproviderid='" + logisticproviderid + '\'' +
                ", id='" + id + '\'' +
                ", txlogisticid='" + txlogisticid + '\'' +
                ", time='" + time + '\'' +
                ", desc='" + desc + '\'' +
                ", facilityname='" + facilityname + '\'' +
                ", action='" + action + '\'' +
                ", actiondesc='" + actiondesc + '\'' +
                ", scanemployee='" + scanemployee + '\'' +
                '}';
    }
}
