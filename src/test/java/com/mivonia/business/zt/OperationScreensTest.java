/*
 * Each test logs in, calling loginWithBaseData when the screen picks from downloaded lists, opens
 * one operation screen through the inherited open helper and checks its scan record type. Most
 * tests first scan before a required choice is made to show the field-missing toast, then make the
 * choices through dialogs or pickers and check the stored ScanRecord fields. held and direct store
 * calls put scans into the test server's store, so screens that check bills with the server see
 * them. Saves that go through the server are awaited by polling the record count.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.AnJianScanActivity;
import com.mivonia.business.zt.activity.GetPiecesActivity;
import com.mivonia.business.zt.activity.LoadCartActivity;
import com.mivonia.business.zt.activity.LoadingCartActivity;
import com.mivonia.business.zt.activity.ProblemPiecesRegisterActivity;
import com.mivonia.business.zt.activity.SentPiecesConfirmActivity;
import com.mivonia.business.zt.activity.StowageActivity;
import com.mivonia.business.zt.activity.ToPiecesConfirmActivity;
import com.mivonia.business.zt.activity.TransportActivity;
import com.mivonia.business.zt.activity.TurnOrderActivity;
import com.mivonia.business.zt.db.entity.ScanRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The operation screens of the menu's second half: each stores its scan type with its fields and checks. */
public class OperationScreensTest extends ScanTest {

