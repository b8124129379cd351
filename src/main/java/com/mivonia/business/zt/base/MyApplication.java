/*
 * Holds app-wide state and helpers for the process. onCreate sets up, in order, MMKV, the private
 * preferences, a Config built from them, a DES keyed by that Config's key, the user and
 * scan-operation DAOs, the map SDK, the scanner handler and the image loader. The logged-in User
 * is kept in memory and, when it is absent, read back through UserDB.getLastData, while each site
 * and user's operation flow is stored in ScanOperationDao. Activities call it for network checks
 * that can show a settings dialog, for exit dialogs that end the process, and to forward their
 * scan lifecycle to the scanner handler.
 */
package com.mivonia.business.zt.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mapapi.SDKInitializer;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.controller.ViewControl;
import com.mivonia.business.zt.db.dao.ScanOperationDao;
import com.mivonia.business.zt.db.dao.UserDB;
import com.mivonia.business.zt.service.BluetoothScanService;
import com.mivonia.business.zt.service.LocateService;
import com.mivonia.business.zt.service.UploadService;
import com.mivonia.business.zt.util.DES;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

public class MyApplication extends Application {

	public static final String PROFILE_NAME = "profileName";

	public Config config;
	public DES des;

	private SharedPreferences preferences;

	/**
	 * These flags, like gotoFlag below, live only in memory: each holds what its setter last
	 * stored and returns to its initial value when the process restarts.
	 */
	private boolean offlineLogin = false;
	private boolean isFirst=true;//是否默认登录账号

	private UserDB userDB;

	private ScanOperationDao scanOperationDao;

	public SharedPreferences getPreferences() {
		return preferences;
	}

	private ScanHandlerNew scanHandler;

	/**
	 * Cached current user; null until setUser, savaLoginInfoDB or readOperationInfoDB fills it.
	 */
	private User user;
	private boolean gotoFlag = false;//判断登录后是否跳转


