/*
 * Shows the list of exercises for one workout and then starts the exercise screen. It runs in two
 * modes, chosen by the "Exc_type" preference: a beginner day picked through intent extras, or a
 * category picked through the "CATG" preference. onCreate builds four maps from exercise display
 * names to resource ids and may start loading an interstitial ad. onResume then uses those maps to
 * build WorkoutItems with animation frame ids, description ids and saved counts, and binds them to
 * the RecyclerView. The go button packs the list into nextIntent; if an ad is loaded it is shown
 * first, and its callbacks start that intent once it closes.
 */
package com.evnonex.weightloss.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.ExerciseAdapter;
import com.evnonex.weightloss.adapters.WorkoutItem;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In beginner mode the screen must be started with a String extra "day" and an int extra
 * "day_num". In category mode it reads "CATG" from the default shared preferences instead.
 */
public class DayActivity extends AppCompatActivity {


    /**
     * Rebuilt on every onResume. The go button puts this same list into the next Intent under
     * "workoutDataList", so the exercise screen gets whatever onResume last built.
     */
    private ArrayList<WorkoutItem> workouts;
    private RecyclerView recyclerView;
    private ExerciseAdapter adapter;
    /**
     * Created once in onCreate and set on the RecyclerView again on every onResume.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Built only in the go button handler. The ad callbacks start it, and they can rely on it
     * being set because show is only called from that handler after it is assigned.
     */
    private Intent nextIntent;
    /**
     * Maps the display name of each beginner exercise to a typed array of animation frame ids. The
     * keys come from getString, so they match the names in the day arrays only when both resolve
     * from the same resources.
     */
    private HashMap<String, Integer> exerciseArrayIds;
    /**
     * Maps the display name of each beginner exercise to the id of its description string. It is
     * passed to the adapter together with categoryDescIds.
     */
    private HashMap<String, Integer> exerciseDescIds;
    /**
     * Same kind of mapping as exerciseArrayIds, but for category workouts, looked up by
     * loadCategoryWorkouts.
     */
    private HashMap<String, Integer> categoryArrayIds;
    private HashMap<String, Integer> categoryDescIds;
    /**
     * Keyed by a day name. getCycles returns JSON text of per-exercise counts, and getProgress
     * gives the value passed on as "progress".
     */
    private BillingHelper progressStore;
    /**
     * Assigned only in beginner mode from the "day" extra, and null otherwise.
     */
    private String dayName;
    /**
     * One string-array of exercise names per day, indexed directly by dayIndex. A day_num of 0
     * selects day1 and 29 selects day30; any value outside 0 to 29 throws
     * ArrayIndexOutOfBoundsException in loadBeginnerWorkouts.
     */
    private int[] dayArrays = {R.array.day1, R.array.day2, R.array.day3, R.array.day4, R.array.day5,
            R.array.day6, R.array.day7, R.array.day8, R.array.day9, R.array.day10, R.array.day11,
            R.array.day12, R.array.day13, R.array.day14, R.array.day15, R.array.day16, R.array.day17,
            R.array.day18, R.array.day19, R.array.day20, R.array.day21, R.array.day22, R.array.day23,
            R.array.day24, R.array.day25, R.array.day26, R.array.day27, R.array.day28, R.array.day29,
            R.array.day30};
    /**
     * Four name arrays indexed by CATG - 1, so CATG must be 1 to 4.
     */
    private int[] categoryArrays = {R.array.immunity_exc_names, R.array.belly_exc_names,
            R.array.thigh_exc_names, R.array.buttocks_exc_names};
    /**
     * "beginner", compared ignoring case, selects day mode; any other value selects category mode.
     */
    private String excType;
    /**
     * Stays -1 in category mode, so the next screen then receives day_value_number 0.
     */
    private int dayIndex = -1;
    private SharedPreferences prefs;
    private AppUtils adHelper;

    /**
     * Null until a load succeeds, and set back to null once the ad is dismissed or fails to show.
     * The go button treats null as no ad and navigates at once, so it never waits for a load.
     */
    private InterstitialAd interstitialAd;

