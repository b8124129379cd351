/*
 * Entry screen for tracking one waybill. The bill code can be typed, scanned with the camera,
 * picked from the history screen or received from a Bluetooth scanner, and each of these paths
 * ends in submitInquery, which opens ExpressCheckListActivity with the code. The scanner and the
 * history screen both use request code SCAN_REQUEST, so onActivityResult tells them apart by
 * result code. scanFlag is set in onResume and cleared in onStop, which limits Bluetooth input to
 * the time the screen is in the foreground.
 */
package com.mivonia.business.zt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;

/**
 * 单个运单的查询界面
 *
 * 1.扫描二维码监听事件
 * 2.历史记录
 * 3.提交查询
 */
public class ExpressCheckActivity extends BaseChooseActivity {

	// 查询记录
	private Button bistoryBtn;
	// 提交查询
	private Button submitBtn;
	// 扫描二维码
	private LinearLayout scanning;
	// 返回
	private TextView topLeftBtn;
	// 输入运单号
	private EditText edBillcode;
	// 标识扫描二维码
	public static final int SCAN_REQUEST = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.express_check);

		TextView topTitle = (TextView) this.findViewById(R.id.topTitle);
		topTitle.setText(R.string.expressTrack);

		topLeftBtn  = (TextView) this.findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setVisibility(View.VISIBLE);
		topLeftBtn.setOnClickListener(listener);
		
		bistoryBtn = (Button) this.findViewById(R.id.btn_lsjl);
		bistoryBtn.setOnClickListener(listener);
		
		submitBtn = (Button) this.findViewById(R.id.btn_tjcx);
		submitBtn.setOnClickListener(listener);
		
		scanning = (LinearLayout) this.findViewById(R.id.ibtn_smtm);
		scanning.setOnClickListener(listener);

		edBillcode = (EditText) findViewById(R.id.ed_srdh);
		edBillcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 监听回车
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					submitInquery();
				}
				return true;
			}
		});
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtn_smtm) {
				scanningBarcode();
			} else if (v.getId() == R.id.btn_lsjl) {
				bistoryRecord();
			} else if (v.getId() == R.id.btn_tjcx) {
				// 执行搜索方法
				submitInquery();
			} else if (v.getId() == R.id.topLeftBtn) {
				finish();
			}
		}
	};

	// 历史记录
	private void bistoryRecord() {
		Intent it = new Intent(this, HistoryCheckActivity.class);
		// This reuses SCAN_REQUEST, so its result is told apart from a camera scan only by the
		// result code below.
		startActivityForResult(it, SCAN_REQUEST);
	}

	// 扫描
	private void scanningBarcode() {
		Intent it = new Intent(this, CaptureActivity.class);
		startActivityForResult(it, SCAN_REQUEST);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCAN_REQUEST:
			switch (resultCode) {
			// Result code 1 puts the returned text into the field as-is, with the cursor at the
			// end, and submits it. RESULT_OK goes through onScan's parsing. Any other code,
			// including RESULT_CANCELED, is ignored.
			case 1:
				String billcode = data.getExtras().getString("result");
				edBillcode.setText(billcode);
				edBillcode.setSelection(billcode.length());
				submitInquery();
				break;
			case RESULT_OK:
				// 监听扫码反馈
				onScan(data);
				break;
			}
			break;

		}
	}
	
	/**
	 * 扫码后的结果处理
	 * 扫描的结果包含运单号， 首先执行区分字符
	 * @param data
	 */
	private void onScan(Intent data) {
		// 获取扫码的反馈
		String result = data.getExtras().getString("result");
		String billcode = "";
		boolean flag = true;
		// Example: "ABC123" matches and is used whole; "ABC123;xyz" keeps the text before the
		// first ';', giving "ABC123"; "AB-12" has no ';', so a toast is shown and the field is
		// cleared. An empty result also matches, and submitInquery then reports the empty bill
		// number.
		if (result.matches("^[0-9a-zA-Z]*$")) {
			// 单号为字母或数字
			billcode = result;
		} else {
			int indexOf = result.indexOf(";");
			if (indexOf > -1) {
				billcode = result.substring(0, indexOf);
			} else {
				// 扫描结果不正确
				Toast.makeText(this, R.string.wrong_waybill_number, Toast.LENGTH_SHORT).show();
				flag = false;
			}
		}

		if (flag) {
			edBillcode.setText(billcode);
			// The cursor is moved to the end of the inserted code.
			Spannable spanText = (Spannable) edBillcode.getText();
			Selection.setSelection(spanText, spanText.length());
			submitInquery();
		} else {
			edBillcode.setText("");
		}
	}

	private void submitInquery() {
		String billcode = edBillcode.getText().toString();
		if (isEmpty(billcode)) {
			Toast.makeText(ExpressCheckActivity.this, R.string.null_billno, Toast.LENGTH_SHORT).show();
			return;
		}
		// Nothing is opened when tipNetworkConnection reports no connection.
		if (!application.tipNetworkConnection(this)) {
			return;
		}
		// 获取查询结果
		Intent intent = new Intent(this, ExpressCheckListActivity.class);
		intent.putExtra("billcode", billcode);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanFlag = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		scanFlag = false;
	}
	
	/**
	 * Shared by onResume, onStop and onBluetoothDataReceive.
	 */
	private boolean scanFlag = true;

	@Override
	public void onBluetoothDataReceive(String data) {
		// Scanner data that arrives after onStop is dropped, so a background screen does not start
		// a query.
		if (scanFlag) {
			edBillcode.setText(data);
			submitInquery();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		
	}
	
}
