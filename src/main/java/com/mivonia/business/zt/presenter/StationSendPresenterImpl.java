/*
 * Drives a station order through remote CzjNetDao calls: lookup, pricing, price confirmation, cash
 * payment, binding, image upload, a payment QR code, OMS submission and a follow-up update. Every
 * action shows the shared progress dialog and starts a MyThread, whose ResultDesc comes back to
 * handlerMessage under the same what code. Price confirmation, cash payment and binding each query
 * the order again with ifUpdate set. That reply stores the fresh order in the view and then calls
 * updateCzjOrder, so one user action runs three requests in sequence. submitOmsOrder also writes a
 * local scan row before sending.
 */
package com.mivonia.business.zt.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.CzjNetDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.view.StationSendView;

import java.util.ArrayList;
import java.util.List;

public class StationSendPresenterImpl extends BasePresenter implements StationSendPresenter {
    private Context context;
    private CzjNetDao czjNetDao;
    private StationSendView stationView;
    /**
     * Every action assigns a fresh dialog here with no isShowing check, and handlerMessage
     * dismisses whichever dialog the field holds when a reply arrives.
     */
    private ProgressDialog dialog;
    /**
     * Fixed at construction. It supplies the user name, site and user code for submitOmsOrder and
     * saveSendScan.
     */
    private User user;
    private ScanRecordDao scanRecordDao;
    /**
     * Set by queryOrder and read in the query reply. When it is true, the reply calls
     * updateCzjOrder and clears the flag, so a re-query becomes a sync step.
     */
    private boolean ifUpdate = false;

    public StationSendPresenterImpl(Context context, User user, StationSendView stationView) {
        super(context);
        this.stationView = stationView;
        this.context = context;
        this.user = user;
        this.scanRecordDao = new ScanRecordDao(context);
        this.czjNetDao = new CzjNetDao(context);
    }

    @Override
    public void queryOrder(CzjOrder czjOrder,boolean ifUpdate) {
        // The flag is stored before the thread starts, so the reply to this query decides whether
        // updateCzjOrder follows.
        this.ifUpdate =ifUpdate;
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        dialog.show();
        new MyThread(query_czj_order, czjOrder);
    }

    @Override
    public void queryOrderPrice(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        dialog.show();
        // The reply carries a CzjOrder, which the view receives through setCzjPrice.
        new MyThread(query_czj_price, czjOrder);
    }

