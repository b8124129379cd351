/*
 * Follows a location fix from LocateService to a stored scan. The home screen starts the service;
 * a simulated GPS fix sets the logged-in user's coordinates at once, and the reverse geocoded
 * address fills province, city, area and street afterwards. A scan record inserted later is stored
 * with the user's coordinates though it sets none itself.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.service.LocateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class LocateTest extends AppTest {

	@Test
	public void fixFillsTheUsersPositionAndANewScanCarriesIt() throws Exception {
		User login = new User();
		login.setSiteCode("1001");
		login.setUserCode("0001");
		// The saved login gives getUser_2 a user for the fix to fill.
		app().savaLoginInfoDB(login);

		// the home screen after login starts the location service
		HomeTabhostActivity home = Robolectric.setupActivity(HomeTabhostActivity.class);
		// The home screen's next started service is the location service; its intent builds,
		// creates and starts it.
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(LocateService.class.getName(), started.getComponent().getClassName());
		LocateService service = Robolectric.buildService(LocateService.class, started).create().startCommand(0, 1).get();

		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		address.setThoroughfare("科技园路");
		address.setSubThoroughfare("8号");
		// The service's own Geocoder is read by reflection so its shadow returns this address for
		// any position.
		Geocoder geocoder = ReflectionHelpers.getField(service, "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(113.9436);
		fix.setLatitude(22.5405);
		// The fix goes to the location manager's listeners, which run when the main looper is
		// drained.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		final User user = app().getUser_2();
		// Coordinates are kept as text, as given: longitude in posX, latitude in posY.
		assertEquals("113.9436", user.getPosX());
		assertEquals("22.5405", user.getPosY());
		// The address arrives later than the coordinates, so its last field is polled.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return user.getGPSAddr() != null;
			}
		});
		assertEquals("广东省", user.getGPSprovince());
		assertEquals("深圳市", user.getGPScity());
		assertEquals("南山区", user.getGPSArea());
		// The street is the thoroughfare followed by its number, with no space.
		assertEquals("科技园路8号", user.getGPSAddr());

		ScanRecord scan = new ScanRecord();
		scan.setBillcode("880000000001");
		scan.setUserCode("0001");
		scan.setSiteCode("1001");
		scan.setScanType("1");
		scan.setUploadFlags("0");
		ScanRecordDao dao = new ScanRecordDao(app());
		dao.insert(scan);
		List<ScanRecord> stored = dao.getSelect("0001", null, null);
		assertEquals(1, stored.size());
		// The stored copy carries the fix's coordinates, though the record set none.
		assertEquals("113.9436", stored.get(0).getLongitude());
		assertEquals("22.5405", stored.get(0).getLatitude());
	}
}
