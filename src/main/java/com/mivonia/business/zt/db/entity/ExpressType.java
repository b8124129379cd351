/*
 * Mutable holder for one express type record: id, code, name, product type and enabled flag, all
 * kept as strings. Each setter stores its argument as given, and each getter returns the stored
 * field with no checks or defaults.
 */
package com.mivonia.business.zt.db.entity;

public class ExpressType {
    
    // 快递类型Id
    private String id;
    // 快递类型代码
    private String expressTypeCode;
    // 快递类型名称
    private String expressTypeName;
     // 产品类型
    private String productType;
     // 是否启用
    private String isEnabled;
    
    public String getProductType() {
        return productType;
    }
    public String getIsEnabled() {
        return isEnabled;
    }
     public void setIsEnabled(String isEnabled) {
            this.isEnabled = isEnabled;
        }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getExpressTypeCode() {
        return expressTypeCode;
    }
    public void setExpressTypeCode(String expressTypeCode) {
        this.expressTypeCode = expressTypeCode;
    }
    public String getExpressTypeName() {
        return expressTypeName;
    }
    public void setExpressTypeName(String expressTypeName) {
        this.expressTypeName = expressTypeName;
    }
    
    /**
     * Lists all five fields in declared order, and any unset field prints as null through string
     * concatenation.
     */
    @Override
    public String toString() {
      return "ExpressType [id=" + id + ", expressTypeCode=" + expressTypeCode
          + ", expressTypeName=" + expressTypeName + ", productType="
          + productType + ", isEnabled=" + isEnabled + "]";
    }

}
