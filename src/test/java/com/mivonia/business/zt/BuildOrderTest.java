/*
 * Builds an express order on the order screen and checks its fare arithmetic and the record saved
 * under scan type 19. orderTo logs in, loads the base data, opens the screen, picks the
 * destination city and types a 2 kg weight. Each test then chooses an express type, which either
 * fills the freight or clears it when the product is not open.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mivonia.business.zt.activity.BuildOrderActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BuildOrderTest extends ScanTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private BuildOrderActivity orderTo(String city, String province) throws Exception {
		login();
		// the base data (cities, express types, goods types, clients) come from the first login's update
		updateBaseData();
		BuildOrderActivity screen = open(BuildOrderActivity.class, R.string.build_order);
		QueryTest.pickCity(screen, R.id.receiver_city, city, province);
		// Picking the city without a weight yields the weight-required toast.
		assertEquals(screen.getString(R.string.weightNonull), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.weight, "2");
		return screen;
	}

	@Test
	public void anOrderIsBuiltOfflineWithItsFare() throws Exception {
		BuildOrderActivity screen = orderTo("南京市", "江苏省");
		screen.findViewById(R.id.express_type).performClick();
		choose(0);
		// The first express type gives a freight of 15.5 for 2 kg to this city; it arrives
		// asynchronously, hence the wait.
		QueryTest.waitForText(screen, R.id.pay_total, "15.5");
		assertEquals("15.5", text(screen, R.id.total_fee));

		screen.findViewById(R.id.check_goods_type).performClick();
		choose(0);
		screen.findViewById(R.id.paymentType).performClick();
		// The second payment choice is saved as paytype 02.
		choose(1);
		screen.findViewById(R.id.sender).performClick();
		pick(screen, "华联");
		assertEquals("华联超市", text(screen, R.id.sender));
		// a monthly client's own insurance rate: 2 %
		type(screen, R.id.valuation_money, "1000");
		// 1000 × 0.02 = 20.00, kept to two decimals.
		assertEquals("20.00", text(screen, R.id.valuation_fee));
		type(screen, R.id.order_num, "1");
		// a cleared packing fee counts as none
		type(screen, R.id.fee_package, "");
		screen.findViewById(R.id.auto_total).performClick();
		// Total: freight 15.5 + insurance 20.00 + no packing fee = 35.5.
		assertEquals("35.5", text(screen, R.id.total_fee));
		// The packing fee of 2 then counts: the saved total is 15.5 + 20 + 2 = 37.5.
		type(screen, R.id.fee_package, "2");
		type(screen, R.id.in_goods_name, "文件");
		scan("710000002001");

		assertEquals(screen.getString(R.string.wait_load) + 1 + screen.getString(R.string.article), text(screen, R.id.upload));
		List<ScanRecord> records = records("19");
		assertEquals(1, records.size());
		ScanRecord r = records.get(0);
		assertEquals("710000002001", r.getBillcode());
		// 025 is the destination code the base data gives the picked city.
		assertEquals("025", r.getDestination());
		assertEquals("01", r.getExpressTypeCode());
		assertEquals("G01", r.getItemCategoryCode());
		assertEquals("02", r.getPaytype());
		assertEquals("K001", r.getClient());
		assertEquals("15.5", r.getPayamount());
		assertEquals("20.00", r.getValuationFee());
		assertEquals("37.5", r.getTotalFee());
		// Saving clears the bill field for the next order.
		assertEquals("", text(screen, R.id.billcode));

		// the same bill can't be entered twice before it is uploaded
		scan("710000002001");
		assertEquals(screen.getString(R.string.localAlreadyExists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, records("19").size());
	}

	@Test
	public void aProductNotOpenToTheCityClearsTheExpressType() throws Exception {
		BuildOrderActivity screen = orderTo("上海市", "上海市");
		screen.findViewById(R.id.express_type).performClick();
		choose(1);
		// The toast names the origin and destination cities and says the next-day product is not
		// open between them; the screen then clears both the express type and the freight.
		waitForToast("杭州市到上海市的次日达产品未开通");
		assertEquals("", text(screen, R.id.express_type));
		assertEquals("", text(screen, R.id.pay_total));
	}
}
