/*
 * Shows a searchable picker list whose data source is chosen by the integer "request" extra, and
 * returns the tapped row's fields to the caller through setResult. onCreate wires the views and
 * DAOs, then initListData starts a MyThread that reads one page from the matching DAO, merges it
 * with the rows already in the adapter, tags each row with a first letter in assort, and posts the
 * list back. handlerMessage sorts that list with the comparator for the request code and gives it
 * to the adapter. Typing in the search box runs filterDataTest on a new thread and posts an
 * UPDATE_UI message that replaces the shown rows. The footer "load more" button advances the
 * shared thisPage and repeats the load while the adapter holds fewer rows than the page's total
 * count.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.SortListSearchAdapter;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.GtStation;
import com.mivonia.business.zt.bean.GtVehile;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.DestinationDao;
import com.mivonia.business.zt.db.dao.GtStationDao;
import com.mivonia.business.zt.db.dao.GtVehileDao;
import com.mivonia.business.zt.db.dao.LicenseDao;
import com.mivonia.business.zt.db.dao.LocalRangeDao;
import com.mivonia.business.zt.db.dao.ProblemPilcesTypeDao;
import com.mivonia.business.zt.db.dao.ReasonDao;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.dao.XingBaoDao;
import com.mivonia.business.zt.db.entity.Destination;
import com.mivonia.business.zt.db.entity.License;
import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.db.entity.Reason;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.db.entity.Station;
import com.sortlistview.CharacterParser;
import com.sortlistview.ClearEditText;
import com.sortlistview.ClientComparator;
import com.sortlistview.DestinationComparator;
import com.sortlistview.LicenseComparator;
import com.sortlistview.ProblemTypeComparator;
import com.sortlistview.RangeComparator;
import com.sortlistview.ReasonComparator;
import com.sortlistview.SideBar;
import com.sortlistview.SignerComparator;
import com.sortlistview.StationComparator;
import com.sortlistview.TrainNumComparator;
import com.sortlistview.TrainStationComparator;
import com.sortlistview.XingBaoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each list path branches on requestCode over the same codes (103, 104, 108, 110, 111, 113, 114,
 * 115, 116, 119, 122 and 124 to 129). MyThread, onItemClick, filterDataTest, handlerMessage and
 * assort each keep their own chain of checks, so a new code has to be added to all of them or its
 * rows will be loaded, tagged, sorted or returned inconsistently.
 */
public class SortListSearchAcitivty extends BaseChooseActivity {
	/**
	 * Footer view inflated from load_bt that holds loadBtn; showLoadBtn attaches it to and
	 * detaches it from the list.
	 */
	private View btnView;
	private TextView textdialog;
	private ListView list;
	private Button loadBtn;
	/**
	 * Holds the rows on screen. Its data is what onItemClick indexes by position, what the sidebar
	 * searches for a letter, and what isDisplay counts; MyThread also reads it to merge the rows
	 * already shown with each new page.
	 */
	private SortListSearchAdapter sortlistadapter;
	private TextView title;
	private ClearEditText mClearEditText;
	private TextView back;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private StationComparator stationComparator;
	/**
	 * One comparator per row type, picked by requestCode in both branches of handlerMessage; 113
	 * and 114 share trainStationComparator and every Xingbao code shares xingBaoComparator.
	 */
	private LicenseComparator licenseComparator;
	private DestinationComparator destinationComparator;
	private ClientComparator clientCompartor;
	private SignerComparator signerComparator;
	private TrainStationComparator trainStationComparator;
	private TrainNumComparator trainNumComparator;
	private ProblemTypeComparator problemTypeComparator;
	private ReasonComparator reasonComparator;
	private RangeComparator rangeComparator;
	private XingBaoComparator xingBaoComparator;

	/**
	 * All DAOs are built in onCreate with this activity and are then called from worker threads,
	 * both MyThread and the filter threads.
	 */
	private SignPeopleDao signPeopleDao;
	private StationDao stationDao;
	private LicenseDao licenseDao;
	private DestinationDao destinationDao;
	private ClientDao clientDao;
	private GtStationDao gtStationDao;
	private GtVehileDao gtVehileDao;
	private ReasonDao reasonDao;
	private LocalRangeDao localRangeDao;
	private ProblemPilcesTypeDao problemPilcesTypeDao;
	private XingBaoDao xingBaoDao;
	/**
	 * Looked up in initSiderBar, which runs only once a non-empty page has arrived.
	 */
	private SideBar sideBar;

	/**
	 * The Page most recently passed to any get*Data method, since each of them assigns it even
	 * when its query throws. updateLoadBtn advances its current page and isDisplay compares its
	 * total count with the adapter's count.
	 */
	private Page thisPage;

