/*
 * Drives the workout flow end to end with Robolectric. DayActivity's start button launches
 * MainExcerciseActivity, and its done button and timers step through the day's exercises. Each
 * exercise is spoken through the shadowed TextToSpeech, the day's progress is saved in
 * BillingHelper, and the flow ends at CompletionExcActivity. startWorkout is the shared entry into
 * a workout. The timed steps only advance when the main looper is idled, either fully or for a
 * stretch of simulated time.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.weightloss.activities.CompletionExcActivity;
import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.activities.MainActivity;
import com.evnonex.weightloss.activities.MainExcerciseActivity;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.utils.AbsWomenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Day 1 holds four exercises: three counted ones, each ended by a done tap, then a 20-second
     * plank that runs on a timer. Three taps therefore move from CLAPS OVERHEAD to PLANK.
     */
    @Test
    public void theWorkoutRunsEachExerciseInTurnAndSpeaksIt() throws InterruptedException {
        // AbsWomenApplication builds its TextToSpeech on a background thread; wait for it.
        for (int i = 0; i < 100 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            Thread.sleep(20);
        }
        // The day rows must exist before DayActivity reads them; this test fills them itself.
        new BillingHelper(RuntimeEnvironment.getApplication()).insertExcDays();
        ActivityController<MainExcerciseActivity> run = startWorkout(new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("day", "Day 1").putExtra("day_num", 0));
        MainExcerciseActivity workout = run.get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

        assertEquals("CLAPS OVERHEAD", text(workout, R.id.exercise_name));
        assertEquals("x12", text(workout, R.id.exercise_count));
        assertEquals(2, ((AnimationDrawable) ((ImageView) workout.findViewById(R.id.exercise_animation)).getDrawable()).getNumberOfFrames());
        assertEquals("Claps Overhead, 12 times", shadowOf(tts).getLastSpokenText());
        // Reads the engine's private earcon map through reflection to confirm a "tick" sound was
        // registered.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(tts, "mEarcons")).containsKey("tick"));
        for (int i = 0; i < 3; i++) {
            workout.findViewById(R.id.exercise_done).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PLANK", text(workout, R.id.exercise_name));
        assertEquals("20Sec", text(workout, R.id.exercise_count));
        assertEquals(View.GONE, workout.findViewById(R.id.exercise_done).getVisibility());
        assertEquals("Plank, 20 seconds", shadowOf(tts).getLastSpokenText());
        // Advancing 10.5 s of simulated time into the 20 s hold leaves "10Sec" on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("10Sec", text(workout, R.id.exercise_count));
        run.pause();
        assertTrue(shadowOf(tts).isStopped());
        // Pausing stops speech. After resuming, 11 more seconds are enough to finish only because
        // the count goes on from about 10 rather than restarting at 20.
        run.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(CompletionExcActivity.class.getName(), shadowOf(workout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(workout.isFinishing());
    }

    /**
     * Each done tap saves 100 / 4 = 25 for Day 1. Here the overall score shows 1% after one
     * exercise and 4% after the whole day, and MainActivity updates while the workout is on top of
     * it.
     */
    @Test
    public void eachFinishedExerciseSavesTheDaysProgressAndMainActivityFollows() throws InterruptedException {
        // As right after startup, the speech engine is not built yet: the timed exercise still counts.
        for (int i = 0; i < 100 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            Thread.sleep(20);
        }
        // Nulled only after the wait, so the background build has already had its chance to run
        // and cannot set the field back afterwards.
        ReflectionHelpers.setField(AbsWomenApplication.getInstance(), "tts", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler);
        // The first card in the grid opens Day 1. The intent started by that tap is passed into
        // startWorkout.
        grid.getChildAt(0).findViewById(R.id.cardviewone).performClick();
        MainExcerciseActivity workout = startWorkout(shadowOf(main).getNextStartedActivity()).get();

        workout.findViewById(R.id.exercise_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25f, new BillingHelper(main).getProgress("Day 1"), 0f);
        assertEquals("1%", text(main, R.id.percentScore));
        workout.findViewById(R.id.exercise_done).performClick();
        workout.findViewById(R.id.exercise_done).performClick();
        // 21 seconds covers the 20-second plank, so the day completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(100f, new BillingHelper(main).getProgress("Day 1"), 0f);
        assertEquals("4%", text(main, R.id.percentScore));
        assertEquals("29 Days left", text(main, R.id.daysLeft));
        // Measuring and laying out the grid makes it bind its rows, so the first card's bar shows
        // the stored 100.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals(100, ((NumberProgressBar) grid.getChildAt(0).findViewById(R.id.progressbar)).getProgress());
    }

    /**
     * With Exc_type "inapp" and CATG 3, progress is stored under "Day 3". One tap gives 100 / 6,
     * which shows that category day has six exercises.
     */
    @Test
    public void aCategoryWorkoutKeepsItsProgressUnderTheCategoryDay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Exc_type", "inapp").putInt("CATG", 3).commit();
        BillingHelper store = new BillingHelper(RuntimeEnvironment.getApplication());
        store.insertInappDays();
        // The intent carries no day extras; the category and day come from the preferences set
        // above.
        MainExcerciseActivity workout = startWorkout(new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)).get();

        workout.findViewById(R.id.exercise_done).performClick();
        assertEquals(100f / 6, store.getProgress("Day 3"), 0.001f);
        assertEquals(0f, store.getProgress("Day 1"), 0f);
    }

    /**
     * The button starts out disabled, becomes enabled after 2 s of looper time, and a click then
     * finishes the screen.
     */
    @Test
    public void completionButtonIsEnabledAfterAShortDelayAndLeaves() {
        CompletionExcActivity done = Robolectric.buildActivity(CompletionExcActivity.class).setup().get();
        View button = done.findViewById(R.id.completion_button);
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(done.isFinishing());
    }

    /**
     * Builds DayActivity from the given intent, then idles so its posted setup runs. It taps the
     * start button and builds MainExcerciseActivity from the intent that tap started. The
     * controller is returned so callers can pause and resume the workout.
     */
    private static ActivityController<MainExcerciseActivity> startWorkout(Intent dayIntent) {
        DayActivity day = Robolectric.buildActivity(DayActivity.class, dayIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        day.findViewById(R.id.buttonTwo).performClick();
        ActivityController<MainExcerciseActivity> run = Robolectric.buildActivity(MainExcerciseActivity.class, shadowOf(day).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return run;
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
