/*
 * Declares only label editing and printing; every method may throw any Exception, so callers must
 * catch broadly.
 */
package com.snbc.sdk.barcode;

import android.graphics.Bitmap;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;

/**
 * Stand-in for the SNBC label printer SDK (a device): what a printer's command set offers, the
 * editing of a label and the control of its printing.
 */
public interface IBarInstruction {

	interface ILabelEdit {
		void setColumn(int columns, int gap) throws Exception;

		void setLabelSize(int width, int height) throws Exception;

		void printLine(int startX, int startY, int endX, int endY, int width) throws Exception;

		void printText(int x, int y, String font, String text, Rotation rotation, int bold, int scale, int reverse) throws Exception;

		void printBarcode1D(int x, int y, BarCodeType type, Rotation rotation, byte[] code, int height, HRIPosition hri, int narrow, int wide) throws Exception;

		void printImage(int x, int y, Bitmap image) throws Exception;
	}

	interface ILabelControl {
		void print(int sets, int copies) throws Exception;
	}
}
