/*
 * Lets the user pick a province, then a city, then an optional area, and returns the chosen names
 * joined by the caller's separator. Choosing a province hides its grid and fills the city grid in
 * a sliding drawer; choosing a city hides that drawer and, when areaOptional is set, fills the
 * area drawer. Opening and hiding drawers is posted to MyHandler with delays, so a view is shown
 * or a close animation finishes first. Tapping the province or city label steps back a level and
 * clears the lower choices.
 */
package com.mivonia.business.zt.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.mivonia.business.zt.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 省市区选择界面
 */
public class CitySelectActivity extends Activity {
	/**
	 * Message codes for MyHandler: open the city or area drawer, or hide drawers and show the list
	 * one level up.
	 */
	public static final int OPEN_CITY = 0;
	public static final int OPEN_AREA = 1;
	public static final int HIDE_CITY = 3;
	public static final int HIDE_AREA = 4;
	public static final int HIDE_AREA_AND_CITY = 5;
	/**
	 * Delays in milliseconds for posted messages: WAIT_SHORT comes before an open, and WAIT_LONG
	 * lets a close animation run before the drawer is hidden.
	 */
	public static final int WAIT_SHORT = 50;
	public static final int WAIT_IN = 100;
	public static final int WAIT_LONG = 200;
	private GridView province;
	private GridView city;
	private GridView area;
	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;
	private TextView topLeftBtn;
	private TextView topRightBtn;
	private SlidingDrawer citySliding;
	private SlidingDrawer areaSliding;
	private CityDao dao;
	private String split;
	/**
	 * 是否可以选择区
	 */
	private boolean areaOptional = true;
	/**
	 * Holds the activity only weakly, and handleMessage drops delayed messages that arrive after
	 * it is gone.
	 */
	private MyHandler handler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private WeakReference<CitySelectActivity> weakReference;

		public MyHandler(CitySelectActivity citySelectActivity) {
			weakReference = new WeakReference<CitySelectActivity>(
					citySelectActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			CitySelectActivity citySelectActivity = weakReference.get();
			if (citySelectActivity == null) return;
			switch (msg.what) {
			case OPEN_CITY:
				citySelectActivity.citySliding.animateOpen();
				break;
			case OPEN_AREA:
				citySelectActivity.areaSliding.animateOpen();
				break;
			case HIDE_CITY:
				citySelectActivity.citySliding.setVisibility(View.GONE);
				citySelectActivity.visibleProvince();
				break;
			case HIDE_AREA:
				citySelectActivity.areaSliding.setVisibility(View.GONE);
				citySelectActivity.visibleCity();
				break;
			// Sent when the area drawer was open: both drawers go away and the province grid
			// returns.
			case HIDE_AREA_AND_CITY:
				citySelectActivity.areaSliding.setVisibility(View.GONE);
				citySelectActivity.citySliding.setVisibility(View.GONE);
				citySelectActivity.visibleProvince();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select);
		dao = new CityDao(this);
		Intent in = getIntent();
		// Callers may pass areaOptional (default true), title (a resource is used when it is
		// empty) and split, the separator used by result.
		this.areaOptional = in.getBooleanExtra("areaOptional", true);
		String title = in.getStringExtra("title");
		if (title == null || title.length() == 0) {
			title = getString(R.string.regionSelection);
		}
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(title);
		split = in.getStringExtra("split");
		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);

		topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.define);
		topRightBtn.setBackgroundResource(R.drawable.top_right_btn_selector);
		topRightBtn.setOnClickListener(listener);
		topRightBtn.setVisibility(View.VISIBLE);

		province = (GridView) findViewById(R.id.province);
		city = (GridView) findViewById(R.id.city);
		area = (GridView) findViewById(R.id.area);
		citySliding = (SlidingDrawer) findViewById(R.id.citySliding);
		areaSliding = (SlidingDrawer) findViewById(R.id.areaSliding);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_province.setOnClickListener(listener);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setOnClickListener(listener);
		tv_area = (TextView) findViewById(R.id.tv_area);

