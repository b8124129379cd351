/*
 * Drives the login screen, where a user signs in either with a site code and employee code or with
 * a mobile number. Sign-in runs online through UserDao requests or offline against the local
 * UserDB, then moves on to the home tabs or the data update screen. queryLogin runs each request
 * on a plain worker thread and posts the result as a Message to MyHandler on the main thread,
 * keyed by DEVICE_JUDGE, DEVICE_LOGIN or GET_USER_INFO. The handler passes it to deviceJudge,
 * deviceLogin or getUserInfo, and getUserInfo chains a second request. The shared asyncFlag lets
 * cancelling the progress dialog drop the next result, and every onStart checks the server for a
 * newer app version.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.Config;
import com.mivonia.business.zt.base.DeviceModelActivity;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.CompanyDetail;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.Version;
import com.mivonia.business.zt.controller.ViewFilter;
import com.mivonia.business.zt.db.dao.UserDB;
import com.mivonia.business.zt.remoteDao.AppUpdateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.UserDao;
import com.mivonia.business.zt.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Holds the form widgets, the shared progress dialog and the DAOs; tipsDialog is one slot shared
 * by the offline-mode prompt and the missing-IMEI prompt, so only one of them can be on screen at
 * a time.
 */
public class LoginActivity extends Activity {
	private Button login, exit, selectServer;
	private EditText siteCode, userCode, password, telNum;
	private CheckBox select;
	private RadioButton telLogin, siteLogin;
	private CheckBox userInfo;
	private MyApplication application;
	private SharedPreferences preferences;
	private Context mConext;
	private ProgressDialog dialog;
	private AlertDialog tipsDialog;
	private UserDao userDao;
	private AppUpdateDao updateDao;
	private String szImei = "";
	private TableRow siteCode_TableRow, userCode_TableRow, telNum_TableRow;
	private View telNum_line;
	/**
	 * These codes name the kind of request in queryLogin and are reused as Message.what, so the
	 * handler can route each result to its matching method.
	 */
	public static final int DEVICE_JUDGE = 1;
	public static final int DEVICE_LOGIN = 2;
	public static final int GET_USER_INFO = 3;
	/**
	 * Request code for the server address screen; onActivityResult compares against it.
	 */
	public static int SERVER = 10;
	/**
	 * Shared by both radio buttons, so a single toggle fires twice (one unchecks, one checks), and
	 * both calls agree: phone login shows the mobile row, site login shows the site and employee
	 * rows.
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == R.id.siteLogin) {
				if (isChecked) {
					setViewShow(false);
				} else {
					setViewShow(true);
				}
			} else if (buttonView.getId() == R.id.telLogin) {
				if (isChecked) {
					setViewShow(true);
				} else {
					setViewShow(false);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: initView must bind the widgets and read the saveUser
		// preference, and initDialog must create the progress dialog, before initData uses both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		szImei = Utils.getPhoneSign(this);
		mConext = this;
		updateDao = new AppUpdateDao(mConext);
		application = (MyApplication) this.getApplication();
		preferences = application.getPreferences();
		// A failure to parse the config is only printed, so the screen still opens.
		try {
			application.config.parser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		initDialog();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// When another screen passes a mobile number and password in the extras, the activity
		// switches to phone mode and signs in at once through GET_USER_INFO, with no user input.
		String goto_OmsOrderCode = intent.getStringExtra("goto_OmsOrderCode");
		String goto_userCode = intent.getStringExtra("goto_userCode");
		String goto_password = intent.getStringExtra("goto_password");
		if (goto_userCode != null && goto_password != null) {
			telNum.setText(goto_userCode);
			password.setText(goto_password);
			application.setGotoFlag(true);
			application.setOmsOrderCode(goto_OmsOrderCode);
			telLogin.setChecked(true);
			setViewShow(true);
			User user = new User();
			user.setMobile(goto_userCode);
			user.setPassword(goto_password);
			user.setPhoneKey(szImei);
			queryLogin(GET_USER_INFO, user);
			dialog.show();
		} else {
			// Without those extras the form is filled from the stored login; the password is
			// restored only when the remember box (set from saveUser in initView) is checked.
			User loginUser = application.readLoginInfoDB();
			siteCode.setText(loginUser.getSiteCode());
			userCode.setText(loginUser.getUserCode());
			if (userInfo.isChecked()) {
				password.setText(loginUser.getPassword());
			}
			application.setGotoFlag(false);
			setViewShow(false);
			siteCode.setFocusable(true);
			siteCode.requestFocus();
			siteCode.setSelection(siteCode.length());
		}
	}

	/**
	 * true shows the mobile-number row and its divider and hides the site and employee rows; false
	 * does the reverse.
	 */
	private void setViewShow(boolean show) {
		if (show == true) {
			siteCode_TableRow.setVisibility(View.GONE);
			userCode_TableRow.setVisibility(View.GONE);
			telNum_TableRow.setVisibility(View.VISIBLE);
			telNum_line.setVisibility(View.VISIBLE);
		} else {
			siteCode_TableRow.setVisibility(View.VISIBLE);
			userCode_TableRow.setVisibility(View.VISIBLE);
			telNum_TableRow.setVisibility(View.GONE);
			telNum_line.setVisibility(View.GONE);
		}
	}

