/*
 * Tests two scan screens through their UI and what they store. The query screen lists the stored
 * records of one chosen scan type together with their upload state. The delete-scan screen takes a
 * box code, a package code and a bill, plus a partner and a weight, before it saves. Records are
 * made with the inherited scan() helper and read back either from the query list or through
 * records().
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mivonia.business.zt.activity.DeletaScanActivity;
import com.mivonia.business.zt.activity.ScanningQueryActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.bean.ScanningRecord;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.XingBaoDao;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class QueryAndDeleteTest extends ScanTest {

	@Test
	public void queryListsTheRecordsOfAScanTypeWithTheirState() throws Exception {
		login();
		open(SignScanActivity.class, R.string.signPeople);
		scan("710000000801");
		scan("710000000802");

		ScanningQueryActivity query = Robolectric.setupActivity(ScanningQueryActivity.class);
		query.findViewById(R.id.query).performClick();
		// Querying before a scan type is chosen is refused with a toast, and nothing is listed.
		assertEquals(query.getString(R.string.pleaseSelectScan), ShadowToast.getTextOfLatestToast());

		query.findViewById(R.id.scanningType).performClick();
		// Tapping the type field opens a chooser; choose(7) takes entry 7, the type under which
		// the two sign scans were stored.
		choose(7);
		query.findViewById(R.id.query).performClick();
		ListView rows = (ListView) query.findViewById(R.id.scanning_list);
		assertEquals(2, rows.getAdapter().getCount());
		ScanningRecord row = (ScanningRecord) rows.getAdapter().getItem(0);
		// The records are only stored locally, so their state is the not-uploaded text.
		assertEquals(query.getString(R.string.didNotUpload), row.getStatus());

		query.findViewById(R.id.scanningType).performClick();
		choose(0);
		query.findViewById(R.id.query).performClick();
		// Entry 0 has no records, and the toast reports that.
		assertEquals(query.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
		// The list is emptied rather than keeping the two rows from the previous query.
		assertEquals(0, ((ListView) query.findViewById(R.id.scanning_list)).getAdapter().getCount());
	}

	@Test
	public void deleteScanStoresTheBoxPackageAndBillForThePartner() throws Exception {
		login();
		// the first login's data update fills the partner list
		updateBaseData();
		// The partner rules are stored under the partner type's index as a string key; the test
		// data holds three partners.
		assertEquals(3, new XingBaoDao(app()).getBoxRule(XingbaoBase.XingbaoType.合作名称.getIndex() + "").size());

		final DeletaScanActivity screen = open(DeletaScanActivity.class, R.string.delete_scan);
		// the box settings say this screen takes a box code: the box field gets the focus
		waitForToast("箱号标识和规则已更新");
		assertTrue(screen.findViewById(R.id.boxcode).isFocused());
		// The codes go in this order: box code, package code, then the bill. The save is refused
		// until a partner is chosen.
		scan("ZX000000001");
		scan("PK0001");
		scan("710000001301");
		assertEquals(screen.getString(R.string.cooperationSelect) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.cooperationSelect).performClick();
		pick(screen, "城际");
		type(screen, R.id.weight, "12");
		// topRightBtn stores the record.
		screen.findViewById(R.id.topRightBtn).performClick();
		// records("25") returns the stored records of type "25", which is where the delete scan
		// saves here.
		ScanRecord saved = records("25").get(0);
		assertEquals("710000001301", saved.getBillcode());
		assertEquals("ZX000000001", saved.getCaseNo());
		assertEquals("PK0001", saved.getSetPackage());
		// HZ01 is the client code stored for the partner picked by the name 城际.
		assertEquals("HZ01", saved.getClient());
		assertEquals("12", saved.getWeight());

		// the same bill can't be stored twice before it is uploaded
		screen.findViewById(R.id.boxcode).performClick();
		scan("ZX000000001");
		scan("PK0001");
		scan("710000001301");
		// A second entry of the same bill is refused, and the count below stays at one.
		assertEquals(screen.getString(R.string.localAlreadyExists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, records("25").size());
	}
}
