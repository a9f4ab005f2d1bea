/*
 * Sends a BADGE_COUNT_UPDATE broadcast carrying the count, the app's package name and the class
 * name of the package's launch activity, so a launcher that handles this action can put the number
 * on that icon.
 */
package com.daltatia.tapdish;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 런처에 앱 아이콘 뱃지 개수를 알린다.
public class Badge {

    private static String TAG = "Unity_BADGE";

    static public void setBadge(Context context, int count)
    {
        Log.d(TAG, "setBadge > " + count);

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
