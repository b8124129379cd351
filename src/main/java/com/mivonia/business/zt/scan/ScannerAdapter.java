/*
 * Base implementation of IScanner whose operations do nothing and whose flag queries report false,
 * so subclasses override only what their hardware supports. It keeps the listener set that
 * subclasses notify.
 */
package com.mivonia.business.zt.scan;

import java.util.HashSet;
import java.util.Set;

public  class ScannerAdapter implements IScanner {

    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is notified once
     * per result.
     */
    protected Set<ScanUtils.ScanListener> listeners = new HashSet<ScanUtils.ScanListener>();

    @Override
    public void init(){

    }

    @Override
    public void setContinueScanInterval(long interval){

    }

    @Override
    public boolean isContinueScanExit(){
        return false;
    }

    @Override
    public void setContinueScanExit(boolean exit){

    }

    @Override
    public void setContinueScanning(boolean continuing){

    }

    @Override
    public void toggleContinueScanning(){

    }

    @Override
    public boolean isContinueScanning(){
        return false;
    }

    @Override
    public void setEnable(boolean enable){

    }

    @Override
    public void mockScanKey(){

    }

    @Override
    public void startScan(){

    }

    @Override
    public void stopScan(){

    }

    @Override
    public void setLaserOnTime(int time){

    }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        // Null listeners are ignored instead of being stored.
        if(listener!=null){
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if(listener!=null){
            listeners.remove(listener);
        }
    }

    @Override
    public void clear() {

    }



}
