/*
 * Downloads the app's reference data from the server, either one category at a time or as a chain
 * that works through every visible category. Each tappable row stands for one update-type
 * constant. Confirming a prompt calls updateData, which shows a progress dialog and starts a
 * MyThread. That thread runs update_Data against one of four DAOs and posts a Message whose what
 * is the type, arg1 is ALL or SIGLE and obj is the ResultDesc. MyHandler shows the outcome through
 * handlerSingle, and in ALL mode it asks the static loadAllDataControl for the next step, which
 * ends at handlerAll. The row layouts and msg_id are static so loadAllDataControl can read and set
 * them. On a first login a dialog offers the full chain and collects failures for a final summary.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.controller.ViewFilter;
import com.mivonia.business.zt.db.dao.ProblemPilcesTypeDao;
import com.mivonia.business.zt.remoteDao.OffFeeDao;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

import java.lang.ref.WeakReference;

/**
 * 资料更新
 */
public class DataUpdateActivity extends BaseActivity {

	/** 更新问题件 **/
	public static final int UPDATE_PROBLEM = 0x1;

	/** 更新网点 **/
	public static final int UPDATE_STAND = 0x2;

	/** 更新末端网点 **/
	public static final int UPDATE_STAND_END = 0x3;

	/** 更新车牌号 **/
	public static final int UPDATE_PLATE = 0x4;

	/** 更新改单原因 **/
	public static final int UPDATE_REASON = 0x5;

	/** 更新录单员 **/
	public static final int UPDATE_CLERK = 0x6;

	/** 更新货物类型 **/
	public static final int UPDATE_GOODESTYPE = 0x7;

	/** 更新目的地 **/
	public static final int UPDATE_DESTINATION = 0x8;

	/** 更新快件类型 **/
	public static final int UPDATE_EXPRESS = 0x9;

	/**
	 * Type for order-of-class data, fetched by findOrderOfClass; in the full chain it comes after
	 * UPDATE_RANGE and before UPDATE_XINGBAO_CITY.
	 */
	public static final int UPDATE_ORDER_CALSS = 0xa;

	/** 更新列车到站 **/
	public static final int UPDATE_TRAIN_STATION = 0xb;

	/** 更新车及车组号 **/
	public static final int UPDATE_CARCODE = 0xc;

	/** 更新寄件省份及寄件城市 **/
	public static final int UPDATE_RANGE = 0xd;


	/**
	 *更新客户姓名
	 */
	public static final int UPDATE_CLIENT_NAME = 0xe;

	/**
	 * 更新异单件资料
	 */
	public static final int ABNORMAL = 0xf;

	/**
	 * 更新收费项和问题件收费项
	 */
	public static final int UPDATE_FEE = 0x10;

	/** 更新行包城市 **/
	public static final int UPDATE_XINGBAO_CITY = 0x11;

	/** 更新行包品名 **/
	public static final int UPDATE_XINGBAO_PRODUCT = 0x12;

	/** 更新行包包装 **/
	public static final int UPDATE_XINGBAO_BAG = 0x13;

	/** 更新合作名称 **/
	public static final int UPDATE_Cooperation = 0x14;

	/**
	 * 全部更新成功
	 */
	public static final int UPDATE_END = 0x15;
	


	/**
	 * Shared progress dialog; while it is showing, updateData starts nothing new, so only one
	 * update runs at a time from this screen.
	 */
	private static ProgressDialog updateDialog = null;

	/** 一键更新 **/
	private static final int ALL = 0xA;

	/**
	 * Mode flag for a single update; it travels in Message.arg1 and is only ever compared with ALL
	 * there. The values 0x9 and 0xA equal UPDATE_EXPRESS and UPDATE_ORDER_CALSS, but those travel
	 * in Message.what, so they never meet.
	 */
	private static final int SIGLE = 0x9;

