/*
 * Records cooperation delivery scans in the local database for later upload. The user picks a
 * cooperation partner and optional fields (plate, goods type, express type, transport grade,
 * weight, remark, box number, up to three photos), then types or scans a bill code, and save()
 * checks the form and inserts a ScanRecord with scan type "27" and upload flag "0". Pick lists are
 * read from local DAO tables; when a table is empty and the user is online, a MyThread fetches it
 * through OperateDao, and handlerMessage reopens the same chooser. Results from other screens come
 * back through onActivityResult, keyed by request codes 103, 104, 105 and 129. The lock toggles
 * decide which fields emptyText keeps after a save, and the upload button shows how many records
 * are still waiting to upload.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LicenseDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.Station;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

/**
 * Members such as user, application, handler, viewFilter, isEditAction, isEmpty, showToast,
 * hideInputMethod and ifRuleBoxCode are not declared in this class, so they come from the
 * superclass chain.
 */
public class CooperationDeliverActivity extends BaseChooseActivity {

    private ImageView image_view;
    private ImageView image_view1;
    private ImageView image_view2;
    /**
     * Set to this activity in onCreate and reused for intents, toasts, dialogs and resource
     * lookups.
     */
    private Activity context;
    private TextView title;
    private TextView back;
    private TextView define;
    private EditText previousStand;
    /**
     * Code of the previous station. It is set by the Enter watcher, by the 103 pick result or by a
     * Bluetooth scan, and save() copies it into the record next to the displayed station name.
     */
    private String StationCode = "";
    private LinearLayout previousStand_layout;
    private LinearLayout previousStand_lock_layout;
    private TextView plateNumber;
    private LinearLayout plateNumber_lock_layout;
    private ToggleButton plateNumber_lock;
    private TextView goodsType;
    private LinearLayout goods_type_lock_layout;
    private ToggleButton goods_type_lock;
    private TextView express_type;
    private LinearLayout express_type_lock_layout;
    private ToggleButton express_type_lock;
    private TextView orderOfClass;
    private LinearLayout orderOfClass_lock_layout;
    private ToggleButton orderOfClass_lock;
    private EditText Weight;
    private LinearLayout Weight_lock_layout;
    private ToggleButton Weight_lock;
    private EditText remark;
    private LinearLayout remark_lock_layout;
    private ToggleButton remark_lock;
    private TextView scan;
    private TextView takePhotograph;
    private EditText billcode;
    private Button searchclick;
    private Button upload;
    /*
     * 数据表
     */
    private ScanRecordDao scanRecordDao;
    private ItemCategoryDao itemCategoryDao;// 物品种类
    private ExpressTypeDao expressTypeDao;// 快件种类
    private OrderOfClassDao orderOfClassDao;// 运输等级
    private StationDao stationDao;
    private LicenseDao licenseDao;
    private OperateDao operateDao;
    private ProgressDialog progressDialog;
    private AlertDialog radioAlertDialog;
    /**
     * Plate code returned with the 104 pick. emptyText clears it together with the plate text
     * unless the plate lock is on, so code and name stay paired.
     */
    private String trainNumber = "";
    /*
     * 图片路径
     */
    private String imagePath = "";
    /**
     * The three photo paths are handed to ImageAddActivity and replaced from its result. An empty
     * string means no photo, which both setSmallPicture and the delete code in onBackPressed check
     * for.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private ImageView img_add_btn;
    private TextView billcodeText;
    /**
     * Becomes false on a Bluetooth scan so the next emptyText keeps the scanned bill code and box
     * number once, then flips back to true.
     */
    private boolean blueScan = true;
    /**
     * 1 sends Bluetooth data to the previous-station field and 2 sends it to the bill code.
     * onBluetoothDataReceive recomputes it from focus on each call.
     */
    private int selectCode = 1;
    private RadioButton setbox;
    private RadioButton setpackage;
    private EditText boxnum;
    private LinearLayout boxnum_layout;
    /**
     * Reacts only to the button that became checked, so the paired uncheck event of the other
     * radio is ignored. Hiding the box number row does not clear boxnum, so any text left in it is
     * still validated and saved.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (buttonView.getId() == R.id.setbox) {
                    boxnum_layout.setVisibility(View.VISIBLE);
                } else if (buttonView.getId() == R.id.setpackage) {
                    boxnum_layout.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Treats a trailing newline in the previous-station field as a submitted station code.
     * Example: the text becomes "ABC\n", StationCode becomes "ABC", and the field is replaced by
     * the station name. That setText fires this watcher again, and isEditAction makes the nested
     * call reset the flag and return without another lookup.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (isEditAction) {
                isEditAction = false;
                return;
            }
            if (s.toString().endsWith("\n")) {// 回车
                isEditAction = true;// 屏蔽再次回调
                StationCode = s.toString().substring(0, s.length() - 1);
                Station station = stationDao.selectNameFromCode(StationCode);
                // An empty name means the code matched no station. Clearing the field also
                // re-enters the watcher, and the flag set just above absorbs that call.
                if (isEmpty(station.getStationName())) {
                    BaseActivity.showToast(context, getString(R.string.notFindStation), Toast.LENGTH_SHORT);
                    previousStand.setText("");
                } else {
                    previousStand.setText(station.getStationName());
                    // Moves focus to the bill code so the next scan or Enter lands there.
                    billcode.setFocusable(true);
                    billcode.setFocusableInTouchMode(true);
                    billcode.requestFocus();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Returning true consumes the editor action in both branches, so the keyboard's default next
     * or done handling does not run. Enter on the bill code saves only when the field is
     * non-empty, and Enter on the box number just moves focus to the bill code.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.billcode) {
                if (!isEmpty(billcode.getText().toString())) {
                    save();
                }
            } else if (v.getId() == R.id.boxnum) {
                billcode.setFocusable(true);
                billcode.setFocusableInTouchMode(true);
                billcode.requestFocus();
            }
            return true;
        }

    };
    /**
     * Dispatches every click by view id. The keyboard is hidden first so it does not cover the
     * dialogs and screens opened below.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideInputMethod(CooperationDeliverActivity.this);
            if (v.getId() == R.id.topLeftBtn) {
                onBackPressed();
            } else if (v.getId() == R.id.scan) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Request 102 has no branch in this class's onActivityResult, so its result goes
                // to the superclass handler.
                startActivityForResult(intent, 102);
            } else if (v.getId() == R.id.takePhotograph) {
                // The current paths are passed in so the photo screen can show and replace them.
                // The result comes back under request 105.
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePath1", imagePath1);
                intent.putExtra("imagePath2", imagePath2);
                startActivityForResult(intent, 105);
            } else if (v.getId() == R.id.image_view) {
                // zoomImage does nothing for an empty path or a file that no longer exists.
                zoomImage(context, imagePath);
            } else if (v.getId() == R.id.image_view1) {
                zoomImage(context, imagePath1);
            } else if (v.getId() == R.id.image_view2) {
                zoomImage(context, imagePath2);
            } else if (v.getId() == R.id.img_add_btn) {
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePath1", imagePath1);
                intent.putExtra("imagePath2", imagePath2);
                startActivityForResult(intent, 105);
            } else if (v.getId() == R.id.searchclick) {
                // These request codes are shared by getSearchData, updateData and
                // onActivityResult: 103 station, 104 plate, 106 goods, 107 express type, 109
                // transport grade.
                getSearchData(103);// 从站名中选择
            } else if (v.getId() == R.id.plateNumber) {
                getSearchData(104);// 从车牌号中选择
            } else if (v.getId() == R.id.plateNumber_lock_layout) {
                // Tapping the lock row toggles the lock. A checked lock keeps that field's value
                // through emptyText after a save.
                plateNumber_lock.toggle();
            } else if (v.getId() == R.id.goods_type) {
                getSearchData(106);// 从物品种类中选择
            } else if (v.getId() == R.id.goods_type_lock_layout) {
                goods_type_lock.toggle();
            } else if (v.getId() == R.id.express_type) {
                getSearchData(107);// 从快件种类中选择
            } else if (v.getId() == R.id.express_type_lock_layout) {
                express_type_lock.toggle();
            } else if (v.getId() == R.id.orderOfClass) {
                getSearchData(109);// 从运输等级中选择
            } else if (v.getId() == R.id.orderOfClass_lock_layout) {
                orderOfClass_lock.toggle();
            } else if (v.getId() == R.id.Weight_lock_layout) {
                Weight_lock.toggle();
            } else if (v.getId() == R.id.remark_lock_layout) {
                remark_lock.toggle();
            } else if (v.getId() == R.id.topRightBtn) {
                // Same save as pressing Enter on a non-empty bill code. save() itself rejects an
                // empty bill code.
                save();
            } else if (v.getId() == R.id.upload) {
                // When the user returns from the upload screen, onResume refreshes the pending
                // count on this button.
                startActivity(new Intent(context, UploadActivity.class));
            } else if (v.getId() == R.id.cooperationSelect) {
                // The partner list returns a code and a name under request 129. Both are applied
                // in onActivityResult.
                Intent intent = new Intent(CooperationDeliverActivity.this, SortListSearchAcitivty.class);
                intent.putExtra("request", 129);
                intent.putExtra("textTitle", getResources().getString(R.string.cooperationSelect));
                startActivityForResult(intent, 129);
            }
        }
    };
    private LinearLayout cooperationSelect_layout;
    /**
     * Shows the partner name. save() requires it to be non-empty, while the record stores
     * cooperationCode as its client.
     */
    private EditText cooperationSelect;
    private String cooperationCode = "";

