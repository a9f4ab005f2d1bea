/*
 * Robolectric tests drive NotifyActivity's static API the way the game does, then play Android's
 * part: firing a scheduled alarm, idling the main looper so the receiver runs, and running
 * NotifyService on the intent that was started. setUp zeroes the static badge count and service
 * reference before each test. restart() rewinds the private alarm id counter by reflection to act
 * like a fresh process. Present messages are fed straight into ShowNotification, and
 * SharedPreferences are then inspected to pin down how each present type is stored.
 */
package com.daltatia.tapdish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    /**
     * The target activity passed to NotifyActivity, later compared with the content intent's class
     * and with the class named in the badge broadcast.
     */
    private static final String GAME = UnityPlayerActivity.class.getName();

    private UnityPlayerActivity game;
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notiManager;

    @Before
    public void setUp()
    {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();   // 게임이 UnityPlayer.currentActivity 를 정한다.
        app = game.getApplication();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        notiManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // These statics keep their values from one test to the next, so they are reset here; the
        // badge count of 1 expected after a single shown notification depends on starting from 0.
        NotifyActivity.BADGE_COUNT = 0;
        NotifyActivity.mNotifysvc = null;
    }

    private int schedule(String message)
    {
        // Schedules an alarm 60000 ms ahead with ticker, title, message, three flags set to 1,
        // large and small icon names and the activity to open, and returns the alarm id; the fired
        // notification is then expected to have sound, vibration and green lights.
        return NotifyActivity.SendNotification(60000, "Hungry?", "TapDish", message, 1, 1, 1, "notifyicon", "notifyicon_small", GAME);
    }

    // Android 의 몫: 알람이 울리면 manifest 의 receiver 가 받고, 시작된 서비스의 intent 를 돌려준다.
    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm)
    {
        alarms.fireAlarm(alarm);
        // fireAlarm only queues the broadcast; idling the main looper delivers it to the receiver,
        // which must happen before the started service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    private void runService(Intent intent)
    {
        // create() runs onCreate, which stores the service in NotifyActivity.mNotifysvc;
        // startCommand runs onStartCommand, which shows the notification and then releases the
        // wake lock named in the intent.
        Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
    }

    // 앱 프로세스가 다시 시작되면 알람 id 카운터는 0 에서 시작한다.
    private void restart() throws Exception
    {
        // The counter is private, so reflection is the only way in; setting it to 0 makes the next
        // schedule() start numbering over.
        Field counter = NotifyActivity.class.getDeclaredField("alarmIdCounter");
        counter.setAccessible(true);
        ((AtomicInteger) counter.get(null)).set(0);
    }

    private Intent lastBroadcast()
    {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the last in the list; this throws if nothing was broadcast, so
        // it is called only after a badge update.
        return sent.get(sent.size() - 1);
    }

    private void present(String message)
    {
        // Skips the alarm and service and hands ShowNotification an intent with only message and
        // activity extras, enough to reach the present handling.
        NotifyActivity.ShowNotification(app, new Intent().putExtra("message", message).putExtra("activity", GAME));
    }

    @Test
    public void sendNotificationSetsWakeupAlarmWithItsArguments() throws Exception
    {
        long before = System.currentTimeMillis();
        int id = schedule("Dinner is ready");
        assertEquals(id, NotifyActivity.getCurAlarmID());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must lie 60000 ms after some moment within the call, e.g. before = 1000
        // and a clock of 1005 afterwards allow 61000 to 61005.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dinner is ready", intent.getStringExtra("message"));
        // The alarm id also travels in the intent as "alarmid", so the shown notification can tell
        // which alarm it came from.
        assertEquals(id, intent.getIntExtra("alarmid", 0));
        assertEquals("notifyicon_small", intent.getStringExtra("s_icon"));
        assertTrue(intent.getBooleanExtra("vibrate", false));

        restart();
        // Even with the counter back at 0 the next id is id + 1 and the first alarm is still
        // scheduled, so a rewound counter is expected not to hand out an id already in use.
        assertEquals(id + 1, schedule("Dessert"));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firedAlarmShowsNotificationThroughReceiverAndService()
    {
        schedule("Dinner is ready");
        Intent started = fire(alarms.peekNextScheduledAlarm());
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The receiver took a wake lock when it started the service; it must stay held until
        // onStartCommand completes the intent.
        assertTrue(lock.isHeld());

        runService(started);
        assertFalse(lock.isHeld());

        // A shown notification is expected under id 34908, not under its alarm id.
        Notification n = shadowOf(notiManager).getNotification(34908);
        assertEquals("TapDish", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dinner is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Hungry?", n.tickerText.toString());
        assertEquals(app.getResources().getIdentifier("notifyicon_small", "drawable", app.getPackageName()), n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        assertArrayEquals(new long[]{1000, 1000}, n.vibrate);
        assertEquals(Color.GREEN, n.ledARGB);
        assertEquals(GAME, shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // One notification shown since setUp zeroed BADGE_COUNT gives a launcher badge of 1.
        assertEquals(1, lastBroadcast().getIntExtra("badge_count", -1));
    }

    @Test
    public void shownNotificationCancelsItsAlarm()
    {
        schedule("Dinner is ready");
        // The service runs on the alarm's saved intent without firing it, so the alarm is still
        // scheduled; the empty schedule afterwards shows that showing a notification cancels its
        // own alarm.
        runService(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void presentArrivesInNotificationAndIsTakenOnce()
    {
        // The message has the form SendPresent_<type>_<amount>, here type 1 and amount 30; the
        // notification shows a fixed text instead of it.
        schedule("SendPresent_1_30");
        runService(fire(alarms.peekNextScheduledAlarm()));

        assertEquals("You've got the present", shadowOf(notiManager).getNotification(34908).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(30, NotifyActivity.GetPresentInfo(app, 1));
        // GetPresentInfo hands the stored amount over once: 30 on the first call, 0 on the next.
        assertEquals(0, NotifyActivity.GetPresentInfo(app, 1));
    }

    @Test
    public void presentsAddUpUnderTheirOwnTypeAndUnknownTypesStoreNothing()
    {
        SharedPreferences prefs = app.getSharedPreferences("prefs_tapchef", Context.MODE_PRIVATE);
        present("SendPresent_4_2");
        present("SendPresent_4_13");
        present("SendPresent_3_7");
        // Both type 4 presents land under prefs_coupon in prefs_tapchef, while type 3 adds no key
        // at all.
        assertEquals(Collections.singleton("prefs_coupon"), prefs.getAll().keySet());
        // Type 4 amounts add up: 2 + 13 = 15.
        assertEquals(15, NotifyActivity.GetPresentInfo(app, 4));

        present("SendPresent_0_10");
        present("SendPresent_2_5");
        NotifyActivity.ResetPresent(app, 0);
        // Only prefs_cash is left, so type 2 is stored as prefs_cash, and both the coupon entry
        // taken by GetPresentInfo and the type 0 entry cleared by ResetPresent(app, 0) are gone.
        assertEquals(Collections.singleton("prefs_cash"), prefs.getAll().keySet());
    }

    @Test
    public void cancelNotificationCancelsThoseAlarmsAndNotifications()
    {
        int first = schedule("Dinner is ready");
        int second = schedule("Dessert");
        // A notification posted under the first alarm id lets the cancel be seen removing
        // notifications as well as alarms.
        notiManager.notify(first, new Notification());

        NotifyActivity.CancelNotification(new int[]{first});

        assertEquals(1, alarms.getScheduledAlarms().size());
        // The remaining alarm's PendingIntent request code equals the alarm id returned by
        // schedule().
        assertEquals(second, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
        assertNull(shadowOf(notiManager).getNotification(first));
    }

    @Test
    public void cancelNotificationAllCancelsEveryAlarmAndNotification() throws Exception
    {
        schedule("Dinner is ready");
        schedule("Dessert");
        notiManager.notify(34908, new Notification());
        // The counter is rewound before cancelling, yet every alarm is expected to go, so
        // CancelNotificationAll is held to finding alarms without relying on the counter's current
        // value.
        restart();

        NotifyActivity.CancelNotificationAll();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notiManager).size());
    }

    @Test
    public void clearBadgeTellsLauncherZero()
    {
        // A nonzero count shows ClearBadge broadcasts 0 whatever BADGE_COUNT held.
        NotifyActivity.BADGE_COUNT = 3;
        NotifyActivity.ClearBadge(app);

        Intent badge = lastBroadcast();
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals("com.daltatia.tapdish", badge.getStringExtra("badge_count_package_name"));
        assertEquals(GAME, badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void startedServiceShowsNothingWithoutMessageOrActivityAndReleasesWakeLock()
    {
        // Starting the service with no alarm still goes through the wakeful path, so a wake lock
        // is held until the service runs.
        NotifyActivity.StartNotifyService(game);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        runService(shadowOf(app).getNextStartedService());
        assertNotNull(NotifyActivity.mNotifysvc);
        assertFalse(lock.isHeld());

        // A message without an "activity" extra is expected to post nothing.
        NotifyActivity.ShowNotification(app, new Intent().putExtra("message", "Dinner is ready"));
        assertEquals(0, shadowOf(notiManager).size());
    }
}
