/*
 * Drives the app against a scanner on a simulated Bluetooth link. connect pairs one bonded device,
 * binds a real ATService, logs in and asks for the connection, then keeps the two ends of the
 * shadow socket. Replies are written into the socket's input feeder, and what the app sends is
 * read from its output sink into the shared sent buffer, which waitForSent searches. readSetting
 * chains a command, its query, the reply and the resulting form, then clears sent so each later
 * wait sees only what that form sends. endLink closes the feeder after every test so the app sees
 * the link drop.
 */
package com.mivonia.business.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrovan.bluetooth.BluetoothConnect;
import com.evrovan.bluetooth.connect.ATService;
import com.evrovan.bluetooth.device.DeviceSelector;
import com.evrovan.communal.MessageSender;
import com.mivonia.business.zt.activity.HomeTabhostActivity;
import com.mivonia.business.zt.activity.ReceiverScanActivity;
import com.mivonia.business.zt.broadcast.BluetoothConnBroadcast;
import com.mivonia.business.zt.broadcast.BluetoothScanBroadcast;
import com.mivonia.business.zt.service.BluetoothScanService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Bluetooth scanner: Robolectric's Bluetooth shadows stand in for the link, and the test plays
 * the scanner's side of its socket.
 */
public class ExternalScannerTest extends ScanTest {
	/**
	 * Controller of the real ATService whose binder the app receives; connect builds it, and
	 * socket reads the live connection out of it.
	 */
	private ServiceController<ATService> atService;
	/**
	 * Bytes written here arrive on the app's socket input. It is null until connect, and set back
	 * to null by a test that has already closed it, so endLink does not close it twice.
	 */
	private OutputStream scanner;
	private InputStream fromApp;
	/**
	 * Everything read from fromApp so far, appended by waitForSent and cleared by readSetting;
	 * searches run over the whole text, not just the newest bytes.
	 */
	private final StringBuilder sent = new StringBuilder();

	/** Logs in to the home screen, which starts the scanner service; picks the paired scanner and asks for the connection. */
	private void connect() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// This address is the one the first test later expects DeviceSelector to have saved.
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("Scanner");
		// The picker lists bonded devices, so this makes the scanner its only entry.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		// Robolectric runs no bound service itself: bindService gets a real ATService's binder.
		atService = Robolectric.buildService(ATService.class);
		// Registered before login starts the scanner service, so the bind already finds this
		// binder.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), ATService.class), atService.get().onBind(null));
		login();
		// The home screen opens with the login's intent; then both services are created and the
		// main looper drained so their registrations are in place before the connection request.
		Robolectric.buildActivity(HomeTabhostActivity.class, login("1001", "0001", "123456")).setup();
		Robolectric.buildService(BluetoothScanService.class, startedService(BluetoothScanService.class)).create();
		atService.create();
		shadowOf(Looper.getMainLooper()).idle();

