/*
 * Drives each scan screen as an operator would and reads back the user's stored ScanRecord rows of
 * that screen's scan type. Each screen writes its own scan type, from "1" for pickup to "9" for
 * sign, so records(type) isolates one screen's output. Input arrives through the scanner
 * broadcast, the keyboard, the camera screen or pick lists, all from ScanTest. Most screens store
 * as soon as they get the scan. The pickup and sign screens check with the server first, so those
 * tests poll with waitForRecords or waitForToast instead of asserting at once. held() seeds the
 * server's store so that a later scan of that bill is refused by the server.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.LeavingPiecesActivity;
import com.mivonia.business.zt.activity.ProblemPiecesActivity;
import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.activity.SendPiecesActivity;
import com.mivonia.business.zt.activity.SentPiecesActivity;
import com.mivonia.business.zt.activity.SetPackageActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.activity.ToActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class ScanScreensTest extends ScanTest {

	/**
	 * Polls with the inherited waitFor until exactly count rows of scanType are stored. It is used
	 * where storing follows an asynchronous server check, so an immediate assertion would race it.
	 */
	private static void waitForRecords(final String scanType, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records(scanType).size() == count;
			}
		});
	}

	/** A record the server already holds, as if uploaded from another terminal. */
	private void held(String billcode, String scanType) {
		// Builds the scan the server's store holds for this bill under user 0003 rather than the
		// logged-in 0001. It therefore never appears in records(), which reads user 0001 only.
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", scanType);
		scan.addProperty("siteCode", "1001");
		scan.addProperty("userCode", "0003");
		server.store().addScan(scan);
	}

	@Test
	public void pickupScanIsCheckedByTheServerThenStored() throws Exception {
		login();
		ReceiverScanActivity screen = open(ReceiverScanActivity.class, R.string.receiver);
		// The goods name and sender phone are filled before scanning because the screen refuses a
		// bill with no goods name, as the next test shows.
		type(screen, R.id.in_goods_name, "文件");
		type(screen, R.id.sender_phone, "13900000111");
		scan("710000000401");
		// The server check makes storing asynchronous, so the test waits for the one row instead
		// of reading at once.
		waitForRecords("1", 1);
		ScanRecord saved = records("1").get(0);
		assertEquals("710000000401", saved.getBillcode());
		assertEquals("13900000111", saved.getSenderPhone());
		assertEquals("文件", saved.getIn_goods());

		// A bill the server already holds for type 1 is refused: a dialog titled with the bill
		// appears, the bill field is cleared and no row is added.
		held("710000000402", "1");
		scan("710000000402");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("710000000402"));
		assertEquals("", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());
		assertEquals(1, records("1").size());

		// a bill typed and entered on the keyboard is checked the same way
		held("710000000404", "1");
		type(screen, R.id.billcode, "710000000404");
		((TextView) screen.findViewById(R.id.billcode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Only the refusal dialog is awaited; the count staying at 1 shows the keyboard path
		// stored nothing either.
		RecordSingleTest.waitForDialog();
		assertEquals(1, records("1").size());
	}

	@Test
	public void pickupScanRefusesABadBillAndMissingGoods() throws Exception {
		login();
		ReceiverScanActivity screen = open(ReceiverScanActivity.class, R.string.receiver);
		// A five-digit bill fails the bill-number rule before any other field is looked at.
		type(screen, R.id.billcode, "71000");
		screen.findViewById(R.id.topRightBtn).performClick();
		waitForToast(screen.getString(R.string.order_not_rule));

		// A well-formed bill with the goods name left empty is refused with the goods-name-empty
		// toast. Neither attempt stores a type 1 row.
		type(screen, R.id.billcode, "710000000403");
		screen.findViewById(R.id.topRightBtn).performClick();
		waitForToast(screen.getString(R.string.in_goods_name) + screen.getString(R.string.no_empty));
		assertEquals(0, records("1").size());
	}

	@Test
	public void dispatchScanStoresTheNextStationAndBillOnce() throws Exception {
		login();
		SentPiecesActivity screen = open(SentPiecesActivity.class, R.string.sentPieces);
		// Submitting with no bill shows the scan-or-enter prompt with no wait, so that check runs
		// synchronously.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.scanOrInputBillcode), ShadowToast.getTextOfLatestToast());

		// The next station comes from the pick list. Filtering on the name leaves one row, whose
		// code 1002 and full name are stored with the bill.
		screen.findViewById(R.id.searchclick).performClick();
		pick(screen, "城西");
		// The dispatch scan stores straight away with upload flag "0", so the row can be read
		// without waiting.
		scan("710000000301");
		List<ScanRecord> saved = records("2");
		assertEquals(1, saved.size());
		assertEquals("710000000301", saved.get(0).getBillcode());
		assertEquals("1002", saved.get(0).getStationCode());
		assertEquals("城西营业部", saved.get(0).getStationName());
		assertEquals("0", saved.get(0).getUploadFlags());

		// A second scan of the same bill is caught locally: a toast appears and there is still one
		// row.
		scan("710000000301");
		assertEquals(screen.getString(R.string.localAlreadyExists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, records("2").size());

		// Back with a typed bill not yet stored offers to save it
		type(screen, R.id.billcode, "710000000302");
		screen.onBackPressed();
		// The screen must not finish. The positive button plus an idle of the main looper runs the
		// save, which appends the bill as the second row because records come back oldest first.
		assertFalse(screen.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("710000000302", records("2").get(1).getBillcode());
	}

	@Test
	public void arrivalScanNeedsThePreviousStation() throws Exception {
		login();
		ToActivity screen = open(ToActivity.class, R.string.ToOrder);
		type(screen, R.id.billcode, "710000000501");
		// Submitting before a previous station is set is refused with the previousStand-notNull
		// toast.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.previousStand) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		// After the station list is started, the scanner broadcast of code 1002 is taken by the
		// screen itself as the station, and the station's name is filled from it.
		screen.findViewById(R.id.searchclick).performClick();
		waitForStarted(screen);
		scan("1002");
		type(screen, R.id.billcode, "710000000501");
		// The weight is stored exactly as typed, as the string "2.5".
		type(screen, R.id.Weight, "2.5");
		screen.findViewById(R.id.topRightBtn).performClick();
		ScanRecord saved = records("3").get(0);
		assertEquals("城西营业部", saved.getStationName());
		assertEquals("1002", saved.getStationCode());
		assertEquals("2.5", saved.getWeight());
	}

	@Test
	public void deliveryScanFromTheCameraStoresTheCourier() throws Exception {
		login();
		SendPiecesActivity screen = open(SendPiecesActivity.class, R.string.sendPieces);
		// The courier field is already filled when the screen opens. Tapping it opens a choice
		// dialog, and item 1 picks the courier whose code 0003 and name are stored with the bill.
		assertEquals("张伟", ((TextView) screen.findViewById(R.id.clerk)).getText().toString());
		screen.findViewById(R.id.clerk).performClick();
		choose(1);
		// The bill arrives through the capture screen's activity result rather than the broadcast.
		scanWithCamera(screen, "710000000901");
		ScanRecord saved = records("4").get(0);
		assertEquals("710000000901", saved.getBillcode());
		assertEquals("王强", saved.getClerkName());
		assertEquals("0003", saved.getClerkCode());
	}

	@Test
	public void problemScanStoresTheProblemType() throws Exception {
		login();
		ProblemPiecesActivity screen = open(ProblemPiecesActivity.class, R.string.problemPieces);
		// Scanning before a problem type is chosen is refused with a toast and stores nothing. The
		// type picked by name then stores its code P01 with the rescanned bill.
		scan("710000001001");
		assertEquals(screen.getString(R.string.problem_type) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.searchclick).performClick();
		pick(screen, "破损");
		scan("710000001001");
		ScanRecord saved = records("5").get(0);
		assertEquals("710000001001", saved.getBillcode());
		assertEquals("P01", saved.getQuestionTypeCode());
	}

	@Test
	public void bagScanTakesTheBagThenItsBillsAndKeepsALockedStation() throws Exception {
		login();
		SetPackageActivity screen = open(SetPackageActivity.class, R.string.setPackage);
		// The first scan is taken as the bag number; later scans are bills of that bag.
		scan("B20240001");
		screen.findViewById(R.id.nextStand).performClick();
		pick(screen, "城东");
		// An unlocked next station serves one bill only. 1101 is stored and the 1102 scan is
		// refused with the nextStand-notNull toast.
		scan("710000001101");
		scan("710000001102");
		assertEquals(screen.getString(R.string.nextStand) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.nextStand).performClick();
		pick(screen, "城东");
		// Locking the station keeps it for every following bill, so 1102 and 1103 are both stored,
		// giving three rows in all.
		screen.findViewById(R.id.nextStand_lock_layout).performClick();
		scan("710000001102");
		scan("710000001103");
		List<ScanRecord> saved = records("6");
		assertEquals(3, saved.size());
		assertEquals("B20240001", saved.get(2).getSetPackage());
		// The third row's station code is 1001, the same as the login site code.
		assertEquals("1001", saved.get(2).getStationCode());
		assertEquals("710000001103", saved.get(2).getBillcode());
	}

	@Test
	public void leavingScanTakesTheReasonCodeThenTheBill() throws Exception {
		login();
		LeavingPiecesActivity screen = open(LeavingPiecesActivity.class, R.string.leavingPieces);
		// Once the reason list is started, the broadcast of L02 is taken as the leaving reason.
		// The next scan is the bill, stored with that reason's code and name.
		screen.findViewById(R.id.searchclick).performClick();
		waitForStarted(screen);
		scan("L02");
		scan("710000001201");
		ScanRecord saved = records("8").get(0);
		assertEquals("L02", saved.getLeavingReasonCode());
		assertEquals("地址不详", saved.getLeavingReasonName());
	}

	@Test
	public void signScanStoresTheSignerAndRefusesASignedOrder() throws Exception {
		login();
		SignScanActivity screen = open(SignScanActivity.class, R.string.signPeople);
		// With no signer chosen, the bill is stored with the myself string as signer.
		scan("710000000601");
		assertEquals(screen.getString(R.string.myself), records("9").get(0).getSinger());

		// Searching a typed bill asks the server, which fills the signer for that order, so the
		// second row is awaited.
		type(screen, R.id.billcode, "710000000101");
		screen.findViewById(R.id.searchclick).performClick();
		waitForRecords("9", 2);
		assertEquals("陈明", records("9").get(1).getSinger());

		// An order the server already holds as signed is refused with a toast. Pressing submit
		// afterwards still stores nothing.
		held("710000000102", "9");
		type(screen, R.id.billcode, "710000000102");
		screen.findViewById(R.id.searchclick).performClick();
		waitForToast(screen.getString(R.string.order_is_ticket2));
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(2, records("9").size());
		// the refusal holds for that order only
		scan("710000000103");
		assertEquals(3, records("9").size());
	}
}