	/**
	 * Some saves go through the server first, so the count of records of the scan type is polled.
	 */
	private static void waitForRecords(final String scanType, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records(scanType).size() == count;
			}
		});
	}

	/** Waits for the choice dialog and picks the item with this text. */
	private static void choose(String text) throws Exception {
		// Waits for a showing dialog that is not a progress dialog, then looks its item text up.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// indexOf gives -1 when no item has this text; the index goes to the inherited
		// choose(int).
		choose(Arrays.asList(shadowOf(dialog).getItems()).indexOf(text));
	}

	/** A scan record the server holds, as uploaded by a terminal of site 1001. */
	private void held(String billcode, String scanType) {
		JsonObject scan = new JsonObject();
		scan.addProperty("billcode", billcode);
		scan.addProperty("scanType", scanType);
		scan.addProperty("siteCode", "1001");
		scan.addProperty("userCode", "0001");
		server.store().addScan(scan);
	}

	/** Types a code and presses the keyboard's done key, as a keyboard-wedge scanner does. */
	private static void enter(TextView field, String code) {
		// onEditorAction with the done action runs the field's editor listener, as a scanner's
		// enter would.
		field.setText(code);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// idle runs the work the listener posted, so results are visible when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadingATruckChecksTheListNumberOfTheSite() throws Exception {
		login();
		LoadingCartActivity screen = open(LoadingCartActivity.class, R.string.loadCart);
		EditText list = (EditText) screen.findViewById(R.id.billcode);
		enter(list, "PZ20240302001");
		// A list number scanned before a car is chosen is refused with this toast.
		waitForToast(screen.getString(R.string.scanOrInputCarNumber));

		screen.findViewById(R.id.carNumberTv).performClick();
		choose("浙A67890");
		// The dialog left after the plate choice is closed with its negative button before the
		// list is scanned again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		enter(list, "PZ20240302001");
		waitForRecords("33", 1);
		ScanRecord saved = records("33").get(0);
		// The record keeps the list number, the chosen plate and user 0001 as carrier code.
		assertEquals("PZ20240302001", saved.getPzCode());
		assertEquals("浙A67890", saved.getCarrierNum());
		assertEquals("0001", saved.getCarrierCode());

		enter(list, "PZ20240302002");
		// The server knows list 002 but under another site; list PZ20990101001 is unknown, and
		// neither adds a record.
		waitForToast("清单号PZ20240302002不属于本网点");
		enter(list, "PZ20990101001");
		waitForToast("清单号PZ20990101001不存在");
		assertEquals(1, records("33").size());
	}

	@Test
	public void arrivalConfirmNeedsThePreviousStation() throws Exception {
		login();
		ToPiecesConfirmActivity screen = open(ToPiecesConfirmActivity.class, R.string.ToOrderConfirm);
		scan("710000001301");
		assertEquals(screen.getString(R.string.previousStand) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		// Choosing the previous station gives code 1002 with its full name, both stored on the
		// record.
		screen.findViewById(R.id.previousStand).performClick();
		pick(screen, "城西");
		scan("710000001301");
		ScanRecord saved = records("10").get(0);
		assertEquals("710000001301", saved.getBillcode());
		assertEquals("1002", saved.getStationCode());
		assertEquals("城西营业部", saved.getStationName());
	}

	@Test
	public void sendConfirmKeepsALockedNextStation() throws Exception {
		login();
		SentPiecesConfirmActivity screen = open(SentPiecesConfirmActivity.class, R.string.sentPiecesConfirm);
		screen.findViewById(R.id.nextStand).performClick();
		pick(screen, "城西");
		// Locking the next station keeps it for the following scans, so the second record still
		// has 1002.
		screen.findViewById(R.id.nextStand_lock_layout).performClick();
		scan("710000001401");
		scan("710000001402");
		assertEquals(2, records("11").size());
		assertEquals("1002", records("11").get(1).getStationCode());
	}

	@Test
	public void problemRegisterStoresTypeClientStatusAndDescription() throws Exception {
		login();
		ProblemPiecesRegisterActivity screen = open(ProblemPiecesRegisterActivity.class, R.string.problemPieces_register);
		scan("710000001501");
		assertEquals(screen.getString(R.string.problem_type) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.problemType).performClick();
		choose("错发件");
		screen.findViewById(R.id.clientName).performClick();
		choose("东方书店");
		screen.findViewById(R.id.processingStatus).performClick();
		choose("当日处理");
		type(screen, R.id.problemDescription, "外箱压坏");
		scan("710000001501");
		ScanRecord saved = records("12").get(0);
		assertEquals("错发件", saved.getQuestionTypeName());
		assertEquals("东方书店", saved.getClient());
		assertEquals("当日处理", saved.getProcessingStatus());
		assertEquals("外箱压坏", saved.getRemark());
	}

	@Test
	public void collectingATenDigitBillNeedsItsStubCollectedAtPickup() throws Exception {
		login();
		GetPiecesActivity screen = open(GetPiecesActivity.class, R.string.getPieces);
		// A ten-digit bill is refused until the server holds a pickup scan of type "1" for it.
		scan("7100000016");
		waitForToast(screen.getString(R.string.order_is_ticket4));
		assertEquals(0, records("17").size());

		held("7100000016", "1");
		scan("7100000016");
		waitForRecords("17", 1);
		// A twelve-digit bill is accepted without that check.
		scan("710000001602");
		assertEquals("710000001602", records("17").get(1).getBillcode());
	}

	@Test
	public void darkPieceScanStoresTheBillWithItsRemark() throws Exception {
		login();
		AnJianScanActivity screen = open(AnJianScanActivity.class, R.string.anjian);
		// Submitting before any bill is scanned shows a toast.
		screen.findViewById(R.id.topRightBtn).performClick();
		assertEquals(screen.getString(R.string.scanOrInputBillcode), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.remark, "无面单");
		scan("710000001701");
		ScanRecord saved = records("22").get(0);
		assertEquals("710000001701", saved.getBillcode());
		assertEquals("无面单", saved.getRemark());
		// The upload count shown now includes the one stored scan.
		assertTrue(((TextView) screen.findViewById(R.id.upload)).getText().toString().contains("1"));
	}

	@Test
	public void transferTakesTheTransferNumberThenTheBillAndIsCheckedWithTheServer() throws Exception {
		loginWithBaseData();
		TurnOrderActivity screen = open(TurnOrderActivity.class, R.string.ture_order);
		// The transfer number is scanned first and the bill second; without a transfer company the
		// pair is refused.
		scan("T1001");
		scan("710000002101");
		waitForToast("转出公司不能为空");

		screen.findViewById(R.id.turn_company).performClick();
		pick(screen, "城际");
		// The sign site is typed by name; the record stores its code 1002.
		type(screen, R.id.sign_site, "城西营业部");
		scan("T1001");
		scan("710000002101");
		waitForRecords("23", 1);
		ScanRecord saved = records("23").get(0);
		assertEquals("710000002101", saved.getBillcode());
		// The transfer number goes to setPackage and the company's full name to the remark.
		assertEquals("T1001", saved.getSetPackage());
		assertEquals("城际快运", saved.getRemark());
		assertEquals("1002", saved.getStationCode());
		scan("T1001");
		// A transfer number already used locally is refused even with another bill.
		scan("710000002103");
		waitForToast(screen.getString(R.string.localAlreadyExistsTurnCode));
		assertEquals(1, records("23").size());

		// The server holds a type-23 scan using T1002 on another bill, so the server check refuses
		// T1002 here.
		JsonObject used = new JsonObject();
		used.addProperty("billcode", "710000002199");
		used.addProperty("scanType", "23");
		used.addProperty("setPackage", "T1002");
		server.store().addScan(used);
		scan("T1002");
		scan("710000002102");
		waitForToast(screen.getString(R.string.order_check_1));
		assertEquals(1, records("23").size());
	}

	@Test
	public void transportScansGoStraightToTheBill() throws Exception {
		loginWithBaseData();
		TransportActivity screen = open(TransportActivity.class, R.string.transport);
		screen.findViewById(R.id.turn_company).performClick();
		pick(screen, "华通");
		scan("710000002201");
		// No transfer number is asked for: the bill scan stores the record at once with the
		// company name as remark.
		ScanRecord saved = records("28").get(0);
		assertEquals("710000002201", saved.getBillcode());
		assertEquals("华通物流", saved.getRemark());
	}

	@Test
	public void stowagePutsABagOnATrainBetweenHighSpeedStations() throws Exception {
		loginWithBaseData();
		StowageActivity screen = open(StowageActivity.class, R.string.stowage);
		scan("B20240101");
		assertEquals(screen.getString(R.string.startStation) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		// Train G7301 is chosen first, which limits the stations offered.
		screen.findViewById(R.id.carCode).performClick();
		pick(screen, "G7301");
		screen.findViewById(R.id.arriveStation).performClick();
		pick(screen, "杭州");
		// Choosing the station shown here as arrival gives select_station_error, and the arrival
		// field is emptied.
		assertEquals(screen.getString(R.string.select_station_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.arriveStation)).getText().toString());
		screen.findViewById(R.id.arriveStation).performClick();
		pick(screen, "南京");
		screen.findViewById(R.id.startStation).performClick();
		pick(screen, null);
		// With train, arrival and start set, the bag scan is stored.
		scan("B20240101");
		ScanRecord saved = records("14").get(0);
		assertEquals("B20240101", saved.getSetPackage());
		// Start and arrival are stored as station codes, and the train number gets its suffix.
		assertEquals("HGH", saved.getReceiveSite());
		assertEquals("NKH", saved.getStationCode());
		assertEquals("G7301次", saved.getLicenseCode());
		assertEquals("高铁", saved.getTrainsPort());
	}

	@Test
	public void loadingHandoverStoresTheNextStationAndThePlate() throws Exception {
		login();
		LoadCartActivity screen = open(LoadCartActivity.class, R.string.loadCart);
		scan("710000002301");
		assertEquals(screen.getString(R.string.nextStand) + screen.getString(R.string.notNull),
				ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.nextStand).performClick();
		pick(screen, "城西");
		screen.findViewById(R.id.plateNumber).performClick();
		// The plate is picked by part of its text; the record keeps the full plate and its code
		// T02.
		pick(screen, "67890");
		scan("710000002301");
		ScanRecord saved = records("7").get(0);
		assertEquals("1002", saved.getStationCode());
		assertEquals("浙A67890", saved.getLicenseName());
		assertEquals("T02", saved.getLicenseCode());
	}
}