		// loadDevices shows the bonded devices in a list dialog; clicking item 0 picks the only
		// one and saves its address, which the broadcast then carries.
		new DeviceSelector(app()).loadDevices();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent request = new Intent(BluetoothConnBroadcast.BLUETOOTH_CONNECTION);
		request.putExtra("address", DeviceSelector.getSavedDevice(app()));
		app().sendBroadcast(request);
		// The connection is made off the test thread, so this polls until both the service and its
		// socket report connected.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return atService.get().isConnected() && socket() != null && socket().isConnected();
			}
		});
		// Read only once the socket exists, since the streams belong to that socket.
		scanner = shadowOf(socket()).getInputStreamFeeder();
		fromApp = shadowOf(socket()).getOutputStreamSink();
	}

	private BluetoothSocket socket() {
		// The connect thread's private socket field, read by reflection; null until the thread has
		// opened it.
		return ReflectionHelpers.getField(atService.get().connectThread, "socket");
	}

	/** Hangs up and waits until the app has noticed, so that nothing of this link reaches the next test. */
	@After
	public void endLink() throws Exception {
		// Closing the feeder ends the app's read, which it reports with the disconnect toast;
		// waiting for the toast keeps this link from running into the next test.
		if (scanner != null) {
			scanner.close();
			waitForToast(app().getString(R.string.scanner_disconnected));
		}
	}

	/** Sends text as the scanner; flushing wakes the app's reading thread at once. */
	private void answer(String text) throws Exception {
		scanner.write(text.getBytes());
		scanner.flush();
	}

	private void waitForSent(String part) throws Exception {
		waitForSent(part, 0);
	}

	/** Waits until the app has sent the part, at or after the given position of all it sent. */
	private void waitForSent(final String part, final int from) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Drains whatever has arrived, each byte taken as one char, so repeated polls keep
				// adding to sent.
				while (fromApp.available() > 0)
					sent.append((char) fromApp.read());
				// With from, a match before that position is ignored; for example from =
				// indexOf("{G1069/") finds only a brace at or after that query.
				return sent.indexOf(part, from) >= 0;
			}
		});
	}

	/** Waits for the shown alert with this title (or message) and returns it. */
	private static AlertDialog waitForDialog(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
								|| text.equals(String.valueOf(shadowOf(dialog).getMessage())));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks a setting by its code, plays the scanner's answer and returns the setting's form. */
	private AlertDialog readSetting(int code, String query, String reply, String title)
			throws Exception {
		// Asks the app, through its base interface, to run the setting with this code; the app
		// then writes query to the scanner.
		new MessageSender(BluetoothConnect.BaseInterface).send(0, app(), code, null, false);
		waitForSent(query);
		answer(reply);
		// The dialog's title or message carries the read value, for example "读取版本\nV2.10" after
		// the reply "V2.10".
		AlertDialog form = waitForDialog(title);
		// The app sends "{G1008}" after the reply is read; waiting for it before clearing sent
		// keeps it out of the next search.
		waitForSent("{G1008}");
		sent.setLength(0);
		return form;
	}

	/** The form's rows: a label, then its input, for each field. */
	private static ViewGroup rows(AlertDialog form) {
		// The form's view is taken as a ScrollView whose first child holds the rows, so child 1 is
		// the first field's input.
		return (ViewGroup) ((ScrollView) shadowOf(form).getView()).getChildAt(0);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Draining the main looper runs the work the click posted, such as closing the dialog and
		// sending the command.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void codeFromPickedScannerReachesTheOpenScanScreenAndDisconnectIsNoticed() throws Exception {
		connect();
		// The scan screen must be open for the code to land in its bill code field.
		final ReceiverScanActivity screen = open(ReceiverScanActivity.class, R.string.receiver);
		final List<String> codes = new ArrayList<String>();
		app().registerReceiver(new BluetoothScanBroadcast(
				new BluetoothScanBroadcast.OnBluetoothDataReceive() {
					@Override
					public void onScanReceive(String msg) {
						codes.add(msg);
					}
				}), new IntentFilter(BluetoothScanBroadcast.ACTION_SCAN));
		assertEquals("00:11:22:33:44:55", DeviceSelector.getSavedDevice(app()));

		// The line ends with CR LF; both the scan broadcast and the screen get "6901234567892"
		// without it.
		answer("6901234567892\r\n");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return codes.size() == 1;
			}
		});
		assertEquals("6901234567892", ((TextView) screen.findViewById(R.id.billcode)).getText().toString());

		scanner.close();
		waitForToast(app().getString(R.string.scanner_disconnected));
		// Already closed, so endLink must not close it again and wait for a second toast.
		scanner = null;
		// Still one code: the dropped link delivered nothing more to the scan receiver.
		assertEquals(1, codes.size());
	}

	@Test
	public void unansweredReadGivesUpAndCodesReachTheScanBusAgain() throws Exception {
		// Registered before connecting, so it would also catch any code forwarded while the read
		// was pending.
		final List<String> codes = new ArrayList<String>();
		app().registerReceiver(new BluetoothScanBroadcast(
				new BluetoothScanBroadcast.OnBluetoothDataReceive() {
					@Override
					public void onScanReceive(String msg) {
						codes.add(msg);
					}
				}), new IntentFilter(BluetoothScanBroadcast.ACTION_SCAN));
		connect();
		// Code 1008 makes the app send "{G2351?}", which the scanner here never answers.
		new MessageSender(BluetoothConnect.BaseInterface).send(0, app(), 1008, null, false);
		waitForSent("{G2351?}");
		// The progress dialog shown while the app waits; it closes once the app gives up and sends
		// "{G1008}".
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		waitForSent("{G1008}");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// With the read abandoned, a scanned line is treated as a code again and reaches the scan
		// broadcast.
		answer("6901234567892\r\n");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return codes.size() == 1;
			}
		});
		assertEquals("6901234567892", codes.get(0));
	}

	@Test
	public void readsVersionHardwareIdAndCipherInfo() throws Exception {
		connect();
		readSetting(104, "{G1064}", "V2.10\r\n", "读取版本\nV2.10");
		readSetting(102, "{G1065}", "HW-0042\r\n", "读取硬件编号\nHW-0042");
		new MessageSender(BluetoothConnect.BaseInterface).send(0, app(), 101, null, false);
		// the cipher query carries a token of 8 hex digits
		waitForSent("{G1069/");
		// Waits for a brace at or after the query start, so the whole token has arrived before the
		// pattern check.
		waitForSent("}", sent.indexOf("{G1069/"));
		// The failure message is everything sent, so a mismatch shows the actual text.
		assertTrue(sent.toString(), sent.toString().matches(".*\\{G1069/[0-9a-f]{8}\\}.*"));
		answer("C1A2\r\n");
		waitForDialog("读取密文信息\nC1A2");
		waitForSent("{G1008}");
	}

	@Test
	public void settingFormsSendTheEditedCommand() throws Exception {
		connect();
		// toggle and ASCII input: the preamble's state and its characters
		AlertDialog form = readSetting(1005, "{G2042?}", "{G2042/1/AB}\r\n", "设置前缀");
		((ToggleButton) rows(form).getChildAt(1)).performClick();
		// The read characters sit three levels down in row 3; child 1 among them is the second
		// one, "B".
		ViewGroup chars = (ViewGroup) ((ViewGroup) ((ViewGroup) rows(form).getChildAt(3))
				.getChildAt(0)).getChildAt(0);
		// The long click opens the character menu, whose item 1 leads to the ASCII input.
		chars.getChildAt(1).performLongClick();
		shadowOf(waitForDialog("字符设置")).clickOnItem(1);
		AlertDialog ascii = waitForDialog("输入ASCII码(0-127)");
		((EditText) shadowOf(ascii).getView()).setText("13");
		// ASCII 13 is a carriage return, so "AB" becomes "A\r"; the toggle has already turned the
		// reply's 1 into 0.
		click(ascii, DialogInterface.BUTTON_POSITIVE);
		click(form, DialogInterface.BUTTON_POSITIVE);
		// Every saved form sends its edited command followed by "{G1026}".
		waitForSent("{G2042/0/A\r}{G1026}");

		// single choice: the trigger mode
		form = readSetting(1010, "{G2101?}", "{G2101/3}\r\n", "设置触发模式");
		// The choice row opens a list; item 0 replaces the read mode 3, so "{G2101/0}" is sent.
		rows(form).getChildAt(1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(form, DialogInterface.BUTTON_POSITIVE);
		waitForSent("{G2101/0}{G1026}");

		// text with a range check: the volume, 0 to 1000
		form = readSetting(1014, "{G2106?}", "{G2106/300}\r\n", "设置音量");
		((EditText) rows(form).getChildAt(1)).setText("1500");
		// 1500 is above the range, so the form sends the upper bound, 1000.
		click(form, DialogInterface.BUTTON_POSITIVE);
		waitForSent("{G2106/1000}{G1026}");

		// a symbology: its last field is sent as read, not after the template's default digit
		form = readSetting(1100, "{G2371?}", "{G2371/1/0/0/32/1}\r\n", "设置Code39");
		// Saved unchanged, the form sends back exactly the fields it read, the last one 1
		// included.
		click(form, DialogInterface.BUTTON_POSITIVE);
		waitForSent("{G2371/1/0/0/32/1}{G1026}");
	}
}
