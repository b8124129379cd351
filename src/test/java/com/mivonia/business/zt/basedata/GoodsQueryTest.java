/*
 * Checks the goods query screen. It lists the item categories downloaded for site 1001 sorted by
 * the first letter of their pinyin, and narrows them as text is typed into the filter. When opened
 * with a chooser request, a tapped row finishes the screen with its category name. When opened
 * with no request and switched to the contraband type, a tap instead shows a dialog whose picture
 * is loaded from the server.
 */
package com.mivonia.business.zt.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseChooseActivity;
import com.mivonia.business.zt.activity.GoodsQueryActivity;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.remoteDao.OperateDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class GoodsQueryTest extends BaseDataTest {

	private static GoodsQueryActivity open(Intent intent, final int rows) throws Exception {
		// Logging in and downloading the categories first means the data exists before the screen
		// is set up.
		login("1001", "0001", "123456");
		new OperateDao(app()).findItemCategory();
		final GoodsQueryActivity screen = Robolectric.buildActivity(GoodsQueryActivity.class, intent).setup().get();
		// Rows can arrive after setup returns, so their count is polled.
		waitForRows(screen, rows);
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.client_list);
	}

	private static void waitForRows(final Activity screen, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(screen).getAdapter().getCount() == rows;
			}
		});
	}

	private static String name(Activity screen, int position) {
		return ((ItemCategory) list(screen).getAdapter().getItem(position)).getCategoryName();
	}

	@Test
	public void pickGoodsByTypingTheirName() throws Exception {
		// as BaseChooseActivity.chooseInGoods asks for the goods inside a parcel
		Intent intent = new Intent(app(), GoodsQueryActivity.class);
		intent.putExtra("request", BaseChooseActivity.IN_GOODS);
		intent.putExtra("textTitle", app().getString(R.string.in_goods_name));
		GoodsQueryActivity screen = open(intent, 6);
		// by the first letter of the pinyin: D, F, H, S, S, W
		assertEquals("电子产品", name(screen, 0));
		assertEquals("文件", name(screen, 5));

		((TextView) screen.findViewById(R.id.filter_edit)).setText("书");
		// The typed filter narrows 6 rows to 1, and the test waits for the list to catch up.
		waitForRows(screen, 1);
		list(screen).performItemClick(null, 0, 0);
		// Because the intent carries a request, tapping a row finishes the screen and returns the
		// chosen name under CategoryName.
		assertTrue(screen.isFinishing());
		assertEquals("书籍", shadowOf(screen).getResultIntent().getStringExtra("CategoryName"));
	}

	@Test
	public void contrabandShowsItsPictureFromTheServer() throws Exception {
		// as the query menu opens it
		GoodsQueryActivity screen = open(new Intent(app(), GoodsQueryActivity.class), 6);
		screen.findViewById(R.id.goodsQueryType).performClick();
		// Choosing the second entry of the type menu switches the list to a set of 3 rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForRows(screen, 3);
		// sorted by the first letter of the pinyin: G, Q, Y
		assertEquals("管制刀具", name(screen, 0));

		list(screen).performItemClick(null, 0, 0);
		// Opened without a request, a tap does not finish the screen.
		assertTrue(!screen.isFinishing());
		// The dialog is captured right after the tap, before its picture has loaded.
		final AlertDialog picture = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Drawable shown = ((ImageView) picture.findViewById(R.id.CrCode)).getDrawable();
				// the served picture is 64 pixels wide, the placeholders 48
				return shown != null && shown.getIntrinsicWidth() == 64;
			}
		});
	}
}
