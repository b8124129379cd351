/*
 * A BarPrinterBuilder hands its connection to each BarPrinter it builds. labelEdit adds to the
 * current Label, and labelControl().print moves that Label into the static list shared by all
 * printers and starts a blank one, or throws IOException when the connection is absent or down.
 * Columns, instruction type, positions, fonts and rotations are ignored.
 */
package com.snbc.sdk.barcode;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SNBC label printer SDK (a device): a printer built on a connection and a
 * command set. The label being edited collects its text, bar codes, lines and pictures; printing
 * it needs the connection up and keeps it, so that a run can read back what was printed.
 */
public final class BarInstructionImpl {

	private BarInstructionImpl() {
	}

	/** One label as it was printed. */
	public static final class Label {
		public int width;
		public int height;
		public final List<String> texts = new ArrayList<String>();
		public final List<String> barcodes = new ArrayList<String>();
		public int lines;
		public int pictures;
	}

	public static class BarPrinter {
		private static final List<Label> printed = new ArrayList<Label>();

		private final BluetoothConnect connect;
		private Label label = new Label();

		BarPrinter(BluetoothConnect connect) {
			this.connect = connect;
		}

		/** The labels printed so far, oldest first. */
		public static List<Label> printed() {
			synchronized (printed) {
				return new ArrayList<Label>(printed);
			}
		}

		public static void clearPrinted() {
			synchronized (printed) {
				printed.clear();
			}
		}

		public IBarInstruction.ILabelEdit labelEdit() {
			return edit;
		}

		public IBarInstruction.ILabelControl labelControl() {
			return control;
		}

		private final IBarInstruction.ILabelEdit edit = new IBarInstruction.ILabelEdit() {
			@Override
			public void setColumn(int columns, int gap) {
			}

			@Override
			public void setLabelSize(int width, int height) {
				label = new Label();
				label.width = width;
				label.height = height;
			}

			@Override
			public void printLine(int startX, int startY, int endX, int endY, int width) {
				label.lines++;
			}

			@Override
			public void printText(int x, int y, String font, String text, Rotation rotation, int bold, int scale, int reverse) {
				label.texts.add(String.valueOf(text));
			}

			@Override
			public void printBarcode1D(int x, int y, BarCodeType type, Rotation rotation, byte[] code, int height, HRIPosition hri, int narrow, int wide) throws UnsupportedEncodingException {
				label.barcodes.add(new String(code, connect.getDecodeType()));
			}

			@Override
			public void printImage(int x, int y, Bitmap image) {
				if (image != null) {
					label.pictures++;
				}
			}
		};

		private final IBarInstruction.ILabelControl control = new IBarInstruction.ILabelControl() {
			@Override
			public void print(int sets, int copies) throws IOException {
				if (connect == null || !connect.isConnected()) {
					throw new IOException("printer not connected");
				}
				synchronized (printed) {
					printed.add(label);
				}
				label = new Label();
			}
		};

		public static class BarPrinterBuilder {
			private BluetoothConnect connect;

			public void buildDeviceConnenct(BluetoothConnect connect) {
				this.connect = connect;
			}

			public void buildInstruction(InstructionType type) {
			}

			public BarPrinter getBarPrinter() {
				return new BarPrinter(connect);
			}
		}
	}
}
