package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for the version-check library's dialog data: title, content and package URL.
 */
public class UIData {
	String title;
	String content;
	String downloadUrl;

	public static UIData create() {
		return new UIData();
	}

	public UIData setTitle(String title) {
		this.title = title;
		return this;
	}

	public UIData setContent(String content) {
		this.content = content;
		return this;
	}

	public UIData setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		return this;
	}
}
