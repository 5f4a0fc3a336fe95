/*
 * Checks that a user who asked for a sign-in code and then left the app gets the daily join
 * reminder. The test starts the code request screen with the extras the join flow passes and waits
 * until the server holds a code and the code entry screen is in front. It then sends the app home,
 * fires the next scheduled alarm by hand and reads the notification the app posts for it.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.activities.join_flow.VerifyPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/** A user who asked for a code and went away gets the daily "join me" reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void theDailyAlarmShowsTheJoinReminder() throws Exception {
        Host host = new Host();
        // Starts the server before any screen opens, so the code request finds it listening.
        TestServer.get();
        // the join flow hands the number to the code request screen
        host.app.startActivity(new Intent(host.app, VerifyPhoneNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(".EXTRA_FULL_NUMBER", "+15550001301").putExtra(".EXTRA_FINAL_PHONE", "+1 555-000-1301")
                .putExtra(".EXTRA_COUNTRY_CODE", "1").putExtra(".EXTRA_COUNTRY_SELECTED", "US"));
        host.pump();
        // Waits until the request has reached the server and a code was issued for this number.
        TestServer.await(() -> TestServer.get().state.users.get("+15550001301") != null
                && TestServer.get().state.users.get("+15550001301").code != null);
        // Each poll moves the app's clock by one second, so any delayed step before the code entry
        // screen gets to run.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.pump();
            return host.top() instanceof ActivateCodeActivity;
        });
        // Puts the app in the background before the alarm fires.
        host.home();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertNotNull(daily);
        // Sends the alarm's PendingIntent just as AlarmManager would when the alarm goes off.
        daily.operation.send();
        host.pump();

        // Reads the notification the app posted under id 40.
        Notification reminder = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(40);
        assertNotNull(reminder);
        assertEquals(host.app.getString(R.string.join_me_reminder_message), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(500, reminder.ledOnMS);
        assertEquals(2000, reminder.ledOffMS);
        // Tapping the reminder opens the code entry screen.
        assertEquals(ActivateCodeActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
