/*
 * before() creates the app's data directory on the host and removes any leftover city.db; after()
 * removes city.db and every directory before() created, stopping at the nearest one that already
 * existed.
 */
package com.mivonia.business.zt;

import android.os.Environment;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * CityDBManager copies R.raw.city into the app's data directory, /data/data/<package>, which a
 * device has and this host has not: the rule makes it and removes what it made.
 */
public class AppDataDirectory extends ExternalResource {

	private File made;
	private File existing;

	@Override
	protected void before() {
		made = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
				+ RuntimeEnvironment.getApplication().getPackageName());
		existing = made;
		// Finds the nearest existing ancestor; if the full path already exists, existing equals
		// made and after() removes only city.db.
		while (!existing.exists()) {
			existing = existing.getParentFile();
		}
		made.mkdirs();
		new File(made, "city.db").delete();
	}

	@Override
	protected void after() {
		new File(made, "city.db").delete();
		for (File f = made; !f.equals(existing); f = f.getParentFile()) {
			f.delete();
		}
	}
}
