/*
 * Tests uploading sign scans, which are stored as type 9 records. Scans on the sign screen become
 * pending records. The upload screen sends them to the server, marks them with flag 1 and shows a
 * summary after a delay. Other tests cover a failed upload and its retry, deleting ticked records
 * in the details, automatic upload once a count is reached, and a photo sent with its scan.
 * waitForFlags polls all type 9 records, and summary advances the clock to reach the dialog.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivonia.business.zt.activity.ImageAddActivity;
import com.mivonia.business.zt.activity.SignScanActivity;
import com.mivonia.business.zt.activity.UploadActivity;
import com.mivonia.business.zt.activity.UploadDetailsActivity;
import com.mivonia.business.zt.bean.UploadType;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.service.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.StandInServer;

public class UploadTest extends ScanTest {

	/** Sign scans of the bills, then the upload screen as the scan screen's upload button opens it. */
	private UploadActivity scannedThenUploadScreen(String... bills) throws Exception {
		login();
		SignScanActivity screen = open(SignScanActivity.class, R.string.signPeople);
		for (String bill : bills) {
			scan(bill);
		}
		// The button label counts pending records: wait_load, then the count, then article, with
		// the count 2 for two bills.
		assertEquals(screen.getString(R.string.wait_load) + bills.length + screen.getString(R.string.article),
				((Button) screen.findViewById(R.id.upload)).getText().toString());
		screen.findViewById(R.id.upload).performClick();
		// The started intent is used to build the upload screen, which is otherwise not launched.
		return Robolectric.buildActivity(UploadActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	private static void waitForFlags(final String flag) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes only when every type 9 record carries the flag, and also when there are
				// none, as the loop then never returns false.
				for (ScanRecord r : records("9")) {
					if (!flag.equals(r.getUploadFlags())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Runs the delayed end of an upload: the summary dialog. */
	private static AlertDialog summary() {
		// The summary is shown after a delay. Advancing the main looper's clock by two seconds
		// runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void uploadSendsThePendingRecordsAndMarksThemUploaded() throws Exception {
		UploadActivity upload = scannedThenUploadScreen("710000000701", "710000000702");
		// uploadTotal shows the pending count: 2 before the upload, 0 after.
		assertEquals("2", ((TextView) upload.findViewById(R.id.uploadTotal)).getText().toString());
		upload.findViewById(R.id.upload).performClick();
		waitForFlags("1");
		assertTrue(shadowOf(summary()).getMessage().toString().contains(upload.getString(R.string.uploadSuccessful) + ": 2"));
		assertEquals("0", ((TextView) upload.findViewById(R.id.uploadTotal)).getText().toString());

		List<JsonObject> held = server.store().scans();
		assertEquals(2, held.size());
		// Stored scans follow scan order. Each carries type 9, the signer value and the logged-in
		// user's name.
		assertEquals("710000000701", held.get(0).get("billcode").getAsString());
		assertEquals("9", held.get(0).get("scanType").getAsString());
		assertEquals("本人", held.get(0).get("singer").getAsString());
		assertEquals("张伟", held.get(0).get("userName").getAsString());
	}

	@Test
	public void aFailedUploadIsShownAndCanBeRetried() throws Exception {
		UploadActivity upload = scannedThenUploadScreen("710000000711");
		// With the server stopped, the upload fails with a network error toast.
		server.stop();
		upload.findViewById(R.id.upload).performClick();
		waitForToast(upload.getString(R.string.networkError));
		AlertDialog summary = summary();
		assertTrue(shadowOf(summary).getMessage().toString().contains(upload.getString(R.string.uploadFailed) + ": 1"));
		// A failed record keeps flag 0 and still counts as pending.
		assertEquals("0", records("9").get(0).getUploadFlags());
		assertEquals("1", ((TextView) upload.findViewById(R.id.uploadTotal)).getText().toString());

		// A new server on the default port takes the scans. The dialog's positive button retries,
		// and the store must then hold exactly one scan.
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForFlags("1");
		assertEquals(1, server.store().scans().size());
	}

	@Test
	public void detailsListThePendingRecordsOfATypeAndDeleteTheTickedOnes() throws Exception {
		UploadActivity upload = scannedThenUploadScreen("710000000721", "710000000722");
		ListView types = (ListView) upload.findViewById(R.id.list);
		for (int i = 0; i < types.getCount(); i++) {
			// The list has one row per scan type. Only the type 9 row is checked and clicked, and
			// it opens the details with scanTypeId 9.
			if ("9".equals(((UploadType) types.getItemAtPosition(i)).getScanTypeCode())) {
				assertEquals("2", ((UploadType) types.getItemAtPosition(i)).getQuantity());
				types.performItemClick(null, i, i);
			}
		}
		Intent open = shadowOf(upload).getNextStartedActivity();
		assertEquals("9", open.getStringExtra("scanTypeId"));
		UploadDetailsActivity details = Robolectric.buildActivity(UploadDetailsActivity.class, open).setup().get();
		ListView rows = (ListView) details.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		// The row view comes from the adapter, as the list was never laid out. Ticking it sets the
		// selected count to 1.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals(details.getString(R.string.selected, 1), ((TextView) details.findViewById(R.id.selectCount)).getText().toString());
		// The top-right button asks to delete the ticked rows. Confirming leaves one row and one
		// stored record, the second bill.
		details.findViewById(R.id.topRightBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(1, records("9").size());
		assertEquals("710000000722", records("9").get(0).getBillcode());
	}

	@Test
	public void automaticUploadRunsOnceEnoughRecordsAreStored() throws Exception {
		login();
		// Preferences are committed before the scan screen opens, so they are in place for the
		// scans that follow.
		app().getPreferences().edit().putBoolean("autoUpload", true).putInt("autoUploadType", 0)
				.putInt("autoUploadCount", 2).commit();
		open(SignScanActivity.class, R.string.signPeople);
		scan("710000000731");
		// Started services are recorded but not run, so the test runs each start itself. With one
		// record stored, nothing is uploaded.
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(UploadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
		assertEquals(0, server.store().scans().size());

		scan("710000000732");
		// The second scan reaches the count of 2, and this run uploads both records.
		Robolectric.buildService(UploadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 2);
		waitForFlags("1");
		assertEquals(2, server.store().scans().size());
	}

	@Test
	public void aPhotoTakenForAScanIsUploadedWithIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login();
		SignScanActivity screen = open(SignScanActivity.class, R.string.signPeople);
		screen.findViewById(R.id.takePhotograph).performClick();
		Intent addPhotos = shadowOf(screen).getNextStartedActivity();
		ImageAddActivity photos = Robolectric.buildActivity(ImageAddActivity.class, addPhotos).setup().get();
		// the add button lies within the row on the 320dp screen, so it can be tapped
		shadowOf(Looper.getMainLooper()).idle();
		View add = photos.findViewById(R.id.img_add_btn);
		assertTrue(add.getWidth() > 0 && add.getRight() <= ((View) add.getParent()).getWidth());
		add.performClick();
		// The dialog's taking option starts the camera intent checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.taking).performClick();

		Intent camera = shadowOf(photos).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes an 800 by 600 PNG to the Uri given as EXTRA_OUTPUT itself, then reports
		// RESULT_OK with no data.
		Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream taken = app().getContentResolver().openOutputStream(picture);
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", taken);
		taken.close();
		shadowOf(photos).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		photos.findViewById(R.id.topRightBtn).performClick();
		final String path = shadowOf(photos).getResultIntent().getStringExtra("imagePath");
		// With one photo taken, imagePath holds its path and imagePath1 is empty.
		assertEquals("", shadowOf(photos).getResultIntent().getStringExtra("imagePath1"));
		shadowOf(screen).receiveResult(addPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		// The test waits until the file at path has content before scanning.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new File(path).length() > 0;
			}
		});

		scan("710000000741");
		// The scan made after the photo is stored with that path in imagePath1.
		assertEquals(path, records("9").get(0).getImagePath1());
		screen.findViewById(R.id.upload).performClick();
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		upload.findViewById(R.id.upload).performClick();
		waitForFlags("1");
		// The server records the upload's photos. The first must be a file part with the image's
		// file name and byte size.
		JsonObject photo = server.store().scans().get(0).getAsJsonArray("photos").get(0).getAsJsonObject();
		assertEquals("file", photo.get("part").getAsString());
		assertEquals(new File(path).getName(), photo.get("name").getAsString());
		assertEquals(new File(path).length(), photo.get("size").getAsLong());
	}
}
