/*
 * Holds the screen a presenter works for and offers shared helpers: a progress dialog borrowed
 * from that screen, a one-button alert, the current time as text and an emptiness check. The
 * dialog helpers use the stored context, so it must be a BaseActivity. The two order converters
 * copy field by field; only what both shapes share survives a round trip, so a multi-item order
 * keeps just its first item.
 */
package com.mivonia.business.zt.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.bean.oms.MSDItem;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.db.entity.ScanRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the presenters: each runs its server call on a worker thread and posts the result to
 * handler under the code of its request; handlerMessage gets it on the main thread. The codes of
 * all presenters are kept here, each distinct. An order kept offline is a scan record of type
 * "20"; scanToOrder and orderToScan turn one into the other.
 */
public abstract class BasePresenter {
	//YunLiPresenterImpl
	protected static final int push_yunli = 1;
	protected static final int query_yunli = 2;
	protected static final int push_yunli_query = 3;
	//XingBaoPresenterImpl
	protected static final int query_fee = 4;
	protected static final int submit_xb_order = 5;
	protected static final int query_over_range = 6;
	protected static final int query_e3_order = 7;
	protected static final int query_oms_order = 8;
	//OffLinePresenterImpl
	protected static final int send_scan_order = 9;
	/**
	 * 18 is grouped with the offline codes but follows 17 numerically, so the next new code has to
	 * be 19 or higher to stay distinct.
	 */
	protected static final int save_offOms = 18;
	//StationSendPresenterImpl
	protected static final int query_czj_order = 10;
	protected static final int query_czj_price = 11;
	protected static final int submit_czj_order = 12;
	protected static final int submit_czj_picture = 13;
	protected static final int submit_czj_bycash = 14;
	protected static final int submit_czj_bind = 15;
	protected static final int query_wx_code = 16;
	protected static final int update_czj_order = 17;

	/**
	 * The screen passed at construction, held for the presenter's lifetime and used by both dialog
	 * helpers.
	 */
	private Context context;

	/**
	 * Bound to the main looper, so a worker thread can post here and handlerMessage still runs on
	 * the UI thread, where views may be touched.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handlerMessage(msg);
		}
	};

	public BasePresenter(Context context) {
		this.context = context;
	}

	/**
	 * 处理工作线程发回的结果
	 */
	public abstract void handlerMessage(Message msg);

	/**
	 * The screen's progress dialog: every presenter is held by a screen of the app.
	 */
	public ProgressDialog getProgressDialog(String title, String message,
			DialogInterface.OnCancelListener listener) {
		// The cast throws ClassCastException unless the context given to the constructor is a
		// BaseActivity.
		return ((BaseActivity) context).getProgressDialog(title, message, listener);
	}

	/**
	 * 获取当前时间
	 */
	public String getNowTime(String format) {
		// A new formatter per call, since one SimpleDateFormat must not be shared across threads;
		// format must be a valid pattern, e.g. "yyyy-MM-dd HH:mm:ss", or the constructor throws
		// IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(new Date());
	}

	public static boolean isEmpty(String... strs) {
		// Delegates so presenters and screens use one emptiness rule.
		return BaseActivity.isEmpty(strs);
	}

