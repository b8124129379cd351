/*
 * Runs the USB-accessory scanner link end to end. The connect service is bound, the permission
 * answer opens the accessory, a notification with id 21 appears, and the app writes its line
 * settings into the file Robolectric opens for the accessory. Data appended to that file is read
 * back and passed to the data callback. Battery broadcasts make the app write charge commands and
 * change the notification text, and destroying the service removes the notification.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.evrovan.OnDataReceive;
import com.evrovan.usb.UsbConnect;
import com.evrovan.usb.connect.ATService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The scanner as a USB accessory: Robolectric's UsbManager opens a file in its place, which the
 * test reads and appends to as the scanner.
 */
public class UsbScannerTest extends AppTest {

	private static String text(File file) throws Exception {
		// ISO-8859-1 maps each byte to one char, so written bytes above 0x7F come back unchanged.
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	/** Plays a battery level and waits for the charge command it makes the app send. */
	private static void battery(int percent, final String command, final File file)
			throws Exception {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, percent);
		// With a scale of 100 the level is the percentage.
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		app().sendBroadcast(battery);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The wait only checks how the file ends, so each step must expect a command other
				// than the one written last, as 30, 80 and then 5 do.
				return text(file).endsWith(command);
			}
		});
	}

	private static String noticeText(NotificationManager notices) {
		// 21 is the id the service posts its notification under, and the waits below check it for
		// null and non-null.
		Notification notice = shadowOf(notices).getNotification(21);
		return String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void accessoryIsOpenedReadAndSwitchesChargingWithTheBattery() throws Exception {
		final NotificationManager notices = (NotificationManager) app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		UsbAccessory accessory = new UsbAccessory("Evrovan", "Evrovan Scanner", "scanner",
				"1.0", null, "0001");
		shadowOf((UsbManager) app().getSystemService(Context.USB_SERVICE))
				.setAttachedUsbAccessory(accessory);
		final StringBuilder read = new StringBuilder();
		// Robolectric runs no bound service itself: bindService gets a real ATService's binder.
		ServiceController<ATService> service = Robolectric.buildService(ATService.class);
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), ATService.class), service.get().onBind(null));
		// Binding and the callback come before the service is created, and the main looper is
		// drained afterwards so the queued work runs.
		UsbConnect.BindService(app());
		UsbConnect.SetOnDataReceive(new OnDataReceive() {
			@Override
			public void DataReceive(String data) {
				read.append(data);
			}
		});
		service.create();
		shadowOf(Looper.getMainLooper()).idle();

		// the system's answer to the permission request
		Intent granted = new Intent("com.gs.USB_PERMISSION");
		granted.putExtra(UsbManager.EXTRA_ACCESSORY, accessory);
		granted.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
		// The broadcast carries the attached accessory and a granted flag.
		app().sendBroadcast(granted);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notices).getNotification(21) != null;
			}
		});
		final File file = new File(RuntimeEnvironment.getTempDirectory()
				.createIfNotExists("usb-accessory").toFile(), "usb-accessory-file");
		// 9600 baud, 8 data bits, 1 stop bit, no parity
		assertArrayEquals(new byte[] { (byte) 0x80, 0x25, 0, 0, 8, 1, 0, 0 },
				Arrays.copyOf(Files.readAllBytes(file.toPath()), 8));

		// The file is opened in append mode so the line settings stay at its start.
		FileOutputStream scanner = new FileOutputStream(file, true);
		scanner.write("6901234567892\r\n".getBytes());
		scanner.close();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The exact match also shows the data was delivered once, with its line ending.
				return read.toString().equals("6901234567892\r\n");
			}
		});

		battery(30, "{G16}", file);
		assertEquals("快速充电,电量:30%", noticeText(notices));
		battery(80, "{G17}", file);
		assertEquals("普通充电,电量:80%", noticeText(notices));
		// 5% sends the same command as 30% but gives a different notice text.
		battery(5, "{G16}", file);
		assertEquals("电量过低,电量:5%", noticeText(notices));

		service.destroy();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notices).getNotification(21) == null;
			}
		});
	}
}
