/*
 * Order entry form for the Xingbao service. The user looks up an order by number, or scans it; the
 * presenter answers through setOmsOrder, which fills the form. Bill code, service range and
 * freight queries come back through setBillCode, showIfChaoPai and setQueryFee. City, area and
 * goods-name pickers open SortListSearchAcitivty for a result. Because the result does not say
 * which field it is for, selectSide and selectProduct record that before each launch. Goods rows
 * live in productsAdapter, and their number follows the type_num field. Confirm runs ifEmptyData
 * and only then submits getViewData.
 */
package com.mivonia.business.zt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.XingBaoProductsAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.oms.MSDReceiver;
import com.mivonia.business.zt.bean.oms.MSDSender;
import com.mivonia.business.zt.bean.oms.OrderQueryItem;
import com.mivonia.business.zt.bean.oms.OrderQueryReq;
import com.mivonia.business.zt.bean.xb.IpsApiDeliverinfoReq;
import com.mivonia.business.zt.bean.xb.QueryFee;
import com.mivonia.business.zt.bean.xb.XingbaoProduct;
import com.mivonia.business.zt.presenter.XingBaoPresenter;
import com.mivonia.business.zt.presenter.XingBaoPresenterImpl;
import com.mivonia.business.zt.view.XingBaoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 星豹快运（行包）下单：订单查询、生成运单号、超派查询、运费查询，提交后记为扫描类型24
 */
