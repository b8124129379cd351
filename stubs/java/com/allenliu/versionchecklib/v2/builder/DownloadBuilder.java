package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * Stand-in for the version-check library's download mission: asks with the data's title and
 * content, then hands the package URL to the platform's download manager.
 */
public class DownloadBuilder {
	private final UIData data;

	public DownloadBuilder(UIData data) {
		this.data = data;
	}

	/**
	 * The library fetches the package itself, then offers its install; this stub only enqueues a
	 * download.
	 */
	public void executeMission(final Context context) {
		new AlertDialog.Builder(context).setTitle(data.title).setMessage(data.content)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
						manager.enqueue(new DownloadManager.Request(Uri.parse(data.downloadUrl)));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
