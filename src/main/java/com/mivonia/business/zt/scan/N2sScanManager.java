/*
 * Drives the scanner through the ScannerManager singleton. The constructor registers a status
 * listener that forwards each result's bytes to the listeners held by ScannerAdapter, naming the
 * ScanUtils instance as source; status changes are ignored. The mIsContinue flag set by
 * setContinueScanning decides whether startScan begins continuous or single scanning.
 */
package com.mivonia.business.zt.scan;

import com.zltd.industry.ScannerManager;

public class N2sScanManager extends ScannerAdapter{
    private ScanUtils mUtils;
    private ScannerManager mScanner;
    private boolean mIsContinue;

    public N2sScanManager(ScanUtils utils){
        mUtils=utils;
        mScanner=ScannerManager.getInstance();
        mScanner.addScannerStatusListener(new ScannerManager.IScannerStatusListener(){

            @Override
            public void onScannerResultChanage(byte[] result) {
                if(listeners.size()>0){
                    for(ScanUtils.ScanListener l:listeners){
                        l.onScan(mUtils,result);
                    }
                }
            }

            @Override
            public void onScannerStatusChanage(int status) {
            }

        });
    }

    @Override
    public void setContinueScanning(boolean continuing){
        // Stored so that later startScan calls keep the chosen mode; stopScan leaves the flag
        // unchanged.
        mIsContinue=continuing;
        if(mIsContinue){
            mScanner.continuousScan();
        }else{
            mScanner.stopScan();
        }
    }

    @Override
    public void setEnable(boolean enable) {
        mScanner.scannerEnable(enable);

    }

    @Override
    public void startScan() {
        if(mIsContinue){
            mScanner.continuousScan();
        }else{
            mScanner.singleScan();
        }
        
    }

    @Override
    public void stopScan() {
        mScanner.stopScan();
    }
}