    /**
     * Loads in the background. On success it stores the ad and attaches a paid-event listener and
     * a content callback. On failure the field stays null. onCreate calls it only when
     * "dialog_flag_custom" is false.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The ad is kept in the field so the go button can show it later.
                        DayActivity.this.interstitialAd = interstitialAd;
                        Log.e("TAG", "main act onAdLoaded");
                        // Each paid event hands its AdValue to adHelper twice: first to log the
                        // impression, then to add to the running revenue total.
                        DayActivity.this.interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                adHelper.logPaidAdImpression(adValue, "ca-app-pub-0000000000000000/0000000000");
                                adHelper.accumulateAdRevenue (adValue);
                            }
                        });


                        // The dismissed and failed-to-show paths do the same thing. They clear the
                        // field, start nextIntent and finish, so the user reaches the exercise
                        // screen either way and the same ad is not shown again.
                        DayActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                DayActivity.this.interstitialAd = null;
                                // Starting the next screen before finish means this activity is
                                // not left under it in the back stack.
                                startActivity(nextIntent);
                                finish();
                                Log.e("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                DayActivity.this.interstitialAd = null;
                                startActivity(nextIntent);
                                finish();
                            }

                            // Nothing is done on show; navigation waits for the dismiss callback.
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    // The field is left null, so a later tap on the go button starts the next
                    // screen directly.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    /**
     * The four maps must exist before onResume builds the list. Building them here works because
     * the lifecycle always runs onCreate before the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flag have to be set before setContentView; the
        // platform rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.day_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adHelper = new AppUtils(this);
        // The same preference is checked again in the go button handler, so no ad is loaded or
        // shown while it is true.
        if (!prefs.getBoolean("dialog_flag_custom", false))
            loadInterstitialAd();
        // Falls back to beginner mode when the preference has never been written.
        excType = prefs.getString("Exc_type", "beginner");
        Button btnGo = findViewById(R.id.buttonTwo);
        progressStore = new BillingHelper(this);
        initExerciseArrayMap();
        initCategoryArrayMap();
        initExerciseDescMap();
        initCategoryDescMap();
        Toolbar mToolbar = findViewById(R.id.mtoolbar);
        TextView mText = mToolbar.findViewById(R.id.mtoolbar_title);
        // The toolbar's navigation icon closes the screen, just as the home menu item does.
        mToolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        String title;
        // getExtras returns null when the activity was started without extras, and
        // bundle.getString would then throw. Beginner mode therefore depends on the caller
        // supplying both extras.
        if (excType.equalsIgnoreCase("beginner")) {
            Bundle bundle = getIntent().getExtras();
            dayName = bundle.getString("day");
            // A zero-based index into dayArrays, for example 4 selects R.array.day5.
            dayIndex = bundle.getInt("day_num");
            title = dayName;
        } else
            title = "WORKOUT";
        mText.setText(title);
        recyclerView = findViewById(R.id.recyclerAllDaysList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Builds the intent at tap time, so it carries the list from the latest onResume and the
        // current progress value.
        btnGo.setOnClickListener(view -> {
            nextIntent = new Intent(DayActivity.this, MainExcerciseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("workoutDataList", workouts);
            nextIntent.putExtras(bundle);
            nextIntent.putExtra("day", dayName);
            // The day number sent on is one-based: a day_num of 4 is sent as 5, and category mode
            // sends 0 because dayIndex is -1.
            nextIntent.putExtra("day_value_number", dayIndex + 1);
            // In category mode dayName is null here, because only the beginner branch assigns it.
            nextIntent.putExtra("progress", progressStore.getProgress(dayName));
            // When an ad is shown, navigation is left to the ad's content callback. Otherwise the
            // next screen starts at once and this one finishes.
            if (!prefs.getBoolean("dialog_flag_custom", false) && interstitialAd != null)
                interstitialAd.show(DayActivity.this);
            else {
                startActivity(nextIntent);
                finish();
            }
        });
    }

    /**
     * Empties the maps and list and drops the references held by this activity. It also detaches
     * the adapter from the RecyclerView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exerciseArrayIds != null) {
            exerciseArrayIds.clear();
            exerciseArrayIds = null;
        }
        if (exerciseDescIds != null) {
            exerciseDescIds.clear();
            exerciseDescIds = null;
        }
        if (categoryArrayIds != null) {
            categoryArrayIds.clear();
            categoryArrayIds = null;
        }
        if (categoryDescIds != null) {
            categoryDescIds.clear();
            categoryDescIds = null;
        }
        if (workouts != null)
            workouts.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // recyclerView is assigned in onCreate, so it is non-null by the time onDestroy runs.
        recyclerView.setAdapter(null);
        if (dayArrays != null)
            dayArrays = null;
        if (interstitialAd != null)
            interstitialAd = null;
        if (progressStore != null)
            progressStore = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; it closes this screen like the toolbar
        // icon.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The list is rebuilt each time the screen returns to the foreground, so saved counts are
        // read again and a fresh adapter replaces the old one.
        super.onResume();
        // The mode is fixed in onCreate, so each resume rebuilds from the same source.
        workouts = excType.equalsIgnoreCase("beginner") ? loadBeginnerWorkouts() : loadCategoryWorkouts();
        // Both description maps go to the adapter, whichever mode built the list.
        adapter = new ExerciseAdapter(this, dayName, workouts, exerciseDescIds, categoryDescIds);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each key is the resolved display string. If two entries resolved to the same text, the later
     * put would replace the earlier one.
     */
    void initExerciseArrayMap() {
        exerciseArrayIds = new HashMap<>();
        exerciseArrayIds.put(getResources().getString(R.string.swimmer_and_superman), R.array.swimming_and_superman);
        exerciseArrayIds.put(getResources().getString(R.string.side_lunges), R.array.side_lunges);
        exerciseArrayIds.put(getResources().getString(R.string.lunges), R.array.lunges);
        exerciseArrayIds.put(getResources().getString(R.string.plie_squats), R.array.plie_squats);
        exerciseArrayIds.put(getResources().getString(R.string.wallpushups), R.array.wall_pushups);
        exerciseArrayIds.put(getResources().getString(R.string.squats), R.array.squats);
        exerciseArrayIds.put(getResources().getString(R.string.side_lying_leg_lift_right), R.array.side_lying_leg_lift_right);
        exerciseArrayIds.put(getResources().getString(R.string.side_lying_leg_lift_left), R.array.side_lying_leg_lift_left);
        exerciseArrayIds.put(getResources().getString(R.string.clapsoverhead), R.array.clapsoverhead);
        exerciseArrayIds.put(getResources().getString(R.string.butt_bridge), R.array.butt_bridge);
        exerciseArrayIds.put(getResources().getString(R.string.plank), R.array.plank);
        exerciseArrayIds.put(getResources().getString(R.string.standing_bicycle_crunches), R.array.standing_bicycle_crunches);
        exerciseArrayIds.put(getResources().getString(R.string.fire_hydrant_left), R.array.fire_hydrant_left);
        exerciseArrayIds.put(getResources().getString(R.string.fire_hydrant_right), R.array.fire_hydrant_right);
        exerciseArrayIds.put(getResources().getString(R.string.clapping_crunches), R.array.clapping_crunches);
        exerciseArrayIds.put(getResources().getString(R.string.heeltouch), R.array.heeltouch);
        exerciseArrayIds.put(getResources().getString(R.string.donkeykicksright), R.array.donkeykicksright);
        exerciseArrayIds.put(getResources().getString(R.string.donkeykicksleft), R.array.donkeykicksleft);
        exerciseArrayIds.put(getResources().getString(R.string.bicycle_crunches), R.array.bicycle_crunches);
        exerciseArrayIds.put(getResources().getString(R.string.flutter_kicks), R.array.flutter_kicks);
        exerciseArrayIds.put(getResources().getString(R.string.adductor_strect_in_standing), R.array.adductor_strect_in_standing);
    }