    /**
     * 使用handler获取数据线程,如果本地数据库没有该表信息则从服务器中获取,使用一个线程来处理所有非异步线程处理
     */
    private class MyThread extends Thread {
        /**
         * Set by startUpdate before start(), so run() reads the request code the caller chose.
         */
        int type = 0;

        /**
         * A Thread can be started once, so each fetch creates a new MyThread, as the choosers do.
         */
        public void startUpdate(int type) {
            this.type = type;
            start();
        }

        @Override
        public void run() {
            // Runs the network fetch off the calling thread. The result comes back through handler
            // as a Message.
            updateData(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views, attaches listeners and creates the DAOs. The watcher and editor listener
        // use stationDao and scanRecordDao, so they must be attached only after those are created,
        // as done here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperdeliver);
        context = this;
        boxnum = (EditText) findViewById(R.id.boxnum);
        boxnum_layout = (LinearLayout) findViewById(R.id.boxnum_layout);
        setbox = (RadioButton) findViewById(R.id.setbox);
        setpackage = (RadioButton) findViewById(R.id.setpackage);
        setbox.setOnCheckedChangeListener(changeListener);
        setpackage.setOnCheckedChangeListener(changeListener);
        title = ((TextView) findViewById(R.id.topTitle));
        title.setText(R.string.cooperationDeliver);
        back = ((TextView) findViewById(R.id.topLeftBtn));
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
        define = ((TextView) findViewById(R.id.topRightBtn));
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);
        previousStand = ((EditText) findViewById(R.id.previousStand));
        previousStand_layout = (LinearLayout) findViewById(R.id.previousStand_layout);
        previousStand_lock_layout = (LinearLayout) findViewById(R.id.previousStand_lock_layout);
        previousStand_lock_layout.setOnClickListener(listener);
        plateNumber = ((TextView) findViewById(R.id.plateNumber));
        plateNumber.setOnClickListener(listener);
        plateNumber_lock_layout = (LinearLayout) findViewById(R.id.plateNumber_lock_layout);
        plateNumber_lock_layout.setOnClickListener(listener);
        plateNumber_lock = ((ToggleButton) findViewById(R.id.plateNumber_lock));
        goodsType = ((TextView) findViewById(R.id.goods_type));
        goodsType.setOnClickListener(listener);
        goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
        goods_type_lock_layout.setOnClickListener(listener);
        goods_type_lock = ((ToggleButton) findViewById(R.id.goods_type_lock));
        express_type = ((TextView) findViewById(R.id.express_type));
        express_type.setOnClickListener(listener);
        express_type_lock_layout = (LinearLayout) findViewById(R.id.express_type_lock_layout);
        express_type_lock_layout.setOnClickListener(listener);
        express_type_lock = ((ToggleButton) findViewById(R.id.express_type_lock));
        orderOfClass = ((TextView) findViewById(R.id.orderOfClass));
        orderOfClass.setOnClickListener(listener);
        orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
        orderOfClass_lock_layout.setOnClickListener(listener);
        orderOfClass_lock = ((ToggleButton) findViewById(R.id.orderOfClass_lock));
        Weight = ((EditText) findViewById(R.id.Weight));// 重量
        Weight_lock_layout = (LinearLayout) findViewById(R.id.Weight_lock_layout);
        Weight_lock_layout.setOnClickListener(listener);
        Weight_lock = ((ToggleButton) findViewById(R.id.Weight_lock));
        remark = ((EditText) findViewById(R.id.remark));// 备注
        remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
        remark_lock_layout.setOnClickListener(listener);
        remark_lock = ((ToggleButton) findViewById(R.id.remark_lock));
        scan = ((TextView) findViewById(R.id.scan));
        scan.setOnClickListener(listener);
        takePhotograph = ((TextView) findViewById(R.id.takePhotograph));
        takePhotograph.setOnClickListener(listener);
        image_view = ((ImageView) findViewById(R.id.image_view));
        image_view1 = ((ImageView) findViewById(R.id.image_view1));
        image_view2 = ((ImageView) findViewById(R.id.image_view2));
        img_add_btn = ((ImageView) findViewById(R.id.img_add_btn));
        image_view.setOnClickListener(listener);
        image_view1.setOnClickListener(listener);
        image_view2.setOnClickListener(listener);
        img_add_btn.setOnClickListener(listener);
        billcode = ((EditText) findViewById(R.id.billcode));// 运单号
        upload = ((Button) findViewById(R.id.upload));
        upload.setOnClickListener(listener);
        searchclick = ((Button) findViewById(R.id.searchclick));
        searchclick.setOnClickListener(listener);
        /*
         * 数据库管理类
         */
        scanRecordDao = new ScanRecordDao(context);
        itemCategoryDao = new ItemCategoryDao(this);
        expressTypeDao = new ExpressTypeDao(this);
        orderOfClassDao = new OrderOfClassDao(this);
        stationDao = new StationDao(context);
        licenseDao = new LicenseDao(context);
        operateDao = new OperateDao(context);
        /*
         * 设置监听
         */
        previousStand.addTextChangedListener(watcher);// 上一站监听
        billcode.setOnEditorActionListener(editorListener);// 运单号事件
        boxnum.setOnEditorActionListener(editorListener);// 箱号事件
        ViewGroup view = (ViewGroup) context.getWindow().getDecorView();
        // save() later asks viewFilter.isNotNull about each field's content description to decide
        // whether that field is required.
        viewFilter.viewFilter(view, true);
        billcodeText = (TextView) findViewById(R.id.billcodeText);
        // In this screen the bill code label shows the package code text, the partner row is
        // visible, and the previous-station and box number rows start hidden.
        billcodeText.setText(getString(R.string.packageCode));
        cooperationSelect_layout = (LinearLayout) findViewById(R.id.cooperationSelect_layout);
        cooperationSelect_layout.setVisibility(View.VISIBLE);
        cooperationSelect = (EditText) findViewById(R.id.cooperationSelect);
        cooperationSelect.setOnClickListener(listener);
        previousStand_layout.setVisibility(View.GONE);
        boxnum_layout.setVisibility(View.GONE);
    }

