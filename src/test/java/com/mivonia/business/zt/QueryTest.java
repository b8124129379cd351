/*
 * Drives the lookup screens (freight, clients, products and exchange rate) against the test server
 * after login. pickCity stands in for the city picker by answering the screen's activity request
 * directly. waitForText polls a TextView until its whole text matches, because the results arrive
 * asynchronously. Both helpers are static and package-visible so other test classes can reuse
 * them. Results are compared as full strings, so a change in their layout or spacing breaks these
 * tests.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.ClientquiryActivity;
import com.mivonia.business.zt.activity.ExchangerateActivity;
import com.mivonia.business.zt.activity.FreightInquiryActivity;
import com.mivonia.business.zt.activity.ProductSearchActivity;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class QueryTest extends AppTest {

	/** Taps a city row, checks the picker it opens and hands back the city the picker returns. */
	static void pickCity(Activity screen, int row, String city, String province) throws Exception {
		// The tap must start the picker; getNextStartedActivity takes that start request off the
		// queue.
		screen.findViewById(row).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(SortListSearchAcitivty.class.getName(), picker.getComponent().getClassName());
		// 119 is the request code the screen sends with the picker. A default of 0 makes a missing
		// extra fail.
		assertEquals(119, picker.getIntExtra("request", 0));
		Intent result = new Intent().putExtra("cityName", city).putExtra("provinceName", province).putExtra("cityNumber", "");
		// Delivers the reply to the screen's onActivityResult as if the picker had returned
		// RESULT_OK.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
	}

	static void waitForText(final Activity screen, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The match is exact, including the line breaks, so a partial result keeps the
				// wait going.
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	@Test
	public void freightBetweenTwoProvincesByWeight() throws Exception {
		TrackTest.login();
		FreightInquiryActivity screen = Robolectric.setupActivity(FreightInquiryActivity.class);
		pickCity(screen, R.id.sender_addr_layout, "杭州市", "浙江省");
		pickCity(screen, R.id.destination_layout, "北京市", "北京市");
		type(screen, R.id.weight, "2.5");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// Each product appears as "name : price" on its own line; here a 2.5 weight between the
		// two provinces gives 30 and 46.
		waitForText(screen, R.id.result, "标准快递 : 30\n次日达 : 46\n");

		// no fare between these provinces: the text of the server's code
		pickCity(screen, R.id.destination_layout, "广州市", "广东省");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// The refusal comes back from the server, so the test waits for the toast instead of
		// reading it at once.
		waitForToast(screen.getString(R.string.noRateDate));
	}

	@Test
	public void freightWithinOneCityUsesTheCityFares() throws Exception {
		TrackTest.login();
		FreightInquiryActivity screen = Robolectric.setupActivity(FreightInquiryActivity.class);
		pickCity(screen, R.id.sender_addr_layout, "杭州市", "浙江省");
		pickCity(screen, R.id.destination_layout, "杭州市", "浙江省");
		type(screen, R.id.weight, "0");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// A zero weight is refused before any request is made, so the toast can be read
		// immediately.
		assertEquals(screen.getString(R.string.input_weight), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.weight, "1");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// Sender and destination in the same city give the city fares, 8 and 12 for a weight of 1.
		waitForText(screen, R.id.result, "标准快递 : 8\n次日达 : 12\n");
	}

	@Test
	public void clientsOfTheSiteAreListedAndFiltered() throws Exception {
		TrackTest.login();
		ClientquiryActivity screen = Robolectric.setupActivity(ClientquiryActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.client_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The three clients of the site must be loaded before filtering, or the count of 1
				// below could be a list that is still loading.
				return list.getAdapter().getCount() == 3;
			}
		});
		type(screen, R.id.client_key, "dongfang");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Rows exist as children only after layout, so without measure and layout getChildAt(0)
		// returns null. 480x800 just gives the list room for its first row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("东方书店", ((TextView) list.getChildAt(0).findViewById(R.id.client_name)).getText().toString());
		assertEquals("K003", ((TextView) list.getChildAt(0).findViewById(R.id.client_code)).getText().toString());
	}

	@Test
	public void productsOpenBetweenTwoCities() throws Exception {
		TrackTest.login();
		ProductSearchActivity screen = Robolectric.setupActivity(ProductSearchActivity.class);
		pickCity(screen, R.id.currency_rlayout, "杭州市", "浙江省");
		pickCity(screen, R.id.layout_receiver_addr, "北京市", "北京市");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// Each product is listed with its delivery time in hours; note the two spaces after the
		// product name.
		waitForText(screen, R.id.result, "标准快递  时效:72小时\n次日达  时效:24小时\n");
	}

	@Test
	public void exchangeRateConvertsByTheRatesOfTheDate() throws Exception {
		TrackTest.login();
		ExchangerateActivity screen = Robolectric.setupActivity(ExchangerateActivity.class);
		((TextView) screen.findViewById(R.id.currency)).setText("美元");
		((TextView) screen.findViewById(R.id.exchange)).setText("人民币");
		type(screen, R.id.money, "100");
		((TextView) screen.findViewById(R.id.queryDate)).setText("2024-03-01");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// The query date is 2024-03-01, yet the rate used and shown is the one dated 2024-01-01.
		// The amount is 100 × 7.1 = 710.00, shown with two decimals.
		waitForText(screen, R.id.result, "100美元 = 710.00人民币\n汇率：7.1（2024-01-01）");

		((TextView) screen.findViewById(R.id.exchange)).setText("美元");
		screen.findViewById(R.id.inquiry_layout).performClick();
		// Converting a currency into itself is refused at once, with no request.
		assertEquals(screen.getString(R.string.conversion_same), ShadowToast.getTextOfLatestToast());

		// a date after today is refused
		((TextView) screen.findViewById(R.id.queryDate)).setText("2999-01-01");
		screen.findViewById(R.id.inquiry_layout).performClick();
		assertEquals(screen.getString(R.string.date_error), ShadowToast.getTextOfLatestToast());
	}
}
