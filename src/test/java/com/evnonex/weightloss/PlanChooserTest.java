/*
 * Tests the plan chooser and the daily workout reminder. Image taps open a plan, and a one-second
 * guard ignores repeat taps. The first-run reminder panel and the back key decide when the daily
 * alarm is scheduled. A fired alarm must post the reminder notification. Helpers start the
 * activity and idle the main looper, deliver raw touches, read the next started component and list
 * the shadow alarm manager's alarms. assertDailyAlarmAt is shared with the plan-screen tests.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.evnonex.weightloss.activities.CrossPromoMainActivity;
import com.evnonex.weightloss.activities.MainActivity;
import com.evnonex.weightloss.activities.SuperMainActivity;
import com.evnonex.weightloss.activities.WeightlossCategoriesInApp;
import com.evnonex.weightloss.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** The plan chooser (SuperMainActivity) and the daily workout reminder. */
@RunWith(RobolectricTestRunner.class)
public class PlanChooserTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private SuperMainActivity start() {
        SuperMainActivity activity = Robolectric.buildActivity(SuperMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends a down and an up event at (5, 5), 50 ms apart, then idles, so the view's touch
     * handling runs and not just a click.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted(SuperMainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so a swallowed tap can be asserted; otherwise
        // returns the started class name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Every alarm still scheduled on the shadow alarm manager.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    // The only alarm is the daily one at hour:minute (PlanTest uses it too).
    static void assertDailyAlarmAt(int hour, int minute) {
        assertEquals(1, alarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        // Hour and minute are compared as one string such as 7:30, so a failure shows both. The
        // repeat interval must be exactly one day.
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
    }

    @Test
    public void imagesOpenThePlansAndASecondTapWithinASecondDoesNothing() throws Exception {
        SuperMainActivity activity = start();
        touch(activity.findViewById(R.id.img_beg));
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        // Opening a plan stores its type under Exc_type.
        assertEquals("beginner", prefs.getString("Exc_type", null));

        // This tap comes less than a second after the first, so no activity starts.
        touch(activity.findViewById(R.id.img_inapp));
        assertNull(nextStarted(activity));

        // Sleeps 1.2 s of real time, past the one-second window, so the next tap is accepted
        // again.
        Thread.sleep(1200);
        touch(activity.findViewById(R.id.img_inapp));
        assertEquals(WeightlossCategoriesInApp.class.getName(), nextStarted(activity));
        assertEquals("inapp", prefs.getString("Exc_type", null));
    }

    @Test
    public void firstRunPanelSetSavesAndSchedulesTheTime() {
        SuperMainActivity activity = start();
        View panel = activity.findViewById(R.id.notification_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TimePicker picker = activity.findViewById(R.id.datePicker1);
        picker.setHour(7);
        picker.setMinute(30);
        // Set hides the panel, records that the user chose a time, saves the hour and minute, and
        // schedules the daily alarm for them.
        activity.findViewById(R.id.set).performClick();

        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(prefs.getBoolean("user_selection", false));
        assertEquals(7, prefs.getInt("notification_hour", -1));
        assertEquals(30, prefs.getInt("notification_minute", -1));
        assertDailyAlarmAt(7, 30);
    }

    @Test
    public void panelBackArrowAndBackKey() {
        // First run, back while the panel shows: the panel hides, nothing is scheduled, it stays.
        SuperMainActivity first = start();
        first.onBackPressed();
        assertEquals(View.GONE, first.findViewById(R.id.notification_layout).getVisibility());
        assertTrue(alarms().isEmpty());
        assertFalse(first.isFinishing());

        // Later run, no panel, the user never chose: back schedules the saved time and closes.
        prefs.edit().putInt("notification_hour", 6).putInt("notification_minute", 15).commit();
        SuperMainActivity later = start();
        assertEquals(View.GONE, later.findViewById(R.id.notification_layout).getVisibility());
        later.onBackPressed();
        assertDailyAlarmAt(6, 15);
        assertTrue(later.isFinishing());

        // First run again: the panel's back arrow schedules the picker's time and hides the panel.
        prefs.edit().clear().commit();
        SuperMainActivity again = start();
        TimePicker picker = again.findViewById(R.id.datePicker1);
        ViewGroup toolbar = again.findViewById(R.id.ex_time_toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The picker was left untouched, so its default time is what gets scheduled.
        assertDailyAlarmAt(picker.getHour(), picker.getMinute());
        assertEquals(View.GONE, again.findViewById(R.id.notification_layout).getVisibility());
    }

    @Test
    public void reminderTimeAlreadyPassedStartsTomorrowALaterOneToday() {
        Calendar now = Calendar.getInstance();
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MINUTE, 2);
        // Example: at 10:15:40 the time 10:15 has passed, so the alarm lands tomorrow at 10:15:00,
        // 86,360 s ahead and above the one-day-minus-60-s bound. The later time 10:17 lands 80 s
        // ahead, below 180 s. Near midnight, later rolls into the next day and still stays within
        // that bound.
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        AppUtils utils = new AppUtils(app);
        utils.scheduleDailyNotification(hour, minute, 0);
        assertDailyAlarmAt(hour, minute);
        assertTrue(alarms().get(0).getTriggerAtMs() - now.getTimeInMillis() > AlarmManager.INTERVAL_DAY - 60000);
        utils.scheduleDailyNotification(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), 0);
        assertDailyAlarmAt(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        assertTrue(alarms().get(0).getTriggerAtMs() - now.getTimeInMillis() < 180000);

        // The chooser's reminder panel: Set at the current minute.
        SuperMainActivity activity = start();
        TimePicker picker = activity.findViewById(R.id.datePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
        activity.findViewById(R.id.set).performClick();
        assertDailyAlarmAt(hour, minute);
        assertTrue(alarms().get(0).getTriggerAtMs() - now.getTimeInMillis() > AlarmManager.INTERVAL_DAY - 60000);
    }

    @Test
    public void dailyAlarmIsReplacedAndPostsTheReminder() throws Exception {
        AppUtils utils = new AppUtils(app);
        utils.scheduleDailyNotification(8, 0, 0);
        // The second call replaces the first alarm rather than adding one, so only 21:45 remains.
        utils.scheduleDailyNotification(21, 45, 0);
        assertDailyAlarmAt(21, 45);

        // Fires the alarm's pending intent by hand, as the alarm manager would at trigger time.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(100);
        // The reminder goes out on its own channel, which must exist. It has a fixed title and
        // text and a big picture, and tapping it opens the launcher activity.
        assertEquals("reminder_notification", reminder.getChannelId());
        assertNotNull(manager.getNotificationChannel("reminder_notification"));
        assertEquals("Hey! it's Workout time", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Let's reduce fat today.", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(reminder.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(CrossPromoMainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
