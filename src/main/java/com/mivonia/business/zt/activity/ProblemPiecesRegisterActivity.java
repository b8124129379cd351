/*
 * Registers problem pieces as local scan records of type "12". The user types or scans a billcode,
 * picks a problem type, sending client, receiving station and processing status, and save() checks
 * the form and inserts a ScanRecord with upload flag "0". Picker lists come from local DAOs. When
 * a list is empty and the device is online, a MyThread downloads it through updateData and posts a
 * Message back, and handlerMessage reopens the same picker once the data is stored. Lock toggles
 * decide which fields survive the reset after each save, and the upload button shows the count of
 * records still waiting for upload.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.ProblemPilcesTypeDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.util.List;

/**
 * 登记
 */

public class ProblemPiecesRegisterActivity extends BaseChooseActivity {

    private Activity context;
    private ScanRecordDao scanRecordDao;
    private ProgressDialog progressDialog;
    /**
     * Kept so that a second tap while a picker is still showing does not stack another dialog on
     * top of it.
     */
    private AlertDialog radioAlertDialog;

    private TextView back, define, scan, problemType, clientName, processingStatus;
    private TextView receivedStand;
    private EditText problemDescription;
    private EditText billcode;
    private Button upload;
    private ProblemPilcesTypeDao problemPilcesTypeDao;
    private StationDao stationDao;
    private ClientDao clientDao;
    private OperateDao operateDao;
    private LinearLayout problemType_lock_layout;
    private ToggleButton problemType_lock;
    private LinearLayout clientName_lock_layout;
    private ToggleButton clientName_lock;
    private LinearLayout receivedStand_lock_layout;
    private ToggleButton receivedStand_lock;
    private LinearLayout processingStatus_lock_layout;
    private ToggleButton processingStatus_lock;
    /**
     * Code of the station picked on the search screen, filled in by onActivityResult. It starts
     * empty and is cleared together with the receivedStand text unless that field is locked.
     */
    private String StationCode = "";

