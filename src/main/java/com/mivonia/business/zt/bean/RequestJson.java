/*
 * Carries a request envelope: a parameter string holding the business arguments, plus the appid,
 * cmpid and appmac identifiers. All four are plain strings stored without checks.
 */
package com.mivonia.business.zt.bean;

public class RequestJson {
    private String parameter;//业务参数
    private String appid;//客户编码
    private String cmpid;//分公司编码
    private String appmac;//MAC地址

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCmpid() {
        return cmpid;
    }

    public void setCmpid(String cmpid) {
        this.cmpid = cmpid;
    }

    public String getAppmac() {
        return appmac;
    }

    public void setAppmac(String appmac) {
        this.appmac = appmac;
    }

    /**
     * Lists all four fields in bracket form; an unset field appears as null, as in RequestJson
     * [parameter=null, appid=A1, ...].
     */
    @Override
    public String toString() {
        return "RequestJson [parameter=" + parameter + ", appid=" + appid + ", cmpid=" + cmpid + ", appmac=" +
                appmac + "]";
    }
}
