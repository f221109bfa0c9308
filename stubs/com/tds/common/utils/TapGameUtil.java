// Stand-in for TapTap's game utility: opens the game's TapTap store page in a browser with a VIEW
// intent, as the real one does when no TapTap app is installed.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {

    public static boolean updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + appId));
        activity.startActivity(intent);
        // Always true, with no check for an installed TapTap app.
        return true;
    }
}