	/**
	 * Shown before each paged load and dismissed only in the 103 branch of handlerMessage;
	 * filtering never shows it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Read once from the "request" extra with a default of 0, which matches no branch anywhere in
	 * this class.
	 */
	private int requestCode;

	/**
	 * Type key given to gtStationDao for code 113, both when paging and when filtering;
	 * END_STATION below plays the same part for 114.
	 */
	private String START_STATION = "0";

	private String END_STATION = "1";

	/**
	 * Same object as this, kept so the anonymous listeners can call finish and so the DAOs receive
	 * the activity.
	 */
	private Activity context;

	// 用于竞争同步
	private Object objectLok = new Object();

	/**
	 * 更新ui消息
	 */
	private final int UPDATE_UI = 200;

	/**
	 * The order matters: the adapter must be attached and every DAO constructed before
	 * initListData runs, because that call starts the worker thread that uses the DAOs and reads
	 * the adapter's data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_list);
		context = this;

		title = (TextView) findViewById(R.id.topTitle);
		list = (ListView) findViewById(R.id.search_list);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		back = (TextView) findViewById(R.id.topLeftBtn);

		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setOnClickListener(listener);
		back.setVisibility(View.VISIBLE);

		characterParser = CharacterParser.getInstance();

		// 根据a-z进行排序源数据
		stationComparator = new StationComparator();
		licenseComparator = new LicenseComparator();
		destinationComparator = new DestinationComparator();
		trainStationComparator = new TrainStationComparator();
		trainNumComparator = new TrainNumComparator();
		problemTypeComparator = new ProblemTypeComparator();
		reasonComparator = new ReasonComparator();
		rangeComparator = new RangeComparator();
		clientCompartor = new ClientComparator();
		signerComparator = new SignerComparator();
		xingBaoComparator = new XingBaoComparator();

		// The adapter starts with an empty list, so the first load's merge with existing data adds
		// nothing.
		sortlistadapter = new SortListSearchAdapter(this, new ArrayList<Object>());
		// Every edit of the search box reaches UpdateListDateTest through changelistener.
		mClearEditText.addTextChangedListener(changelistener);

		// Built once here and reused for every paged load.
		progressDialog = getProgressDialog(null, getString(R.string.retrievingData), null);

		xingBaoDao = new XingBaoDao(context);
		stationDao = new StationDao(context);
		licenseDao = new LicenseDao(context);
		destinationDao = new DestinationDao(context);
		gtStationDao = new GtStationDao(context);
		gtVehileDao = new GtVehileDao(context);
		reasonDao = new ReasonDao(context);
		localRangeDao = new LocalRangeDao(context);
		clientDao = new ClientDao(context);
		problemPilcesTypeDao = new ProblemPilcesTypeDao(context);
		signPeopleDao = new SignPeopleDao(context);

		// Inflated without a parent; it joins the list only when showLoadBtn(true) finds no footer
		// already present.
		btnView = LayoutInflater.from(this).inflate(R.layout.load_bt, null);
		loadBtn = (Button) btnView.findViewById(R.id.load_btn);
		loadBtn.setOnClickListener(listener);
		loadBtn.setText(R.string.load_more);

		list.setAdapter(sortlistadapter);
		list.setOnItemClickListener(listlistener);
		initListData();
	}

	/**
	 * 初始列表数据
	 */
	private void initListData() {
		String text = getIntent().getStringExtra("textTitle");
		title.setText(text);

		requestCode = getIntent().getIntExtra("request", 0);

		// A fresh Page for the first load; the loader derives the row offset from it and stores it
		// in thisPage. The dialog is shown before the thread starts and stays up until the 103
		// message arrives.
		Page page = new Page();
		progressDialog.show();
		new MyThread().startUpdate(requestCode, page);
	}

	/**
	 * One-shot worker: startUpdate stores the request type and page and then calls start, so each
	 * load needs a new instance, since a Thread cannot be started twice.
	 */
	protected class MyThread extends Thread {
		private int type = 0;
		private Page page;

		public void startUpdate(int type, Page page) {
			this.type = type;
			this.page = page;
			super.start();
		}