public class XingBaoActivity extends BaseChooseActivity implements XingBaoView, XingBaoProductsAdapter.ProductClickListener {
	/**
	 * Values for selectSide. onActivityResult treats any value other than SENDER as the receiver.
	 */
	private static final int SENDER = 1, RECEIVER = 2;
	private XingBaoPresenter xbPresenter;
	private XingBaoProductsAdapter productsAdapter;
	private EditText order_no, bill_code, sender_name, sender_phone, sender_city, sender_area, sender_addr;
	private EditText receiver_name, receiver_phone, receiver_city, receiver_area, receiver_addr, id_card;
	private EditText bag_type, pay_type, product_type, if_sign, transportation, transport_no, train_time, take, if_send, type_num, remark;
	private TextView if_chao_pai, freight, save_fee, sign_fee, over_weight_fee, total_fee, history_count;
	/**
	 * Provinces have no field of their own. They come from the city picker's remark1 or from a
	 * loaded order, and go out with the range query and the order. They start as "" rather than
	 * null.
	 */
	private String senderProvince = "", receiverProvince = "";
	/** 正在选择城市、区县的一方 */
	private int selectSide;
	/** 正在选择品名的货物行 */
	private int selectProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xing_bao);
		xbPresenter = new XingBaoPresenterImpl(context, this);
		initView();
		// Must run after initView, because it needs both the presenter and history_count.
		showHistoryCount();
	}

	private void initView() {
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.xing_bao);
		TextView back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
		TextView define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setVisibility(View.VISIBLE);
		define.setOnClickListener(listener);

		order_no = (EditText) findViewById(R.id.order_no);
		bill_code = (EditText) findViewById(R.id.bill_code);
		sender_name = (EditText) findViewById(R.id.sender_name);
		sender_phone = (EditText) findViewById(R.id.sender_phone);
		sender_city = (EditText) findViewById(R.id.sender_city);
		sender_area = (EditText) findViewById(R.id.sender_area);
		sender_addr = (EditText) findViewById(R.id.sender_addr);
		receiver_name = (EditText) findViewById(R.id.receiver_name);
		receiver_phone = (EditText) findViewById(R.id.receiver_phone);
		receiver_city = (EditText) findViewById(R.id.receiver_city);
		receiver_area = (EditText) findViewById(R.id.receiver_area);
		receiver_addr = (EditText) findViewById(R.id.receiver_addr);
		id_card = (EditText) findViewById(R.id.id_card);
		bag_type = (EditText) findViewById(R.id.bag_type);
		pay_type = (EditText) findViewById(R.id.pay_type);
		product_type = (EditText) findViewById(R.id.product_type);
		if_sign = (EditText) findViewById(R.id.if_sign);
		transportation = (EditText) findViewById(R.id.transportation);
		transport_no = (EditText) findViewById(R.id.transport_no);
		train_time = (EditText) findViewById(R.id.train_time);
		take = (EditText) findViewById(R.id.take);
		if_send = (EditText) findViewById(R.id.if_send);
		type_num = (EditText) findViewById(R.id.type_num);
		remark = (EditText) findViewById(R.id.remark);
		if_chao_pai = (TextView) findViewById(R.id.if_chao_pai);
		freight = (TextView) findViewById(R.id.freight);
		save_fee = (TextView) findViewById(R.id.save_fee);
		sign_fee = (TextView) findViewById(R.id.sign_fee);
		over_weight_fee = (TextView) findViewById(R.id.over_weight_fee);
		total_fee = (TextView) findViewById(R.id.total_fee);
		history_count = (TextView) findViewById(R.id.history_count);

		// Every id here goes to the one listener. Ids that listener does not name (bag_type,
		// pay_type, product_type, if_sign, transportation, train_time, take, if_send, type_num)
		// fall through to the picker dialog branch.
		int[] clickIds = { R.id.query_order, R.id.get_bill_code, R.id.sender_city, R.id.sender_area,
				R.id.receiver_city, R.id.receiver_area, R.id.bag_type, R.id.pay_type, R.id.product_type,
				R.id.if_sign, R.id.transportation, R.id.train_time, R.id.take, R.id.if_send, R.id.type_num,
				R.id.query_range, R.id.query_fee };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(listener);
		}

		// 货物行数随“货物种类数”变化
		type_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This fires on every change, including setText from setOmsOrder, so the goods
				// rows always follow the field.
				setProductCount(s.toString());
			}
		});
		List<XingbaoProduct> products = new ArrayList<XingbaoProduct>();
		// The form starts with one empty goods row.
		products.add(new XingbaoProduct());
		productsAdapter = new XingBaoProductsAdapter(this, context, products);
		((ListView) findViewById(R.id.products_list)).setAdapter(productsAdapter);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden before any action, so it does not cover the dialog or picker
			// that may open next.
			hideInputMethod(XingBaoActivity.this);
			int id = v.getId();
			if (id == R.id.topLeftBtn) {
				finish();
			} else if (id == R.id.topRightBtn) {
				if (ifEmptyData()) {
					// The order object is only built and submitted once every required value is
					// present.
					xbPresenter.addXbOrder(getViewData());
				}
			} else if (id == R.id.query_order) {
				queryOrder();
			} else if (id == R.id.get_bill_code) {
				xbPresenter.queryBillCode(1, order_no.getText().toString());
			} else if (id == R.id.sender_city) {
				selectCity(SENDER);
			} else if (id == R.id.receiver_city) {
				selectCity(RECEIVER);
			} else if (id == R.id.sender_area) {
				selectArea(SENDER, sender_city.getText().toString());
			} else if (id == R.id.receiver_area) {
				selectArea(RECEIVER, receiver_city.getText().toString());
			} else if (id == R.id.query_range) {
				queryRange();
			} else if (id == R.id.query_fee) {
				queryFee();
			} else {
				// 其余为选择项，提示即弹框标题
				xbPresenter.selectItem(((TextView) v).getHint().toString(), (EditText) v);
			}
		}
	};

	private void queryOrder() {
		if (isEmpty(order_no.getText().toString())) {
			MyToast.showToast(context, R.string.xb_order_no_empty, Toast.LENGTH_SHORT);
			return;
		}
		OrderQueryReq req = new OrderQueryReq();
		req.setTxlogisticid(order_no.getText().toString());
		xbPresenter.queryOmsOrder(req);
	}

	private void selectCity(int side) {
		// The side is stored before launch because the picker's result only carries the city, not
		// which side it is for.
		selectSide = side;
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", XING_BAO_CITY);
		intent.putExtra("textTitle", getString(R.string.citySelect));
		startActivityForResult(intent, XING_BAO_CITY);
	}

	private void selectArea(int side, String city) {
		if (isEmpty(city)) {
			MyToast.showToast(context, R.string.citySelect, Toast.LENGTH_SHORT);
			return;
		}
		selectSide = side;
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", XING_BAO_COUNTY);
		// The area picker lists the areas of the city passed here, so a city must be picked first.
		intent.putExtra("xb_city", city);
		intent.putExtra("textTitle", getString(R.string.xb_area));
		startActivityForResult(intent, XING_BAO_COUNTY);
	}

	private void queryRange() {
		if (isEmpty(receiver_city.getText().toString(), receiver_area.getText().toString())) {
			MyToast.showToast(context, getString(R.string.xb_receiver_area) + getString(R.string.notNull), Toast.LENGTH_SHORT);
			return;
		}
		IpsApiDeliverinfoReq req = new IpsApiDeliverinfoReq();
		// The order number is sent as typed and may be empty.
		req.setTxlogisticid(order_no.getText().toString());
		req.setSendProvince(senderProvince);
		req.setSendCity(sender_city.getText().toString());
		req.setSendArea(sender_area.getText().toString());
		req.setSendAddress(sender_addr.getText().toString());
		req.setArriveProvince(receiverProvince);
		req.setArriveCity(receiver_city.getText().toString());
		req.setArriveArea(receiver_area.getText().toString());
		req.setArriveAddress(receiver_addr.getText().toString());
		xbPresenter.queryOverRange(req);
	}

	private void queryFee() {
		if (isEmpty(sender_city.getText().toString(), receiver_city.getText().toString())) {
			MyToast.showToast(context, R.string.citySelect, Toast.LENGTH_SHORT);
			return;
		}
		QueryFee queryFee = new QueryFee();
		queryFee.setSend_city(sender_city.getText().toString());
		queryFee.setSend_area(sender_area.getText().toString());
		queryFee.setRecv_city(receiver_city.getText().toString());
		queryFee.setRecv_area(receiver_area.getText().toString());
		// Weight is the sum of chargeable weights and value the sum of declared values, both from
		// sum() over the current goods rows.
		queryFee.setTotal_weight(String.valueOf(sum(true)));
		queryFee.setTotal_value(String.valueOf(sum(false)));
		queryFee.setBag_type(bag_type.getText().toString());
		queryFee.setPay_type(pay_type.getText().toString());
		queryFee.setSign_flag(if_sign.getText().toString());
		queryFee.setTransport_type(transportation.getText().toString());
		queryFee.setTransport_no(transport_no.getText().toString());
		queryFee.setTransport_time(train_time.getText().toString());
		xbPresenter.queryXbFreight(queryFee);
	}

	/**
	 * 货物合计：计费重量（实重与体积重量取大）或声明价值
	 */
	private double sum(boolean weight) {
		// Example: rows (weight "3", volume weight "5", value "100") and (weight "8", volume
		// weight "", value "abc") give a weight of 5 + 8 = 13 and a value of 100 + 0 = 100.
		double total = 0;
		for (XingbaoProduct product : productsAdapter.getListData()) {
			if (weight) {
				total += Math.max(number(product.getWeight()), number(product.getVom_weight()));
			} else {
				total += number(product.getGoods_value());
			}
		}
		return total;
	}

	private static double number(String text) {
		if (isEmpty(text)) {
			// Empty text and text that does not parse both count as 0, so a bad entry never throws
			// here but adds nothing to a total.
			return 0;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void setProductCount(String count) {
		// The cast truncates, so "2.7" gives 2. An empty field, "0" or non-numeric text leave the
		// rows as they are, so this never drops below one row.
		int n = (int) number(count);
		if (n < 1) {
			return;
		}
		// Working on a copy keeps the rows already filled in. Growing appends empty rows and
		// shrinking drops from the end; for example, 3 rows and n = 1 keep only the first.
		List<XingbaoProduct> products = new ArrayList<XingbaoProduct>(productsAdapter.getListData());
		while (products.size() < n) {
			products.add(new XingbaoProduct());
		}
		while (products.size() > n) {
			products.remove(products.size() - 1);
		}
		productsAdapter.updateListView(products);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, and request codes other than these three, are passed to the
		// parent class.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (requestCode == XING_BAO_CITY) {
				if (selectSide == SENDER) {
					// The picker returns the province as remark1 and the city as remark2. The
					// side's area is cleared because it belonged to the previous city.
					senderProvince = bundle.getString("remark1");
					sender_city.setText(bundle.getString("remark2"));
					sender_area.setText("");
				} else {
					receiverProvince = bundle.getString("remark1");
					receiver_city.setText(bundle.getString("remark2"));
					receiver_area.setText("");
				}
				return;
			}
			if (requestCode == XING_BAO_COUNTY) {
				if (selectSide == SENDER) {
					sender_area.setText(bundle.getString("remark3"));
				} else {
					receiver_area.setText(bundle.getString("remark3"));
				}
				return;
			}
			if (requestCode == XING_BAO_PRODUCT) {
				// selectProduct holds the row index stored by selectProduct() before the picker
				// was launched.
				productsAdapter.updateItemName(selectProduct, bundle.getString("name"));
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void selectProduct(int position) {
		selectProduct = position;
		Intent intent = new Intent(context, SortListSearchAcitivty.class);
		intent.putExtra("request", XING_BAO_PRODUCT);
		intent.putExtra("textTitle", getString(R.string.xb_goods_name));
		startActivityForResult(intent, XING_BAO_PRODUCT);
	}

	@Override
	public void selectProductBag(int position, EditText editText) {
		// The position is not used. The choice goes straight into the row's own field.
		xbPresenter.selectItem(getString(R.string.select_package), editText);
	}

	@Override
	public void setBillCode(String companyCode) {
		// The parameter holds the bill code the presenter obtained, shown in bill_code.
		bill_code.setText(companyCode);
	}

	/**
	 * 必填项齐全返回 true，否则提示第一个缺少的项
	 */
	@Override
	public boolean ifEmptyData() {
		// Fields are checked in this order and the first empty one is reported using its hint.
		// Sender area and address, ID card, remark and the remaining pickers are optional.
		EditText[] required = { bill_code, sender_name, sender_phone, sender_city, receiver_name, receiver_phone,
				receiver_city, receiver_area, receiver_addr, pay_type };
		for (EditText field : required) {
			if (isEmpty(field.getText().toString())) {
				MyToast.showToast(context, field.getHint() + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return false;
			}
		}
		// Every goods row must have a name, a count and a weight.
		for (XingbaoProduct product : productsAdapter.getListData()) {
			if (isEmpty(product.getGoods_name(), product.getNum(), product.getWeight())) {
				MyToast.showToast(context, R.string.xb_goods_empty, Toast.LENGTH_SHORT);
				return false;
			}
		}
		// total_fee is only filled by setQueryFee, so a fee query must have succeeded before an
		// order can be submitted.
		if (isEmpty(total_fee.getText().toString())) {
			MyToast.showToast(context, R.string.xb_fee_empty, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	@Override
	public void setQueryFee(QueryFee queryFee) {
		DecimalFormat format = new DecimalFormat("0.00");
		freight.setText(queryFee.getGet_freight());
		save_fee.setText(queryFee.getSave_fee());
		sign_fee.setText(queryFee.getSign_service_fee());
		over_weight_fee.setText(queryFee.getOut_weight_fee());
		// The parts are shown as received and only the total is formatted. Example: "12.5", "1",
		// "" and "0.3" give 13.8, shown as "13.80". Unparsable parts count as 0.
		double total = number(queryFee.getGet_freight()) + number(queryFee.getSave_fee())
				+ number(queryFee.getSign_service_fee()) + number(queryFee.getOut_weight_fee());
		total_fee.setText(format.format(total));
	}

	@Override
	public void showIfChaoPai(String string) {
		if_chao_pai.setText(string);
	}

	@Override
	public void showHistoryCount() {
		// Shows the count of scan type "24" records for this user, placed between the two label
		// strings.
		history_count.setText(getString(R.string.xb_history) + xbPresenter.getHistoryCount("24", user) + getString(R.string.article));
	}

	@Override
	public void setOmsOrder(OrderQueryItem orderItem) {
		order_no.setText(orderItem.getTxlogisticid());
		remark.setText(orderItem.getRemark());
		id_card.setText(orderItem.getIdcard_no());
		transportation.setText(orderItem.getShipping_way());
		MSDSender sender = orderItem.getSender();
		if (sender != null) {
			sender_name.setText(sender.getName());
			sender_phone.setText(sender.getPhone());
			senderProvince = sender.getProv();
			sender_city.setText(sender.getCity());
			sender_area.setText(sender.getArea());
			sender_addr.setText(sender.getAddress());
		}
		MSDReceiver receiver = orderItem.getReceiver();
		if (receiver != null) {
			receiver_name.setText(receiver.getName());
			receiver_phone.setText(receiver.getPhone());
			receiverProvince = receiver.getProv();
			receiver_city.setText(receiver.getCity());
			receiver_area.setText(receiver.getArea());
			receiver_addr.setText(receiver.getAddress());
		}
		// Rows are replaced only when the order has goods. Setting type_num to the same size then
		// triggers setProductCount, which leaves these rows unchanged.
		if (orderItem.getGoods() != null && orderItem.getGoods().size() > 0) {
			productsAdapter.updateListView(orderItem.getGoods());
			type_num.setText(String.valueOf(orderItem.getGoods().size()));
		}
	}

	@Override
	public OrderQueryItem getViewData() {
		OrderQueryItem item = new OrderQueryItem();
		item.setTxlogisticid(order_no.getText().toString());
		item.setMailno(bill_code.getText().toString());
		MSDSender sender = new MSDSender();
		sender.setName(sender_name.getText().toString());
		sender.setPhone(sender_phone.getText().toString());
		sender.setProv(senderProvince);
		sender.setCity(sender_city.getText().toString());
		sender.setArea(sender_area.getText().toString());
		sender.setAddress(sender_addr.getText().toString());
		item.setSender(sender);
		MSDReceiver receiver = new MSDReceiver();
		receiver.setName(receiver_name.getText().toString());
		receiver.setPhone(receiver_phone.getText().toString());
		receiver.setProv(receiverProvince);
		receiver.setCity(receiver_city.getText().toString());
		receiver.setArea(receiver_area.getText().toString());
		receiver.setAddress(receiver_addr.getText().toString());
		item.setReceiver(receiver);
		// The adapter's list is passed as is, so the order carries the rows currently on screen.
		item.setGoods(productsAdapter.getListData());
		item.setWeight(String.valueOf(sum(true)));
		item.setPaytype(pay_type.getText().toString());
		item.setServicetype(product_type.getText().toString());
		item.setShipping_way(transportation.getText().toString());
		item.setIdcard_no(id_card.getText().toString());
		item.setRemark(remark.getText().toString());
		// Fees are read from the displayed text, so they are the ones from the last fee query.
		item.setPayFreight(freight.getText().toString());
		item.setInsuranceprice(save_fee.getText().toString());
		item.setTotalservicefee(total_fee.getText().toString());
		item.setTaker(user.getUserCode());
		item.setUserName(user.getUserName());
		item.setStationcode(user.getSiteCode());
		item.setSiteName(user.getSiteName());
		return item;
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	/**
	 * 扫描订单号即查询
	 */
	@Override
	public void onBluetoothDataReceive(String data) {
		// A scanned code replaces the order number and starts the same lookup as the query button,
		// including its empty check.
		order_no.setText(data);
		queryOrder();
	}
}
