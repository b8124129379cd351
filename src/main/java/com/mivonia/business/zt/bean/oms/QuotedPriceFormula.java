/*
 * Holds one pricing formula row as six strings, covering identifiers, a weight range, the formula
 * text and a remark, all null until set.
 */
package com.mivonia.business.zt.bean.oms;

public class QuotedPriceFormula {
	private String fid;// 报价公式ID
	private String entrysite;// 入口
	/**
	 * Nothing here ties this value to the id of a QuotedPrice; keeping the two consistent is up to
	 * whoever fills both beans.
	 */
	private String qpid;// 快递报价ID
	private String weightrange;// 重量区间
	private String calsformula;// 操作公式
	private String remark;// 备注

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getEntrysite() {
		return entrysite;
	}

	public void setEntrysite(String entrysite) {
		this.entrysite = entrysite;
	}

	public String getQpid() {
		return qpid;
	}

	public void setQpid(String qpid) {
		this.qpid = qpid;
	}

	public String getWeightrange() {
		return weightrange;
	}

	public void setWeightrange(String weightrange) {
		this.weightrange = weightrange;
	}

	public String getCalsformula() {
		return calsformula;
	}

	public void setCalsformula(String calsformula) {
		this.calsformula = calsformula;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
