/*
 * Lets the user search service sites by province, city and keyword and shows the results in a
 * paged list. Province, city and key type come from single-choice dialogs fed by CityDao, and
 * typing an area code of three or more characters looks up the province and city and fills them
 * in. Each search runs on a MyThread worker that calls RangeDao (a count query first, then a page
 * query) and posts the ResultDesc to MyHandler. MyHandler dispatches on the message's what code to
 * setCity, updateUI or updateLoadBtn on the main thread. thisPage, thisRange, view and threadMark
 * are shared between the UI thread and the workers; submitInquiry clears thisPage so the next run
 * recounts, and loadMore depends on the thisPage and thisRange left by an earlier successful
 * search.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.RangeAdapter;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.city.City;
import com.mivonia.business.zt.city.CityDao;
import com.mivonia.business.zt.remoteDao.RangeDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 网点查询
 */
public class RangeActivity extends BaseActivity {

	/* 消息 */
	public static final int FINDBYCODE = 0; // 根据区号查询城市
	/**
	 * These what codes tag the worker messages for MyHandler; MyThread also checks for FINDBYPAGE
	 * to decide whether to roll the page back on cancel.
	 */
	public static final int FINDBYPAGE = 1; // 查询列表更多数据
	public static final int SUBMIT = 2; // 提交查询
	/**
	 * Carries worker results back to the main thread, holding the activity only through a weak
	 * reference so a pending message does not keep a finished activity alive.
	 */
	private MyHandler handler = new MyHandler(this);

	private TextView back; // 返回按钮

	private LinearLayout inquiry_layout; // 查询按钮
	private LinearLayout reset_layout; // 重置按钮

	private RelativeLayout layout_province; // 省名称选择
	private RelativeLayout layout_city; // 城市名称选择
	private RelativeLayout layout_keyType; // 关键字类型选择

	private TextView tv_province; // 所属省
	private TextView tv_city; // 所属城
	private TextView tv_keyType; // 关键字类型
	private EditText etCityCode; // 区号
	private EditText et_keyWord; // 关键字

	public static final String KEYWORD = "keyWord"; // 关键字
	public static final String SITECODE = "siteCode"; // 网点编号
	public static final String SITENAME = "siteName"; // 网点名称

	private ListView listView;
	private LinearLayout rangeResult;
	private Button loadBtn; // 加载更多

