/*
 * Android screen that records a box code, a package code, a waybill code, a weight and up to three
 * photos, and stores each entry locally as a scan record of type "13" with upload flag "0". At
 * startup a background thread fetches the box-identification setting and then the box rule, and
 * handlerMessage chains these two lookups. Input moves box → package → waybill, through
 * newline-ending text, editor actions, Bluetooth scans or the confirm button, and ends in
 * saveData. The fields selectCode, blueScan and the three image paths are shared between the
 * listeners, the scan callback and the save and clear routines.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.OrderInfo;
import com.mivonia.business.zt.bean.xb.XingbaoBase;
import com.mivonia.business.zt.bean.xb.XingbaoBase.XingbaoType;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.CheckBoxDao;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.OrderDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.XingBaoNetDao;

import java.io.File;

/**
 * 高速级设置包及重量
 */
public class HighSpeedSetPackageActivity extends BaseChooseActivity
{
    private EditText billcode, packagecode, packageweight, boxcode; // 运单号，集包号，发货重量,箱号
    private TextView back;
    private TextView define; // 确定
    private OperateDao operateDao;
    private OrderDao orderDao;
    private CheckBoxDao checkBoxDao;
    private XingBaoNetDao xingBaoNetDao;
    private LinearLayout packagecode_lock_layout, boxcode_lock_layout, packageweight_lock_layout;
    private ToggleButton packagecode_lock, boxcode_lock;
    private ProgressDialog progressDialog;
    private ScanRecordDao scanRecordDao; // 数据库
    private Button upload;
    private ImageView image_view, image_view1, image_view2, img_add_btn;
    private TextView takePhotograph, scan, search_weight;
    /**
     * An empty string means the slot has no photo; the three paths are stored on the record as
     * ImagePath1, ImagePath2 and ImagePath3.
     */
    private String imagePath = "";
    private String imagePath1 = "";
    private String imagePath2 = "";

