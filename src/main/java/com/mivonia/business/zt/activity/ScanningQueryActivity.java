/*
 * Lets the user pick a date range, a scan type and an optional bill code, looks up matching stored
 * scan records through ScanRecordDao, and lists each bill code with its upload status. onCreate
 * fills the end date with today and the start date with five days earlier. It also loads type name
 * and code pairs from the scan_type XML resource into typeList, plus the scanType name array that
 * the radio dialog shows. A query click or a Bluetooth scan runs submitSend. It maps the chosen
 * display name back to its code through typeList, builds a ScanQueryCondition, and replaces the
 * list adapter with the converted results.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.ScanningQueryAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.ScanningRecord;
import com.mivonia.business.zt.bean.UploadType;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanQueryCondition;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.util.DateAlert;
import com.mivonia.business.zt.util.RadioDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 扫描查询
 */
public class ScanningQueryActivity extends BaseChooseActivity implements
		View.OnClickListener {

	private TextView topLeftBtn;
	private TextView startDate;
	private TextView endDate;
	private TextView scanningType;
	private EditText billcode;
	private Button query;
	private ListView scanning_list;
	private ScanningQueryAdapter scanningQueryAdapter;
	private DateAlert dateAlert;
	private AlertDialog radioAlertDialog;// 单选弹出框
	private String[] scanType;
	private ScanRecordDao scanRecordDao;
	private List<UploadType> typeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanningquery);
		scanRecordDao = new ScanRecordDao(this);
		TextView myTextView = (TextView) findViewById(R.id.topTitle);
		myTextView.setText(R.string.scanningInquiry);
		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(this);
		topLeftBtn.setVisibility(View.VISIBLE);
		startDate = (TextView) findViewById(R.id.startDate);
		startDate.setOnClickListener(this);
		endDate = (TextView) findViewById(R.id.endDate);
		endDate.setOnClickListener(this);
		scanningType = (TextView) findViewById(R.id.scanningType);
		scanningType.setOnClickListener(this);
		billcode = (EditText) findViewById(R.id.billcode);
		query = (Button) findViewById(R.id.query);
		query.setOnClickListener(this);
		scanning_list = (ListView) findViewById(R.id.scanning_list);
		scanning_list.setAdapter(scanningQueryAdapter);
		// 获取当前日期
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date date = new Date();
		String endTime = formatter.format(date);
		endDate.setText(endTime);
		// 获取前5天的日期
		calendar.setTime(date);
		// Calendar.add rolls across month and year boundaries, so five days before the 3rd of a
		// month lands near the end of the previous month.
		calendar.add(Calendar.DATE, -5);
		date = calendar.getTime();
		String startTime = formatter.format(date);
		startDate.setText(startTime);
		try {
			typeList = parserXML();// 解析xml
		} catch (Exception e) {
		}
		// scanType keeps the order of typeList, so position i in the dialog matches entry i of
		// typeList.
		scanType = new String[typeList.size()];
		for (int i = 0; i < typeList.size(); i++) {
			scanType[i] = typeList.get(i).getScanTypeName();
		}
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startDate) {
			// Only one date picker is open at a time; a new DateAlert is built only when none is
			// showing, and it is bound to the field it fills.
			if (dateAlert == null || !dateAlert.isShowing()) {
				dateAlert = new DateAlert(this, startDate);
				dateAlert.show();
			}
		} else if (v.getId() == R.id.endDate) {
			if (dateAlert == null || !dateAlert.isShowing()) {
				dateAlert = new DateAlert(this, endDate);
				dateAlert.show();
			}
		} else if (v.getId() == R.id.scanningType) {
			chooseScanType();
		} else if (v.getId() == R.id.query) {
			submitSend();
		} else if (v.getId() == R.id.topLeftBtn) {
			finish();
		}
	}

	/*
	 * 选择扫描类型
	 */
	private void chooseScanType() {
		// The scanningType view is handed to the dialog, and submitSend later reads the chosen
		// type name back from that view's text.
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			radioAlertDialog = new RadioDialog(this,
					getString(R.string.scanningType), scanType, scanningType)
					.show();
		}
	}

	/*
	 * 查询扫描记录
	 */
	private void submitSend() {
		String start = startDate.getText().toString();
		String end = endDate.getText().toString();
		String scanTextViewStr = scanningType.getText().toString();// 选择的扫描类型
		// When the type text is empty, no type has been chosen, so the query stops with a toast
		// before any database access.
		if (isEmpty(scanTextViewStr)) {
			Toast.makeText(ScanningQueryActivity.this,
					R.string.pleaseSelectScan, Toast.LENGTH_LONG).show();
			return;
		}
		hideInputMethod(ScanningQueryActivity.this);
		String billcodeStr = billcode.getText().toString();
		ScanQueryCondition scanQueryCondition = new ScanQueryCondition();
		scanQueryCondition.setUserCode(user.getUserCode());
		if (start != "") {
			// Adding day bounds makes the range cover whole days: when both fields hold the same
			// day, the query spans that day from midnight to 23:59:59.
			start = start + " 00:00:00";
			scanQueryCondition.setStartTime(start);
		}
		if (end != "") {
			end = end + " 23:59:59";
			scanQueryCondition.setEndTime(end);
		}
		// A whitespace-only bill code sets no filter, but a non-blank code is stored untrimmed.
		if (billcodeStr.trim().length() > 0) {
			scanQueryCondition.setBillcode(billcodeStr);
		}
		// getScanType returns an empty string when the shown name matches no loaded type.
		String scanType = getScanType(scanTextViewStr);
		scanQueryCondition.setScanType(scanType);
		List<?> list = scanRecordDao.get(scanQueryCondition);
		List<ScanningRecord> className = getScanningRecord(list);
		// A new adapter is built for every query, so earlier results are replaced. An empty result
		// list clears the view.
		scanningQueryAdapter = new ScanningQueryAdapter(this, className,
				R.layout.scanningquery_list);
		scanning_list.setAdapter(scanningQueryAdapter);
	}

	private List<ScanningRecord> getScanningRecord(List<?> list) {
		List<ScanningRecord> daList = new ArrayList<ScanningRecord>();
		// For a null or empty result, the user gets the no-data toast and an empty list comes
		// back, so the ListView is cleared instead of keeping old rows.
		if (list == null || list.size() == 0) {
			MyToast.showToast(ScanningQueryActivity.this, R.string.noData,
					Toast.LENGTH_SHORT);
		} else {
			for (int i = 0; i < list.size(); i++) {
				// Each element is cast to ScanRecord. Any other element type throws
				// ClassCastException.
				ScanRecord record = (ScanRecord) list.get(i);
				ScanningRecord da = new ScanningRecord();
				da.setBillcode(record.getBillcode());
				da.setStatus(getStatus(record.getUploadFlags()));
				daList.add(da);
			}
		}
		return daList;
	}

	/**
	 * 根据标识，返回状态 "0未上传,1上传成功,2上传失败"
	 */
	public String getStatus(String mStatus) {
		String flag = "";
		// Integer.parseInt throws NumberFormatException for a null or non-numeric flag. Values
		// other than 0, 1 and 2 fall through and return an empty string; for example, "1" gives
		// the upload-successful text.
		switch (Integer.parseInt(mStatus)) {
		case 0:
			flag = getString(R.string.didNotUpload);
			break;
		case 1:
			flag = getString(R.string.uploadSuccessful);
			break;
		case 2:
			flag = getString(R.string.uploadFailed);
			break;
		}
		return flag;
	}

	/**
	 * Walks the resource parser events and creates the list at START_DOCUMENT. Each item tag
	 * becomes an UploadType, with its id attribute as the code and its text as the name. nextText
	 * leaves the parser on the item's END_TAG, so the following next() continues after that
	 * element.
	 */
	private List<UploadType> parserXML() throws Exception {
		XmlResourceParser xmlResourceParser = getResources().getXml(
				R.xml.scan_type);
		int eventType = xmlResourceParser.getEventType();
		List<UploadType> stus = null;
		UploadType stu = null;
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlResourceParser.START_DOCUMENT:
				stus = new ArrayList<UploadType>();
				break;
			case XmlResourceParser.START_TAG:
				if ("item".equals(xmlResourceParser.getName())) {
					stu = new UploadType();
					String id = xmlResourceParser.getAttributeValue(null, "id");
					stu.setScanTypeCode(id);
					String item = xmlResourceParser.nextText();
					stu.setScanTypeName(item);
					stus.add(stu);
				}
				break;
			default:
				break;
			}
			eventType = xmlResourceParser.next();
		}
		return stus;
	}

	/**
	 * Linear search by display name. The first match wins, so if two entries share a name, the
	 * earlier code is used.
	 */
	private String getScanType(String scanTypeName) {
		String scanTypeCode = "";
		if (typeList != null) {
			for (int i = 0; i < typeList.size(); i++) {
				if (scanTypeName.equals(typeList.get(i).getScanTypeName())) {
					return typeList.get(i).getScanTypeCode();
				}
			}
		}
		return scanTypeCode;
	}

	// //////////////////蓝牙接口实现

	@Override
	public void onBluetoothDataReceive(String postCode) {
		// A scanned code replaces the bill code text and puts the cursor at its end. The query
		// then runs at once with the current dates and type; if no type is chosen, only the toast
		// appears.
		billcode.setText(postCode);
		billcode.setSelection(postCode.length());
		submitSend();
	}

}