	/**
	 * Footer holding the load-more button. It is inflated on the first successful search and
	 * removed by each new submit. updateUI adds it back only when the results exceed one page or
	 * are empty.
	 */
	private View view;
	private RangeDao rangeDao;
	/**
	 * ID of the chosen province, used to load its cities. An area-code lookup clears it and finds
	 * it again by name, so it stays null if that name is not in provinceList.
	 */
	private String provinceID;
	private String[] province;
	private String[] keywordType;
	private AlertDialog chooseDialog;
	private CityDao cityDao;
	private List<City> provinceList;
	/**
	 * Paging state of the current search; null means the next MyThread run must fetch the total
	 * count before it asks for a page.
	 */
	private Page thisPage;
	private RangeAdapter rangeAdapter; // 适配器
	/**
	 * Query bean of the last completed search, reused by loadMore to ask for the following page.
	 */
	private Range thisRange;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.range);

		rangeDao = new RangeDao(this);
		cityDao = new CityDao(this);

		TextView tv_title = (TextView) findViewById(R.id.topTitle);
		tv_title.setText(R.string.range);

		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);

		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		layout_province = (RelativeLayout) findViewById(R.id.layout_province);
		layout_province.setOnClickListener(listener);
		tv_province = (TextView) findViewById(R.id.tv_province);

		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		layout_city.setOnClickListener(listener);
		tv_city = (TextView) findViewById(R.id.tv_city);

		etCityCode = (EditText) findViewById(R.id.et_cityCode);
		etCityCode.addTextChangedListener(watcher);

		layout_keyType = (RelativeLayout) findViewById(R.id.layout_keyWord);
		layout_keyType.setOnClickListener(listener);
		tv_keyType = (TextView) findViewById(R.id.tv_keyType);
		tv_keyType.setText(R.string.site_name);

		et_keyWord = (EditText) findViewById(R.id.et_keyWord);
		// An editor action on the keyword field runs the query (a hardware Enter only on key down),
		// and returning true consumes the action.
		et_keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					submitInquiry(); // 提交查询
				}
				return true;
			}
		});

		reset_layout = (LinearLayout) findViewById(R.id.reset_layout);
		reset_layout.setOnClickListener(listener);

		inquiry_layout = (LinearLayout) findViewById(R.id.inquiry_layout);
		inquiry_layout.setOnClickListener(listener);

		rangeResult = (LinearLayout) findViewById(R.id.rangeResult);
		listView = (ListView) findViewById(R.id.lv_rang);
		listView.setOnItemClickListener(itemListener);
		rangeAdapter = new RangeAdapter(this, new ArrayList<Range>(),
				R.layout.range_list);
		listView.setAdapter(rangeAdapter);

		initData();
	}

	/**
	 * Fills the province name array in provinceList order, so an index picked in the province
	 * dialog maps straight back to the matching City entry and its ID.
	 */
	private void initData() {

		provinceList = cityDao.getProvince();
		province = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			province[i] = provinceList.get(i).getName();
		}

		keywordType = getResources().getStringArray(R.array.keywordType);

	}

	private void chooseProvince() { // 选择省份

		// Only one choice dialog is shown at a time; a tap while one is still open is ignored.
		if (chooseDialog != null && chooseDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.province);

		// Picking a province also sets the city label to the first city of that province, so the
		// city shown always belongs to the chosen province.
		builder.setSingleChoiceItems(province, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_province.setText(province[which]);
				provinceID = provinceList.get(which).getID();

				// 设置城名称
				List<City> city = cityDao.getCity(provinceID);
				tv_city.setText(city.get(0).getName());
				dialog.dismiss();
			}
		});

		chooseDialog = builder.show();

	}

	private void chooseCity() { // 选择城市

		if (chooseDialog != null && chooseDialog.isShowing()) {
			return;
		}

		final String[] citys;

		if (isEmpty(tv_province.getText().toString())
				|| isEmpty(provinceID)) { // 未选择省份时不弹出城市列表
			return;
		}

		// The city list is read from the database again each time the dialog opens rather than
		// cached.
		List<City> city = cityDao.getCity(provinceID);
		citys = new String[city.size()];
		for (int i = 0; i < city.size(); i++) {
			citys[i] = city.get(i).getName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.city);

		builder.setSingleChoiceItems(citys, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_city.setText(citys[which]);
				dialog.dismiss();
			}
		});

		chooseDialog = builder.show();

	}

	private void keywordType() { // 选择关键字类型

		if (chooseDialog != null && chooseDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.key_type);

		builder.setSingleChoiceItems(keywordType, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the label text is kept. submitInquiry maps that text back to a key type
				// code, so the label must hold exactly one of these array strings.
				switch (which) {
				case 0:
					tv_keyType.setText(keywordType[0]);
					break;
				case 1:
					tv_keyType.setText(keywordType[1]);
					break;
				case 2:
					tv_keyType.setText(keywordType[2]);
					break;

				}

				dialog.dismiss();
			}
		});

		chooseDialog = builder.show();

	}

	private void submitInquiry() { // 提交查询

		String keyWord = et_keyWord.getText().toString();
		String province = tv_province.getText().toString();
		String keyType = tv_keyType.getText().toString();
		String city = tv_city.getText().toString();

		if (keyWord.trim().length() == 0 && province.trim().length() == 0) { // 关键字和省名称不能都为空
			Toast.makeText(this, R.string.tle_null_search, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Range bean = new Range();
		bean.setProvince(province);
		bean.setCity(city);
		bean.setKeyWord(keyWord);

		// The code sent runs opposite to the array index: entry 0 sends "2", entry 1 sends "1" and
		// entry 2 sends "0". A label matching no entry leaves the key type unset.
		if (keywordType[0].equals(keyType)) {
			bean.setKeyType("2");
		} else if (keywordType[1].equals(keyType)) {
			bean.setKeyType("1");
		} else if (keywordType[2].equals(keyType)) {
			bean.setKeyType("0");
		}

		thisPage = null; // 清除上一次请求查询时数据
		// The old footer is dropped so that updateUI can decide again whether this result needs
		// one.
		if (view != null) {
			listView.removeFooterView(view);
			view = null;
		}

		Page page = new Page();
		// Each request asks for 50 rows. updateUI compares the total count against this number to
		// decide whether to offer loading more.
		page.setNumPerPage(50);
		bean.setPage(page);

		// Cancelling the progress dialog clears threadMark, so the running worker discards its
		// result instead of posting it.
		dialog = getProgressDialog(null, getString(R.string.querying),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						threadMark = false;
					}
				});

		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
		new MyThread(bean, SUBMIT).start();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.layout_province) { // 选择省份
				chooseProvince();
			} else if (v.getId() == R.id.layout_city) {
				chooseCity();
			} else if (v.getId() == R.id.layout_keyWord) { // 关键字类型不响应点击
			} else if (v.getId() == R.id.reset_layout) { // 重置
				reset();
			} else if (v.getId() == R.id.inquiry_layout) { // 查询按钮
				hideInputMethod(RangeActivity.this); // 收起键盘
				submitInquiry();
			} else if (v.getId() == R.id.load_btn) { // 加载更多
				loadMore();
			} else if (v.getId() == R.id.topLeftBtn) { // 返回按钮
				finish();
			}
		}
	};

	/**
	 * Cleared when the progress dialog is cancelled. The worker that sees it false sets it back to
	 * true and drops its result.
	 */
	private boolean threadMark = true; // 线程标志

	private class MyThread extends Thread {

		private int what;
		private Range bean;

		public MyThread(Range bean, int what) {
			this.bean = bean;
			this.what = what;
		}

		@Override
		public void run() {

			ResultDesc desc = null;
			// On the first run of a search the total count is queried, and only then does the
			// bean's page become thisPage. If the count call fails, thisPage stays null, no page
			// query runs, and the failed count result is what gets posted.
			if (thisPage == null) {
				desc = rangeDao.findRangeCount(bean); // 查询总条数
				if (desc.isSuccess()) {
					thisPage = bean.getPage();
					int totalCount = Integer.parseInt(desc.getData()
							.toString());
					thisPage.setTotalCount(totalCount);
				}
			}

			if (thisPage != null) {
				bean.setPage(thisPage);
				desc = rangeDao.findRangePage(bean); // 查询分页
			}

			// On cancel the result is thrown away. For a load-more run, the bean's page is the
			// shared thisPage that loadMore advanced, so it is stepped back (for example from 3 to
			// 2) and the next tap asks for the same page again.
			if (!threadMark) {
				threadMark = true;
				if (what == FINDBYPAGE) {
					Page page = bean.getPage();
					page.setCurrentPage(page.getCurrentPage() - 1);
				}
				return;
			}
			// Stored before posting so that loadMore can reuse this query for the next page.
			thisRange = bean;
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = desc;
			handler.sendMessage(msg);
			dialog.dismiss();
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The keyword passed on is what the field holds now, not necessarily what the search
			// used; the detail screen highlights it.
			Range range = (Range) parent.getItemAtPosition(position);
			String keyWord = et_keyWord.getText().toString();
			String siteCode = range.getSiteCode();
			String siteName = range.getSiteName();

			Intent intent = new Intent(RangeActivity.this,
					RangeDetailActivity.class);
			intent.putExtra(KEYWORD, keyWord);
			intent.putExtra(SITECODE, siteCode);
			intent.putExtra(SITENAME, siteName);
			startActivity(intent);
		}
	};

	/**
	 * Clears the area code, province, city and keyword and hides the results. The key type label,
	 * provinceID and paging state are left as they are. Clearing the area code fires the watcher
	 * with empty text, which returns before any lookup.
	 */
	private void reset() {

		etCityCode.setText("");
		tv_province.setText("");
		tv_city.setText("");
		et_keyWord.setText("");
		rangeResult.setVisibility(View.INVISIBLE);
	}

	/**
	 * Handles a SUBMIT result. With 50 rows per page, a total of 120 adds a clickable load-more
	 * footer, a total of 0 adds a disabled no-data footer, and a total from 1 to 50 shows no
	 * footer. On failure the list is emptied and the server's description is shown.
	 */
	private void updateUI(Message msg) {

		ResultDesc desc = (ResultDesc) msg.obj;
		if (desc.isSuccess()) {

			@SuppressWarnings("unchecked")
			List<Range> ranges = (List<Range>) desc.getData();

			if (view == null) {
				view = LayoutInflater.from(this).inflate(R.layout.load_bt, null);
				loadBtn = (Button) view.findViewById(R.id.load_btn);
				loadBtn.setOnClickListener(listener);
			} else {
				listView.removeFooterView(view);
			}

			if (thisPage.getTotalCount() > thisPage.getNumPerPage()) {

				loadBtn.setText(R.string.load_more);
				loadBtn.setClickable(true);
				listView.addFooterView(view);
				
			} else if (thisPage.getTotalCount() == 0) {
				loadBtn.setClickable(false);
				loadBtn.setText(R.string.noDeta);
				loadBtn.setBackgroundColor(Color.parseColor("#9AD6F0"));
				listView.addFooterView(view);
			}


			rangeAdapter.setList(ranges);

			rangeResult.setVisibility(View.VISIBLE);

		} else {
			rangeAdapter.cleanList();
			Toast.makeText(this, desc.getDesc(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Advances thisPage before starting the worker. Because thisPage is already set, the worker
	 * skips the count query and asks only for the new page. A failure or cancel steps the page
	 * back.
	 */
	private void loadMore() { // 获取下一页数据

		// With no connection it returns before the page number is advanced, so the paging state is
		// unchanged.
		if (!application.tipNetworkConnection(this)) { // 判断网络是否正常
			return;
		}

		dialog.show();
		thisPage.setCurrentPage(thisPage.getCurrentPage() + 1);
		thisRange.setPage(thisPage);
		new MyThread(thisRange, FINDBYPAGE).start();
	}

	/**
	 * Appends the rows of a FINDBYPAGE result. Once the adapter holds at least the total count,
	 * for example 50 + 50 + 20 rows against a total of 120, the button is disabled and tinted. A
	 * failed page request rolls the page number back so the next tap retries the same page.
	 */
	private void updateLoadBtn(Message msg) {

		ResultDesc desc = (ResultDesc) msg.obj;
		if (desc.isSuccess()) {

			@SuppressWarnings("unchecked")
			List<Range> data = (List<Range>) desc.getData();

			rangeAdapter.addList(data);
			if (rangeAdapter.getCount() >= thisPage.getTotalCount()) {
				loadBtn.setClickable(false);
				loadBtn.setText(R.string.dataLoaded);
				loadBtn.setBackgroundColor(Color.parseColor("#9AD6F0"));
			} else {
				loadBtn.setClickable(true);
				loadBtn.setText(R.string.load_more);
			}

		} else {
			thisPage.setCurrentPage(thisPage.getCurrentPage() - 1);
			Toast.makeText(this, desc.getDesc(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Applies an area-code lookup: fills the province and city from the returned bean and finds
	 * provinceID by exact name match against the loaded provinces, so the city dialog can open. A
	 * failed lookup changes nothing and shows no message.
	 */
	private void setCity(Message msg) {
		ResultDesc desc = (ResultDesc) msg.obj;
		if (desc.isSuccess()) {

			Range bean = (Range) desc.getData();
			tv_province.setText(bean.getProvince());
			tv_city.setText(bean.getCity());
			provinceID = null;
			for (City c : provinceList) {
				if (c.getName().equals(bean.getProvince())) {
					provinceID = c.getID();
					break;
				}
			}

		}

	}

	private static class MyHandler extends Handler {
		private WeakReference<RangeActivity> weakReference;

		public MyHandler(RangeActivity activity) {

			weakReference = new WeakReference<RangeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			RangeActivity activity = weakReference.get();
			// Messages that arrive after the activity has been garbage-collected are dropped.
			if (activity == null) return;
			int what = msg.what;
			switch (what) {

			case FINDBYCODE: // 根据区号查询城市

				activity.setCity(msg);
				break;
			case FINDBYPAGE: // 加载更多

				activity.updateLoadBtn(msg);

				break;
			case SUBMIT: // 查询按钮

				activity.updateUI(msg);
				break;

			default:
				break;
			}
		}
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			final String code = s.toString();

			// A lookup starts once the field holds three or more characters, and each further edit
			// at that length starts another thread. Replies are applied in whatever order they
			// arrive.
			if (code.length() < 3) {
				return;
			}

			if (!application.isNetworkConnected(RangeActivity.this)) { // 判断网络是否正常
				return;
			}

			new Thread() {

				@Override
				public void run() {

					Range bean = new Range();
					bean.setCode(code);
					ResultDesc desc = rangeDao.findCityByCode(bean); // 根据号码查找城市
					Message msg = Message.obtain();
					msg.obj = desc;
					msg.what = FINDBYCODE;
					handler.sendMessage(msg);
				}

			}.start();

		}
	};

}
