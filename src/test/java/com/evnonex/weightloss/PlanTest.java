/*
 * Tests the plan screen against the real database helper. It covers row seeding, the percent and
 * days-left totals, taps on day cells, the progress broadcast, drawer actions, the rating prompt
 * and a schema upgrade. seed() writes rows through the helper before the activity starts. Each
 * test reads results back from views, the next started intent, shown dialogs and the database. The
 * expected totals give every workout day 100/23 ≈ 4.348%, truncated for display. Rest days add no
 * percent, but one rest day is credited toward days left for every three finished workout days.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.activities.MainActivity;
import com.evnonex.weightloss.activities.RestDayActivity;
import com.evnonex.weightloss.adapters.WorkoutItem;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.meals.MealsMainActivity;
import com.evnonex.weightloss.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The 30-day plan screen (MainActivity), the rest day, the rating prompt, the DB upgrade. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Seeds the days the app's own way and marks the given days finished.
    private BillingHelper seed(int... finished) {
        // insertExcDays writes the day rows, then each listed day is set to 100.
        BillingHelper helper = new BillingHelper(app);
        helper.insertExcDays();
        for (int day : finished) {
            helper.updateProgress("Day " + day, 100);
        }
        return helper;
    }

    /**
     * View of the grid cell at an adapter position. Index 0 is Day 1, so index n is day n + 1,
     * with rest days included in the count.
     */
    private View cell(MainActivity activity, int index) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fires a drawer menu item as if it were tapped, then runs the work it posted.
     */
    private static void drawer(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstOpenSeedsTheDaysOnceAndShowsTheGrid() {
        // Starting twice shows the rows are seeded only once: 30 rows, not 60.
        start();
        MainActivity activity = start();
        assertEquals(30, new BillingHelper(app).getAllDays().size());
        // Day 4's cycles string is a three-entry JSON map.
        assertEquals("{\"0\":20,\"1\":10,\"2\":20}", new BillingHelper(app).getCycles("Day 4"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("0%", text(activity, R.id.percentScore));
        assertEquals("30 Days left", text(activity, R.id.daysLeft));
        assertEquals("Day 1", ((TextView) cell(activity, 0).findViewById(R.id.row_day)).getText().toString());
        // Index 3, the fourth day, is a rest day and hides its progress bar.
        assertEquals("Rest Day", ((TextView) cell(activity, 3).findViewById(R.id.row_day)).getText().toString());
        assertEquals(View.GONE, cell(activity, 3).findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void percentAndDaysLeftCountEachDayAndARestDayPerThreeFinished() {
        // Six finished days (4.348 each) and half of day 9: 28.26%; 6 + 6/3 days done.
        seed(1, 2, 3, 5, 6, 7).updateProgress("Day 9", 50);
        MainActivity activity = start();
        // 28.26 shows as 28 on both the label and the bar, so the value is truncated, not rounded.
        assertEquals("28%", text(activity, R.id.percentScore));
        assertEquals(28, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        // 30 minus 6 finished days minus the 2 rest days credited for them gives 22.
        assertEquals("22 Days left", text(activity, R.id.daysLeft));
        // Cell 8 is Day 9, which is half done.
        assertEquals(50, ((NumberProgressBar) cell(activity, 8).findViewById(R.id.progressbar)).getProgress());
    }

    @Test
    public void tapsOpenTheDayTheRestDayOrAskBeforeRepeatingAFinishedDay() {
        // Before any tap, Day 2 and Day 3 are finished and Day 5 is at 30%, a total of about
        // 10.0%.
        seed(2, 3).updateProgress("Day 5", 30);
        MainActivity activity = start();
        cell(activity, 0).performClick();
        Intent day = next(activity);
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        // A workout day starts the day screen with its name in the day extra.
        assertEquals("Day 1", day.getStringExtra("day"));

        cell(activity, 3).performClick();
        Intent rest = next(activity);
        assertEquals(RestDayActivity.class.getName(), rest.getComponent().getClassName());
        // The rest-day screen is built from the started intent, and its done button closes it.
        RestDayActivity restDay = Robolectric.buildActivity(RestDayActivity.class, rest).setup().get();
        restDay.findViewById(R.id.rest_done).performClick();
        assertTrue(restDay.isFinishing());

        cell(activity, 1).performClick();
        // A finished day asks first, so nothing starts until Yes is pressed.
        assertNull(next(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent repeat = next(activity);
        assertEquals("Day 2", repeat.getStringExtra("day"));
        // Yes zeroes the day in the database and starts it with progress 0.
        assertEquals(0f, repeat.getFloatExtra("progress", -1), 0);
        assertEquals(0f, new BillingHelper(app).getProgress("Day 2"), 0);
        // Day 3 and 30% of Day 5 are left: bar and label show the same 5.65%.
        assertEquals("5%", text(activity, R.id.percentScore));
        assertEquals(5, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        // Repeating Day 3 too leaves 30% of Day 5, 1.3%, on the bar and the label.
        shadowOf(Looper.getMainLooper()).idle();
        cell(activity, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The remaining 1.304% truncates to 1.
        assertEquals("1%", text(activity, R.id.percentScore));
        assertEquals(1, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void progressBroadcastUpdatesTheTappedDayAndTheTotals() {
        MainActivity activity = start();
        // Cell 4 is Day 5, and the broadcast then applies to this tapped day.
        cell(activity, 4).performClick();
        // Progress 100 for one workout day adds 4.348%, shown as 4%, and leaves one day fewer.
        app.sendBroadcast(new Intent(AppConstants.packageName).putExtra(AppConstants.progressPrefKey, 100d));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4%", text(activity, R.id.percentScore));
        assertEquals(4, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals("29 Days left", text(activity, R.id.daysLeft));
        assertEquals(100, ((NumberProgressBar) cell(activity, 4).findViewById(R.id.progressbar)).getProgress());
    }

    @Test
    public void drawerOpensMealsSharesRatesAndMailsAndBackClosesItFirst() {
        MainActivity activity = start();
        drawer(activity, R.id.meals_plan);
        assertEquals(MealsMainActivity.class.getName(), next(activity).getComponent().getClassName());
        drawer(activity, R.id.share);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text carries the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evnonex.weightloss"));
        drawer(activity, R.id.rateus);
        assertEquals("market://details?id=com.evnonex.weightloss", next(activity).getDataString());
        drawer(activity, R.id.feedback);
        // Feedback starts a chooser, and the mail intent sits in its EXTRA_INTENT extra.
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With no store app the rate item opens the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evnonex.weightloss"));
        // With activity checks on, only intents that resolve can start. Only the web URL gets a
        // ResolveInfo, so the market link cannot start and the rate item must open the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        drawer(activity, R.id.rateus);
        assertEquals(web.getDataString(), next(activity).getDataString());

        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so back finds the drawer already fully open.
        layout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer's close animation moves on as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The first back only closes the drawer; the second finishes the activity.
        assertFalse(activity.isFinishing());
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerReminderSchedulesThePickedTimeAndRestartZeroesEveryDay() {
        // Three finished days give 3 × 4.348 = 13.04, shown as 13%.
        seed(1, 2, 3);
        MainActivity activity = start();
        drawer(activity, R.id.reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        TimePicker picker = reminder.findViewById(R.id.datePicker1reminder);
        picker.setHour(6);
        picker.setMinute(40);
        // The drawer's reminder dialog saves and schedules the time the same way the chooser's
        // panel does.
        reminder.findViewById(R.id.set_reminder).performClick();
        assertTrue(prefs.getBoolean("user_selection", false));
        assertEquals(6, prefs.getInt("notification_hour", -1));
        assertEquals(40, prefs.getInt("notification_minute", -1));
        PlanChooserTest.assertDailyAlarmAt(6, 40);

        assertEquals("13%", text(activity, R.id.percentScore));
        drawer(activity, R.id.restartprogress);
        // Confirming restart sets every day's progress to 0 and refreshes both totals.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        for (WorkoutItem day : new BillingHelper(app).getAllDays()) {
            assertEquals(0f, day.getScale(), 0);
        }
        assertEquals("0%", text(activity, R.id.percentScore));
        assertEquals("30 Days left", text(activity, R.id.daysLeft));
    }

    @Test
    public void ratingDialogAfterFiveFinishedDaysSendsItsIntentAndOptsOut() {
        // Five finished workout days make the rating dialog appear at launch.
        seed(1, 2, 3, 5, 6);
        SharedPreferences rating = app.getSharedPreferences("RateThisApp", 0);
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.evnonex.weightloss", next(activity).getDataString());
        // Choosing to rate opts out, so the next start shows no new dialog.
        assertTrue(rating.getBoolean("rta_opt_out", false));
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Clearing the RateThisApp preferences brings the dialog back.
        rating.edit().clear().commit();
        activity = start();
        // Suggestion opens a mail chooser and opts out as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.suggestion).performClick();
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("appfeedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(rating.getBoolean("rta_opt_out", false));
    }

    @Test
    public void upgradeFillsTheNewCyclesColumnFromEachDaysOwnArray() {
        // Builds a version-3 FitDB by hand: exc_day with only the day, progress and counter
        // columns, one row per day.
        SQLiteDatabase old = app.openOrCreateDatabase("FitDB", 0, null);
        old.execSQL("CREATE TABLE exc_day (day TEXT, progress REAL, counter INTEGER)");
        for (int i = 1; i <= 30; i++) {
            old.execSQL("INSERT INTO exc_day VALUES (?, 0, 0)", new Object[]{"Day " + i});
        }
        old.setVersion(3);
        old.close();
        // Opening the helper upgrades the database and fills the new cycles column per day: five
        // entries for Day 2 and three for Day 4.
        BillingHelper helper = new BillingHelper(app);
        assertEquals("{\"0\":14,\"1\":10,\"2\":12,\"3\":12,\"4\":20}", helper.getCycles("Day 2"));
        assertEquals("{\"0\":20,\"1\":10,\"2\":20}", helper.getCycles("Day 4"));
    }
}
