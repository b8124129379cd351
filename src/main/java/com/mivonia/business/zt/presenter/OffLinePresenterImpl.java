/*
 * Keeps orders in a local scan table so they can be saved and sent later, and prices parcels from
 * quotes and formulas stored on the device. Lookups and saves convert between OrderQueryItem and
 * ScanRecord rows, and they always select this user's rows with scan type "20" and upload flag
 * "0". Network work runs on MyThread, which posts a Message whose what code picks the branch in
 * handlerMessage. The user and dialog fields are shared between a request and its reply: the
 * request sets them, and the reply dismisses the dialog and reads the user code to update local
 * rows.
 */
package com.mivonia.business.zt.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import bsh.EvalError;
import bsh.Interpreter;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.db.dao.QuotePriceFormulaDao;
import com.mivonia.business.zt.db.dao.QuotedPriceDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OffFeeDao;
import com.mivonia.business.zt.remoteDao.OmsOrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.UploadDao;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;
import com.mivonia.business.zt.view.OmsPrintView;

import java.util.ArrayList;
import java.util.List;

public class OffLinePresenterImpl extends BasePresenter implements OffLinePresenter {
    private Context context;
    private XingBaoNetDao xingBaoNetDao;
    private OffFeeDao offFeeDao;
    private OmsOrderDao omsOrderDao;
    private UploadDao uploadDao;
    private ScanRecordDao scanRecordDao;
    private QuotedPriceDao quotedPriceDao;
    private QuotePriceFormulaDao quotePriceFormulaDao;
    private OmsPrintView omsView;
    /**
     * Set by submitOffOrder and sendScanOrder before their thread starts, and read by
     * handlerMessage to select and update this user's rows when the reply arrives.
     */
    private User user;
    /**
     * One progress dialog is shared by all requests. The isShowing checks make a second request
     * return without doing anything while a dialog is showing, and handlerMessage dismisses the
     * dialog on every reply.
     */
    private ProgressDialog dialog;

    public OffLinePresenterImpl(Context context, OmsPrintView omsView) {
        super(context);
        this.omsView = omsView;
        this.context = context;
        this.xingBaoNetDao = new XingBaoNetDao(context);
        this.offFeeDao = new OffFeeDao(context);
        this.omsOrderDao = new OmsOrderDao(context);
        this.scanRecordDao = new ScanRecordDao(context);
        this.quotedPriceDao = new QuotedPriceDao(context);
        this.quotePriceFormulaDao = new QuotePriceFormulaDao(context);
        this.uploadDao = new UploadDao(context);
    }

