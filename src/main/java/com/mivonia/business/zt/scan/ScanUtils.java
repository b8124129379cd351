/*
 * Process-wide facade over one scanner implementation. getInstance builds the singleton on the
 * first call with a non-null context, asking ScannerFactory for the implementation and passing
 * itself so results report this instance as their source; every IScanner method then forwards
 * unchanged. Listeners registered here are stored by the implementation, not by this class.
 */
package com.mivonia.business.zt.scan;

import android.content.Context;

public class ScanUtils implements IScanner {
    private static ScanUtils sInstance = null;
    private IScanner mScannerImp = null;

    private ScanUtils(Context context) {
        mScannerImp = ScannerFactory.createScanner(context, this);
    }

    public static synchronized  ScanUtils getInstance(Context context){
        // A null context before the first creation returns null; once created, the context
        // argument is ignored, so the first caller's context is the one kept.
        if(sInstance==null&&context!=null){
            sInstance = new ScanUtils(context);
        }

        return sInstance;
    }

    @Override
    public void init() {
        mScannerImp.init();
    }

    @Override
    public void setContinueScanInterval(long interval) {
        mScannerImp.setContinueScanInterval(interval);
    }

    @Override
    public boolean isContinueScanExit() {
        return mScannerImp.isContinueScanExit();
    }

    @Override
    public void setContinueScanExit(boolean exit) {
        mScannerImp.setContinueScanExit(exit);
    }

    @Override
    public void setContinueScanning(boolean continuing) {
        mScannerImp.setContinueScanning(continuing);
    }

    @Override
    public void toggleContinueScanning() {
        mScannerImp.toggleContinueScanning();
    }

    @Override
    public boolean isContinueScanning() {
        return mScannerImp.isContinueScanning();
    }

    @Override
    public void setEnable(boolean enable) {
        mScannerImp.setEnable(enable);
    }

    @Override
    public void mockScanKey() {
        mScannerImp.mockScanKey();

    }

    @Override
    public void startScan() {
        mScannerImp.startScan();
    }

    @Override
    public void stopScan() {
        mScannerImp.stopScan();
    }

    @Override
    public void setLaserOnTime(int time) {
        mScannerImp.setLaserOnTime(time);
    }

    @Override
    public void addListener(ScanListener listener) {
        mScannerImp.addListener(listener);
    }

    @Override
    public void removeListener(ScanListener listener) {
        mScannerImp.removeListener(listener);
    }

    @Override
    public void clear() {
        mScannerImp.clear();
    }


    /**
     * Receives each scan result as raw bytes together with the ScanUtils that delivered it.
     */
    public interface ScanListener {
        void onScan(ScanUtils utils,byte[] data);
    }
}
