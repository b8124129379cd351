/*
 * Robolectric tests of the partner delivery waybill form and the over-range lookup, both run after
 * a login that also loads base data for the city and area pickers. The first test checks required
 * fields, gets a generated waybill number and fills sender, receiver and one product row. It then
 * checks the range flag for two receiver addresses and the fee split. It submits once, checks that
 * a second submit is refused, and checks that scanning the order number on a fresh screen loads
 * the saved waybill. The second test reads the organisations listed for both ends and the
 * out-of-range warning.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.activity.OverRangeActivity;
import com.mivonia.business.zt.activity.XingBaoActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class PartnerDeliveryTest extends BaseDataScanTest {

	private static String text(XingBaoActivity screen, int id) {
		// Reads a TextView's current text as a plain String, so it can be compared with equals.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitForText(final XingBaoActivity screen, final int id, final String text) throws Exception {
		// Range and fee replies update the form asynchronously, so this polls until the view shows
		// exactly the given text.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		});
	}

	@Test
	public void partnerDeliveryOrderGetsItsRangeAndFeeIsSubmittedAndIsFoundByItsOrder() throws Exception {
		loginWithBaseData();
		final XingBaoActivity screen = open(XingBaoActivity.class, R.string.xing_bao);
		// Submitting the empty form first fails on the waybill number, so the toast names that
		// field with the notNull suffix.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.way_billcode) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		type(screen, R.id.order_no, "DD0001");
		// The button generates the waybill number for the typed order; the regex below requires
		// XB1 followed by 11 digits.
		screen.findViewById(R.id.get_bill_code).performClick();
		String billCode = text(screen, R.id.bill_code);
		assertTrue(billCode, billCode.matches("XB1\\d{11}"));
		type(screen, R.id.sender_name, "陈明");
		type(screen, R.id.sender_phone, "13900000301");
		screen.findViewById(R.id.sender_city).performClick();
		pickText(screen, "杭州市");
		screen.findViewById(R.id.sender_area).performClick();
		pickText(screen, "西湖区");
		type(screen, R.id.sender_addr, "文三路1号");
		type(screen, R.id.receiver_name, "刘芳");
		type(screen, R.id.receiver_phone, "13900000302");
		screen.findViewById(R.id.receiver_city).performClick();
		pickText(screen, "南京市");
		screen.findViewById(R.id.receiver_area).performClick();
		pickText(screen, "玄武区");
		screen.findViewById(R.id.pay_type).performClick();
		// Takes the first entry of the pay type choice.
		choose(0);
		ListView products = (ListView) screen.findViewById(R.id.products_list);
		View row = products.getAdapter().getView(0, null, products);
		row.findViewById(R.id.product_name).performClick();
		pick(screen, "行李箱");
		// The row is fetched again after the product pick, so the count, weight and value are
		// typed into a view that shows the chosen product.
		row = products.getAdapter().getView(0, null, products);
		((EditText) row.findViewById(R.id.product_count)).setText("2");
		((EditText) row.findViewById(R.id.product_weight)).setText("5");
		((EditText) row.findViewById(R.id.product_value)).setText("1000");

		type(screen, R.id.receiver_addr, "孝陵卫街道5号");
		// Only the receiver address differs between the two range queries: "孝陵卫街道5号" is flagged
		// out of range with a toast, and "中山路1号" is flagged in range.
		screen.findViewById(R.id.query_range).performClick();
		waitForText(screen, R.id.if_chao_pai, "是");
		assertEquals("超出派送范围", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.receiver_addr, "中山路1号");
		screen.findViewById(R.id.query_range).performClick();
		waitForText(screen, R.id.if_chao_pai, "否");

		// With the range settled but no fee queried yet, submitting is refused with xb_fee_empty.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.xb_fee_empty), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.query_fee).performClick();
		// 5 kg: 18 for the first 3 kg and 4 for each further kg; 0.5% of the declared 1000
		waitForText(screen, R.id.total_fee, "31.00");
		// Freight 26.00 is 18 + (5 − 3) × 4, save_fee 5.00 is 1000 × 0.005, and together they give
		// the 31.00 total.
		assertEquals("26.00", text(screen, R.id.freight));
		assertEquals("5.00", text(screen, R.id.save_fee));

		screen.findViewById(R.id.topRightBtn).performClick();
		waitForToast(screen.getString(R.string.addSuccess));
		// The submit stores one local record of scan type "24" with upload flag "1" and the form's
		// sender and receiver data; the history counter then reads one.
		ScanRecord saved = records("24").get(0);
		assertEquals(billCode, saved.getBillcode());
		assertEquals("1", saved.getUploadFlags());
		assertEquals("陈明", saved.getSenderName());
		assertEquals("南京市", saved.getRecvCity());
		assertEquals(screen.getString(R.string.xb_history) + 1 + screen.getString(R.string.article), text(screen, R.id.history_count));

		// Submitting the same waybill again is refused with code_319, and no second record is
		// stored.
		screen.findViewById(R.id.topRightBtn).performClick();
		waitForToast(screen.getString(R.string.code_319));
		assertEquals(1, records("24").size());

		// the order's number finds the waybill made for it
		XingBaoActivity again = open(XingBaoActivity.class, R.string.xing_bao);
		// A new screen, given the order number by scan, reports the waybill already made and
		// refills the receiver and product rows from it.
		scan("DD0001");
		waitForToast("此订单已制单，单号:" + billCode);
		assertEquals("刘芳", text(again, R.id.receiver_name));
		assertEquals("玄武区", text(again, R.id.receiver_area));
		ListView found = (ListView) again.findViewById(R.id.products_list);
		View foundRow = found.getAdapter().getView(0, null, found);
		assertEquals("行李箱", ((TextView) foundRow.findViewById(R.id.product_name)).getText().toString());
		assertEquals("2", ((TextView) foundRow.findViewById(R.id.product_count)).getText().toString());
	}

	@Test
	public void overRangeQueryShowsTheOrgsOfBothEndsAndWarnsOfATownBeyondRange() throws Exception {
		loginWithBaseData();
		OverRangeActivity screen = Robolectric.buildActivity(OverRangeActivity.class,
				new Intent(app(), OverRangeActivity.class)).setup().get();
		screen.findViewById(R.id.oms_send_city).performClick();
		pickText(screen, "杭州市");
		screen.findViewById(R.id.select_send_area).performClick();
		pickText(screen, "西湖区");
		type(screen, R.id.oms_send_addr, "文三路1号");
		screen.findViewById(R.id.oms_rec_city).performClick();
		pickText(screen, "南京市");
		type(screen, R.id.oms_rec_area, "玄武区");
		type(screen, R.id.oms_rec_addr, "中山路1号");
		// Clears earlier toasts, so the null check after this query proves that the in-range
		// lookup raised no toast.
		ShadowToast.reset();
		screen.findViewById(R.id.inquiry_layout).performClick();
		final View result = screen.findViewById(R.id.result_layout);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result.getVisibility() == View.VISIBLE;
			}
		});
		// Each service lists the receiving end's organisation before the sending end's, with a
		// blank line between the high-speed-rail and ordinary services.
		assertEquals("高铁快运: 南京南站营业部\n高铁快运: 杭州东站营业部\n\n普通快运: 玄武营业部\n普通快运: 城东营业部\n",
				((TextView) screen.findViewById(R.id.result)).getText().toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// Changing only the receiver address to the out-of-range one makes the same query warn
		// with a toast.
		type(screen, R.id.oms_rec_addr, "孝陵卫街道5号");
		screen.findViewById(R.id.inquiry_layout).performClick();
		waitForToast("超出派送范围");
	}
}
