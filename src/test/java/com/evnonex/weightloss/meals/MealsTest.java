/*
 * Robolectric tests of the meal plan screens. MealsMainActivity opens on a MealsFragment list with
 * one card per meal_plan entry. Tapping a card swaps in a MealDetailFragment, whose done button
 * saves a DAY_n_CHECKED preference and returns to the list, where done days show a pink card.
 * Tests that need done days write them to the default SharedPreferences before start(), so the
 * list is built with them. The helpers start the activity and drain the main looper, find the
 * fragment in meals_content_fragment, and force a layout so that view holders exist.
 */
package com.evnonex.weightloss.meals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.fragments.MealDetailFragment;
import com.evnonex.weightloss.fragments.MealsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MealsTest {

    private MealsMainActivity start() {
        MealsMainActivity activity = Robolectric.buildActivity(MealsMainActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the fragment is attached
        // and its list filled before any test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MealsMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.meals_content_fragment);
    }

    private static RecyclerView.ViewHolder card(MealsMainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.meals_list);
        // measure(0, 0) passes an UNSPECIFIED spec. The layout that follows, 2000 pixels high, is
        // what binds the first rows; without it, findViewHolderForAdapterPosition returns null for
        // positions not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listShowsOneCardPerDayWithDoneDaysInPink() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("DAY_2_CHECKED", true).commit();
        MealsMainActivity activity = start();

        assertTrue(shown(activity) instanceof MealsFragment);
        RecyclerView list = activity.findViewById(R.id.meals_list);
        assertEquals(activity.getResources().getStringArray(R.array.meal_plan).length, list.getAdapter().getItemCount());
        int pink = activity.getResources().getColor(R.color.pink);
        // DAY_2_CHECKED colours adapter position 1, so a key's day number is the adapter position
        // plus one.
        assertEquals(pink, ((CardView) card(activity, 1).itemView.findViewById(R.id.cardviewone)).getCardBackgroundColor().getDefaultColor());
        TextView firstDay = card(activity, 0).itemView.findViewById(R.id.row_day);
        assertEquals("Day 1", firstDay.getText().toString());
        assertTrue(pink != ((CardView) card(activity, 0).itemView.findViewById(R.id.cardviewone)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void scrolledDaysNotDoneKeepThePlainColours() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("DAY_2_CHECKED", true).putBoolean("DAY_5_CHECKED", true).commit();
        RecyclerView list = start().findViewById(R.id.meals_list);
        // An exact viewport 120 pixels high shows only a few rows. The 30 scrolls of 20 pixels
        // each, 600 pixels in all, therefore make the list rebind recycled holders, and a pink
        // holder that kept its colour on rebinding would fail the checks below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        View first = list.getChildAt(0);
        int card = ((CardView) first.findViewById(R.id.cardviewone)).getCardBackgroundColor().getDefaultColor();
        int text = ((TextView) first.findViewById(R.id.row_day)).getCurrentTextColor();
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = list.getChildAdapterPosition(row);
                // Positions 1 and 4 are the checked days 2 and 5 and may be pink; every other
                // visible row must keep the first row's card colour and text colour.
                if (position != 1 && position != 4) {
                    assertEquals(card, ((CardView) row.findViewById(R.id.cardviewone)).getCardBackgroundColor().getDefaultColor());
                    assertEquals(text, ((TextView) row.findViewById(R.id.row_day)).getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void tappedDayShowsItsMealsAndMarksItDone() {
        MealsMainActivity activity = start();
        // Position 2 is Day 3. Idling afterwards lets the swap to the detail fragment finish
        // before the asserts.
        card(activity, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof MealDetailFragment);
        assertEquals("Day 3", ((TextView) activity.findViewById(R.id.meal_day_title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.meal_plan)[2],
                ((TextView) activity.findViewById(R.id.meal_day_text)).getText().toString());

        // Done should save DAY_3_CHECKED and return to the list, where card 2 is then expected to
        // be pink.
        activity.findViewById(R.id.meal_day_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("DAY_3_CHECKED", false));
        assertTrue(shown(activity) instanceof MealsFragment);
        assertEquals(activity.getResources().getColor(R.color.pink),
                ((CardView) card(activity, 2).itemView.findViewById(R.id.cardviewone)).getCardBackgroundColor().getDefaultColor());

        // Opening another day and pressing back must return to the list rather than leave the
        // activity.
        card(activity, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MealsFragment);
    }

    @Test
    public void backOnTheListLeavesAfterTheInterstitialFoundNoFill() {
        MealsMainActivity activity = start();
        // Both logs are written during start(): one under the Ads tag naming the meals
        // interstitial unit id string, and one under the tag TAG containing No fill. After that,
        // back on the list finishes the activity.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("YOUR_MEALS_INTERSTITIAL_AD_UNIT_ID")));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.contains("No fill")));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