	// 更新问题布局
	private static RelativeLayout updateProblem_layout;
	// 更新标准布局
	private static RelativeLayout updateStand_layout;
	// 更新异单件布局
	private static RelativeLayout abnormal_layout;
	// 更新客户姓名布局
	private static RelativeLayout updataClientName_layout;
	// 更新快件类型布局
	private static RelativeLayout updateExpress_layout;
	// 更新车牌号布局
	private static RelativeLayout updatePlate_layout;
	// 更新改单原因布局
	private static RelativeLayout updateReason_layout;
	// 更新录单员布局
	private static RelativeLayout updateClerk_layout;
	// 更新货物类型布局
	private static RelativeLayout updateGoodsType_layout;
	// 更新目的地布局
	private static RelativeLayout updateDestination_layout;
	/**
	 * Row for order-of-class data; static like the other rows so the static loadAllDataControl can
	 * check its visibility.
	 */
	private static RelativeLayout updateOrderOfClass_layout;
	// 更新列车到站布局
	private static RelativeLayout train_station_layout;
	// 车及车组号布局
	private static RelativeLayout carcode_layout;
	// 更新收费项和问题件收费项布局
	private static RelativeLayout updateFee_layout;
	// 更新寄件省份及城市布局
	private static RelativeLayout range_layout;
	// 更新行包各项资料
	private static RelativeLayout XingBao_city_layout, XingBao_product_layout,
			XingBao_bag_layout;

	// 更新合作客户数据
	private static RelativeLayout Cooperation_layout;

	// 一键更新布局
	private static RelativeLayout updateAll_layout;

	/**
	 * String resource id for the progress text of the next step in a full update;
	 * loadAllDataControl sets it as a side effect, so callers read it only after calling that
	 * method.
	 */
	public static int msg_id;

	/**
	 * Supplies the first-login flag and the network check used before any thread starts.
	 */
	private MyApplication application;
	// 如果第一次登录，则要提示用户有更新失败了再去自己更新
	private StringBuffer sBuffer;

	// 是否正在进行多级弹出对话框
	private AlertDialog tipsDialog;
	// 当前线程是否终止
	private boolean isClose = false;
	// 异步加载结果标志
	private boolean asyncFlag = true;
	// 更新失败次数
	private int failed = 0;
	/**
	 * The four DAOs are created in onCreate and used only from update_Data on the worker thread.
	 */
	private XingBaoNetDao xingBaoNetDao;
	private OperateDao operateDao;
	private ProblemPilcesTypeDao ProblemPilcesTypeDao;
	private OffFeeDao offFeeDao;

