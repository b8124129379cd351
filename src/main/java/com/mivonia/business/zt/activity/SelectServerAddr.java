/*
 * Lets the user choose one of three server options and stores the choice as 1, 2 or 3 under the
 * selectServer key in the application's shared preferences. onCreate checks the radio button that
 * matches the stored value, which defaults to 1. Clicking the selectServer view saves the checked
 * button, sets result code LoginActivity.SERVER and closes the screen.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;

public class SelectServerAddr extends Activity {
	
	private TextView selectServer;
	private RadioGroup radioGroup;
	private RadioButton FormalServer;
	private RadioButton TestServer;
	private RadioButton LocalServer;
	protected SharedPreferences preferences;
	protected MyApplication application;
	private int temp = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_select);
		application = (MyApplication) getApplication();
		preferences = application.getPreferences();
		selectServer = (TextView) findViewById(R.id.selectServer);
		selectServer.setOnClickListener(listener);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		FormalServer = (RadioButton) findViewById(R.id.FormalServer);
		TestServer = (RadioButton) findViewById(R.id.TestServer);
		LocalServer = (RadioButton) findViewById(R.id.LocalServer);
		// A stored value outside 1 to 3 leaves every button unchecked.
		int selectServer = preferences.getInt("selectServer", 1);
		if(selectServer == 1) {
			FormalServer.setChecked(true);
		} else if(selectServer == 2) {
			TestServer.setChecked(true);
		} else if(selectServer == 3) {
			LocalServer.setChecked(true);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.selectServer) {
				saveSelect();
			}
		}
		
	};
	
	private void saveSelect() {
		// With no button checked, the id is -1 and matches no branch, so temp keeps its last
		// value, starting at 1.
		int id = radioGroup.getCheckedRadioButtonId();
		if(id == R.id.FormalServer) {
			temp = 1;
		} else if(id == R.id.TestServer) {
			temp = 2;
		} else if(id == R.id.LocalServer) {
			temp = 3;
		}
		// commit writes synchronously, so the choice is stored before the result is set and the
		// activity finishes.
		preferences.edit().putInt("selectServer", temp).commit();
		Intent intent = new Intent();
		setResult(LoginActivity.SERVER, intent);
		SelectServerAddr.this.finish();
	}
}
