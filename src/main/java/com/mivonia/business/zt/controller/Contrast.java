/*
 * Holds one view rule as text: the contentDescription that finds the view, a visibility value, a
 * notNull flag and a regex. name can be set but has no getter, so only the other four can be read
 * back. All values are stored unchanged; none is parsed, and the regex is not compiled here.
 */
package com.mivonia.business.zt.controller;

/**
 * One &lt;view&gt; entry of a view-filter config (home_config, scan_pieces_config): the view it
 * names by contentDescription, whether it is shown, whether it must be filled and its regex.
 */
public class Contrast {
	private String name;
	private String contentDescription;
	private String visibility;
	private String notNull;
	private String regex;

	public void setName(String name) {
		this.name = name;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getNotNull() {
		return notNull;
	}

	public void setNotNull(String notNull) {
		this.notNull = notNull;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}
}
