/*
 * Lets a courier enter, submit, print and void a single delivery order. onCreate wires the views,
 * builds the remote and local DAOs and the printer interface, and loads the order named by the
 * "orderCode" extra when one is given. Loading, submitting, voiding and fetching a bill code each
 * run on a plain Thread that posts a ResultDesc to handler under one of the what codes below, and
 * handlerMessage routes each code to its result method. Printing needs a connected Bluetooth
 * printer; its connection events arrive as what 1 and 4, and the last connected printer's address
 * is saved in preferences so onStart can reconnect to it.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.BluetoothDeviceAdapter;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.db.dao.PendingOrderDao;
import com.mivonia.business.zt.db.dao.PrintOrderDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.OrdersPrint;
import com.mivonia.business.zt.util.RadioDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 录单页面
 */
public class RecordSingleActivity extends BaseChooseActivity {
	
	public static final int SCAN = BaseChooseActivity.SCAN; // the camera scan's result is read by BaseChooseActivity
	/**
	 * Message codes for this screen's own background results; the values 100 to 103 keep them
	 * apart from the printer connection codes 1 and 4 that handlerMessage also dispatches.
	 */
	public static final int LOADING=100;
	public static final int SUBMIT_ORDER=101;
	public static final int CANCLE_ORDER = 102;
	public static final int GET_ORDER_CODE = 103;
	

	private Button scan,submit,print,cancel,OrderCodeBtn, order_history;
	private TextView back,Inquiry,title_right_text;
	private EditText billcode,senderName, senderPhone, senderAddress, receiverName, 
					 receiverPhone, receiverAddress, weight,itemName, freight , paymentType , receivables;
	
	private ProgressDialog dialog,submitDialog;
	private OrderDao orderDao;
	private PendingOrderDao pendingOrderDao;

	/**
	 * Taken from the "orderCode" intent extra; when it is empty initOrder loads nothing and the
	 * form starts blank. It is also the value returned as the activity result after a void or
	 * submit.
	 */
	private String orderCode;
	
	private AlertDialog paymentTypeDialog; // 支付方式dialog
	private AlertDialog tipsDialog;
	private AlertDialog cancleDialog;
	
	/**
	 * Reflective handle on a dialog's "mShowing" flag, looked up once and then reused for both the
	 * void dialog and the submit progress dialog.
	 */
	private Field field;
	/**
	 * Failure time returned with a fetched bill code; copied into every Order built by orderIsNull
	 * and reset to empty when the user continues with a new entry.
	 */
	private String getBillcodeTime = "";

	/**
	 * Set to false when the user cancels a progress dialog; the waiting worker then drops its
	 * result and sets it back to true, so the next request starts clean. Submit and void share it.
	 */
	private boolean asyncFlag = true;
	/**
	 * True once a submission succeeded and the user chose to keep entering, so leaving through
	 * "not submit" still returns RESULT_OK with the order code.
	 */
	private boolean isResult = false;

	/**
	 * 蓝牙
	 */
	private BluetoothAdapter myBluetoothAdapter;
	public static final int REQUEST_ENABLE_BT = 10;
	private OperateInterface operateInterface;
	/**
	 * Device given to the last openDeivce call; its address is saved when the connected state
	 * arrives in connectionHandler.
	 */
	private BluetoothDevice connectionDevice;
	private String connectedDeviceName;

