/*
 * Shows one exercise from the launching intent's extras as a looping frame animation with its name
 * and description. When a day is passed, a NumberPicker starts at the exercise's stored count.
 * Each accepted change is written at once into that day's cycles JSON, keyed by the exercise's
 * position. The done button only closes the screen.
 */
package com.evnonex.weightloss.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.db.BillingHelper;
import com.travijuu.numberpicker.library.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

import frameanimation.FrameAnimation;
import frameanimation.FrameAnimator;

/**
 * One exercise's frames, name and description. On the beginner path its count is set with the
 * NumberPicker and kept in the day's cycles under the exercise's position.
 */
public class ExcDetailsActivity extends AppCompatActivity {

    /**
     * Reads and writes the per-day cycles string that saveCount merges into.
     */
    private BillingHelper cyclesStore;
    private String day;
    private int excPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exc_details);
        Bundle extras = getIntent().getExtras();
        int[] frames = extras.getIntArray("framesIdArray");
        String excName = extras.getString("excName");
        day = extras.getString("day");
        excPosition = extras.getInt("excPosition");
        cyclesStore = new BillingHelper(this);

        FrameAnimation frameAnimation = new FrameAnimation("details");
        for (int frame : frames) {
            frameAnimation.addFrame(frame);
        }
        frameAnimation.setOneShot(false);
        frameAnimation.setDuration(1000);
        FrameAnimator frameAnimator = new FrameAnimator((ImageView) findViewById(R.id.details_animation));
        frameAnimator.addAnimation(frameAnimation);
        frameAnimator.with(this).start("details");

        ((TextView) findViewById(R.id.details_name)).setText(excName.replace("_", " ").toUpperCase());
        ((TextView) findViewById(R.id.details_description)).setText(extras.getInt("excNameDescResId"));

        NumberPicker countPicker = findViewById(R.id.details_count);
        // Without a day there is nowhere to save, so the picker is hidden and saveCount can't run
        // with a null day.
        if (day == null) {
            countPicker.setVisibility(View.GONE);
        } else {
            countPicker.setMin(1);
            countPicker.setMax(100);
            // Set after min and max, so the range check uses 1..100; a stored count outside it,
            // such as 0, is ignored and the picker keeps its default 1.
            countPicker.setValue(extras.getInt("excCycle"));
            countPicker.setValueChangedListener((value, action) -> saveCount(value));
        }
        Button doneButton = findViewById(R.id.details_done);
        doneButton.setOnClickListener(view -> finish());
    }

    private void saveCount(int count) {
        try {
            String cycles = cyclesStore.getCycles(day);
            // A missing or empty stored string starts a fresh object; otherwise counts at other
            // positions are kept, e.g. {"0":9} with position 1 and count 5 becomes {"0":9,"1":5}.
            JSONObject jsonObject = cycles == null || cycles.isEmpty() ? new JSONObject() : new JSONObject(cycles);
            jsonObject.put(String.valueOf(excPosition), count);
            cyclesStore.updateCycles(day, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
