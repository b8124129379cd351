/*
 * Declares the freight-order screen's actions: freight and delivery-range queries, bill-code
 * lookup or generation, order submission, option pickers, local history counts and sign-person
 * storage.
 */
package com.mivonia.business.zt.presenter;

import android.widget.EditText;

import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.bean.xb.QueryFee;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;

public interface XingBaoPresenter {
    void queryXbFreight(QueryFee queryFee);

    /**
     * In the implementation, count equal to 2 looks up billCode in the OMS order service, and any
     * other value generates a new bill code locally.
     */
    void queryBillCode(int count,String billCode);

    void addXbOrder(OrderQueryItem orderQueryItem);

    void selectItem(String title,EditText editText);

    void queryOverRange(IpsApiDeliverinfoReq ipsApiDeliverinfoReq);

    int getHistoryCount(String selectDate,User user);

    void queryOmsOrder(OrderQueryReq orderQueryReq);

    void addUserInfo(SignPeopleEntity signPeopleEntity);
}