	@Override
	public void onCreate() {
		super.onCreate();
		MMKV.initialize(this);
		preferences = getSharedPreferences(PROFILE_NAME, MODE_PRIVATE);

		// Config is built before DES because the DES key comes from config.getKey().
		config = new Config(this,preferences);
		des = new DES(config.getKey());

		userDB = new UserDB(MyApplication.this);
		scanOperationDao = new ScanOperationDao(MyApplication.this);

		SDKInitializer.initialize(this);

		// init runs here so scanHandler exists before any onScan* call forwards to it; those
		// methods assume it is non-null.
		scanHandler = new ScanHandlerNew(this);
        scanHandler.init();

		// The ImageLoaderConfiguration built below is also named config, which shadows the field
		// only inside onCreate; the field keeps the Config made earlier.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"ZT/imageloader/Cache");

		//---图片加载工具类---
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3) // default 线程池内线程的数量
				.threadPriority(Thread.NORM_PRIORITY - 1) // default 当前线程的优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO) // default
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)) //可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13) // default
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
				.imageDownloader(new BaseImageDownloader(this)) // default
				.writeDebugLogs().build();

		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);


	}

	public String getOmsOrderCode() {
		return OmsOrderCode;
	}

	/**
	 * Kept in memory only; null until setOmsOrderCode is called.
	 */
	private String  OmsOrderCode;

	public void setOmsOrderCode(String code) {
		this.OmsOrderCode = code;
	}


	/**
	 * 获取判断登录后是否跳转标志
	 */
	public boolean isGotoFlag() {
		return gotoFlag;
	}

		public void setGotoFlag(boolean gotoFlag) {this.gotoFlag = gotoFlag;}


	/**
	 * Returns the cached user, or else a User read from UserDB without storing it, so every call
	 * repeats the database read until setUser is called.
	 */
	public User getUser_2(){
		if (user==null){
			return readLoginInfoDB();
		}else{
		return user;
		}
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setOfflineLogin(boolean offlineLogin) {
		this.offlineLogin = offlineLogin;
	}

	public boolean getOfflineLogin() {
		return offlineLogin;
	}

	public void setIsFirst(boolean isFirst){this.isFirst = isFirst;}

	public boolean getIsFirst(){return isFirst;}


	public Config getConfig() {
		return config;
	}

	/**
	 * 查询登录的账号是否存在
	 */
	public boolean isLoginExist(User user) {
		// Any exception from the lookup is treated as not found.
		try{
	return 	userDB.isExist(user);
		}catch (Exception e){
			return  false;
		}
	}


	/*
	 * 把当前登入的信息缓存到数据库中
	 */
	public void savaLoginInfoDB(User user) {
		// The in-memory user is replaced first, so it changes even when the database write below
		// fails and only prints the exception.
		this.setUser(user);
		try {
			// Deleting a matching record before the insert replaces it instead of adding a second
			// one.
			if (userDB.isExist(user)) {
				userDB.delData(user);
			}
			userDB.insert(user);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 从数据读取上次登录信息
	 */
	public User readLoginInfoDB() {
		User user = userDB.getLastData();
		// With nothing stored, a User with each listed field set to an empty string is returned,
		// so callers get no null here.
		if(user == null){
			user = new User();
			user.setSiteCode("");
			user.setSiteName("");
			user.setUserCode("");
			user.setUserName("");
			user.setLoginAccount("");
			user.setPassword("");
		}
		return user;
	}

	/*
	 * 保存操作流程
	 */
	public void savaOperationInfoDB(User user) {
		try {
			// Operation flows are keyed by site code plus user code; an existing one for the pair
			// is deleted so the insert replaces it, and any failure is printed and swallowed.
			if (scanOperationDao.isExist(user.getSiteCode(),
					user.getUserCode())) {
				scanOperationDao.delData(user.getSiteCode(), user.getUserCode());
			}
			 scanOperationDao.insert(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 读取操作流程
	 */
	public List<ViewControl> readOperationInfoDB() {
		// Unlike getUser_2, a missing user is loaded and cached here; with no stored login the
		// lookup uses empty site and user codes.
		if(user == null){
		user = readLoginInfoDB();
		return 	scanOperationDao.getData(user.getSiteCode(),user.getUserCode());
		}else{
		return 	scanOperationDao.getData(user.getSiteCode(),user.getUserCode());
		}
	}

	public String decode(String decodeStr){
		try {
			// If decoding throws, the input is returned as given.
			decodeStr = des.Decode(decodeStr);
		} catch (Exception e) {
		}
		return decodeStr;
	}

	// 获取系统的版本号
	public int getSystemVersionCode() {
		// Stays 0 when the package lookup fails; getSystemVersionName likewise returns an empty
		// string.
		int versioncode = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versioncode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

	public String getSystemVersionName() {
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断网络连接是否已开
	 */
	public boolean isNetworkConnected(Context context) {
		// context must not be null; the active network counts only when it is both available and
		// connected.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			return ni.isConnected();
		} else {
			return false;
		}

	}

	/**
	 * 判断网络状态,并提示提示客户设置网络
	 */
	public boolean tipNetworkConnection(final Context context) {
		// Returns true without a dialog when connected, otherwise shows the settings dialog and
		// returns false; the context must be able to show a dialog, such as an Activity.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 判断网络是否已经连接
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
			return true;
		}
		// 提示客户设置网络
		tipsOnNetwork(context);
		return false;
	}

	/**
	 * Same check and dialog as tipNetworkConnection.
	 */
	public boolean judgmentsAndTipsNetworkConnected(final Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 判断网络是否已经连接
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
			return true;
		}
		// 提示客户设置网络
		tipsOnNetwork(context);
		return false;
	}

	private void tipsOnNetwork(final Context context) {
		// The positive button opens the wireless settings screen through the caller's context, the
		// negative button only dismisses, and tapping outside does not close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.networkIsNotOpen);
		builder.setMessage(getString(R.string.setNetwork));
		builder.setIcon(R.drawable.ic_alert);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent wirelessSettings = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						context.startActivity(wirelessSettings);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show().setCanceledOnTouchOutside(false);
	}

	/**
	 * 判断WIFI网络是否可用
	 */
	public boolean isWifiConnected(Context context) {
		// A null context gives false; otherwise this reports whether the Wi-Fi network is
		// available, not whether it is connected.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断是否移动网络
	 */

	public boolean is3G(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// True only when the active network is of mobile type; no active network gives false.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	/**
	 * 安全的退出应用
	 */
	public void completelyExit(final Context context) {
		// killBackgroundProcesses only affects processes in the background, so the app's own
		// process is killed afterwards to end the running app.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Same title, message and icon as exit, but this path ends the app without calling
		// stopService on its services.
		builder.setTitle(R.string.exit_app);
		builder.setMessage(this.getString(R.string.exit_details));
		builder.setIcon(R.drawable.ic_exit);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 结束本应用的后台进程
						ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						activityManager
								.killBackgroundProcesses(getPackageName());
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show().setCanceledOnTouchOutside(false);
	}

	public void exit(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.exit_app);
		builder.setMessage(this.getString(R.string.exit_details));
		builder.setIcon(R.drawable.ic_exit);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The three services are stopped before the process is killed; killProcess
						// ends the process, so nothing after it in this handler would run.
						stopService(new Intent(context, LocateService.class));
						stopService(new Intent(context,BluetoothScanService.class));
						stopService(new Intent(context, UploadService.class));

						// 杀死该应用进程,退出APP的时候进行操作
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show().setCanceledOnTouchOutside(false);
	}

	public boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task: true when its top activity belongs to another package, false
		// when it is this app's or when no task is returned.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The four scan callbacks forward to scanHandler with no checks of their own.
	 */
	public void onScanStart() {
		scanHandler.onScanStart();
	}

	public void onScanStop() {
		scanHandler.onScanStop();
	}

	public void onScanResume() {
		scanHandler.onScanResume();
	}

	public void onScanPause() {
		scanHandler.onScanPause();
	}
}
