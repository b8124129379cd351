/*
 * Offers an app update through the AllenVersionChecker library, with showCheckDialog passing a
 * known Version's download URL and update text to a download-only request.
 */
package com.mivonia.business.zt.util;

import android.content.Context;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.mivonia.business.zt.bean.Version;

public class VersionUpdateUtil {

    public static void checkVersion(final Context context) {
    }

    public static void showCheckDialog(Context context, Version version) {
        // downloadOnly skips the library's own version request, so the caller must already hold
        // the Version to show.
        AllenVersionChecker.getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(version.getUrl()).setTitle("检测到新版本！").setContent(version.getUpdateContent())
                )
                .executeMission(context);
    }

}
