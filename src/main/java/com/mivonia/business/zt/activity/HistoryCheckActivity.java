/*
 * Shows the current user's check records a page at a time in a list with a load button as its
 * footer. loadMore re-reads the total count and fetches the page that starts after the rows
 * already held. updateLoadBtn then sets the footer from how many rows are shown against that
 * total. A tap closes the screen with the record's bill code. A long press asks for confirmation,
 * then removes the record from the database and the adapter and lowers the local total so the
 * footer stays correct.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.HistoryCheckAdapter;
import com.mivonia.business.zt.bean.Page;
import com.mivonia.business.zt.db.dao.CheckRecordDao;
import com.mivonia.business.zt.db.entity.CheckRecord;

import java.util.ArrayList;

/**
 * 查询记录: the bill codes this user has tracked, newest first, a page at a time. A tap hands the
 * bill code back to ExpressCheckActivity (result code 1, extra "result"); a long press deletes
 * the record.
 */
public class HistoryCheckActivity extends BaseActivity {

	/**
	 * This is not RESULT_OK (-1). Leaving by the back button sets no result, so the caller gets
	 * RESULT_CANCELED and can tell a pick from a cancel.
	 */
	public static final int RESULT_BILLCODE = 1;

	private CheckRecordDao checkRecordDao;
	private HistoryCheckAdapter adapter;
	private Button loadBtn;
	/**
	 * Only the start offset is set in this class. Its other fields keep whatever values they had
	 * at construction.
	 */
	private Page page = new Page();
	/**
	 * The user's record count as last read from the DAO, compared with the adapter size to decide
	 * whether more pages remain. Deletes lower it locally.
	 */
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_check);
		checkRecordDao = new CheckRecordDao(this);

		((TextView) findViewById(R.id.topTitle)).setText(R.string.history_record);
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.lv_history);
		View footer = LayoutInflater.from(this).inflate(R.layout.load_bt, null);
		loadBtn = (Button) footer.findViewById(R.id.load_btn);
		loadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		// isSelectable false keeps the footer out of the item click and long click listeners, so
		// getItemAtPosition below always returns a CheckRecord. On platforms before API 19 the
		// footer must be added before setAdapter.
		listView.addFooterView(footer, null, false);
		adapter = new HistoryCheckAdapter(this, new ArrayList<CheckRecord>(), R.layout.history_check_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckRecord record = (CheckRecord) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("result", record.getBillcode());
				setResult(RESULT_BILLCODE, data);
				finish();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete((CheckRecord) parent.getItemAtPosition(position));
				// Returning true consumes the long press, so the item click does not also fire and
				// return the record while the delete dialog opens.
				return true;
			}
		});
		loadMore();
	}

	/** Appends the next page of records, counting from those already shown. */
	private void loadMore() {
		try {
			// The count is re-read on every load, so records added since the last load are
			// counted.
			totalCount = checkRecordDao.count(user.getUserCode());
			// The start offset is the number of rows already shown. For example, with 20 rows
			// held, the next page starts at 20.
			page.setStart(adapter.getSetSize());
			adapter.add(checkRecordDao.get(user.getUserCode(), page));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure in counting or fetching only shows a toast. updateLoadBtn still runs
			// with whatever totalCount was last set.
			Toast.makeText(this, R.string.noData, Toast.LENGTH_SHORT).show();
		}
		updateLoadBtn();
	}

	private void updateLoadBtn() {
		// Example: total 45 with 40 shown gives "load more", enabled. Total 45 with 45 shown gives
		// "no more data", disabled. Total 0 gives "no data", disabled.
		boolean more = adapter.getSetSize() < totalCount;
		loadBtn.setText(more ? R.string.load_more : (totalCount == 0 ? R.string.noData : R.string.no_more_data));
		loadBtn.setEnabled(more);
	}

	private void confirmDelete(final CheckRecord record) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.deleteRecord)
				.setMessage(record.getBillcode())
				.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The row leaves the database and the adapter, and the total drops by one
						// without a new query. For example, 21 total and 20 shown becomes 20 and
						// 19, so "load more" stays enabled.
						checkRecordDao.del(record.getId());
						adapter.del(record);
						totalCount--;
						adapter.notifyDataSetChanged();
						updateLoadBtn();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