	private void initView() {
		siteCode_TableRow = (TableRow) findViewById(R.id.siteCode_TableRow);
		userCode_TableRow = (TableRow) findViewById(R.id.userCode_TableRow);
		telNum_TableRow = (TableRow) findViewById(R.id.telNum_TableRow);
		telNum_line = (View) findViewById(R.id.telNum_line);
		telLogin = (RadioButton) findViewById(R.id.telLogin);
		siteLogin = (RadioButton) findViewById(R.id.siteLogin);
		telLogin.setOnCheckedChangeListener(changeListener);
		siteLogin.setOnCheckedChangeListener(changeListener);
		siteCode = (EditText) findViewById(R.id.siteCode);
		userCode = (EditText) findViewById(R.id.userCode);
		telNum = (EditText) findViewById(R.id.telNum);
		password = (EditText) findViewById(R.id.password);
		// Returning true consumes every keyboard action on the password field, so the keyboard's
		// action key triggers nothing further.
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return true;
			}
		});
		select = (CheckBox) findViewById(R.id.select);
		select.setOnClickListener(listener);
		userInfo = (CheckBox) findViewById(R.id.userInfo);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(listener);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(listener);
		exit.setOnLongClickListener(longClick);
		selectServer = (Button) findViewById(R.id.selectServer);
		selectServer.setOnClickListener(listener);
		userDao = new UserDao(this);
		// saveUser defaults to true, so on a first run the credentials are remembered until the
		// user unchecks the box; login() writes the box state back.
		boolean isUserInfoChecked = preferences.getBoolean("saveUser", true);
		userInfo.setChecked(isUserInfoChecked);
		if (isUserInfoChecked == false) {
			password.setText("");
		}
	}

	private void initDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.logining));
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCanceledOnTouchOutside(false);
		// Back can cancel the dialog but a touch outside cannot; cancelling clears asyncFlag so
		// the worker thread throws away the reply it is waiting for.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFlag = false;
			}
		});
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Makes the progress dialog slightly see-through, at 80 percent opacity.
		lp.alpha = 0.8f;
		win.setAttributes(lp);
		win.setGravity(Gravity.CENTER);
	}

	public void hideInputMethod(Activity activity) {
		// Does nothing when no view holds focus, because there is then no window token to hide the
		// keyboard from.
		View localView = activity.getCurrentFocus();
		if (localView != null) {
			InputMethodManager localInputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			try {
				localInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the site code field holds exactly this key sequence; it then opens
	 * the server address screen and the login click goes no further.
	 */
	private boolean ifSelectService() {
		boolean result = false;
		String servicer = siteCode.getText().toString();
		if (!BaseActivity.isEmpty(servicer)) {
			if ("*#*#9501#*#*".equals(servicer)) {
				result = true;
				Intent intent = new Intent(this, SelectServerAddr.class);
				startActivityForResult(intent, SERVER);
			}
		}
		return result;
	}

	private void judgePermissions() {
		String siteCodeStr = siteCode.getText().toString();
		if (siteCodeStr == null || siteCodeStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputSiteNumber, Toast.LENGTH_SHORT);
			return;
		}
		String userCodeStr = userCode.getText().toString();
		if (userCodeStr == null || userCodeStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputEmployeesNumber, Toast.LENGTH_SHORT);
			return;
		}
		if (BaseActivity.isEmpty(szImei)) {
			imeiTips();
			return;
		}
		String passwordStr = password.getText().toString();
		if (passwordStr == null || passwordStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputPassword, Toast.LENGTH_SHORT);
			return;
		} else {
			CompanyDetail detail = new CompanyDetail();
			detail.setSitecode(siteCodeStr);
			detail.setUserCode(userCodeStr);
			detail.setBrand(Build.BRAND);
			detail.setModel(Build.MODEL);
			detail.setStatus("1");
			// isJudge is set to true after a successful device check or phone lookup, and offline
			// sign-in here is allowed only once it is set.
			boolean isJudge = preferences.getBoolean("isJudge", false);
			if (select.isChecked()) {
				if (isJudge) {
					User user = new User();
					user.setSiteCode(siteCodeStr);
					user.setUserCode(userCodeStr);
					user.setPassword(passwordStr);
					user.setPhoneKey(szImei);
					user.setIfOnline(false);
					offlineLogin(user);
				} else {
					MyToast.showToast(this, R.string.noPermissions, Toast.LENGTH_LONG);
				}
			} else {
				dialog.show();
				queryLogin(DEVICE_JUDGE, detail);
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With phone mode, the flow goes GET_USER_INFO, then getUserInfo, then DEVICE_LOGIN;
			// site mode goes through login().
			if (v.getId() == R.id.login) {
				if (!ifSelectService()) {
					if (telLogin.isChecked()) {
						dialog.show();
						User user = new User();
						user.setMobile(telNum.getText().toString());
						user.setPassword(password.getText().toString());
						user.setPhoneKey(szImei);
						queryLogin(GET_USER_INFO, user);
					} else {
						login();
					}
				}
			} else if (v.getId() == R.id.exit) {
				onBackPressed();
			} else if (v.getId() == R.id.select) {
				if (select.isChecked()) {
					tips();
				}
			} else if (v.getId() == R.id.selectServer) {
			}
		}
	};

	/**
	 * A long press on exit opens the device model screen, while a short press quits through
	 * onBackPressed.
	 */
	private View.OnLongClickListener longClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Intent intent = new Intent(LoginActivity.this, DeviceModelActivity.class);
			startActivity(intent);
			return true;
		}
	};

	private void login() {
		// The remember choice is saved before validation, so it is kept even when the form is
		// rejected.
		preferences.edit().putBoolean("saveUser", userInfo.isChecked()).commit();
		hideInputMethod(this);
		String siteCodeStr = siteCode.getText().toString();
		if (siteCodeStr == null || siteCodeStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputSiteNumber, Toast.LENGTH_SHORT);
			return;
		}
		String userCodeStr = userCode.getText().toString();
		if (userCodeStr == null || userCodeStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputEmployeesNumber, Toast.LENGTH_SHORT);
			return;
		}
		String passwordStr = password.getText().toString();
		if (passwordStr == null || passwordStr.trim().length() == 0) {
			MyToast.showToast(this, R.string.inputPassword, Toast.LENGTH_SHORT);
			return;
		}
		MyApplication application = (MyApplication) this.getApplication();
		// The network check applies only to online login; with offline mode checked, sign-in goes
		// straight to the local database.
		if (!select.isChecked()) {
			if (!application.tipNetworkConnection(this)) {
				return;
			}
		}
		User user = new User();
		user.setSiteCode(siteCodeStr);
		user.setUserCode(userCodeStr);
		user.setPassword(passwordStr);
		user.setPhoneKey(szImei);
		if (select.isChecked()) {
			user.setIfOnline(false);
			offlineLogin(user);
		} else {
			queryLogin(DEVICE_LOGIN, user);
		}
	}

	/**
	 * Checks the local user table; an unknown user gets the not-registered toast before the
	 * password result is looked at, and any database error is only printed, with no message to the
	 * user.
	 */
	private void offlineLogin(User user) {
		UserDB userDB = new UserDB(this);
		try {
			boolean exist = userDB.isExist(user);
			boolean isCorrect = userDB.isCorret(user.getPassword(), user);
			if (!exist) {
				MyToast.showToast(this, R.string.not_offlineLogin, Toast.LENGTH_LONG);
			} else if (!isCorrect) {
				MyToast.showToast(this, R.string.error_offlineLogin, Toast.LENGTH_LONG);
			} else {
				application.savaLoginInfoDB(user);
				application.setOfflineLogin(select.isChecked());
				goHome();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the home tabs and shows the success toast but does not finish this activity; callers
	 * that need to close it call finish() themselves.
	 */
	private void goHome() {
		Intent intent = new Intent();
		intent.setClass(this, HomeTabhostActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		MyToast.showToast(this, R.string.login_success, Toast.LENGTH_LONG);
	}

	private void goUpdateActivity() {
		Intent intent = new Intent();
		intent.setClass(this, DataUpdateActivity.class);
		startActivity(intent);
	}

	/**
	 * A user whose login already exists goes home with isFirst false; a new one goes to the data
	 * update screen with isFirst true. The login and operation info are saved after the next
	 * screen is started and before this one closes.
	 */
	private void goChoose(User user) {
		application.setOfflineLogin(select.isChecked());
		if (application.isLoginExist(user)) {
			application.setIsFirst(false);
			goHome();
		} else {
			application.setIsFirst(true);
			goUpdateActivity();
		}
		application.savaLoginInfoDB(user);
		application.savaOperationInfoDB(user);
		finish();
	}

	/**
	 * Reads the home_config XML through ViewFilter to decide whether a successful online login
	 * skips the account check in goChoose.
	 */
	private boolean isDataUpdate() {
		XmlResourceParser parser;
		parser = this.getResources().getXml(R.xml.home_config);
		ViewFilter mViewFilter = new ViewFilter(parser);
		return mViewFilter.isDataUpdate();
	}

	@Override
	public void onBackPressed() {
		// Back on this screen exits the whole app through the application, not just this activity.
		MyApplication myAplication = (MyApplication) this.getApplication();
		myAplication.exit(this);
	}

	private void tips() {
		// Skips showing a new prompt while either prompt stored in tipsDialog is still open.
		if (tipsDialog != null && tipsDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(R.string.offlineTips);
		// Confirm keeps offline mode checked and cancel unchecks it, so offline mode stays on only
		// after the user agrees to this prompt.
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				select.setChecked(true);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				select.setChecked(false);
			}
		});
		tipsDialog = builder.show();
	}

	private void imeiTips() {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(R.string.noImei);
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		tipsDialog = builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the server address screen returns, whatever its result code, the Config is rebuilt
		// from preferences and a new UserDao is created for later requests.
		if (requestCode == SERVER) {
			application.config = new Config(this, preferences);
			userDao = new UserDao(this);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * bean must match what: a CompanyDetail for DEVICE_JUDGE and a User for the other two codes.
	 * An unknown code sends a null result, which the handler ignores.
	 */
	private void queryLogin(final int what, final Object bean) {
		new Thread() {
			@Override
			public void run() {
				ResultDesc result = null;
				switch (what) {
				case DEVICE_JUDGE:
					CompanyDetail detail = (CompanyDetail) bean;
					result = userDao.loginPlatform("device.login", detail);
					break;
				case DEVICE_LOGIN:
					User userLogin = (User) bean;
					result = userDao.login(userLogin);
					break;
				case GET_USER_INFO:
					User userInfo = (User) bean;
					result = userDao.getUserInfo(userInfo);
					break;
				default:
					break;
				}
				// When the dialog was cancelled during the call, this result is dropped and the
				// flag is reset, so only that one reply is lost and the next request is delivered
				// normally.
				if (!asyncFlag) {
					asyncFlag = true;
					return;
				}
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Written on the main thread by the dialog's cancel listener and read and reset by the worker
	 * thread in queryLogin.
	 */
	private boolean asyncFlag = true;
	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private MyHandler handler = new MyHandler(this);

	private static class MyHandler extends Handler {
		/**
		 * The weak reference lets a closed activity be collected while a message is still queued;
		 * such a message is then dropped.
		 */
		private WeakReference<LoginActivity> weakReference;

		public MyHandler(LoginActivity loginActivity) {
			weakReference = new WeakReference<>(loginActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity activity = weakReference.get();
			if (activity == null) return;
			switch (msg.what) {
			case DEVICE_JUDGE:
				activity.deviceJudge((ResultDesc) msg.obj);
				break;
			case DEVICE_LOGIN:
				activity.deviceLogin((ResultDesc) msg.obj);
				break;
			case GET_USER_INFO:
				activity.getUserInfo((ResultDesc) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A successful device check records isJudge, which enables later offline sign-in, then retries
	 * through login(); on failure the server's description is shown.
	 */
	private void deviceJudge(ResultDesc result) {
		if (result.isSuccess()) {
			preferences.edit().putBoolean("isJudge", true).commit();
			login();
		} else {
			dialog.dismiss();
			MyToast.showToast(this, result.getDesc(), Toast.LENGTH_LONG);
		}
	}

	private void deviceLogin(ResultDesc result) {
		dialog.dismiss();
		if (result.isSuccess()) {
			// An appuseflag of 0 means the account may not use the app: the user stays on this
			// screen and sees only the notLogin toast.
			if (((User) result.getData()).getAppuseflag() == 0) {
				MyToast.showToast(LoginActivity.this, R.string.notLogin, Toast.LENGTH_LONG);
			} else {
				// When the config requires no data update, the account is saved and the app goes
				// home with isFirst false; otherwise goChoose decides between home and the update
				// screen.
				if (isDataUpdate()) {
					application.savaLoginInfoDB((User) result.getData());
					application.savaOperationInfoDB((User) result.getData());
					application.setOfflineLogin(select.isChecked());
					application.setIsFirst(false);
					goHome();
					finish();
				} else {
					goChoose((User) result.getData());
				}
			}
		} else {
			MyToast.showToast(LoginActivity.this, result.getDesc(), Toast.LENGTH_LONG);
		}
	}

	private void getUserInfo(ResultDesc result) {
		if (result.isSuccess()) {
			// The looked-up user gets this device's IMEI, then a DEVICE_LOGIN request goes out and
			// the progress dialog stays up until deviceLogin dismisses it.
			User user = (User) result.getData();
			preferences.edit().putBoolean("isJudge", true).commit();
			user.setPhoneKey(szImei);
			queryLogin(DEVICE_LOGIN, user);
		} else {
			dialog.dismiss();
			MyToast.showToast(LoginActivity.this, result.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Sends the app type, customer and installed version code so that MyAsyncTask can ask the
	 * server for its newest version.
	 */
	public void checkAppVersion(MyApplication mApplication) {
		// 触发异步任务
		Version version = new Version();
		version.setAppType(mApplication.getConfig().getAppType());
		version.setCustomer(mApplication.getConfig().getCustomer());
		version.setVersionCode(mApplication.getSystemVersionCode());

		new MyAsyncTask().execute(version);
	}

	/**
	 * 提示版本更新
	 */
	private void tipsUpdate(final Version version) {
		// The prompt cannot be cancelled; update opens AppUpdateActivity with the download url and
		// release notes, and cancel closes this login screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(mConext);
		builder.setIcon(R.drawable.ic_new_version);
		builder.setTitle(R.string.discovery);
		final String versionName = version.getVersionName();
		final String content = version.getUpdateContent();
		// The message is the prefix string, a space, the new version name, a line break and the
		// update hint, for example the prefix, then " 2.1", then the hint on the next line.
		final String mNewVerionName = mConext.getString(R.string.tle_soft_message) + " " + versionName + "\r\n" + mConext.getString(R.string.use_to_update);
		builder.setMessage(mNewVerionName);
		// 设置更新的确定按钮
		builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mConext, AppUpdateActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", version.getUrl());
				intent.putExtra("content", content);
				mConext.startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// 显示版本更新的对话框
		dialog.show();
	}

	public void tipDialog(final Version version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mConext);
		final String versionName = version.getVersionName();
		version.getUpdateContent();

		builder.setTitle(R.string.discovery);
		final String mNewVerionName = mConext.getString(R.string.tle_soft_message) + " " + versionName + "\r\n" + mConext.getString(R.string.use_to_update);
		builder.setMessage(mNewVerionName);
		builder.setIcon(R.drawable.ic_new_version);

		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(mConext, "你点击了确定", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(mConext, "你点击了取消", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * 异步任务
	 */
	private class MyAsyncTask extends AsyncTask<Version, Void, ResultDesc> {
		@Override
		protected ResultDesc doInBackground(Version... params) {
			// Runs on a background thread; the result comes back to onPostExecute on the main
			// thread.
			ResultDesc findMaxVersion = updateDao.findMaxVersion(params[0]);
			return findMaxVersion;
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			try {
				if (result.isSuccess()) {
					Version version = (Version) result.getData();
					// Prompts only when the server's version code is strictly higher than the
					// installed one, so an equal code shows nothing. Any exception here, including
					// a null result, is swallowed silently.
					if (version.getVersionCode() > application.getSystemVersionCode()) {
						tipsUpdate(version);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the version check repeats each time the screen comes back into
		// view.
		checkAppVersion(application);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
