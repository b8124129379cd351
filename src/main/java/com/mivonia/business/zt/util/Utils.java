/*
 * Builds a device identifier by trying sources in turn: the telephony device ID when it can be
 * read, then the Wi-Fi MAC address with colons turned to dashes, and last Build.SERIAL. Any
 * exception on the way is printed and yields an empty string instead of reaching the caller.
 * getWifiMac supplies the second source.
 */
package com.mivonia.business.zt.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.navisdk.util.common.StringUtils;

public class Utils {
    /**
     * 获得手机唯一标识 IMEI号
     */
    public static String getPhoneSign(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Android 6.0需要动态获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the READ_PHONE_STATE grant the device ID is not requested and the method
                // falls through to the MAC address.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String sign = telephonyManager.getDeviceId();
                    if (!StringUtils.isEmpty(sign)) {
                        return sign; //IMEI
                    }
                }
            } else {
                String sign = telephonyManager.getDeviceId();
                if (!StringUtils.isEmpty(sign)) {
                    return sign; //IMEI
                }
            }

            String wifi = getWifiMac(context);
            // Since Android 6.0 every device reports the same placeholder MAC, which is no sign.
            if (!StringUtils.isEmpty(wifi) && !"02:00:00:00:00:00".equals(wifi)) {
                //将:替换为-
                if (wifi.contains(":")) {
                    // For example aa:bb:cc:dd:ee:ff becomes aa-bb-cc-dd-ee-ff.
                    wifi = wifi.replace(":", "-");
                }
                return wifi;             //wifi Mac 地址
            }

            return Build.SERIAL;    //Serial
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得本机无线网卡MAC地址
     */
    public static String getWifiMac(Context context) {
        WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mInfo = localWifiManager.getConnectionInfo();
        // Returned as WifiInfo reports it; the placeholder check is done by getPhoneSign, not
        // here.
        return mInfo.getMacAddress();
    }
}
