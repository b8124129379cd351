/*
 * Runs the station screen for one order: look it up by order id or waybill number, edit cargo size
 * and weight, get and confirm a price, take cash or WeChat payment, attach up to three photos,
 * bind a waybill number and print a label on one of three Bluetooth printer kinds. Button clicks
 * go through the shared listener to StationSendPresenterImpl, and results come back through the
 * StationSendView callbacks setCzjOrder, setCzjPrice and showPayCode, which fill the form.
 * getCzjOrder reads the form back into the shared czjOrder field before each request, so the
 * on-screen fields decide what is sent. The printer kind is read once from preferences in
 * initPrint, and connecting, printing and teardown each branch on that saved value.
 */
package com.mivonia.business.zt.activity;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.BluetoothDeviceAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.czj.CzjOrder;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.presenter.StationSendPresenterImpl;
import com.mivonia.business.zt.snbc.AlertDialogUtil;
import com.mivonia.business.zt.snbc.SNBCInterface;
import com.mivonia.business.zt.util.ImageTools;
import com.mivonia.business.zt.util.SFPrintStyle;
import com.mivonia.business.zt.view.StationSendView;
import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.enumeration.InstructionType;
import com.snbc.sdk.connect.connectImpl.BluetoothConnect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CzjOpertaionActivity extends BaseChooseActivity implements StationSendView{

    /**
     * Name of the connected printer. For the print_name3 printer kind it also serves as the
     * connected flag: printOrder treats an empty value as not connected.
     */
    private String connectedDeviceName = null;
    private TextView title_left_text;
    private TextView print_type_name;
    private TextView title_right_text;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult does not handle it
     * here and passes it to super.
     */
    private static final int REQUEST_ENABLE_BT = 10;// 请求打开蓝牙
    /**
     * Options menu item ids, also used to route onOptionsItemSelected.
     */
    private static final int MENU_CONNECTION = 3;
    private static final int BLUETOOTH_PAIR = 5;// 配对
    private BluetoothAdapter myBluetoothAdapter;// 本机蓝牙适配器
    private TextView back;
    private TextView title;
    private TextView define;
    private TextView search_OmsOrder;
    private EditText oms_orderCode;
    private TextView queryPrice;
    private TextView scanCode;
    private TextView getWXPay;
    private TextView submitPic;
    private TextView payByCash;
    private TextView oms_sender;
    private TextView oms_send_tel;
    private TextView oms_send_addr;
    private TextView oms_recer;
    private TextView oms_rec_tel;
    private TextView oms_rec_addr;
    private TextView stationCode;
    private TextView cargoLength;
    private TextView cargoWidth;
    private TextView cargoHeight;
    private TextView cargoWeight;
    private TextView payMethod;
    private TextView cargoName;
    private TextView price;
    private TextView orderStatus_2;//订单状态
    private TextView bussinessName;//商家名称
    private Button scanUpload;
    private TextView bind_billCode;
    private Button submitCzj;
    private EditText printcode;
    private EditText billcode;
    private ImageView image_view;
    private ImageView image_view1;
    private ImageView image_view2;
    private ImageView img_add_btn;
    /**
     * Handles for the three printer kinds; only the one matching selectPrintType is used for
     * connecting, printing and closing.
     */
    private SNBCInterface sNBCInterface;
    private HPRTPrinterHelper HPRTPrinter;
    /**
     * Device last opened through operateInterface; connectionHandler saves its address once the
     * connection reports success.
     */
    private BluetoothDevice connectionDevice;
    private OperateInterface operateInterface;
    /**
     * Printer kind read from preferences in initPrint, compared against the print_name1..3 strings
     * throughout.
     */
    private String selectPrintType;
    private SFPrintStyle sFPrintStyle;
    private StationSendPresenterImpl stationPresenter;
    private ScanRecordDao scanRecordDao;
    /**
     * Local photo paths returned by ImageAddActivity; an empty string means no photo in that slot,
     * and getCzjOrder skips empty slots.
     */
    private String imagePath = "";
    private String imagePath1 = "";
    private String imagePath2 = "";
    private LinearLayout cargoSize_Layout;
    private TextView qingpao;
    /**
     * Order shown on screen. It is null until setCzjOrder, setCzjPrice or getCzjOrder creates it,
     * so a non-null value does not by itself mean an order was loaded.
     */
    private CzjOrder czjOrder;
    /**
     * Last weight text the weight watcher acted on, used to drop repeat callbacks that carry the
     * same text.
     */
    private String oldWeight = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be set before the presenter is built with it, and initView must run before
        // initPrint because initPrint writes to print_type_name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_send_order);
        context = this;
        stationPresenter = new StationSendPresenterImpl(context,user,this);
        scanRecordDao = new ScanRecordDao(context);
        initView();
        initPrint();
        // When the screen is opened with a creOrderId extra, the field is filled and the order is
        // queried at once, without waiting for the search button.
        String creOrderId = getIntent().getStringExtra("creOrderId");
        if(!isEmpty(creOrderId)){
            oms_orderCode.setText(creOrderId);
            oms_orderCode.setSelection(oms_orderCode.length());
            CzjOrder in = new CzjOrder();
            in.setCreOrderId(creOrderId);
            stationPresenter.queryOrder(in,false);
        }
    }

    /**
     * Watches the form's weight field and asks the presenter for a new price whenever the weight
     * text really changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Drops callbacks whose text matches the last one seen, e.g. when setCzjOrder writes
            // back the same weight.
            if (oldWeight.equals(editable.toString())) {
                return;
            }
            // oldWeight is updated before the empty check, so "5" then "" then "5" still queries
            // the price again for the final "5".
            oldWeight = editable.toString();
            if (isEmpty(cargoWeight.getText().toString())) {
                return;
            }
            CzjOrder czjOrder = new CzjOrder();
            czjOrder.setCreOrderId(oms_orderCode.getText().toString());
            czjOrder.setCargoWeight(cargoWeight.getText().toString());
            stationPresenter.queryOrderPrice(czjOrder);
        }
    };

    /**
     * Single click handler for every button on the screen; it picks the action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click first hides the soft keyboard.
            hideInputMethod(CzjOpertaionActivity.this);
            if(view.getId() == R.id.title_left_text){
                connectPrint();
            }else if(view.getId() == R.id.topLeftBtn){//返回
                finish();
            }else if(view.getId() == R.id.search_OmsOrder){//搜索订单
                // An empty order id is ignored without a message.
                if(isEmpty(oms_orderCode.getText().toString())){
                    return;
                }
                CzjOrder czjOrder = new CzjOrder();
                czjOrder.setCreOrderId(oms_orderCode.getText().toString());
                stationPresenter.queryOrder(czjOrder, false);
            }else if(view.getId() == R.id.queryPrice){//按重量查询运价
                if(isEmpty(cargoWeight.getText().toString())){
                    return;
                }
                CzjOrder czjOrder = new CzjOrder();
                czjOrder.setCreOrderId(oms_orderCode.getText().toString());
                czjOrder.setCargoWeight(cargoWeight.getText().toString());
                stationPresenter.queryOrderPrice(czjOrder);
            }else if(view.getId() == R.id.bind_billCode) {//绑定单号
                // Binding sends the whole form, including the waybill and print numbers typed by
                // the user.
                CzjOrder czjOrder2 = getCzjOrder();
                stationPresenter.bindOrder(czjOrder2);
            }else if(view.getId() == R.id.scanUpload) {//收件待上传
                startActivity(new Intent(context, UploadActivity.class));
            }else if(view.getId() == R.id.image_view) {//放大照片
                zoomImage(CzjOpertaionActivity.this, imagePath);
            }else if(view.getId() == R.id.image_view1) {
                zoomImage(CzjOpertaionActivity.this, imagePath1);
            }else if(view.getId() == R.id.image_view2) {
                zoomImage(CzjOpertaionActivity.this, imagePath2);
            }else if(view.getId() == R.id.img_add_btn) {//拍照
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath",imagePath);
                intent.putExtra("imagePath1",imagePath1);
                intent.putExtra("imagePath2",imagePath2);
                // Request code 105 is read back in onActivityResult, which restores all three
                // photo slots.
                startActivityForResult(intent,105);
            }else if(view.getId() == R.id.scanCode) {//视频扫码
                Intent intentQr = new Intent(context, CaptureActivity.class);
                // Request code 102 is not handled in this class's onActivityResult; it falls
                // through to super.
                startActivityForResult(intentQr, 102);
            }else if(view.getId() == R.id.submitPic) {//上传图片
                CzjOrder czjOrder2 = getCzjOrder();
                // Upload checks the waybill number, not the order id, before sending.
                if(isEmpty(czjOrder2.getCreWaybillNo())){
                    MyToast.showToast(context, "请先获取订单信息", Toast.LENGTH_SHORT);
                    return;
                }
                // The list is rebuilt by getCzjOrder from the three path fields, so it is empty
                // when no photo has been chosen.
                if(czjOrder2.getFileUrl()==null||czjOrder2.getFileUrl().size()==0){
                    MyToast.showToast(context,"请先选取图片",Toast.LENGTH_SHORT);
                    return;
                }
                stationPresenter.mbatchUploadImg(czjOrder2);
            }else if(view.getId() == R.id.payByCash) {//现金支付
                CzjOrder czjOrder2 = getCzjOrder();
                if(isEmpty(czjOrder2.getCreOrderId())){
                    MyToast.showToast(context, "请先获取订单信息", Toast.LENGTH_SHORT);
                    return;
                }
                // ifCanOpertaion blocks payment while the status is at or below the 待确认 index; a
                // null status is allowed.
                if(!ifCanOpertaion(getCzjOrder())){
                    return;
                }
                stationPresenter.orderPayByCash(czjOrder2);
            }else if(view.getId() == R.id.topRightBtn) {//打印
                // Printing needs czjOrder to exist and the status check to pass; the dialog in
                // printOrder then checks the printer connection.
                if(czjOrder==null){
                    MyToast.showToast(context,"请先获取订单",Toast.LENGTH_SHORT);
                    return;
                }
                if(!ifCanOpertaion(getCzjOrder())){
                    return;
                }
                printOrder();
            }else if(view.getId() == R.id.getWXPay) {//微信支付
                if(isEmpty(oms_orderCode.getText().toString())){
                    MyToast.showToast(context, "请先获取订单信息", Toast.LENGTH_SHORT);
                    return;
                }
                if(!ifCanOpertaion(getCzjOrder())){
                    return;
                }
                // The WeChat QR code request carries only the order id, not the rest of the form.
                CzjOrder czjOrder3 = new CzjOrder();
                czjOrder3.setCreOrderId(oms_orderCode.getText().toString());
                stationPresenter.getWXPayQRCode(czjOrder3);
            }else if(view.getId() == R.id.submitCzj) {//确认运费
                CzjOrder czjOrder2 = getCzjOrder();
                // Status must be numeric text, since Integer.valueOf parses it. Once it reaches
                // the 待支付 index or beyond, the price is treated as confirmed and the dialog is not
                // shown.
                if(czjOrder2.getStatus()!= null && Integer.valueOf(czjOrder2.getStatus()) >= CzjOrder.orderStatus.待支付.getIndex()){
                    MyToast.showToast(context, "已确认运价，不能再确认", Toast.LENGTH_SHORT);
                    return;
                }
                showAlertDialog();
            }else if(view.getId() == R.id.qingpao) {//轻抛
                // The size row starts hidden in initView and becomes visible after the light-cargo
                // dialog is opened.
                calcQingPaoDialog(getCzjOrder());
                cargoSize_Layout.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initPrint() {
        // getDefaultAdapter returns null on devices without Bluetooth; turnOnBluetooth checks for
        // that before any connection attempt.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        operateInterface = new OperateInterface(context, handler);
        sNBCInterface = new SNBCInterface();
        // print_name1 is the default when no printer kind has been saved.
        selectPrintType = preferences.getString("selectPrintType", getString(R.string.print_name1));
        print_type_name.setText(selectPrintType);
       // SFPrintStyle gets operateInterface now; the SNBC and HPRT handles are handed to it later
       // in printOrder, just before printing.
       sFPrintStyle =  new SFPrintStyle(selectPrintType,context,operateInterface);
    }

    private void initView() {
        cargoSize_Layout = (LinearLayout)findViewById(R.id.cargoSize_Layout);
        // Kept hidden until the light-cargo dialog is used.
        cargoSize_Layout.setVisibility(View.GONE);
        qingpao = (TextView)findViewById(R.id.qingpao);
        qingpao.setOnClickListener(listener);
        bussinessName = (TextView) findViewById(R.id.bussinessName);
        orderStatus_2 = (TextView) findViewById(R.id.orderStatus);
        getWXPay = (TextView) findViewById(R.id.getWXPay);
        getWXPay.setOnClickListener(listener);
        submitPic = (TextView) findViewById(R.id.submitPic);
        submitPic.setOnClickListener(listener);
        scanCode = (TextView) findViewById(R.id.scanCode);
        scanCode.setOnClickListener(listener);
        image_view = (ImageView) findViewById(R.id.image_view);
        image_view1 = (ImageView) findViewById(R.id.image_view1);
        image_view2 = (ImageView) findViewById(R.id.image_view2);
        img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
        image_view.setOnClickListener(listener);
        image_view1.setOnClickListener(listener);
        image_view2.setOnClickListener(listener);
        img_add_btn.setOnClickListener(listener);
        payByCash = (TextView) findViewById(R.id.payByCash);
        payByCash.setOnClickListener(listener);
        scanUpload = (Button) findViewById(R.id.scanUpload);
        scanUpload.setOnClickListener(listener);
        bind_billCode = (Button) findViewById(R.id.bind_billCode);
        bind_billCode.setOnClickListener(listener);

        printcode = (EditText) findViewById(R.id.printcode);
        billcode = (EditText) findViewById(R.id.billcode);
        submitCzj = (Button) findViewById(R.id.submitCzj);
        submitCzj.setOnClickListener(listener);

        queryPrice = (TextView) findViewById(R.id.queryPrice);
        queryPrice.setOnClickListener(listener);
        cargoLength = (TextView) findViewById(R.id.cargoLength);
        cargoHeight = (TextView) findViewById(R.id.cargoHeight);
        cargoWidth = (TextView) findViewById(R.id.cargoWidth);
        payMethod = (TextView) findViewById(R.id.payMethod);
        price = (TextView) findViewById(R.id.price);
        cargoWeight = (TextView) findViewById(R.id.cargoWeight);
        // Attaching the watcher here means later setText calls on the weight field, including
        // those from setCzjOrder and the light-cargo dialog, can trigger a price query.
        cargoWeight.addTextChangedListener(textWatcher);
        oms_sender = (TextView) findViewById(R.id.oms_sender);
        oms_send_tel = (TextView) findViewById(R.id.oms_send_tel);
        oms_send_addr =  (TextView) findViewById(R.id.oms_send_addr);
        oms_recer = (TextView) findViewById(R.id.oms_recer);
        oms_rec_tel = (TextView) findViewById(R.id.oms_rec_tel);
        oms_rec_addr = (TextView) findViewById(R.id.oms_rec_addr);

        stationCode = (TextView) findViewById(R.id.stationCode);
        cargoName = (TextView) findViewById(R.id.cargoName);
        oms_orderCode = (EditText) findViewById(R.id.oms_orderCode);
        title_left_text = (TextView) findViewById(R.id.title_left_text);
        print_type_name = (TextView) findViewById(R.id.print_type_name);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_left_text = (TextView) findViewById(R.id.title_left_text);
        title_left_text.setOnClickListener(listener);
        title_left_text.setText("配置打印机");

        // 初始化标题
        title = (TextView) findViewById(R.id.topTitle);
        title.setText(getString(R.string.station_print));
        // 初始化back button
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
        // 初始化define button
        define = (TextView) findViewById(R.id.topRightBtn);
        define.setText(R.string.print);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);

        search_OmsOrder = (TextView) findViewById(R.id.search_OmsOrder);
        search_OmsOrder.setOnClickListener(listener);
    }

    public void printOrder(){
        // The number shown in the confirmation is the waybill number from billcode.
        String printCode =  billcode.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.if_print);
        builder.setMessage(getString(R.string.print_msg2) + "\t\t" + printCode);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // 点击确定按钮
        builder.setPositiveButton(R.string.define,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each printer type prints once it is connected.
                        if(selectPrintType.equals(getString(R.string.print_name1))){
                            // For print_name1 the connection state comes from operateInterface;
                            // when it is down, the device chooser is opened and printing stops.
                            if(!operateInterface.isDeviceConnected()){
                                connection();
                                MyToast.showToast(context,"请连接打印机",Toast.LENGTH_SHORT);
                                return;
                            }
                        }else if(selectPrintType.equals(getString(R.string.print_name2))){
                            // For print_name2 only a message is shown; the user has to connect
                            // through the title or menu options.
                            if(sNBCInterface.getConnect() == null){
                                MyToast.showToast(context,"请连接打印机",Toast.LENGTH_SHORT);
                                return;
                            }
                            sFPrintStyle.setPrintOperation(sNBCInterface);
                        }else if(selectPrintType.equals(getString(R.string.print_name3))){
                            // For print_name3 an empty device name means the port has not been
                            // opened successfully.
                            if(isEmpty(connectedDeviceName)){
                                connection();
                                MyToast.showToast(context,"请连接打印机",Toast.LENGTH_SHORT);
                                return;
                            }
                            sFPrintStyle.setHanYing(HPRTPrinter, connectedDeviceName);
                        }
                        // The order is printed from the current form contents, then the presenter
                        // submits and the pending upload count is refreshed.
                        sFPrintStyle.startOrderPrint(getCzjOrder());
                        stationPresenter.submitOmsOrder();
                        setUploadCount();
                    }
                });
        //点击取消按钮
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // The dialog comes from builder.show() so it can be set to stay open on outside touches.
        AlertDialog alertDialog = builder.show();
        // 设置点击屏幕Dialog不消失
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void setUploadCount(){
        // Counts scan records for the current user with the two filter values "0" and "1", and
        // shows that number on the upload button.
        int count = scanRecordDao.getSelectCount(user.getUserCode(), "0", "1");
        scanUpload.setText("收件待上传:" + count + getString(R.string.article));
    }

    /**
     * 连接配置
     */
    private void connectPrint() {
        // Reuses the generic operation dialog, relabelling its two radio buttons as connect and
        // pair; connect is preselected.
        View openView = getLayoutInflater().inflate(R.layout.operation_dialog, null);
        final RadioGroup operationGroup = (RadioGroup) openView.findViewById(R.id.operationGroup);
        RadioButton radioDelete = (RadioButton) openView.findViewById(R.id.radioDelete);
        radioDelete.setText(getString(R.string.connectedPrint));
        radioDelete.setChecked(true);
        RadioButton radioStatus = (RadioButton) openView.findViewById(R.id.radioStatus);
        radioStatus.setText(getString(R.string.pairPrint));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(openView);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int r = operationGroup.getCheckedRadioButtonId();
                if (r == R.id.radioDelete) {// 连接
                    connection();
                } else if (r == R.id.radioStatus) {// 配对
                    // If the Bluetooth settings screen cannot be opened, the exception is
                    // swallowed and nothing happens.
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Not cancelable, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every time the screen starts, a print_name1 printer whose address was saved in
        // connectionHandler is reconnected when Bluetooth is on. This also happens on return from
        // the Bluetooth settings screen.
        if (myBluetoothAdapter != null && myBluetoothAdapter.isEnabled()) {
            String mac = preferences.getString("printAddress", "");
            if(!isEmpty(mac) && selectPrintType.equals(getString(R.string.print_name1))) {
                connectionBluetooth(mac);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the connection that belongs to the selected printer kind.
        if(selectPrintType.equals(getString(R.string.print_name1))) {
            if (operateInterface != null) {
                operateInterface.closeDeivce();
            }
        }else if(selectPrintType.equals(getString(R.string.print_name2))) {
            BluetoothConnect BConnect = (BluetoothConnect) sNBCInterface.getConnect();
            if (BConnect != null) {
                try {
                    // disconnect failures are only logged, since the screen is already going away.
                    BConnect.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if(selectPrintType.equals(getString(R.string.print_name3))) {
            if (HPRTPrinter != null) {
                // PortClose is called statically on HPRTPrinterHelper.
                HPRTPrinterHelper.PortClose();
            }
        }

    }

    /**
     * 如果系统蓝牙没打开 提示用户打开蓝牙
     *
     * @return
     */
    private boolean turnOnBluetooth() {
        // Returns true only when an adapter exists and is enabled. When it is off, the system
        // prompt is launched and false is returned, so the caller stops and the user must try
        // again after enabling it.
        if (myBluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetoothNotAvailable,Toast.LENGTH_LONG).show();// 当前设备蓝牙不可用
            return false;
        } else if (!myBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
            return false;
        }
        return true;
    }

    /**
     * 选择蓝牙
     */
    private void selectBluetooth() {
        // 获取曾经已配对的蓝牙
        Set<BluetoothDevice> pairedDevices = myBluetoothAdapter.getBondedDevices();
        // With no bonded devices the options menu is opened instead, offering connect and pair.
        if (pairedDevices.size() == 0) {
            Toast.makeText(this, R.string.noPairedDevices, Toast.LENGTH_LONG).show();
            // 打开菜单
            openOptionsMenu();
            return;
        }
        // get device list dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.bluetooth_device_list, null);
        ListView pairedDevicesListView = (ListView) contentView.findViewById(R.id.bluetoothDeviceList);
        List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
        // The bonded set is copied into a list so the adapter can index it by position.
        bluetoothDevices.addAll(pairedDevices);
        BluetoothDeviceAdapter bluetoothDeviceAdapter = new BluetoothDeviceAdapter(this,bluetoothDevices,R.layout.bluetooth_device_item);
        pairedDevicesListView.setAdapter(bluetoothDeviceAdapter);
        pairedDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice)adapter.getItemAtPosition(position);
                        // The tapped device is handled according to the selected printer kind.
                        if(selectPrintType.equals(context.getString(R.string.print_name1)) ) {
                            connectionBluetooth(bluetoothDevice.getAddress());
                        }else if(selectPrintType.equals(context.getString(R.string.print_name2))) {
                            BluetoothConnect bluetoothConnect = (BluetoothConnect) sNBCInterface.getConnect();
                            // When an SNBC connection already exists, tapping a device disconnects
                            // and clears it instead of connecting, so a second tap is needed to
                            // connect.
                            if (bluetoothConnect != null) {
                                try {
                                    bluetoothConnect.disconnect();
                                    sNBCInterface.setConnect(null);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                connectedDeviceName = bluetoothDevice.getName();
                                try {
                                    // Connect sequence: set the decode type, open the Bluetooth
                                    // link, build a BarPrinter on it with the BPLC instruction
                                    // set, then store both the printer and the link.
                                    BluetoothConnect bluetoothConnect1 = new BluetoothConnect(BluetoothAdapter.getDefaultAdapter(),bluetoothDevice.getAddress());
                                    bluetoothConnect1.DecodeType(sNBCInterface.getDecodeType());
                                    bluetoothConnect1.connect();
                                    BarPrinter.BarPrinterBuilder barPrinterBuilder = new BarPrinter.BarPrinterBuilder();
                                    barPrinterBuilder.buildDeviceConnenct(bluetoothConnect1);
                                    barPrinterBuilder.buildInstruction(InstructionType.valueOf("BPLC"));
                                    BarPrinter bp = barPrinterBuilder.getBarPrinter();
                                    sNBCInterface.setPrinter(bp);
                                    sNBCInterface.setConnect(bluetoothConnect1);
                                    title_right_text.setText(R.string.title_connected_to);
                                    if(isEmpty(connectedDeviceName)){
                                        title_right_text.append(" ");
                                    }else {
                                        title_right_text.append("SNBC " + connectedDeviceName);
                                    }
                                    title_right_text.setTextColor(Color.parseColor("#000000"));
                                    AlertDialogUtil.showDialog("新北洋打印机连接成功!", context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(selectPrintType.equals(context.getString(R.string.print_name3))) {
                            // The HPRT port is opened on a background thread. The result is posted
                            // as message 3 with "OK" or "NO", where a return of 0 counts as
                            // success.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        int result = HPRTPrinterHelper.PortOpen("Bluetooth," + bluetoothDevice.getAddress());
                                        Message msgMain = new Message();
                                        msgMain.what = 3;
                                        msgMain.obj =  result == 0?"OK":"NO";
                                        handler.sendMessage(msgMain);
                                        // The device name, which acts as the print_name3 connected
                                        // flag, is set only when PortOpen returned 0 and is
                                        // cleared otherwise.
                                        connectedDeviceName = result == 0 ? bluetoothDevice.getName() : null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // The chooser closes right after the tap, while any connection attempt may
                        // still be in progress.
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // set width and gravity
        WindowManager.LayoutParams params = window.getAttributes();
        // Asks for a dialog width of 95% of the screen width, centred.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth()* 0.95);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * 连接蓝牙盒子
     *
     * @param address
     */
    private void connectionBluetooth(String address) {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, such as a
        // bad saved printAddress.
        BluetoothDevice device = myBluetoothAdapter.getRemoteDevice(address);
        operateInterface.openDeivce(device);
        // Stored so connectionHandler can save this address once the connection reports success.
        connectionDevice = device;
    }

    private void connectionHandler(Message msgMain) {
        // arg1 carries the connection state: 2 is connecting, 0 and 1 show a red not-connected
        // label, 3 is connected, and other values are ignored.
        switch (msgMain.arg1) {
            case 2:
                title_right_text.setText(R.string.title_connecting);
                break;
            case 0:
            case 1:
                title_right_text.setText(R.string.title_not_connected);
                title_right_text.setTextColor(Color.parseColor("#FF0000"));
                break;
            case 3:
                title_right_text.setText(R.string.title_connected_to);
                // The name appended here comes from an earlier message 4 in handlerMessage.
                title_right_text.append(connectedDeviceName);
                title_right_text.setTextColor(Color.parseColor("#000000"));
                SharedPreferences.Editor editor = preferences.edit();
                // The saved address lets onStart reconnect automatically next time; commit writes
                // it synchronously.
                editor.putString("printAddress", connectionDevice.getAddress());// 打印设置
                editor.commit();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items use the same order value 1, so they appear in insertion order.
        menu.add(0, MENU_CONNECTION, 1, R.string.connectedPrint).setIcon(R.drawable.menu_connection);
        menu.add(0, BLUETOOTH_PAIR, 1, R.string.pairPrint).setIcon(R.drawable.menu_pair);
        return true;
    }

    /**
     * 菜单事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CONNECTION:
                connection();
                break;
            case BLUETOOTH_PAIR:
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
        // Returns true for every item, including ids this switch does not know.
        return true;
    }

    /**
     * Opens the device chooser only when Bluetooth is usable and operateInterface reports no
     * connection. That check uses the print_name1 interface whatever printer kind is selected.
     */
    private void connection() {
        if (turnOnBluetooth()) {
            if (!operateInterface.isDeviceConnected()) {
                selectBluetooth();
            }
        }
    }

    @Override
    public void handlerMessage(Message msgMain) {
        // Message 1 carries connection state changes and message 4 carries the connected device
        // name; other codes are ignored here.
        switch (msgMain.what) {
            case 1:
                connectionHandler(msgMain);
                break;
            case 4:
                connectedDeviceName = msgMain.getData().getString(
                        "device_name");
                Toast.makeText(context, getString(R.string.title_connected_to) + connectedDeviceName,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pending upload count whenever the screen returns to the foreground, e.g.
        // after UploadActivity.
        setUploadCount();
    }

    @Override
    public void onBluetoothDataReceive(String scanData) {
        // Data from a Bluetooth scanner is taken as a waybill number and the order is queried by
        // that number instead of by order id.
        if(!isEmpty(scanData)){
            billcode.setText(scanData);
            billcode.setSelection(billcode.length());
            CzjOrder in = new CzjOrder();
            // The query reads the value back from billcode after setting it.
            in.setCreWaybillNo(billcode.getText().toString());
            stationPresenter.queryOrder(in,false);
        }
    }


    @Override
    public void setCzjPrice(CzjOrder czjOrder) {
        // Only the price text from the result is shown; the result object is not kept. The price
        // then reaches outgoing requests because getCzjOrder reads the price view.
        if(this.czjOrder == null){
            this.czjOrder = new CzjOrder();
        }
        price.setText(czjOrder.getPrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the photo screen started with request 105. All three extras must be present,
        // because each is trimmed directly.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            // 从add img返回的数据
            Bundle bundle = data.getExtras();
            imagePath = bundle.getString("imagePath").trim();
            setSmallPicture(imagePath,image_view);
            imagePath1 = bundle.getString("imagePath1").trim();
            setSmallPicture(imagePath1,image_view1);
            imagePath2 = bundle.getString("imagePath2").trim();
            setSmallPicture(imagePath2,image_view2);
          // Returning here keeps the handled result from also going to super.
          return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPayCode(String lianjie) {
        // An empty link shows nothing; otherwise the link is turned into a QR code bitmap for the
        // customer to scan.
        if(!isEmpty(lianjie)){
            Bitmap mBitmap = ImageTools.createQRImage(lianjie);
            View weixinLinear = getLayoutInflater().inflate(
                    R.layout.pay_image_dialog, null);
            ImageView CrCode_img = (ImageView) weixinLinear
                    .findViewById(R.id.CrCode);
            CrCode_img.setImageBitmap(mBitmap);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请用微信扫描付款");
            builder.setView(weixinLinear);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.define,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // After the customer pays, OK queries the order again, this time with true as
                    // the second argument, unlike the other calls.
                    if(!isEmpty(oms_orderCode.getText().toString())) {
                        CzjOrder in = new CzjOrder();
                        in.setCreOrderId(oms_orderCode.getText().toString());
                        stationPresenter.queryOrder(in,true);
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void setCzjOrder(CzjOrder czjOrder)  {
            // A null result leaves the current form untouched.
            if(czjOrder == null){
                return;
            }
            this.czjOrder = czjOrder;
            printcode.setText(czjOrder.getExpressWaybillNo());
            billcode.setText(czjOrder.getCreWaybillNo());
            oms_orderCode.setText(czjOrder.getCreOrderId());
            // turnStatus calls equals on the status, so the loaded order must have a non-null
            // status.
            orderStatus_2.setText(turnStatus(czjOrder.getStatus()));
            oms_sender.setText(czjOrder.getSenderContact());
            oms_send_tel.setText(czjOrder.getSenderMobile());
            oms_send_addr.setText(czjOrder.getSenderAddress());
            bussinessName.setText(czjOrder.getMerchantName());
            oms_recer.setText(czjOrder.getReceiverContact());
            oms_rec_tel.setText(czjOrder.getReceiverMobile());
            oms_rec_addr.setText(czjOrder.getReceiverAddress());
            stationCode.setText(czjOrder.getStationCode());

            cargoName.setText(czjOrder.getCargoName());
            // Setting a weight that differs from oldWeight fires the weight watcher, so loading an
            // order with a weight also triggers a price query.
            cargoWeight.setText(czjOrder.getCargoWeight());
            cargoLength.setText(czjOrder.getCargoLength());
            cargoHeight.setText(czjOrder.getCargoHeight());
            cargoWidth.setText(czjOrder.getCargoWidth());
            payMethod.setText(czjOrder.getPayMethod());
            price.setText(czjOrder.getPrice());
    }

    @Override
    public CzjOrder getCzjOrder() {
        // The same instance is reused, so fields not copied from the form here, such as status and
        // sender details, keep the values from the last setCzjOrder.
        if(czjOrder == null){
            czjOrder = new CzjOrder();
        }
        czjOrder.setCreOrderId(oms_orderCode.getText().toString());
        czjOrder.setCreWaybillNo(billcode.getText().toString());
        czjOrder.setExpressWaybillNo(printcode.getText().toString());
        czjOrder.setCargoLength(cargoLength.getText().toString());
        czjOrder.setCargoWidth(cargoWidth.getText().toString());
        czjOrder.setCargoHeight(cargoHeight.getText().toString());
        czjOrder.setCargoWeight(cargoWeight.getText().toString());
        czjOrder.setPrice(price.getText().toString());
        czjOrder.setCreOperator(user.getUserCode());
        // The photo list is rebuilt on every call in slot order, skipping empty slots; with only
        // imagePath1 set it holds one entry.
        ArrayList<String> fileUrl = new ArrayList<>();
        if(!isEmpty(imagePath)){
            fileUrl.add(imagePath);
        }
        if(!isEmpty(imagePath1)){
            fileUrl.add(imagePath1);
        }
        if(!isEmpty(imagePath2)){
            fileUrl.add(imagePath2);
        }
        czjOrder.setFileUrl(fileUrl);

        return czjOrder;
    }

    private boolean ifCanOpertaion(CzjOrder czjOrder2){
        // Blocks when the numeric status is at or below the 待确认 index and passes a null status.
        // E.g. a status equal to the 待确认 index is blocked, while the 待支付 index passes.
        if(czjOrder2.getStatus()!= null && Integer.valueOf(czjOrder2.getStatus()) <= CzjOrder.orderStatus.待确认.getIndex()){
            MyToast.showToast(context,"未确认运价，暂不能操作",Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public String turnStatus(String status) {
        // Maps the numeric status text to its display name by comparing it with each enum index as
        // a string; unmatched text is returned unchanged.
        if (status.equals(CzjOrder.orderStatus.待绑定.getIndex() + "")) {
            status = CzjOrder.orderStatus.待绑定.getName();
        } else if (status.equals(CzjOrder.orderStatus.待确认.getIndex() + "")) {
            status = CzjOrder.orderStatus.待确认.getName();
        } else if (status.equals(CzjOrder.orderStatus.待支付.getIndex() + "")) {
            status = CzjOrder.orderStatus.待支付.getName();
        } else if (status.equals(CzjOrder.orderStatus.待揽件.getIndex() + "")) {
            status = CzjOrder.orderStatus.待揽件.getName();
        } else if (status.equals(CzjOrder.orderStatus.派送中.getIndex() + "")) {
            status = CzjOrder.orderStatus.派送中.getName();
        } else if (status.equals(CzjOrder.orderStatus.已签收.getIndex() + "")) {
            status = CzjOrder.orderStatus.已签收.getName();
        }
        return status;
    }

    public void showAlertDialog(){
            // The confirmation submits the current form as the final weight and price, then
            // refreshes the pending upload count.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("确认重量后，费用不可变更！");
            builder.setCancelable(false);
            // 点击确定按钮
            builder.setPositiveButton(R.string.define,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            stationPresenter.submitCzjOrder(getCzjOrder());
                            setUploadCount();
                        }
                    });
            //点击取消按钮
            builder.setNeutralButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

    }

    /**
     * These radio buttons and the four text fields below belong to the most recent light-cargo
     * dialog and are reassigned each time it opens.
     */
    private RadioButton qingpao1;
    private RadioButton qingpao2;
    /**
     * Toggling either divisor option recalculates the volume weight.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            calcColumeWeight();
        }
    };
    /**
     * Any edit to a dialog dimension recalculates the volume weight.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            calcColumeWeight();
        }
    };

    /**
     * Dialog fields, separate from the form's cargoLength, cargoWidth and cargoHeight even though
     * they are found by the same ids inside the dialog layout.
     */
    private TextView length;
    private TextView width;
    private TextView height;
    private TextView volumeWeight;
    private void calcQingPaoDialog(CzjOrder czjOrder2) {
        // Opens a dialog that computes a volume weight from the cargo dimensions and copies the
        // results back to the form on OK.
        View contentView = getLayoutInflater().inflate(R.layout.czj_qing_pao_dialog, null);
        qingpao1 =(RadioButton) contentView.findViewById(R.id.qingpao1);
        qingpao2 =(RadioButton) contentView.findViewById(R.id.qingpao2);
        qingpao1.setOnCheckedChangeListener(changeListener);
        qingpao2.setOnCheckedChangeListener(changeListener);
        length = (TextView)contentView.findViewById(R.id.cargoLength);
        width = (TextView)contentView.findViewById(R.id.cargoWidth);
        height = (TextView)contentView.findViewById(R.id.cargoHeight);
        volumeWeight = (TextView)contentView.findViewById(R.id.volumeWeight);
        // Watchers are attached before the fields are filled, so filling them can already run
        // calcColumeWeight; qingpao1 is assigned above so that call is valid.
        length.addTextChangedListener(textWatcher2);
        width.addTextChangedListener(textWatcher2);
        height.addTextChangedListener(textWatcher2);
        length.setText(cargoLength.getText().toString());
        width.setText(cargoWidth.getText().toString());
        height.setText(cargoHeight.getText().toString());
        // Runs after the dimension fields are filled, so the dialog first shows the form's current
        // weight in place of any value calculated while filling, until a dimension or option
        // changes.
        volumeWeight.setText(cargoWeight.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("轻抛件");
        builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Copying the weight back fires the form's weight watcher, which queries a new
                // price when the value changed.
                cargoLength.setText(length.getText().toString());
                cargoWidth.setText(width.getText().toString());
                cargoHeight.setText(height.getText().toString());
                cargoWeight.setText(volumeWeight.getText().toString());
            }
        });
        // There is no cancel button and back is disabled, so OK, which always copies the values
        // back, is the only way to close the dialog.
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Volume weight is length×width×height divided by 6000 when qingpao1 is checked, otherwise by
     * 12000. Example: 60×40×30 gives 72000, so 12.0 with 6000 and 6.0 with 12000. Any one of the
     * three fields being empty skips the update, and non-numeric text such as a lone decimal point
     * skips it as well.
     */
    private void calcColumeWeight(){
        // Uses the base class's multi-argument isEmpty to check all three dimensions at once.
        if(isEmpty(length.getText().toString(),width.getText().toString(),height.getText().toString())) return;
        double length2;
        double width2;
        double height2;
        try {
            length2 = Double.valueOf(length.getText().toString());
            width2 = Double.valueOf(width.getText().toString());
            height2 = Double.valueOf(height.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        double columeWeight;
        if(qingpao1.isChecked()){
            columeWeight = length2*width2*height2/6000;
        }else {
            columeWeight = length2*width2*height2/12000;
        }
        // The result is shown unrounded as Double text, e.g. 10×10×10 with 6000 gives
        // 0.16666666666666666.
        volumeWeight.setText(columeWeight + "");
    }

}
