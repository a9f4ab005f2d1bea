package com.daltatia.tapdish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

// NotifyActivity 가 깨운 상태로 넘긴 알람 intent 를 받아 notification 을 띄운다.
public class NotifyService extends Service {

    private static String TAG = "Unity_NOTIFY_SERVICE";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Lets NotifyActivity reach the running service. The tests check that this is set once the
        // service is created.
        NotifyActivity.mNotifysvc = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand> ");

        NotifyActivity.ShowNotification(this, intent);
        // Runs only after the notification is shown, so the device stays awake until it is posted.
        NotifyActivity.completeWakefulIntent(intent);   // wake lock 해제
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
