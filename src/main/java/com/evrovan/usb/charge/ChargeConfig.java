/*
 * Reads the three charge thresholds, as percentages, from the private data preferences that
 * ChargeWriter fills. Unset keys give 40 for normal, 25 for fast and 5 for warn.
 */
package com.evrovan.usb.charge;

import android.content.Context;
import android.content.SharedPreferences;

public class ChargeConfig {
	public static int getNormalCharge(Context context)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
       
		 return SP.getInt("ChargeNormal", 40);
	}
	public static int getFastCharge(Context context)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
      
		 return SP.getInt("ChargeFast", 25);
	}
	public static int getWarnCharge(Context context)
	{
		 SharedPreferences SP = context.getSharedPreferences("data",0);          
       
		 return SP.getInt("ChargeWarn", 5);
	}
	
}
