package cn.jpush.android.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mivonia.business.zt.AppTest;

import org.junit.Test;

/**
 * The push SDK's cell-location parts run here as far as their blank string tables let them (see
 * README): the collector is made without listening, since the permission its table names is
 * blank, so its queries find no cell; its phone-state listener still hands cell and signal
 * changes to it; a cell record has no JSON form, since its format is blank.
 */
public class CellCollectorTest extends AppTest {

	@Test
	public void listenerHandsChangesToTheCollector() {
		b collector = new b(app());
		// without the permission there is no cell to read, and the queries say so
		assertEquals(0, collector.a());
		assertNull(collector.b());
		assertEquals(1.0f, collector.g(), 0f);
		c listener = new c(collector);

		listener.onSignalStrengthChanged(17);
		assertEquals(17, collector.a_3);
		collector.o = true;
		listener.onCellLocationChanged(null);
		assertFalse(collector.o);

		a record = new a();
		record.a(4660);
		assertNull(record.b());
	}
}
