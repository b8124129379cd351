/*
 * Carries filter values for a scan query: a time range, scan type, bill code and user code. Four
 * setters use isNotNull to ignore null or blank input and keep the earlier value, while the user
 * code setter stores anything.
 */
package com.mivonia.business.zt.db.entity;

public class ScanQueryCondition {
    private String startTime;
    private String endTime;
    private String scanType;
    private String billcode;
    private String userCode;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        // A blank argument such as "  " leaves the field unchanged, so a value once set cannot be
        // cleared through this setter; accepted text is stored untrimmed.
        if (isNotNull(startTime)) {
            this.startTime = startTime;
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        if (isNotNull(endTime)) {
            this.endTime = endTime;
        }
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        if (isNotNull(scanType)) {
            this.scanType = scanType;
        }
    }

    public String getBillcode() {
        return billcode;
    }

    public void setBillcode(String billcode) {
        if (isNotNull(billcode)) {
            this.billcode = billcode;
        }
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        // Unlike the other setters, this stores null or blank values as given.
        this.userCode = userCode;
    }

    @Override
    public String toString() {
        return "ScanQueryCondition [startTime=" + startTime + ", endTime="
                + endTime + ", scanType=" + scanType + ", billcode=" + billcode
                + ", userCode=" + userCode + "]";
    }

    /**
     * Trims only for the test: " A " gives length 1 and true, while "  " gives 0 and false.
     */
    public boolean isNotNull(String key) {
        if (key != null && key.trim().length() > 0) {
            return true;
        }
        return false;
    }

}
