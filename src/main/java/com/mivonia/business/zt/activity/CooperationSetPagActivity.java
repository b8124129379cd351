/*
 * Records parcel scans under a chosen cooperation point and stores them locally until they are
 * uploaded. The screen changes by the "title" extra: the set-package, get-package and delete-scan
 * titles store scan types "13", "16" and "25", and only delete-scan shows weight. Input reaches
 * the box, package and bill fields by typing, by editor actions, or from a Bluetooth scanner.
 * selectCode decides which field the scanner fills next. When the box radio option is checked, the
 * box number is first checked remotely by CheckBoxCodeTask, and saveData runs only if that check
 * passes. On start, a background thread fetches box identifier data and then box rule data, and
 * the results come back through handlerMessage.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.BoxBean;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.CheckBoxDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

/**
 * Screen where a scan record is built from a box number, a package number and a bill number, and
 * where the number of records waiting for upload is shown.
 */
public class CooperationSetPagActivity extends BaseChooseActivity {

    private TextView back;							//返回
    private TextView scan;                          //扫码
    private TextView takePhotograph;                //拍照

    private TextView define;                        //确定

    /**
     * Tapping one of these layouts toggles the lock button inside it, so the whole row works as
     * the tap target.
     */
    private LinearLayout packagecode_lock_layout;
    private LinearLayout boxcode_lock_layout;
    private LinearLayout Weight_lock_layout;
    private LinearLayout Weight_layout;

    private EditText billcode;
    private EditText packagecode;
    private EditText cooperationSelect;
    private EditText boxcode;
    private EditText weight;

    private Button upload;

    /**
     * A checked lock keeps that field's value after a save (see emptyText), so one box, package or
     * weight can be reused across many bills.
     */
    private ToggleButton packagecode_lock;
    private ToggleButton boxcode_lock;
    private ToggleButton Weight_lock;

    private RadioGroup select_package;
    private RadioButton setbox, setpackage;
    private ScanRecordDao scanRecordDao;

    private TextView title;

    /**
     * Target field for the next scanner input: 1 is the box field, 2 the package field, 3 the bill
     * field. Focus changes, taps and each Bluetooth read update it.
     */
    private int selectCode = 1;			//表示选择的是哪个编辑文本框
    private ProgressDialog progressDialog;
    private CheckBoxDao checkBoxDao;
    private XingBaoNetDao xingBaoNetDao;
    /**
     * Set to false by onBluetoothDataReceive. emptyText then keeps the bill text once and sets
     * this back to true.
     */
    private boolean blueScan = true;

