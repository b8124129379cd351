/*
 * Template for the app's alert dialogs: show makes a fresh builder, lets the subclass fill it
 * through build, then creates and displays it.
 */
package com.evrovan.bluetooth.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

public abstract class BaseDialog {
    public Context context;
    public BaseDialog(Context context) {
        this.context = context;
    }

    protected abstract void build(AlertDialog.Builder builder);

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        build(builder);
        AlertDialog alert = builder.create();
        // The window type must be set after create and before show; it marks the dialog as a
        // system alert window.
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.show();
    }
}
