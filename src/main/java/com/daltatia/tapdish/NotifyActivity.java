/*
 * Schedules local notifications through AlarmManager for the Unity game, shows them when they
 * fire, and tracks present rewards and an app icon badge. SendNotification builds a broadcast
 * PendingIntent back to this receiver with every display setting in its extras. When the alarm
 * fires, onReceive forwards that same intent to NotifyService, and ShowNotification reads the
 * extras back to build the notification. Alarm ids come from one shared counter that is persisted
 * in SharedPreferences, so cancelling needs the same id and the same target class. Present
 * messages are decoded into running totals in the same preferences file, and GetPresentInfo
 * consumes those totals.
 */
package com.daltatia.tapdish;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicInteger;

public class NotifyActivity extends WakefulBroadcastReceiver {

    /**
     * Last alarm id handed out. A value of 0 means it has not yet been seeded from preferences in
     * this process, which loadAlarmID relies on.
     */
    private static final AtomicInteger alarmIdCounter = new AtomicInteger(0);  // 알람 메시지 id
    /**
     * Fixed notification id, so each newly shown notification replaces the one shown before it.
     */
    private static final int NOTI_ID = 34908;
    private static String TAG = "Unity_NOTIFY_ACTIVITY";

    private static final String NOTI_PRESENT = "SendPresent_";
    private static final String NOTI_GET_PRESENT = "You've got the present";

    /**
     * Present type codes are read from the first character of a present message, so only single
     * digits can ever match.
     */
    private static final int TYPE_MONEY = 0;
    private static final int TYPE_DIAMOND = 1;
    private static final int TYPE_CASH = 2;
    private static final int TYPE_COUPON = 4;

    /**
     * One preferences file holds both the present totals and the last alarm id.
     */
    private static final String PREFS_NAME = "prefs_tapchef";
    private static final String PREFS_MONEY = "prefs_money";
    private static final String PREFS_DIAMOND = "prefs_diamond";
    private static final String PREFS_CASH = "prefs_cash";
    private static final String PREFS_COUPON = "prefs_coupon";
    private static final String PREFS_ALARM_ID = "prefs_alarm_id";

    private static Intent svc;
    public static NotifyService mNotifysvc;

    /**
     * Starts NotifyService through the wakeful path, so a wake lock is held until the service
     * releases that intent.
     */
    static public void StartNotifyService(Context context)
    {
        svc = new Intent(context, NotifyService.class);
        startWakefulService(context, svc);
    }

    static public int getAlarmID()
    {
        // Atomic pre-increment, so ids start at 1 when nothing is saved, and concurrent callers
        // never receive the same id.
        return alarmIdCounter.incrementAndGet();
    }

    static public int getCurAlarmID()
    {
        return alarmIdCounter.get();
    }

    // 앱 프로세스가 다시 시작되어도 알람 id 는 저장된 마지막 id 에서 이어간다.
    static private SharedPreferences loadAlarmID(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Seeds the counter only while it is still 0. Once this process has issued ids, the saved
        // value is ignored rather than overwriting newer ids.
        alarmIdCounter.compareAndSet(0, prefs.getInt(PREFS_ALARM_ID, 0));
        return prefs;
    }

    static public int getID()
    {
        return NOTI_ID;
    }

    static public int getCurID()
    {
        return NOTI_ID;
    }
    static public int BADGE_COUNT = 0;

    // 앱 아이콘 뱃지 초기화
    static public void ClearBadge(Context context) {
        // The badge count lives only in this static field, so it restarts at 0 in a new process.
        BADGE_COUNT = 0;
        Badge.setBadge(context, BADGE_COUNT);
    }

