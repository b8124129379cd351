/*
 * Declares the station-send actions on a CzjOrder: querying it and its price, confirming price,
 * cash payment, binding, image upload, payment code, OMS submission and update.
 */
package com.mivonia.business.zt.presenter;

import com.mivonia.business.zt.bean.czj.CzjOrder;

public interface StationSendPresenter {
    void queryOrder(CzjOrder czjOrder,boolean ifUpdate);
    void queryOrderPrice(CzjOrder czjOrder);
    void submitCzjOrder(CzjOrder czjOrder);
    void submitOmsOrder();
    void mbatchUploadImg(CzjOrder czjOrder);

    void orderPayByCash(CzjOrder czjOrder);

    void bindOrder(CzjOrder czjOrder);

    void getWXPayQRCode(CzjOrder czjOrder);

    void updateCzjOrder();
}
