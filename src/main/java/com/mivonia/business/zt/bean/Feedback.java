/*
 * Holds one feedback entry: who sent it by user code, site code and phone, its theme and content,
 * and the time the server recorded. Being Serializable, a whole entry can be passed between
 * components in one piece.
 */
package com.mivonia.business.zt.bean;

import java.io.Serializable;

/**
 * A feedback (意见反馈) the courier sends, and as the server lists it back with its time. Passed
 * between the list and the detail screen as a Serializable extra.
 */
public class Feedback implements Serializable {
	/**
	 * Fixed at 1, so serialized entries stay readable after fields change; fields added later come
	 * back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String userCode;
	private String siteCode;
	private String userTel;
	private String theme;
	private String content;
	private String fbTime;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFbTime() {
		return fbTime;
	}
}