	private MyHandler handler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_single);

		// initView runs first so every field and listener exists before a load result can fill the
		// form.
		initView();
		orderDao=new OrderDao(this);
		pendingOrderDao = new PendingOrderDao(this, this.user.getUserCode()); //未提交快递单dao
		
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The printer interface reports its connection changes through handler, which is why it is
        // given that handler.
        operateInterface=new OperateInterface(this, handler);
        
        orderCode = getIntent().getStringExtra("orderCode");
        initOrder(); // 初始化数据
	}

	/*
	 * 初始化界面
	 */
	private void initView() {
		TextView title=(TextView) findViewById(R.id.topTitle);
		title.setText(R.string.recordSingle);
		
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);

		Inquiry = (TextView) findViewById(R.id.topRightBtn);
		Inquiry.setText(R.string.refresh);
		Inquiry.setVisibility(View.VISIBLE);
		Inquiry.setOnClickListener(listener);
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setOnClickListener(listener);

		scan = (Button) findViewById(R.id.scan);
		scan.setOnClickListener(listener);

		billcode=(EditText) findViewById(R.id.billcode);
		senderName=(EditText) findViewById(R.id.senderName);
		senderPhone=(EditText) findViewById(R.id.senderPhone);
		senderAddress=(EditText) findViewById(R.id.senderAddress);
		receiverName=(EditText) findViewById(R.id.receiverName);
		receiverPhone=(EditText) findViewById(R.id.receiverPhone);
		receiverAddress=(EditText) findViewById(R.id.receiverAddress);
		weight=(EditText) findViewById(R.id.weight);
		itemName=(EditText) findViewById(R.id.itemName);
		itemName.setOnClickListener(listener);
		freight=(EditText) findViewById(R.id.freight);
		paymentType = (EditText) findViewById(R.id.paymentType);
		paymentType.setOnClickListener(listener);
		receivables = (EditText) findViewById(R.id.receivables);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(listener);
		
		print = (Button) findViewById(R.id.print);
		print.setOnClickListener(listener);
		
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(listener);
		
		OrderCodeBtn = (Button) findViewById(R.id.getOrderCodeBtn);
		OrderCodeBtn.setOnClickListener(listener);

		order_history = (Button) findViewById(R.id.order_history);
		order_history.setOnClickListener(listener);
	}
	
	/*
	 * 根据订单号加载数据
	 */
	private void initOrder() {
		// With no order code, both the first load and a later refresh do nothing and show no
		// progress dialog.
		if (!isEmpty(orderCode)) {
			dialog=getProgressDialog(null, getString(R.string.retrievingData), null);
			dialog.show();
			new Thread(){
				public void run() {
					Order order=new Order();
					order.setOrderCode(orderCode);
					order.setUserCode(user.getUserCode());
					order.setSiteCode(user.getSiteCode());
					// Remote lookup, kept off the UI thread; the result is shown later by setData.
					ResultDesc result = orderDao.findPiecesReceiverDetail(order);

					Message message = Message.obtain();
					message.what = LOADING;
					message.obj = result;
					handler.sendMessage(message);
				};
			}.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        // Reconnects on each start only when the adapter exists, is switched on, and a printer
        // address was saved; otherwise no prompt is shown here.
        if (myBluetoothAdapter != null) {
            if (myBluetoothAdapter.isEnabled()) {
            	String address=preferences.getString("printAddress", "");
            	if (!isEmpty(address)) {
            		connectionBluetooth(address);
				}
            }
        }
	}
	
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) { // 返回
				onBackPressed();
			}else if (v.getId() == R.id.topRightBtn) {// 刷新
				initOrder();
			}else if (v.getId() == R.id.scan) {// 扫描
				Intent in=new Intent(RecordSingleActivity.this, CaptureActivity.class);
				startActivityForResult(in, SCAN);
			}else if (v.getId() == R.id.paymentType) {// 支付方式
				paymentType();
			}else if (v.getId() == R.id.submit) {// 提交
				submitOrder();
			}else if (v.getId() == R.id.print) {// 打印
				print();
			}else if (v.getId() == R.id.cancel) {// 作废
				cancleOrder();
			}else if (v.getId() == R.id.getOrderCodeBtn) {// 获取单号
				getOrderCode();
			}else if (v.getId() == R.id.order_history) {// 历史订单
				Intent it = new Intent( RecordSingleActivity.this , PrintListAcitivity.class);
				startActivity(it);
			}else if (v.getId() == R.id.title_right_text) { // 连接蓝牙打印机
				connection();
			}
		}
	};
	
	/**
	 * 连接蓝牙打印机
	 */
	private void connection() {
		if (turnOnBluetooth()) { // 开启蓝牙
			// turnOnBluetooth returns false both when there is no adapter and when an enable
			// request is pending; the pending case resumes in onActivityResult.
			if (!operateInterface.isDeviceConnected()) { // 设备没连接,连接设备
		        selectBluetooth();
			}
		}
	}
	
	/*
	 * 作废
	 */
	protected void cancleOrder() {
		View view = LayoutInflater.from(this).inflate(R.layout.edittext, null);
		final EditText input = (EditText)view.findViewById(R.id.input);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setView(view);
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Setting the dialog's "mShowing" flag to false makes the automatic dismiss that
				// follows a button click do nothing, so the dialog stays open while the reason is
				// checked. Any reflection failure is swallowed.
				try {
					if (field==null) {
						field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					}
				} catch (Exception e) {}
				
				cancleOrder(input.getText().toString());
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restores "mShowing" to true so that the dismiss following this click really
				// closes the dialog.
				try {
					if (field==null) {
						field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					field.set(dialog, true);
				} catch (Exception e) {}
			}
		});
		builder.setCancelable(false);
		cancleDialog = builder.show();
		cancleDialog.setCanceledOnTouchOutside(false);
	}
	
	/*
	 * 作废快递单
	 */
	private void cancleOrder(final String reason) {
		// An empty reason only shows a toast, and because of the flag trick above the void dialog
		// stays open for another try.
		if (isEmpty(reason)) {
			Toast.makeText(this, R.string.reasonForCancellation, Toast.LENGTH_LONG).show();
			return;
		}
		submitDialog = getProgressDialog(null, getString(R.string.submitData), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFlag = false;
			}
		});
		submitDialog.show();
		new Thread(){
			public void run() {
				Order order=new Order();
				order.setOrderCode(orderCode);
				order.setReason(reason);
				order.setUserCode(user.getUserCode());
				ResultDesc result = orderDao.deleteOrder(order);
				// If the user cancelled the progress dialog during the request, the result is
				// dropped and no message is sent.
				if (!asyncFlag) {
					asyncFlag = true;
					return;
				}
				submitDialog.dismiss();
				Message obtain = Message.obtain();
				obtain.what =CANCLE_ORDER;
				obtain.obj=result;
				handler.sendMessage(obtain);
			};
		}.start();
	}
	
	/*
	 * 作废快递单
	 */
	private void cancleOrderHandler(Message msg) {
		ResultDesc result = (ResultDesc)msg.obj;
		// On failure only a toast appears and the screen stays open; on success the order code is
		// returned and the activity finishes.
		if (!result.isSuccess()) {
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
			return;
		}else {
			try {
				// Marks the dialog as showing again through the cached reflective field; a failed
				// lookup is ignored.
				if (field==null) {
					field=submitDialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
				}
				field.set(submitDialog, true);
			} catch (Exception e) {}
			Toast.makeText(this, R.string.orderCanceled, Toast.LENGTH_LONG).show();
			Intent data=new Intent();
			data.putExtra("orderCode", orderCode);
			setResult(RESULT_OK, data);
			this.finish();
		}
	}
	
	/*
	 * 获取运单号
	 */
	private void getOrderCodeHandler(Message msg) {
		// The same progress dialog field is used by loading and by bill code fetching, so it is
		// closed here only if it is still showing.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		ResultDesc result = (ResultDesc)msg.obj;
		if (result.isSuccess()) {
			final Order order = (Order)result.getData();
			billcode.setText(order.getBillCode());
			// Kept so the failure time goes into the Order that is later submitted or printed.
			this.getBillcodeTime = order.getFailureTime();
			// 设置按钮状态
			Inquiry.setEnabled(false);
			scan.setEnabled(false);
			billcode.setEnabled(false);
		}else {
			// On failure the fetch button is enabled again so the user can retry; on success it
			// stays disabled until the user continues after a submit.
			OrderCodeBtn.setEnabled(true);
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
	} 
	
	/**
	 * 开启蓝牙
	 */
	private boolean turnOnBluetooth() {
        if (myBluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetoothNotAvailable, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!myBluetoothAdapter.isEnabled()) {
            // Asks the system to switch Bluetooth on and returns false at once; the answer arrives
            // in onActivityResult under REQUEST_ENABLE_BT.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            return false;
        }
        return true;
	}
	
	/**
	 * 打印
	 */
	private void print() {
		// When no printer is connected this only starts the connection flow, and the user must
		// press print again once it connects.
		if (!operateInterface.isDeviceConnected()) {
			connection();
			return;
		}
		// Validation also saves the order to the print history, so printing records it even if it
		// is never submitted.
		Order order = orderIsNull();
		if (order == null) return;
		
		OrdersPrint orderPrint = new OrdersPrint(this, order, operateInterface);
		orderPrint.startPrint();
	}

	/**
	 * 选择蓝牙设备
	 */
	private void selectBluetooth() {
		Set<BluetoothDevice> bondedDevices=myBluetoothAdapter.getBondedDevices();
		// Only already paired devices are offered; with none, the user is told and no dialog
		// opens.
		if (bondedDevices.size()==0) {
			Toast.makeText(RecordSingleActivity.this, R.string.noPairedDevices, Toast.LENGTH_LONG).show();
			return;
		}
		
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root=LayoutInflater.from(this).inflate(R.layout.bluetooth_device_list, null);
		ListView bluetoothDeviceList=(ListView)root.findViewById(R.id.bluetoothDeviceList);
		List<BluetoothDevice> list=new ArrayList<BluetoothDevice>();
		list.addAll(bondedDevices);
		BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(this, list, R.layout.bluetooth_device_item);
		bluetoothDeviceList.setAdapter(adapter);
		bluetoothDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BluetoothDevice data = (BluetoothDevice) parent.getItemAtPosition(position);
				connectionBluetooth(data);
				dialog.dismiss();
			}
		});
		dialog.setContentView(root);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The dialog width is 95 percent of the screen width, for example a 1080 pixel wide
		// display gives (int)(1080*0.95) = 1026.
		params.width = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.95);
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.show();
	}
	
	/**
	 *  连接蓝牙打印机
	 * @param bluetoothDevice 蓝牙设备
	 */
	private void connectionBluetooth(BluetoothDevice bluetoothDevice) {
		operateInterface.openDeivce(bluetoothDevice);
		this.connectionDevice = bluetoothDevice;
	}
	
	/**
	 *  连接蓝牙打印机
	 * @param address 蓝牙设备物理地址
	 */
	private void connectionBluetooth(String address) {
		// Resolves the saved address string to a device object so both connection paths end in the
		// same call.
		BluetoothDevice bluetoothDevice = myBluetoothAdapter.getRemoteDevice(address);
		connectionBluetooth(bluetoothDevice);
	}
	
	/**
	 * 连接打印机Handler
	 * @param msg
	 */
	private void connectionHandler(Message msg) {
		// arg1 carries the printer state, as marked on the cases below; 1 is shown the same way as
		// 0, and other values change nothing.
		switch (msg.arg1) {
		case 3: // 已连接
			title_right_text.setText(R.string.title_connected_to);
			title_right_text.append(connectedDeviceName);
			title_right_text.setTextColor(Color.parseColor("#000000"));
			SharedPreferences.Editor editor = preferences.edit();
			// connectionDevice was set in connectionBluetooth before the connect began, so its
			// address can be saved now for onStart to reconnect.
			editor.putString("printAddress", this.connectionDevice.getAddress());
			editor.commit();
			break;
		case 2: // 连接中
			title_right_text.setText(R.string.title_connecting);
			break;
		case 1:
		case 0: // 未连接
			title_right_text.setText(R.string.title_not_connected);
			title_right_text.setTextColor(Color.parseColor("#FF0000"));
			break;
		}
	}

	/**
	 *  支付方式
	 */
	private void paymentType() {
		String[] types = getResources().getStringArray(R.array.paymentType);

		// Opens the chooser only when none is showing, so repeated taps do not stack dialogs;
		// RadioDialog receives the paymentType field.
		if (paymentTypeDialog==null || !paymentTypeDialog.isShowing()) {
			paymentTypeDialog= new RadioDialog(this, getString(R.string.paymentType), types, paymentType).show();
			hideInputMethod(this);
		}
	}
	
	/**
	 * Reads the form, checks the required fields in on-screen order, and returns null after a
	 * toast for the first empty one. Item name, freight, payment type, receivables and weight may
	 * stay empty. On success it builds the Order from the user, the order code and every field,
	 * and saves it to the local print history.
	 */
	private Order orderIsNull() {
		String billCodeString= billcode.getText().toString();
		if (isEmpty(billCodeString)) {
			Toast.makeText(this, R.string.scanOrInputBillcode, Toast.LENGTH_LONG).show();
			return null;
		}
		String senderNameString= senderName.getText().toString();
		if (isEmpty(senderNameString)) {
			Toast.makeText(this, R.string.senderNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String senderPhoneString= senderPhone.getText().toString();
		if (isEmpty(senderPhoneString)) {
			Toast.makeText(this, R.string.senderPhoneNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String senderAddrString= senderAddress.getText().toString();
		if (isEmpty(senderAddrString)) {
			Toast.makeText(this, R.string.senderAddrNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String reveiverNameString= receiverName.getText().toString();
		if (isEmpty(reveiverNameString)) {
			Toast.makeText(this, R.string.receiverNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String revPhoneString= receiverPhone.getText().toString();
		if (isEmpty(revPhoneString)) {
			Toast.makeText(this, R.string.receiverPhoneNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String revAddrString= receiverAddress.getText().toString();
		if (isEmpty(revAddrString)) {
			Toast.makeText(this, R.string.receiverPhoneNotNull, Toast.LENGTH_LONG).show();
			return null;
		}
		String itemNameString= itemName.getText().toString();
		String freightString= freight.getText().toString();
		String paymentTypeString= paymentType.getText().toString();
		String receivablesString= receivables.getText().toString();
		
		Order order=new Order();
		order.setUserCode(user.getUserCode());
		order.setSiteCode(user.getSiteCode());
		order.setOrderCode(orderCode);
		order.setBillCode(billCodeString);
		order.setSenderName(senderNameString);
		order.setSenderPhone(senderPhoneString);
		order.setSenderAddr(senderAddrString);
		order.setReceiverName(reveiverNameString);
		order.setReceiverPhone(revPhoneString);
		order.setReceiverAddr(revAddrString);
		order.setGoodsName(itemNameString);
		order.setFreight(freightString);
		order.setPaytype(paymentTypeString);
		order.setReceivables(receivablesString);
		order.setWeight(weight.getText().toString());
		order.setFailureTime( this.getBillcodeTime );
		
		// 保存到打印记录
		PrintOrderDao printOrderDao = new PrintOrderDao(this, this.user.getUserCode());
		// The order is added only when no record with this order code exists yet, so repeated
		// prints or submits of one order do not add duplicates.
		if(!printOrderDao.findOrderCode( orderCode )){
			printOrderDao.add( order );
		}
		return order;
	}
	
	
	
	/**
	 * 提交快递员录单信息
	 */
	private void submitOrder() {
		final Order order = orderIsNull();
		if (order == null) return;
		// Without a network the method returns with no message, though orderIsNull has already
		// saved the order to the print history.
		if( !application.isNetworkConnected(this) ) {
			// 没网时不提交
			return;
		}
		
		submitDialog = getProgressDialog(null, getString(R.string.submitData), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncFlag = false;
			}
		});
		submitDialog.show();
		
		new Thread(){
			public void run() {
				ResultDesc result = orderDao.insertOrder(order);
				if (!asyncFlag) {
					asyncFlag = true;
					return;
				}
				submitDialog.dismiss();
				Message obtain = Message.obtain();
				obtain.what=SUBMIT_ORDER;
				obtain.obj=result;
				handler.sendMessage(obtain);
			};
		}.start();
	}
	
	/*
	 * 获取运单号
	 */
	private void getOrderCode( ) {
		// Disabled during the request so one tap cannot start several fetches.
		OrderCodeBtn.setEnabled(false);
		dialog=getProgressDialog(null, getString(R.string.retrievingData), null );
		dialog.show();
		new Thread(){
			public void run() {
				ResultDesc result = orderDao.GetOrderCode(user); 

				Message message = Message.obtain();
				message.what = GET_ORDER_CODE;
				message.obj = result;
				handler.sendMessage(message);
			};
		}.start();
	} 
	
	/*
	 * 提交订单结果Handler
	 */
	private void submitHandler(Message msg) {
		ResultDesc result=(ResultDesc) msg.obj;
		if (result.isSuccess()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.prompt);
			builder.setIcon(android.R.drawable.ic_menu_more);
			builder.setMessage(R.string.billcodeSubmit);
			// Continue entry clears the bill code and receiver fields but keeps the sender fields,
			// so several parcels from one sender can be entered in turn.
			builder.setPositiveButton(R.string.continueEntry, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					billcode.setText("");
					receiverName.setText("");
					receiverPhone.setText("");
					receiverAddress.setText("");
					
					getBillcodeTime = "";
				
					// 设置按钮状态
					Inquiry.setEnabled(true);
					scan.setEnabled(true);
					billcode.setEnabled(true);
					OrderCodeBtn.setEnabled(true);
					isResult = true;
				}
			});
			builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Returns RESULT_OK with the order code and finishes the screen.
					setResult();
				}
			});
			builder.setCancelable(false);
			AlertDialog showDialog = builder.show();
			showDialog.setCanceledOnTouchOutside(false);
		}else {
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 设置加载数据结果
	 */
	private void setData(Message msg) {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		ResultDesc result = (ResultDesc)msg.obj;
		if (result.isSuccess()) {
			Order order = (Order)result.getData();
			billcode.setText(order.getBillCode());
			senderName.setText(order.getSenderName());
			senderPhone.setText(order.getSenderPhone());
			// The address parts are joined without separators, for example province "P", city "C",
			// district "D" and address "Road 1" give "PCDRoad 1".
			senderAddress.setText(order.getSenderProvince()+order.getSenderCity()+
					   order.getSenderDistrict()+order.getSenderAddr());
			receiverName.setText(order.getReceiverName());
			receiverPhone.setText(order.getReceiverPhone());
			receiverAddress.setText(order.getReceiverProvince()+order.getReceiverCity()+
					   order.getReceiverDistrict()+order.getReceiverAddr());
			weight.setText(order.getWeight());
		}else {
			Toast.makeText(this, result.getDesc(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT: //开启蓝牙
			if (resultCode == RESULT_OK) {
				selectBluetooth();
			} else {
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
			}
			break;
		}

		// Other request codes, such as SCAN, are passed on to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Codes 4 and 1 come from the printer connection, as marked on the cases; the rest are the
		// result codes posted by this class's worker threads.
		switch (msg.what) {
		case 4: // 设备名称
			connectedDeviceName=msg.getData().getString("device_name");
			Toast.makeText(RecordSingleActivity.this, getString(R.string.title_connected_to) + connectedDeviceName, Toast.LENGTH_SHORT).show();
			break;
		case 1: // 连接状态改变
			connectionHandler(msg);
			break;
		case LOADING:
			setData(msg);
			break;
		case SUBMIT_ORDER:
			submitHandler(msg);
			break;
		case CANCLE_ORDER:
			cancleOrderHandler(msg);
			break;
		case GET_ORDER_CODE:
			getOrderCodeHandler(msg);
			break;
		}
	}
	
	private void setResult() {
		Intent data=new Intent();
		data.putExtra("orderCode", orderCode);
		setResult(RESULT_OK, data);
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Skips building a new prompt while one is already showing, so repeated back presses do
		// not stack dialogs.
		if (tipsDialog==null || !tipsDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.prompt);
			builder.setMessage(R.string.uncommittedOrders);
			builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Submitting from here runs the normal validation and network checks; the
					// screen stays open until the user chooses back in the result dialog.
					submitOrder();
				}
			});
			builder.setNeutralButton(R.string.notSubmit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After an earlier successful submit the caller still gets RESULT_OK and the
					// order code; otherwise the screen just finishes.
					if (isResult) {
						setResult();
						isResult = false;
					} else {
						finish();
					}
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			tipsDialog = builder.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the printer connection when the screen is destroyed.
		if (operateInterface != null) {
			operateInterface.closeDeivce();
		}
	}

	@Override
	public void onBluetoothDataReceive(String data)
	{
		billcode.setText(data);
		// Places the cursor after the received text so further typing appends to it.
		billcode.setSelection(data.length());
	}
}
