/*
 * Lists one scan type's records for the current user, status "0" first and then status "2", and
 * lets the user tick rows to delete. The adapter owns the selection and reports its size through
 * OnSelectListener, which updates the counter text. The select-all box pushes its state into the
 * adapter. Deleting asks for confirmation, removes the ticked rows by id, and rebuilds the list
 * from the database. When the screen was started for a result, a long press returns a record's
 * bill code instead.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.UploadDetailsAdapter;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;

import java.util.List;

/**
 * The records of one scan type (extras "scanTypeId", "scanTypeName") that are still to upload,
 * pending or failed; the ones ticked can be deleted before they are uploaded.
 */
public class UploadDetailsActivity extends BaseActivity {
	private ScanRecordDao scanRecordDao;
	private UploadDetailsAdapter adapter;
	/**
	 * Scan type id used to filter both DAO queries in records(). It is read from the intent before
	 * the adapter is built.
	 */
	private String scanType;
	private TextView selectCount;
	private CheckBox selectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_details);
		scanType = getIntent().getStringExtra("scanTypeId");
		((TextView) findViewById(R.id.topTitle)).setText(getIntent().getStringExtra("scanTypeName"));
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		TextView delete = (TextView) findViewById(R.id.topRightBtn);
		delete.setText(R.string.delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(listener);
		selectAll = (CheckBox) findViewById(R.id.select_all);
		selectAll.setOnClickListener(listener);
		selectCount = (TextView) findViewById(R.id.selectCount);

		// The DAO must exist before records() runs on the next line.
		scanRecordDao = new ScanRecordDao(this);
		adapter = new UploadDetailsAdapter(this, records());
		adapter.setOnSelect(new UploadDetailsAdapter.OnSelectListener() {
			@Override
			public void onSelect(int length) {
				selectCount.setText(getString(R.string.selected, length));
			}
		});
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		// Taps go to the adapter's own listener, so the selection state stays inside the adapter.
		list.setOnItemClickListener(adapter.itemClickListener);
		list.setOnItemLongClickListener(pickListener);
		selectCount.setText(getString(R.string.selected, 0));
	}

	/** Started for a result (the order screen's offline list), a long press hands back the record's bill code. */
	private AdapterView.OnItemLongClickListener pickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// With no caller waiting for a result, the long press is not consumed and nothing is
			// returned.
			if (getCallingActivity() == null) {
				return false;
			}
			ScanRecord record = (ScanRecord) parent.getItemAtPosition(position);
			setResult(RESULT_OK, new Intent().putExtra("DetailsBillCode", record.getBillcode()));
			finish();
			return true;
		}
	};

	private List<ScanRecord> records() {
		// Status "0" records come first and status "2" records are appended after them, so the
		// list keeps that order.
		List<ScanRecord> records = scanRecordDao.getSelect(user.getUserCode(), "0", scanType);
		records.addAll(scanRecordDao.getSelect(user.getUserCode(), "2", scanType));
		return records;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.select_all) {
				// The click has already toggled the box, so isChecked is the new state.
				adapter.selectHandler(selectAll.isChecked());
			} else if (v.getId() == R.id.topRightBtn) {
				confirmDelete();
			}
		}
	};

	private void confirmDelete() {
		// The list is captured once here and used by the dialog's positive button.
		final List<ScanRecord> selected = adapter.getDelList();
		if (selected.isEmpty()) {
			Toast.makeText(this, R.string.selectToDelete, Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(getString(R.string.deleteSelected, selected.size()));
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] ids = new String[selected.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = selected.get(i).getId();
				}
				scanRecordDao.delData(ids);
				// Instead of removing rows one by one, the selection is cleared and the list
				// re-read from the database, so the view shows only what is still stored.
				adapter.clearIdList();
				adapter.setData(records());
				adapter.notifyDataSetChanged();
				// Select-all and the counter are reset to match the now-empty selection.
				selectAll.setChecked(false);
				selectCount.setText(getString(R.string.selected, 0));
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
