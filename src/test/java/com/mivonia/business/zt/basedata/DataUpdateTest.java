/*
 * Logs in and opens the data-update screen, then accepts the first-login prompt and waits for the
 * closing summary dialog. For site 1001 every base-data set is downloaded, and each local table is
 * checked against an expected row count. Closing the summary then starts the home screen. For site
 * 1002, an empty vehicle list leaves the existing vehicle rows in place, and a quote set the
 * server reports as having no data is named in the summary.
 */
package com.mivonia.business.zt.basedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.DataUpdateActivity;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.bean.GtVehile;
import com.mivonia.business.zt.db.dao.GtVehileDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.entity.ItemCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class DataUpdateTest extends BaseDataTest {

	/** Answers the first-login prompt with "update" and returns the closing summary. */
	private static AlertDialog updateAll(DataUpdateActivity screen) throws Exception {
		// The prompt is the dialog the screen shows during setup. Its negative button is the one
		// that starts the update.
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// Progress dialogs come and go while the sets download. The wait therefore skips
				// them and the prompt, and stops at the first other dialog that is showing.
				return latest != prompt && !(latest instanceof ProgressDialog) && latest.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void firstLoginDownloadsEveryBaseDataSetThenGoesHome() throws Exception {
		// login returns the intent that leads on to the data-update screen, and that intent is
		// used to build it.
		Intent next = login("1001", "0001", "123456");
		DataUpdateActivity screen = Robolectric.buildActivity(DataUpdateActivity.class, next).setup().get();
		AlertDialog summary = updateAll(screen);
		assertEquals(screen.getString(R.string.updatedAllSuccessfully), message(summary));

		String[] tables = { "TAB_PROBLEM_PIECES_TYPE", "TAB_ABNORMAL_SIGN", "TAB_STATION", "TAB_CLIENT", "TAB_LICENSE",
				"TAB_REASON", "TAB_CLERK", "TAB_ITEM_CATEGORY", "TAB_DETINATION", "TAB_EXPRESS_TYPE", "TAB_TRAIN_STATION",
				"TAB_VEHILE", "TAB_RANGE", "TAB_ORDER_CLASS", "TAB_QUOTED_PRICE", "TAB_FORMULA", "TAB_XinBao" };
		// the stand-in's sets of site 1001, the disabled express type left out
		int[] expected = { 3, 2, 2, 3, 2, 3, 2, 11, 3, 2, 3, 2, 8, 2, 1, 1, 10 };
		// Each assertion carries the table name as its message, so a count mismatch says which
		// table is wrong.
		for (int i = 0; i < tables.length; i++) {
			assertEquals(tables[i], expected[i], rows(tables[i]));
		}
		ItemCategory contraband = new ItemCategoryDao(screen).getGoodsByType(ItemCategory.DataType.违禁品名.getIndex()).get(0);
		// The remark of the first contraband item is expected to hold the server's base URL, then
		// "/contraband/", the item number and ".png".
		assertEquals(server.baseUrl() + "/contraband/" + contraband.getNumber() + ".png", contraband.getRemark());

		summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button's handler start HomeTabhostActivity before the next
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeTabhostActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptySetKeepsItsTableAndFailedStepIsListed() throws Exception {
		Intent next = login("1002", "0002", "654321");
		GtVehile kept = new GtVehile();
		kept.setVehileNo("G1234");
		kept.setVehileName("G1234次");
		DataUpdateActivity screen = Robolectric.buildActivity(DataUpdateActivity.class, next).setup().get();
		// The vehicle row is stored after setup but before the update. The row count stays at 1
		// afterwards, so an empty downloaded list does not clear the table.
		new GtVehileDao(screen).add(kept);

		AlertDialog summary = updateAll(screen);
		// site 1002 has no vehicles (an empty list) and no quotes (the server answers "no data")
		assertEquals(screen.getString(R.string.updateFee) + ":" + screen.getString(R.string.noData) + "\n"
				+ screen.getString(R.string.self_update), message(summary));
		assertEquals(1, rows("TAB_VEHILE"));
		// No quotes are stored, while the station set still loads its 2 rows.
		assertEquals(0, rows("TAB_QUOTED_PRICE"));
		assertEquals(2, rows("TAB_STATION"));
	}
}
