// Stand-in for the Android support library's WakefulBroadcastReceiver, which Maven Central lacks:
// startWakefulService holds a partial wake lock, named in the intent, until completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK = "android.support.v4.content.wake_lock";
    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
    private static int lastWakeLock = 0;

    static public ComponentName startWakefulService(Context context, Intent intent)
    {
        synchronized (wakeLocks) {
            int id = ++lastWakeLock;
            intent.putExtra(EXTRA_WAKE_LOCK, id);
            ComponentName comp = context.startService(intent);
            if (comp == null)
                return null;

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tapdish:wakeful" + id);
            lock.acquire();
            wakeLocks.put(id, lock);
            return comp;
        }
    }

    static public boolean completeWakefulIntent(Intent intent)
    {
        synchronized (wakeLocks) {
            PowerManager.WakeLock lock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK, 0));
            // An intent whose lock id has no stored lock gives false in this stub, unlike the
            // support library, which returns true for any intent carrying a lock id and false only
            // when the id is missing.
            if (lock == null)
                return false;
            lock.release();
            return true;
        }
    }
}
