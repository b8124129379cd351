/*
 * Implements the APDU binder service on top of NativeLib: it reports whether a card is present and
 * sends command APDUs to the contact reader. When an exchange gets no response, it power-cycles
 * the reader through a device control file and reinitializes the native device. It then waits for
 * a software version before returning null.
 */
package com.daldelin.ypos.usdk.data;

import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.aidl.AidlAPDU;
import com.ndk.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class APDUPara extends AidlAPDU.Stub{

    private String pos_fileName = "/dev/mtk_pos_power_ctrl";
    private final byte POWER_OPEN = (byte) 1;
    private final byte POWER_CLOSED = (byte) 0;
    public String Z32Info = null;

    @Override
    public int getCardStatus() throws RemoteException {
        // Any positive native status maps to 1; everything else, including negative values, maps
        // to 0.
        if (NativeLib.MIDCardGetStatus() > 0) {	//存在卡片返回1，否则返回0
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String APDUExchange(byte[] req, int reqLen) throws RemoteException {
        Log.d("USDKDEBUG", "111111111111");
        NativeLib.ContactPowerup();
        Log.d("USDKDEBUG", "33333333333");
        String result = NativeLib.ContactAPDU(req, reqLen);
        Log.d("USDKDEBUG", "222222222222222");
        // A null or empty response triggers recovery, and the caller receives null rather than the
        // empty string.
        if (result == null || "".equals(result)) {
            controlPower(POWER_CLOSED); // down
            NativeLib.deinitDevice(null);
            controlPower(POWER_OPEN); // up
            NativeLib.initDevice(null);
            // Blocks the binder thread, polling once per second with no upper bound, until
            // GetSwVersion returns something other than null, empty or "FFFFFF". Because Z32Info
            // keeps its last accepted value, later failures skip this wait.
            while (Z32Info == null || "".equals(Z32Info)
                    || Z32Info == "FFFFFF" || "FFFFFF".equals(Z32Info)) {
                Log.d("USDKDEBUG", "进入循环，读取版本信息。");
                Z32Info = NativeLib.GetSwVersion();
                Log.d("USDKDEBUG", "读取到的版本信息：Z32Info = " + Z32Info);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

            }
            Log.d("USDKDEBUG", "离开循环");
            return null;
        }
        return result;
    }

    public void controlPower(byte flag) {
        FileOutputStream out;
        try {
            // Each call opens the control file, writes one byte and closes it; open or write
            // errors are only printed, so callers get no signal that power did not change.
            out = new FileOutputStream(pos_fileName);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            bos.write((int) flag);
            Log.d("controlPower111 =", "nfc + pos + z32= " + flag);
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
