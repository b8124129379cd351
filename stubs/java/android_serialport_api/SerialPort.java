package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial-port library's port class (its native part opens and configures the
 * tty): it opens the path as a file, so what is written to that file is what the port reads;
 * baud rate and flags are not applied. A path that can't be opened throws IOException.
 */
public class SerialPort {
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	/**
	 * The library checks read-write access, throwing SecurityException, and configures the tty
	 * natively; this stub never throws SecurityException.
	 */
	public SerialPort(String path, int baudrate, int flags) throws SecurityException, IOException {
		File device = new File(path);
		mFileInputStream = new FileInputStream(device);
		try {
			mFileOutputStream = new FileOutputStream(device, true);
		} catch (IOException e) {
			mFileInputStream.close();
			throw e;
		}
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileInputStream.close();
		} catch (IOException e) {
		}
		try {
			mFileOutputStream.close();
		} catch (IOException e) {
		}
	}
}
