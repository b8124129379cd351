/*
 * Base class for tab screens that replaces the back key's behaviour. If the current user has
 * stored scan records, it asks whether to open UploadActivity or exit. Otherwise it calls
 * MyApplication.exit at once.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.db.dao.ScanRecordDao;

/** 
 * Tab Activity 父类
 */
public class TabBaseActivity extends BaseActivity {	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * super.onBackPressed is never called, so back never simply finishes this screen; it either
	 * offers the dialog or calls app.exit.
	 */
	public void onBackPressed() {
		final MyApplication app = (MyApplication)getApplication();
		
		ScanRecordDao scanRecordDao = new ScanRecordDao(context);
		// A count of zero goes straight to exit; one or more records shows the dialog.
		int recordCount = scanRecordDao.getRecordCount(user);
		if(recordCount > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.prompt);
            builder.setMessage(getString(R.string.data_exist));
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	Intent intent = new Intent(context, UploadActivity.class);
					startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	app.exit(context);
                }
            });
            // An outside tap cannot close the dialog, but the back key can still cancel it, which
            // leaves the current screen open.
            builder.show().setCanceledOnTouchOutside(false);
		}else{
			app.exit(context);
		}
		
	}
	
}