    @Override
    public void queryOffOrder(User user, String code) {
        // Looks up this user's record for the code with scan type "20" and upload flag "0". A hit
        // is converted and shown; a miss only toasts that there is no offline record.
        ScanRecord scanRecord = scanRecordDao.getBillOrder(user.getUserCode(), code, "20", "0");
        if (scanRecord != null) {
            OrderQueryItem orderQueryItem = scanToOrder(scanRecord);
            omsView.showOmsOrder(orderQueryItem);
        } else {
            MyToast.showToast(context, code + "没有离线记录 ", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void saveOffOrder(User user, String code) {
        OrderQueryItem orderItem = omsView.getOrderData();
        // Goes on only when the view's ifEmptyData returns true; a false result ends the save with
        // no message from here.
        if (!omsView.ifEmptyData()) {
            return;
        }

        if (isEmpty(orderItem.getTxlogisticid())) {
            MyToast.showToast(context, "订单号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Duplicate guard: a not-uploaded type "20" record with the same mail number for this user
        // blocks a second insert, so each waybill is stored once until it has been uploaded.
        if (scanRecordDao.findNotUpload(orderItem.getMailno(), "20", user.getUserCode())) {
            MyToast.showToast(context, orderItem.getMailno() + " " + context.getResources().getString(R.string.localAlreadyExists), Toast.LENGTH_SHORT);
            return;
        }
        ScanRecord scanRecord = orderToScan(user, orderItem, code);
        scanRecordDao.insert(scanRecord);
        MyToast.showToast(context, orderItem.getMailno() + " " + context.getResources().getString(R.string.saveSuccess), Toast.LENGTH_SHORT);
        // Called only after the insert, so the view can reflect the new row.
        omsView.OffFeeCount();
    }

    @Override
    public void updateOffOrder(User user, String code) {
        // Overwrites this user's stored row from the view's current data, with none of the checks
        // that saveOffOrder makes.
        ScanRecord scanRecord = orderToScan(user, omsView.getOrderData(), code);
        scanRecordDao.updateOffOrder(user.getUserCode(), scanRecord);
    }

    @Override
    public void submitOffOrder(User user) {
        this.user = user;
        // Uses the same user, "0" and "20" selection as getOffOrderCount and as handlerMessage
        // after a successful upload. With nothing selected the method returns before any dialog
        // appears.
        List<ScanRecord> selectList = scanRecordDao.getSelect(user.getUserCode(), "0", "20");
        if (selectList == null || selectList.size() == 0) {
            return;
        }
        if (dialog != null && dialog.isShowing()) return;
        // The cancel listener does nothing, so cancelling the dialog does not stop the thread, and
        // its result still reaches handlerMessage.
        dialog = getProgressDialog(null, context.getString(R.string.submit_off_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        ArrayList<OrderQueryItem> listOrder = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            OrderQueryItem item = scanToOrder(selectList.get(i));
            listOrder.add(item);
        }
        // Constructing MyThread starts it. The whole list is submitted in one call, and the
        // outcome comes back under save_offOms.
        new MyThread(save_offOms, listOrder);
    }

    @Override
    public void queryOffFee(Freight freight) {
        // Pricing needs a non-zero count of local quotes and formula data to be present, and then
        // a quote that is valid for today's date.
        if (quotedPriceDao.ifOffData() == 0 || !quotePriceFormulaDao.ifFormulasData()) {
            MyToast.showToast(context, context.getResources().getString(R.string.off_fee_empty), Toast.LENGTH_SHORT);
            return;
        }
        if (!quotedPriceDao.ifOnTime(getNowTime("yyyy-MM-dd"))) {
            MyToast.showToast(context, "报价已过期，请重新下载更新", Toast.LENGTH_SHORT);
            return;
        }

        // Tries getQuotedFormula with levels 1, 2 and 3 in turn and keeps the first non-null code.
        // If all three miss, a no-data toast ends the method.
        String quotePriceCode = quotedPriceDao.getQuotedFormula(freight, 1);
        if (quotePriceCode == null) {
            quotePriceCode = quotedPriceDao.getQuotedFormula(freight, 2);
        }
        if (quotePriceCode == null) {
            quotePriceCode = quotedPriceDao.getQuotedFormula(freight, 3);
        }
        if (quotePriceCode == null) {
            MyToast.showToast(context, context.getResources().getString(R.string.noData), Toast.LENGTH_SHORT);
            return;
        }
        String formulaStr = quotePriceFormulaDao.getQuotedPriceFormulas(quotePriceCode);
        // Every letter w in the formula text is replaced by the weight string. For example, w*2+5
        // with weight 3 becomes 3*2+5, which the interpreter evaluates to 11, and the view shows
        // 11.0.
        formulaStr = formulaStr.replace("w", freight.getWeight());
        String result;
        try {
            // the weight is put into a script, so only a plain number is evaluated
            Double.parseDouble(freight.getWeight());
            result = new Interpreter().eval(formulaStr).toString();
        } catch (NumberFormatException | EvalError evalError) {
            evalError.printStackTrace();
            result = "0.0";
        }
        omsView.displayOffFee(Double.valueOf(result));
    }

    @Override
    public int getOffOrderCount(User user) {
        // Counts the same selection that submitOffOrder uploads.
        return scanRecordDao.getSelectCount(user.getUserCode(), "0", "20");
    }

    @Override
    public void sendScanOrder(User user, ScanRecord scanRecord) {
        this.user = user;
        if (dialog != null && dialog.isShowing()) return;
        dialog = getProgressDialog(null, context.getString(R.string.submit_info_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        // Uploads one scan record in the background. On success, handlerMessage marks the
        // scan-type "1" row with the returned bill code as upload flag "1".
        new MyThread(send_scan_order, scanRecord);
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed before any branching, so every reply closes it whatever its
        // code.
        dialog.dismiss();
        ResultDesc result = (ResultDesc) msg.obj;
        if (msg.what == save_offOms) {
            if (result.isSuccess()) {
                // The rows are read again instead of taken from the submitted list, so every row
                // still selected when the reply arrives gets flag "1", and the count shown is of
                // those rows.
                List<ScanRecord> selectList = scanRecordDao.getSelect(user.getUserCode(), "0", "20");
                scanRecordDao.updateStatus(selectList, "1");
                showAlertDialog(context.getString(R.string.prompt), selectList.size() + " 条离线数据上传成功");
            } else {
                // A failure that carries data shows that data with an already-exists message; a
                // failure without data toasts only the description.
                if (result.getData() != null) {
                    showAlertDialog(context.getString(R.string.prompt), result.getData().toString() + "\n运单已存在，建单失败!");
                } else {
                    MyToast.showToast(context, result.getDesc(), Toast.LENGTH_SHORT);
                }
            }
            // Runs on success and on failure, so the view re-reads its offline state either way.
            omsView.OffFeeCount();
        }
        if (msg.what == send_scan_order) {
            if (result.isSuccess()) {
                // Builds a key record instead of loading one: the bill code from the reply data,
                // this user, scan type "1" and upload flag "1", for updateUploadStatus to apply.
                ScanRecord scanRecord = new ScanRecord();
                scanRecord.setUploadFlags("1");
                scanRecord.setBillcode((String) result.getData());
                scanRecord.setUserCode(user.getUserCode());
                scanRecord.setScanType("1");
                scanRecordDao.updateUploadStatus(scanRecord);
                MyToast.showToast(context, "收件上传成功", Toast.LENGTH_SHORT);
                omsView.showOrderCount();
            } else {
                MyToast.showToast(context, result.getDesc(), Toast.LENGTH_SHORT);
            }
        } else if (msg.what == query_over_range) {
            if (result.isSuccess()) {
                IpsApiDeliverinfoReq apiBody = (IpsApiDeliverinfoReq) result.getData();
                // speedSend "1" is reported as reachable and "0" as no matching area. Any other
                // value, null included, is reported as out of range, and the view gets the body in
                // every success case.
                if ("1".equals(apiBody.getSpeedSend())) {
                    MyToast.showToast(context, "范围可以送到", Toast.LENGTH_SHORT);
                } else if ("0".equals(apiBody.getSpeedSend())) {
                    MyToast.showToast(context, "无匹配区域", Toast.LENGTH_SHORT);
                } else {
                    MyToast.showToast(context, "超出派送范围", Toast.LENGTH_SHORT);
                }
                omsView.ifGetDisplay(apiBody);
            } else {
                MyToast.showToast(context, result.getDesc(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void queryOverRange(IpsApiDeliverinfoReq ipsApiDeliverinfoReq) {
        this.user = user;
        if (dialog != null && dialog.isShowing()) return;
        dialog = getProgressDialog(null, context.getString(R.string.on_query), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        new MyThread(query_over_range, ipsApiDeliverinfoReq);
    }

    /**
     * Each instance starts itself in its constructor, so callers only create it. run picks the
     * remote call by the what code and posts the ResultDesc through the inherited handler under
     * that same code.
     */
    private class MyThread extends Thread {
        private int what;
        private Object object;
        private ArrayList<OrderQueryItem> list;

        public MyThread(int what, Object object) {
            this.what = what;
            this.object = object;
            super.start();
        }

        @Override
        public void run() {
            ResultDesc result = null;
            if (what == save_offOms) {
                list = (ArrayList) object;
                result = omsOrderDao.submitOmsOrder(list);
            } else if (what == send_scan_order) {
                ScanRecord scanRecord = (ScanRecord) object;
                result = uploadDao.uploadFile(scanRecord);
            } else if (what == query_over_range) {
                IpsApiDeliverinfoReq ipsApiDeliverinfoReq = (IpsApiDeliverinfoReq) object;
                result = xingBaoNetDao.queryOverRange(ipsApiDeliverinfoReq);
            }
            Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            handler.sendMessage(message);
        }
    }
}
