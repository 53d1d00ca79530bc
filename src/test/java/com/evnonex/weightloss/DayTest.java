/*
 * Robolectric tests of the day screens. They cover the beginner day list reached from the main
 * grid, the in-app category list with stored counts, and the exercise details screen with its
 * count picker. They also cover the NumberPicker's limits and events, and the Go button's hand-off
 * to the workout. Counts are seeded through BillingHelper and SharedPreferences before the
 * activities start, and the main looper is idled where the screens post their work. Rows are read
 * by position from the RecyclerViews, so these tests rely on the first rows being laid out.
 */
package com.evnonex.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.activities.ExcDetailsActivity;
import com.evnonex.weightloss.activities.MainActivity;
import com.evnonex.weightloss.activities.MainExcerciseActivity;
import com.evnonex.weightloss.db.BillingHelper;
import com.travijuu.numberpicker.library.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayTest {

    @Test
    public void beginnerDayListsItsExercisesWithFramesNamesAndCounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so the grid has laid out its cards before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler);
        grid.getChildAt(0).findViewById(R.id.cardviewone).performClick();
        // Clicking the first card only records the started intent; the day activity is built from
        // it by hand.
        Intent dayIntent = shadowOf(main).getNextStartedActivity();
        DayActivity day = Robolectric.buildActivity(DayActivity.class, dayIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Day 1", ((TextView) day.findViewById(R.id.mtoolbar_title)).getText().toString());
        RecyclerView list = day.findViewById(R.id.recyclerAllDaysList);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("CLAPS OVERHEAD", text(first, R.id.exerciseName));
        assertEquals("x12", text(first, R.id.rotation));
        AnimationDrawable frames = (AnimationDrawable) ((ImageView) first.findViewById(R.id.animation)).getDrawable();
        // Rows show their exercise as a running frame animation; the fourth row shows its count in
        // seconds instead of repetitions.
        assertEquals(2, frames.getNumberOfFrames());
        assertTrue(frames.isRunning());
        assertEquals("20Sec", text(list.getChildAt(3), R.id.rotation));
    }

    @Test
    public void inAppModeListsTheChosenCategoryWithItsStoredCounts() {
        // In-app mode with CATG 2 makes DayActivity list category 2 without any intent extras,
        // titled WORKOUT.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Exc_type", "inapp").putInt("CATG", 2).commit();
        BillingHelper store = new BillingHelper(RuntimeEnvironment.getApplication());
        // Seeds the in-app days so a stored count (14 here) exists for the first exercise.
        store.insertInappDays();
        DayActivity day = Robolectric.buildActivity(DayActivity.class).setup().get();

        assertEquals("WORKOUT", ((TextView) day.findViewById(R.id.mtoolbar_title)).getText().toString());
        RecyclerView list = day.findViewById(R.id.recyclerAllDaysList);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("SIT-UPS", text(list.getChildAt(0), R.id.exerciseName));
        assertEquals("x14", text(list.getChildAt(0), R.id.rotation));
    }

    @Test
    public void daysWithMissingOrShortStoredCountsStillListEveryExercise() {
        // A day whose cycles were never seeded still lists all four exercises, with count 0 for
        // the first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("day", "Day 1").putExtra("day_num", 0);
        RecyclerView list = Robolectric.buildActivity(DayActivity.class, intent).setup().get().findViewById(R.id.recyclerAllDaysList);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("x0", text(list.getChildAt(0), R.id.rotation));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Exc_type", "inapp").putInt("CATG", 2).commit();
        BillingHelper store = new BillingHelper(RuntimeEnvironment.getApplication());
        store.insertInappDays();
        // The cycles cover only position 0, so the first row shows 9 and the next falls back to 0.
        store.updateCycles("Day 2", "{\"0\":9}");
        list = Robolectric.buildActivity(DayActivity.class).setup().get().findViewById(R.id.recyclerAllDaysList);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("x9", text(list.getChildAt(0), R.id.rotation));
        assertEquals("x0", text(list.getChildAt(1), R.id.rotation));
    }

    @Test
    public void aTappedExerciseShowsItsDetailsAndItsPickedCountIsKeptForTheDay() {
        ActivityController<DayActivity> dayController = startBeginnerDay();
        RecyclerView list = dayController.get().findViewById(R.id.recyclerAllDaysList);
        // Opens the details of the first exercise through the intent the day list starts.
        list.getChildAt(0).performClick();
        Intent detailsIntent = shadowOf(dayController.get()).getNextStartedActivity();
        ExcDetailsActivity details = Robolectric.buildActivity(ExcDetailsActivity.class, detailsIntent).setup().get();

        assertEquals("CLAPS OVERHEAD", ((TextView) details.findViewById(R.id.details_name)).getText().toString());
        assertEquals(details.getString(R.string.desc_clapsoverhead),
                ((TextView) details.findViewById(R.id.details_description)).getText().toString());
        assertEquals(2, ((AnimationDrawable) ((ImageView) details.findViewById(R.id.details_animation)).getDrawable()).getNumberOfFrames());
        NumberPicker picker = details.findViewById(R.id.details_count);
        // Child 1 of the picker is its field, starting at the stored count 12; child 2 is the plus
        // button, so the click saves 13.
        assertEquals("12", ((EditText) picker.getChildAt(1)).getText().toString());
        picker.getChildAt(2).performClick();
        details.findViewById(R.id.details_done).performClick();
        assertTrue(details.isFinishing());

        // Pausing and resuming the day screen reloads its list, which now shows the saved 13.
        dayController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x13", text(list.getChildAt(0), R.id.rotation));
    }

    /**
     * Walks a 1..3 picker: two pluses give 3 and then a refused 4, and three minuses give 2, 1 and
     * a refused 0; each refused step sends no event.
     */
    @Test
    public void countPickerStepsWithinItsLimitsAndKeepsOnlyAllowedTypedValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPicker picker = new NumberPicker(activity);
        activity.setContentView(picker);
        picker.setMin(1);
        picker.setMax(3);
        picker.setValue(2);
        List<String> heard = new ArrayList<>();
        picker.setValueChangedListener((value, action) -> heard.add(action + " " + value));
        View minus = picker.getChildAt(0);
        EditText field = (EditText) picker.getChildAt(1);
        View plus = picker.getChildAt(2);

        plus.performClick();
        plus.performClick();
        assertEquals("3", field.getText().toString());
        minus.performClick();
        minus.performClick();
        minus.performClick();
        assertEquals(1, picker.getValue());
        // A typed 3 is accepted as MANUAL; a typed 4 is refused and the field goes back to 3.
        type(field, "3");
        type(field, "4");
        assertEquals("3", field.getText().toString());
        // Neither 0 nor an empty field is kept, and neither sends an event.
        type(field, "0");
        type(field, "");
        assertEquals("3", field.getText().toString());
        // Set without a focus change, so the plus click steps from the field's 1 to 2 rather than
        // from 3.
        field.setText("1");
        plus.performClick();
        assertEquals("2", field.getText().toString());
        assertEquals(Arrays.asList("INCREMENT 3", "DECREMENT 2", "DECREMENT 1", "MANUAL 3", "INCREMENT 2"), heard);
    }

    @Test
    public void goOpensTheWorkoutWithTheDaysList() {
        DayActivity day = startBeginnerDay().get();
        shadowOf(Looper.getMainLooper()).idle();
        // buttonTwo is the Go button of the day screen.
        day.findViewById(R.id.buttonTwo).performClick();

        Intent next = shadowOf(day).getNextStartedActivity();
        assertEquals(MainExcerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((ArrayList<?>) next.getSerializableExtra("workoutDataList")).size());
        assertEquals("Day 1", next.getStringExtra("day"));
        // The workout gets the day's list, name, one-based day number and starting progress 0, and
        // the day screen closes.
        assertEquals(1, next.getIntExtra("day_value_number", 0));
        assertEquals(0f, next.getFloatExtra("progress", -1f), 0f);
        assertTrue(day.isFinishing());
    }

    private static ActivityController<DayActivity> startBeginnerDay() {
        // Seeds the beginner exercise days before opening Day 1, the first day (day_num 0).
        new BillingHelper(RuntimeEnvironment.getApplication()).insertExcDays();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("day", "Day 1").putExtra("day_num", 0);
        return Robolectric.buildActivity(DayActivity.class, intent).setup();
    }

    /**
     * Focus in, set the text, focus out: the focus loss is what makes the picker accept or refuse
     * the typed value.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    /**
     * Reads the text of a view inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
