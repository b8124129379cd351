/*
 * Declares what the offline order screen asks of its presenter, keyed by the user and an order
 * code: look up, save and change a kept order, submit the user's kept orders, price an order,
 * count them, send one scan record and check the delivery range.
 */
package com.mivonia.business.zt.presenter;

import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.db.entity.ScanRecord;

/**
 * Orders kept on the terminal (scan type 20) while offline, and what the order screen asks of it
 * with or without the server: the offline fee, the delivery range, the pickup upload.
 */
public interface OffLinePresenter {
    void queryOffOrder(User user, String code);

    void saveOffOrder(User user, String code);

    void updateOffOrder(User user, String code);

    void submitOffOrder(User user);

    void queryOffFee(Freight freight);

    int getOffOrderCount(User user);

    void sendScanOrder(User user, ScanRecord scanRecord);

    void queryOverRange(IpsApiDeliverinfoReq ipsApiDeliverinfoReq);
}
