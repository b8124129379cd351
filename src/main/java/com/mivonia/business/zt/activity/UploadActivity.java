/*
 * Shows each scan type defined in an XML resource with how many of the current user's records are
 * pending and already uploaded, and uploads the pending records. The Upload button picks one of
 * two paths. If any pending type-13 record exists, MyThreadList sends those records as one batch,
 * and updateList then calls upload() for the rest. Otherwise MyThread sends records one at a time
 * and reports each one through the handler. Both threads post ENTRY_WEIGHT to have the UI thread
 * ask for a weight, then poll until a dialog button resumes them; the dialog and the threads share
 * entryObject and isUpload.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.UploadAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.UploadType;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.UploadDao;
import com.mivonia.business.zt.util.UploadDialog;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload results and weight prompts arrive as handler messages, so all dialog and list updates run
 * in handlerMessage rather than on the worker threads.
 */
public class UploadActivity extends BaseChooseActivity {

	public static final String TAG = "UploadActivity";
	private TextView back, uploadTotal;
	private Button upload, uploadlist, addTest;
	private ScanRecordDao scanRecordDao;
	private UploadAdapter adapter;
	/**
	 * The same list instance is given to the adapter; initData clears and refills it in place.
	 */
	private List<UploadType> data = new ArrayList<UploadType>();
	private ListView list;
	private UploadDialog uploadDialog;
	/**
	 * Set to the number of records in the current run.
	 */
	private int uploadCount = 0;
	private UploadDao uploadDao;
	/**
	 * One listener serves the back, upload and test-data buttons, telling them apart by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.upload) {

				// 离线操作提示
				if (application.getOfflineLogin()) {
					// Uploading is refused while the app is logged in offline.
					MyToast.showToast(context, R.string.not_offlineOperation, 1);
					return;
				}
				// 上传高铁
				int hpTotal = scanRecordDao.getSelectCount(user.getUserCode(),
						"0", "13");
				// Only pending type-13 records (status 0) choose the batch path; failed ones
				// (status 2) are sent by the per-record path in upload().
				if (hpTotal >= 1) {
					sendHpList();
				} else {
					upload();
				}

			} else if (v.getId() == R.id.addTest) {
				addTestData();
			}
		}
	};

	/**
	 * Inserts 1000 type-13 records already flagged as uploaded, then refreshes the counts. Records
	 * 0 to 5 get one package code and records 6 to 999 another. The addTest button is hidden in
	 * initView, so this runs only if that button is made visible.
	 */
	private void addTestData() {
		ArrayList<ScanRecord> recordList = new ArrayList<ScanRecord>();
		for (int i = 0; i < 1000; i++) {
			ScanRecord scanRecord = new ScanRecord();
			scanRecord.setUserCode(user.getUserCode());
			scanRecord.setSiteCode(user.getSiteCode());
			scanRecord.setBillcode("test-" + i);
			if (i > 5) {
				scanRecord.setSetPackage("1234678");
			} else {
				scanRecord.setSetPackage("8765421");
			}
			scanRecord.setCaseNo("CREGL012333");
			scanRecord.setScanType("13");
			scanRecord.setUploadFlags("1");
			recordList.add(scanRecord);
		}
		scanRecordDao.insertList(recordList);
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		initView();
		initEvent();
		// The DAOs are created after initView and initEvent, but before onResume calls initData,
		// which is the first place they are used.
		scanRecordDao = new ScanRecordDao(UploadActivity.this);
		uploadDao = new UploadDao(UploadActivity.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// The "uploading" preference disables the button for as long as it is true, whatever set
		// it.
		if (preferences.getBoolean("uploading", false)) {
			upload.setClickable(false);
			upload.setEnabled(false);
			showToast(context, R.string.backstageUploading, 1);
		} else {
			upload.setClickable(true);
			upload.setEnabled(true);
		}
	}

	private void initView() {
		uploadlist = (Button) findViewById(R.id.uploadlist);
		uploadlist.setVisibility(View.GONE);
		addTest = (Button) findViewById(R.id.addTest);
		addTest.setVisibility(View.GONE);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.operatingList);
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setVisibility(View.VISIBLE);

		uploadTotal = (TextView) findViewById(R.id.uploadTotal);
		upload = (Button) findViewById(R.id.upload);
		list = (ListView) findViewById(R.id.list);
		adapter = new UploadAdapter(this, data);
		list.setAdapter(adapter);
		// Tapping a row opens the details screen for that scan type, passing the type code and
		// name from the XML item.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				UploadType type = (UploadType) adapter.getItemAtPosition(position);
				Intent intent = new Intent(UploadActivity.this,
						UploadDetailsActivity.class);
				intent.putExtra("scanTypeId", type.getScanTypeCode());
				intent.putExtra("scanTypeName", type.getScanTypeName());
				startActivity(intent);
			}
		});
	}

	/**
	 * 控件事件
	 */
	private void initEvent() {
		back.setOnClickListener(clickListener);
		upload.setOnClickListener(clickListener);
		addTest.setOnClickListener(clickListener);
	}

	int total;

	/**
	 * For each scan type, pending means status 0 plus status 2, and status 1 counts as uploaded.
	 * For example, 3 unsent, 2 failed and 5 uploaded records show as quantity 5 and uploaded 5,
	 * and add 5 to total. Any exception, including one from parsing the XML, is shown as a toast,
	 * and the list keeps whatever was added before it.
	 */
	private void initData() {
		total = 0;
		if (data != null && !data.isEmpty()) {
			data.clear();
		}
		try {
			List<UploadType> list = parserXML();
			for (int i = 0; i < list.size(); i++) {
				UploadType type = list.get(i);
				int no1 = scanRecordDao.getSelectCount(user.getUserCode(), "0",
						String.valueOf(type.getScanTypeCode()));
				int no2 = scanRecordDao.getSelectCount(user.getUserCode(), "2",
						String.valueOf(type.getScanTypeCode()));

				total = total + no1 + no2;

				int no3 = scanRecordDao.getSelectCount(user.getUserCode(), "1",
						String.valueOf(type.getScanTypeCode()));
				type.setQuantity(String.valueOf(no1 + no2));
				type.setAlreadyUpload(String.valueOf(no3));
				data.add(type);
			}

			adapter.updata(data);
			adapter.notifyDataSetChanged();
			uploadTotal.setText(String.valueOf(total));
		} catch (Exception e) {
			Toast.makeText(UploadActivity.this, e.toString(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Walks the pull-parser events. The list is created on START_DOCUMENT, and each <item> becomes
	 * one UploadType, with its first attribute as the code and its text as the name. nextText
	 * moves the parser to the item's end tag, so the following next() continues after it.
	 */
	private List<UploadType> parserXML() throws Exception {
		XmlResourceParser parser = getResources().getXml(R.xml.scan_type);
		List<UploadType> list = null;
		int eventCode = parser.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<UploadType>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("item".equals(name)) {
						UploadType type = new UploadType();
						String id = parser.getAttributeValue(0);
						String content = parser.nextText();

						type.setScanTypeCode(id);
						type.setScanTypeName(content);

						list.add(type);
					}

					break;
			}
			eventCode = parser.next();
		}
		return list;
	}

	/**
	 * Batch uploader for pending type-13 records. Each record needs a total weight before the
	 * single uploadFileList call, and the result is posted as message 12.
	 */
	private class MyThreadList extends Thread {
		private List<ScanRecord> dataList;

		public MyThreadList(List<ScanRecord> data) {
			this.dataList = data;
		}

		/**
		 * Set by setRunTime from the UI thread to release the polling loop in run().
		 */
		private boolean isRuntime = false;

		public void setRunTime() {
			isRuntime = true;
		}

		@Override
		public void run() {

			for (int i = 0; i < dataList.size(); i++) {
				final ScanRecord bean = dataList.get(i);

				// A weight is reused without asking when the record's package matches the last
				// confirmed entryObject. For packages A, A, B, the user is asked for the first A,
				// the second A copies that weight, and B is asked again.
				if (entryObject != null
						&& bean.getSetPackage().equals(
								entryObject.getSetPackage())) {
					bean.setTotalWeight(entryObject.getTotalWeight());
				} else {
					Message message = Message.obtain();
					message.what = ENTRY_WEIGHT;
					message.obj = bean;
					handler.sendMessage(message);
					try {
						// Cleared right before the wait, so an earlier setRunTime call cannot skip
						// this wait.
						isRuntime = false;
						while (isRuntime == false) {
							Thread.sleep(200);
						}
						// isUpload is set by Cancel or an empty entry; the thread then ends
						// without uploading anything.
						if (isUpload) {
							return;
						}
						Log.d("test", "线程继续运行");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
			if (isUpload) {
				return;
			}
			ResultDesc resultDesc = uploadDao.uploadFileList(dataList);
			Message message = Message.obtain();
			message.what = 12;
			message.obj = resultDesc;
			handler.sendMessage(message);
		}
	}

	// 上传数据线程
	private class MyThread extends Thread {
		private List<ScanRecord> dataList;

		public MyThread(List<ScanRecord> data) {
			this.dataList = data;
		}

		private boolean isRuntime = false;

		public void setRunTime() {
			isRuntime = true;
		}

		@Override
		public void run() {

			for (int i = 0; i < dataList.size(); i++) {
				ScanRecord bean = dataList.get(i);
				Log.d("test", "bean====" + bean.toString2());

				bean.setUserName(user.getUserName());
				bean.setSiteName(user.getSiteName());
				// Type 13 uses the same package reuse as MyThreadList, so only a package that
				// differs from the last confirmed one triggers the weight dialog.
				if ("13".equals(bean.getScanType())) {
					if (entryObject != null
							&& bean.getSetPackage().equals(
									entryObject.getSetPackage())) {
						bean.setTotalWeight(entryObject.getTotalWeight());
					} else {
						Message message = Message.obtain();
						message.what = ENTRY_WEIGHT;
						message.obj = bean;
						handler.sendMessage(message);
						try {
							Log.d("test", "线程暂停");
							isRuntime = false;
							while (isRuntime == false) {
								Thread.sleep(200);
							}
							if (isUpload) {
								return;
							}
							// 填写完重量后的操作
							bean = entryObject;
							Log.d("test", "线程继续运行");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if ("14".equals(bean.getScanType())) {
					// An existing stowage number is kept, so a type-14 record retried after a
					// failure keeps the number it got the first time.
					if (bean.getStowageNum() == null
							|| "".equals(bean.getStowageNum())) {
						bean.setStowageNum(creatStowageNum());
					}
				}

				// Type 26 with a client always prompts, even when the package matches the last
				// one.
				if ("26".equals(bean.getScanType())
						&& !isEmpty(bean.getClient())) {
					Message message = Message.obtain();
					message.what = ENTRY_WEIGHT;
					message.obj = bean;
					handler.sendMessage(message);
					try {
						Log.d("test", "线程暂停");
						isRuntime = false;
						while (isRuntime == false) {
							Thread.sleep(200);
						}
						if (isUpload) {
							return;
						}
						// 填写完重量后的操作
						bean = entryObject;
						Log.d("test", "线程继续运行");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				if (isUpload) {
					return;
				}
				if ("33".equals(bean.getScanType())) {
					Log.d("test", "装车===" + bean.toString2());

				}

				ResultDesc resultDesc = uploadDao.uploadFile(bean);
				// The record from the list is attached so that uploadHandler can update its
				// status.
				resultDesc.setData(dataList.get(i));

				Message message = Message.obtain();
				message.what = 10;
				message.obj = resultDesc;
				handler.sendMessage(message);

			}
			// The handler processes messages in order, so every message 10 posted above is handled
			// before this summary message.
			Message message = Message.obtain();
			message.what = 11;
			handler.sendMessageDelayed(message, 1000);

		}
	}

	/** Wakes whichever upload thread is waiting for the weight dialog. */
	private void resumeWaitingThread() {
		// If the per-record thread is not running, the batch thread is the one being woken.
		if (myThread != null && myThread.isAlive()) {
			myThread.setRunTime();
		} else {
			myThreadList.setRunTime();
		}
	}

	/**
	 * Cached reflective handle to the platform Dialog's private mShowing field.
	 */
	private Field field;
	/**
	 * The last record whose weight was confirmed. It is kept between records and between runs, so
	 * its package can match later records.
	 */
	private ScanRecord entryObject;
	/**
	 * Message code for asking the UI thread to show the weight dialog.
	 */
	private final int ENTRY_WEIGHT = 1000;
	/**
	 * When true, a waiting upload thread returns at its next check instead of continuing.
	 */
	private boolean isUpload;

	// 填写总重量
	public void entryWeight(final ScanRecord bean) {
		// Runs on the UI thread for an ENTRY_WEIGHT message. The entered value becomes the
		// record's total weight, and the waiting thread is released either to continue or to stop.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_entry_weight, null);
		final EditText input = (EditText) view.findViewById(R.id.input);
		input.setText(bean.getWeight());
		input.setSelection(input.length());
		TextView packagecode = (TextView) view.findViewById(R.id.packagecode);
		// Shows the package code, or the bill code when the record has no package.
		if (!isEmpty(bean.getSetPackage())) {
			packagecode.setText(bean.getSetPackage());
		} else {
			packagecode.setText(bean.getBillcode());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton(R.string.define,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String entry = input.getText().toString();
						// An empty entry ends the whole upload through message 11, and the waiting
						// thread is resumed so that it stops at its isUpload check.
						if (isEmpty(entry)) {
							showToast(context, R.string.entry_weight, 0);
							Message message = Message.obtain();
							message.what = 11;
							handler.sendMessage(message);
							isUpload = true;
							resumeWaitingThread();
							return;
						}
						double weight = Double.parseDouble(input.getText()
								.toString());
						// Only positive whole numbers are accepted: "2.5" fails because (int) 2.5
						// is 2, and "0" fails the first test, while "3" passes.
						if (weight <= 0 || weight != (int) weight) {
							showToast(context, R.string.entry_weight, 0);
							try {
								// With mShowing set to false, the dismissal that follows the
								// button click does nothing, so the dialog stays open for a
								// corrected value; a failed reflection call is ignored.
								if (field == null) {
									field = dialog
											.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
								}
								field.set(dialog, false);
							} catch (Exception e) {
							}
							return;
						}

						// Sets mShowing back to true so that a dialog kept open by an earlier
						// invalid entry closes normally this time.
						try {
							if (field == null) {
								field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
							}
							field.set(dialog, true);
						} catch (Exception e) {
						}

						bean.setTotalWeight(entry);

						// Publishing the weighted bean before waking the thread lets MyThread pick
						// it up as entryObject.
						entryObject = bean;
						resumeWaitingThread();
					}
				});

		// Cancel stops the run. The waiting thread is woken so it sees isUpload, and message 11
		// closes the progress dialog and shows the summary.
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						isUpload = true;
						resumeWaitingThread();
						Message message = Message.obtain();
						message.what = 11;
						handler.sendMessageDelayed(message, 1000);
					}

				});

		// The dialog cannot be closed by the back key or by an outside touch, because closing it
		// that way would leave the upload thread polling with nothing to resume it.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		// The keyboard is toggled a moment after show(), once the dialog's input field is on
		// screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSoftInput(input);
			}
		}, 100);
	}

	/**
	 * Counter shared by every stowage number made by this activity instance; it starts at 0 and
	 * grows by one per number.
	 */
	private int stowageNo = 0;

	// 封箱上传编号规则
	public String creatStowageNum() {
		// The result is the time string for pattern yyyyMMddHHmmss, then "CREG", the six-digit
		// counter and "APP"; a counter of 7 gives "...CREG000007APP".
		String stowageNum = getCurrencyTimeString("yyyyMMddHHmmss") + "CREG"
				+ getInt(stowageNo++) + "APP";
		return stowageNum;
	}

	/**
	 * String 类型的int,不足6位前补0
	 */
	private String getInt(int result) {
		// %06d sets a minimum width: 42 becomes "000042", and values above 999999 print in full,
		// longer than six digits.
		return String.format("%06d", result);
	}

	/**
	 * Starts the batch upload unless a progress dialog is already showing, which keeps two runs
	 * from overlapping. The counters are reset for the summary.
	 */
	private void sendHpList() {
		List<ScanRecord> hpList = getHPData();
		uploadCount = hpList.size();
		if (hpList.size() > 0) {
			if (uploadDialog == null || !uploadDialog.isShowing()) {
				uploadDialog = new UploadDialog(this, R.style.myDialogTheme, 1,
						(uploadCount - 1));
				uploadDialog.setCancelable(false);
				uploadDialog.show();
				success = 0;
				failure = 0;
				myThreadList = new MyThreadList(hpList);
				myThreadList.start();
				isUpload = false;
			}
		}
	}

	private MyThread myThread;
	private MyThreadList myThreadList;

	// 点击上传按钮,显示上传的对话,开始上传数据
	public void upload() {

		// An empty list does nothing; otherwise the network is checked before the per-record
		// thread starts.
		List<ScanRecord> list = getData();

		uploadCount = list.size();
		if (list.size() > 0) {
			if (uploadDialog == null || !uploadDialog.isShowing()) {
				if (!application.tipNetworkConnection(this)) {
					return;
				}
				uploadDialog = new UploadDialog(this, R.style.myDialogTheme, 1,
						(uploadCount - 1));
				uploadDialog.setCancelable(false);
				uploadDialog.show();
				success = 0;
				failure = 0;
				myThread = new MyThread(list);
				myThread.start();
				isUpload = false;

			}
		}
	}

	private final String unLoad = "0";
	private final String errorLoad = "2";
	private final String loaded = "1";

	/**
	 * 获取需要上传的所有数据
	 */
	private List<ScanRecord> getData() {
		// Unsent records come first, followed by previously failed ones; the type argument is null
		// here, while getHPData passes 13.
		List<ScanRecord> allList = scanRecordDao.getSelect(user.getUserCode(),
				unLoad, null);
		List<ScanRecord> errorList = scanRecordDao.getSelect(user.getUserCode(),
				errorLoad, null);
		allList.addAll(errorList);
		return allList;
	}

	/**
	 * 获取高铁装包数据
	 */
	private List<ScanRecord> getHPData() {
		List<ScanRecord> hpList = scanRecordDao.getSelect(user.getUserCode(),
				unLoad, "13");
		return hpList;
	}

	private int success = 0, failure = 0;

	/**
	 * 接收handler返回的数据,刷新界面及结果
	 */
	private void uploadHandler(Object obj) {
		// A failed record goes back to status 0, not 2, and a toast shows the server's
		// description. Type-14 records are saved through updateStowageStatus, and all other types
		// through updateUploadStatus.
		ResultDesc resultDesc = (ResultDesc) obj;
		ScanRecord bean = (ScanRecord) resultDesc.getData();
		if (resultDesc.isSuccess()) {
			success++;
			bean.setUploadFlags("1");
		} else {
			failure++;
			Toast.makeText(UploadActivity.this, resultDesc.getDesc(),
					Toast.LENGTH_SHORT).show();
			bean.setUploadFlags("0");
		}
		if ("14".equals(bean.getScanType())) {
			scanRecordDao.updateStowageStatus(bean);
		} else {
			scanRecordDao.updateUploadStatus(bean);
		}
	}

	@Override
	public void handlerMessage(Message msg) {

		// Codes: 10 is one per-record result, 11 ends a run, 12 is the batch result, and
		// ENTRY_WEIGHT asks for a weight.
		switch (msg.what) {
			case 10:

				uploadDialog.updateQuantity();
				uploadHandler(msg.obj);

				break;
			case 11:
				hideInputMethod(this);
				uploadDialog.dismiss();
				initData();
				// The summary gets the success and failure counts and a listener that runs
				// upload() again.
				uploadComplete(success, failure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								upload();
							}
						});
				break;
			case 12:
				ResultDesc resultDesc = (ResultDesc) msg.obj;
				updateList(resultDesc);
				break;
			case ENTRY_WEIGHT:
				ScanRecord bean = (ScanRecord) msg.obj;
				entryWeight(bean);
				break;
		}

	}

	/**
	 * On success, every pending type-13 record is marked 1, then the records in the failure list
	 * are set back to 0. In both cases the progress dialog closes and upload() runs next, so any
	 * record still at status 0, including type-13 records the batch did not send, goes through the
	 * per-record path.
	 */
	public void updateList(ResultDesc resultDesc) {
		if (resultDesc.isSuccess()) {
			List<ScanRecord> hpList = getHPData();
			List<ScanRecord> failureList = (List<ScanRecord>) resultDesc
					.getData();
			scanRecordDao.updateStatus(hpList, "1");
			if (failureList.size() > 0) {
				scanRecordDao.updateHpStatus(failureList, "0",
						user.getUserCode(), "13");
				Toast.makeText(
						UploadActivity.this,
						"高铁装包批量上传完成! \n成功 (" + hpList.size() + ") 条,失败 ("
								+ failureList.size() + ") 条", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(
						UploadActivity.this,
						"高铁装包批量上传完成! \n成功 (" + hpList.size() + ") 条,失败 ("
								+ failureList.size() + ") 条", Toast.LENGTH_LONG)
						.show();
			}
			initData();
		} else {
			Toast.makeText(UploadActivity.this, resultDesc.getDesc(),
					Toast.LENGTH_LONG).show();
		}
		uploadDialog.dismiss();
		upload();

	}

	@Override
	public void onBluetoothDataReceive(String s) {
	}
}
