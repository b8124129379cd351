package standin.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the terminal's native scan-engine library "barcode" behind com.android.BarcodeJNI
 * (a device): its natives power the engine on and off and start and stop a read; while a read is
 * started, a code given to decoded() goes up to the BarcodeJNI that powered the engine on, through
 * ScanResults(byte[]), the way the library calls back, and ends the read. GetPlatform() reports
 * the platform set with setPlatform() (1, the plain engine, until a test sets another).
 */
@Implements(className = "com.android.BarcodeJNI", isInAndroidSdk = false)
public class ShadowBarcodeJNI {
	private static int platform = 1;
	private static Object engine;
	private static boolean reading;

	@RealObject
	private Object real;

	@Implementation
	protected static void __staticInitializer__() {
		// System.loadLibrary("barcode"): the library is this stand-in
	}

	@Implementation
	protected int GetPlatform() {
		return platform;
	}

	@Implementation
	protected int IsSoftModules() {
		return 0;
	}

	@Implementation
	protected int setScannerParameter(int id, int state) {
		return 0;
	}

	@Implementation
	protected void setScannerOn() {
		engine = real;
		reading = false;
	}

	@Implementation
	protected void setScannerOff() {
		if (engine == real) {
			engine = null;
			reading = false;
		}
	}

	@Implementation
	protected void SetGpioState(int id) {
	}

	@Implementation
	protected void SetScannerStart() {
		reading = engine != null;
	}

	@Implementation
	protected void SetScannerStop() {
		reading = false;
	}

	@Implementation
	protected int write(byte[] msg) {
		return msg.length;
	}

	@Implementation
	protected void setScannerFlg(int flag) {
	}

	/** The platform the library reports (2: soft modules, 4 and 7: the camera decoder first). */
	public static void setPlatform(int p) {
		platform = p;
	}

	/** The engine read a code: it goes up if a read is started; false if none is. */
	public static boolean decoded(byte[] code) {
		if (!reading) {
			return false;
		}
		reading = false;
		ReflectionHelpers.callInstanceMethod(engine, "ScanResults", ClassParameter.from(byte[].class, code));
		return true;
	}
}