    // 등록되어 있는 알람을 취소
    // arid는 취소할 alram id를 담은 배열
    // AlamManager에서 알람을 삭제하고, 이미 등록된 notification 도 함께 취소시킨다.
    static public void CancelNotification(int[] arid) {
        Activity activity = UnityPlayer.currentActivity;

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so a bare intent aimed at this class finds the
        // alarm registered with the same request code.
        Intent intent= new Intent(activity, NotifyActivity.class);
        NotificationManager notiManager = (NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        for( int i = 0 ; i < arid.length ; i++ ) {
            // The request code must equal the id returned by SendNotification, or nothing matches.
            PendingIntent sender = PendingIntent.getBroadcast(activity, arid[i], intent, 0);

            if( sender == null ) {
                sender = PendingIntent.getBroadcast(activity, arid[i], intent, PendingIntent.FLAG_ONE_SHOT);
            }

            if( sender != null ) {
                am.cancel(sender);
                // Cancelling the PendingIntent itself as well as the alarm keeps a later lookup
                // with the same id from finding it.
                sender.cancel();
            }

            // 기 등록된 notification 도 함께 취소.
            notiManager.cancel( arid[i] );
        }
    }

    // 알람 등록한 것 모두 지우기
    static public void CancelNotificationAll() {
        Activity activity = UnityPlayer.currentActivity;

        AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, NotifyActivity.class);

        // Loads the saved counter first, so ids issued in an earlier process are still covered by
        // the loop.
        loadAlarmID(activity);
        int curid = getCurAlarmID();

        // Walks every request code from 0 up to the latest id, because the ids of pending alarms
        // are not tracked individually.
        for (int i = 0; i <= curid; i++) {
            PendingIntent sender = PendingIntent.getBroadcast(activity, i, intent, PendingIntent.FLAG_NO_CREATE);

            if (sender == null) {
                sender = PendingIntent.getBroadcast(activity, i, intent, PendingIntent.FLAG_ONE_SHOT);
            }

            if (sender != null) {
                alarmMgr.cancel(sender);
                sender.cancel();
            }
        }

        NotificationManager notiManager = (NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only the ones tied to alarms.
        notiManager.cancelAll();
    }

    static public int SendNotification(long ticktime                    // 게임을 실행한 시간으로 부터 밀리세컨드 단위의 Notification을 보낼 시간
            , String ticker                     // 상태바에 보일 문구
            , String title                      // Notification창에 등록될 메시지 제목
            , String message                    // Notification창에 등록될 메시지 내용
            , int hassound                      // 소리 true : 1, false : 0
            , int hasvibrate                    // 진동 true : 1, false : 0
            , int haslight                      // 전등 true : 1, false : 0
            , String l_icon                     // Notification창에 등록될 큰 아이콘
            , String s_icon                     // Notification창에 등록될 작은 아이콘
            , String activity) {

        Log.d(TAG, "SendNotification > ");

        Activity curActivity = UnityPlayer.currentActivity;
        AlarmManager alarmMgr = (AlarmManager) curActivity.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = loadAlarmID(curActivity);
        int id = getAlarmID();
        // The new id is persisted with a synchronous commit before the alarm is set, so a restart
        // continues from it instead of reusing it.
        prefs.edit().putInt(PREFS_ALARM_ID, id).commit();

        Intent intent = new Intent(curActivity, NotifyActivity.class);
        intent.putExtra("ticker", ticker); // Notification 탭에서 보일 문자열
        intent.putExtra("title", title);    // 제목
        intent.putExtra("message", message);// 메시지 내용
        intent.putExtra("id", getID());     // Alarm이 울릴 때만 사용되는 것으로 실제 AlarmManager의 id와는 상관 없다.
        intent.putExtra("alarmid", id);     // AlarmManager의 id를 넣어준다.
        intent.putExtra("sound", hassound == 1 ? true : false);
        intent.putExtra("vibrate", hasvibrate == 1 ? true : false);
        intent.putExtra("lights", haslight == 1 ? true : false);
        intent.putExtra("l_icon", l_icon);
        intent.putExtra("s_icon", s_icon);
        intent.putExtra("activity", activity);  // Alarm이 울릴 때 flow를 전이시킬 unity class name
        // The alarm id serves as the request code, so each call gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras if that code is already in use.
        PendingIntent pintent = PendingIntent.getBroadcast(curActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The trigger time is wall clock plus the delay, and RTC_WAKEUP wakes the device. For
        // example, a ticktime of 60000 fires about one minute after the call.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ticktime, pintent);

        Log.d(TAG, "SendNotification > After am.set() , alarmId : " + id);

        return id;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive> ");

        ComponentName comp = new ComponentName(context.getPackageName(), NotifyService.class.getName());
        try {
            Log.d(TAG, "onReceive> startWakefulService");
            // Reuses the alarm's intent with all its extras, redirected explicitly to
            // NotifyService in this package.
            startWakefulService(context, intent.setComponent(comp));
        } catch(IllegalStateException e) {
            // A failed start is swallowed so the receiver still finishes. The log line is written
            // only on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "onReceive> in catch(IllegalStateException e)");
            }
        }
        setResultCode(Activity.RESULT_OK);
    }

    static public void ShowNotification(Context context, Intent intent)
    {
        String message = intent.getStringExtra("message");
        String activity = intent.getStringExtra("activity");

        // Intents without a message or a target class are ignored, and no notification is shown.
        if( message == null || activity == null )
            return;

        String ticker = intent.getStringExtra("ticker");
        String title = intent.getStringExtra("title");
        String s_icon = intent.getStringExtra("s_icon");
        String l_icon = intent.getStringExtra("l_icon");
        Boolean sound = intent.getBooleanExtra("sound",false);
        Boolean vibrate = intent.getBooleanExtra("vibrate",false);
        Boolean lights = intent.getBooleanExtra("lights",false);
        int id = intent.getIntExtra("id", 0);
        int alarm_id = intent.getIntExtra("alarmid", 0);

        Log.d(TAG, "ShowNotification > Noti!");

        // 선물 알림이면 선물 정보를 저장하고 메시지를 바꾼다.
        if( message != null && message.startsWith(NOTI_PRESENT) )
        {
            // Example: "SendPresent_1_50" becomes "1_50" and then "150", which gives type 1
            // (diamond) and count 50. Any non-digit left in the text makes parseInt throw.
            message = message.replace(NOTI_PRESENT,"");
            message = message.replace("_","");

            int iPresentType = Integer.parseInt(message.substring(0, 1));
            int iPresentNum = Integer.parseInt(message.substring(1));

            OnPresentNotificationReceive(context, iPresentType, iPresentNum);

            // The player sees a fixed text instead of the encoded present string.
            message = NOTI_GET_PRESENT;
        }

        Resources res = context.getResources();
        Class<?> clsActivity = null;

        try {
            // The class name comes from the Unity side through the "activity" extra. If it is not
            // found, clsActivity stays null.
            clsActivity = Class.forName(activity);
        }
        catch(ClassNotFoundException e){
            e.printStackTrace();
        }

        Intent notificationIntent = new Intent(context, clsActivity);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                notificationIntent,
                0);

        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(context);
        mCompatBuilder.setContentIntent(contentIntent);    // PendingIntent
        mCompatBuilder.setWhen(System.currentTimeMillis());    // Notification이 등록될 시간
        mCompatBuilder.setAutoCancel(true);    // Notification 탭하면 클릭한 Notification을 statusbar에서 삭제한다.
        mCompatBuilder.setContentTitle(title);        // 제목
        mCompatBuilder.setContentText(message);    // 메시지 내용

        if (ticker != null && ticker.length() > 0)    // status bar에 보일 장문의 문자열
            mCompatBuilder.setTicker(ticker);

        if (s_icon != null && s_icon.length() > 0)    // 작은 아이콘(아랫줄 왼쪽에 보일 아이콘)
            mCompatBuilder.setSmallIcon(res.getIdentifier(s_icon, "drawable", context.getPackageName()));

        if (l_icon != null && l_icon.length() > 0)    // 큰 아이콘
            mCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier(l_icon, "drawable", context.getPackageName())));

        if (sound)
            mCompatBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (vibrate)
            mCompatBuilder.setVibrate(new long[]{1000, 1000});

        if (lights)
            mCompatBuilder.setLights(Color.GREEN, 3000, 3000);

        Activity curActivity = UnityPlayer.currentActivity;

        // The fired alarm is cleaned up only when a Unity activity exists. The same matching rules
        // as CancelNotification apply, using the "alarmid" extra.
        if( curActivity != null ) {
            AlarmManager alarmMgr = (AlarmManager) curActivity.getSystemService(Context.ALARM_SERVICE);

            Intent alarmIntent= new Intent(curActivity, NotifyActivity.class);
            PendingIntent sender = PendingIntent.getBroadcast(curActivity, alarm_id, alarmIntent, 0);

            if( sender == null ) {
                sender = PendingIntent.getBroadcast(curActivity, alarm_id, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            if( sender != null ) {
                alarmMgr.cancel(sender);
                sender.cancel();
            }
        }

        // 등록된 id의 notification 을 NotificationManager 를 통해 출력
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts under the fixed id from the "id" extra, not under the alarm id.
        notiManager.notify(id, mCompatBuilder.build());

        // Each shown notification adds one to the badge, and ClearBadge resets it.
        BADGE_COUNT++;
        Badge.setBadge (context, BADGE_COUNT);
    }

    static public void OnPresentNotificationReceive(Context context, int iPresentType, int iNum)
    {
        // Adds the present count to the stored running total for its type.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor  prefsEditor = prefs.edit();

        int     iBefNum = 0;

        switch(iPresentType)
        {
            case TYPE_MONEY:
                iBefNum = prefs.getInt(PREFS_MONEY, 0);
                // Example: a stored 100 plus a present of 50 saves 150. Sums past the int range
                // wrap around.
                prefsEditor.putInt(PREFS_MONEY, iBefNum+iNum);
                break;

            case TYPE_DIAMOND:
                iBefNum = prefs.getInt(PREFS_DIAMOND, 0);
                prefsEditor.putInt(PREFS_DIAMOND, iBefNum+iNum);
                break;

            case TYPE_CASH:
                iBefNum = prefs.getInt(PREFS_CASH, 0);
                prefsEditor.putInt(PREFS_CASH, iBefNum+iNum);
                break;

            case TYPE_COUPON:
                iBefNum = prefs.getInt(PREFS_COUPON, 0);
                prefsEditor.putInt(PREFS_COUPON, iBefNum+iNum);
                break;

            // Unknown types such as 3 store nothing, though the commit still runs.
            default:
                break;
        }

        // Synchronous commit, so the total is on disk before the notification is posted.
        prefsEditor.commit();
    }

    /**
     * Reads and removes the total for one type, so a second call returns 0 until another present
     * arrives.
     */
    static public int GetPresentInfo(Context context, int iPresentType)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor  prefsEditor = prefs.edit();

        int     iBefNum = 0;

        switch(iPresentType)
        {
            case TYPE_MONEY:
                iBefNum = prefs.getInt(PREFS_MONEY, 0);
                prefsEditor.remove(PREFS_MONEY);
                break;

            case TYPE_DIAMOND:
                iBefNum = prefs.getInt(PREFS_DIAMOND, 0);
                prefsEditor.remove(PREFS_DIAMOND);
                break;

            case TYPE_CASH:
                iBefNum = prefs.getInt(PREFS_CASH, 0);
                prefsEditor.remove(PREFS_CASH);
                break;

            case TYPE_COUPON:
                iBefNum = prefs.getInt(PREFS_COUPON, 0);
                prefsEditor.remove(PREFS_COUPON);
                break;

            default:
                break;
        }

        prefsEditor.commit();

        // The result is 0 when the key is absent or the type is unknown.
        return iBefNum;
    }

    static public void ResetPresent(Context context, int iPresentType)
    {
        // Calls GetPresentInfo only for its removal side effect and discards the returned total.
        GetPresentInfo(context, iPresentType);    // 그 종류의 선물 정보만 지운다.
    }
}
