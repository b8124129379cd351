/*
 * Notice data with id, title, content and time; there are no setters, so only reflection, as in
 * JSON parsing, can fill the fields.
 */
package com.mivonia.business.zt.bean;

/**
 * A notice (公告) as the server sends it: in the list and as one notice's detail.
 */
public class Bulletin {
	private String id;
	private String title;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
