package com.mivonia.business.zt.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.ProblemPilcesTypeDao;
import com.mivonia.business.zt.db.entity.Destination;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;
import com.sortlistview.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class SortListSearchTest extends BaseDataTest {

	/** Opens the list the way its callers do and waits for the first page. */
	static SortListSearchAcitivty open(int request, String... extras) throws Exception {
		Intent intent = new Intent(app(), SortListSearchAcitivty.class);
		intent.putExtra("request", request);
		intent.putExtra("textTitle", app().getString(R.string.citySelect));
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		final SortListSearchAcitivty screen = Robolectric.buildActivity(SortListSearchAcitivty.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(screen).getAdapter().getCount() > 0;
			}
		});
		return screen;
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.search_list);
	}

	/** Taps a row and returns what the list hands back to its caller. */
	static Intent pick(SortListSearchAcitivty screen, int position) {
		ListView list = list(screen);
		list.performItemClick(list.getChildAt(position), position, position);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	private static String name(ListView list, int position) {
		return ((Destination) list.getAdapter().getItem(position)).getDestinationName();
	}

	@Test
	public void pickADestinationByTheLetterBarAndByTyping() throws Exception {
		login("1001", "0001", "123456");
		new OperateDao(app()).findDestination(app().readLoginInfoDB());
		SortListSearchAcitivty screen = open(108);
		final ListView list = list(screen);
		assertEquals(app().getString(R.string.citySelect), ((TextView) screen.findViewById(R.id.topTitle)).getText().toString());
		// by the first letter of their pinyin: H, N, S
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("杭州", name(list, 0));
		assertEquals("南京", name(list, 1));

		SideBar bar = (SideBar) screen.findViewById(R.id.sidrbar);
		float s = bar.getHeight() * (18.5f / SideBar.LETTERS.length);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, s, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getSelectedItemPosition());
		assertEquals("S", ((TextView) screen.findViewById(R.id.dialog)).getText().toString());

		((TextView) screen.findViewById(R.id.filter_edit)).setText("南京");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		Intent result = pick(screen, 0);
		assertEquals("南京", result.getStringExtra("result"));
		assertEquals("D025", result.getStringExtra("destinationCode"));
		assertEquals("M1002", result.getStringExtra("monthCardNo"));
	}

	@Test
	public void eachRequestReturnsTheExtrasItsCallerReads() throws Exception {
		login("1001", "0001", "123456");
		User user = app().readLoginInfoDB();
		OperateDao dao = new OperateDao(app());
		dao.findAllSite(user);
		dao.findCarId(user);
		new ProblemPilcesTypeDao(app()).downloadData(dao);
		user.setcType("0");
		dao.findClient(user);
		dao.findTrainStation(user);
		dao.findReason();
		dao.findTrainNum(user);
		dao.findProvAndCity(user);
		XingBaoNetDao xb = new XingBaoNetDao(app());
		for (XingbaoBase.XingbaoType type : XingbaoBase.XingbaoType.values()) {
			XingbaoBase base = new XingbaoBase();
			base.setType(type.getIndex() + "");
			xb.fetchLuggageBase(base);
		}

		// request, extras sent, then pairs of result key and the value of the first row
		Object[][] cases = {
				{ 104, new String[0], "result", "浙A67890", "trainNumber", "T02" },
				{ 103, new String[0], "result", "城西营业部", "StationCode", "1002" },
				{ 110, new String[0], "number", "P03", "typeName", "错发件" },
				{ 111, new String[0], "result", "百草药房", "ClientCode", "K002" },
				{ 113, new String[0], "result", "杭州东", "trainStation", "HGH", "transport", "高铁" },
				{ 115, new String[0], "reasonNumber", "L02", "reasonName", "地址不详" },
				{ 116, new String[0], "result", "G7655次", "trainNum", "G7655", "transPort", "高铁" },
				{ 119, new String[0], "cityNumber", "025", "cityName", "南京市", "provinceName", "江苏省" },
				{ 128, new String[] { "hw_city", "杭州市" }, "cityName", "杭州市", "provinceName", "浙江省", "countyName", "西湖区" },
				{ 124, new String[0], "code", "P01", "name", "行李箱" },
				{ 125, new String[0], "remark1", "江苏省", "remark2", "南京市" },
				{ 126, new String[] { "xb_city", "杭州市" }, "remark2", "杭州市", "remark3", "西湖区" },
				{ 127, new String[0], "name", "编织袋", "remark2", "大号" },
				{ 129, new String[0], "code", "HZ01", "name", "城际快运" } };
		for (Object[] c : cases) {
			Intent result = pick(open((Integer) c[0], (String[]) c[1]), 0);
			for (int i = 2; i < c.length; i += 2) {
				assertEquals(c[0] + " " + c[i], c[i + 1], result.getStringExtra((String) c[i]));
			}
		}
	}

	@Test
	public void monthlyClientIsFoundByItsCode() throws Exception {
		login("1001", "0001", "123456");
		User user = app().readLoginInfoDB();
		user.setcType("0");
		new OperateDao(app()).findClient(user);
		SortListSearchAcitivty screen = open(111);
		final ListView list = list(screen);
		assertEquals(2, list.getAdapter().getCount());
		((TextView) screen.findViewById(R.id.filter_edit)).setText("K001");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("华联超市", pick(screen, 0).getStringExtra("result"));
	}
}