		@Override
		public void run() {
			// Every branch follows the same steps: fetch one page from the DAO, append the rows
			// already in the adapter, tag first letters with assort, and post the list to the
			// handler.
			switch (type) {
			case 103: {
				List list = getStationData(page);
				// For example, if the adapter shows 20 rows and the DAO returns the next 20, the
				// posted list holds 40 rows with the new ones first; handlerMessage then sorts the
				// whole set before giving it to the adapter.
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				// 103 here is the "page loaded" message code that handlerMessage switches on,
				// unrelated to request code 103; every branch below posts this same value.
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;
			case 104: {
				List list = getLicenseData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;
			case 108: {
				List list = getDestinationData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;

			case 113: {
				// true selects the START_STATION list for 113; the 114 branch passes false to get
				// the END_STATION list.
				List list = getTrainStationData(page, true);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;

			case 114: {
				List list = getTrainStationData(page, false);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;

			case 116: {
				List list = getTrainNumData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;
			case 110: {
				List list = getProblemPiecesData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;
			case 115: {
				List list = getLeavingReasonData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;
			// 111 loads client rows and 122 loads signer rows here.
			case 111:
			case 122: {
				List list = type == 122 ? getSigner(page) : getClientData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;

			case 119:
			// 119 and 128 share this loader; getProvinceCityRangeData itself reads the requestCode
			// field to choose between all ranges and those tied to the hw_city extra.
			case 128: {
				List list = getProvinceCityRangeData(page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);
			}
				break;

			// The five Xingbao codes share one block, and getXingbaoData picks the XingbaoType
			// from the type passed in. After posting, control falls into default, which only
			// breaks.
			case 129:
			case 126:
			case 125:
			case 124:
			case 127:

				List list = getXingbaoData(type, page);
				list.addAll(sortlistadapter.getData());
				list = assort(list);
				Message message = Message.obtain();
				message.what = 103;
				message.obj = list;
				handler.sendMessage(message);

			default:
				break;
			}
		}
	}

	/**
	 * Shared by the back button and the load-more footer button, dispatching on the clicked view's
	 * id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.topLeftBtn) {
				onBackPressed();

			} else if (id == R.id.load_btn) {
				updateLoadBtn();
			}
		}
	};

	/**
	 * position indexes the adapter's data directly; the footer is added as non-selectable, so it
	 * never delivers an item click here. Each branch casts to the row type its request code loads,
	 * so the cast holds only while the loaders for that code filled the adapter. A code that no
	 * branch matches still returns RESULT_OK with an empty intent.
	 */
	private AdapterView.OnItemClickListener listlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			List<Object> list = sortlistadapter.getData();

			Intent intent = new Intent();

			// Most branches put the display text under "result", but 110, 115, 122, 119/128 and
			// the Xingbao codes use only their own keys, so each caller must read the keys of its
			// own code.
			if (requestCode == 103) {
				intent.putExtra("result", ((Station) list.get(position)).getStationName());
				intent.putExtra("StationCode", ((Station) list.get(position)).getStationCode());
			} else if (requestCode == 104) {
				intent.putExtra("result", ((License) list.get(position)).getLicenseCode());
				intent.putExtra("trainNumber", ((License) list.get(position)).getTrainNumber());
			} else if (requestCode == 108) {
				Destination destination = (Destination) list.get(position);
				intent.putExtra("result", destination.getDestinationName());
				intent.putExtra("destinationCode", destination.getDestinationCode());
				intent.putExtra("monthCardNo", destination.getMonthCardNo());
			} else if (requestCode == 111) {
				intent.putExtra("result", ((Client) list.get(position)).getClientName());
				intent.putExtra("ClientCode", ((Client) list.get(position)).getClientCode());
			} else if (requestCode == 122) {
				intent.putExtra("mobile", ((SignPeopleEntity) list.get(position)).getMobile());
				intent.putExtra("name", ((SignPeopleEntity) list.get(position)).getName());
			} else if (requestCode == 113) {
				intent.putExtra("result", ((GtStation) list.get(position)).getStationName());
				intent.putExtra("trainStation", ((GtStation) list.get(position)).getStationCode());
				intent.putExtra("transport", ((GtStation) list.get(position)).getTransport());

			} else if (requestCode == 114) {
				intent.putExtra("result", ((GtStation) list.get(position)).getStationName());
				intent.putExtra("trainStation", ((GtStation) list.get(position)).getStationCode());
				intent.putExtra("transport", ((GtStation) list.get(position)).getTransport());
			} else if (requestCode == 116) {
				intent.putExtra("result", ((GtVehile) list.get(position)).getVehileName());
				intent.putExtra("trainNum", ((GtVehile) list.get(position)).getVehileNo());
				intent.putExtra("transPort", ((GtVehile) list.get(position)).getTransPort());
			} else if (requestCode == 110) {
				intent.putExtra("number", ((ProblemPilcesType) list.get(position)).getNumber());
				intent.putExtra("typeName", ((ProblemPilcesType) list.get(position)).getTypeName());
			} else if (requestCode == 115) {
				intent.putExtra("reasonNumber", ((Reason) list.get(position)).getReasonCode());
				intent.putExtra("reasonName", ((Reason) list.get(position)).getReasonName());
			} else if (requestCode == 119
					|| requestCode == 128) {

				intent.putExtra("cityNumber", ((Range) list.get(position)).getCode());
				intent.putExtra("cityName", ((Range) list.get(position)).getCity());
				intent.putExtra("provinceName", ((Range) list.get(position)).getProvince());
				intent.putExtra("countyName", ((Range) list.get(position)).getCountyarea());
			} else if (requestCode == 126
					|| requestCode == 125
					|| requestCode == 124
					|| requestCode == 127
					|| requestCode == 129) {

				intent.putExtra("code", ((XingbaoBase) list.get(position)).getCode());
				intent.putExtra("name", ((XingbaoBase) list.get(position)).getName());
				intent.putExtra("remark1", ((XingbaoBase) list.get(position)).getRemark1());
				intent.putExtra("remark2", ((XingbaoBase) list.get(position)).getRemark2());
				intent.putExtra("remark3", ((XingbaoBase) list.get(position)).getRemark3());

			}
			// The result is set before finish so that the calling activity receives this intent.
			setResult(RESULT_OK, intent);
			context.finish();
		}
	};

	/**
	 * Only afterTextChanged acts, so each finished edit triggers one filter run, including the
	 * edit that clears the box.
	 */
	private TextWatcher changelistener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			UpdateListDateTest(s.toString());
		}

	};

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr 过滤关键字
	 */
	private void UpdateListDateTest(final String filterStr) {

		// A non-empty filter always hides the footer; once the box is cleared the footer comes
		// back only if more rows remain. For example, with 20 of 45 rows shown, clearing the text
		// restores it.
		if (!TextUtils.isEmpty(filterStr)) {// 输入有值的时候要隐藏加载更多按钮
			showLoadBtn(false);
		} else {
			if (isDisplay()) {
				showLoadBtn(true);
			} else {
				showLoadBtn(false);
			}
		}

		// Each edit starts its own thread. Results reach the handler as UPDATE_UI messages in the
		// order the threads finish, because the lock in filterDataTest only stops them from
		// querying at the same time.
		new Thread() {
			public void run() {
				List<Object> filterList = filterDataTest(filterStr);
				Message message = Message.obtain();
				message.obj = filterList;
				message.what = UPDATE_UI;
				handler.sendMessage(message);
			};
		}.start();

	}

	/**
	 * 根据输入框中的值来过滤数据
	 * 
	 * @param filterStr 过滤关键字
	 * @return 过滤并分组后的数据
	 */
	private List<Object> filterDataTest(String filterStr) {
		// objectLok serializes the database work of filter threads that overlap when the user
		// types quickly.
		synchronized (objectLok) {
			List filterDateList = new ArrayList<Object>();

			if (requestCode == 103) {
				// Empty text reloads the first page through the same loader as the initial load.
				// That loader also replaces thisPage with this new Page, so later load-more
				// presses continue from it.
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getStationData(new Page());
				} else {
					filterDateList.clear();
					// The same stationType default as in getStationData, so filtered rows come
					// from the same station type as the paged list.
					String stationType = getIntent().getStringExtra("stationType");
					if (isEmpty(stationType))
						stationType = "网点";
					filterDateList.addAll(stationDao.getFilterStation(filterStr, stationType));
				}
			} else if (requestCode == 104) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getLicenseData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(licenseDao.getFilterLicense(filterStr));

				}
			} else if (requestCode == 122) {// 签收人
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getSigner(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(signPeopleDao.getFilterSigner(filterStr));

				}
			} else if (requestCode == 111) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getClientData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(clientDao.getFilterLicense(filterStr));

				}
			} else if (requestCode == 108) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getDestinationData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(destinationDao.getFilterDestination(filterStr));

				}
			} else if (requestCode == 113) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getTrainStationData(new Page(), true);
				} else {
					filterDateList.clear();
					filterDateList.addAll(gtStationDao.getFilterGtStation(filterStr, START_STATION));

				}
			} else if (requestCode == 114) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getTrainStationData(new Page(), false);
				} else {
					filterDateList.clear();
					filterDateList.addAll(gtStationDao.getFilterGtStation(filterStr, END_STATION));

				}
			} else if (requestCode == 116) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getTrainNumData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(gtVehileDao.getFilterStationNum(filterStr));

				}
			} else if (requestCode == 110) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getProblemPiecesData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(problemPilcesTypeDao.getFilterProblemPilces(filterStr));

				}
			} else if (requestCode == 115) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getLeavingReasonData(new Page());
				} else {
					filterDateList.clear();
					filterDateList.addAll(reasonDao.getFilterLeavingReason(filterStr));

				}
			} else if (requestCode == 119
					|| requestCode == 128) {
				if (TextUtils.isEmpty(filterStr)) {
					filterDateList = getProvinceCityRangeData(new Page());
				} else {
					filterDateList.clear();
					// 119 filters across all ranges, while 128 limits the search to the hw_city
					// extra, matching how getProvinceCityRangeData loads that code.
					if (requestCode == 119) {
						filterDateList.addAll(localRangeDao.getFilterCityRange(filterStr));
					} else if (requestCode == 128) {
						String provinceName = getIntent().getStringExtra("hw_city");
						filterDateList.addAll(localRangeDao.getFilterAreaRange(filterStr, provinceName));
					}

				}
			} else if (requestCode == 129
					|| requestCode == 126
					|| requestCode == 125
					|| requestCode == 124
					|| requestCode == 127) {

				// As with the other codes, an empty filter reloads the first page and resets
				// thisPage.
				if (TextUtils.isEmpty(filterStr)) {
					Page page = new Page();
					filterDateList = getXingbaoData(requestCode, page);
				} else {
					filterDateList.clear();
					// 125 filters on the 行包城市 type and 126 on 行包区县, as getXingbaoData loads
					// them.
					if (requestCode == 125) {
						filterDateList.addAll(xingBaoDao.getFilterXingbao(filterStr,
								XingbaoBase.XingbaoType.行包城市.getIndex() + ""));
					} else if (requestCode == 124) {
						filterDateList.addAll(xingBaoDao.getFilterXingbao(filterStr,
								XingbaoBase.XingbaoType.行包品名.getIndex() + ""));
					} else if (requestCode == 126) {
						filterDateList.addAll(xingBaoDao.getFilterXingbao(filterStr,
								XingbaoBase.XingbaoType.行包区县.getIndex() + ""));
					} else if (requestCode == 127) {
						filterDateList.addAll(xingBaoDao.getFilterXingbao(filterStr,
								XingbaoBase.XingbaoType.行包包装.getIndex() + ""));
					} else if (requestCode == 129) {
						filterDateList.addAll(xingBaoDao.getFilterXingbao(filterStr,
								XingbaoBase.XingbaoType.合作名称.getIndex() + ""));
					}

				}

			}

			// Rows get their index letters here, on the worker thread; sorting happens later in
			// handlerMessage on the handler side.
			return assort(filterDateList);
		}
	}

	/**
	 * 初始化侧边索引条
	 */
	private void initSiderBar() {
		// 实例化右边的26个字母的索引列表
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// initSiderBar runs after every non-empty page load. Finding the views again and setting
		// the listener again each time leaves a single active listener.
		textdialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(textdialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortlistadapter.getPosition(s.charAt(0), requestCode);
				// getPosition gives -1 when no row carries the touched letter; in that case the
				// list stays where it is.
				if (position != -1) {
					list.setSelection(position);
				}

			}
		});
	}

	private List<Station> getStationData(Page page) {
		// Row offset of the requested page. For example, 20 rows per page on page 3 gives start
		// 40, which is stored on the page for the DAO query.
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<Station> stations = null;

		// Exceptions from the DAO are caught and dropped; totalCount is set only when both DAO
		// calls succeed, otherwise stations stays null.
		try {
			count = stationDao.count();
			String stationType = getIntent().getStringExtra("stationType");
			if (isEmpty(stationType))
				stationType = "网点";
			stations = stationDao.getStation(page, stationType);
			page.setTotalCount(count);
		} catch (Exception e) {
		}

		// Assigned even after a failed query, because isDisplay and updateLoadBtn read it.
		thisPage = page;

		return stations;
	}

	private List<Client> getClientData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<Client> clients = null;

		try {
			// Both the count and the page query use the "月结" client type, so totalCount matches
			// the rows that can be paged in.
			count = clientDao.getCount("月结");
			clients = clientDao.getClientPage("月结", page);
			page.setTotalCount(count);
		} catch (Exception e) {
		}

		thisPage = page;

		return clients;
	}
	
	private List<SignPeopleEntity> getSigner(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<SignPeopleEntity> clients = null;

		try {
			// The signer count and the page query both come from signPeopleDao without a type
			// filter.
			count = signPeopleDao.getCount();
			clients = signPeopleDao.getSignerPage(page);
			page.setTotalCount(count);
		} catch (Exception e) {
		}

		thisPage = page;
		return clients;
	}

	private List<License> getLicenseData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<License> stations = null;

		try {
			count = licenseDao.count();
			stations = licenseDao.getLicense(page);
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return stations;
	}

	private List<Destination> getDestinationData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<Destination> destinations = null;

		try {
			count = destinationDao.count();
			destinations = destinationDao.getDestination(page);
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return destinations;
	}

	/**
	 * isStarting picks START_STATION for both the count and the page query, otherwise END_STATION,
	 * so totalCount matches the list loaded.
	 */
	private List<GtStation> getTrainStationData(Page page, boolean isStarting) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<GtStation> gtStations = null;

		try {
			if (isStarting) {
				count = gtStationDao.gtStationCount(START_STATION);
				gtStations = gtStationDao.getGtStation(START_STATION, page);
			} else {
				count = gtStationDao.gtStationCount(END_STATION);
				gtStations = gtStationDao.getGtStation(END_STATION, page);
			}
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return gtStations;
	}

	private List<GtVehile> getTrainNumData(Page page) {
		// Same offset calculation as the other loaders; the DAO receives the page carrying that
		// start.
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<GtVehile> gtStations = null;

		try {
			count = gtVehileDao.count();
			gtStations = gtVehileDao.getGtVehile(page);
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return gtStations;
	}

	private List<ProblemPilcesType> getProblemPiecesData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<ProblemPilcesType> problemPilcesTypes = null;

		try {
			count = problemPilcesTypeDao.count();
			// Rows come from getType(), which takes no Page argument, while the count still sets
			// the page total.
			problemPilcesTypes = problemPilcesTypeDao.getType();
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return problemPilcesTypes;
	}

	private List<Reason> getLeavingReasonData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<Reason> reasons = null;

		try {
			count = reasonDao.count();
			// Reasons likewise come from getReasons() with no Page argument.
			reasons = reasonDao.getReasons();
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return reasons;
	}

	/**
	 * 获取该地区
	 * 
	 * @param page 分页信息
	 * @return 地区列表
	 */
	private List<Range> getProvinceCityRangeData(Page page) {
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);

		int count = 0;
		List<Range> ranges = null;

		try {
			// 119 pages through every range, while 128 counts and loads only the ranges for the
			// hw_city extra; that load call takes no Page.
			if (requestCode == 119) {
				count = localRangeDao.count();
				ranges = localRangeDao.getRange(page);
				page.setTotalCount(count);
			} else if (requestCode == 128) {
				String provinceName = getIntent().getStringExtra("hw_city");
				count = localRangeDao.countByCity(provinceName);
				ranges = localRangeDao.getCountByCity(provinceName);
				page.setTotalCount(count);
			}

		} catch (Exception e) {
		}
		thisPage = page;
		return ranges;
	}

	/**
	 * 行包数据缓存获取
	 * 
	 * @param requestCode 请求类型
	 * @param page 分页信息
	 * @return 行包数据列表
	 */
	private List<XingbaoBase> getXingbaoData(int requestCode, Page page) {
		// The requestCode parameter hides the field of the same name; MyThread and filterDataTest
		// both pass the field's value.
		int start = page.getNumPerPage() * (page.getCurrentPage() - 1);
		page.setStart(start);
		int count = 0;
		List<XingbaoBase> ranges = null;

		try {
			if (requestCode == 125) {
				// The type key is the enum's getIndex() written as a decimal string, the same form
				// filterDataTest passes to getFilterXingbao for each code.
				count = xingBaoDao.count(XingbaoBase.XingbaoType.行包城市.getIndex() + "");
				ranges = xingBaoDao.getXingbao(page, XingbaoBase.XingbaoType.行包城市.getIndex() + "", null);
			} else if (requestCode == 124) {
				count = xingBaoDao.count(XingbaoBase.XingbaoType.行包品名.getIndex() + "");
				ranges = xingBaoDao.getXingbao(page, XingbaoBase.XingbaoType.行包品名.getIndex() + "", null);
			} else if (requestCode == 126) {
				// Only 126 passes a third argument, the xb_city extra; the other codes pass null.
				// Its count call takes just the type key.
				String city = getIntent().getStringExtra("xb_city");
				count = xingBaoDao.count(XingbaoBase.XingbaoType.行包区县.getIndex() + "");
				ranges = xingBaoDao.getXingbao(page, XingbaoBase.XingbaoType.行包区县.getIndex() + "", city);
			} else if (requestCode == 127) {
				count = xingBaoDao.count(XingbaoBase.XingbaoType.行包包装.getIndex() + "");
				ranges = xingBaoDao.getXingbao(page, XingbaoBase.XingbaoType.行包包装.getIndex() + "", null);
			} else if (requestCode == 129) {
				count = xingBaoDao.count(XingbaoBase.XingbaoType.合作名称.getIndex() + "");
				ranges = xingBaoDao.getXingbao(page, XingbaoBase.XingbaoType.合作名称.getIndex() + "", null);
			}
			page.setTotalCount(count);
		} catch (Exception e) {
		}
		thisPage = page;
		return ranges;
	}

	/**
	 * Handles the two message codes this class posts. 103 carries a paged load: it sorts the rows,
	 * adds them to the adapter, updates the footer and dismisses the dialog. UPDATE_UI carries a
	 * filter result, which is sorted and replaces the adapter's rows through updateListView.
	 */
	@Override
	public void handlerMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 103: {
			// 根据a-z进行排序
			List sourceDateList = (List) msg.obj;
			// The sidebar is set up only once some rows have arrived.
			if (sourceDateList != null && sourceDateList.size() > 0) {
				initSiderBar();
			}

			// assort has already set each row's sort letter on the worker thread, so this sort
			// runs on tagged rows.
			if (requestCode == 103) {
				Collections.sort(sourceDateList, stationComparator);
			} else if (requestCode == 104) {
				Collections.sort(sourceDateList, licenseComparator);
			} else if (requestCode == 108) {
				Collections.sort(sourceDateList, destinationComparator);
			} else if (requestCode == 111) {
				Collections.sort(sourceDateList, clientCompartor);
			} else if (requestCode == 122) {
				// 122 sorts with signerComparator here as in UPDATE_UI.
				Collections.sort(sourceDateList, signerComparator);
			} else if (requestCode == 113) {
				Collections.sort(sourceDateList, trainStationComparator);
			} else if (requestCode == 114) {
				Collections.sort(sourceDateList, trainStationComparator);
			} else if (requestCode == 116) {
				Collections.sort(sourceDateList, trainNumComparator);
			} else if (requestCode == 110) {
				Collections.sort(sourceDateList, problemTypeComparator);
			} else if (requestCode == 115) {
				Collections.sort(sourceDateList, reasonComparator);
			} else if (requestCode == 119
					|| requestCode == 128) {
				Collections.sort(sourceDateList, rangeComparator);
			} else if (requestCode == 126
					|| requestCode == 125
					|| requestCode == 124
					|| requestCode == 127) {
				Collections.sort(sourceDateList, xingBaoComparator);
			} else if (requestCode == 129) {
				Collections.sort(sourceDateList, xingBaoComparator);
			}

			// addData receives the combined list MyThread built from the new page and the rows
			// that were already shown.
			sortlistadapter.addData(sourceDateList);
			// The footer is recomputed after the adapter count changes. For example, 40 of 45 rows
			// keeps it shown, and 45 of 45 removes it.
			if (isDisplay()) {
				showLoadBtn(true);
			} else {
				showLoadBtn(false);
			}

			sortlistadapter.notifyDataSetChanged();
			// Pairs with the show calls in initListData and updateLoadBtn.
			progressDialog.dismiss();
			break;
		}
		// Uses the same comparator table as the 103 branch; the two chains need to stay in step.
		case UPDATE_UI: {
			// 根据a-z进行排序
			List sourceDateList = (List) msg.obj;

			if (requestCode == 103) {
				Collections.sort(sourceDateList, stationComparator);
			} else if (requestCode == 104) {
				Collections.sort(sourceDateList, licenseComparator);
			} else if (requestCode == 108) {
				Collections.sort(sourceDateList, destinationComparator);
			} else if (requestCode == 111) {
				Collections.sort(sourceDateList, clientCompartor);
			} else if (requestCode == 122) {
				Collections.sort(sourceDateList, signerComparator);
			} else if (requestCode == 113) {
				Collections.sort(sourceDateList, trainStationComparator);
			} else if (requestCode == 114) {
				Collections.sort(sourceDateList, trainStationComparator);
			} else if (requestCode == 116) {
				Collections.sort(sourceDateList, trainNumComparator);
			} else if (requestCode == 110) {
				Collections.sort(sourceDateList, problemTypeComparator);
			} else if (requestCode == 115) {
				Collections.sort(sourceDateList, reasonComparator);
			} else if (requestCode == 119
					|| requestCode == 128) {
				Collections.sort(sourceDateList, rangeComparator);
			} else if (requestCode == 126
					|| requestCode == 125
					|| requestCode == 124
					|| requestCode == 127) {
				Collections.sort(sourceDateList, xingBaoComparator);
			} else if (requestCode == 129) {
				Collections.sort(sourceDateList, xingBaoComparator);
			}

			// No dialog or footer change happens here; UpdateListDateTest already set the footer
			// when the edit began.
			sortlistadapter.updateListView(sourceDateList);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新底部刷新button
	 */
	private void updateLoadBtn() {
		// isDisplay is checked before the page moves on; when nothing remains, the footer is
		// simply removed.
		if (isDisplay()) {// 仍然显示
			showLoadBtn(true);
			Page page = thisPage;
			// Advances the shared thisPage in place, and MyThread's loader derives the new offset
			// from it. For example, going from page 1 to page 2 at 20 rows per page gives start
			// 20.
			page.setCurrentPage(page.getCurrentPage() + 1);
			progressDialog.show();
			new MyThread().startUpdate(requestCode, thisPage);
		} else {
			showLoadBtn(false);
		}
	}

	private void showLoadBtn(boolean show) {
		// A footer is added only when none is present, so repeated show calls never stack copies;
		// false makes it non-selectable, which keeps it out of onItemClick.
		if (!show)
			list.removeFooterView(btnView);
		else if (list.getFooterViewsCount() == 0)
			list.addFooterView(btnView, null, false);
	}

	/**
	 * 是否还有更多数据可加载
	 */
	private boolean isDisplay() {
		// True while rows remain to load. For example, 20 shown against a total of 45 returns
		// true, and 45 against 45 returns false.
		return sortlistadapter.getCount() < thisPage.getTotalCount();
	}

	/**
	 * 为adapter中的数据按首字母分组
	 * 
	 * @param list 待分组的数据
	 */
	private List<Object> assort(List<Object> list) {
		// Reused for each row as the upper-cased first letter of its converted text.
		String sortString = "";
		if (requestCode == 103) {
			for (int i = 0; i < list.size(); i++) {
				Station station = (Station) list.get(i);
				// 103 rows are indexed by station name.
				String pinyin = station.getStationName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				// Empty converted text yields "", which fails the [A-Z] test and gets "#". Text
				// beginning "beijing" yields "B", and text beginning with a digit also falls to
				// "#".
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((Station) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((Station) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 104) {
			for (int i = 0; i < list.size(); i++) {
				License license = (License) list.get(i);
				// 104 rows are indexed by license code rather than by a name.
				String pinyin = license.getLicenseCode();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((License) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((License) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 108) {
			for (int i = 0; i < list.size(); i++) {
				Destination destination = (Destination) list.get(i);
				String pinyin = destination.getDestinationName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((Destination) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((Destination) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 111) {
			for (int i = 0; i < list.size(); i++) {
				Client client = (Client) list.get(i);
				String pinyin = client.getClientName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((Client) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((Client) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 122) {
			// 122 rows are cast to SignPeopleEntity here.
			for (int i = 0; i < list.size(); i++) {
				SignPeopleEntity signer = (SignPeopleEntity) list.get(i);
				String pinyin = signer.getName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((SignPeopleEntity) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((SignPeopleEntity) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 113) {
			for (int i = 0; i < list.size(); i++) {
				GtStation station = (GtStation) list.get(i);
				String pinyin = station.getStationName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((GtStation) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((GtStation) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 114) {
			for (int i = 0; i < list.size(); i++) {
				GtStation station = (GtStation) list.get(i);
				String pinyin = station.getStationName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((GtStation) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((GtStation) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 116) {
			for (int i = 0; i < list.size(); i++) {
				GtVehile vehile = (GtVehile) list.get(i);
				String pinyin = vehile.getVehileName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((GtVehile) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((GtVehile) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 110) {
			for (int i = 0; i < list.size(); i++) {
				ProblemPilcesType type = (ProblemPilcesType) list.get(i);
				String pinyin = type.getTypeName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((ProblemPilcesType) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((ProblemPilcesType) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 115) {
			for (int i = 0; i < list.size(); i++) {
				Reason type = (Reason) list.get(i);
				String pinyin = type.getReasonName();
				// 汉字转换成拼音
				pinyin = characterParser.getSelling(pinyin);
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((Reason) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((Reason) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 119
				|| requestCode == 128) {
			for (int i = 0; i < list.size(); i++) {
				Range locaRange = (Range) list.get(i);
				String pinyin = "";
				// 128 rows are indexed by city, and 119 rows by province.
				if (requestCode == 128) {
					if (!isEmpty(locaRange.getCity())) {
						pinyin = characterParser.getSelling(locaRange.getCity());
					} else {
						pinyin = characterParser.getSelling(locaRange.getCity());
					}
				} else if (requestCode == 119) {
					pinyin = characterParser.getSelling(locaRange.getProvince());
				}
				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((Range) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((Range) list.get(i)).setSortLetters("#");
				}
			}
		} else if (requestCode == 129
				|| requestCode == 126
				|| requestCode == 125
				|| requestCode == 124
				|| requestCode == 127) {
			for (int i = 0; i < list.size(); i++) {
				XingbaoBase locaRange = (XingbaoBase) list.get(i);
				String pinyin = "";
				// For the Xingbao codes the index text comes from remark1 for 125, remark2 for
				// 126, and name for 124, 127 and 129.
				if (requestCode == 125) {// 行包通过城市搜索
					pinyin = characterParser.getSelling(locaRange.getRemark1());
				} else if (requestCode == 124) {// 行包品名
					pinyin = characterParser.getSelling(locaRange.getName());
				} else if (requestCode == 126) {// 行包地区联想
					pinyin = characterParser.getSelling(locaRange.getRemark2());
				} else if (requestCode == 127) {// 行包包装
					pinyin = characterParser.getSelling(locaRange.getName());
				} else if (requestCode == 129) {// 合作名称
					pinyin = characterParser.getSelling(locaRange.getName());
				}

				sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					((XingbaoBase) list.get(i)).setSortLetters(sortString.toUpperCase());
				} else {
					((XingbaoBase) list.get(i)).setSortLetters("#");
				}
			}
		}

		// The same list is returned, with its items' sort letters set in place.
		return list;
	}

	/**
	 * Incoming Bluetooth data is ignored on this screen.
	 */
	@Override
	public void onBluetoothDataReceive(String str) {
	}

}
