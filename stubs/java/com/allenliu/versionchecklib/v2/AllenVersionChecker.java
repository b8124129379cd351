package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for the version-check library's entry point (not served): the calls the app makes.
 */
public class AllenVersionChecker {
	private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

	public static AllenVersionChecker getInstance() {
		return INSTANCE;
	}

	/** A mission that offers the version described by the data and downloads its package. */
	public DownloadBuilder downloadOnly(UIData data) {
		return new DownloadBuilder(data);
	}
}
