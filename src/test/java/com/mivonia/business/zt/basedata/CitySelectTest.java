/*
 * Checks the three-level province, city and district picker. Each choice fills the next grid, and
 * the top-right button finishes the screen. Its result is the three chosen names joined by the
 * "split" extra.
 */
package com.mivonia.business.zt.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.mivonia.business.zt.AppDataDirectory;
import com.mivonia.business.zt.AppTest;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.city.City;
import com.mivonia.business.zt.city.CitySelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CitySelectTest extends AppTest {

	@Rule
	public AppDataDirectory dataDirectory = new AppDataDirectory();

	/**
	 * Searches the grid's adapter by City name. A missing name fails the test with an
	 * AssertionError rather than returning -1.
	 */
	private static int indexOf(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((City) grid.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	private static void choose(CitySelectActivity screen, int grid, String name) {
		GridView view = (GridView) screen.findViewById(grid);
		int at = indexOf(view, name);
		// The click passes no view, only the position and an id equal to it.
		view.performItemClick(null, at, at);
	}

	@Test
	public void chooseProvinceCityAndDistrict() throws Exception {
		CitySelectActivity screen = Robolectric.buildActivity(CitySelectActivity.class,
				new Intent(app(), CitySelectActivity.class).putExtra("split", " ")).setup().get();
		// The province grid starts with 5 entries. Choosing a province fills the city grid (3
		// entries), and choosing a city fills the district grid (4 entries).
		assertEquals(5, ((GridView) screen.findViewById(R.id.province)).getAdapter().getCount());
		choose(screen, R.id.province, "浙江省");
		assertEquals(3, ((GridView) screen.findViewById(R.id.city)).getAdapter().getCount());
		choose(screen, R.id.city, "杭州市");
		assertEquals(4, ((GridView) screen.findViewById(R.id.area)).getAdapter().getCount());
		choose(screen, R.id.area, "西湖区");

		screen.findViewById(R.id.topRightBtn).performClick();
		assertTrue(screen.isFinishing());
		// With split set to a single space, the result reads province, city and district separated
		// by spaces.
		assertEquals("浙江省 杭州市 西湖区", shadowOf(screen).getResultIntent().getStringExtra("result"));
	}
}
