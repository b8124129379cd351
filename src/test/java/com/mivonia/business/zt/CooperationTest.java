/*
 * Drives the partner (cooperation) screens against the test server and checks the scan records
 * each screen saves, by scan type: bagging 13, unbagging 16, delete scan 25, arrival 26, dispatch
 * 27 and capacity purchase 32. Bag screens first wait for their box settings and then pick a
 * partner. Refused input must leave a toast and no record. held seeds the server's store with
 * scans, as if another terminal had uploaded them.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.CooperationDeliverActivity;
import com.mivonia.business.zt.activity.CooperationSetPagActivity;
import com.mivonia.business.zt.activity.CooperationToActivity;
import com.mivonia.business.zt.activity.YunLiActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CooperationTest extends BaseDataScanTest {

	/** Opens a cooperation bag screen and waits for its box settings. */
	private static CooperationSetPagActivity openBagScreen(int title) throws Exception {
		final CooperationSetPagActivity screen = open(CooperationSetPagActivity.class, title);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The box field gaining focus signals that the settings have finished loading.
				return screen.findViewById(R.id.boxcode).isFocused();
			}
		});
		screen.findViewById(R.id.cooperationSelect).performClick();
		// Every bag screen works for the same partner, whose client code HZ01 the records carry.
		pick(screen, "城际");
		return screen;
	}

	/**
	 * Polls because these screens save after an asynchronous step; a count above the expected one
	 * never matches and times out.
	 */
	private static void waitForRecords(final String scanType, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records(scanType).size() == count;
			}
		});
	}

	/** A scan record the server already holds, as if uploaded from another terminal. */
	private void held(String billcode, String scanType, String setPackage) {
		// Recorded as site 1002 and user 0002; the arrival test scans 1002 as the previous
		// station.
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", scanType);
		scan.addProperty("setPackage", setPackage);
		scan.addProperty("siteCode", "1002");
		scan.addProperty("userCode", "0002");
		server.store().addScan(scan);
	}

	@Test
	public void bagUnbagAndDeleteScanEachStoreTheirOwnScanType() throws Exception {
		loginWithBaseData();
		CooperationSetPagActivity bag = openBagScreen(R.string.cooperationSetPag);
		// Bagging shows no weight input.
		assertEquals(View.GONE, bag.findViewById(R.id.Weight_layout).getVisibility());
		scan("ZX000000001");
		// An accepted box is answered with the prompt to scan or enter a bill.
		waitForToast(bag.getString(R.string.scanOrInputBillcode));
		scan("PK0001");
		scan("710000002501");
		waitForRecords("13", 1);
		ScanRecord saved = records("13").get(0);
		assertEquals("710000002501", saved.getBillcode());
		assertEquals("ZX000000001", saved.getCaseNo());
		assertEquals("PK0001", saved.getSetPackage());
		assertEquals("HZ01", saved.getClient());

		// unbagging a bag without its box: no box check
		CooperationSetPagActivity unbag = openBagScreen(R.string.cooperationGetPag);
		// The unbag screen relabels the box-mode button as unbox/unbag.
		assertEquals("拆箱/包", ((RadioButton) unbag.findViewById(R.id.setbox)).getText().toString());
		// In bag mode only the bag and bill are given, and the record is saved at once, with no
		// box check.
		unbag.findViewById(R.id.setpackage).performClick();
		type(unbag, R.id.packagecode, "PK0001");
		type(unbag, R.id.billcode, "710000002501");
		unbag.findViewById(R.id.topRightBtn).performClick();
		assertEquals(1, records("16").size());
		assertEquals("PK0001", records("16").get(0).getSetPackage());
		// The upload counter shows the one waiting record.
		assertEquals(unbag.getString(R.string.wait_load) + 1 + unbag.getString(R.string.article),
				((TextView) unbag.findViewById(R.id.upload)).getText().toString());

		CooperationSetPagActivity delete = openBagScreen(R.string.delete_scan);
		// The delete-scan screen hides the package choice but asks for a weight, which is saved
		// with the record.
		assertEquals(View.GONE, delete.findViewById(R.id.select_package).getVisibility());
		assertEquals(View.VISIBLE, delete.findViewById(R.id.Weight_layout).getVisibility());
		scan("ZX000000001");
		scan("PK0002");
		type(delete, R.id.weight, "3.5");
		scan("710000002701");
		waitForRecords("25", 1);
		assertEquals("3.5", records("25").get(0).getWeight());
		assertEquals("PK0002", records("25").get(0).getSetPackage());
	}

	@Test
	public void aBoxOfAnotherSiteOrInUseOrUnknownIsRefused() throws Exception {
		loginWithBaseData();
		CooperationSetPagActivity bag = openBagScreen(R.string.cooperationSetPag);
		String refused = "专箱未调拨给本站点，请注意";
		// Boxes 3 and 2 both get the not-allocated-to-this-site toast. Resetting the toasts first
		// keeps the previous box's toast from satisfying waitForToast.
		for (String box : new String[] { "ZX000000003", "ZX000000002" }) {
			ShadowToast.reset();
			type(bag, R.id.boxcode, box);
			type(bag, R.id.billcode, "710000002502");
			bag.findViewById(R.id.topRightBtn).performClick();
			waitForToast(refused);
		}
		ShadowToast.reset();
		type(bag, R.id.boxcode, "ZX000000009");
		bag.findViewById(R.id.topRightBtn).performClick();
		// An unknown box gets the no-data toast.
		waitForToast(bag.getString(R.string.noData));
		// No refused box saved a bagging record.
		assertEquals(0, records("13").size());
	}

	@Test
	public void cooperationArrivalStoresOnlyAPackageTheServerHoldsUnstowed() throws Exception {
		loginWithBaseData();
		// Bill 3001 is bagged into PK3001 under type 13; PK3002 has records of types 6 and 14.
		held("710000003001", "13", "PK3001");
		held("710000003002", "6", "PK3002");
		held("PK3002", "14", "PK3002");
		final CooperationToActivity screen = open(CooperationToActivity.class, R.string.cooperationTo);
		assertEquals(screen.getString(R.string.cooperationTo), ((TextView) screen.findViewById(R.id.topTitle)).getText());
		assertEquals(screen.getString(R.string.packageCode), ((TextView) screen.findViewById(R.id.billcodeText)).getText());
		screen.findViewById(R.id.cooperationSelect).performClick();
		pick(screen, "华通");
		// Scanning site code 1002 shows that site's name as the previous station.
		scan("1002");
		assertEquals("城西营业部", ((TextView) screen.findViewById(R.id.previousStand)).getText().toString());

		// An unknown bag and then PK3002 are refused with the no-bag-record and already-loaded
		// toasts; only PK3001 is saved, with the bag code as its billcode.
		scan("PK3009");
		waitForToast("没有集包号记录");
		scan("PK3002");
		waitForToast("集包号已配载不能扫描");
		scan("PK3001");
		waitForRecords("26", 1);
		ScanRecord saved = records("26").get(0);
		assertEquals("PK3001", saved.getBillcode());
		assertEquals("1002", saved.getStationCode());
		// HZ02 is the picked partner's client code.
		assertEquals("HZ02", saved.getClient());
	}

	@Test
	public void cooperationDispatchNeedsAPartner() throws Exception {
		loginWithBaseData();
		CooperationDeliverActivity screen = open(CooperationDeliverActivity.class, R.string.cooperationDeliver);
		// Dispatch has no previous-station row.
		assertEquals(View.GONE, screen.findViewById(R.id.previousStand_layout).getVisibility());
		// a scan while another field has the focus is the package too
		screen.findViewById(R.id.Weight).requestFocus();
		scan("PK3101");
		assertEquals("PK3101", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
		// With the bill field focused and no partner picked, the scan is refused with the
		// partner-required toast, and nothing is saved.
		screen.findViewById(R.id.billcode).requestFocus();
		scan("PK3101");
		assertEquals(screen.getString(R.string.cooperationSelect) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, records("27").size());

		screen.findViewById(R.id.cooperationSelect).performClick();
		pick(screen, "城际");
		// Once a partner is picked, the top-right button saves the bill already in the field.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(1, records("27").size());
		assertEquals("PK3101", records("27").get(0).getBillcode());
		assertEquals("HZ01", records("27").get(0).getClient());
	}

	@Test
	public void capacityPurchaseSavesAnSfPackageOnlyOncePushedAndQueriesIt() throws Exception {
		loginWithBaseData();
		final YunLiActivity screen = open(YunLiActivity.class, R.string.yun_li);
		screen.findViewById(R.id.destination).performClick();
		pick(screen, "南京");
		screen.findViewById(R.id.express_type).performClick();
		choose(0);
		String expressType = ((TextView) screen.findViewById(R.id.express_type)).getText().toString();
		screen.findViewById(R.id.cooperationSelect).performClick();
		pick(screen, "顺丰");
		// Picking this partner shows the push-remark row.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.remark_layout).getVisibility());

		type(screen, R.id.billcode, "SF0001");
		screen.findViewById(R.id.topRightBtn).performClick();
		// Saving before pushing is refused with a toast asking to push the bag number first.
		assertEquals("请先点击推送包号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, records("32").size());

		// Pushing saves the record with the remark "pushed", the picked destination's name and
		// code D025, the chosen express type and the partner's client code. It then resets the
		// remark field to "not pushed".
		screen.findViewById(R.id.sendRemark).performClick();
		waitForRecords("32", 1);
		ScanRecord saved = records("32").get(0);
		assertEquals("SF0001", saved.getBillcode());
		assertEquals("已推送", saved.getRemark());
		assertEquals("南京", saved.getStationName());
		assertEquals("D025", saved.getStationCode());
		assertEquals(expressType, saved.getExpressTypeName());
		assertEquals("SF", saved.getClient());
		assertEquals("未推送", ((TextView) screen.findViewById(R.id.remark)).getText().toString());

		type(screen, R.id.billcode, "SF0009");
		screen.findViewById(R.id.queryRemark).performClick();
		// An unknown bag number gets no-data; a pushed one returns a message ending in two spaces
		// and "received".
		waitForToast(screen.getString(R.string.noData));
		type(screen, R.id.billcode, "SF0001");
		screen.findViewById(R.id.queryRemark).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) screen.findViewById(R.id.returnMessage)).getText().toString().endsWith("  已接收");
			}
		});
	}
}