    protected void onResume() {
        super.onResume();
        // Counts this user's records with upload flag "0" and scan type "27". These are the same
        // values save() writes, so the label matches what was stored.
        upload.setText(getString(R.string.wait_load) + scanRecordDao.getSelectCount(user.getUserCode(), "0", ("27"))
                + getString(R.string.article));
    }

    /**
     * 从数据库中选择数据
     *
     * @param requestCode
     */
    private void getSearchData(int requestCode) {
        // Unknown request codes fall through the switch and do nothing.
        hideInputMethod(this);
        switch (requestCode) {
            case 103:
                chooseStationType(requestCode);
                break;
            case 104:
                chooseLicenseType(requestCode);
                break;
            case 106:
                chooseGoodsType(requestCode);
                break;
            case 107:
                chooseExpressType(requestCode);
                break;
            case 109:
                chooseOrderOfClass(requestCode);
                break;
        }
    }

    private void chooseGoodsType(int requestCode) {
        // Loads the goods-name categories. An empty or null list triggers a remote fetch instead
        // of a dialog.
        List<ItemCategory> list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
        if (list == null || list.size() == 0) {
            // In offline login mode, the empty table cannot be filled, so the user gets a toast
            // and no fetch starts.
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            // If the network check fails, this returns without showing a progress dialog or
            // starting a thread.
            if (!application.tipNetworkConnection(this))
                return;
            progressDialog = this.getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
            progressDialog.show();
            // The same request code goes to the thread, and handlerMessage passes it back to
            // getSearchData, which calls this chooser again.
            new MyThread().startUpdate(requestCode);
        } else {
            // The array is indexed in list order, and a null name becomes the unknown label.
            // Example: names ["A", null] give ["A", unknown text].
            String[] itemStr = new String[list.size()];
            for (int i = 0; i < itemStr.length; i++) {
                if (list.get(i).getCategoryName() != null) {
                    itemStr[i] = list.get(i).getCategoryName();
                } else {
                    itemStr[i] = context.getResources().getString(R.string.unKnown);
                }
            }
            /*
             * 防止多次点击按钮导致出现多个对话框
             */
            if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                // radioAlertDialog is shared by the goods, express and grade choosers, so an open
                // dialog of any of the three blocks a second one. goodsType is handed to
                // RadioDialog as its target view.
                radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), itemStr, goodsType).show();
            }
        }
    }

    private void chooseExpressType(int requestCode) {
        // Same flow as chooseGoodsType: fetch when empty, otherwise offer a radio dialog that
        // targets express_type.
        List<ExpressType> list = expressTypeDao.getExpressType();
        if (list == null || list.size() == 0) {
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this))
                return;
            progressDialog = this.getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
            progressDialog.show();
            new MyThread().startUpdate(requestCode);
        } else {
            String[] itemStr = new String[list.size()];
            for (int i = 0; i < itemStr.length; i++) {
                if (list.get(i).getExpressTypeName() != null) {
                    itemStr[i] = list.get(i).getExpressTypeName();
                } else {
                    itemStr[i] = context.getResources().getString(R.string.unKnown);
                }
            }
            if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), itemStr, express_type).show();
            }
        }
    }

    private void chooseOrderOfClass(int requestCode) {
        // Same flow as chooseGoodsType, with orderOfClass as the dialog's target view.
        List<OrderOfClass> list = orderOfClassDao.getOrderOfClass();
        if (list == null || list.size() == 0) {
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this))
                return;
            progressDialog = this.getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
            progressDialog.show();
            new MyThread().startUpdate(requestCode);
        } else {
            String[] itemStr = new String[list.size()];
            for (int i = 0; i < itemStr.length; i++) {
                if (list.get(i).getOrderOfClassName() != null) {
                    itemStr[i] = list.get(i).getOrderOfClassName();
                } else {
                    itemStr[i] = context.getResources().getString(R.string.unKnown);
                }
            }
            if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), itemStr, orderOfClass).show();
            }
        }
    }

    /**
     * 选择站点名称
     */
    private void chooseStationType(int requestCode) {
        hideInputMethod(this);
        // findStation reports whether the station table has data. When it has, the search list
        // screen is opened instead of a dialog.
        if (!stationDao.findStation()) {// 该表中还没有信息
            /*
             * 检测离线模式是否启用
             */
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this))
                return;
            progressDialog = this.getProgressDialog(null, getString(R.string.updateStandData), null);
            progressDialog.show();
            new MyThread().startUpdate(requestCode);
        } else {
            Intent intent = new Intent(context, SortListSearchAcitivty.class);
            // Request 103 comes back to onActivityResult with "result" as the name and
            // "StationCode" as the code.
            intent.putExtra("request", 103);
            intent.putExtra("textTitle", getResources().getString(R.string.previousStand));
            startActivityForResult(intent, 103);
        }
    }

    /**
     * 选择车牌号码
     */
    private void chooseLicenseType(int requestCode) {
        hideInputMethod(this);
        // Same flow as the station chooser, using the license table. The 104 result carries
        // "result" and "trainNumber".
        if (!licenseDao.findLicense()) {// 该表中还没有信息
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this))
                return;
            progressDialog = this.getProgressDialog(null, getString(R.string.updateLicenseData), null);
            progressDialog.show();
            new MyThread().startUpdate(requestCode);
        } else {
            Intent intent = new Intent(context, SortListSearchAcitivty.class);
            intent.putExtra("textTitle", getResources().getString(R.string.plateNumber));
            intent.putExtra("request", 104);
            startActivityForResult(intent, 104);
        }
    }

    /**
     * 保存数值的方法
     */
    private void save() {
        // Checks run in a fixed order, and each failure shows a toast and returns before anything
        // is written: bill code, box number format, partner, duplicate, then the per-field
        // required checks.
        hideInputMethod(this);
        String bill = billcode.getText().toString();
        if (isEmpty(bill)) {
            MyToast.showToast(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT);
            return;
        }
        if (!isEmpty(boxnum.getText().toString())) {
            // The box number format is checked only when a box number was entered. A blank box
            // number is saved as an empty case number.
            if (!ifRuleBoxCode(boxnum.getText().toString())) {
                showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);
                return;
            }
        }
        if (isEmpty(cooperationSelect.getText().toString())) {
            showToast(context, getString(R.string.cooperationSelect) + getString(R.string.notNull), Toast.LENGTH_SHORT);
            return;
        }
        boolean ifUpload = false;
        // If the lookup throws, ifUpload stays false and the save goes ahead as if no duplicate
        // existed.
        try {
            // A pending record for the same bill, scan type "27" and user blocks the insert. The
            // same query in onBackPressed decides whether leaving needs a prompt.
            ifUpload = scanRecordDao.findNotUpload(bill, "27", user.getUserCode());
        } catch (Exception e) {

        }
        if (ifUpload) {
            showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
            return;
        } else {
            ScanRecord scanRecord = new ScanRecord();
            scanRecord.setUserCode(user.getUserCode());
            scanRecord.setSiteCode(user.getSiteCode());
            // A field counts as required only when viewFilter.isNotNull accepts its content
            // description. Otherwise an empty value is stored as is.
            if (viewFilter.isNotNull(previousStand.getContentDescription())) {
                if (isEmpty(previousStand.getText().toString())) {
                    showToast(context, getString(R.string.previousStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (viewFilter.isNotNull(previousStand.getContentDescription())) {
                if (isEmpty(previousStand.getText().toString())) {
                    showToast(context, getString(R.string.previousStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // The station name and code are stored even though the previous-station row is hidden
            // in this screen. They stay empty unless a scan or pick filled them.
            scanRecord.setStationName(previousStand.getText().toString());
            scanRecord.setStationCode(StationCode);
            if (viewFilter.isNotNull(plateNumber.getContentDescription())) {
                if (isEmpty(plateNumber.getText().toString())) {
                    showToast(context, getString(R.string.plateNumber) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setLicenseName(plateNumber.getText().toString());
            scanRecord.setLicenseCode(trainNumber);
            if (viewFilter.isNotNull(goodsType.getContentDescription())) {
                if (isEmpty(goodsType.getText().toString())) {
                    showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // The stored value is the category code found by the displayed name, so a hand-edited
            // or empty name goes to findNumber unchanged.
            scanRecord.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));
            if (viewFilter.isNotNull(express_type.getContentDescription())) {
                if (isEmpty(express_type.getText().toString())) {
                    showToast(context, getString(R.string.express_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // The displayed text is trimmed before the code lookup so stray spaces do not change
            // the match.
            scanRecord.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
            if (viewFilter.isNotNull(orderOfClass.getContentDescription())) {
                if (isEmpty(orderOfClass.getText().toString())) {
                    showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
            if (viewFilter.isNotNull(Weight.getContentDescription())) {
                if (isEmpty(Weight.getText().toString())) {
                    showToast(context, getString(R.string.Weight) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                    return;
                }
            }
            // Record fields are filled only after every check has passed, so a failed check leaves
            // no partial record.
            scanRecord.setBillcode(bill);
            scanRecord.setWeight(Weight.getText().toString());
            scanRecord.setRemark(remark.getText().toString());
            // Flag "0" marks the record as pending upload. Both values must match the queries in
            // onResume, in the count below and in findNotUpload.
            scanRecord.setUploadFlags("0");
            scanRecord.setScanType("27");
            scanRecord.setCaseNo(boxnum.getText().toString());
            scanRecord.setClient(cooperationCode);
            // Paths shift by one in naming: imagePath goes to ImagePath1, imagePath1 to ImagePath2
            // and imagePath2 to ImagePath3.
            scanRecord.setImagePath1(imagePath);
            scanRecord.setImagePath2(imagePath1);
            scanRecord.setImagePath3(imagePath2);
            scanRecordDao.insert(scanRecord);
            // Clearing happens after the insert, so the record keeps the values read above. The
            // count is re-read afterwards; with four pending before this save, the toast and the
            // button both show five.
            emptyText();
            int selectCount = scanRecordDao.getSelectCount(user.getUserCode(), "0", "27");
            MyToast.showToast(context, getString(R.string.success_insert) + selectCount + getString(R.string.article), Toast.LENGTH_SHORT);
            upload.setText(getString(R.string.wait_load) + selectCount + getString(R.string.article));
        }
    }

    /**
     * 保存后清空数据
     */
    private void emptyText() {
        // Each save clears the bill and box number unless the last input came from Bluetooth. In
        // that case they stay once and blueScan is reset.
        if (blueScan) {
            billcode.setText("");
            boxnum.setText("");
        } else {
            blueScan = true;
        }
        // Each lock that is off clears its field, so a checked lock carries that value into the
        // next record.
        if (!plateNumber_lock.isChecked()) {
            plateNumber.setText("");
            trainNumber = "";
        }
        if (!goods_type_lock.isChecked()) {
            goodsType.setText("");
        }
        if (!express_type_lock.isChecked()) {
            express_type.setText("");
        }
        if (!orderOfClass_lock.isChecked()) {
            orderOfClass.setText("");
        }
        if (!Weight_lock.isChecked()) {
            Weight.setText("");
        }
        if (!remark_lock.isChecked()) {
            remark.setText("");
        }
        // The photo files are not deleted here because the saved record refers to their paths.
        // Only the fields and thumbnails are reset, and setSmallPicture with an empty path clears
        // the image.
        if (!"".equals(imagePath)) {
            imagePath = "";
            setSmallPicture(imagePath, image_view);
        }
        if (!"".equals(imagePath1)) {
            imagePath1 = "";
            setSmallPicture(imagePath1, image_view1);
        }
        if (!"".equals(imagePath2)) {
            imagePath2 = "";
            setSmallPicture(imagePath2, image_view2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Each handled branch returns, so super only sees unmatched
        // codes or cancelled results.
        if (requestCode == 103 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            // The code from the list replaces StationCode, and the trimmed name is shown. Focus
            // then moves to the bill code for the next scan.
            StationCode = bundle.getString("StationCode");
            previousStand.setText(result.trim());
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();
            return;
        }
        if (requestCode == 104 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            plateNumber.setText(result.trim());
            // Keeps the plate code that matches the displayed plate text. save() stores both.
            trainNumber = bundle.getString("trainNumber");
            return;
        }
        /*
         * 从添加图片界面返回
         */
        if (requestCode == 105 && resultCode == -1) {
            /*
             * 设置图片
             */
            Bundle extras = data.getExtras();
            // All three paths are replaced together and their thumbnails are refreshed. An empty
            // path returned for a slot clears that thumbnail.
            imagePath = extras.getString("imagePath").trim();
            setSmallPicture(imagePath, image_view);
            imagePath1 = extras.getString("imagePath1").trim();
            setSmallPicture(imagePath1, image_view1);
            imagePath2 = extras.getString("imagePath2").trim();
            setSmallPicture(imagePath2, image_view2);
            return;
        } else if (requestCode == 129 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            // The code is kept for the record's client field, and the name is only displayed.
            cooperationCode = bundle.getString("code");
            String name = bundle.getString("name");
            cooperationSelect.setText(name);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取最新的数据表中的数据
     *
     * @param requestCode 请求代码
     */
    private void updateData(int requestCode) {
        // Runs on a MyThread. An unmatched request code leaves result null, and it is still
        // posted.
        ResultDesc result = null;
        if (requestCode == 106) {
            result = operateDao.findItemCategory();
        } else if (requestCode == 107) {
            result = operateDao.findExpressType();
        } else if (requestCode == 103) {
            result = operateDao.findAllSite(user);
        } else if (requestCode == 104) {
            result = operateDao.findCarId(user);
        } else if (requestCode == 109) {
            result = operateDao.findOrderOfClass();
        }
        Message msg = Message.obtain();
        // what carries the request code so handlerMessage knows which chooser to reopen.
        // Message.obtain takes a message from the pool instead of allocating one.
        msg.what = requestCode;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Handles the message posted by updateData. It closes the progress dialog opened by the
        // chooser before it acts on the result.
        progressDialog.dismiss();
        ResultDesc result = (ResultDesc) msg.obj;
        getSearchData(result, msg.what);
    }

    /**
     * 从数据库中选择数据
     *
     * @param requestCode
     */
    private void getSearchData(ResultDesc result, int requestCode) {
        // On success the chooser runs again and re-reads the local table. On failure the server's
        // description is shown and no dialog opens.
        if (result.isSuccess()) {// 操作成功
            getSearchData(requestCode);
        } else {
            MyToast.showToast(this, result.getDesc(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving has three outcomes. If the form is blank, photos are deleted and the screen
        // closes. If the bill code is already stored as pending, the screen closes. Otherwise the
        // user is asked whether to save or discard.
        String bill = billcode.getText().toString();
        String previous = previousStand.getText().toString();
        String plateNum = plateNumber.getText().toString();
        /*
         * 都没有扫描内容
         */
        if (bill.trim().length() == 0 && plateNum.trim().length() == 0 && previous.trim().length() == 0) {
            // With nothing scanned, the photos belong to no record, so their files are removed
            // before finishing.
            if (imagePath.length() > 0) {
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (imagePath1.length() > 0) {
                File file = new File(imagePath1);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (imagePath2.length() > 0) {
                File file = new File(imagePath2);
                if (file.exists()) {
                    file.delete();
                }
            }
            finish();
            return;
        }
        /*
         * 检测数据是否上传
         */
        boolean ifNotUpload = false;
        // If the lookup throws, ifNotUpload stays false and the user gets the save or discard
        // prompt.
        try {
            ifNotUpload = scanRecordDao.findNotUpload(bill, "27", user.getUserCode());
        } catch (Exception e) {

        }
        if (ifNotUpload) {
            finish();
            return;
        }
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving does not finish the activity. If a check fails, its toast shows and the
                // user stays on the form.
                save();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding removes the photo files, which no saved record refers to, and then
                // closes the screen.
                if (imagePath.trim().length() > 0) {
                    File file = new File(imagePath.trim());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (imagePath1.length() > 0) {
                    File file = new File(imagePath1);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (imagePath2.length() > 0) {
                    File file = new File(imagePath2);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                dialog.dismiss();
                finish();
            }
        };
        // The positive button uses the same label as the save button, and the negative one the
        // back label.
        new AlertDialog.Builder(context).setTitle(R.string.cooperationDeliver)
                .setPositiveButton(R.string.define, positiveListener)
                .setNegativeButton(R.string.back, negativeListener).show();
    }

    @Override
    public void onBluetoothDataReceive(String result) {
        // Marks the input as a Bluetooth scan so emptyText keeps the scanned bill code after the
        // save below.
        blueScan = false;
        // Focus picks the target. Example: the first scan with the previous-station field focused
        // fills the station name and moves focus to the bill code, and the next scan fills the
        // bill code and saves.
        if (previousStand.isFocused()) {
            selectCode = 1;
        } else {
            selectCode = 2;
        }
        if (selectCode == 1) {
            Station station = stationDao.selectNameFromCode(result);
            // This setText fires the previous-station watcher, but without a trailing newline it
            // makes no second lookup.
            previousStand.setText(station.getStationName());
            StationCode = result;
            selectCode = 2;
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();
        } else if (selectCode == 2) {
            billcode.setText(result);
            // Puts the cursor after the scanned text so later typing appends to it.
            billcode.setSelection(billcode.length());
            // Saves right away with no Enter needed. The bill code stays on screen afterwards
            // because blueScan is false.
            save();
        }
    }

    @Override
    public void setSmallPicture(String imagePath, ImageView image_view) {
        // An empty path or a missing file clears the ImageView instead of decoding.
        File file = new File(imagePath);
        if (imagePath.length() > 0 && file.exists()) {
            image_view.setImageBitmap(getSmallPicture(imagePath));
        } else {
            image_view.setImageBitmap(null);
        }
    }

    @Override
    public void zoomImage(Activity context, String imagePath) {
        // Shows the photo full screen in a dialog. Nothing happens for an empty path or a missing
        // file.
        if (imagePath.length() > 0) {
            File file = new File(imagePath);
            if (file.exists()) {
                final Dialog dialog = new Dialog(context, R.style.mask_dialog);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.img_dialog, null);
                dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
                final ImageView img = (ImageView) layout.findViewById(R.id.img_dialog);
                // Uses the full-resolution decode, unlike the sampled thumbnails.
                img.setImageBitmap(getBitmap(imagePath));
                dialog.show();
                // 点击大图关闭对话框
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the large image is the way to close this dialog from its
                        // content.
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public Bitmap getSmallPicture(String imagePath) {
        // BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8. Example: a
        // 4000x3000 photo decodes to about 500x375. decodeFile returns null when the file cannot
        // be decoded, and setImageBitmap(null) then shows nothing.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;// 如果为true的话就不去穿项真正的图片，空间有问题
        options.inSampleSize = 10;// 从实际大小的几分之一返回一个修剪过的图，处理的时候不占用内存
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        return bm;
    }

    @Override
    public Bitmap getBitmap(String imagePath) {
        // Decodes at full size with default options. Example: a 4000x3000 photo in ARGB_8888 takes
        // about 48,000,000 bytes.
        return BitmapFactory.decodeFile(imagePath);
    }

}
