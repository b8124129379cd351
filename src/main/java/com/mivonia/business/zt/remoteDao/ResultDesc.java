/*
 * Plain holder with no logic: every field is set by the DAO that built it, and anything not set
 * keeps Java's default.
 */
package com.mivonia.business.zt.remoteDao;

/**
 * The outcome of one server call as the DAOs hand it to the screens: success, the server's code,
 * the text to show and the parsed data (and, for paged queries, the page).
 */
public class ResultDesc {
	/**
	 * false until a DAO marks the call successful, so any early return reads as failure.
	 */
	private boolean success;
	private String code;
	private String desc;
	/**
	 * Untyped; the caller casts it to whatever the DAO put there, e.g. a List or a String.
	 */
	private Object data;
	private Object page;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getPage() {
		return page;
	}

	public void setPage(Object page) {
		this.page = page;
	}
}
