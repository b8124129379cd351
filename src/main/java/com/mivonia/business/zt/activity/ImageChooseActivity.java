/*
 * Lets a subclass get an image from the camera or the gallery, shrink it so its longer side is at
 * most IMAGE_WIDTH, save it as a JPEG under external storage and receive the saved path.
 * chooseDialog is the entry point: it needs mounted storage, then either shows ChooseDialog or,
 * when the remember checkbox is ticked, repeats the last chosen source. onActivityResult sends the
 * result by request code to thkingPictures or chooseImage. Each decodes the image through
 * createBitmap and hands it to copySaveImage, which writes on a background thread. The new path,
 * or an empty string on failure, is posted through MyHandler to the subclass's handlerMessage.
 */
package com.mivonia.business.zt.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.util.ImageTools;
import com.mivonia.business.zt.util.UriGetPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 拍照或者图片选择界面
 * 
 */
public abstract class ImageChooseActivity extends BaseActivity {
	public static final int TAKING_PICTURES = 100;// 拍照
	public static final int CHOOSE_IMAGE = 101;// 图片选择
	public static final int IMAGE_HANDLER = 103;// 图片处理Handler标识
	public static final String TEMPORARY_IMAGE_NAME = "temporaryImage.jpg";
	public static final int IMAGE_WIDTH = 640;// 图片的宽度
	private Dialog selectDialog;
	/**
	 * Set from the dialog's buttons; chooseDialog reads it only while isSelect is true, to repeat
	 * the last source without showing the dialog.
	 */
	private int isTaking = 1;// 是否拍照,1为相机拍照,2为相册选择
	private boolean isSelect = false;// 是否选择该选项
	public static final String IMAGE_PATH = File.separator + "courierBusiness"
			+ File.separator + "images";
	/**
	 * Results reach handlerMessage on the main thread as a message with what set to IMAGE_HANDLER
	 * and obj set to the path string.
	 */
	protected MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per activity; its views are wired in its own onCreate, which runs when it
		// is first shown.
		selectDialog = new ChooseDialog(this);
	}

	/**
	 * 拍照
	 */
	private void chooseTaking() {
		Intent takingIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Environment.getExternalStorageDirectory()
				+ IMAGE_PATH;
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// Camera output always goes to one fixed temporary file, so each new capture overwrites
		// the last until thkingPictures deletes it.
		File imagePath = new File(filePath, TEMPORARY_IMAGE_NAME);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From API 24, a file URI given to another app throws, so a FileProvider content URI
			// is passed with write permission. The authority string must match the provider
			// declared for the app.
			takingIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
					"com.mivonia.business.zt.MsdFileProvider", imagePath));
			takingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			takingIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(imagePath));
		}
		startActivityForResult(takingIntent, TAKING_PICTURES);
	}

	/**
	 * 选择图片
	 */
	private void choosePhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, CHOOSE_IMAGE);
	}

	/**
	 * 选择图片标识
	 */
	public void chooseDialog() {
		// Returns while the dialog is open, so repeated taps cannot stack launches.
		if (selectDialog != null && selectDialog.isShowing()) {
			return;
		}
		// SD卡可用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (isSelect) {
				// 再次选择
				if (isTaking == 1) {
					chooseTaking();// 拍照
				} else if (isTaking == 2) {
					choosePhoto();// 相册选取
				}
			} else {
				selectDialog.show();
			}
		} else {
			Toast.makeText(this, R.string.sd_not_available, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理图片
		if ((requestCode == TAKING_PICTURES || requestCode == CHOOSE_IMAGE)
			&& resultCode == RESULT_OK) {
			// Stays empty when processing fails, and the message is still sent, so subclasses must
			// handle an empty path.
			String imagePath = "";
			switch (requestCode) {
				case TAKING_PICTURES:
					imagePath = thkingPictures();
					break;
				case CHOOSE_IMAGE:
					imagePath = chooseImage(data);
					break;
				default:
					break;
			}
			Message message = Message.obtain();
			message.what = IMAGE_HANDLER;
			message.obj = imagePath;
			handler.sendMessage(message);
		}
	}

	/**
	 * 拍照方式获取图片
	 */
	private String thkingPictures() {
		try {
			String imagePath = Environment.getExternalStorageDirectory()
					+ IMAGE_PATH + File.separator + TEMPORARY_IMAGE_NAME;
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + IMAGE_PATH;
			String name = System.currentTimeMillis() + ".jpg";
			// The bitmap is decoded before the temporary file is deleted further down, so deleting
			// it does not affect the copy.
			Bitmap bitmap = createBitmap(imagePath);
			if (bitmap == null) {
				Toast.makeText(this, R.string.parseError, Toast.LENGTH_LONG)
					.show();
				return "";
			}
			this.copySaveImage(bitmap, filePath, name);
			File file = new File(imagePath);
			file.delete();
			// The path is returned as soon as the writer thread starts; the JPEG is written later
			// on that thread.
			return filePath + File.separator + name;
		} catch (Exception e) {
			// Any failure here is rethrown unchecked rather than turned into an empty path.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 选择图片方式获取图片
	 */
	private String chooseImage(Intent intent) {
		String imagePath = null;
		Uri uri = intent.getData();
		String uriPath = uri.toString();
		// Content URIs are resolved to a file path by UriGetPath, file URIs give their path
		// directly, and any other scheme is rejected with a toast.
		if (uriPath.startsWith("content")) {
			imagePath = new UriGetPath().getUriToPath(context, intent.getData());
		} else if (uriPath.startsWith("file")) {
			imagePath = uri.getPath();
		} else {
			Toast.makeText(this, R.string.wrongChoiceTips, Toast.LENGTH_LONG)
				.show();
			return "";
		}
		if (imagePath == null) {
			Toast.makeText(this, R.string.typeError, Toast.LENGTH_LONG)
				.show();
			return "";
		}
		// The extension check is case-sensitive, so a path ending in ".JPG" is rejected.
		if (!imagePath.endsWith(".jpg")
			&& !imagePath.endsWith(".png")) {
			Toast.makeText(this, R.string.typeError, Toast.LENGTH_LONG)
				.show();
			return "";
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		// 生成Bitmap图片file
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + IMAGE_PATH;
		try {
			Bitmap bitmap = createBitmap(imagePath);
			if (bitmap == null) {
				Toast.makeText(this, R.string.parseError, Toast.LENGTH_LONG)
					.show();
				return "";
			}
			copySaveImage(bitmap, filePath, fileName);
		} catch (Exception e) {
			Toast.makeText(this, R.string.parseError, Toast.LENGTH_LONG)
				.show();
			return "";
		}
		return filePath + File.separator + fileName;
	}

	/**
	 * 获取bitmap对象
	 */
	private Bitmap createBitmap(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(file, options);
		int imageWidth = options.outWidth;// 获取原图的宽度
		int imageHeight = options.outHeight;// 获取原图的高度
		int widthRatio = (int) (imageWidth / IMAGE_WIDTH);// 宽的缩放比
		int heightRatio = (int) (imageHeight / IMAGE_WIDTH);// 高的缩放比
		int inSampleSize = 1;
		// Downscaling happens only when both sides are at least IMAGE_WIDTH; inSampleSize takes
		// the larger ratio, so 2000x1300 gives ratios 3 and 2 and samples by 3. Equal ratios use
		// that shared ratio, so a 1280x1280 image samples by 2.
		if (widthRatio >= 1 & heightRatio >= 1) {
			if (heightRatio > widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// Returns null when the file cannot be decoded; both callers check for that and show
		// parseError.
		return BitmapFactory.decodeFile(file, options);
	}

	/**
	 * 为图片设置宽或长为IMAGE_WIDTH
	 */
	private void copySaveImage(final Bitmap bitmap1, final String filePath,
			final String fileName) {
		// Scaling, writing and recycling run on a new thread. Nothing is reported back, so callers
		// cannot tell when or whether the write finished.
		new Thread() {
			public void run() {
				// 若大于IMAGE_WIDTH则采用免压缩的缩放
				Bitmap tmpBitmap = bitmap1;
				float width = tmpBitmap.getWidth();
				float height = tmpBitmap.getHeight();
				if (width > IMAGE_WIDTH || height > IMAGE_WIDTH) {
					double scale = 1d;
					if (width > height) {
						// Scale divides the longer side down to IMAGE_WIDTH: 1280x960 gives scale
						// 2.0 and a 640x480 result.
						scale = width / IMAGE_WIDTH;
					} else if (height > width) {
						scale = height / IMAGE_WIDTH;
					}
					tmpBitmap = ImageTools.zoomBitmap(bitmap1, (double) width
							/ scale, (double) height / scale);
				}
				FileOutputStream fout = null;
				try {
					File file = new File(filePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					fout = new FileOutputStream(new File(filePath, fileName));
					// Always written as JPEG at quality 70, even when the source was a PNG.
					tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
				} catch (FileNotFoundException e) {
					throw new RuntimeException(e);
				} finally {
					if (fout != null) {
						try {
							fout.close();
							// Both bitmaps are recycled only after the stream closes; when no
							// scaling happened they are the same object.
							tmpBitmap.recycle();
							bitmap1.recycle();
						} catch (IOException e) {

						}
					}
				}
			};
		}.start();
	}

	// 当上面方法选择了某个图片选择方式后,通过图片选择标识选择图片并进行处理
	public abstract void handlerMessage(Message msg);

	/**
	 * Choosing a source records it in isTaking, launches it and dismisses the dialog. The checkbox
	 * only updates isSelect, so later calls to chooseDialog reuse that source.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.taking) {// 拍照获取图片
				isTaking = 1;
				chooseTaking();
				selectDialog.dismiss();
			} else if (v.getId() == R.id.album) {// 图片选择
				isTaking = 2;
				choosePhoto();
				selectDialog.dismiss();
			} else if (v.getId() == R.id.photo_select) {// 选择是否再选
				isSelect = ((CheckBox) v).isChecked();
			} else if (v.getId() == R.id.photo_btn) {
				selectDialog.dismiss();
			}
		}
	};

	private class ChooseDialog extends Dialog {
		public ChooseDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.photo_source);
			setTitle(R.string.imageSource);
			((TextView) findViewById(R.id.taking)).setOnClickListener(listener);
			((TextView) findViewById(R.id.album)).setOnClickListener(listener);
			((CheckBox) findViewById(R.id.photo_select))
					.setOnClickListener(listener);
			((Button) findViewById(R.id.photo_btn)).setOnClickListener(listener);
		}
	}

	/**
	 * Holds the activity weakly, so a message that arrives after the activity has been collected
	 * is dropped.
	 */
	public static class MyHandler extends Handler {

		private WeakReference<ImageChooseActivity> weakReference;

		public MyHandler(ImageChooseActivity activity) {
			weakReference = new WeakReference<ImageChooseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ImageChooseActivity activity = weakReference.get();
			if (activity != null) {
				activity.handlerMessage(msg);
			}
		}

	}
}