	public void showAlertDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Not cancelable, so back and outside taps do nothing; only the single positive button
		// closes it.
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
	 * 订单转为离线保存的扫描记录（类型20）；uploadFlags: 0 未提交 1 已提交
	 */
	public ScanRecord orderToScan(User user, OrderQueryItem item, String uploadFlags) {
		ScanRecord record = new ScanRecord();
		// user and item must be non-null; user supplies the owner and site, item everything else.
		record.setUserCode(user.getUserCode());
		record.setSiteCode(user.getSiteCode());
		record.setScanType("20");
		record.setUploadFlags(uploadFlags);
		record.setBillcode(item.getMailno());
		record.setCaseNo(item.getTxlogisticid());
		MSDSender sender = item.getSender();
		// A missing sender or receiver leaves those record fields null rather than failing.
		if (sender != null) {
			record.setSenderName(sender.getName());
			record.setSenderPhone(sender.getPhone());
			record.setSenderPro(sender.getProv());
			record.setSenderCity(sender.getCity());
			record.setSenderArea(sender.getArea());
			record.setSenderAddr(sender.getAddress());
		}
		MSDReceiver receiver = item.getReceiver();
		if (receiver != null) {
			record.setRecvName(receiver.getName());
			record.setReceiverPhone(receiver.getPhone());
			record.setRecvPro(receiver.getProv());
			record.setRecvCity(receiver.getCity());
			record.setRecvArea(receiver.getArea());
			record.setRecvAddr(receiver.getAddress());
		}
		List<MSDItem> items = item.getItems();
		// Only the first goods line is kept: an order with three items stores the first item's
		// name and number and drops the other two.
		if (items != null && items.size() > 0) {
			record.setGoodsName(items.get(0).getItemname());
			record.setOrderNum(items.get(0).getNumber());
		}
		// The remaining fields map one to one, with no conversion or defaulting, so nulls in the
		// order stay null in the record.
		record.setWeight(item.getWeight());
		record.setClient(item.getCustomername());
		record.setItemCategoryName(item.getGoodsType());
		record.setExpressTypeName(item.getServicetype());
		record.setPaytype(item.getPayForType());
		record.setPayamount(item.getPayFreight());
		record.setValuationFee(item.getInsuranceprice());
		record.setFeePackage(item.getPackageserviceprice());
		record.setTotalFee(item.getTotalservicefee());
		record.setRemark(item.getRemark());
		record.setIn_goods(item.getIn_goods());
		record.setSenderID(item.getSenderID());
		return record;
	}

	/**
	 * 离线保存的扫描记录转回订单，作为新增订单（orderFlag 0）
	 */
	public OrderQueryItem scanToOrder(ScanRecord record) {
		OrderQueryItem item = new OrderQueryItem();
		// Every rebuilt order is marked "0", even one whose record says it was already uploaded.
		item.setOrderFlag("0");
		item.setMailno(record.getBillcode());
		item.setTxlogisticid(record.getCaseNo());
		// taker and stationcode come from the record's user and site, which are the user passed to
		// orderToScan when the record was made.
		item.setTaker(record.getUserCode());
		item.setStationcode(record.getSiteCode());
		// Sender and receiver are always created, even when the record holds no contact data, so
		// the order never has null contacts, only null fields inside them.
		MSDSender sender = new MSDSender();
		sender.setName(record.getSenderName());
		sender.setPhone(record.getSenderPhone());
		sender.setProv(record.getSenderPro());
		sender.setCity(record.getSenderCity());
		sender.setArea(record.getSenderArea());
		sender.setAddress(record.getSenderAddr());
		item.setSender(sender);
		MSDReceiver receiver = new MSDReceiver();
		receiver.setName(record.getRecvName());
		receiver.setPhone(record.getReceiverPhone());
		receiver.setProv(record.getRecvPro());
		receiver.setCity(record.getRecvCity());
		receiver.setArea(record.getRecvArea());
		receiver.setAddress(record.getRecvAddr());
		item.setReceiver(receiver);
		// Always a one-element list, matching orderToScan keeping only the first item.
		List<MSDItem> items = new ArrayList<MSDItem>();
		MSDItem goods = new MSDItem();
		goods.setItemname(record.getGoodsName());
		goods.setNumber(record.getOrderNum());
		items.add(goods);
		item.setItems(items);
		item.setWeight(record.getWeight());
		item.setCustomername(record.getClient());
		item.setGoodsType(record.getItemCategoryName());
		item.setServicetype(record.getExpressTypeName());
		item.setPayForType(record.getPaytype());
		item.setPayFreight(record.getPayamount());
		item.setInsuranceprice(record.getValuationFee());
		item.setPackageserviceprice(record.getFeePackage());
		item.setTotalservicefee(record.getTotalFee());
		item.setRemark(record.getRemark());
		item.setIn_goods(record.getIn_goods());
		item.setSenderID(record.getSenderID());
		return item;
	}
}
