/*
 * Declares push, query and package-info submission operations on an SfScan record.
 */
package com.mivonia.business.zt.presenter;

import com.mivonia.business.zt.bean.SfScan;

public interface YunliPresenter {
    void pushOrder(SfScan sfScan);
    void queryOrder(SfScan sfScan);
    void sfPackInfoQuery(SfScan sfScan);
}
