/*
 * onCreate always builds the typed-entry form first; when the intent carries an image Uri it reads
 * the bitmap through the content resolver, passes its ARGB pixels to zxing's luminance source and
 * decodes them, finishing at once with the text or prompting for typed input on any failure.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Stand-in for the camera scan screen of the zxing Android module (the camera is a device): it
 * returns the code as extra "result" with RESULT_OK, as its callers read it. Started with an image
 * as its data (a file or content Uri: the picture the camera would have taken), it decodes the
 * code in it with zxing core; otherwise, or when the image holds no code, the code is typed.
 */
public class CaptureActivity extends Activity {
	private EditText code;
	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(this);
		message.setText("请输入条码");
		code = new EditText(this);
		code.setSingleLine(true);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = code.getText().toString().trim();
				if (text.length() > 0) {
					returnCode(text);
				}
			}
		});
		layout.addView(message);
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);

		Uri image = getIntent().getData();
		if (image != null) {
			String decoded = decode(image);
			if (decoded != null) {
				returnCode(decoded);
			} else {
				message.setText("未识别到条码，请输入条码");
			}
		}
	}

	private void returnCode(String text) {
		Intent result = new Intent();
		result.putExtra("result", text);
		setResult(RESULT_OK, result);
		finish();
	}

	/** The code in the picture, or null when it can't be read or holds none. */
	private String decode(Uri image) {
		Bitmap bitmap;
		try {
			InputStream in = getContentResolver().openInputStream(image);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
