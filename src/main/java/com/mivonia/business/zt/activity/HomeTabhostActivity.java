/*
 * Builds the four-tab home screen, each tab hosting its own activity. It then starts the location
 * and Bluetooth scan services. When opened with the notice extras, it stores the notice count and
 * date in the application preferences. Finally it broadcasts an order-push action limited to this
 * app's package.
 */
package com.mivonia.business.zt.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.broadcast.OrderRemindBroadcast;
import com.mivonia.business.zt.service.BluetoothScanService;
import com.mivonia.business.zt.service.LocateService;

/**
 * The home screen after login: hosts the tabs; extra "tab" picks the one shown first.
 */
public class HomeTabhostActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.tab_index, IndexActivity.class);
		addTab(tabHost, R.string.tab_operating, OperatingActivity.class);
		addTab(tabHost, R.string.tab_inquiry, InquiryActivity.class);
		addTab(tabHost, R.string.tab_setUp, MessagePushActivity.class);
		// The index follows the addTab order above: 0 index, 1 operating, 2 inquiry, 3
		// MessagePushActivity. A missing extra gives the first tab.
		tabHost.setCurrentTab(getIntent().getIntExtra("tab", 0));
		startService(new Intent(this, LocateService.class));
		startService(new Intent(this, BluetoothScanService.class));
		// opened from the notice notification: the count and date the user has now seen, as InquiryActivity stores them
		if (getIntent().hasExtra("anouncementQuantity")) {
			((MyApplication) getApplication()).getPreferences().edit()
					.putInt("anouncementQuantity", getIntent().getIntExtra("anouncementQuantity", 0))
					.putString("anouncementUpdate", getIntent().getStringExtra("anouncementUpdate")).commit();
		}
		// setPackage keeps the broadcast from reaching receivers in other apps.
		sendBroadcast(new Intent(OrderRemindBroadcast.ACTION_ORDER_PUSH).setPackage(getPackageName()));
	}

	private void addTab(TabHost tabHost, int label, Class<?> c) {
		String text = getString(label);
		// The localized label serves as both the tab tag and the indicator text, so two tabs with
		// the same label would share a tag.
		tabHost.addTab(tabHost.newTabSpec(text).setIndicator(text).setContent(new Intent(this, c)));
	}
}
