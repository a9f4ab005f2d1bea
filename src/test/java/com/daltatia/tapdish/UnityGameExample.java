/*
 * Plays one session end to end: schedules notifications 1, 2 and 3 seconds ahead, cancels the
 * third, fires the alarms that remain and runs NotifyService for each service start, printing each
 * notification and the launcher badge, then takes the present and clears the badge. Results go
 * only to standard output, and nothing is asserted.
 */
package com.daltatia.tapdish;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

// 예제: Unity 게임이 하는 일을 그대로 하고, Robolectric 이 하지 않는 Android 의 몫(알람 울리기, 서비스 돌리기)도 한다.
// 실행: mvn -B test -Dtest=UnityGameExample
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playTapDish()
    {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Application app = game.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notiManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String activity = UnityPlayerActivity.class.getName();

        // 게임의 몫
        NotifyActivity.StartNotifyService(game);
        int plain = NotifyActivity.SendNotification(1000, "Dinner time!", "TapDish", "Your guests are hungry", 1, 1, 1, "notifyicon", "notifyicon_small", activity);
        int present = NotifyActivity.SendNotification(2000, "A gift for you", "TapDish", "SendPresent_1_30", 1, 1, 1, "notifyicon", "notifyicon_small", activity);
        // This one has all three flags at 0 and is cancelled at once, so it never fires.
        int later = NotifyActivity.SendNotification(3000, "Come back", "TapDish", "We miss you", 0, 0, 0, "notifyicon", "notifyicon_small", activity);
        NotifyActivity.CancelNotification(new int[]{later});
        // After the cancel the printed scheduled count covers only the first two alarms.
        System.out.println("alarm ids: " + plain + ", " + present + ", " + later + " (cancelled); scheduled: " + alarms.getScheduledAlarms().size());

        // Android 의 몫: 남은 알람을 울리고, receiver 가 시작한 NotifyService 를 돌린다.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms()))
            alarms.fireAlarm(alarm);
        // One idle after all the fires delivers every queued broadcast, so each receiver has
        // started its service before the loop below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        // Started services come out one per call in start order, and null ends the loop.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
            // Every shown notification uses the id from getID(), so the one just posted is looked
            // up there; null means this service start showed nothing.
            Notification n = shadowOf(notiManager).getNotification(NotifyActivity.getID());
            if (n == null) {
                System.out.println("service started: nothing to show");
                continue;
            }
            System.out.println("notification: title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ", text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + ", ticker=" + n.tickerText + "; launcher badge=" + badge(app));
        }

        // The present message SendPresent_1_30 stored 30 under type 1, which this call hands over.
        System.out.println("GetPresentInfo(context, 1) = " + NotifyActivity.GetPresentInfo(app, 1));
        NotifyActivity.ClearBadge(app);
        System.out.println("launcher badge after ClearBadge: " + badge(app));
    }

    // 런처가 마지막으로 받은 뱃지 개수
    private static int badge(Application app)
    {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the latest badge update; -1 means it carried no badge_count, and
        // an empty list throws.
        return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
    }
}
