/*
 * Drives the freight-order screen by pairing a progress dialog with a background MyThread for each
 * network request. The thread calls XingBaoNetDao or OmsOrderDao off the main thread and posts the
 * ResultDesc back as a Message. In handlerMessage, the Message's what code picks the branch that
 * updates XingBaoView. One dialog field is shared by every request, and while it is showing new
 * network requests return at once, so only one runs at a time. Successful submissions are also
 * logged through ScanRecordDao, which getHistoryCount later counts. Bill-code generation, option
 * pickers and sign-person storage run synchronously on the caller's thread.
 */
package com.mivonia.business.zt.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.e3.XbSendWayBill;
import com.mivonia.business.zt.bean.e3.XbSendWayBillDetail;
import com.mivonia.business.zt.bean.e3.XbSendWayBillRes;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.bean.xb.QueryFee;
import com.mivonia.business.zt.bean.xb.XingbaoProduct;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.remoteDao.OmsOrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;
import com.mivonia.business.zt.util.RadioDialog;
import com.mivonia.business.zt.view.XingBaoView;

import java.util.ArrayList;
import java.util.List;

public class XingBaoPresenterImpl extends BasePresenter implements XingBaoPresenter {
    private XingBaoView xbView;
    private XingBaoNetDao xingBaoNetDao;
    /**
     * Shared busy indicator: its showing state is the guard for every request, and handlerMessage
     * dismisses it without a null check, which holds because each MyThread here is started only
     * after a dialog has been assigned.
     */
    private ProgressDialog dialog;
    private Context context;
    private OmsOrderDao omsOrderDao;
    private ScanRecordDao scanRecordDao;
    private SignPeopleDao signPeopleDao;

