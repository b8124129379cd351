/*
 * Declares the scanner operations that ScanUtils forwards to: enabling, single and continuous
 * scanning with its interval and exit flag, laser time, key simulation and registration of
 * scan-result listeners.
 */
package com.mivonia.business.zt.scan;

interface IScanner {
    void init();

    void setContinueScanInterval(long interval);

    boolean isContinueScanExit();

    void setContinueScanExit(boolean exit);

    void setContinueScanning(boolean continuing);

    void toggleContinueScanning();

    boolean isContinueScanning();

    void setEnable(boolean enable);

    void mockScanKey();

    void startScan();

    void stopScan();

    void setLaserOnTime(int time);

    void addListener(ScanUtils.ScanListener listener);

    void removeListener(ScanUtils.ScanListener listener);

    void clear();
}
