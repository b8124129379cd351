/*
 * Keeps the logged-in user's position current. Every enabled provider except the passive one is
 * asked for updates, and the newest cached fix is applied at once. Each fix writes coordinates to
 * the User held by MyApplication, then looks up the address on a worker thread when a Geocoder
 * exists. That User is written from the main thread and from the geocoding threads alike.
 */
package com.mivonia.business.zt.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.bean.User;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务: takes fixes from the device's location providers into the logged-in user: posX
 * (longitude) and posY (latitude), which every scan record carries, and the address at the fix
 * (GPSprovince, GPScity, GPSArea, GPSAddr), which fills the sender and signer forms. Started by
 * the home screen, stopped by MyApplication on exit.
 */
public class LocateService extends Service {
	/** Fixes at most every 10 s and 10 m. */
	private static final long MIN_TIME = 10000;
	private static final float MIN_DISTANCE = 10;

	private LocationManager locationManager;
	private Geocoder geocoder;

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onFix(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Address fields are requested in the Locale.CHINA locale.
		geocoder = new Geocoder(this, Locale.CHINA);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = null;
			// getProviders(true) lists only enabled providers. The passive provider is skipped
			// because it only relays fixes that other requests produce.
			for (String provider : locationManager.getProviders(true)) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
				Location known = locationManager.getLastKnownLocation(provider);
				// Keeps the most recent cached fix across providers. For example, a 5 minute old
				// GPS fix wins over a 20 minute old network fix.
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			}
			if (last != null) {
				// Applied at once so posX and posY are set before the first fresh update arrives.
				onFix(last);
			}
		} catch (SecurityException e) {
			// 未获定位权限: 不定位
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// All providers registered in onCreate share this one listener, so one call stops them
		// all.
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void onFix(final Location location) {
		final User user = ((MyApplication) getApplication()).getUser_2();
		// Coordinates are set before the geocoder check, so they are kept even where no address
		// can be found.
		user.setPosX(String.valueOf(location.getLongitude()));
		user.setPosY(String.valueOf(location.getLatitude()));
		if (!Geocoder.isPresent()) {
			return;
		}
		// The address lookup may go over the network, so it runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// Only the single best match is requested.
					List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses == null || addresses.isEmpty()) {
						return;
					}
					Address address = addresses.get(0);
					user.setGPSprovince(address.getAdminArea());
					user.setGPScity(address.getLocality());
					user.setGPSArea(address.getSubLocality());
					String street = address.getThoroughfare();
					// Without a street name, the first full address line is used. Otherwise street
					// and house number are joined with no space, e.g. street X and number 12 give
					// X12.
					if (street == null) {
						user.setGPSAddr(address.getAddressLine(0));
					} else {
						String number = address.getSubThoroughfare();
						user.setGPSAddr(number == null ? street : street + number);
					}
				} catch (IOException e) {
					// A failed lookup leaves the previous address fields as they were.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
