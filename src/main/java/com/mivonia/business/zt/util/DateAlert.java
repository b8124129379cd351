/*
 * Wraps a DatePickerDialog bound to one TextView. The constructor seeds the dialog from the view's
 * yyyy-MM-dd text, or from the current date when that text is blank or can't be parsed. The
 * listener writes the picked date back in the same format, and show and isShowing forward to the
 * dialog.
 */
package com.mivonia.business.zt.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateAlert extends Activity {
	Calendar calendar = Calendar.getInstance();
	DatePickerDialog datePickerDialog;
	private TextView tview;
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			StringBuffer dateBuffer = new StringBuffer();
			dateBuffer.append(year + "-");
			// DatePicker months are zero-based, so 1 is added. Month 0 and day 5 become 01 and 05,
			// giving YYYY-01-05.
			dateBuffer.append(((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
					+ "-");
			dateBuffer.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
			tview.setText(dateBuffer.toString());
		}
	};

	public DateAlert(Context context, TextView tview) {	
        this.tview = tview;
		try {
			 String initDate = tview.getText().toString();  
			 if (initDate != null && initDate.trim().length() > 0) {
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		        // Parse failures are caught and ignored, so the calendar keeps the current date it
		        // was created with.
		        calendar.setTime(df.parse(initDate)); 
			}
		} catch (Exception e) {
		}
		datePickerDialog = new DatePickerDialog(context, listener,
                calendar.get(calendar.YEAR), calendar.get(calendar.MONTH),
                calendar.get(calendar.DAY_OF_MONTH));
	}

	public void show() {
		datePickerDialog.show();
	}

	public boolean isShowing() {
		return datePickerDialog.isShowing();
	}
}