		province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label keeps the province name for result while the grid is hidden and the
				// matching cities load.
				City url = (City) parent.getItemAtPosition(position);
				tv_province.setText(url.getName());
				province.setVisibility(View.GONE);
				initCity(url);
			}
		});
		city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City url = (City) parent.getItemAtPosition(position);
				// The city drawer is closed and hidden at once; areas load only when areaOptional
				// is true, otherwise the selection ends at the city.
				citySliding.animateClose();
				citySliding.setVisibility(View.GONE);
				tv_city.setText(url.getName());
				if (areaOptional) {
					initArea(url);
				}
			}
		});
		area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City url = (City) parent.getItemAtPosition(position);
				tv_area.setText(url.getName());
			}
		});

		initProvince();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_province) {
				clickProvince();
			} else if (v.getId() == R.id.tv_city) {
				clickCity();
			} else if (v.getId() == R.id.topLeftBtn) {
				CitySelectActivity.this.onBackPressed();
			} else if (v.getId() == R.id.topRightBtn) {
				result();
			}

		}
	};

	/**
	 * 点击省
	 */
	private void clickProvince() {
		// Lower levels are cleared first, so a new province cannot be returned with an old city or
		// area.
		tv_area.setText("");
		tv_city.setText("");
		// 关闭已经对应打开的抽屉
		if (areaSliding.isOpened()) {
			areaSliding.animateClose();
			handler.sendEmptyMessageDelayed(HIDE_AREA_AND_CITY, WAIT_LONG);
		} else if (citySliding.isOpened()) {
			citySliding.animateClose();
			handler.sendEmptyMessageDelayed(HIDE_CITY, WAIT_LONG);
		} else {
			visibleProvince();
		}
	}

	/**
	 * 显示省列表
	 */
	private void visibleProvince() {
		province.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击市
	 */
	private void clickCity() {
		// 关闭区(区已经打开，说明市已经打开);
		if (areaSliding.isOpened()) {
			// Only the area drawer closes; HIDE_AREA shows the city drawer again after the delay.
			areaSliding.animateClose();
			handler.sendEmptyMessageDelayed(HIDE_AREA, WAIT_LONG);
		}
		tv_area.setText("");
	}

	/**
	 * 显示市列表
	 */
	private void visibleCity() {
		// The drawer is opened before it is made visible, so it reappears already expanded.
		if (!citySliding.isOpened()) {
			citySliding.open();
		}
		citySliding.setVisibility(View.VISIBLE);
	}

	private void initProvince() {
		List<City> province = dao.getProvince();
		CityAdapter adapter = new CityAdapter(this, province, R.layout.city_item);
		this.province.setAdapter(adapter);
	}

	private void initCity(City city) {
		List<City> citys = dao.getCity(city.getID());
		CityAdapter adapter = new CityAdapter(this, citys, R.layout.city_item);
		this.city.setAdapter(adapter);
		// The adapter is set before OPEN_CITY arrives, so the drawer expands with the new city
		// list in place.
		citySliding.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(OPEN_CITY, WAIT_SHORT);
	}

	private void initArea(City city) {
		List<City> areas = dao.getArea(city.getID());
		CityAdapter adpter = new CityAdapter(this, areas, R.layout.city_item);
		this.area.setAdapter(adpter);
		areaSliding.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(OPEN_AREA, WAIT_SHORT);
	}

	/**
	 * Province "A", city "B", empty area and split "/" give "A/B"; an empty level and its
	 * separator are skipped, and the result goes back as the "result" extra with RESULT_OK.
	 */
	private void result() {
		Intent result = new Intent();
		StringBuffer sb = new StringBuffer();
		String province = tv_province.getText().toString();
		String city = tv_city.getText().toString();
		String area = tv_area.getText().toString();

		if (!isEmpty(province)) {
			sb.append(province);
		}

		if (!isEmpty(city)) {
			sb.append(split);
			sb.append(city);
		}
		if (!isEmpty(area)) {
			sb.append(split);
			sb.append(area);
		}
		result.putExtra("result", sb.toString());
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * True if any argument is null or only whitespace; with no arguments it returns false.
	 */
	private boolean isEmpty(String... strings) {
		for (String s : strings) {
			if (s == null || s.trim().length() < 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				CitySelectActivity.this);
		dialog.setTitle(R.string.prompt);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setMessage(R.string.returnData);

		dialog.setPositiveButton(R.string.back,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						result();
					}
				});
		dialog.setNeutralButton(R.string.notBack,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialogInterface, int i) {
						finish();
					}
				});
		dialog.setNegativeButton(R.string.cancel, null);

		dialog.show();
	}
}