    /**
     * Several names, such as squats, plank and lunges, are also keys in exerciseArrayIds and point
     * to the same frame arrays.
     */
    void initCategoryArrayMap() {
        categoryArrayIds = new HashMap<>();
        categoryArrayIds.put(getResources().getString(R.string.running_on_spot), R.array.running_on_spot);
        categoryArrayIds.put(getResources().getString(R.string.squat_jump), R.array.squat_jump);
        categoryArrayIds.put(getResources().getString(R.string.Plank_with_Hip_Dips), R.array.Plank_with_Hip_Dips);
        categoryArrayIds.put(getResources().getString(R.string.shuffle), R.array.shuffle);
        categoryArrayIds.put(getResources().getString(R.string.Narrow_To_Regular_Squat), R.array.Narrow_To_Regular_Squat);
        categoryArrayIds.put(getResources().getString(R.string.Half_Lunge_With_Front_Kick), R.array.Half_Lunge_With_Front_Kick);
        categoryArrayIds.put(getResources().getString(R.string.Regular_To_Wide_Plank), R.array.Regular_To_Wide_Plank);
        categoryArrayIds.put(getResources().getString(R.string.Superman), R.array.Superman);
        categoryArrayIds.put(getResources().getString(R.string.bicycle_crunches), R.array.bicycle_crunches);
        categoryArrayIds.put(getResources().getString(R.string.plank), R.array.plank);
        categoryArrayIds.put(getResources().getString(R.string.Lying_Leg_Raises), R.array.Lying_Leg_Raises);
        categoryArrayIds.put(getResources().getString(R.string.flutter_kicks), R.array.flutter_kicks);
        categoryArrayIds.put(getResources().getString(R.string.Leg_In_And_Out), R.array.Leg_In_And_Out);
        categoryArrayIds.put(getResources().getString(R.string.Sit_ups), R.array.Sit_ups);
        categoryArrayIds.put(getResources().getString(R.string.Jackknife_Crunch), R.array.Jackknife_Crunch);
        categoryArrayIds.put(getResources().getString(R.string.Russian_Twist), R.array.Russian_Twist);
        categoryArrayIds.put(getResources().getString(R.string.Crossbody_Mountain_Climbers), R.array.Crossbody_Mountain_Climbers);
        categoryArrayIds.put(getResources().getString(R.string.burpees), R.array.burpees);
        categoryArrayIds.put(getResources().getString(R.string.Side_Plank), R.array.Side_Plank);
        categoryArrayIds.put(getResources().getString(R.string.squats), R.array.squats);
        categoryArrayIds.put(getResources().getString(R.string.leg_circles), R.array.leg_circles);
        categoryArrayIds.put(getResources().getString(R.string.Jumping_Jacks), R.array.jumping_jacks);
        categoryArrayIds.put(getResources().getString(R.string.lunges), R.array.lunges);
        categoryArrayIds.put(getResources().getString(R.string.Curtsy_lunge), R.array.Curtsy_lunge);
        categoryArrayIds.put(getResources().getString(R.string.plie_squats), R.array.plie_squats);
        categoryArrayIds.put(getResources().getString(R.string.criss_cross_scissors), R.array.criss_cross_scissors);
        categoryArrayIds.put(getResources().getString(R.string.Side_Shuffle_Switch), R.array.Side_Shuffle_Switch);
        categoryArrayIds.put(getResources().getString(R.string.Butterfly_Stretch), R.array.Butterfly_Stretch);
        categoryArrayIds.put(getResources().getString(R.string.side_lying_leg_lift_right), R.array.side_lying_leg_lift_right);
        categoryArrayIds.put(getResources().getString(R.string.side_lying_leg_lift_left), R.array.side_lying_leg_lift_left);
        categoryArrayIds.put(getResources().getString(R.string.Revolved_Chair_Pose), R.array.Revolved_Chair_Pose);
        categoryArrayIds.put(getResources().getString(R.string.donkeykicksright), R.array.donkeykicksright);
        categoryArrayIds.put(getResources().getString(R.string.donkeykicksleft), R.array.donkeykicksleft);
        categoryArrayIds.put(getResources().getString(R.string.butt_bridge), R.array.butt_bridge);
        categoryArrayIds.put(getResources().getString(R.string.Half_Moon_Posture_left), R.array.Half_Moon_Posture_left);
        categoryArrayIds.put(getResources().getString(R.string.Half_Moon_Posture_right), R.array.Half_Moon_Posture_right);
    }

