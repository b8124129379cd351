package cn.jpush.android.location;

/**
 * Stand-in for the push SDK's Wi-Fi scanner: only the type, which each WifiAccessPoint names as
 * the scanner that found it.
 */
public class WifiHelper {
}