    /**
     * A failed ResultDesc only shows its description as a toast. A successful one has its data
     * cast according to message.what, so each code must match the type its DAO call returns.
     */
    @Override
    public void handlerMessage(Message message) {
        dialog.dismiss();
        ResultDesc resultDesc = (ResultDesc) message.obj;
        if (resultDesc.isSuccess()) {
            if (message.what == query_fee) {
                QueryFee q = (QueryFee) resultDesc.getData();
                xbView.setQueryFee(q);
            } else if (message.what == query_oms_order) {
                OrderQueryItem orderQueryItem = (OrderQueryItem) resultDesc.getData();
                xbView.setOmsOrder(orderQueryItem);
            } else if (message.what == query_e3_order) {
                XbSendWayBillRes res = (XbSendWayBillRes) resultDesc.getData();
                XbSendWayBill xbSendWayBill = res.getBill();
                OrderQueryItem item = new OrderQueryItem();
                item.setTxlogisticid(res.getBill().getBillNo());
                item.setRemark(res.getBill().getNote());
                item.setIdcard_no(res.getBill().getIdCard());
                item.setShipping_way(res.getBill().getIsSuper());
                //发件人
                MSDSender msdSender = new MSDSender();
                msdSender.setName(xbSendWayBill.getSender());
                msdSender.setPhone(xbSendWayBill.getSendMobile());
                msdSender.setCity(xbSendWayBill.getSendCity());
                msdSender.setAddress(xbSendWayBill.getSendAddress());
                msdSender.setProv(xbSendWayBill.getSendProvince());
                msdSender.setArea(xbSendWayBill.getSendArea());
                item.setSender(msdSender);
                //收件人
                MSDReceiver msdReceiver = new MSDReceiver();
                msdReceiver.setName(xbSendWayBill.getReceiver());
                msdReceiver.setPhone(xbSendWayBill.getReceiveMobile());
                msdReceiver.setCity(xbSendWayBill.getReceiptCity());
                msdReceiver.setAddress(xbSendWayBill.getReceiveAddress());
                msdReceiver.setProv(xbSendWayBill.getReceiptProvince());
                msdReceiver.setArea(xbSendWayBill.getReceiptArea());
                item.setReceiver(msdReceiver);

                // Each detail row becomes one product entry; an empty detail list leaves the goods
                // list empty rather than null.
                List<XingbaoProduct> xingbaoProducts=new ArrayList<>();
                for(int i=0;i<res.getBillDetails().size();i++){
                    XingbaoProduct xingbaoProduct=new XingbaoProduct();
                    XbSendWayBillDetail xbSendWayBillDetail=(XbSendWayBillDetail) res.getBillDetails().get(i);
                    xingbaoProduct.setGoods_name(xbSendWayBillDetail.getGoods());
                    xingbaoProduct.setPacking(xbSendWayBillDetail.getPackaging());
                    xingbaoProduct.setVolume(xbSendWayBillDetail.getVolume());
                    xingbaoProduct.setWeight(xbSendWayBillDetail.getWeighingWeight());
                    xingbaoProduct.setVom_weight(xbSendWayBillDetail.getVolumeWeight());
                    xingbaoProduct.setNum(xbSendWayBillDetail.getNum());
                    xingbaoProducts.add(xingbaoProduct);
                }
                item.setGoods(xingbaoProducts);
                xbView.setOmsOrder(item);
                // Tells the user this order was already made and gives its bill number.
                MyToast.showToast(context,"此订单已制单，单号:"+xbSendWayBill.getBillNo(),Toast.LENGTH_SHORT);
            } else if (message.what == submit_xb_order) {
                OrderQueryItem orderQueryItem = (OrderQueryItem) resultDesc.getData();
                // Scan type "24" marks this freight service, and upload flag "1" is the same value
                // getHistoryCount filters on, so each successful submission raises the count the
                // view refreshes next.
                ScanRecord scanRecord = new ScanRecord();
                scanRecord.setScanType("24");//星豹快运
                scanRecord.setUploadFlags("1");//未提交
                scanRecord.setBillcode(orderQueryItem.getMailno());
                scanRecord.setSenderName(orderQueryItem.getSender().getName());
                scanRecord.setRecvCity(orderQueryItem.getReceiver().getCity());
                scanRecord.setUserCode(orderQueryItem.getTaker());
                scanRecord.setSiteCode(orderQueryItem.getStationcode());
                scanRecordDao.insert(scanRecord);
                xbView.showHistoryCount();
                MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
            } else if (message.what == query_over_range) {
                IpsApiDeliverinfoReq ipsApiDeliverinfoReq = (IpsApiDeliverinfoReq) resultDesc.getData();
                // The literal is compared first, so a null speedSend falls to the last branch;
                // only "1" counts as deliverable ("否", not over range), while "0" and every other
                // value mark it over range ("是") and differ only in the toast.
                if ("1".equals(ipsApiDeliverinfoReq.getSpeedSend())) {
                    xbView.showIfChaoPai("否");
                    MyToast.showToast(context, "范围可以送到", Toast.LENGTH_SHORT);
                } else if ("0".equals(ipsApiDeliverinfoReq.getSpeedSend())) {
                    xbView.showIfChaoPai("是");
                    MyToast.showToast(context, "无匹配区域", Toast.LENGTH_SHORT);
                } else {
                    xbView.showIfChaoPai("是");
                    MyToast.showToast(context, "超出派送范围", Toast.LENGTH_SHORT);
                }
            }
        } else {
            // Any request code that fails ends here, showing the server's description.
            MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Each DAO is built from the same context that is used for strings, toasts and dialogs.
     */
    public XingBaoPresenterImpl(Context context, XingBaoView xbView) {
        super(context);
        this.xbView = xbView;
        this.context = context;
        xingBaoNetDao = new XingBaoNetDao(context);
        omsOrderDao = new OmsOrderDao(context);
        scanRecordDao = new ScanRecordDao(context);
        signPeopleDao = new SignPeopleDao(context);
    }

    /**
     * Picks the option list by comparing the title with string resources, then opens a RadioDialog
     * that is given editText for the chosen value. A title that matches no branch leaves items
     * null, and the dialog is still built and shown with null.
     */
    @Override
    public void selectItem(String name, EditText editText) {
        String[] items = null;
        if (name.equals(context.getString(R.string.select_bag_type))) {
            items = new String[]{"非行李", "学生行李", "军人行李", "旅游行李"};
        } else if (name.equals(context.getString(R.string.select_pay_type))) {
            items = new String[]{"现金", "到付", "预付款", "POS机收款", "微信 "};
        } else if (name.equals(context.getString(R.string.select_product_type))) {
            items = new String[]{"普通快运", "时限快运"};
        } else if (name.equals(context.getString(R.string.select_if_sign))) {
            items = new String[]{"无", "电子返回", "纸张返回"};
        } else if (name.equals(context.getString(R.string.select_package))) {
            items = new String[]{"纸箱", "编织袋", "木箱"};
        } else if (name.equals(context.getString(R.string.select_transportation))) {
            items = new String[]{"铁路"};
        } else if (name.equals(context.getString(R.string.select_take)) || name.equals(context.getString(R.string.select_if_send))) {
            items = new String[]{"是", "否"};
        } else if (name.equals(context.getString(R.string.select_package))) {
            items = new String[]{"纸箱", "编织袋", "木箱"};
        } else if (name.equals(context.getString(R.string.train_time))) {
            items = new String[]{"次日12时", "次日17时", "隔日12时", "隔日17时"};
        } else if (name.equals(context.getString(R.string.type_num))) {
            items = new String[]{"1", "2", "3", "4"};
        }
        RadioDialog radioDialog = new RadioDialog(context, name, items, editText);
        radioDialog.show();
    }

    /**
     * Returns silently if another request's dialog is still showing, so the caller gets no
     * feedback for a dropped query.
     */
    @Override
    public void queryXbFreight(QueryFee queryFee) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The empty cancel listener lets the user close the dialog, but the thread keeps running
        // and its result is still delivered to handlerMessage.
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
         new MyThread(query_fee, queryFee);
    }

    /**
     * With isSupver equal to 2, cityCode is sent as the logistics id to the OMS order query and
     * the result arrives later in the query_oms_order branch. Any other value returns a generated
     * code to the view at once, with no dialog and no busy check.
     */
    @Override
    public void queryBillCode(int isSupver, String cityCode) {
        if (isSupver==2) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog.show();
            OrderQueryReq orderQueryReq = new OrderQueryReq();
            orderQueryReq.setTxlogisticid(cityCode);
            new MyThread(query_oms_order, orderQueryReq);
        } else {
                    xbView.setBillCode(buildBillOrder());
        }
    }