    private RadioGroup select_package;
    private int selectCode = 1; // 当前扫描输入框 1 箱号 2 包号 3运单号
    /**
     * Set to false by a Bluetooth scan, so the next emptyText keeps the waybill once and then
     * resets this to true.
     */
    boolean blueScan = true;
    /**
     * The activity itself, used as the Context inside the anonymous listeners, where this would
     * refer to the listener.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highspeed_setpackage);
        ((TextView) this.findViewById(R.id.topTitle))
                .setText(R.string.highSpeedSetPackage);
        scanRecordDao = new ScanRecordDao(this);
        orderDao = new OrderDao(context);
        checkBoxDao = new CheckBoxDao(context);
        xingBaoNetDao = new XingBaoNetDao(context);
        operateDao = new OperateDao(context);
        component();
        ViewGroup parent = (ViewGroup) this.getWindow().getDecorView();
        viewFilter.viewFilter(parent, true);
        // The dialog is shown before the thread starts and is dismissed in handlerMessage, which
        // then starts the box-rule lookup. This makes the rule fetch run strictly after the
        // identification fetch.
        progressDialog = this.getProgressDialog(null,
                getString(R.string.querying), null);
        progressDialog.show();
        new MyThread().startUpdate(XingbaoType.箱号标识.getIndex());
    }
    
    /**
     * In package mode the box field cannot take focus, so neither focus nor Bluetooth routing can
     * select it. Any other mode makes it focusable again, including by touch.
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

    private void component()
    {
        select_package = (RadioGroup) findViewById(R.id.select_package);
        select_package.setOnCheckedChangeListener(changeListener);
        back = (TextView) this.findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
        search_weight = (TextView) this.findViewById(R.id.search_weight);
        search_weight.setOnClickListener(listener);
        scan = (TextView) this.findViewById(R.id.scan);
        scan.setOnClickListener(listener);
        takePhotograph = (TextView) this.findViewById(R.id.takePhotograph);
        takePhotograph.setOnClickListener(listener); // 图片

        image_view = (ImageView) this.findViewById(R.id.image_view);
        image_view1 = (ImageView) this.findViewById(R.id.image_view1);
        image_view2 = (ImageView) this.findViewById(R.id.image_view2);
        img_add_btn = (ImageView) this.findViewById(R.id.img_add_btn);
        image_view.setOnClickListener(listener);
        image_view1.setOnClickListener(listener);
        image_view2.setOnClickListener(listener);
        img_add_btn.setOnClickListener(listener);

        packagecode = (EditText) this.findViewById(R.id.packagecode);
        packagecode_lock_layout = (LinearLayout) this.findViewById(R.id.packagecode_lock_layout);
        packagecode_lock_layout.setOnClickListener(listener);
        packagecode_lock = (ToggleButton) this.findViewById(R.id.packagecode_lock);
        packageweight = (EditText) this.findViewById(R.id.packageweight);
        packageweight_lock_layout = (LinearLayout) this.findViewById(R.id.packageweight_lock_layout);
        packageweight_lock_layout.setOnClickListener(listener);
        boxcode = (EditText) this.findViewById(R.id.boxcode);
        boxcode_lock_layout = (LinearLayout) this.findViewById(R.id.boxcode_lock_layout);
        boxcode_lock_layout.setOnClickListener(listener);
        boxcode_lock = (ToggleButton) this.findViewById(R.id.boxcode_lock);

        define = (TextView) this.findViewById(R.id.topRightBtn); // 确定
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);

        upload = (Button) this.findViewById(R.id.upload);
        upload.setOnClickListener(listener);

        billcode = (EditText) this.findViewById(R.id.billcode);
        // Box field wiring: a click or gaining focus clears it, newline-ending text goes to
        // watcher1, and the editor action below saves directly.
        boxcode.setOnClickListener(listener);
        boxcode.addTextChangedListener(watcher1);
        boxcode.setOnFocusChangeListener(focusChange);
        boxcode.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                String text = boxcode.getText().toString();
                if (BaseActivity.isEmpty(text))
                {
                    return false;
                }
                // Strips one trailing newline before saving, so the saved box code is read without
                // it.
                if (text.endsWith("\n"))
                {
                    String temp = text.substring(0, text.length() - 1);
                    boxcode.setText(temp);
                }
                // queryBoxCode goes on to saveData. With an empty waybill, saveData stops at its
                // waybill check, so this saves only once a waybill has been entered.
                queryBoxCode();
                return false;
            }
        });
        packagecode.addTextChangedListener(watcher2);
        billcode.setOnEditorActionListener(EditorAction3);// 监听字符变化
        packagecode.setOnFocusChangeListener(focusChange);
        billcode.setOnFocusChangeListener(focusChange);
        billcode.setOnClickListener(listener);
        packagecode.setOnClickListener(listener);
    }

    /**
     * Keeps selectCode matched to the focused field. Gaining focus clears the box and package
     * fields but leaves the waybill text in place.
     */
    View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener()
    {

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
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

    /**
     * Acts only when the box text ends in a newline. Writing back the trimmed value fires this
     * watcher again, but the second pass has no newline and stops, which prevents a loop.
     */
    private TextWatcher watcher1 = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
            String inputValue = s.toString();
            if (inputValue.endsWith("\n"))
            {
                String value = inputValue.substring(0, inputValue.length() - 1);
                boxcode.setText(value);
                // A box code that passes ifRuleBoxCode moves the cursor to a cleared package field
                // and points selectCode at it. A code that fails stays in place with a toast.
                if (ifRuleBoxCode(value, false))
                {
                    packagecode.setFocusable(true);
                    packagecode.setFocusableInTouchMode(true);
                    packagecode.requestFocus();// 集包号获得焦点
                    packagecode.setText("");
                    selectCode = 2;
                }
                else
                {
                    MyToast.showToast(context, "箱号不符合规则", 0);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }
    };

    private TextWatcher watcher2 = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
            String inputValue = s.toString();
            // The empty check comes first, so clearing the field does nothing here.
            if (isEmpty(inputValue))
            {
                return;
            }
            if (inputValue.endsWith("\n"))
            {
                String value = inputValue.substring(0, inputValue.length() - 1);
                // Same re-entry pattern as watcher1. After trimming, focus moves on to the waybill
                // field.
                packagecode.setText(value);
                billcode.setFocusable(true);
                billcode.setFocusableInTouchMode(true);
                billcode.requestFocus();// 运单号得到焦点
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }
    };

