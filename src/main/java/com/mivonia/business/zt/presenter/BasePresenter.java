package com.mivonia.business.zt.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.oms.MSDItem;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.db.entity.ScanRecord;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the presenters: each request runs on a worker thread and posts its result to handler
 * with its request code as Message.what; handlerMessage then gets it on the main thread. The
 * request codes of all presenters are kept here, each distinct.
 */
public abstract class BasePresenter {
	// 站点订单
	protected static final int query_czj_order = 1;
	protected static final int query_czj_price = 2;
	protected static final int submit_czj_order = 3;
	protected static final int query_oms_order = 4;
	protected static final int submit_czj_picture = 5;
	protected static final int submit_czj_bycash = 6;
	protected static final int submit_czj_bind = 7;
	protected static final int query_wx_code = 8;
	protected static final int update_czj_order = 9;
	// 离线订单
	protected static final int save_offOms = 10;
	protected static final int send_scan_order = 11;
	protected static final int query_over_range = 12;
	// 运力采购
	protected static final int push_yunli = 13;
	protected static final int query_yunli = 14;
	protected static final int push_yunli_query = 15;
	// 星豹快运
	protected static final int query_fee = 16;
	protected static final int query_e3_order = 17;
	protected static final int submit_xb_order = 18;

	private Context context;
	protected MyHandler handler = new MyHandler(this);

	public BasePresenter(Context context) {
		this.context = context;
	}

	public abstract void handlerMessage(Message msg);

	public static class MyHandler extends Handler {
		private WeakReference<BasePresenter> weakReference;

		public MyHandler(BasePresenter presenter) {
			weakReference = new WeakReference<BasePresenter>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			BasePresenter presenter = weakReference.get();
			if (presenter != null) {
				presenter.handlerMessage(msg);
			}
		}
	}

	/**
	 * The dialog can be cancelled only when a listener is given.
	 */
	public ProgressDialog getProgressDialog(String title, String message,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog progress = new ProgressDialog(context);
		if (!isEmpty(title)) {
			progress.setTitle(title);
		}
		progress.setMessage(message);
		progress.setIndeterminate(false);
		progress.setCanceledOnTouchOutside(false);
		if (listener != null) {
			progress.setCancelable(true);
			progress.setOnCancelListener(listener);
		} else {
			progress.setCancelable(false);
		}
		Window window = progress.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		return progress;
	}

	public void showAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * True if any argument is null or only whitespace.
	 */
	public static boolean isEmpty(String... strs) {
		for (String str : strs) {
			if (null == str || str.trim().length() < 1) {
				return true;
			}
		}
		return false;
	}

	public String getNowTime(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/**
	 * An order kept offline (scan type 20): the bill code is the waybill, the remark the order
	 * number, the sender and receiver go to their own columns, the goods line to goodsName and
	 * orderNum; uploadFlags is "0" to upload later, "1" when the order reached the server.
	 */
	protected ScanRecord orderToScan(User user, OrderQueryItem order, String uploadFlags) {
		ScanRecord record = new ScanRecord();
		record.setBillcode(order.getMailno());
		record.setRemark(order.getTxlogisticid());
		record.setUserCode(user.getUserCode());
		record.setUserName(user.getUserName());
		record.setSiteCode(user.getSiteCode());
		record.setSiteName(user.getSiteName());
		record.setScanType("20");
		record.setUploadFlags(uploadFlags);
		record.setItemCategoryName(order.getGoodsType());
		record.setExpressTypeName(order.getServicetype());
		record.setWeight(order.getWeight());
		record.setClient(order.getCustomername());
		record.setPaytype(order.getPayForType());
		record.setPayamount(order.getPayFreight());
		record.setValuationMoney(order.getInsuranceprice());
		record.setFeePackage(order.getPackageserviceprice());
		record.setTotalFee(order.getTotalservicefee());
		record.setIn_goods(order.getIn_goods());
		record.setSenderID(order.getSenderID());
		MSDSender sender = order.getSender();
		if (sender != null) {
			record.setSenderName(sender.getName());
			record.setSenderPhone(sender.getPhone());
			record.setSenderPro(sender.getProv());
			record.setSenderCity(sender.getCity());
			record.setSenderArea(sender.getArea());
			record.setSenderAddr(sender.getAddress());
		}
		MSDReceiver receiver = order.getReceiver();
		if (receiver != null) {
			record.setRecvName(receiver.getName());
			record.setReceiverPhone(receiver.getPhone());
			record.setRecvPro(receiver.getProv());
			record.setRecvCity(receiver.getCity());
			record.setRecvArea(receiver.getArea());
			record.setRecvAddr(receiver.getAddress());
		}
		if (order.getItems() != null && order.getItems().size() > 0) {
			record.setGoodsName(order.getItems().get(0).getItemname());
			record.setOrderNum(order.getItems().get(0).getNumber());
		}
		return record;
	}

	/**
	 * The order an offline record holds, the reverse of orderToScan; it is a new order (orderFlag
	 * "0") taken by the record's user at the record's site.
	 */
	protected OrderQueryItem scanToOrder(ScanRecord record) {
		OrderQueryItem order = new OrderQueryItem();
		order.setMailno(record.getBillcode());
		order.setTxlogisticid(record.getRemark());
		order.setOrderFlag("0");
		order.setTaker(record.getUserCode());
		order.setStationcode(record.getSiteCode());
		order.setCreateordertime(record.getEntryTime());
		order.setGoodsType(record.getItemCategoryName());
		order.setServicetype(record.getExpressTypeName());
		order.setWeight(record.getWeight());
		order.setCustomername(record.getClient());
		order.setPayForType(record.getPaytype());
		order.setPayFreight(record.getPayamount());
		order.setInsuranceprice(record.getValuationMoney());
		order.setIfSave(isEmpty(record.getValuationMoney()) ? "否" : "是");
		order.setPackageserviceprice(record.getFeePackage());
		order.setTotalservicefee(record.getTotalFee());
		order.setIn_goods(record.getIn_goods());
		order.setSenderID(record.getSenderID());
		MSDSender sender = new MSDSender();
		sender.setName(record.getSenderName());
		sender.setPhone(record.getSenderPhone());
		sender.setProv(record.getSenderPro());
		sender.setCity(record.getSenderCity());
		sender.setArea(record.getSenderArea());
		sender.setAddress(record.getSenderAddr());
		order.setSender(sender);
		MSDReceiver receiver = new MSDReceiver();
		receiver.setName(record.getRecvName());
		receiver.setPhone(record.getReceiverPhone());
		receiver.setProv(record.getRecvPro());
		receiver.setCity(record.getRecvCity());
		receiver.setArea(record.getRecvArea());
		receiver.setAddress(record.getRecvAddr());
		order.setReceiver(receiver);
		List<MSDItem> items = new ArrayList<MSDItem>();
		MSDItem item = new MSDItem();
		item.setItemname(record.getGoodsName());
		item.setNumber(record.getOrderNum());
		items.add(item);
		order.setItems(items);
		return order;
	}
}
