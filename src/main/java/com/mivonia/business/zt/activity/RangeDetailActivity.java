/*
 * Shows the details of one service site picked from the search list. The site code, site name and
 * search keyword arrive as intent extras, and an AsyncTask fetches the details through RangeDao
 * while a cancellable progress dialog is shown. Cancelling clears dialogMark and finishes the
 * activity, so onPostExecute skips the UI update. Otherwise lateStage fills the fields and, when a
 * keyword was given, highlights each occurrence of it in the two coverage texts in red.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.RangeDetail;
import com.mivonia.business.zt.remoteDao.RangeDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;

/**
 * 网点详细信息
 */
public class RangeDetailActivity extends BaseActivity {

	private TextView topLeftBtn; // 返回按钮

	private TextView etSiteName;
	private TextView etTel;
	private TextView etFox;
	private TextView etWebAddr;
	private TextView etNoRange;
	private TextView etRange;
	private ImageView etPayment;
	private ImageView etBackSingle;

	private String keyWord;
	private boolean dialogMark = true;
	private ProgressDialog dialog;

	private RangeDao rangeDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.range_detail);

		rangeDao = new RangeDao(this);

		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setVisibility(View.VISIBLE);
		topLeftBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.topTitle);
		tv_title.setText(R.string.site_info);

		etTel = (TextView) findViewById(R.id.et_tel);
		etFox = (TextView) findViewById(R.id.et_fox);
		etWebAddr = (TextView) findViewById(R.id.et_webAddr);
		etNoRange = (TextView) findViewById(R.id.et_noRange);
		etRange = (TextView) findViewById(R.id.et_range);
		etSiteName = (TextView) findViewById(R.id.et_siteName);
		etPayment = (ImageView) findViewById(R.id.et_payment);
		etBackSingle = (ImageView) findViewById(R.id.et_backSingle);

		Intent intent = getIntent();
		String code = intent.getStringExtra(RangeActivity.SITECODE);
		String name = intent.getStringExtra(RangeActivity.SITENAME);
		etSiteName.setText(name);
		keyWord = intent.getStringExtra(RangeActivity.KEYWORD);

		dialog = getProgressDialog(null, getString(R.string.retrievingData),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialogMark = false;
						finish();
					}
				});

		new MyAsync().execute(code);

	}

	private class MyAsync extends AsyncTask<String, Void, ResultDesc> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResultDesc doInBackground(String... params) {
			return rangeDao.findRangeDetail(params[0]);
		}

		@Override
		protected void onPostExecute(ResultDesc result) {

			// A result that arrives after a cancel is ignored, because the activity is already
			// finishing.
			if (dialogMark) {
				dialog.dismiss();
				lateStage(result);
			}

		}
	}

	private void lateStage(ResultDesc result) {

		// On failure only a toast is shown; apart from the site name set from the intent, the
		// fields keep their layout defaults.
		if (!result.isSuccess()) {
			String err = result.getDesc();
			Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
			return;
		}

		try {

			RangeDetail range = (RangeDetail) result.getData();
			String tel = range.getTel();
			String fax = range.getFax();
			String webAddr = range.getUnitAddr();
			String noRange = range.getNoRange();
			String yesRange = range.getRange();

			etTel.setText(tel);
			etFox.setText(fax);
			etWebAddr.setText(webAddr);

			// Highlighting runs only for a non-empty keyword. An empty keyword would match at
			// every position and setKeyWord's search would never move forward. In both branches,
			// missing or empty texts leave their views unchanged.
			if (keyWord != null && !"".equals(keyWord)) {

				if (noRange != null && !"".equals(noRange)) {
					etNoRange.setText(setKeyWord(noRange));
				}

				if (yesRange != null && !"".equals(yesRange)) {
					etRange.setText(setKeyWord(yesRange));
				}

			} else {

				if (noRange != null && !"".equals(noRange)) {
					etNoRange.setText(noRange);
				}

				if (yesRange != null && !"".equals(yesRange)) {
					etRange.setText(yesRange);
				}

			}

			// Only the exact string "1" turns the check image on; any other value leaves the
			// default background.
			if (range.getPayment() != null && "1".equals(range.getPayment())) {
				etPayment.setBackgroundResource(R.drawable.btn_check_on);
			}
			if (range.getBackSingle() != null
					&& "1".equals(range.getBackSingle())) {
				etBackSingle.setBackgroundResource(R.drawable.btn_check_on);
			}

		} catch (Exception e) {
		}

	}

	// 将文本中出现的关键字标红
	private SpannableStringBuilder setKeyWord(String strCont) {

		// Matches are case-sensitive and do not overlap, because each search resumes after the
		// previous hit. For example, keyword "aa" in "aaaa" colours characters 0 to 1 and 2 to 3.
		SpannableStringBuilder style = new SpannableStringBuilder(strCont);

		int cont = strCont.indexOf(keyWord);
		while (cont != -1) {
			style.setSpan(new ForegroundColorSpan(0xFFFF0000), cont, cont
					+ keyWord.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

			cont += keyWord.length();
			cont = strCont.indexOf(keyWord, cont);
		}

		return style;
	}

}
