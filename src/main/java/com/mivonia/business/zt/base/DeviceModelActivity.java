/*
 * Shows a dialog with the device brand, model and IMEI from Utils.getPhoneSign. Confirming copies
 * that same text to the clipboard, shows a toast and leaves the activity; cancelling only leaves.
 * The dialog ignores the back key and outside touches, so its two buttons are the only way to
 * close it.
 */
package com.mivonia.business.zt.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.util.Utils;

public class DeviceModelActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the button handler copies exactly the text the dialog shows.
        final StringBuffer sb = new StringBuffer();
        sb.append("品牌: ").append(android.os.Build.BRAND).append("\n");
        sb.append("型号: ").append(android.os.Build.MODEL).append("\n");
        sb.append("IMEI: ").append(Utils.getPhoneSign(this));
        AlertDialog dialog = new AlertDialog.Builder(context).
                setTitle("设备型号")
                .setMessage(sb.toString())
                .setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so this returns
                        // the system clipboard manager.
                        ClipboardManager clipboard = (ClipboardManager)  context.getSystemService("clipboard");
                        ClipData clip = ClipData.newPlainText("text", sb.toString());
                        clipboard.setPrimaryClip(clip);
                        showToast(context, "品牌型号已复制到粘贴板", 1);
                        onBackPressed();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        onBackPressed();
                    }
                }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
