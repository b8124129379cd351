/*
 * Mutable holder for one order class record with id, code and name strings; setters store values
 * unchecked and getters return them.
 */
package com.mivonia.business.zt.db.entity;

public class OrderOfClass {
    
    // 订单种类ID
    private String id;
    // 订单种类代码
    private String orderOfClassCode;
    // 订单种类名称
    private String orderOfClassName;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getOrderOfClassCode() {
        return orderOfClassCode;
    }
    public void setOrderOfClassCode(String orderOfClassCode) {
        this.orderOfClassCode = orderOfClassCode;
    }
    public String getOrderOfClassName() {
        return orderOfClassName;
    }
    public void setOrderOfClassName(String orderOfClassName) {
        this.orderOfClassName = orderOfClassName;
    }
    /**
     * Output starts with the label Clerk rather than this class's name, followed by the three
     * fields; unset fields print as null.
     */
    @Override
    public String toString() {
        return "Clerk [id=" + id + ", orderOfClassCode=" + orderOfClassCode
                + ", orderOfClassName=" + orderOfClassName + "]";
    }
}
