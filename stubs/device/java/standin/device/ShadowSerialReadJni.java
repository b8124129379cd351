package standin.device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the terminal's native serial-port library "SerialReadTest" behind
 * com.android.serialreadtest.SerialReadJni (the SE955 scan engine on a serial port, a device):
 * openSerialPort() opens the port for that SerialReadJni; what the code writes to the port
 * (sendResult) starts a read; a code given to decoded() during a read is the packet the engine
 * sends back, handed up the way the library does: PimPktProcess(length), which fetches the bytes
 * with setInputArray(buffer, length).
 */
@Implements(className = "com.android.serialreadtest.SerialReadJni", isInAndroidSdk = false)
public class ShadowSerialReadJni {
	private static Object port;
	private static byte[] packet;
	private static boolean reading;

	@RealObject
	private Object real;

	@Implementation
	protected static void __staticInitializer__() {
		// System.loadLibrary("SerialReadTest"): the library is this stand-in
	}

	@Implementation
	protected void openSerialPort() {
		port = real;
		reading = false;
	}

	@Implementation
	protected void closeSerialPort() {
		if (port == real) {
			port = null;
		}
	}

	@Implementation
	protected void setInputArray(byte[] buffer, int buflen) {
		System.arraycopy(packet, 0, buffer, 0, buflen);
	}

	@Implementation
	protected void sendResult(byte[] buffer, int buflen) {
		reading = port == real;
	}

	@Implementation
	protected int getTotalPacketsNum() {
		return 0;
	}

	@Implementation
	protected void shellStartDdbFile() {
	}

	@Implementation
	protected void sendResultEfs(byte[] buffer, int buflen) {
	}

	@Implementation
	protected void openSerialPortQXDM() {
	}

	@Implementation
	protected void closeSerialPortQXDM() {
	}

	/** This application's port is open (the app opens it on a thread 2.5 s after it starts). */
	public static boolean isOpen() {
		Object p = port;
		return p != null && ReflectionHelpers.getField(p, "mcontext") == RuntimeEnvironment.getApplication();
	}

	/** The engine sent a code: it goes up if a read is started on this application's port; false if none is. */
	public static boolean decoded(byte[] code) {
		if (!reading || !isOpen()) {
			return false;
		}
		reading = false;
		packet = code;
		ReflectionHelpers.callInstanceMethod(port, "PimPktProcess", ClassParameter.from(int.class, code.length));
		return true;
	}
}
