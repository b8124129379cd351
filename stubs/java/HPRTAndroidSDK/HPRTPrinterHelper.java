package HPRTAndroidSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HPRT portable printer SDK (a Bluetooth device): a port is opened by
 * "Bluetooth,&lt;address&gt;"; the page between printAreaSize and Print collects its text, bar
 * codes, lines and pictures, and a page printed while the port is open is kept, so that a run can
 * read back what was printed.
 */
public class HPRTPrinterHelper {
	public static final String TEXT = "TEXT";
	public static final String BARCODE = "BARCODE";

	/** One page as it was printed. */
	public static final class Page {
		public final List<String> texts = new ArrayList<String>();
		public final List<String> barcodes = new ArrayList<String>();
		public int lines;
		public int pictures;
	}

	private static final List<Page> printed = new ArrayList<Page>();
	private static String port;
	private static Page page;

	public HPRTPrinterHelper(Context context, String printerName) {
	}

	/** The pages printed so far, oldest first. */
	public static List<Page> printed() {
		synchronized (printed) {
			return new ArrayList<Page>(printed);
		}
	}

	public static void clearPrinted() {
		synchronized (printed) {
			printed.clear();
		}
	}

	/** 0 when the port is open, -1 when the name is not a Bluetooth port. */
	public static synchronized int PortOpen(String portSetting) {
		String prefix = "Bluetooth,";
		if (portSetting == null || !portSetting.startsWith(prefix)
				|| !BluetoothAdapter.checkBluetoothAddress(portSetting.substring(prefix.length()))) {
			return -1;
		}
		port = portSetting;
		return 0;
	}

	public static synchronized void PortClose() {
		port = null;
	}

	public static synchronized void printAreaSize(String offset, String horizontal, String vertical, String height, String quantity) {
		page = new Page();
	}

	public static synchronized void Line(String startX, String startY, String endX, String endY, String width) {
		if (page != null) {
			page.lines++;
		}
	}

	public static synchronized void Text(String command, String font, String size, String x, String y, String text) {
		if (page != null) {
			page.texts.add(text);
		}
	}

	public static synchronized void PrintTextCPCL(String command, int font, String x, String y, String text, int scale, boolean bold, int width) {
		if (page != null) {
			page.texts.add(text);
		}
	}

	public static synchronized void Barcode(String command, String type, String width, String ratio, String height, String x, String y,
			boolean underText, String font, String size, String offset, String code) {
		if (page != null) {
			page.barcodes.add(code);
		}
	}

	public static synchronized void Expanded(String x, String y, Bitmap bitmap) {
		if (page != null && bitmap != null) {
			page.pictures++;
		}
	}

	public static synchronized void Form() {
	}

	public static synchronized void Print() {
		if (page == null || port == null) {
			return;
		}
		synchronized (printed) {
			printed.add(page);
		}
		page = null;
	}
}
