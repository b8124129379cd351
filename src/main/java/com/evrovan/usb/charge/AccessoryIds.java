/*
 * Substrings that tryConnect requires in an accessory's description before it opens it.
 */
package com.evrovan.usb.charge;

public class AccessoryIds {
	public static String manufacturerTag="mManufacturer=Evrovan";
	public static String modelTag="mModel=Evrovan Scanner";
	public static String versionTag="mVersion=1.0";
}
