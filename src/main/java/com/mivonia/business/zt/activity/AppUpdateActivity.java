/*
 * Downloads an app update and installs it. The url extra sets up a FileDownload that reports back
 * through handler, and each message updates the size, progress and state labels. The start
 * button's content description holds the state as a digit: 0 not started, 1 downloading, 2 paused,
 * 3 failed, 4 done. clickListener turns a tap into start, pause, resume or install according to
 * that digit. Back asks whether to continue the update, and once the download is done it shows an
 * install prompt that can't be cancelled.
 */
package com.mivonia.business.zt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.util.FileDownload;

import java.io.File;
import java.text.DecimalFormat;

/**
 * app更新页
 * 
 */
public class AppUpdateActivity extends android.app.Activity {

	private TextView totalSize; // 总大小，下载大小，进度
	private TextView have_download;
	private TextView progress;
	private TextView updateContent;
	private Button start; // 开始下载按钮
	private Activity context; // 上下文对象，用于父窗口
	private ProgressBar progressBar;// 下载进度
	/**
	 * Bytes received so far. It is set from pause() and from progress and failure messages, and
	 * passed to recovery() so the download continues from that point.
	 */
	private long downloadCount; // 已下载大小
	private String filePath; // 安装包存放路径
	private FileDownload download = null; // 下载进程

	/**
	 * 事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 下载按钮监听，根据当前状态进行下载，暂停，继续下载，安装
			int int1 = Integer.parseInt(start.getContentDescription()
					.toString());
			switch (int1) {
			case 0:// 开始下载
				try {
					download.startDownload();
					start.setContentDescription("1");
					start.setText(R.string.pauseDowload);
				} catch (Exception e) {
					MyToast.showToast(context, e.getMessage(), 2);
				}
				break;
			case 1:// 暂停下载
				// pause() returns the byte count reached, which is kept so a later resume
				// continues from there.
				downloadCount = download.pause();
				start.setContentDescription("2");
				start.setText(R.string.recoveryDowload);
				break;
			case 2:// 继续下载
			// Retry after a failure resumes from the byte count of the failure message instead of
			// starting over.
			case 3:// 重新下载
				download.recovery(downloadCount);
				start.setContentDescription("1");
				start.setText(R.string.pauseDowload);
				break;
			case 4:// 安装
				// 安装APK文件
				installApk(filePath);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_update_app);
		context = this;

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String content = intent.getStringExtra("content");
		// Without a download URL there is nothing to fetch, so the screen closes at once.
		if (TextUtils.isEmpty(url)) {
			MyToast.showToast(context, R.string.parameter_error, 0);
			finish();
			return;
		}

		initView(url);
		updateContent.setText(Html.fromHtml(content));

		NotificationManager mNotificationManager = null;
		try {
			// Clears all of the app's notifications, and any failure along the way is ignored.
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化窗口
	 */
	private void initView(String url) {
		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(clickListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		totalSize = (TextView) findViewById(R.id.totalSize);
		have_download = (TextView) findViewById(R.id.have_download);
		progress = (TextView) findViewById(R.id.progress);
		download = new FileDownload(context, handler, url);

		updateContent = (TextView) findViewById(R.id.updateContent);

		// The content length is read on a worker thread and the text is posted as message 0, so
		// the label is only set from handler. For example, 5,242,880 bytes is 5120 KB and shows as
		// 5.00MB; sizes of 1 MB or less post nothing.
		new Thread() {
			@Override
			public void run() {
				double d = download.getContentLength() / 1024D;
				if (d > 1024) {
					Message msg = Message.obtain();
					msg.obj = format.format(d / 1024D) + "MB";
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Gives two fixed decimals and no forced integer digit, so 0.5 formats as .50.
	 */
	private DecimalFormat format = new DecimalFormat(".00");

	/**
	 * 消息处理类
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				totalSize.setText(msg.obj.toString());
				break;
			case -10:// 接收数据 -10
				// arg2 holds the total size in bytes, and dividing by 1048576 gives megabytes.
				totalSize.setText(format.format(msg.arg2 / 1048576D) + " MB");
				MyToast.showToast(context, "开始下载", 2);
				break;
			case -11:// 接收数据 -11
				// Integer division picks the unit. 2,097,152 bytes is 2048 KB and shows as 2.00
				// MB, while exactly 1,048,576 bytes is 1024 KB and shows as 1024.00 KB.
				if (msg.arg2 / 1024 > 1024) {
					have_download.setText(format.format(msg.arg2 / 1048576D)
							+ " MB");
				} else
					have_download.setText(format.format(msg.arg2 / 1024D)
							+ " KB");
				downloadCount = msg.arg2;
				// arg1 carries the percentage, which drives both the bar and the label.
				progressBar.setProgress(msg.arg1);
				progress.setText(msg.arg1 + "%");
				break;
			case -12:// 完成 -12
				have_download.setText(format.format(msg.arg2 / 1048576D)
						+ " MB");
				progress.setText("100%");
				filePath = msg.obj.toString();
				// State 4 sends later taps and back presses to installation, and installation is
				// also started right away.
				start.setContentDescription("4");
				start.setText(R.string.install);
				// 安装APK文件
				installApk(filePath);
				break;
			case -13:// 失败 -13
				if (msg.arg2 / 1024 > 1024) {
					have_download.setText(format.format(msg.arg2 / 1048576D)
							+ " MB");
				} else
					have_download.setText(format.format(msg.arg2 / 1024D)
							+ " KB");
				filePath = msg.obj.toString();
				downloadCount = msg.arg2;
				// State 3 lets the next tap resume from downloadCount.
				start.setContentDescription("3");
				start.setText(R.string.retry);
				MyToast.showToast(context, R.string.dowload_error, 2);
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 安装APK
	 */
	public void installApk(String filePath) {
		File file = new File(filePath);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 适配7.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
			Uri apkUri = FileProvider.getUriForFile(context,
					"com.mivonia.business.zt.MsdFileProvider", file);
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri,
					"application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		// Started from the stored activity context, with NEW_TASK set in both branches.
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// After completion, back only offers installation; otherwise it asks whether to continue
		// the update.
		if ("4".equals(start.getContentDescription().toString())) {
			tipsInstall();
		} else
			tipsExit();
	}

	/**
	 * 对话框，提示是否退出下载
	 */
	private void tipsExit() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.exit_update);
		adb.setIcon(R.drawable.ic_delete);
		adb.setMessage(R.string.use_to_update);
		adb.setPositiveButton(R.string.btn_update,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs the same action as a tap in the current state. While downloading
						// this pauses, and while paused or failed it resumes.
						clickListener.onClick(start);
					}
				});

		adb.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog, and the activity stays open.
						dialog.dismiss();
					}
				});
		adb.show();
	}

	/**
	 * 对话框，提示是否安装
	 */
	private void tipsInstall() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.dowloadComplete);
		adb.setIcon(R.drawable.ic_install);
		adb.setMessage(R.string.installNew);
		adb.setPositiveButton(R.string.install,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clickListener.onClick(start);
					}
				});
		AlertDialog alertDialog = adb.show();

		// The install prompt can't be dismissed by back or an outside touch, so install is its
		// only button.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}
}
