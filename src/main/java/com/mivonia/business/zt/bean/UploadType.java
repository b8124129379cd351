/*
 * Records upload progress for one scan type: its name and code, how many items are already
 * uploaded, and the total quantity, each kept as a string.
 */
package com.mivonia.business.zt.bean;

public class UploadType {
    private String scanTypeName;
    private String scanTypeCode;
    /**
     * Counts stay as text, for example alreadyUpload "3" against quantity "10"; nothing here
     * parses them or checks that the uploaded count stays within the total.
     */
    private String alreadyUpload; // 已上传
    private String quantity; // 总量

    public String getScanTypeName() {
        return scanTypeName;
    }

    public void setScanTypeName(String scanTypeName) {
        this.scanTypeName = scanTypeName;
    }

    public String getScanTypeCode() {
        return scanTypeCode;
    }

    public void setScanTypeCode(String scanTypeCode) {
        this.scanTypeCode = scanTypeCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAlreadyUpload() {
        return alreadyUpload;
    }

    public void setAlreadyUpload(String alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    @Override
    public String toString() {
        return "UploadType [scanTypeName=" + scanTypeName + ", scanTypeCode=" + scanTypeCode + ", alreadyUpload="
                + alreadyUpload + ", quantity=" + quantity + "]";
    }
}