    @Override
    public void showAlertDialog(String title, String msg) {
        // Replaces the inherited dialog with one that cannot be cancelled; only the define button
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void submitCzjOrder(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        // On success, handlerMessage toasts and then calls queryOrder with ifUpdate true, and that
        // reply syncs the order through updateCzjOrder.
        new MyThread(submit_czj_order, czjOrder);
    }

    @Override
    public void submitOmsOrder() {
        // Copies the view's current order, plus the user's name and site, into one OrderQueryItem.
        // The list holds only this item.
        CzjOrder czjOrder = stationView.getCzjOrder();
        ArrayList orderList = new ArrayList<>();
        OrderQueryItem orderQueryItem = new OrderQueryItem();
        orderQueryItem.setUserName(user.getUserName());
        orderQueryItem.setSiteName(user.getSiteName());
        orderQueryItem.setStationcode(user.getSiteCode());
        orderQueryItem.setTxlogisticid(czjOrder.getCreOrderId());
        orderQueryItem.setMailno(czjOrder.getExpressWaybillNo());
        orderQueryItem.setPayForType(czjOrder.getPayMethod());
        orderQueryItem.setWeight(czjOrder.getCargoWeight());
        orderQueryItem.setTotalservicefee(czjOrder.getPrice());
        orderQueryItem.setCargoName(czjOrder.getCargoName());
        orderQueryItem.setCargoLength(czjOrder.getCargoLength());
        orderQueryItem.setCargoWidth(czjOrder.getCargoWidth());
        orderQueryItem.setCargoHeight(czjOrder.getCargoHeight());
        orderQueryItem.setCreWaybillNo(czjOrder.getCreWaybillNo());
        orderQueryItem.setOrginCode(czjOrder.getOrginCode());
        orderQueryItem.setDestCode(czjOrder.getDestCode());
        orderQueryItem.setSourceTransferCode(czjOrder.getSourceTransferCode());
        orderQueryItem.setDestRouteLabel(czjOrder.getDestRouteLabel());
        orderQueryItem.setDestTeamCode(czjOrder.getDestTeamCode());
        orderQueryItem.setPrintFlag(czjOrder.getPrintFlag());
        orderQueryItem.setTwoDimensionCode(czjOrder.getTwoDimensionCode());
        orderQueryItem.setPrintIcon(czjOrder.getPrintIcon());
        orderQueryItem.setLimitTypeCode(czjOrder.getLimitTypeCode());
        orderQueryItem.setCodingMapping(czjOrder.getCodingMapping());
        orderQueryItem.setCodingMappingOut(czjOrder.getCodingMappingOut());
        orderQueryItem.setProCode(czjOrder.getProCode());
        orderQueryItem.setAbFlag(czjOrder.getAbFlag());
        orderQueryItem.setCreOperator(czjOrder.getCreOperator());
        orderQueryItem.setExpressEmpName(czjOrder.getExpressEmpName());
        orderQueryItem.setExpressEmptel(czjOrder.getExpressEmptel());
        // Receiver and sender are nested objects on the item, filled from the order's flat
        // contact, mobile and address fields.
        MSDReceiver receiver = new MSDReceiver();
        receiver.setName(czjOrder.getReceiverContact());
        receiver.setPhone(czjOrder.getReceiverMobile());
        receiver.setAddress(czjOrder.getReceiverAddress());
        orderQueryItem.setReceiver(receiver);
        MSDSender sender = new MSDSender();
        sender.setName(czjOrder.getSenderContact());
        sender.setPhone(czjOrder.getSenderMobile());
        sender.setAddress(czjOrder.getSenderAddress());
        orderQueryItem.setSender(sender);
        orderList.add(orderQueryItem);
        // The local scan row is written before the network call and whatever its outcome, so it
        // exists even when the OMS submission fails.
        saveSendScan(czjOrder);
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(query_oms_order, orderList);
    }

    @Override
    public void mbatchUploadImg(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(submit_czj_picture, czjOrder);
    }

    @Override
    public void orderPayByCash(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(submit_czj_bycash, czjOrder);
    }

    @Override
    public void bindOrder(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(submit_czj_bind, czjOrder);
    }

    @Override
    public void getWXPayQRCode(CzjOrder czjOrder) {
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        dialog.show();
        new MyThread(query_wx_code, czjOrder);
    }

    /**
     * Stores a scan-type "1" row with upload flag "0" for the waybill, unless such a not-uploaded
     * row already exists for this user; the order id goes in remark. OffLinePresenterImpl's
     * send_scan_order reply sets the flag of matching rows to "1" by bill code.
     */
    private void saveSendScan(CzjOrder czjOrder){
        boolean ifExist=scanRecordDao.findNotUpload(czjOrder.getExpressWaybillNo(), "1", user.getUserCode());
        if(ifExist){
            return;
        }else{
            ScanRecord scanRecord=new ScanRecord();
            scanRecord.setBillcode(czjOrder.getExpressWaybillNo());
            scanRecord.setUserCode(user.getUserCode());
            scanRecord.setSiteCode(user.getSiteCode());
            scanRecord.setRemark(czjOrder.getCreOrderId());
            scanRecord.setUploadFlags("0");
            scanRecord.setScanType("1");
            scanRecordDao.insert(scanRecord);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Dismissed before branching, so the calls made below (queryOrder, updateCzjOrder) each
        // open their own dialog.
        dialog.dismiss();
        ResultDesc resultDesc = (ResultDesc) msg.obj;
        // All failures share one path: the description is toasted and no chained request starts.
        if (resultDesc.isSuccess()) {
            if (msg.what == query_czj_order) {
                List<CzjOrder> orders = (List<CzjOrder>) resultDesc.getData();
                // Only the first returned order is used; an empty list only toasts that there is
                // no record.
                if (orders.size() > 0) {
                    stationView.setCzjOrder(orders.get(0));
                    // updateCzjOrder reads the order back from the view, so setCzjOrder must come
                    // before it.
                    if(ifUpdate) {
                        updateCzjOrder();
                        ifUpdate = false;
                    }
                } else {
                    MyToast.showToast(context, "没有记录", Toast.LENGTH_SHORT);
                }
            } else if (msg.what == query_czj_price) {
                CzjOrder czjOrder = (CzjOrder) resultDesc.getData();
                stationView.setCzjPrice(czjOrder);
            } else if (msg.what == submit_czj_order) {
                StringBuffer sb=new StringBuffer();
                sb.append("运价信息确认成功");
                MyToast.showToast(context,sb.toString(), Toast.LENGTH_SHORT);
                // Queries again with ifUpdate true: the view's order is fetched anew, and that
                // result triggers updateCzjOrder.
                queryOrder(stationView.getCzjOrder(),true);
            } else if (msg.what == query_oms_order) {
                StringBuffer sb=new StringBuffer();
                sb.append("OMS平台提交成功");
                MyToast.showToast(context,sb.toString(), Toast.LENGTH_SHORT);
            } else if (msg.what == submit_czj_picture) {
                String fileName = (String) resultDesc.getData();
                MyToast.showToast(context,fileName+"\n提交图片成功", Toast.LENGTH_SHORT);
            } else if (msg.what == submit_czj_bycash) {
                MyToast.showToast(context,"现金支付确认成功", Toast.LENGTH_SHORT);
                queryOrder(stationView.getCzjOrder(),true);
            } else if (msg.what == submit_czj_bind) {
                MyToast.showToast(context,"订单绑定成功", Toast.LENGTH_SHORT);
                queryOrder(stationView.getCzjOrder(),true);
            } else if (msg.what == query_wx_code) {
                // The reply data is a string that the view shows as the payment code.
                String url = (String) resultDesc.getData();
                stationView.showPayCode(url);
            } else if (msg.what == update_czj_order) {
                MyToast.showToast(context,"E3更新成功", Toast.LENGTH_SHORT);
            }
        } else {
            MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void updateCzjOrder() {
        // Builds a fresh CzjOrder with twelve fields copied from the view's order: waybill
        // numbers, order id, weight, price, dimensions, status, operator, site and user code.
        // Every other field keeps the CzjOrder default.
        CzjOrder order=stationView.getCzjOrder();
        CzjOrder newOrder=new CzjOrder();
        newOrder.setExpressWaybillNo(order.getExpressWaybillNo());
        newOrder.setCreWaybillNo(order.getCreWaybillNo());
        newOrder.setCreOrderId(order.getCreOrderId());
        newOrder.setCargoWeight(order.getCargoWeight());
        newOrder.setPrice(order.getPrice());
        newOrder.setCargoLength(order.getCargoLength());
        newOrder.setCargoWidth(order.getCargoWidth());
        newOrder.setCargoHeight(order.getCargoHeight());
        newOrder.setStatus(order.getStatus());
        newOrder.setCreOperator(order.getCreOperator());
        newOrder.setSiteCode(order.getSiteCode());
        newOrder.setUserCode(order.getUserCode());
        dialog = getProgressDialog(null, "正在同步到E3更新数据", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(update_czj_order, newOrder);
    }

    /**
     * Starts itself on construction. run maps each what code to one CzjNetDao call and posts the
     * ResultDesc through the inherited handler under the same code.
     */
    private class MyThread extends Thread {
        private Object object;
        private int what;

        public MyThread(int what, Object object) {
            this.what = what;
            this.object = object;
            super.start();
        }

        @Override
        public void run() {
            ResultDesc resultDesc = null;
            if (what == query_czj_order) {
                resultDesc = czjNetDao.queryOrder((CzjOrder) object);
            } else if (what == query_czj_price) {
                resultDesc = czjNetDao.queryPrice((CzjOrder) object);
            } else if (what == submit_czj_order) {
                resultDesc = czjNetDao.submitPrice((CzjOrder) object);
            } else if (what == query_oms_order) {
                // The only branch whose payload is a list, the one built by submitOmsOrder.
                resultDesc = czjNetDao.addCzjOrderList((ArrayList) object);
            } else if (what == submit_czj_picture) {
                resultDesc = czjNetDao.mbatchUploadImg((CzjOrder) object);
            } else if (what == submit_czj_bycash) {
                resultDesc = czjNetDao.orderPayByCash((CzjOrder) object);
            } else if (what == submit_czj_bind) {
                resultDesc = czjNetDao.bindOrder((CzjOrder) object);
            } else if (what == query_wx_code) {
                resultDesc = czjNetDao.getWXPayQRCode((CzjOrder) object);
            } else if (what == update_czj_order) {
                resultDesc = czjNetDao.updateCzjOrderByParams((CzjOrder) object);
            }
            Message message = Message.obtain();
            message.what = what;
            message.obj = resultDesc;
            handler.sendMessage(message);
        }

    }
}
