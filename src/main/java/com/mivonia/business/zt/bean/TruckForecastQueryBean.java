/*
 * Collects the criteria for looking up truck forecasts: site name, a start and end check date,
 * page and size for paging, a forecast type and a batch code. All are strings with no parsing, so
 * page "1" and size "10" stay text, and nothing checks that the start date precedes the end date.
 */
package com.mivonia.business.zt.bean;

public class TruckForecastQueryBean {

    /**
     * siteName : 南京
     * pzCheckStime : 2016-10-11
     * pzCheckEtime : 2017-10-12
     * page : 1
     * size : 10
     */

    private String siteName;
    private String pzCheckStime;
    private String pzCheckEtime;
    private String page;
    private String size;
    private String forcastType;
    private String pzCode;
    public String getPzCode() {
        return pzCode;
    }

    public void setPzCode(String pzCode) {
        this.pzCode = pzCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getForcastType() {
        return forcastType;
    }

    public void setForcastType(String forcastType) {
        this.forcastType = forcastType;
    }

    public String getPzCheckStime() {
        return pzCheckStime;
    }

    public void setPzCheckStime(String pzCheckStime) {
        this.pzCheckStime = pzCheckStime;
    }

    public String getPzCheckEtime() {
        return pzCheckEtime;
    }

    public void setPzCheckEtime(String pzCheckEtime) {
        this.pzCheckEtime = pzCheckEtime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Quotes each field and prints unset ones as 'null'; it lists siteName, forcastType, the two
     * dates, page and size.
     */
    @Override
    public String toString() {
        return "TruckForecastQueryBean{" +
                "siteName='" + siteName + '\'' +
                ", forcastType='" + forcastType + '\'' +
                ", pzCheckStime='" + pzCheckStime + '\'' +
                ", pzCheckEtime='" + pzCheckEtime + '\'' +
                ", page='" + page + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
