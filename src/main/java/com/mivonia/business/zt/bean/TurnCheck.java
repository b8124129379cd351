/*
 * Pairs a bill code with a turn code, together with a code type, a site name and two flags, all
 * stored as plain strings. There is no toString override, so printing an instance gives Object's
 * class-name-and-hash form.
 */
package com.mivonia.business.zt.bean;

public class TurnCheck {
    private String billCode;
    private String turnCode;
    private String codeType;
    private String siteName;
    private String billFlag;
    private String turnFlag;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getTurnCode() {
        return turnCode;
    }

    public void setTurnCode(String turnCode) {
        this.turnCode = turnCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getBillFlag() {
        return billFlag;
    }

    public void setBillFlag(String billFlag) {
        this.billFlag = billFlag;
    }

    public String getTurnFlag() {
        return turnFlag;
    }

    /**
     * Assigns turnFlag; this is the only setter for that field, under the name setTurnlag.
     */
    public void setTurnlag(String turnFlag) {
        this.turnFlag = turnFlag;
    }
}
