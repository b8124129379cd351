/*
 * Chooses the scanner implementation from the SDK level: exactly 17 gets N2sScanManager, anything
 * else, including an unparsable level left at 0, gets ScannerBroadcast.
 */
package com.mivonia.business.zt.scan;

import android.content.Context;
import android.os.Build;

public class ScannerFactory {

    private static final int PLATFORM = 1;
    private static final int PRE_N2S = 2;
    private static final int N2S = 1;


    public static IScanner createScanner( Context context, ScanUtils utils){

        String brand = Build.MODEL;
        int sdkint = 0;
        try {
            sdkint = Integer.valueOf(Build.VERSION.SDK).intValue();
        }catch (NumberFormatException e) {

        }
        if(sdkint == 17) {
            return new N2sScanManager(utils);
        }else {
            return new ScannerBroadcast( utils, context);
        }
    }
}
