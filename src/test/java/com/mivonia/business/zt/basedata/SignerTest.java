/*
 * Exercises the contact book of senders and receivers. It covers adding a contact through
 * SignerInputActivity, with city and district picked from SortListSearchAcitivty, and seeing it on
 * the list when the list resumes. It also covers downloading the server's list, editing or
 * deleting a contact opened by a long press, and returning the tapped contact's fields to the
 * caller. The list is driven through an ActivityController so that pause and resume rerun whatever
 * refresh the list does on resume. The server copy is read back through SignerNetDao to confirm
 * that edits and deletes reach it.
 */
package com.mivonia.business.zt.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.SignerInputActivity;
import com.mivonia.business.zt.activity.SignerListActivity;
import com.mivonia.business.zt.activity.SortListSearchAcitivty;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.SignerNetDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class SignerTest extends BaseDataTest {

	private static ListView contacts(Activity screen) {
		return (ListView) screen.findViewById(R.id.client_list);
	}

	private static SignPeopleEntity contact(Activity screen, int position) {
		return (SignPeopleEntity) contacts(screen).getAdapter().getItem(position);
	}

	/** Lets the form's pick list answer a tap on one of its fields: filters by text, takes the first row. */
	private static void pickFor(SignerInputActivity form, int field, String filter) throws Exception {
		// The tap on the field must start the pick list for a result. The pick list is then built
		// from that request's intent.
		form.findViewById(field).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		final SortListSearchAcitivty list = Robolectric.buildActivity(SortListSearchAcitivty.class, request.intent).setup().get();
		final ListView rows = SortListSearchTest.list(list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() > 0;
			}
		});
		// The unfiltered count is the baseline, and the wait after typing ends only once fewer
		// rows remain. A filter that matches every row never ends that wait.
		final int all = rows.getAdapter().getCount();
		((TextView) list.findViewById(R.id.filter_edit)).setText(filter);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() < all;
			}
		});
		// The first remaining row's result is handed to the form under the form's own request
		// intent, as if the pick list had returned.
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, SortListSearchTest.pick(list, 0));
	}

	private static void waitForFinish(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void addAContactThenPickItAsTheSender() throws Exception {
		login("1001", "0001", "123456");
		// Provinces and cities are downloaded first, so that the city and district pick lists have
		// rows.
		new OperateDao(app()).findProvAndCity(app().readLoginInfoDB());
		// as the order screen's "choose sender" opens it
		Intent intent = new Intent(app(), SignerListActivity.class).putExtra("OMSenter", "OMSenter");
		ActivityController<SignerListActivity> controller = Robolectric.buildActivity(SignerListActivity.class, intent).setup();
		SignerListActivity screen = controller.get();
		assertEquals(0, contacts(screen).getAdapter().getCount());

		screen.findViewById(R.id.topRightBtn).performClick();
		// The top-right button starts the form with a plain start, and the form is built from that
		// intent.
		SignerInputActivity form = Robolectric.buildActivity(SignerInputActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		type(form, R.id.name_input, "陈明");
		type(form, R.id.phone_input, "13900000101");
		pickFor(form, R.id.city_input, "杭州");
		pickFor(form, R.id.select_area, "西湖");
		type(form, R.id.address_input, "文三路12号");
		form.findViewById(R.id.submit_layout).performClick();
		// Saving finishes the form only after an asynchronous step, so the test waits for
		// isFinishing.
		waitForFinish(form);

		// the list shows it on return, and again when the server's list replaces the local one
		controller.pause().resume();
		assertEquals(1, contacts(screen).getAdapter().getCount());
		// Clearing the local table and resuming leaves the list empty. Downloading then brings
		// back the one contact saved on the server.
		new SignPeopleDao(app()).delAll();
		controller.pause().resume();
		assertEquals(0, contacts(screen).getAdapter().getCount());
		download(screen, 1);
		assertEquals("陈明", contact(screen, 0).getName());

		contacts(screen).performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		// Pairs of result key and expected value, checked two at a time. The key doubles as the
		// assertion message.
		String[] expected = { "name", "陈明", "mobile", "13900000101", "prov", "浙江省", "city", "杭州市", "area", "西湖区",
				"address", "文三路12号" };
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], result.getStringExtra(expected[i]));
		}
	}

	private static void download(final SignerListActivity screen, final int rows) throws Exception {
		// Tapping the download button fills the list from the server. The wait ends at the given
		// row count.
		screen.findViewById(R.id.downList).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return contacts(screen).getAdapter().getCount() == rows;
			}
		});
	}

	/** Opens the form of the first contact the way a long press on it does. */
	private static SignerInputActivity edit(SignerListActivity screen) {
		ListView list = contacts(screen);
		// Calls the long-click listener directly for position 0 with no view, which starts the
		// edit form.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		return Robolectric.buildActivity(SignerInputActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	@Test
	public void editOrDeleteAContactOnTheServerAndHere() throws Exception {
		login("1001", "0001", "123456");
		User user = app().readLoginInfoDB();
		SignPeopleEntity saved = new SignPeopleEntity();
		saved.setUserCode(user.getUserCode());
		saved.setSiteCode(user.getSiteCode());
		saved.setName("刘芳");
		saved.setMobile("13900000102");
		// The type is stored as the string form of the receiver enum's index.
		saved.setType("" + SignPeopleEntity.DataType.收件人.getIndex());
		SignerNetDao net = new SignerNetDao(app());
		// The contact is written straight to the server, so the list shows it only after a
		// download.
		net.insertSigner(saved);
		// as the query menu opens it, then showing the receivers
		ActivityController<SignerListActivity> controller = Robolectric.buildActivity(SignerListActivity.class).setup();
		SignerListActivity screen = controller.get();
		((RadioButton) screen.findViewById(R.id.recvButton)).setChecked(true);
		download(screen, 1);

		SignerInputActivity form = edit(screen);
		assertEquals("13900000102", ((TextView) form.findViewById(R.id.phone_input)).getText().toString());
		// Cancel finishes the form at once, with no save to wait for.
		form.findViewById(R.id.cancel_layout).performClick();
		assertTrue(form.isFinishing());

		form = edit(screen);
		type(form, R.id.phone_input, "13900000202");
		type(form, R.id.area_input, "上城区");
		type(form, R.id.address_input, "解放路8号");
		((TextView) form.findViewById(R.id.city_input)).setText("杭州市");
		form.findViewById(R.id.submit_layout).performClick();
		waitForFinish(form);
		controller.pause().resume();
		assertEquals("13900000202", contact(screen, 0).getMobile());
		// The edit reaches both the local list and the server's copy.
		assertEquals("13900000202", ((List<SignPeopleEntity>) net.findSignerList(user).getData()).get(0).getMobile());

		form = edit(screen);
		// The form's top-right button deletes the contact. The list and the server both end up
		// empty.
		form.findViewById(R.id.topRightBtn).performClick();
		waitForFinish(form);
		controller.pause().resume();
		assertEquals(0, contacts(screen).getAdapter().getCount());
		assertEquals(0, ((List<?>) net.findSignerList(user).getData()).size());
	}
}