    private LinearLayout problemDescription_lock_layout;
    private ToggleButton problemDescription_lock;
    /**
     * False only between a Bluetooth scan and the next emptyText call, so the scanned billcode
     * stays on screen after that save.
     */
    private boolean blueScan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problempieces_register);
        context = this;

        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(R.string.problemPieces_register);

        back = (TextView) findViewById(R.id.topLeftBtn);
        back.setText(R.string.back);
        back.setBackgroundResource(R.drawable.back_selector);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);


        define = (TextView) findViewById(R.id.topRightBtn);
        define.setText(R.string.define);
        define.setOnClickListener(listener);
        define.setVisibility(View.VISIBLE);

        receivedStand = (TextView) findViewById(R.id.receivedStand);
        receivedStand.setOnClickListener(listener);

        receivedStand_lock_layout = (LinearLayout) findViewById(R.id.receivedStand_lock_layout);
        receivedStand_lock_layout.setOnClickListener(listener);

        receivedStand_lock = (ToggleButton) findViewById(R.id.receivedStand_lock);

        clientName = (TextView) findViewById(R.id.clientName);
        clientName.setOnClickListener(listener);

        clientName_lock_layout = (LinearLayout) findViewById(R.id.clientName_lock_layout);
        clientName_lock_layout.setOnClickListener(listener);

        clientName_lock = (ToggleButton) findViewById(R.id.clientName_lock);

        problemType = (TextView) findViewById(R.id.problemType);
        problemType.setOnClickListener(listener);

        problemType_lock_layout = (LinearLayout) findViewById(R.id.problemType_lock_layout);
        problemType_lock_layout.setOnClickListener(listener);

        problemType_lock = (ToggleButton) findViewById(R.id.problemType_lock);

        processingStatus = (TextView) findViewById(R.id.processingStatus);
        processingStatus.setOnClickListener(listener);

        processingStatus_lock_layout = (LinearLayout) findViewById(R.id.processingStatus_lock_layout);
        processingStatus_lock_layout.setOnClickListener(listener);

        processingStatus_lock = (ToggleButton) findViewById(R.id.processingStatus_lock);

        problemDescription = (EditText) findViewById(R.id.problemDescription);

        problemDescription_lock_layout = (LinearLayout) findViewById(R.id.problemDescription_lock_layout);
        problemDescription_lock_layout.setOnClickListener(listener);

        problemDescription_lock = (ToggleButton) findViewById(R.id.problemDescription_lock);

        scan = (TextView) findViewById(R.id.scan);
        scan.setOnClickListener(listener);

        billcode = (EditText) findViewById(R.id.billcode);

        upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(listener);

        scanRecordDao = new ScanRecordDao(context);
        problemPilcesTypeDao = new ProblemPilcesTypeDao(this);
        stationDao = new StationDao(context);
        clientDao = new ClientDao(context);
        operateDao = new OperateDao(context);

        // Hands the whole view tree to the inherited viewFilter. save() later asks the same
        // viewFilter about each field's content description to decide format rules and required
        // fields.
        ViewGroup vg = (ViewGroup) context.getWindow().getDecorView();
        viewFilter.viewFilter(vg, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts this user's records with upload flag "0" and scan type "12", the same values
        // save() writes. Returning from UploadActivity therefore refreshes the pending count.
        int count = scanRecordDao.getSelectCount
                (user.getUserCode(), "0", "12");
        upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
    }

    /**
     * Single listener for every clickable view, dispatched by id. Each lock layout toggles its
     * ToggleButton, so the whole row acts as the switch. The numbers are request codes: 102
     * scanner, 103 station, 110 problem type, 111 client, 112 processing status.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.topLeftBtn) {
                onBackPressed();
            } else if (v.getId() == R.id.scan) {
                Intent intent0 = new Intent(context, CaptureActivity.class);
                // Only code 103 is read in onActivityResult, so the scanner result for 102 is
                // passed to the superclass handler.
                startActivityForResult(intent0, 102);
            } else if (v.getId() == R.id.receivedStand) {
                getSearchData(103);
            } else if (v.getId() == R.id.receivedStand_lock_layout) {
                receivedStand_lock.toggle();
            } else if (v.getId() == R.id.problemType) {
                getSearchData(110);
            } else if (v.getId() == R.id.problemType_lock_layout) {
                problemType_lock.toggle();
            } else if (v.getId() == R.id.clientName) {
                getSearchData(111);
            } else if (v.getId() == R.id.clientName_lock_layout) {
                clientName_lock.toggle();
            } else if (v.getId() == R.id.processingStatus) {
                getSearchData(112);
            } else if (v.getId() == R.id.processingStatus_lock_layout) {
                processingStatus_lock.toggle();
            } else if (v.getId() == R.id.problemDescription_lock_layout) {
                problemDescription_lock.toggle();
            } else if (v.getId() == R.id.topRightBtn) {
                save();
            } else if (v.getId() == R.id.upload) {
                Intent intent = new Intent(context, UploadActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Hides the keyboard and routes a request code to its picker; codes other than 103, 110, 111
     * and 112 do nothing. The same codes travel through MyThread and Message.what, so a finished
     * download reopens the right picker.
     */
    private void getSearchData(int requestCode) {
        hideInputMethod(this);
        switch (requestCode) {
            case 110:
                chooseProblemType(requestCode);
                break;
            case 111:
                chooseClient(requestCode);
                break;
            case 112:
                chooseProcessingStatus(requestCode);
                break;
            case 103:
                chooseStationType(requestCode);
                break;
        }
    }

    //问题件类型
    private void chooseProblemType(int requestCode) {
        // Uses the local table when it has rows. Otherwise a download is needed, which is refused
        // under offline login and skipped when tipNetworkConnection reports no network.
        List<ProblemPilcesType> arrayType = problemPilcesTypeDao.getType();
        if (arrayType == null || arrayType.size() == 0) {
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this)) {
                return;
            }
            // The dialog stored here is dismissed by handlerMessage when the background download
            // reports back.
            progressDialog = getProgressDialog(null, getString(R.string.updateProblemPilces),
                    null);
            progressDialog.show();
            MyThread thread = new MyThread();
            thread.startUpdate(requestCode);
        } else {
            // Builds the dialog labels in list order; a type with a null name is shown with the
            // unKnown string instead, so the array never holds null.
            String[] types = new String[arrayType.size()];
            for (int i = 0; i < types.length; i++) {
                if (arrayType.get(i).getTypeName() != null) {
                    types[i] = arrayType.get(i).getTypeName();
                } else {
                    types[i] = context.getResources().getString(R.string.unKnown);
                }
            }
            if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                radioAlertDialog = new RadioDialog(this,getString(R.string.problem_type),
                        types,problemType).show();
            }
        }
    }

    //发件单位
    private void chooseClient(int requestCode) {
        // Same flow as the problem type picker, but for sending clients and with a different
        // progress text.
        List<Client> clients = clientDao.getSendClients();
        if (clients == null || clients.size() == 0) {
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this)) {
                return;
            }
            progressDialog = getProgressDialog(null,
                    getString(R.string.retrievingData), null);
            progressDialog.show();
            MyThread thread = new MyThread();
            thread.startUpdate(requestCode);
        } else {
            String[] types = new String[clients.size()];
            for (int i = 0; i < types.length; i++) {
                if (clients.get(i).getClientName() != null) {
                    types[i] = clients.get(i).getClientName();
                } else {
                    types[i] = context.getResources().getString(R.string.unKnown);
                }
            }
            if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
                radioAlertDialog = new RadioDialog(this,getString(R.string.express_type),
                        types,clientName).show();
            }
        }
    }

    //处理状态
    private void chooseProcessingStatus(int requestCode) {
        // Statuses come from a fixed resource array, so this picker never needs a download or the
        // network.
        String[] types = context.getResources().getStringArray(R.array.ProcessingStatus);
        if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
            radioAlertDialog = new RadioDialog(this,getString(R.string.orderOfClass),
                    types,processingStatus).show();
        }
    }

    //接件网点
    private void chooseStationType(int requestCode) {
        hideInputMethod(this);
        // findStation only reports whether any station is stored locally; the actual choice
        // happens on a separate search screen.
        if (!stationDao.findStation()) {
            if (application.getOfflineLogin()) {
                MyToast.showToast(context, R.string.not_offlineOperation, Toast.LENGTH_LONG);
                return;
            }
            if (!application.tipNetworkConnection(this)) {
                return;
            }
            progressDialog = getProgressDialog(null,
                    getString(R.string.updateStandData), null);
            progressDialog.show();
            MyThread thread = new MyThread();
            thread.startUpdate(requestCode);
        } else {
            Intent intent1 = new Intent(context, SortListSearchAcitivty.class);
            // The search screen is started with request 103, and its result arrives in
            // onActivityResult, which fills receivedStand and StationCode.
            intent1.putExtra("request", 103);
            intent1.putExtra("textTitle", this.getResources().getString(R.string.receivedStand));
            startActivityForResult(intent1, 103);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns without
     * inserting. The order is non-empty billcode, billcode matching the viewFilter rule, no
     * pending record with that billcode, then each field in turn. A field is required only when
     * viewFilter.isNotNull accepts its content description.
     */
    private void save() {
        hideInputMethod(this);
        String billCode = billcode.getText().toString();
        if (isEmpty(billCode)) {
            MyToast.showToast(this,R.string.scanOrInputBillcode,Toast.LENGTH_SHORT);
            return;
        }
        if (!viewFilter.isRule(billcode.getContentDescription(),billCode)) {
            showToast(context, getString(R.string.order_not_rule),Toast.LENGTH_SHORT);
            return;
        }
        boolean exists = false;
        try {
            // Looks for a record of this user with this billcode and type "12" that is not yet
            // uploaded. If the lookup throws, the billcode is treated as new and the insert goes
            // ahead.
            exists = scanRecordDao.findNotUpload(billCode,"12",user.getUserCode());
        } catch (Exception exc) {
            exists = false;
        }
        if (exists) {
            showToast(context, R.string.localAlreadyExists,Toast.LENGTH_SHORT);
            return;
        } else {
            ScanRecord scanRecord = new ScanRecord();
            scanRecord.setUserCode(user.getUserCode());
            scanRecord.setSiteCode(user.getSiteCode());
            scanRecord.setBillcode(billCode);

            if (viewFilter.isNotNull(clientName.getContentDescription())){
                if (isEmpty(clientName.getText().toString())) {
                    showToast(context,getString(R.string.clientName) +
                            getString(R.string.notNull),Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setClient(clientName.getText().toString());

            if (viewFilter.isNotNull(problemType.getContentDescription())){
                if (isEmpty(problemType.getText().toString())) {
                    showToast(context,getString(R.string.problem_type) +
                            getString(R.string.notNull),Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setQuestionTypeName(problemType.getText().toString());

            if (viewFilter.isNotNull(receivedStand.getContentDescription())){
                if (isEmpty(receivedStand.getText().toString())) {
                    showToast(context,getString(R.string.receivedStand) +
                            getString(R.string.notNull),Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setStationName(receivedStand.getText().toString());//网点名称
            // Stays empty unless a station was chosen on the search screen, since the station name
            // is only set from that screen's result.
            scanRecord.setStationCode(StationCode);//网点代码

            if (viewFilter.isNotNull(processingStatus.getContentDescription())){
                if (isEmpty(processingStatus.getText().toString())) {
                    showToast(context,getString(R.string.processingStatus) +
                            getString(R.string.notNull),Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setProcessingStatus(processingStatus.getText().toString());//问件处理类型

            if (viewFilter.isNotNull(problemDescription.getContentDescription())){
                if (isEmpty(problemDescription.getText().toString())) {
                    showToast(context,getString(R.string.problemDescription) +
                            getString(R.string.notNull),Toast.LENGTH_SHORT);
                    return;
                }
            }
            scanRecord.setRemark(problemDescription.getText().toString());//备注

            // Flag "0" marks the record as waiting for upload, which is what onResume and the
            // count below select on.
            scanRecord.setUploadFlags("0");
            scanRecord.setScanType("12");
            scanRecordDao.insert(scanRecord);
            // Resets the form before recounting, so the toast and the upload button both show the
            // total including this insert.
            emptyText();
            int count = scanRecordDao.getSelectCount(user.getUserCode(),
                    "0", "12");
            MyToast.showToast(context,getString(R.string.success_insert) + count +
                    getString(R.string.article),Toast.LENGTH_SHORT);
            upload.setText(getString(R.string.wait_load) + count + getString(R.string.article));
        }
    }

    private void emptyText() {
        // After a manual save the billcode is cleared. After a Bluetooth save the code is kept and
        // the flag is re-armed for the next save.
        if (blueScan){
            billcode.setText("");
        }else {
            blueScan = true;
        }
        // A checked lock keeps its field for the next piece. The station code is cleared together
        // with its name so the two stay paired.
        if (!receivedStand_lock.isChecked()) {
            receivedStand.setText("");
            StationCode = "";
        }
        if (!clientName_lock.isChecked()) {
            clientName.setText("");
        }
        if (!problemType_lock.isChecked()) {
            problemType.setText("");
        }
        if (!processingStatus_lock.isChecked()) {
            processingStatus.setText("");
        }
        if (!problemDescription_lock.isChecked()) {
            problemDescription.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Expects "result" (the station name, trimmed before display) and "StationCode" in the
        // extras. Every other request or a cancelled search goes to the superclass.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String name = bundle.getString("result");
            StationCode = bundle.getString("StationCode");//标准网点的网点代码
            receivedStand.setText(name.trim());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    /**
     * Runs on MyThread, off the UI thread. Code 110 downloads problem types through the DAO, 111
     * sets the shared user's cType to "0" before asking for clients, and 103 fetches all sites.
     * Any other code leaves msg null.
     */
    private void updateData(int requestCode) {
        ResultDesc msg = null;
        if (requestCode == 110) {
            msg = problemPilcesTypeDao.downloadData(operateDao);
        } else if (requestCode == 111) {
            user.setcType("0");
            msg = operateDao.findClient(user);
        } else if (requestCode == 103) {
            msg = operateDao.findAllSite(user);
        }
        Message message = Message.obtain();
        // Carries the request code back with the result so the callback knows which picker to
        // reopen.
        message.what = requestCode;
        message.obj = msg;
        handler.sendMessage(message);
    }
    @Override
    public void handlerMessage(Message message) {
        // Dismisses the progress dialog that the picker showed before starting the thread, then
        // hands off the result and the request code.
        progressDialog.dismiss();
        getSearchData((ResultDesc) message.obj, message.what);
    }
    /**
     * One-shot worker: startUpdate stores the request code before start(), so run() reads it.
     * Because a Thread can be started only once, each picker creates a new one.
     */
    private class MyThread extends Thread {
        int type = 0;

        public void startUpdate(int type) {
            this.type = type;
            super.start();
        }

        @Override
        public void run() {
            updateData(type);
        }
    }
    /**
     * On success, reruns the picker if the freshly stored data is now found locally. On failure,
     * shows the server's description.
     */
    private void getSearchData(ResultDesc msg, int request) {
        if (msg.isSuccess()) {
            // Rechecking local data before reopening avoids a loop: if the download succeeded but
            // nothing was stored, reopening the picker would start yet another download.
            if (hasLocalData(request))
                getSearchData(request);
        } else {
            MyToast.showToast(this, msg.getDesc(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Code 103 asks whether any station exists, and 110 and 111 need a non-empty list. Any other
     * code counts as having data.
     */
    private boolean hasLocalData(int request) {
        if (request == 103)
            return stationDao.findStation();
        List<?> list;
        if (request == 110)
            list = problemPilcesTypeDao.getType();
        else if (request == 111)
            list = clientDao.getSendClients();
        else
            return true;
        return list != null && list.size() > 0;
    }

    @Override
    public void onBackPressed() {
        String billcodeContext = billcode.getText().toString();
        String problemTypeContext = problemType.getText().toString();
        String receivedStandContext = receivedStand.getText().toString();
        String problemDescriptionContext = problemDescription.getText().toString();
        // Only the billcode, problem type, station and description are checked here, so a form
        // with just a client or status filled still closes without asking.
        if (billcodeContext.trim().length() == 0 &&
                problemTypeContext.trim().length() == 0 &&
                receivedStandContext.trim().length() == 0 &&
                problemDescriptionContext.trim().length() == 0){
            finish();
            return;
        }
        boolean exists = false;
        try {
            // A billcode that already has a pending record means nothing would be lost, so the
            // screen closes; a lookup error counts as not found and leads to the prompt.
            exists = scanRecordDao.findNotUpload(billcodeContext, "12",user.getUserCode());
        } catch (Exception e) {
            exists = false;
        }
        if (exists) {
            finish();
            return;
        }
        DialogInterface.OnClickListener saveDataClickListener
                = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only saves; the screen stays open, and if validation fails the user sees that
                // save's toast.
                save();
            }
        };
        DialogInterface.OnClickListener closeActivityClickListener
                = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.problemPieces_register)
                .setPositiveButton(R.string.define, saveDataClickListener)
                .setNegativeButton(R.string.back, closeActivityClickListener)
                .show();
    }

    @Override
    public void onBluetoothDataReceive(String barcode) {
        // Cleared before save() so emptyText keeps the scanned code visible. If save() returns
        // early, the flag stays false until a later save reaches emptyText.
        blueScan = false;
        billcode.setText(barcode);
        // Moves the cursor to the end of the scanned code, then saves right away without waiting
        // for the confirm button.
        billcode.setSelection(billcode.length());
        save();
    }
}