    /**
     * Reads the exercise names for dayArrays[dayIndex], and the saved counts stored under dayName.
     * It builds one WorkoutItem per name, in array order, with its frame ids, description id,
     * count and position.
     */
    ArrayList<WorkoutItem> loadBeginnerWorkouts() {
        ArrayList<WorkoutItem> workoutList = new ArrayList<>();
        String[] excNames = getResources().getStringArray(dayArrays[dayIndex]);
        // A null result means nothing has been saved for this day, and every count then stays 0.
        String jsonStr = progressStore.getCycles(dayName);
        JSONObject jsonObject = null;
        // Java zero-fills new int arrays, so any exercise without a saved value keeps a count of
        // 0.
        int[] progressArr = new int[excNames.length];
        try {
            // Malformed JSON is caught below and leaves jsonObject null, so all counts stay 0
            // instead of failing the screen.
            if (jsonStr != null)
                jsonObject = new JSONObject(jsonStr);
            progressArr = new int[excNames.length];
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int index = 0; index < excNames.length; index++) {
            // The map returns an Integer that is unboxed for obtainTypedArray. Every name in the
            // day array must therefore be a key in exerciseArrayIds, or the null unboxing throws
            // NullPointerException.
            TypedArray ids = getResources().obtainTypedArray(exerciseArrayIds.get(excNames[index]));
            int[] frameIds = new int[ids.length()];
            WorkoutItem workoutItem = new WorkoutItem();
            for (int i = 0; i < ids.length(); i++) {
                // Entries that are not resource references come back as the default -1.
                frameIds[i] = ids.getResourceId(i, -1);
            }
            workoutItem.setTitle(excNames[index]);
            workoutItem.setReps(exerciseDescIds.get(excNames[index]));
            if (jsonObject != null) {
                try {
                    // Keys are exercise positions as strings. For example, {"0":3,"2":1} gives
                    // counts 3, 0 and 1 for the first three exercises. A missing key throws
                    // JSONException, which is caught, so that count stays 0.
                    progressArr[index] = jsonObject.getInt(String.valueOf(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            workoutItem.setCount(progressArr[index]);
            // The index matches the position in the name array, which is also the JSON key its
            // count is read from.
            workoutItem.setIndex(index);
            workoutItem.setImageIds(frameIds);
            workoutList.add(workoutItem);
            // The TypedArray is released once its ids have been copied into frameIds. No id is read
            // from it after this point.
            ids.recycle();
        }
        // The list has exactly as many items as the day array has names.
        return workoutList;
    }

    /**
     * Works the same way as loadBeginnerWorkouts, but the names, frames and descriptions come from
     * the category arrays and maps. Saved counts are read under "Day " followed by the category
     * number.
     */
    ArrayList<WorkoutItem> loadCategoryWorkouts() {
        ArrayList<WorkoutItem> workoutList = new ArrayList<>();
        // category number is 1-based
        int catgIndex = prefs.getInt("CATG", 1);
        // CATG 2 selects categoryArrays[1], belly_exc_names. A stored 0 or a value above 4 throws
        // ArrayIndexOutOfBoundsException.
        String[] excNames = getResources().getStringArray(categoryArrays[catgIndex - 1]);
        // For CATG 2 the key is "Day 2". It does not depend on dayName, which is null in this
        // mode.
        String jsonStr = progressStore.getCycles("Day " + catgIndex);
        JSONObject jsonObject = null;
        int[] progressArr = new int[excNames.length];
        try {
            if (jsonStr != null)
                jsonObject = new JSONObject(jsonStr);
            progressArr = new int[excNames.length];
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int index = 0; index < excNames.length; index++) {
            // Category workouts are resolved through categoryArrayIds and categoryDescIds, not the exercise
            // maps used for beginner days.
            TypedArray ids = getResources().obtainTypedArray(categoryArrayIds.get(excNames[index]));
            // As in the beginner loader, getResourceId returns -1 for entries that are not
            // resources.
            int[] frameIds = new int[ids.length()];
            WorkoutItem workoutItem = new WorkoutItem();
            for (int i = 0; i < ids.length(); i++) {
                frameIds[i] = ids.getResourceId(i, -1);
            }
            workoutItem.setTitle(excNames[index]);
            // Every category name must also be a key in categoryDescIds, because the description
            // id is read from that map.
            workoutItem.setReps(categoryDescIds.get(excNames[index]));
            if (jsonObject != null) {
                try {
                    // Counts are keyed by position, so {"1":2} sets the second exercise's count to
                    // 2 and leaves the rest at 0.
                    progressArr[index] = jsonObject.getInt(String.valueOf(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            workoutItem.setCount(progressArr[index]);
            workoutItem.setIndex(index);
            workoutItem.setImageIds(frameIds);
            workoutList.add(workoutItem);
            // Each TypedArray is recycled right after its ids are copied, as in the beginner
            // loader.
            ids.recycle();
        }
        return workoutList;
    }

    /**
     * Uses the same 21 display-name keys as initExerciseArrayMap. The side-lying leg lift entries
     * point at the desc_side_leg_rise strings.
     */
    void initExerciseDescMap() {
        exerciseDescIds = new HashMap<>();
        exerciseDescIds.put(getResources().getString(R.string.swimmer_and_superman), R.string.desc_swimming_and_superman);
        exerciseDescIds.put(getResources().getString(R.string.side_lunges), R.string.desc_side_lunges);
        exerciseDescIds.put(getResources().getString(R.string.lunges), R.string.desc_lunges);
        exerciseDescIds.put(getResources().getString(R.string.plie_squats), R.string.desc_plie_squats);
        exerciseDescIds.put(getResources().getString(R.string.wallpushups), R.string.desc_wall_pushups);
        exerciseDescIds.put(getResources().getString(R.string.squats), R.string.desc_squats);
        exerciseDescIds.put(getResources().getString(R.string.side_lying_leg_lift_right), R.string.desc_side_leg_rise_right);
        exerciseDescIds.put(getResources().getString(R.string.side_lying_leg_lift_left), R.string.desc_side_leg_rise_left);
        exerciseDescIds.put(getResources().getString(R.string.clapsoverhead), R.string.desc_clapsoverhead);
        exerciseDescIds.put(getResources().getString(R.string.butt_bridge), R.string.desc_butt_bridge);
        exerciseDescIds.put(getResources().getString(R.string.plank), R.string.desc_plank);
        exerciseDescIds.put(getResources().getString(R.string.standing_bicycle_crunches), R.string.desc_standing_bicycle_crunches);
        exerciseDescIds.put(getResources().getString(R.string.fire_hydrant_left), R.string.desc_fire_hydrant_left);
        exerciseDescIds.put(getResources().getString(R.string.fire_hydrant_right), R.string.desc_fire_hydrant_right);
        exerciseDescIds.put(getResources().getString(R.string.clapping_crunches), R.string.desc_clapping_crunches);
        exerciseDescIds.put(getResources().getString(R.string.heeltouch), R.string.desc_heeltouch);
        exerciseDescIds.put(getResources().getString(R.string.donkeykicksright), R.string.desc_donkeykicksright);
        exerciseDescIds.put(getResources().getString(R.string.donkeykicksleft), R.string.desc_donkeykicksleft);
        exerciseDescIds.put(getResources().getString(R.string.bicycle_crunches), R.string.desc_bicycle_crunches);
        exerciseDescIds.put(getResources().getString(R.string.flutter_kicks), R.string.desc_flutter_kicks);
        exerciseDescIds.put(getResources().getString(R.string.adductor_strect_in_standing), R.string.desc_adductor_strect_in_standing);
    }

    /**
     * Maps the display name of each category exercise to its description string. It needs the same
     * keys as initCategoryArrayMap.
     */
    void initCategoryDescMap() {
        // Names shared with exerciseDescIds, such as squats, plank and lunges, map to the same
        // description strings in both maps.
        categoryDescIds = new HashMap<>();
        categoryDescIds.put(getResources().getString(R.string.running_on_spot), R.string.desc_running_on_spot);
        categoryDescIds.put(getResources().getString(R.string.squat_jump), R.string.desc_squat_jump);
        categoryDescIds.put(getResources().getString(R.string.Plank_with_Hip_Dips), R.string.desc_Plank_with_Hip_Dips);
        categoryDescIds.put(getResources().getString(R.string.shuffle), R.string.desc_shuffle);
        categoryDescIds.put(getResources().getString(R.string.Narrow_To_Regular_Squat), R.string.desc_Narrow_To_Regular_Squat);
        categoryDescIds.put(getResources().getString(R.string.Half_Lunge_With_Front_Kick), R.string.desc_Half_Lunge_With_Front_Kick);
        categoryDescIds.put(getResources().getString(R.string.Regular_To_Wide_Plank), R.string.desc_Regular_To_Wide_Plank);
        categoryDescIds.put(getResources().getString(R.string.Superman), R.string.desc_Superman);
        categoryDescIds.put(getResources().getString(R.string.bicycle_crunches), R.string.desc_bicycle_crunches);
        categoryDescIds.put(getResources().getString(R.string.plank), R.string.desc_plank);
        categoryDescIds.put(getResources().getString(R.string.Lying_Leg_Raises), R.string.desc_Lying_Leg_Raises);
        categoryDescIds.put(getResources().getString(R.string.flutter_kicks), R.string.desc_flutter_kicks);
        categoryDescIds.put(getResources().getString(R.string.Leg_In_And_Out), R.string.desc_Leg_In_And_Out);
        categoryDescIds.put(getResources().getString(R.string.Sit_ups), R.string.desc_Sit_ups);
        categoryDescIds.put(getResources().getString(R.string.Jackknife_Crunch), R.string.desc_Jackknife_Crunch);
        categoryDescIds.put(getResources().getString(R.string.Russian_Twist), R.string.desc_Russian_Twist);
        categoryDescIds.put(getResources().getString(R.string.Crossbody_Mountain_Climbers), R.string.desc_Crossbody_Mountain_Climbers);
        categoryDescIds.put(getResources().getString(R.string.burpees), R.string.desc_burpees);
        categoryDescIds.put(getResources().getString(R.string.Side_Plank), R.string.desc_Side_Plank);
        categoryDescIds.put(getResources().getString(R.string.squats), R.string.desc_squats);
        categoryDescIds.put(getResources().getString(R.string.leg_circles), R.string.desc_leg_circles);
        categoryDescIds.put(getResources().getString(R.string.Jumping_Jacks), R.string.desc_Jumping_Jacks);
        categoryDescIds.put(getResources().getString(R.string.lunges), R.string.desc_lunges);
        categoryDescIds.put(getResources().getString(R.string.Curtsy_lunge), R.string.desc_Curtsy_lunge);
        categoryDescIds.put(getResources().getString(R.string.plie_squats), R.string.desc_plie_squats);
        categoryDescIds.put(getResources().getString(R.string.criss_cross_scissors), R.string.desc_criss_cross_scissors);
        categoryDescIds.put(getResources().getString(R.string.Side_Shuffle_Switch), R.string.desc_Side_Shuffle_Switch);
        categoryDescIds.put(getResources().getString(R.string.Butterfly_Stretch), R.string.desc_Butterfly_Stretch);
        categoryDescIds.put(getResources().getString(R.string.side_lying_leg_lift_right), R.string.desc_side_leg_rise_right);
        categoryDescIds.put(getResources().getString(R.string.side_lying_leg_lift_left), R.string.desc_side_leg_rise_left);
        categoryDescIds.put(getResources().getString(R.string.Revolved_Chair_Pose), R.string.desc_Revolved_Chair_Pose);
        categoryDescIds.put(getResources().getString(R.string.donkeykicksright), R.string.desc_donkeykicksright);
        categoryDescIds.put(getResources().getString(R.string.donkeykicksleft), R.string.desc_donkeykicksleft);
        categoryDescIds.put(getResources().getString(R.string.butt_bridge), R.string.desc_butt_bridge);
        categoryDescIds.put(getResources().getString(R.string.Half_Moon_Posture_left), R.string.desc_Half_Moon_Posture_left);
        categoryDescIds.put(getResources().getString(R.string.Half_Moon_Posture_right), R.string.desc_Half_Moon_Posture_right);
    }
}
