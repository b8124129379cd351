/*
 * Base Android activity that sets up shared state in onCreate (the application, its preferences, a
 * context reference, a ViewFilter built from an XML resource and the current user). If no user
 * code is present, it blocks the screen with a login prompt. Subclasses then call helpers for
 * progress and alert dialogs, toasts, soft-keyboard control, and string-based date arithmetic and
 * comparison. The date helpers build a new SimpleDateFormat in the default locale per call. They
 * swallow parse errors, returning false, null or the untouched input instead of throwing.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.controller.ViewFilter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends Activity {
    protected final static String TAG = "Activity";

    protected MyApplication application;
    protected User user;
    protected Context context;
    protected SharedPreferences preferences;
    /**
     * Static, so one Gson instance is shared by every activity that extends this class.
     */
    protected static Gson gson = new Gson();
    protected ViewFilter viewFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be MyApplication, otherwise every
        // subclass fails on creation.
        application = (MyApplication) getApplication();
        preferences = application.getPreferences();
        context = this;
        XmlResourceParser parser = getResources().getXml(R.xml.scan_pieces_config);
        viewFilter = new ViewFilter(parser);
        user = application.getUser_2();
        // A user whose code is null or only whitespace counts as not logged in, the same as a null
        // user.
        if (user == null || isEmpty(user.getUserCode())) {
            // When this activity is hosted inside a parent activity, the dialog is built on the
            // parent so it attaches to the visible window.
            Activity activity = getParent();
            if (activity == null)
                activity = this;
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.login);
            dialog.setMessage(R.string.not_login);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            // Not cancelable, so the only way out is the login button, which opens LoginActivity
            // and finishes this screen.
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    BaseActivity.this.startActivity(intent);
                    BaseActivity.this.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancellability follows the listener: with one, the user can cancel and the listener runs;
     * with null, the dialog can only be dismissed in code. The dialog is returned unshown, so the
     * caller must call show().
     */
    public ProgressDialog getProgressDialog(String title, String message,
                                            DialogInterface.OnCancelListener listener) {
        ProgressDialog progress = new ProgressDialog(this);
        if (!isEmpty(title)) {
            progress.setTitle(title);
        }
        progress.setMessage(message);
        progress.setIndeterminate(false);
        progress.setCanceledOnTouchOutside(false);
        if (listener != null) {
            progress.setCancelable(true);
            progress.setOnCancelListener(listener);
        } else {
            progress.setCancelable(false);
        }
        Window window = progress.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.8 makes the whole dialog window slightly translucent.
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        return progress;
    }

    /**
     * Returns true only when RQ1 is strictly earlier than RQ2 in "yyyy-MM-dd HH:mm:ss"; equal
     * times, text that does not parse and null input all give false.
     */
    public boolean timesure(String RQ1, String RQ2) {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean sure = false;
        try {
            Date dt1 = simpleDateFormat.parse(RQ1);
            Date dt2 = simpleDateFormat.parse(RQ2);
            if (dt1.before(dt2)) {
                sure = true;
            } else {
                sure = false;
            }
        } catch (Exception exception) {
            sure = false;
        }
        return sure;
    }

    /**
     * Uses reflection to clear ViewConfiguration's private permanent-menu-key flag, so the
     * overflow menu is shown even on devices with a hardware menu key. Any reflection failure is
     * printed and ignored.
     */
    protected void forceShowOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as any argument is null or blank after trimming, so isEmpty(a, b) means "at
     * least one is empty". Called with no arguments it returns false.
     */
    public static boolean isEmpty(String... strs) {
        for (String str : strs) {
            if (null == str || str.trim().length() < 1) {
                return true;
            }
        }
        return false;
    }

    protected String getCurrencyTimeString(String format) {
        return new SimpleDateFormat(format, Locale.getDefault())
                .format(new Date());
    }

    // 获取指定某天
    protected String getAppointDayTime(String format, int day) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(format);
        calendar.add(Calendar.DATE, day);
        // 得到前n天的时间
        String dateStr = simpleDateFormat.format(calendar.getTime());
        return dateStr;
    }

    // 获取指定某月
    protected String getAppointMotherTime(String format, int month) {
        Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(format);
        calendar.add(Calendar.MONTH, month);
        String dateStr = simpleDateFormat.format(calendar.getTime());
        return dateStr;
    }

    /**
     * Parses time as "yyyy-MM-dd" and moves it by day days, backwards when before is true. If time
     * does not parse, it returns null.
     */
    protected String getCurrencyTimeBefore(String time, boolean before, int day) {
        Calendar calendar = Calendar.getInstance();// 此时打印它获取的是系统当前时间
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat("yyyy-MM-dd");
        if (before) {
            day = day * (-1);
        }
        String dateStr = null;
        try {
            Date date = simpleDateFormat.parse(time);
            calendar.setTime(date);
            // Relies on the Calendar's lenient rollover: day 28 of a 30-day month plus 5 gives 33,
            // which normalizes to the 3rd of the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + day);
            dateStr = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
        }

        return dateStr;
    }

    /**
     * Only acts when the activity has a focused view, because the window token for hiding the
     * keyboard is taken from that view.
     */
    public void hideInputMethod(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            try {
                inputMethodManager.hideSoftInputFromWindow(activity
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The view argument is not used; the keyboard is toggled through the context field set in
     * onCreate, and any exception is silently dropped.
     */
    public void toggleSoftInput(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Both overloads only delegate to MyToast, one with literal text and one with a string
     * resource.
     */
    public static void showToast(Context context, String text, int duration) {
        MyToast.showToast(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        MyToast.showToast(context, resId, duration);
    }

    /**
     * Expects myDate as "yyyy-MM". A nonzero mark appends the month's last day, e.g. "-30" for a
     * 30-day month or "-29" for February of a leap year. Zero appends "-01". If myDate does not
     * parse, it is returned unchanged.
     */
    public String getActualMaximum(int mark, String myDate) {
        String result = myDate;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(myDate));
            if (mark != 0) {
                result += "-" + calendar.getActualMaximum(Calendar.DATE);
            } else {
                result += "-01";
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
     * between callers.
     */
    private SimpleDateFormat getSimpleDateFormat(String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * Same strict-earlier rule as timesure, but with a caller-supplied pattern: equal times or
     * either value failing to parse give false.
     */
    public boolean before(String time1, String time2, String format) {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(format);
        boolean sure = false;
        try {
            Date dt1 = simpleDateFormat.parse(time1);
            Date dt2 = simpleDateFormat.parse(time2);
            if (dt1.before(dt2)) {
                sure = true;
            } else {
                sure = false;
            }
        } catch (Exception exception) {
            sure = false;
        }
        return sure;
    }

    /**
     * Keeps the leading digit d and the digit count n, then returns (d + 1.5) * 10^(n-1) truncated
     * to int. For example, 347 gives 4.5 * 100 = 450, 9 gives 10 and 0 gives 1.
     */
    public static int getMaxInt(int count) {
        String result = String.valueOf(count);
        int number = Integer.parseInt(String.valueOf(result.charAt(0)));
        return (int) ((number + 1.5) * Math.pow(10, result.length() - 1));
    }

    /**
     * Uses the context field, so it must run after onCreate. The dialog cannot be cancelled and
     * closes only through its single confirm button.
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Null or blank text is replaced with a fixed placeholder string, so the TextView never
     * appears empty.
     */
    public void setText(TextView textView, String text) {
        if (isEmpty(text))
            textView.setText("无");
        else
            textView.setText(text);
    }
}
