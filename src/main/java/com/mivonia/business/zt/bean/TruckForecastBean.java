/*
 * Models a truck batch forecast as a three-level tree: batch header fields here, a list of
 * PackListsBean packs, and inside each pack a list of BillcodeListBean waybill entries. Every
 * value is a string or a list. Setters store the given list itself and getters return that same
 * list, so edits through a returned list change the bean. toString recurses through the tree,
 * since List.toString calls each element's toString.
 */
package com.mivonia.business.zt.bean;

import java.util.List;

public class TruckForecastBean {

    private String pzCode;//批次号
    private String customerCode;//客户号
    private String carNum;//车牌号
    private String nextSite;//一级（途经站）
    private String carrierNum;//承运商
    private String pzRemark;//任务描述
    private String productType;//产品类型
    private String productTypeName;//产品类型名称
    /**
     * Null until setPackLists runs; code reading it has to tell a null list apart from an empty
     * one.
     */
    private List<PackListsBean> packLists;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getPzCode() {
        return pzCode;
    }

    public void setPzCode(String pzCode) {
        this.pzCode = pzCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


    public String getNextSite() {
        return nextSite;
    }

    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PackListsBean> getPackLists() {
        return packLists;
    }

    /**
     * Keeps the caller's list, so later changes the caller makes to it show up here.
     */
    public void setPackLists(List<PackListsBean> packLists) {
        this.packLists = packLists;
    }

    public String getCarrierNum() {
        return carrierNum;
    }

    public void setCarrierNum(String carrierNum) {
        this.carrierNum = carrierNum;
    }

    public String getPzRemark() {
        return pzRemark;
    }

    public void setPzRemark(String pzRemark) {
        this.pzRemark = pzRemark;
    }

    /**
     * packLists is printed by List.toString, as in packLists=[PackListsBean{packNum='P1',
     * dest='X', billcodeLists=[...]}], or as packLists=null when unset.
     */
    @Override
    public String toString() {
        return "TruckForecastBean{" +
                "pzCode='" + pzCode + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", carNum='" + carNum + '\'' +
                ", nextSite='" + nextSite + '\'' +
                ", carrierNum='" + carrierNum + '\'' +
                ", pzRemark='" + pzRemark + '\'' +
                ", packLists=" + packLists +
                ", productType='" + productType + '\'' +
                ", productTypeName='" + productTypeName + '\'' +
                '}';
    }

    /**
     * Static, so instances hold no reference to an enclosing TruckForecastBean and can be created
     * on their own.
     */
    public static class PackListsBean {
        /**
         * packNum : 1234567890110
         * billcodeLists : [{"billCode":"123456789012","weight":"3.0","goodsType":"1","transportType":"2"}]
         * dest : 北京
         */

        private String packNum;
        private String dest;
        /**
         * Holds the waybill entries belonging to this pack; like packLists, it is stored by
         * reference and is null until set.
         */
        private List<BillcodeListBean> billcodeLists;

        @Override
        public String toString() {
            return "PackListsBean{" +
                    "packNum='" + packNum + '\'' +
                    ", dest='" + dest + '\'' +
                    ", billcodeLists=" + billcodeLists +
                    '}';
        }

        public String getPackNum() {
            return packNum;
        }

        public void setPackNum(String packNum) {
            this.packNum = packNum;
        }

        public String getDest() {
            return dest;
        }

        public void setDest(String dest) {
            this.dest = dest;
        }

        public List<BillcodeListBean> getBillcodeLists() {
            return billcodeLists;
        }

        public void setBillcodeLists(List<BillcodeListBean> billcodeLists) {
            this.billcodeLists = billcodeLists;
        }

        /**
         * Also static, so a bill entry can be built without any pack instance.
         */
        public static class BillcodeListBean {
            /**
             * billCode : 123456789012
             * weight : 3.0
             * goodsType : 1
             * transportType : 2
             */

            private String billCode;
            private String weight;
            private String goodsType;
            private String transportType;
            /**
             * packNum and dest here are separate from the enclosing pack's fields. Nothing in
             * these classes copies or syncs them, so a bill entry's packNum can differ from its
             * pack's.
             */
            private String packNum;
            private String dest;

            public String getBillCode() {
                return billCode;
            }

            public void setBillCode(String billCode) {
                this.billCode = billCode;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getTransportType() {
                return transportType;
            }

            public void setTransportType(String transportType) {
                this.transportType = transportType;
            }

            public String getPackNum() {
                return packNum;
            }

            public void setPackNum(String packNum) {
                this.packNum = packNum;
            }

            public String getDest() {
                return dest;
            }

            public void setDest(String dest) {
                this.dest = dest;
            }

            /**
             * Prints billCode, weight, goodsType and transportType in single quotes, with null
             * fields shown as 'null'.
             */
            @Override
            public String toString() {
                return "BillcodeListBean{" +
                        "billCode='" + billCode + '\'' +
                        ", weight='" + weight + '\'' +
                        ", goodsType='" + goodsType + '\'' +
                        ", transportType='" + transportType + '\'' +
                        '}';
            }
        }
    }
}