    /**
     * Editor action for the box field. It trims a trailing newline and runs the same rule check
     * and focus move as watcher1. Returning true consumes the action, even when the field is
     * empty.
     */
    TextView.OnEditorActionListener EditorAction1 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String text = boxcode.getText().toString();
            if (isEmpty(text))
            {
                return true;
            }
            if (text.endsWith("\n"))
            {
                text = text.substring(0, text.length() - 1);
                boxcode.setText(text);
            }
            if (ifRuleBoxCode(text, false))
            {
                packagecode.setFocusable(true);
                packagecode.setFocusableInTouchMode(true);
                packagecode.requestFocus();// 集包号获得焦点
                packagecode.setText("");
                selectCode = 2;
            }
            else
            {
                MyToast.showToast(context, "箱号不符合规则", 0);
            }
            return true;
        }
    };

    /**
     * Editor action for the package field. It trims a trailing newline and passes focus to the
     * waybill field without checking the package code.
     */
    TextView.OnEditorActionListener EditorAction2 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String text = packagecode.getText().toString();
            if (isEmpty(text))
            {
                return true;
            }
            if (text.endsWith("\n"))
            {
                String temp = text.substring(0, text.length() - 1);
                packagecode.setText(temp);
            }
    
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();// 运单号得到焦点
            return true;

        }
    };

    /**
     * Waybill editor action, the usual end of a manual entry. Box mode goes through queryBoxCode,
     * which first requires a box code; package mode saves directly. Afterward selectCode returns
     * to 1, ready for the next box.
     */
    TextView.OnEditorActionListener EditorAction3 = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            String text = billcode.getText().toString();
            if (isEmpty(text))
            {
                return true;
            }
            if (text.endsWith("\n"))
            {
                String temp = text.substring(0, text.length() - 1);
                billcode.setText(temp);
            }
            // 进行保存操作
            if (R.id.setbox == select_package.getCheckedRadioButtonId())
            {
                queryBoxCode();
            }
            else
            {
                saveData();
            }
            selectCode = 1;
            return true;

        }
    };

    /**
     * Single click handler for every clickable view, dispatched on view id.
     */
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.topLeftBtn) // 返回
            {
                // Hides the keyboard first. onBackPressed is overridden below, so this may show a
                // save prompt instead of leaving.
                close();
                onBackPressed();
            }
            else if (id == R.id.scan)// 扫描
            {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Request 102 is not handled in onActivityResult here and is passed to the
                // superclass.
                startActivityForResult(intent, 102);
            }
            else if (id == R.id.takePhotograph)// 拍照
            {
                // The current paths are passed so the image screen starts from the photos already
                // taken. Its result comes back under request 105.
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePath1", imagePath1);
                intent.putExtra("imagePath2", imagePath2);
                startActivityForResult(intent, 105);
            }
            else if (id == R.id.image_view)// 图片
            {
                zoomImage(context, imagePath);
            }
            else if (id == R.id.image_view1)// 图片
            {
                zoomImage(context, imagePath1);
            }
            else if (id == R.id.image_view2)// 图片
            {
                zoomImage(context, imagePath2);
            }
            else if (id == R.id.img_add_btn)// 添加图片
            {
                Intent intent = new Intent(context, ImageAddActivity.class);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePath1", imagePath1);
                intent.putExtra("imagePath2", imagePath2);
                startActivityForResult(intent, 105);
            }
            else if (id == R.id.packagecode_lock_layout)// 集包号锁
            {
                // The lock toggles decide whether emptyText keeps the package code or box code
                // after a save.
                packagecode_lock.toggle();
            }
            else if (id == R.id.boxcode_lock_layout)// 箱号锁
            {
                boxcode_lock.toggle();
            }
            else if (id == R.id.upload) // 待上传列表
            {
                startActivity(new Intent(context, UploadActivity.class));
            }
            else if (id == R.id.topRightBtn)// 确定
            {
                if (R.id.setbox == select_package.getCheckedRadioButtonId())
                {
                    queryBoxCode();
                }
                else
                {
                    saveData();
                }

            }
            else if (id == R.id.boxcode)// 箱号
            {
                selectCode = 1;
                boxcode.setText("");

            }
            else if (id == R.id.packagecode)// 包号
            {
                selectCode = 2;
                packagecode.setText("");
            }
            else if (id == R.id.billcode)// 运单号
            {
                selectCode = 3;
                billcode.setText("");
            }
            else if (id == R.id.search_weight)// 获取订单重量
            {
                // 118 becomes MyThread's type and the message code; handlerMessage matches 118 to
                // fill the weight field.
                queryOrderWeight(118);
            }
        }
    };

    /**
     * 隐藏输入法
     */
    private void close()
    {
        hideInputMethod(this);
    }

    // 保存数据到数据库
    private void saveData()
    {
        hideInputMethod(this);
        String caseString = boxcode.getText().toString();
        // In box mode the box code is required and must pass ifRuleBoxCode. In any other mode it
        // is optional, but a non-empty value must still pass.
        if (R.id.setbox == select_package.getCheckedRadioButtonId())
        {
            if (isEmpty(boxcode.getText().toString()))
            {
                showToast(context, getString(R.string.boxnum)
                        + getString(R.string.notNull), 0);
                return;
            }
            else if (!ifRuleBoxCode(caseString))
            {
                return;
            }
        }
        else
        {
            //高速级别扫描运单号，不需要必须输入箱号
            if (!isEmpty(boxcode.getText().toString()))
            {
    
                if (!ifRuleBoxCode(caseString))
                {
                    return;
                }
            }
        }
        
        // 运单号
        String str = billcode.getText().toString();

        if (isEmpty(str))
        {
            Toast.makeText(context,
                    R.string.scanOrInputBillcode, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        else
        {
            // A waybill that fails judgeHCodeRule is cleared and plays the error sound, so the
            // next scan starts from an empty field.
            if (!judgeHCodeRule(billcode.getText().toString()))
            {
                Toast.makeText(context, R.string.order_not_rule,
                        Toast.LENGTH_SHORT).show();
                billcode.setText("");
                playErrorSound();
                return;// 条形码不符合规则
            }

        }

        boolean isExist = false;

        // Any exception leaves isExist false, so a failed lookup is treated as "not stored yet"
        // and the insert goes ahead.
        try
        {
            isExist = scanRecordDao.findNotUpload(str, "13",
                    user.getUserCode());
        }
        catch (Exception e)
        {
        }
        if (isExist)
        {
            showToast(context, R.string.localAlreadyExists, 0);
        }
        else
        {
            ScanRecord scanRecord = new ScanRecord();
            scanRecord.setUserCode(user.getUserCode());
            scanRecord.setSiteCode(user.getSiteCode());
            scanRecord.setScanType("13"); // 高速级扫描类型为13
            scanRecord.setUploadFlags("0"); // 未上传
            // The package code and weight are required only when viewFilter.isNotNull accepts the
            // field's content description. Otherwise an empty value is stored as is.
            if (viewFilter.isNotNull(packagecode.getContentDescription()))
            {
                if (isEmpty(packagecode.getText().toString()))
                {
                    showToast(context, getString(R.string.packageCode)
                            + getString(R.string.notNull), 0);
                    return;
                }
            }
            scanRecord.setSetPackage(packagecode.getText().toString());

            scanRecord.setBillcode(str); // 运单号
            if (viewFilter.isNotNull(packageweight.getContentDescription()))
            {
                if (isEmpty(packageweight.getText().toString()))
                {
                    showToast(context, getString(R.string.packageweight)
                            + getString(R.string.notNull), 0);
                    return;
                }
            }
            scanRecord.setWeight(packageweight.getText().toString());
            // caseString was read at the top of this method, so the box code saved is the one that
            // was validated.
            scanRecord.setCaseNo(caseString);
            scanRecord.setImagePath1(imagePath);
            scanRecord.setImagePath2(imagePath1);
            scanRecord.setImagePath3(imagePath2);
            scanRecordDao.insert(scanRecord);
            // Clearing happens before the count, so the toast and the upload button both show the
            // new total of pending records.
            emptyText();
            int count = scanRecordDao.getSelectCount(user.getUserCode(), "0",
                    "13");// 查询未上传的订单数
            MyToast.showToast(context, getString(R.string.success_insert)
                    + count + getString(R.string.article), 0);
            upload.setText(getString(R.string.wait_load) + count
                    + getString(R.string.article));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        upload.setText(getString(R.string.wait_load)
                + scanRecordDao.getSelectCount(user.getUserCode(), "0", "13")
                + getString(R.string.article));
    }

    /***
     * 清空数据
     * */
    private void emptyText()
    {
        if (blueScan)
        {
            billcode.setText("");
        }
        else
        {
            blueScan = true;
        }

        if (!packagecode_lock.isChecked())
        {
            packagecode.setText("");
        }

        if (!boxcode_lock.isChecked())// 箱号lock开关判断
        {
            boxcode.setText("");
        }
        if (!"".equals(imagePath))
        {
            imagePath = "";
            setSmallPicture(imagePath, image_view);
        }
        if (!"".equals(imagePath1))
        {
            imagePath1 = "";
            setSmallPicture(imagePath1, image_view1);
        }
        if (!"".equals(imagePath2))
        {
            imagePath2 = "";
            setSmallPicture(imagePath2, image_view2);
        }
    }

    /*
     * 添加图片返回后显示缩略图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 105 with RESULT_OK is handled here. All three paths are replaced from the
        // extras and trimmed, and each thumbnail is redrawn, so an empty path blanks its view.
        if (requestCode == 105 && resultCode == RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            imagePath = bundle.getString("imagePath").trim(); // trim去空格
            setSmallPicture(imagePath, image_view);
            imagePath1 = bundle.getString("imagePath1").trim();
            setSmallPicture(imagePath1, image_view1);
            imagePath2 = bundle.getString("imagePath2").trim();
            setSmallPicture(imagePath2, image_view2);

        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 重写改方法，可进行自定义操作
     */
    @Override
    public void onBackPressed()
    {
        // With an empty waybill, the photo files taken for the unsaved entry are deleted and the
        // screen closes at once. Otherwise a stored-record lookup decides between closing and
        // asking.
        String currentBillcode = billcode.getText().toString();// 当前运单号
        if (currentBillcode.length() == 0)
        {
            // 删除图片
            if (imagePath.length() > 0)
            {
                File file = new File(imagePath);
                if (file.exists()) file.delete();
            }
            if (imagePath1.length() > 0)
            {
                File file = new File(imagePath1);
                if (file.exists()) file.delete();
            }
            if (imagePath2.length() > 0)
            {
                File file = new File(imagePath2);
                if (file.exists()) file.delete();
            }
            this.finish();
        }
        else
        {
            boolean isUpload = false;
            try
            {
                // This lookup uses scan type "1" rather than the "13" written by saveData. An
                // exception counts as not found, which leads to the prompt.
                isUpload = scanRecordDao.findNotUpload(currentBillcode, "1",
                        user.getUserCode());
            }
            catch (Exception e)
            {
            }
            if (isUpload)
            {
                HighSpeedSetPackageActivity.this.finish();
            }
            else
            {
                // Confirm runs the same save path as the confirm button. It does not close the
                // screen, so the user stays on the form after saving.
                DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        if (R.id.setbox == select_package
                                .getCheckedRadioButtonId())
                        {
                            queryBoxCode();
                        }
                        else
                        {
                            saveData();
                        }

                    }
                };
                // Back discards the entry: it deletes any photo files, then closes the dialog and
                // the screen.
                DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (imagePath.trim().length() > 0)
                        {
                            File file = new File(imagePath.trim());
                            if (file.exists())
                            {
                                file.delete();
                            }
                        }
                        if (imagePath1.length() > 0)
                        {
                            File file = new File(imagePath1);
                            if (file.exists())
                            {
                                file.delete();
                            }
                        }
                        if (imagePath2.length() > 0)
                        {
                            File file = new File(imagePath2);
                            if (file.exists())
                            {
                                file.delete();
                            }
                        }
                        dialog.dismiss();
                        HighSpeedSetPackageActivity.this.finish();

                    }
                };
                new AlertDialog.Builder(context).setTitle(R.string.highSpeedSetPackage)
                        .setPositiveButton(R.string.define, saveListener)
                        .setNegativeButton(R.string.back, exitListener).show();
            }
        }
    }

    // 返回小图片
    @Override
    public Bitmap getSmallPicture(String filePath)
    {
        // Decodes a reduced copy for thumbnails. Android rounds a sample size that is not a power
        // of two down, so 10 acts as 8: a 4000x3000 photo decodes to about 500x375.
        Bitmap bmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 10;
        bmp = BitmapFactory.decodeFile(filePath, opts);
        return bmp;
    }

    /*** 图片填充至ImageView */
    @Override
    public void setSmallPicture(String filePath, ImageView iv)
    {
        // An empty path or a missing file clears the view rather than leaving an old thumbnail.
        File file = new File(filePath);
        if (filePath.length() > 0 && file.exists())
        {
            Bitmap photo = this.getSmallPicture(filePath);
            iv.setImageBitmap(photo);
        }
        else
        {
            iv.setImageBitmap(null);
        }
    }

    /**
     * 展开原图
     * 
     * @param context
     *            上下文
     * @param imgUrl
     *            图片路径
     */
    public void zoomImage(Context context, String imgUrl)
    {
        // Does nothing for an empty path or a file that no longer exists. Otherwise it shows the
        // full-size image in a full-screen dialog.
        if (!(imgUrl.length() > 0)) return;
        File file = new File(imgUrl);
        if (!file.exists()) return;
        final Dialog dialog = new Dialog(context, R.style.mask_dialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.img_dialog, null);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, // 使用这个属性，达到填充满的效果
                LinearLayout.LayoutParams.FILL_PARENT));
        dialog.setFeatureDrawableAlpha(0, 0);

        ImageView imageView = (ImageView) linearLayout
                .findViewById(R.id.img_dialog);
        imageView.setImageBitmap(getBitmap(imgUrl));
        dialog.show();
        // Tapping the enlarged image closes the dialog.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    // 获得原图
    @Override
    public Bitmap getBitmap(String filePath)
    {
        // Full-resolution decode, used only for the zoom dialog.
        Bitmap photo = BitmapFactory.decodeFile(filePath);
        return photo;
    }

    /**
     * 接受扫描到的字符串
     * 
     * @param result
     */
    @Override
    public void onBluetoothDataReceive(String result)
    {
        // The focused field sets selectCode; with no focused field, the previous value of
        // selectCode decides. Example: scanning the box moves focus to the package field, the next
        // scan fills the package and moves to the waybill, and the third scan saves.
        blueScan = false;
        // 根据焦点所在控件决定扫描值填入的位置
        if (boxcode.isFocused())
        {
            selectCode = 1;
        }
        else if (packagecode.isFocused())
        {
            selectCode = 2;
        }
        else if (billcode.isFocused())
        {
            selectCode = 3;
        }
        if (selectCode == 1) // 箱号检查
        {
            boxcode.setText(result);
            boxcode.setSelection(boxcode.length());// 光标在最后一位
            // selectCode moves to the package field before the rule check, so it already points
            // there when the check fails.
            selectCode = 2;
            if (!ifRuleBoxCode(result))
            {
                boxcode.setText("");
                return;
            }
            // Saving from here completes only if a waybill is already entered; either way, the
            // package field takes focus next.
            queryBoxCode();
            packagecode.setFocusable(true);
            packagecode.setFocusableInTouchMode(true);
            packagecode.requestFocus();
        }
        else if (selectCode == 2)// 包号检查
        {
            packagecode.setText(result);
            packagecode.setSelection(packagecode.length());// 光标在最后一位
            selectCode = 3;
            billcode.setFocusable(true);
            billcode.setFocusableInTouchMode(true);
            billcode.requestFocus();
        }
        else if (selectCode == 3)// 运单号
        {
            billcode.setText(result);
            billcode.setSelection(billcode.length());// 光标在最后一位

            // Same box-mode and package-mode choice as the confirm button. Because blueScan is now
            // false, the following emptyText keeps this waybill.
            if (R.id.setbox == select_package.getCheckedRadioButtonId())
            {
                queryBoxCode();
            }
            else
            {
                saveData();
            }

        }

    }

    /**
     * 从服务器端获取运单重量
     * 
     * @param msgCode
     */
    private void queryOrderWeight(int msgCode)
    {
        // Requires a waybill first. The dialog's showing state serves as a busy flag, so a second
        // tap during a lookup starts no second thread.
        String text = billcode.getText().toString();
        if (isEmpty(text))
        {
            Toast.makeText(this, R.string.inputBillcode, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
            new MyThread().startUpdate(msgCode);
        }
    }

    @Override
    public void handlerMessage(Message msg)
    {
        // Every lookup result arrives here on the UI thread and closes the progress dialog before
        // it is handled.
        progressDialog.dismiss();
        ResultDesc resultDesc = (ResultDesc) msg.obj;
        if (resultDesc.isSuccess()) // 返回true
        {
            if (msg.what == 118) // 获取订单重量成功
            {
                OrderInfo orderInfo = (OrderInfo) resultDesc.getData();
                if (orderInfo != null && !isEmpty(orderInfo.getWeight()))
                {
                    packageweight.setText(orderInfo.getWeight());
                }
            }
            else if (msg.what == XingbaoType.箱号标识.getIndex())// 获取箱号标识是否可手工输入,未找到则认为可输入
            {
                // Whether the box field becomes editable with the keyboard shown depends on
                // ifInputBoxCode for this screen's "title" extra. The box-rule fetch is then
                // started.
                String title = getIntent().getStringExtra("title");
                if (ifInputBoxCode(title))
                {
                    boxcode.setFocusable(true);
                    toggleSoftInput(boxcode);
                }
                new MyThread().startUpdate(XingbaoType.箱号规则.getIndex());
            }

        }
        else
        // 返回false
        {
            // A failed identification lookup shows no message and does not start the box-rule
            // fetch. Any other failure shows the server's description.
            if (msg.what == XingbaoType.箱号标识.getIndex()) // 未找到，则可手动输入设置
            {
            }
            else
            {
                MyToast.showToast(this, resultDesc.getDesc(), 1);
            }
        }
    }

    /**
     * A new instance is made for each request, because a Thread can be started only once. type
     * selects the request, and the result is sent to handler with type as its message code.
     */
    private class MyThread extends Thread
    {
        int type = 0;

        public void startUpdate(int type)
        {
            this.type = type;
            this.start();
        }

        @Override
        public void run()
        {
            ResultDesc resultDesc = null;
            // Both xingbao setting types go to fetchLuggageBase with the type as a string. Every
            // other type is treated as a weight lookup for the current waybill.
            if (XingbaoType.箱号标识.getIndex() == type
                    || XingbaoType.箱号规则.getIndex() == type)
            {
                XingbaoBase base = new XingbaoBase();
                base.setType(type + "");
                resultDesc = xingBaoNetDao.fetchLuggageBase(base);
            }
            else
            {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setBillCode(billcode.getText().toString()); // 运单号
                resultDesc = orderDao.findOrderWeight(orderInfo);
            }
            Message message = Message.obtain();
            message.what = type;
            message.obj = resultDesc;
            handler.sendMessage(message);
        }
    }

    /**
     * 从服务器端获取集包号是否存在
     */
    private void queryPackageCode()
    {
        // Builds a scan-type "1" record for the package code and checks it on the server through
        // MyAsyncTask. An empty package code stops with a toast.
        String text = packagecode.getText().toString();
        if (isEmpty(text))
        {
            MyToast.showToast(this, "请扫描或者输入集包号", 0);
            return;
        }

        ScanRecord scanRecord = new ScanRecord();
        scanRecord.setPackageCode(text);
        scanRecord.setUserCode(user.getUserCode());
        scanRecord.setSiteCode(user.getSiteCode());
        scanRecord.setScanType("1");
        new MyAsyncTask().execute(scanRecord);
    }

    /**
     * 箱号检查，箱号不为空时保存数据
     */
    private void queryBoxCode()
    {
        // Requires a box code, then hands off to saveData, which runs its own full checks.
        String text = boxcode.getText().toString();
        if (isEmpty(text))
        {
            MyToast.showToast(this, "请扫描或者输入箱号", 0);
            return;
        }

        saveData();
    }

    /**
     * Checks the package code in the background. onPostExecute runs on the UI thread and saves
     * only when the server reports success; otherwise it shows the server's message.
     */
    private class MyAsyncTask extends AsyncTask<ScanRecord, Void, ResultDesc>
    {

        @Override
        protected ResultDesc doInBackground(ScanRecord... params)
        {
            return operateDao.ifPackageCode(params[0]);
        }

        @Override
        protected void onPostExecute(ResultDesc result)
        {
            if (result.isSuccess())
            {
                saveData();
            }
            else
            {
                MyToast.showToast(context, result.getDesc(), 0);
            }
        }

    }

}
