/*
 * Routes each broadcast by matching its action against entries of the string table z, trying exact
 * matches first and then prefix and case-insensitive matches, and runs one branch per action.
 * Branches report numbered status codes for message ids through ServiceInterface, start an
 * activity for a stored file, show long toasts, forward message extras to the host package under a
 * permission, and react to connectivity changes. State shared with other classes includes the flag
 * a.b, which the connectivity branch sets, the PushService flags it reads, and the static entity
 * a_3, which is handed to m.b on reconnect.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.m;
import cn.jpush.android.data.c;
import cn.jpush.android.data.d;
import cn.jpush.android.data.l;
import cn.jpush.android.util.ai;
import cn.jpush.android.util.x;

import java.io.File;

public class PushReceiver
  extends BroadcastReceiver
{
  /**
   * Holds 47 strings filled by the static initializer; onReceive uses them by index as action
   * names, extra keys, toast fragments and a permission suffix.
   */
  private static final String[] z;
  /**
   * Public and mutable; only read here, when connectivity comes back, and not cleared after use,
   * so each reconnect passes the same entity to m.b until other code resets it.
   */
  public static d a_3 = null;
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    new StringBuilder(z[26]).append(action).toString();
    x.c();
    // This gate runs before the action is inspected, so when it fails every action, including
    // connectivity changes, is ignored.
    if (!cn.jpush.android.a_2.a(context.getApplicationContext())) {
      return;
    }
    if (action == null) {
      return;
    }
    if (action.equals(z[11]))
    {
      cn.jpush.android.util.ae.a(context);
      cn.jpush.android.util.k.d(context);
      if (PushService.a())
      {
        // Called with 500 here and with 3000 after a reconnect.
        ServiceInterface.c(context, 500);
        return;
      }
      x.d();
      return;
    }
    if (action.equals(z[9]))
    {
      // String.replace removes every occurrence of z[7] from the data string, not only a leading
      // one.
      String dataValue = intent.getDataString().replace(z[7], "");
      String storedValue = c.a(context, dataValue);
      // This call is outside the try block, so an exception here is not caught by the handler
      // below.
      ServiceInterface.a(context, p.a(dataValue));
      try
      {
        if (!TextUtils.isEmpty(storedValue))
        {
          String[] parts = storedValue.split("");
          if (parts.length <= 0) {
            return;
          }
          String messageId = parts[0];
          ServiceInterface.a(messageId, 1002, context);
          String secondPart;
          if (parts.length >= 2) {
            secondPart = parts[1];
          } else {
            secondPart = "";
          }
          String thirdPart;
          if (parts.length >= 3) {
            thirdPart = parts[2];
          } else {
            thirdPart = "";
          }
          x.f();
          if ((!secondPart.equals(z[34])) && (!cn.jpush.android.util.a.a(context, dataValue, secondPart)))
          {
            x.c();
            ServiceInterface.a(messageId, 1100, context);
          }
          String target;
          // Falls back to the message id when ai.a rejects the third part, so m.a always gets a
          // target.
          if (!ai.a(thirdPart)) {
            target = thirdPart;
          } else {
            target = messageId;
          }
          m.a(context, target);
        }
      }
      catch (Exception e)
      {
        e.getMessage();
        x.f();
        return;
      }
      return;
    }
    if (action.equals(z[41]))
    {
      ServiceInterface.a(context, p.b(intent.getDataString().replace(z[7], "")));
      return;
    }
    if (action.equals(z[21]))
    {
      if ((PushService.q_2) && (PushService.a())) {
        ServiceInterface.c(context);
      }
      return;
    }
    if (action.equals(z[14]))
    {
      d entity = (d)intent.getSerializableExtra(z[13]);
      // The cast below relies on every entity whose a() returns true being an instance of l; any
      // other type would throw ClassCastException.
      if ((entity != null) && (entity.a()))
      {
        ServiceInterface.a(entity.c, 1015, context);
        l download = (l)entity;
        Intent installIntent = new Intent();
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called from a
        // receiver's non-Activity context.
        installIntent.addFlags(268435456);
        installIntent.setAction(z[33]);
        installIntent.setDataAndType(Uri.fromFile(new File(download.ah)), z[15]);
        context.startActivity(installIntent);
      }
      return;
    }
    if (action.startsWith(z[29]))
    {
      int type = intent.getIntExtra(z[25], 0);
      new StringBuilder(z[3]).append(type).toString();
      x.c();
      // Only type 0 is gated by these two checks; any other type goes straight to building the
      // entity.
      if (type == 0)
      {
        if (ServiceInterface.j(context))
        {
          x.d();
          return;
        }
        if (!cn.jpush.android.util.a.o(context))
        {
          x.d();
          return;
        }
      }
      String content = intent.getStringExtra(z[32]);
      if (ai.a(content)) {
        return;
      }
      String extra = intent.getStringExtra(z[36]);
      cn.jpush.android.data.a entity = cn.jpush.android.data.p.a(context, content, intent.getStringExtra(z[38]), extra, intent.getStringExtra(z[35]));
      if (entity == null)
      {
        x.e();
        return;
      }
      if (entity.e)
      {
        entity.h_2 = true;
        cn.jpush.android.data.p.a(context, entity);
      }
      // Stops lower-priority receivers from getting the broadcast; it only takes effect when the
      // broadcast is ordered.
      abortBroadcast();
      return;
    }
    if (action.startsWith(z[17]))
    {
      if (intent.getBooleanExtra(z[18], false))
      {
        String text = intent.getStringExtra(z[10]);
        int style = intent.getIntExtra(z[8], -1);
        // A style of -1, which is also the value used when the extra is absent, shows a plain
        // toast whose text may be swapped for the z[30] extra.
        if (style == -1)
        {
          String replacementText = intent.getStringExtra(z[30]);
          Toast toast = Toast.makeText(context, text, 1);
          View view = toast.getView();
          // When getView returns null or another layout, instanceof fails and the toast is shown
          // without restyling.
          if ((view instanceof LinearLayout))
          {
            View child = ((LinearLayout)view).getChildAt(0);
            if ((child instanceof TextView))
            {
              TextView textView = (TextView)child;
              if (!ai.a(replacementText)) {
                textView.setText(replacementText);
              }
              textView.setTextSize(13.0F);
            }
          }
          toast.show();
          return;
        }
        if (ai.a(text)) {
          return;
        }
        String prefix = z[23];
        String middle = z[37];
        String separator = z[1];
        String suffix = z[5];
        // Style 1 and style 2 swap in other middle and suffix strings; style 0 and any other value
        // keep the defaults, and the separator is z[1] in every case.
        if (style != 0)
        {
          if (style == 1)
          {
            middle = z[20];
            separator = z[1];
            suffix = z[46];
          }
          else if (style == 2)
          {
            middle = z[28];
            separator = z[1];
            suffix = z[43];
          }
        }
        StringBuilder builder = new StringBuilder().append(prefix).append(text).append(middle).append(separator).append(suffix).append(z[4]);
        SpannableStringBuilder styled = new SpannableStringBuilder(builder);
        // colour the text, the middle part and the suffix
        int start = prefix.length();
        int end = text.length() + start;
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and all three spans use the same opaque ARGB
        // colour.
        styled.setSpan(new ForegroundColorSpan(-13527041), start, end, 33);
        // The middle span skips the first two characters of middle and ends where the separator
        // starts. With a prefix of 3, text of 4, middle of 6, separator of 1 and suffix of 5, the
        // spans are 3..7, 9..13 and 14..19.
        int middleStart = end + 2;
        int middleEnd = middle.length() + middleStart - 2;
        styled.setSpan(new ForegroundColorSpan(-13527041), middleStart, middleEnd, 33);
        int suffixStart = middleEnd + separator.length();
        int suffixEnd = suffix.length() + suffixStart;
        styled.setSpan(new ForegroundColorSpan(-13527041), suffixStart, suffixEnd, 33);
        Toast toast = Toast.makeText(context, text, 1);
        View view = toast.getView();
        if ((view instanceof LinearLayout))
        {
          View child = ((LinearLayout)view).getChildAt(0);
          if ((child instanceof TextView))
          {
            TextView textView = (TextView)child;
            textView.setText(styled);
            textView.setTextSize(13.0F);
          }
        }
        toast.show();
        return;
      }
      String messageId = intent.getStringExtra(z[42]);
      if (!ai.a(messageId))
      {
        String flag = intent.getStringExtra(z[2]);
        new StringBuilder(z[6]).append(flag).toString();
        x.c();
        // A null flag also counts as different from the empty string, so code 1000 is reported
        // then too.
        if (!"".equals(flag)) {
          ServiceInterface.a(messageId, 1000, context);
        }
      }
      // If this check fails, nothing is forwarded and a.f is called instead.
      if (!cn.jpush.android.util.a.a(context, z[12], true))
      {
        x.b(z[31], z[40]);
        cn.jpush.android.util.a.f(context);
        return;
      }
      Intent forward = new Intent(z[12]);
      forward.putExtras(intent.getExtras());
      String category = intent.getStringExtra(z[22]);
      // With no category extra, the host package name is used, so the forward targets the app's
      // own receivers.
      if (ai.a(category)) {
        category = context.getPackageName();
      }
      forward.addCategory(category);
      new StringBuilder(z[44]).append(category).toString();
      x.d();
      // Only receivers holding the permission named by the category plus z[45] receive the
      // forwarded intent.
      context.sendBroadcast(forward, category + z[45]);
      return;
    }
    if (action.equalsIgnoreCase(z[39]))
    {
      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(z[16]);
      if (networkInfo == null) {
        return;
      }
      new StringBuilder(z[27]).append(networkInfo.toString()).toString();
      x.b();
      // The boolean extra wins over the NetworkInfo state and is handled like a disconnect.
      if (intent.getBooleanExtra(z[19], false))
      {
        x.b();
        a.b = false;
        ServiceInterface.b(context);
        return;
      }
      if (NetworkInfo.State.CONNECTED == networkInfo.getState())
      {
        ServiceInterface.f(context);
        x.b();
        a.b = true;
        // Pending downloads are flushed before the push service is restarted.
        if (DownloadService.hasPendingTasks()) {
          DownloadService.flushPending(context);
        }
        if (PushService.r_2) {
          ServiceInterface.c(context, 3000);
        }
        d pending = a_3;
        if (pending != null)
        {
          m.b(context, pending);
          return;
        }
      }
      else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState())
      {
        x.b();
        a.b = false;
        ServiceInterface.b(context);
        return;
      }
      else
      {
        // Other states, such as connecting, leave a.b unchanged and trigger no service calls.
        new StringBuilder(z[24]).append(networkInfo.getState()).append(z[0]).toString();
        x.b();
      }
    }
  }
  
  static
  {
    String[] decoded = new String[47];
    for (int entry = 0; entry < decoded.length; entry++)
    {
      // each entry is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int index = 0;
      do
      {
        int keyIndex = index % 5;
        chars[index] = (char)(chars[index] ^ (keyIndex == 0 ? 33 : keyIndex == 1 ? 80 : keyIndex == 2 ? 30 : keyIndex == 3 ? 87 : 21));
        index++;
      } while (index < chars.length);
      // Interning makes each table entry share one instance with any equal string literal.
      decoded[entry] = new String(chars).intern();
    }
    z = decoded;
  }
}