	/**
	 * The back button closes the screen; every other registered row goes through the tips
	 * confirmation, keyed by its view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else {
				tips(v.getId());
			}

		}
	};

	/**
	 * Built when the activity is constructed, so it is bound to the main looper; worker results
	 * are therefore handled on the UI thread.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_update);
		// Kept for the first-login flag read in onCreate, handlerSingle and handlerAll.
		application = (MyApplication) getApplication();
		// 初始化控件
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.dataUpdate);
		TextView backBtn = (TextView) findViewById(R.id.topLeftBtn);
		backBtn.setText(R.string.back);
		backBtn.setBackgroundResource(R.drawable.back_selector);
		backBtn.setOnClickListener(listener);
		backBtn.setVisibility(View.VISIBLE);

		// 合作用户
		Cooperation_layout = (RelativeLayout) findViewById(R.id.Cooperation_layout);
		Cooperation_layout.setOnClickListener(listener);
		// 行包更新
		XingBao_product_layout = (RelativeLayout) findViewById(R.id.xingbao_product_layout);
		XingBao_product_layout.setOnClickListener(listener);
		XingBao_city_layout = (RelativeLayout) findViewById(R.id.xingbao_city_layout);
		XingBao_city_layout.setOnClickListener(listener);
		XingBao_bag_layout = (RelativeLayout) findViewById(R.id.XingBao_bag_layout);
		XingBao_bag_layout.setOnClickListener(listener);
		// 收费项和问题件收费项
		updateFee_layout = (RelativeLayout) findViewById(R.id.updateFee_layout);
		updateFee_layout.setOnClickListener(listener);
		// 异单件
		abnormal_layout = (RelativeLayout) findViewById(R.id.abnormal_layout);
		abnormal_layout.setOnClickListener(listener);
		// 客户姓名
		updataClientName_layout = (RelativeLayout) findViewById(R.id.updataClientName_layout);
		updataClientName_layout.setOnClickListener(listener);
		// 问题件
		updateProblem_layout = (RelativeLayout) findViewById(R.id.updateProblem_layout);
		updateProblem_layout.setOnClickListener(listener);
		// 末端网点
		updateStand_layout = (RelativeLayout) findViewById(R.id.updateStand_layout);
		updateStand_layout.setOnClickListener(listener);
		updatePlate_layout = (RelativeLayout) findViewById(R.id.updatePlate_layout);
		updatePlate_layout.setOnClickListener(listener);
		updateReason_layout = (RelativeLayout) findViewById(R.id.updateReason_layout);
		updateReason_layout.setOnClickListener(listener);
		updateClerk_layout = (RelativeLayout) findViewById(R.id.updateClerk_layout);
		updateClerk_layout.setOnClickListener(listener);
		updateGoodsType_layout = (RelativeLayout) findViewById(R.id.updateGoodsType_layout);
		updateGoodsType_layout.setOnClickListener(listener);
		updateDestination_layout = (RelativeLayout) findViewById(R.id.updateDestination_layout);
		updateDestination_layout.setOnClickListener(listener);
		updateExpress_layout = (RelativeLayout) findViewById(R.id.updateExpress_layout);
		updateExpress_layout.setOnClickListener(listener);
		updateOrderOfClass_layout = (RelativeLayout) findViewById(R.id.updateOrderOfClass_layout);
		updateOrderOfClass_layout.setOnClickListener(listener);
		train_station_layout = (RelativeLayout) findViewById(R.id.train_station_layout);
		train_station_layout.setOnClickListener(listener);
		carcode_layout = (RelativeLayout) findViewById(R.id.carcode_layout);
		carcode_layout.setOnClickListener(listener);
		updateAll_layout = (RelativeLayout) findViewById(R.id.updateAll_layout);
		updateAll_layout.setOnClickListener(listener);
		range_layout = (RelativeLayout) findViewById(R.id.range_layout);
		range_layout.setOnClickListener(listener);

		// Each DAO gets this activity as its constructor argument.
		xingBaoNetDao = new XingBaoNetDao(this);
		operateDao = new OperateDao(this);
		ProblemPilcesTypeDao = new ProblemPilcesTypeDao(this);
		offFeeDao = new OffFeeDao(this);
		// 如果是第一次登陆，应提示更新
		if (application.getIsFirst() == true) {
			sBuffer = new StringBuffer();
			// The positive button leaves for the home screen, and the negative one (labelled
			// define) starts the full chain at the cooperation step.
			endTips(getResources().getString(R.string.updateFirst),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Returns the first category whose row is not GONE and sets msg_id to
							// its progress text; for example, if the cooperation row is hidden but
							// the fee row is visible, it returns UPDATE_FEE with msg_id updateFee.
							int msg = loadAllDataControl(UPDATE_Cooperation);
							updateData(msg, ALL, DataUpdateActivity.msg_id);
						}
					});
			// With isClose true, cancelling the progress dialog leaves asyncFlag true, so results
			// keep arriving and the first-login chain is not cut short.
			isClose = true;
		}
		// loadAllDataControl reads whatever row visibility is in place after this filter runs, so
		// only the rows still visible take part in a full update.
		XmlResourceParser xml = getResources().getXml(R.xml.home_config);
		ViewFilter filter = new ViewFilter(xml);
		filter.viewFilter((ViewGroup) getWindow().getDecorView(), true);
	}

	/**
	 * Asks for confirmation before any update, then maps the tapped row's id to its update type
	 * and progress message; nothing happens while an earlier prompt is still showing.
	 */
	private void tips(final int id) {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(R.string.updateTips);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every single-row branch passes SIGLE, so the handler reports the result
						// and stops without chaining.
						if (id == R.id.updateProblem_layout) {
							updateData(UPDATE_PROBLEM, SIGLE,
									R.string.updateProblemPilces);
						} else if (id == R.id.updateStand_layout) {
							updateData(UPDATE_STAND, SIGLE,
									R.string.updateStandData);
						} else if (id == R.id.updateStand_layout) {
							updateData(UPDATE_STAND_END, SIGLE,
									R.string.updateStandData);
						} else if (id == R.id.updatePlate_layout) {
							updateData(UPDATE_PLATE, SIGLE,
									R.string.updateLicenseData);
						} else if (id == R.id.updateReason_layout) {
							updateData(UPDATE_REASON, SIGLE,
									R.string.updateReasonData);
						} else if (id == R.id.updateClerk_layout) {
							updateData(UPDATE_CLERK, SIGLE,
									R.string.updateClerkData);
						} else if (id == R.id.updateGoodsType_layout) {
							updateData(UPDATE_GOODESTYPE, SIGLE,
									R.string.updateDoodsTypeData);
						} else if (id == R.id.updateDestination_layout) {
							updateData(UPDATE_DESTINATION, SIGLE,
									R.string.updateDestinationData);
						} else if (id == R.id.updateExpress_layout) {
							updateData(UPDATE_EXPRESS, SIGLE,
									R.string.updateExpressTypeData);
						} else if (id == R.id.updateOrderOfClass_layout) {
							updateData(UPDATE_ORDER_CALSS, SIGLE,
									R.string.updateOrderOfClassData);
						} else if (id == R.id.train_station_layout) {
							updateData(UPDATE_TRAIN_STATION, SIGLE,
									R.string.updateStationData);
						} else if (id == R.id.carcode_layout) {
							updateData(UPDATE_CARCODE, SIGLE,
									R.string.updateCarcodeData);
						} else if (id == R.id.range_layout) {
							updateData(UPDATE_RANGE, SIGLE,
									R.string.updateProvinceCityData);
						} else if (id == R.id.updataClientName_layout) {
							updateData(UPDATE_CLIENT_NAME, SIGLE,
									R.string.updateingClientNameData);
						} else if (id == R.id.abnormal_layout) {
							updateData(ABNORMAL, SIGLE,
									R.string.updateAbnormalData);
						} else if (id == R.id.updateFee_layout) {
							updateData(UPDATE_FEE, SIGLE, R.string.updateFee_wait);
						} else if (id == R.id.xingbao_city_layout) {
							updateData(UPDATE_XINGBAO_CITY, SIGLE,
									R.string.updateXB_city_wait);
						} else if (id == R.id.xingbao_product_layout) {
							updateData(UPDATE_XINGBAO_PRODUCT, SIGLE,
									R.string.updateXB_product_wait);
						} else if (id == R.id.xingbao_product_layout) {
							updateData(UPDATE_XINGBAO_PRODUCT, SIGLE,
									R.string.updateXB_product_wait);
						} else if (id == R.id.XingBao_bag_layout) {
							updateData(UPDATE_XINGBAO_BAG, SIGLE,
									R.string.updateXB_bag_wait);
						} else if (id == R.id.Cooperation_layout) {
							updateData(UPDATE_Cooperation, SIGLE,
									R.string.update_cooperation_wait);
						} else if (id == R.id.updateAll_layout) {
							// The "update all" row starts the same chain as the first-login
							// dialog, beginning with the cooperation step.
							int msg = loadAllDataControl(UPDATE_Cooperation);
							updateData(msg, ALL, DataUpdateActivity.msg_id);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		// The shown dialog is kept so that both tips and endTips can ignore further taps while it
		// is on screen.
		tipsDialog = builder.show();
	}

	/**
	 * Starts one background update of the given type; msg is the string id shown in the progress
	 * dialog. It does nothing while another update's dialog is showing, or when the network check
	 * fails.
	 */
	private void updateData(int type, int isAll, int msg) {
		if (msg == UPDATE_END) {
			return;
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			return;
		}
		updateDialog = getProgressDialog(null, getString(msg),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling outside first-login mode sets asyncFlag to false, which makes
						// update_Data drop the next result it produces.
						asyncFlag = isClose; // 在此判断是否是自我更新成功关闭，决定是否终止线程
					}
				});
		// The dialog has already been created here but not shown, so a failed network check leaves
		// no dialog on screen and no thread running.
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		updateDialog.show();
		// A new thread for each update; MyThread.startUpdate stores the arguments and then starts
		// it.
		new MyThread().startUpdate(type, isAll);
	}

	/**
	 * Picks the next category to update, starting at updateId, by deliberate fall-through. Each
	 * case returns its own type if its row is not GONE; otherwise control drops into the next
	 * case. The order is Cooperation, fee, problem, abnormal, stand, stand end, client name,
	 * plate, reason, clerk, goods type, destination, express, train station, car code, range,
	 * order class, then the three luggage steps, and finally UPDATE_END. For example, a call with
	 * UPDATE_REASON while the reason row is GONE and the clerk row is visible sets msg_id to
	 * updateClerkData and returns UPDATE_CLERK. It reads static rows, so onCreate must have run
	 * first.
	 */
	public static int loadAllDataControl(int updateId) {
		switch (updateId) {

		case UPDATE_Cooperation:

			if (View.GONE != Cooperation_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.update_cooperation_wait;
				return UPDATE_Cooperation;
			} else {
				// The updateId values set in these else branches are overwritten by the later
				// cases; only the final UPDATE_END assignment survives to the return.
				updateId = UPDATE_FEE;

			}
		case UPDATE_FEE:
			if (View.GONE != updateFee_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateFee;
				return UPDATE_FEE;
			} else {
				DataUpdateActivity.msg_id = R.string.updateProblemPilces;
				updateId = UPDATE_PROBLEM;

			}

		case UPDATE_PROBLEM:
			if (View.GONE != updateProblem_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateProblemPilces;
				return UPDATE_PROBLEM;
			} else {
				DataUpdateActivity.msg_id = R.string.updateAbnormalData;
				updateId = ABNORMAL;

			}
		case ABNORMAL:
			if (View.GONE != abnormal_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateAbnormalData;
				return ABNORMAL;
			} else {
				DataUpdateActivity.msg_id = R.string.updateStandData;
				updateId = UPDATE_STAND;

			}
		case UPDATE_STAND:
			if (View.GONE != updateStand_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateStandData;
				return UPDATE_STAND;
			} else {
				DataUpdateActivity.msg_id = R.string.updateLicenseData;
				updateId = UPDATE_STAND_END;

			}
		// The stand-end step checks the same stand row as UPDATE_STAND, so the two steps are
		// either both in the chain or both skipped.
		case UPDATE_STAND_END:
			if (View.GONE != updateStand_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateStandData;
				return UPDATE_STAND_END;
			} else {
				DataUpdateActivity.msg_id = R.string.updataClientName;
				updateId = UPDATE_CLIENT_NAME;

			}
		case UPDATE_CLIENT_NAME:
			if (View.GONE != updataClientName_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateingClientNameData;
				return UPDATE_CLIENT_NAME;
			} else {
				DataUpdateActivity.msg_id = R.string.updateLicenseData;
				updateId = UPDATE_PLATE;

			}
		case UPDATE_PLATE:
			if (View.GONE != updatePlate_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateLicenseData;
				return UPDATE_PLATE;
			} else {
				DataUpdateActivity.msg_id = R.string.updateReasonData;
				updateId = UPDATE_REASON;

			}
		case UPDATE_REASON:
			if (View.GONE != updateReason_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateReasonData;
				return UPDATE_REASON;
			} else {
				DataUpdateActivity.msg_id = R.string.updateClerkData;
				updateId = UPDATE_CLERK;

			}
		case UPDATE_CLERK:
			if (View.GONE != updateClerk_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateClerkData;
				return UPDATE_CLERK;
			} else {
				updateId = UPDATE_GOODESTYPE;
				DataUpdateActivity.msg_id = R.string.updateDoodsTypeData;
			}
		case UPDATE_GOODESTYPE:
			if (View.GONE != updateGoodsType_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateDoodsTypeData;
				return UPDATE_GOODESTYPE;
			} else {
				DataUpdateActivity.msg_id = R.string.updateDestinationData;
				updateId = UPDATE_DESTINATION;

			}
		case UPDATE_DESTINATION:
			if (View.GONE != updateDestination_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateDestinationData;
				return UPDATE_DESTINATION;
			} else {
				updateId = UPDATE_EXPRESS;
				DataUpdateActivity.msg_id = R.string.updateExpressTypeData;
			}
		case UPDATE_EXPRESS:
			if (View.GONE != updateExpress_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateExpressTypeData;
				return UPDATE_EXPRESS;
			} else {
				updateId = UPDATE_TRAIN_STATION;
				DataUpdateActivity.msg_id = R.string.updatetrainstation;
			}

		case UPDATE_TRAIN_STATION:
			if (View.GONE != train_station_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateStationData;
				return UPDATE_TRAIN_STATION;
			} else {
				updateId = UPDATE_CARCODE;
				DataUpdateActivity.msg_id = R.string.updateCarcodeData;
			}

		case UPDATE_CARCODE:
			if (View.GONE != carcode_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateCarcodeData;
				return UPDATE_CARCODE;
			} else {
				updateId = UPDATE_RANGE;
				DataUpdateActivity.msg_id = R.string.updateProvinceCityData;
			}
		case UPDATE_RANGE:
			if (View.GONE != range_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateProvinceCityData;
				return UPDATE_RANGE;
			} else {
				updateId = UPDATE_ORDER_CALSS;
				DataUpdateActivity.msg_id = R.string.updateOrderOfClassData;
			}
		case UPDATE_ORDER_CALSS:
			if (View.GONE != updateOrderOfClass_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateOrderOfClassData;
				return UPDATE_ORDER_CALSS;
			} else {
				updateId = UPDATE_XINGBAO_CITY;
			}
		case UPDATE_XINGBAO_CITY:
			if (View.GONE != XingBao_city_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateXB_city_wait;
				return UPDATE_XINGBAO_CITY;
			} else {
				updateId = UPDATE_XINGBAO_PRODUCT;
			}
		case UPDATE_XINGBAO_PRODUCT:
			if (View.GONE != XingBao_product_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateXB_product_wait;
				return UPDATE_XINGBAO_PRODUCT;
			} else {
				updateId = UPDATE_XINGBAO_BAG;
			}
		case UPDATE_XINGBAO_BAG:
			if (View.GONE != XingBao_bag_layout.getVisibility()) {
				DataUpdateActivity.msg_id = R.string.updateXB_bag_wait;
				return UPDATE_XINGBAO_BAG;
			} else {
				updateId = UPDATE_END;
			}
			// Reached only when every row from the starting case down to the luggage bag row is
			// GONE, which yields UPDATE_END.
			break;

		}
		// A starting value that matches no case, such as UPDATE_END, comes back unchanged.
		return updateId;

	}

	// 开始更新
	public void update_Data(int updateType, int isAll) {
		ResultDesc result = null;
		if (updateType == UPDATE_PROBLEM) {
			result = ProblemPilcesTypeDao.downloadData(operateDao);
		} else if (updateType == UPDATE_STAND) {
			user.setStandType(false);
			result = operateDao.findAllSite(user);
		} else if (updateType == UPDATE_STAND_END) {
			// This sets the stand type on the shared user object for this query only, and clears
			// it afterwards so later findAllSite calls on the same user fetch all sites.
			user.setStandType(true);
			try {
				result = operateDao.findAllSite(user);
			} finally {
				user.setStandType(false);
			}
		} else if (updateType == UPDATE_PLATE) {
			result = operateDao.findCarId(user);
		} else if (updateType == UPDATE_CLIENT_NAME) {
			// This sets the client type on the shared user object before the client query, and the
			// value is left in place afterwards.
			user.setcType("0");
			result = operateDao.findClient(user);
		} else if (updateType == UPDATE_REASON) {
			result = operateDao.findReason();
		} else if (updateType == UPDATE_CLERK) {
			result = operateDao.findCouriser(user);
		} else if (updateType == UPDATE_GOODESTYPE) {
			result = operateDao.findItemCategory();
		} else if (updateType == UPDATE_DESTINATION) {
			result = operateDao.findDestination(user);
		} else if (updateType == UPDATE_EXPRESS) {
			result = operateDao.findExpressType();
		} else if (updateType == UPDATE_ORDER_CALSS) {
			result = operateDao.findOrderOfClass();
		} else if (updateType == UPDATE_TRAIN_STATION) {
			result = operateDao.findTrainStation(user);
		} else if (updateType == UPDATE_CARCODE) {
			result = operateDao.findTrainNum(user);
		} else if (updateType == UPDATE_RANGE) {
			result = operateDao.findProvAndCity(user);
		} else if (updateType == ABNORMAL) {
			result = operateDao.findAbnormalSign(user);
		} else if (updateType == UPDATE_FEE) {
			result = offFeeDao.findOffFee(user);
		} else if (updateType == UPDATE_XINGBAO_CITY) {
			// 更新行包城市
			XingbaoBase item = new XingbaoBase();
			// The four luggage-base categories share one fetch call and differ only in the type
			// string, which is built from the enum's index.
			item.setType(XingbaoBase.XingbaoType.行包城市.getIndex() + "");
			result = xingBaoNetDao.fetchLuggageBase(item);
		} else if (updateType == UPDATE_XINGBAO_PRODUCT) {
			XingbaoBase item = new XingbaoBase();
			item.setType(XingbaoBase.XingbaoType.行包品名.getIndex() + "");
			result = xingBaoNetDao.fetchLuggageBase(item);
		} else if (updateType == UPDATE_XINGBAO_BAG) {
			XingbaoBase item = new XingbaoBase();
			item.setType(XingbaoBase.XingbaoType.行包包装.getIndex() + "");
			result = xingBaoNetDao.fetchLuggageBase(item);
		} else if (updateType == UPDATE_Cooperation) {
			XingbaoBase item = new XingbaoBase();
			item.setType(XingbaoBase.XingbaoType.合作名称.getIndex() + "");
			result = xingBaoNetDao.fetchLuggageBase(item);
		}

		// A cancel outside first login clears asyncFlag. The flag is reset and no message is sent,
		// so the screen is not told, and in ALL mode the chain stops here.
		if (!asyncFlag) {
			asyncFlag = true;
			return;
		}
		// Message.obtain reuses a pooled message; what carries the type the handler switches on,
		// and arg1 carries ALL or SIGLE.
		Message msg = Message.obtain();
		msg.obj = result;
		msg.what = updateType;
		msg.arg1 = isAll;
		handler.sendMessage(msg);
	}

	/**
	 * Closes the progress dialog and toasts the label for id, followed by the success text or by
	 * ":" and the server's description. On a first login each failure is also added as one line to
	 * sBuffer and counted in failed for handlerAll.
	 */
	private void handlerSingle(Message msg, int id) {
		updateDialog.dismiss();
		ResultDesc result = (ResultDesc) msg.obj;
		if (result.isSuccess()) {
			MyToast.showToast(DataUpdateActivity.this, getResources()
					.getString(id)
					+ getResources().getString(R.string.Success), Toast.LENGTH_SHORT);
		} else {
			MyToast.showToast(DataUpdateActivity.this, getResources()
					.getString(id) + ":" + result.getDesc(), Toast.LENGTH_SHORT);
			// 提示更新失败
			if (application.getIsFirst() == true) {
				sBuffer.append(getResources().getString(id) + ":"
						+ result.getDesc() + "\n");
				failed++;
			}
		}
	}

	/**
	 * Opens the tabbed home screen with a slide-down animation, shows the login-success toast and
	 * closes this screen.
	 */
	private void goHome() {
		startActivity(new Intent(this, HomeTabhostActivity.class));
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		MyToast.showToast(DataUpdateActivity.this, R.string.login_success, Toast.LENGTH_LONG);
		finish();
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside touch, so the user must choose a
	 * button. The go-home button is always present, and the second button appears only when l is
	 * non-null. It takes a CharSequence so the StringBuffer summary can be passed directly.
	 */
	private void endTips(CharSequence message, DialogInterface.OnClickListener l) {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.goHome,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goHome();
					}
				});
		if (l != null) {
			builder.setNegativeButton(R.string.define, l);
		}
		tipsDialog = builder.show();

		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCancelable(false);
	}

	/**
	 * One-shot worker thread: startUpdate saves the type and mode, then starts it, so each
	 * instance runs update_Data exactly once.
	 */
	private class MyThread extends Thread {
		int type = 0;
		int isAll = 0;

		public void startUpdate(int type, int isAll) {
			this.type = type;
			this.isAll = isAll;
			super.start();
		}

		@Override
		public void run() {
			update_Data(type, isAll);
		}
	};

	/**
	 * Static and holding only a weak reference, so pending messages do not keep a finished
	 * activity in memory.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<DataUpdateActivity> weakReference;

		public MyHandler(DataUpdateActivity activity) {
			weakReference = new WeakReference<DataUpdateActivity>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			DataUpdateActivity activity = weakReference.get();
			// Once the activity has been collected, results are dropped.
			if (activity == null) return;
			int msgId = msg.what;
			switch (msgId) {
			case UPDATE_PROBLEM:
				activity.handlerSingle(msg,
						R.string.updateProblem);
				if (ALL == msg.arg1) {
					// msg.what is reused only as a local holder for the next type; the message is
					// not sent again.
					msg.what = loadAllDataControl(ABNORMAL);
					// If the next step is UPDATE_END, a thread still runs. update_Data finds no
					// branch for it and posts an UPDATE_END message, which the UPDATE_END case
					// below handles.
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_STAND:
				activity.handlerSingle(msg,
						R.string.updateStand);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_STAND_END);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_STAND_END:
				activity.handlerSingle(msg,
						R.string.updateStand);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_CLIENT_NAME);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_PLATE:
				activity.handlerSingle(msg,
						R.string.updatePlate);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_REASON);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_REASON:
				activity.handlerSingle(msg,
						R.string.updateReason);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_CLERK);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_CLERK:
				activity.handlerSingle(msg,
						R.string.updateClerk);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_GOODESTYPE);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_GOODESTYPE:
				activity.handlerSingle(msg,
						R.string.updateGoodsType);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_DESTINATION);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_DESTINATION:
				activity.handlerSingle(msg,
						R.string.updateDestination);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_EXPRESS);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_EXPRESS:
				activity.handlerSingle(msg,
						R.string.updateExpress);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_TRAIN_STATION);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_ORDER_CALSS:
				activity.handlerSingle(msg,
						R.string.updateOrderOfClass);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_XINGBAO_CITY);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_TRAIN_STATION:
				activity.handlerSingle(msg,
						R.string.updatetrainstation);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_CARCODE);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_CARCODE:
				activity.handlerSingle(msg,
						R.string.updatecarcodedata);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_RANGE);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_RANGE:
				activity.handlerSingle(msg,
						R.string.updateProvinceCity);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_ORDER_CALSS);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_CLIENT_NAME:
				activity.handlerSingle(msg,
						R.string.updataClientName);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_PLATE);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case ABNORMAL:
				activity.handlerSingle(msg,
						R.string.updateAbnormal);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_STAND);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_FEE:
				activity.handlerSingle(msg,
						R.string.updateFee);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_PROBLEM);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;

			case UPDATE_XINGBAO_CITY:
				// 更新行包城市
				activity.handlerSingle(msg,
						R.string.updateXingBaoCity);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_XINGBAO_PRODUCT);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_XINGBAO_PRODUCT:
				// 更新行包品名
				activity.handlerSingle(msg,
						R.string.updateXingBaoProduct);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_XINGBAO_BAG);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			case UPDATE_XINGBAO_BAG:
				activity.handlerSingle(msg,
						R.string.updateXingBaoBag);
				if (ALL == msg.arg1) {
					// The bag step is the last in the list. loadAllDataControl(UPDATE_END) matches
					// no case and returns it unchanged, and the summary is shown directly without
					// another thread.
					msg.what = loadAllDataControl(UPDATE_END);
					activity.handlerAll();
				}
				break;
			case UPDATE_Cooperation:
				// 合作用户
				activity.handlerSingle(msg,
						R.string.updateXingCooperation);
				if (ALL == msg.arg1) {
					msg.what = loadAllDataControl(UPDATE_FEE);
					activity.updateData(msg.what, ALL, msg_id);
				}
				break;
			// Reached when the chain's next step came back as UPDATE_END because every row after
			// the last finished one is GONE; no fetch was made for it.
			case UPDATE_END:
				if (ALL == msg.arg1) {
					// handlerSingle is not called for this type, so the progress dialog is
					// dismissed here.
					updateDialog.dismiss();
					activity.handlerAll();
				}
				break;
			}

		}
	}

	/**
	 * Ends a full update. On a first login it adds either the self-update hint (if any step
	 * failed) or the success text to sBuffer and clears the first-login flag, so later runs only
	 * toast. It then shows the summary with only the go-home button. Otherwise it shows the
	 * all-updated toast.
	 */
	private void handlerAll() {

		if (application.getIsFirst() == true) {
			if (failed > 0) {
				sBuffer.append(getResources()
						.getString(R.string.self_update));
			} else {
				sBuffer.append(getResources().getString(
						R.string.updatedAllSuccessfully));
			}
			application.setIsFirst(false);
			endTips(sBuffer, null);
		} else {
			MyToast.showToast(
					DataUpdateActivity.this,
					R.string.updatedAllSuccessfully,
					Toast.LENGTH_SHORT);
		}

	}
}
