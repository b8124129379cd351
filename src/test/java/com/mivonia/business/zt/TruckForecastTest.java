/*
 * Checks the truck forecast query for the logged-in site. Without a forecast type, a query only
 * prompts. With dates and a type, it fills the list with two forecasts from the server. The
 * details button of the first forecast opens a screen with its vehicle, station and three
 * waybills. rows waits for the adapter count and lays the list out so row views can be read by
 * child index.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonia.business.zt.activity.TruckForecastQueryActivity;
import com.mivonia.business.zt.activity.TruckForecastQueryDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TruckForecastTest extends AppTest {

	/**
	 * row is a child index, which is valid only after rows() has laid the list out.
	 */
	private static String text(RecyclerView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void rows(final RecyclerView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is read without a null check, so the list must already have one when
				// polling starts.
				return list.getAdapter().getItemCount() == count;
			}
		});
		// tall enough for every row
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		// Exact measure specs are used, since a recycler lays out children only within the space
		// it is given.
		list.layout(0, 0, 480, 8000);
	}

	@Test
	public void forecastsOfTheSiteThenOneForecastsWaybills() throws Exception {
		// Reuses TrackTest's login for site 1001, whose forecasts the server returns.
		TrackTest.login();
		TruckForecastQueryActivity screen = Robolectric.setupActivity(TruckForecastQueryActivity.class);
		screen.findViewById(R.id.query).performClick();
		// With no forecast type chosen, the query stops at this prompt.
		assertEquals(screen.getString(R.string.pleaseSelectForecastType), ShadowToast.getTextOfLatestToast());

		((TextView) screen.findViewById(R.id.startDate)).setText("2024-03-01");
		((TextView) screen.findViewById(R.id.endDate)).setText("2024-03-03");
		((TextView) screen.findViewById(R.id.forecastTypeTv)).setText("已配载未装车");
		// Dates and type were set straight into the text views without their pickers, and the
		// query is expected to take them from there.
		screen.findViewById(R.id.query).performClick();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
		rows(list, 2);
		assertEquals("PZ20240302001", text(list, 0, R.id.orderNoTv));
		assertEquals("B0001", text(list, 0, R.id.packageNumberTv));
		assertEquals("710000000301", text(list, 0, R.id.wayBillcodeTv));
		assertEquals("PZ20240303001", text(list, 1, R.id.orderNoTv));

		// The details button in row 0 starts the details screen. Its intent builds that screen, so
		// it loads this forecast.
		list.getChildAt(0).findViewById(R.id.detailsBtn).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(TruckForecastQueryDetailsActivity.class.getName(), next.getComponent().getClassName());
		TruckForecastQueryDetailsActivity details = Robolectric.buildActivity(TruckForecastQueryDetailsActivity.class, next).setup().get();
		assertEquals("浙A12345", ((TextView) details.findViewById(R.id.trainNumberTv)).getText().toString());
		assertEquals("北京转运中心", ((TextView) details.findViewById(R.id.arriveStationTv)).getText().toString());
		RecyclerView bills = (RecyclerView) details.findViewById(R.id.recyclerView);
		rows(bills, 3);
		// Row 2 is the third waybill of the forecast, in a second package.
		assertEquals("710000000303", text(bills, 2, R.id.wayBillcodeTv));
		assertEquals("B0002", text(bills, 2, R.id.packageNumberTv));
		assertEquals("天津", text(bills, 2, R.id.destinationTv));
	}
}
