/*
 * Plays a day's exercises in list order, starting at index 0. Each exercise gets a looping frame
 * animation and a spoken announcement. Repetition exercises then wait for the done button, while
 * timed exercises count down their seconds and move on by themselves. finishExercise is the step
 * both paths share: it saves the percentage and number done for the day, broadcasts the
 * percentage, then shows the next exercise or, after the last, opens the completion screen and
 * closes. Speech stops on pause, and the current countdown is cancelled on destroy.
 */
package com.evnonex.weightloss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.WorkoutItem;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AppConstants;

import java.text.MessageFormat;
import java.util.ArrayList;

import frameanimation.FrameAnimation;
import frameanimation.FrameAnimator;

/**
 * Runs a day's exercises one at a time: repetitions move on when the user is done, seconds count
 * down by themselves. Each finished exercise saves the day's progress and broadcasts it.
 */
public class MainExcerciseActivity extends AppCompatActivity {

    private ArrayList<WorkoutItem> workouts;
    private String day;
    private int position;
    private ImageView animationView;
    private TextView nameText;
    private TextView countText;
    private Button doneButton;
    private CountDownTimer timer;
    private AbsWomenApplication application;
    private BillingHelper progressStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_excercise);
        // Must hold at least one item, since showExercise(0) reads the first without a check.
        workouts = (ArrayList<WorkoutItem>) getIntent().getSerializableExtra("workoutDataList");
        day = getIntent().getStringExtra("day");
        // The categories keep their progress under "Day <CATG>", as DayActivity reads it.
        if (day == null) {
            day = "Day " + PreferenceManager.getDefaultSharedPreferences(this).getInt("CATG", 1);
        }
        application = AbsWomenApplication.getInstance();
        // Registers the "tick" that playTick plays each second of a timed exercise.
        application.loadTickEarcon();
        progressStore = new BillingHelper(this);
        animationView = findViewById(R.id.exercise_animation);
        nameText = findViewById(R.id.exercise_name);
        countText = findViewById(R.id.exercise_count);
        doneButton = findViewById(R.id.exercise_done);
        doneButton.setOnClickListener(view -> finishExercise());
        showExercise(0);
    }

    /**
     * Position is stored first because finishExercise derives progress from it; each animation
     * gets its own name, e.g. "exercise2", under which the animator starts it.
     */
    private void showExercise(int p) {
        position = p;
        WorkoutItem workoutItem = workouts.get(p);
        FrameAnimation frameAnimation = new FrameAnimation("exercise" + p);
        for (int frame : workoutItem.getImageIds()) {
            frameAnimation.addFrame(frame);
        }
        frameAnimation.setOneShot(false);
        frameAnimation.setDuration(1000);
        FrameAnimator frameAnimator = new FrameAnimator(animationView);
        frameAnimator.addAnimation(frameAnimation);
        frameAnimator.with(this).start("exercise" + p);

        String name = workoutItem.getTitle().replace("_", " ");
        nameText.setText(name.toUpperCase());
        // Multi-frame exercises are counted in repetitions, single-frame ones in seconds.
        if (workoutItem.getImageIds().length > 1) {
            countText.setText(MessageFormat.format("x{0}", workoutItem.getCount()));
            doneButton.setVisibility(View.VISIBLE);
            application.speak(name + ", " + workoutItem.getCount() + " times");
        } else {
            doneButton.setVisibility(View.GONE);
            application.speak(name + ", " + workoutItem.getCount() + " seconds");
            // Multiplying by 1000L keeps the duration in long arithmetic; e.g. a count of 20 gives
            // 20000 ms, ticking once a second.
            timer = new CountDownTimer(workoutItem.getCount() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 999 rounds the remaining time up, so 19001 ms shows 20Sec instead of
                    // 19Sec.
                    countText.setText(MessageFormat.format("{0}Sec", (millisUntilFinished + 999) / 1000));
                    // The tick flushes the speech queue, so it waits until the announcement is over.
                    if (!application.isSpeaking()) {
                        application.playTick();
                    }
                }

                @Override
                public void onFinish() {
                    finishExercise();
                }
            }.start();
        }
    }

    private void finishExercise() {
        // Counts the exercise just finished; e.g. at position 1 of 4 items, done is 2 and progress
        // is 50.0.
        int done = position + 1;
        float progress = done * 100f / workouts.size();
        progressStore.updateProgress(day, progress);
        progressStore.updateCounter(day, done);
        Intent intent = new Intent(AppConstants.packageName);
        // Sent as a double, so a receiver has to read it with getDoubleExtra.
        intent.putExtra(AppConstants.progressPrefKey, (double) progress);
        sendBroadcast(intent);
        if (done < workouts.size()) {
            showExercise(done);
        } else {
            // Finishing removes this screen, so going back from the completion screen doesn't land
            // on the finished workout.
            startActivity(new Intent(this, CompletionExcActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        application.stopSpeech();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no timed exercise was shown; cancelling keeps an unfinished countdown from
        // calling finishExercise after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
