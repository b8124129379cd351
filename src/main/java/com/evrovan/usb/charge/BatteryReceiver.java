package com.evrovan.usb.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.evrovan.bluetooth.util.ResourceStrings;
import com.evrovan.usb.UsbSend;

/**
 * Turns each battery broadcast into a charge command and a notification text for the owning
 * monitor.
 */
class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor owner;

	BatteryReceiver(BatteryMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		int normalCharge = ChargeConfig.getNormalCharge(owner.context);
		int fastCharge = ChargeConfig.getFastCharge(owner.context);
		int warnCharge = ChargeConfig.getWarnCharge(owner.context);

		int level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
		int scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
		// Scales the raw level to a percentage, for example level 50 of scale 200 gives 25. A zero
		// scale would throw.
		int percent = (level * 100) / scale;
		// The branches are tested in this order. With the default thresholds 40 and 25, every
		// percentage meets one of the first two tests, so the first one, which charges fast, also
		// gives the warning at the warn level.
		if (percent <= normalCharge) {
			UsbSend.SendContent(owner.context, 16);
			owner.tag = ResourceStrings.getString(owner.context,
					percent <= warnCharge ? "gs_usb_charge_warn" : "gs_usb_charge_fast");
		} else if (percent >= fastCharge) {
			UsbSend.SendContent(owner.context, 17);
			owner.tag = ResourceStrings.getString(owner.context,
					"gs_usb_charge_normal");
		} else if (percent <= warnCharge) {
			owner.tag = ResourceStrings.getString(owner.context,
					"gs_usb_charge_warn");
		}

		// When no branch matched, the tag from the previous broadcast is reused.
		owner.handle.contentText = owner.tag
				+ ","
				+ ResourceStrings.getString(owner.context,
						"gs_usb_charge_quantity") + percent + "%";
		owner.handle.onConnected();
	}

}