    /**
     * When the package option is chosen, the box field can no longer take focus, so scanner
     * newlines and taps cannot move into it.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if (checkedId == R.id.setpackage)
            {
                boxcode.setFocusable(false);
            }
            else
            {
                boxcode.setFocusable(true);
                boxcode.setFocusableInTouchMode(true);
            }
        }
    };

    /**
     * Handles scanners that end a code with a newline: the newline ends box entry and moves focus
     * to the package field.
     */
    private TextWatcher watcher1 = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {

        }
        @Override
        public void afterTextChanged(Editable s)
        {
            String scanCode = s.toString();
            if (scanCode.endsWith("\n"))
            {
                // Example: "BX01\n" has length 5, so substring(0, 4) gives "BX01".
                scanCode = scanCode.substring(0, scanCode.length() - 1);
                // setText calls this watcher again, but the new text has no trailing newline, so
                // the second pass does nothing.
                boxcode.setText(scanCode);
                // Focus moves on only for a valid box number. Clearing the package field on the
                // way makes sure the next scan does not get appended to an older value.
                if (ifRuleBoxCode(scanCode, false))
                {
                    packagecode.setFocusable(true);
                    packagecode.setFocusableInTouchMode(true);
                    packagecode.requestFocus();
                    packagecode.setText("");
                    selectCode = 2;
                }
                else
                {
                    MyToast.showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    /**
     * Works like the box watcher but for package numbers: a trailing newline ends entry and focus
     * moves to the bill field, with no rule check.
     */
    private TextWatcher watcher2 = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {

        }
        @Override
        public void afterTextChanged(Editable s)
        {
            String scanCode = s.toString();
            // Clearing the field (for example in emptyText) also calls this, so empty text is
            // skipped at once.
            if (isEmpty(scanCode))
            {
                return;
            }
            if (scanCode.endsWith("\n"))
            {
                scanCode = scanCode.substring(0, scanCode.length() - 1);
                packagecode.setText(scanCode);
                billcode.setFocusable(true);
                billcode.setFocusableInTouchMode(true);
                billcode.requestFocus();
            }
        }
    };
    /**
     * When a field gains focus, it becomes the scanner target. The box and package fields are
     * cleared on focus so a new scan replaces the old value, but the bill field keeps its text.
     */
    View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener()
    {

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            { // 失去焦点
                return;
            }
            int id = v.getId();
            if (id == R.id.boxcode)
            {
                selectCode = 1;
                boxcode.setText("");
            }
            else if (id == R.id.packagecode)
            {
                selectCode = 2;
                packagecode.setText("");
            }
            else if (id == R.id.billcode)
            {
                selectCode = 3;
            }
        }
    };

    TextView.OnEditorActionListener EditorAction1 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String scanCode = boxcode.getText().toString();
            if (isEmpty(scanCode))
            {
                return true;
            }
            if (scanCode.endsWith("\n"))
            {
                scanCode = scanCode.substring(0, scanCode.length() - 1);
                boxcode.setText(scanCode);
            }
            if (ifRuleBoxCode(scanCode, false))
            {
                packagecode.setFocusable(true);
                packagecode.setFocusableInTouchMode(true);
                packagecode.requestFocus();
                packagecode.setText("");
                selectCode = 2;
            }
            else
            {
                MyToast.showToast(context, "箱号不符合规则", Toast.LENGTH_SHORT);
            }
            return true;
        }
    };

    TextView.OnEditorActionListener EditorAction2 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String scanCode = packagecode.getText().toString();
            if (isEmpty(scanCode))
            {
                return true;
            }
            if (scanCode.endsWith("\n"))
            {
                scanCode = scanCode.substring(0, scanCode.length() - 1);
                packagecode.setText(scanCode);
            }
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();
            return true;
        }
    };

    TextView.OnEditorActionListener EditorAction3 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String scanCode = billcode.getText().toString();
            if (isEmpty(scanCode))
            {
                return true;
            }
            if (scanCode.endsWith("\n"))
            {
                scanCode = scanCode.substring(0, scanCode.length() - 1);
                billcode.setText(scanCode);
            }
            // Pressing the editor action on the bill field finishes the record. In box mode the
            // box is checked remotely first and saving follows only if it passes; in package mode
            // the record is saved at once.
            if (R.id.setbox == select_package.getCheckedRadioButtonId())
            {
                queryBoxCode();
            }
            else {
                saveData();
            }
            // After the attempt, the next scanner input goes back to the box field, whether or not
            // the save worked.
            selectCode = 1;
            return true;
        }
    };
    /**
     * Code of the chosen cooperation point, set in onActivityResult and stored as the record's
     * client. Its name is shown separately in cooperationSelect.
     */
    private String cooperationCode = "";

    /**
     * One click handler for every button and field, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.topLeftBtn) { // 返回
                hideInputMethod(CooperationSetPagActivity.this);
                onBackPressed();
            } else if (viewID == R.id.scan) { // 扫码
                Intent intent = new Intent(context, CaptureActivity.class);
                // The request code 102 is not handled in this class's onActivityResult, so the
                // result goes to the parent class.
                startActivityForResult(intent, 102);
            } else if (viewID == R.id.packagecode_lock_layout) { // 包号锁码
                packagecode_lock.toggle();
            } else if (viewID == R.id.boxcode_lock_layout) {
                boxcode_lock.toggle();
            } else if (viewID == R.id.Weight_lock_layout) {
                Weight_lock.toggle();
            } else if (viewID == R.id.upload) { // 上传
                startActivity(new Intent(context, UploadActivity.class));
            } else if (viewID == R.id.topRightBtn) { // 确定
                hideInputMethod(CooperationSetPagActivity.this);
                if (R.id.setbox == select_package.getCheckedRadioButtonId())
                {
                    queryBoxCode();
                }
                else {
                    saveData();
                }
            } else if (viewID == R.id.boxcode) { // 箱号
                // Whether the soft keyboard stays open for the box field depends on the screen
                // title, as judged by ifInputBoxCode. The field is cleared on each tap either way.
                String strTitle=getIntent().getStringExtra("title");
                if(!ifInputBoxCode(strTitle)) {
                    hideInputMethod(CooperationSetPagActivity.this);
                }
                selectCode = 1;
                boxcode.setText("");

            } else if (viewID == R.id.packagecode) { // 包号
                selectCode = 2;
                packagecode.setText("");
            } else if (viewID == R.id.billcode) { // 内单号
                selectCode = 3;
                billcode.setText("");
            }else if (viewID == R.id.cooperationSelect) { // 合作点选择
                hideInputMethod(CooperationSetPagActivity.this);
                Intent intent = new Intent(CooperationSetPagActivity.this, SortListSearchAcitivty.class);
                // The picker gets the request code both as an extra and as the result code, and
                // the result comes back in onActivityResult case 129 with "code" and "name".
                intent.putExtra("request", 129);
                intent.putExtra("textTitle",getResources().getString(R.string.cooperationSelect));
                startActivityForResult(intent, 129);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_scan);
        this.scanRecordDao = new ScanRecordDao(this);
        xingBaoNetDao = new XingBaoNetDao(this.context);
        checkBoxDao = new CheckBoxDao(this.context);
        initView();
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        viewFilter.viewFilter(decorView, true);
        // The progress dialog stays up until handlerMessage gets the first network reply.
        progressDialog = this.getProgressDialog(null, getString(R.string.querying), null);
        progressDialog.show();
        // Starts the chain of fetches: box identifier first, then box rules once that succeeds
        // (see handlerMessage).
        new MyThread().startUpdate(XingbaoBase.XingbaoType.箱号标识.getIndex());
    }

    /**
     * 初始化界面
     *
     */
    private void initView()
    {
        // The title text chosen here is compared with string resources all through the class to
        // pick the mode, so it must be set before any of those checks run.
        title = (TextView) findViewById(R.id.topTitle); // 标题
        String strTitle=getIntent().getStringExtra("title");
        if(!isEmpty(strTitle)) {
            title.setText(strTitle);
        }else{
            title.setText(R.string.cooperationSetPag);
        }
        select_package = (RadioGroup) findViewById(R.id.select_package);
        select_package.setOnCheckedChangeListener(changeListener);
        setbox = (RadioButton) findViewById(R.id.setbox);
        setpackage = (RadioButton) findViewById(R.id.setpackage);


        // Delete scan does not use the box/package choice, so the radio group is hidden. The
        // checked id then stays as set in the layout.
        if (getString(R.string.delete_scan).equals(title.getText().toString())) {
            select_package.setVisibility(View.GONE);
        }
        // On the get-package screen the same two options are relabelled for unpacking.
        if (getString(R.string.cooperationGetPag).equals(title.getText().toString())) {
            setbox.setText("拆箱/包");
            setpackage.setText("拆袋");
        }


        Weight_layout=(LinearLayout)findViewById(R.id.Weight_layout);   //重量输入框

        weight = (EditText) findViewById(R.id.weight);
        Weight_lock_layout = (LinearLayout)findViewById(R.id.Weight_lock_layout);
        Weight_lock_layout.setOnClickListener(listener);
        Weight_lock = (ToggleButton) findViewById(R.id.Weight_lock);
        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);

        scan = (TextView) findViewById(R.id.scan);
        scan.setOnClickListener(listener);

        takePhotograph = (TextView) findViewById(R.id.takePhotograph);
        takePhotograph.setOnClickListener(listener);

        cooperationSelect = (EditText) findViewById(R.id.cooperationSelect);
        cooperationSelect.setOnClickListener(listener);
        packagecode = (EditText) findViewById(R.id.packagecode);
        packagecode_lock_layout = (LinearLayout) findViewById(R.id.packagecode_lock_layout);
        packagecode_lock_layout.setOnClickListener(listener);
        packagecode_lock = (ToggleButton) findViewById(R.id.packagecode_lock);
        boxcode = (EditText) findViewById(R.id.boxcode);
        boxcode_lock_layout=(LinearLayout)findViewById(R.id.boxcode_lock_layout);
        boxcode_lock_layout.setOnClickListener(listener);
        boxcode_lock=(ToggleButton)findViewById(R.id.boxcode_lock);
        define = (TextView) findViewById(R.id.topRightBtn);
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);
        upload=(Button)findViewById(R.id.upload);
        upload.setOnClickListener(listener);
        billcode = (EditText) findViewById(R.id.billcode);

        // The newline watchers go on the box and package fields, but the bill field uses
        // EditorAction3, so a bill is completed by the editor action and not by a newline.
        boxcode.addTextChangedListener(watcher1);
        packagecode.addTextChangedListener(watcher2);
        billcode.setOnEditorActionListener(EditorAction3);

        boxcode.setOnFocusChangeListener(focusChange);
        packagecode.setOnFocusChangeListener(focusChange);
        billcode.setOnFocusChangeListener(focusChange);

        billcode.setOnClickListener(listener);
        packagecode.setOnClickListener(listener);
        boxcode.setOnClickListener(listener);

        // On the set-package screen only, the box editor action starts the remote box check at
        // once. Other screens do nothing here.
        boxcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(getString(R.string.cooperationSetPag).equals(title.getText().toString())) {
                    String scanCode = boxcode.getText().toString();
                    if (isEmpty(scanCode)) {
                        return false;
                    }
                    if (scanCode.endsWith("\n")) {
                        scanCode = scanCode.substring(0, scanCode.length() - 1);
                        boxcode.setText(scanCode);
                    }
                    queryBoxCode();
                }
                // Returning false lets the system also run its default handling for the action.
                return false;
            }
        });


        // 只有删单扫描显示重量
        if (getString(R.string.delete_scan).equals(title.getText().toString())) {
            // Only the delete-scan screen shows the weight row, and only there does saveData store
            // a weight.
            Weight_layout.setVisibility(View.VISIBLE);
        } else {
            Weight_layout.setVisibility(View.GONE);
        }

        if (getString(R.string.cooperationSetPag).equals(strTitle)) {

        }else if (getString(R.string.highSpeedSetPackage).equals(strTitle)) {
        }else {

        }

    }

    /**
     * Case 129 takes the cooperation point picked in SortListSearchAcitivty. Any other result goes
     * to the parent class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {

            case 129: //合作点选择
                // On cancel the chosen point stays as it was and the request goes to the parent
                // class.
                if(RESULT_OK == resultCode ) {
                    Bundle bundle = intent.getExtras();
                    // The code is kept for saving. The name is only for display, and saveData
                    // checks that the shown name is not empty.
                    this.cooperationCode = bundle.getString("code");
                    String  cooperationName = bundle.getString("name");
                    cooperationSelect.setText(cooperationName);
                    return ;
                }
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 作业扫描数据
     */
    private void saveData()
    {
        // Checks run in order, and each failure shows a message and returns before anything is
        // written: bill rule, cooperation point, box, bill presence, package, and a local
        // duplicate.
        boolean hCode = true;
        // The bill number rule is applied only on the set-package and get-package screens. A
        // failure clears the bill and plays the error sound.
        if (getString(R.string.cooperationSetPag).equals(title.getText().toString()) || getString(R.string.cooperationGetPag).equals(title.getText().toString())) {
            String billcodeStr = billcode.getText().toString();
            hCode = judgeHCodeRule(billcodeStr);
            if (!hCode) {
                Toast.makeText(context, R.string.order_not_rule, Toast.LENGTH_SHORT).show();
                billcode.setText("");
                playErrorSound(); // 规则不符响铃
                return;
            }
        }

        // 合作点
        String cooperationSelectStr = cooperationSelect.getText().toString();
        // A cooperation point must be chosen before any record is stored.
        if (isEmpty(cooperationSelectStr)) {
            showToast(context, getString(R.string.cooperationSelect) + getString(R.string.notNull), Toast.LENGTH_SHORT);
            return;
        }
        String skucode = boxcode.getText().toString();
        // In box mode a box number is required and must pass the box rule. In package mode the box
        // is optional, but if one is entered it must still pass the rule.
        if (R.id.setbox == select_package.getCheckedRadioButtonId())
        {
            if (isEmpty(boxcode.getText().toString()))
            {
                showToast(context, getString(R.string.boxnum) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                return;
            }
            if (!ifRuleBoxCode(skucode))
            {// 校验箱包号规则
                return;
            }
        } else
        {
            if (!isEmpty(boxcode.getText().toString()))
            {
                if (!ifRuleBoxCode(skucode))
                {// 校验箱包号规则
                    return;
                }
            }
        }
        // 单号
        skucode = billcode.getText().toString();
        // skucode now holds the bill number, which is the key for the duplicate check and the
        // stored record.
        if (isEmpty(skucode))
        {
            Toast.makeText(context, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean flag = true;

        // The package number is required only when viewFilter reports that the package field has a
        // content description.
        if (viewFilter.isNotNull(packagecode
                .getContentDescription()))
        {
            if (isEmpty(packagecode.getText()
                    .toString()))
            {
                showToast(context, getString(R.string.packageCode) + getString(R.string.notNull), Toast.LENGTH_SHORT);
                return;
            }
        }

        // Looks for a record not yet uploaded with the same bill, scan type and user. flag starts
        // as true, so a title outside these three always stops at the "already exists" message and
        // saves nothing.
        if (getString(R.string.cooperationSetPag).equals(title.getText().toString()))
        {
            flag = scanRecordDao.findNotUpload(skucode, "13", this.user.getUserCode());
        }
        else if (getString(R.string.cooperationGetPag).equals(title.getText().toString()))
        {
            flag = scanRecordDao.findNotUpload(skucode, "16", this.user.getUserCode());
        }
        else if (getString(R.string.delete_scan).equals(title.getText().toString()))
        {
            flag = scanRecordDao.findNotUpload(skucode, "25", this.user.getUserCode());
        }

        if (flag)
        {
            showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
            return;
        }

        ScanRecord scrd = new ScanRecord();
        scrd.setUserCode(user.getUserCode());
        scrd.setSiteCode(user.getSiteCode());
        scrd.setBillcode(skucode);
        // Upload flag "0" marks the record as waiting. getSelectCount below counts records with
        // that flag for the upload button label.
        scrd.setUploadFlags("0");
        scrd.setSetPackage(packagecode.getText()
                .toString());
        scrd.setCaseNo(boxcode.getText().toString());

        // The scan type must match the type used in the duplicate check above and in onResume's
        // count, otherwise the pending count would not include this record.
        String cuilei = "";
        if (getString(R.string.cooperationSetPag).equals(title.getText().toString()))
        {
            cuilei = "13";
        }
        else if (getString(R.string.cooperationGetPag).equals(title.getText().toString()))
        {
            cuilei = "16";
        }
        else if (getString(R.string.delete_scan).equals(title.getText().toString()))
        {
            scrd.setWeight(weight.getText().toString());
            cuilei = "25";
        }
        scrd.setScanType(cuilei);
        // Stores the picked cooperation point code, not the name shown in the field.
        scrd.setClient(cooperationCode);
        scanRecordDao.insert(scrd);
        // Example: if two records of this type were waiting, the label becomes the waiting text,
        // then 3, then the item-unit text after this insert.
        int selectCount = scanRecordDao.getSelectCount(user.getUserCode(),"0", cuilei);
        upload.setText(getString(R.string.wait_load)+selectCount+getString(R.string.article));
        MyToast.showToast(context, getString(R.string.success_insert)+selectCount+getString(R.string.article), Toast.LENGTH_SHORT);

        // Clears the fields for the next bill, keeping any locked ones.
        emptyText();
    }

    protected void onResume()
    {
        super.onResume();
        // Refreshes the pending count each time the screen comes back, for example after
        // UploadActivity has uploaded records. A title outside the three known ones leaves the
        // label blank.
        String uploadText = "";
        if (getString(R.string.cooperationSetPag).equals(
                title.getText().toString()))
        {
            uploadText = getString(R.string.wait_load) + scanRecordDao.getSelectCount(this.user.getUserCode(), "0", "13")+getString(R.string.article);
        }
        else if (getString(R.string.cooperationGetPag).equals(
                title.getText().toString()))
        {
            uploadText = getString(R.string.wait_load) + scanRecordDao.getSelectCount(this.user.getUserCode(), "0", "16")+getString(R.string.article);
        }
        else if (getString(R.string.delete_scan).equals(
                title.getText().toString()))
        {
            uploadText = getString(R.string.wait_load) + scanRecordDao.getSelectCount(this.user.getUserCode(), "0", "25")+getString(R.string.article);
        }
        upload.setText(uploadText);

    }

    /**
     * 做完作业清空编辑框
     */
    private void emptyText()
    {
        // When the save came from a Bluetooth bill scan, the bill text is kept this one time and
        // the flag is reset. A typed entry clears the bill as usual.
        if (blueScan)
        {
            billcode.setText("");
        }
        else {
            blueScan = true;
        }
        // Each unchecked lock clears its field. Checked locks keep their values for the next
        // record.
        if (!packagecode_lock.isChecked())
        {
            packagecode.setText("");
        }
        if (!boxcode_lock.isChecked())
        {
            boxcode.setText("");
        }
        if (!Weight_lock.isChecked())
        {
            weight.setText("");
        }
    }

    /**
     * 监听返回
     */
    @Override
    public void onBackPressed()
    {
        // With an empty bill field there is nothing pending, so the screen closes at once.
        String billCode = billcode.getText().toString();
        if (billCode.length() == 0)
        {
            finish();
            return;
        }
        // Looks up the current bill with scan type "1". If a not-uploaded record is found, the
        // screen closes. Otherwise a dialog offers to save the current entry or to leave.
        if (scanRecordDao.findNotUpload(billCode, "1", this.user.getUserCode()))
        { // 有未上传
            finish();
        }
        else
        { // 没有要上传的数据
            DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (R.id.setbox == select_package.getCheckedRadioButtonId())
                    {
                        queryBoxCode();
                    }
                    else {
                        saveData();
                    }
                }
            };
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    CooperationSetPagActivity.this.finish();
                }
            };
            // Confirm saves along the same box-check or direct-save path as the confirm button.
            // Back closes the screen without saving.
            new AlertDialog.Builder(context).setTitle(title.getText())
                    .setPositiveButton(R.string.define, saveListener)
                    .setNegativeButton(R.string.back, clickListener).show();
        }
    }

    @Override
    public void onBluetoothDataReceive(String bluetoothData) {
        // Marks the coming save as scanner-driven so emptyText keeps the scanned bill visible.
        blueScan = false;
        if (selectCode == 1)
        {// 箱号
            boxcode.setText(bluetoothData);
            boxcode.setSelection(boxcode.length());
            selectCode = 2;
            // An invalid box scan is cleared, but selectCode has already moved to 2, so the next
            // scan goes to the package field.
            if (!ifRuleBoxCode(bluetoothData))
            {
                boxcode.setText("");
                return;
            }
            // A valid box scan starts the remote box check at once. Because saveData needs a bill
            // number, that check saves only if a bill has already been entered.
            queryBoxCode();
            packagecode.setFocusable(true);
            packagecode.setFocusableInTouchMode(true);
            packagecode.requestFocus();
        }
        else if (selectCode == 2) // 包号
        {
            // A package scan is taken without a rule check and moves the target to the bill field.
            packagecode.setText(bluetoothData);
            packagecode.setSelection(packagecode.length());
            selectCode = 3;
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();
        }
        else if (selectCode == 3) // 内单号
        {
            billcode.setText(bluetoothData);
            billcode.setSelection(billcode.length());
            // After a bill is handled, the next scanner input goes to the first field that is not
            // locked.
            selectCode = !boxcode_lock.isChecked() ? 1 : (!packagecode_lock.isChecked() ? 2 : 3);

            // A bill scan finishes the record the same way as the editor action and confirm
            // button: remote box check in box mode, direct save otherwise.
            if (R.id.setbox == select_package.getCheckedRadioButtonId())
            {
                queryBoxCode();
            }
            else {
                saveData();
            }
        }
    }
    @Override
    public void handlerMessage(Message msg) {
        // Every reply closes the progress dialog, including the box rule reply that comes after
        // the dialog was already closed.
        this.progressDialog.dismiss();
        ResultDesc result = (ResultDesc) msg.obj;
        if (result.isSuccess()) { //处理查询返回信息
            // A successful box identifier reply may focus the box field and open the keyboard,
            // depending on ifInputBoxCode. It then starts the box rule fetch on a new thread.
            if (msg.what == XingbaoBase.XingbaoType.箱号标识.getIndex()) {
                // 获取响应的箱号规则
                String strTitle=getIntent().getStringExtra("title");
                if(this.ifInputBoxCode(strTitle)) {
                    boxcode.setFocusable(true);
                    boxcode.setFocusableInTouchMode(true);
                    boxcode.requestFocus();
                    toggleSoftInput(boxcode);
                }
                // A new MyThread is made because a Thread can be started only once.
                MyThread tp = new MyThread();
                tp.startUpdate(XingbaoBase.XingbaoType.箱号规则.getIndex());
            } else {
                if(msg.what == XingbaoBase.XingbaoType.箱号规则.getIndex()) {
                }
                else{

                }
                return ;
            }
        } else { // 查询返回信息失败
            // A failed box identifier fetch is silent. Other failures show the server's
            // description.
            if(msg.what == XingbaoBase.XingbaoType.箱号标识.getIndex()) { //  判断是否有返回箱号标识 没有就不弹提示了
                return ;
            }
            MyToast.showToast(this, result.getDesc(), Toast.LENGTH_LONG);

        }
        return ;
    }

    /**
     * Runs one XingbaoBase fetch off the main thread and posts the result to the inherited
     * handler, which passes it on to handlerMessage. msg.what carries the fetch type.
     */
    private class MyThread extends Thread
    {
        int type = 0;

        public void startUpdate(int t)
        {
            // 先设置类型再启动线程，run() 才能读到正确的类型
            type = t;
            // start() runs run() on a new thread, so the network call in xingBaoNetDao never
            // blocks the UI.
            super.start();
        }
        @Override
        public void run()
        {
            XingbaoBase xb = new XingbaoBase();
            // The type index is sent as text in the request and sent back unchanged as msg.what,
            // so handlerMessage can tell which fetch the reply answers.
            xb.setType(type+"");
            ResultDesc result = xingBaoNetDao.fetchLuggageBase(xb);
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = result;
            // sendMessage queues the message for the handler's thread, so handlerMessage can touch
            // views safely.
            handler.sendMessage(msg);
        }
    }
    /**
     * Starts the remote box check. An empty box field shows a prompt and no request is made.
     */
    private void queryBoxCode() {
    	String boxCode = boxcode.getText().toString();
    	if(isEmpty(boxCode)) {
    		MyToast.showToast(CooperationSetPagActivity.this, "请扫描或者输入箱号", Toast.LENGTH_SHORT);
    		return ;
    	}
    	
        BoxBean queryParam = new BoxBean();
        queryParam.setOrgBoxno(boxCode);	// 封装成实体类
        // Each call makes a new task, since an AsyncTask instance can be run only once.
        new CheckBoxCodeTask().execute(queryParam);
    }

    /**
     * 异步任务类--查询箱号是否可用
     */
    private class CheckBoxCodeTask extends AsyncTask<BoxBean, Void, ResultDesc> {

        @Override
        protected ResultDesc doInBackground(BoxBean... params) {
            // The remote lookup runs on the AsyncTask worker thread. onPostExecute then handles
            // the result on the main thread.
            ResultDesc resultDesc = checkBoxDao.queryBoxByNo(params[0]);
            return resultDesc;
        }

        @Override
        protected void onPostExecute(ResultDesc resultDesc) {
            // On a failed lookup the server's description is shown, and nothing is saved.
            if (resultDesc.isSuccess()) {
                BoxBean boxBean = (BoxBean) resultDesc.getData();
                // The box's organisation name must equal the user's site name, otherwise the "not
                // allocated to this site" warning is shown.
                if(!user.getSiteName().equals(boxBean.getOrgName())) {
                    showToast(context, "专箱未调拨给本站点，请注意", Toast.LENGTH_SHORT);
                    return ;
                }
                // Saving goes ahead only when the box's isUser value is "0". Any other value shows
                // the same warning and saves nothing.
                if("0".equals(boxBean.getIsUser())) {
                    saveData() ;
                }
                else{
                    showToast(context, "专箱未调拨给本站点，请注意", Toast.LENGTH_SHORT);
                }
            } else {
                MyToast.showToast(context, resultDesc.getDesc(), 0);
            }
        }
    }
}