    /**
     * Joins "XB1", the current time as HHmmss and a five-digit random number; at 14:05:09 with
     * Math.random() returning 0.5 the result is "XB114050955000".
     */
    private String buildBillOrder() {
        String code = "XB1";
        String code1 = getNowTime("HHmmss");
        // (r*9+1) lies in [1,10), so after multiplying by 10^4 and truncating, the value is always
        // from 10000 to 99999, keeping the code a fixed length.
        int data = (int) ((Math.random() * 9 + 1) * (Math.pow(10, 4)));
        code = code + code1 + data;
        return code;
    }

    @Override
    public void addXbOrder(OrderQueryItem orderQueryItem) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = getProgressDialog(null, context.getString(R.string.submitData), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        new MyThread(submit_xb_order, orderQueryItem);
    }

    @Override
    public void queryOverRange(IpsApiDeliverinfoReq ipsApiDeliverinfoReq) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        new MyThread(query_over_range, ipsApiDeliverinfoReq);
    }

    /**
     * Runs a synchronous database count on the calling thread for the user's code, upload flag "1"
     * and the selected date, matching what handlerMessage inserts after a submission.
     */
    @Override
    public int getHistoryCount(String selectDate,User user) {
        return scanRecordDao.getSelectCount(user.getUserCode(),"1",selectDate);
    }

    @Override
    public void queryOmsOrder(OrderQueryReq orderQueryReq) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = getProgressDialog(null, context.getString(R.string.querying), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        // The E3 lookup reads orderNo, so the logistics id is copied into it before the thread
        // starts; the result is handled by the query_e3_order branch.
        orderQueryReq.setOrderNo(orderQueryReq.getTxlogisticid());
        new MyThread(query_e3_order, orderQueryReq);
    }

    /**
     * Stores the entity synchronously and shows the success toast after add returns, without
     * checking any result from it.
     */
    @Override
    public void addUserInfo(SignPeopleEntity signPeopleEntity) {
        signPeopleDao.add(signPeopleEntity);
        MyToast.showToast(context,"人员信息新增成功",Toast.LENGTH_SHORT);
    }


    /**
     * Carries one request code and its payload to a worker thread; every public request starts a
     * fresh one.
     */
    private class MyThread extends Thread {
        private int what;
        private Object obj;

        public MyThread(int what, Object obj) {
            this.what = what;
            this.obj = obj;
            // Starting in the constructor means callers only write new MyThread(...); both fields
            // are set before start, so run sees them.
            super.start();
        }


        /**
         * Maps each request code to one DAO call and posts the ResultDesc through the inherited
         * handler, so the UI work in handlerMessage happens off this thread; a code matched by no
         * branch posts a null result.
         */
        @Override
        public void run() {
            ResultDesc resultDesc = null;
            if (what == query_fee) {
                resultDesc = xingBaoNetDao.fetchCharge((QueryFee) obj);
            } else if (what == submit_xb_order) {
                resultDesc = xingBaoNetDao.addXbOrder((OrderQueryItem) obj);
            } else if (what == query_over_range) {
                resultDesc = xingBaoNetDao.queryOverRange((IpsApiDeliverinfoReq) obj);
            } else if (what == query_e3_order) {
                resultDesc = omsOrderDao.queryE3XBOrder((OrderQueryReq) obj);
            } else if (what == query_oms_order) {
                // Both OMS paths use omsOrderDao, but this code uses the general order query while
                // query_e3_order uses the E3 lookup.
                resultDesc = omsOrderDao.OmsOrderQuery((OrderQueryReq) obj,2);
            }
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = resultDesc;
            handler.sendMessage(msg);
        }
    }

}
