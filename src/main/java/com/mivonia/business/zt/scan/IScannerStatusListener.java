/*
 * Callback pair for raw scan result bytes and an integer scanner status.
 */
package com.mivonia.business.zt.scan;

public interface IScannerStatusListener {
    void onScannerResultChanage(byte[] result);

    void onScannerStatusChanage(int result);
}
