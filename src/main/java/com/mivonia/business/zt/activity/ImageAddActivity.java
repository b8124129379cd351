/*
 * Holds three photo slots in the paths array, where "" marks an empty slot and views[i] shows
 * paths[i]. onCreate fills the slots from the caller's extras. The add button opens the parent's
 * chooser dialog only while a slot is free. The chosen path comes back through handlerMessage and
 * goes into the lowest free slot. Confirming returns all three paths; going back returns nothing.
 */
package com.mivonia.business.zt.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;

import java.io.File;

/**
 * The photos of one scan, up to three: the scan screen hands over its paths as "imagePath",
 * "imagePath1" and "imagePath2"; a photo taken or chosen fills the first free slot, and confirming
 * returns the three paths under the same keys ("" for an empty slot).
 */
public class ImageAddActivity extends ImageChooseActivity {
	/**
	 * After onCreate no entry is null, which freeSlot, showPicture and handlerMessage depend on
	 * when they call length().
	 */
	private final String[] paths = new String[3];
	private final ImageView[] views = new ImageView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_add);
		((TextView) findViewById(R.id.topTitle)).setText(R.string.takePhotograph);
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		TextView define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setVisibility(View.VISIBLE);
		define.setOnClickListener(listener);
		findViewById(R.id.img_add_btn).setOnClickListener(listener);
		views[0] = (ImageView) findViewById(R.id.image_view);
		views[1] = (ImageView) findViewById(R.id.image_view1);
		views[2] = (ImageView) findViewById(R.id.image_view2);
		Intent intent = getIntent();
		String[] keys = { "imagePath", "imagePath1", "imagePath2" };
		for (int i = 0; i < paths.length; i++) {
			String path = intent.getStringExtra(keys[i]);
			// A missing extra becomes "". Otherwise length() in freeSlot and showPicture would
			// throw NullPointerException.
			paths[i] = path == null ? "" : path;
			showPicture(i);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {
				Intent result = new Intent();
				result.putExtra("imagePath", paths[0]);
				result.putExtra("imagePath1", paths[1]);
				result.putExtra("imagePath2", paths[2]);
				setResult(RESULT_OK, result);
				finish();
			} else if (v.getId() == R.id.img_add_btn) {
				if (freeSlot() < 0) {
					Toast.makeText(ImageAddActivity.this, R.string.imageFull, Toast.LENGTH_SHORT).show();
				} else {
					chooseDialog();
				}
			}
		}
	};

	/**
	 * Returns the lowest empty index. For example, {"a", "", "c"} gives 1, and three filled slots
	 * give -1.
	 */
	private int freeSlot() {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].length() == 0) {
				return i;
			}
		}
		return -1;
	}

	private void showPicture(int slot) {
		// A path whose file no longer exists is shown blank but kept. Its slot still counts as
		// full and the path is still returned on confirm.
		if (paths[slot].length() > 0 && new File(paths[slot]).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of the width and height, one sixteenth of
			// the pixels. For example, 3264x2448 is decoded as 816x612.
			options.inSampleSize = 4;
			views[slot].setImageBitmap(BitmapFactory.decodeFile(paths[slot], options));
		} else {
			views[slot].setImageBitmap(null);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (msg.what == IMAGE_HANDLER) {
			String path = (String) msg.obj;
			int slot = freeSlot();
			// The free slot is looked up again because the check before the dialog may no longer
			// hold. An empty path, or no free slot, is dropped.
			if (path.length() > 0 && slot >= 0) {
				paths[slot] = path;
				showPicture(slot);
			}
		}
	}
}
