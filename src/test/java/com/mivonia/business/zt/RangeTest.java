/*
 * Tests the site range search and its detail screen against the test server. The test starts with
 * an empty search, then uses an area code, a keyword that matches nothing, and finally a site
 * name. The chosen keyword travels in the intent to the detail screen, which marks that keyword
 * inside the range text. waitForRows polls the list because results arrive asynchronously.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.RangeActivity;
import com.mivonia.business.zt.activity.RangeDetailActivity;
import com.mivonia.business.zt.bean.Range;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class RangeTest extends AppTest {

	@Rule
	public AppDataDirectory dataDirectory = new AppDataDirectory();

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only once an adapter is set and the list count equals the expected
				// number of rows.
				return list.getAdapter() != null && list.getCount() == rows;
			}
		});
	}

	@Test
	public void rangeSearchListsTheSitesAndOpensASiteDetail() throws Exception {
		TrackTest.login();
		RangeActivity screen = Robolectric.setupActivity(RangeActivity.class);
		screen.findViewById(R.id.inquiry_layout).performClick();
		// A search with neither a code nor a keyword is refused.
		assertEquals(screen.getString(R.string.tle_null_search), ShadowToast.getTextOfLatestToast());

		// an area code fills in its province and city; the search lists their sites
		type(screen, R.id.et_cityCode, "0571");
		// The city is filled in from the area code asynchronously, so the test waits for it before
		// reading the province.
		QueryTest.waitForText(screen, R.id.tv_city, "杭州市");
		assertEquals("浙江省", ((TextView) screen.findViewById(R.id.tv_province)).getText().toString());
		screen.findViewById(R.id.inquiry_layout).performClick();
		ListView list = (ListView) screen.findViewById(R.id.lv_rang);
		waitForRows(list, 2);
		// The sites come in list order; the second one has code 1002.
		assertEquals("1002", ((Range) list.getItemAtPosition(1)).getSiteCode());

		// a keyword nothing matches: the note under the empty list
		screen.findViewById(R.id.reset_layout).performClick();
		type(screen, R.id.et_keyWord, "不存在");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// The single row here is the empty-result note, not a site.
		waitForRows(list, 1);
		// getView builds the row directly, without laying the list out.
		assertEquals(screen.getString(R.string.noDeta), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.load_btn)).getText().toString());

		// a site found by its name; its detail marks the name in its ranges
		type(screen, R.id.et_keyWord, "鼓楼");
		screen.findViewById(R.id.inquiry_layout).performClick();
		waitForRows(list, 1);
		// The click uses the built row with position 0 and id 0, which the screen answers by
		// starting the detail screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("鼓楼", intent.getStringExtra(RangeActivity.KEYWORD));
		// The detail screen is built from the very intent the list started, so it gets the
		// keyword.
		RangeDetailActivity detail = Robolectric.buildActivity(RangeDetailActivity.class, intent).setup().get();
		// The detail loads asynchronously; once the phone number is there, the other fields are
		// read directly.
		QueryTest.waitForText(detail, R.id.et_tel, "025-83000001");
		assertEquals("鼓楼营业部", ((TextView) detail.findViewById(R.id.et_siteName)).getText().toString());
		assertEquals("南京市鼓楼区中山路20号", ((TextView) detail.findViewById(R.id.et_webAddr)).getText().toString());
		Spanned range = (Spanned) ((TextView) detail.findViewById(R.id.et_range)).getText();
		assertEquals("鼓楼区中山路、湖南路", range.toString());
		ForegroundColorSpan red = range.getSpans(0, range.length(), ForegroundColorSpan.class)[0];
		assertEquals(0, range.getSpanStart(red));
		// The red span covers "鼓楼", the keyword, at characters 0 and 1; the end index 2 is
		// exclusive.
		assertEquals(2, range.getSpanEnd(red));
	}
}
