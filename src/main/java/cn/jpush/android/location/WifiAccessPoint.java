/*
 * Wraps one Wi-Fi scan entry (BSSID, SSID, signal level), built from a ScanResult or from given
 * values, and turns it into a JSON object for reporting. Instances sort strongest signal first.
 * Two entries are equal only when both BSSID and level match, and hashCode uses the same two
 * fields, so entries work as hash keys.
 */
package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class WifiAccessPoint implements Comparable
{
    public final String bssid;
    public final int level;
    final WifiHelper scanner;
    public final String ssid;

    public WifiAccessPoint(WifiHelper wifihelper, ScanResult scanresult)
    {
        scanner = wifihelper;
        bssid = scanresult.BSSID;
        level = scanresult.level;
        ssid = scanresult.SSID;
    }

    public WifiAccessPoint(WifiHelper wifihelper, String bssid, int level,
        String ssid)
    {
        scanner = wifihelper;
        this.bssid = bssid;
        this.level = level;
        this.ssid = ssid;
    }

    /**
     * Writes the BSSID, the level and a constant 0 under keys from the decoded table. If a put
     * throws, the error is logged and the object is returned with whatever was added before the
     * failure.
     */
    public final org.json.JSONObject toJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put(strings[1], bssid);
            jsonobject.put(strings[2], level);
            jsonobject.put(strings[0], 0);
        }
        catch (Exception exception)
        {
            Logger.errorThrowable();
        }
        return jsonobject;
    }

    /**
     * Subtracts this level from the other's, which gives descending order. For this at -50 and
     * other at -70 the result is -20, so the -50 entry sorts first.
     */
    public final int compareTo(Object obj)
    {
        return ((WifiAccessPoint) obj).level - level;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof WifiAccessPoint))
        {
            return false;
        } else
        {
            WifiAccessPoint wifiAccessPoint = (WifiAccessPoint) obj;        
            if (wifiAccessPoint.level == level)
                return wifiAccessPoint.bssid.equals(bssid);
            else
                return false;
        }
    }

    public final int hashCode()
    {
        return bssid.hashCode() ^ level;
    }

    private static final String[] strings;
    // Strings are stored XOR-encoded and decoded once on class load.
    static
    {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key = pos % 5 == 0 ? 76 : pos % 5 == 1 ? 61 : pos % 5 == 2 ? 25 : pos % 5 == 3 ? 125 : 57;
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
