package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivonia.business.zt.activity.BuildOrderActivity;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LocalRangeDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BuildOrderTest extends ScanTest {

	/** The base data the data update keeps in the terminal: a city, two express types, a goods type, a client. */
	private static void baseData() throws Exception {
		Range nanjing = new Range();
		nanjing.setCode("025");
		nanjing.setProvince("江苏省");
		nanjing.setCity("南京市");
		new LocalRangeDao(app()).addRangeinfo(Arrays.asList(nanjing));
		ExpressTypeDao types = new ExpressTypeDao(app());
		for (String[] t : new String[][] { { "01", "标准快递" }, { "02", "次日达" } }) {
			ExpressType type = new ExpressType();
			type.setExpressTypeCode(t[0]);
			type.setExpressTypeName(t[1]);
			types.add(type);
		}
		ItemCategory goods = new ItemCategory();
		goods.setNumber("W01");
		goods.setCategoryName("文件");
		goods.setType(ItemCategory.DataType.物品名称.getIndex() + "");
		new ItemCategoryDao(app()).add(Arrays.asList(goods));
		Client client = new Client();
		client.setClientCode("K001");
		client.setClientName("华联超市");
		client.setClientType("月结");
		client.setClientFee("2");
		new ClientDao(app()).add(Arrays.asList(client));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private BuildOrderActivity orderTo(String city, String province) throws Exception {
		login();
		baseData();
		BuildOrderActivity screen = open(BuildOrderActivity.class, R.string.build_order);
		QueryTest.pickCity(screen, R.id.receiver_city, city, province);
		assertEquals(screen.getString(R.string.weightNonull), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.weight, "2");
		return screen;
	}

	@Test
	public void anOrderIsBuiltOfflineWithItsFare() throws Exception {
		BuildOrderActivity screen = orderTo("南京市", "江苏省");
		screen.findViewById(R.id.express_type).performClick();
		choose(0);
		QueryTest.waitForText(screen, R.id.pay_total, "15.5");
		assertEquals("15.5", text(screen, R.id.total_fee));

		screen.findViewById(R.id.check_goods_type).performClick();
		choose(0);
		screen.findViewById(R.id.paymentType).performClick();
		choose(1);
		screen.findViewById(R.id.sender).performClick();
		Intent clients = waitForStarted(screen);
		assertEquals(111, clients.getIntExtra("request", 0));
		shadowOf(screen).receiveResult(clients, Activity.RESULT_OK, new Intent().putExtra("result", "华联超市"));
		// a monthly client's own insurance rate: 2 %
		type(screen, R.id.valuation_money, "1000");
		assertEquals("20.00", text(screen, R.id.valuation_fee));
		type(screen, R.id.order_num, "1");
		type(screen, R.id.fee_package, "2");
		type(screen, R.id.in_goods_name, "文件");
		scan("710000002001");

		assertEquals(screen.getString(R.string.wait_load) + 1 + screen.getString(R.string.article), text(screen, R.id.upload));
		List<ScanRecord> records = records("19");
		assertEquals(1, records.size());
		ScanRecord r = records.get(0);
		assertEquals("710000002001", r.getBillcode());
		assertEquals("025", r.getDestination());
		assertEquals("01", r.getExpressTypeCode());
		assertEquals("W01", r.getItemCategoryCode());
		assertEquals("02", r.getPaytype());
		assertEquals("K001", r.getClient());
		assertEquals("15.5", r.getPayamount());
		assertEquals("20.00", r.getValuationFee());
		assertEquals("37.5", r.getTotalFee());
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
		waitForToast("杭州市到上海市的次日达产品未开通");
		assertEquals("", text(screen, R.id.express_type));
		assertEquals("", text(screen, R.id.pay_total));
	}
}
