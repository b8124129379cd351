/*
 * Stores the three charge thresholds under the same preference keys that ChargeConfig reads, so a
 * new value applies from the next battery broadcast that BatteryReceiver handles.
 */
package com.evrovan.usb.charge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ChargeWriter {
	public static void setNormalCharge(Context context,int percent)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
         Editor editor = SP.edit();
         editor.putInt("ChargeNormal", percent);
         // commit writes synchronously, so the new value is stored before this method returns.
         editor.commit();
	}
	public static void setFastCharge(Context context,int percent)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
         Editor editor = SP.edit();
         editor.putInt("ChargeFast", percent);
         editor.commit();
	}
	public static void setWarnCharge(Context context,int percent)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
         Editor editor = SP.edit();
         editor.putInt("ChargeWarn", percent);
         editor.commit();
	}
}
