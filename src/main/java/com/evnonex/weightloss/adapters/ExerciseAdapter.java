/*
 * Shows a day's exercises as cards with a looping frame animation, an upper-cased name and a
 * count, and opens ExcDetailsActivity for the tapped exercise. The details screen gets the frames,
 * title, position, count and a description resource id. That id is looked up by exercise title in
 * one of two maps, chosen by the "Exc_type" value in default SharedPreferences. The day string is
 * forwarded only in the beginner case.
 */
package com.evnonex.weightloss.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import frameanimation.FrameAnimation;
import frameanimation.FrameAnimator;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.activities.ExcDetailsActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {
    /**
     * Map from exercise title to description string resource, used when the saved difficulty is
     * anything other than beginner.
     */
    private HashMap<String, Integer> categoryDescIds;
    /**
     * Map from exercise title to description string resource, used for the beginner difficulty.
     */
    private HashMap<String, Integer> beginnerDescIds;
    private Context context;
    private String day;
    private ArrayList<WorkoutItem> exercises;
    private SharedPreferences preferences;

    public ExerciseAdapter(Context context, String day, ArrayList<WorkoutItem> exercises, HashMap<String, Integer> beginnerDescIds, HashMap<String, Integer> categoryDescIds) {
        this.context = context;
        this.day = day;
        this.exercises = exercises;
        this.beginnerDescIds = beginnerDescIds;
        this.categoryDescIds = categoryDescIds;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ExerciseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_days, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.exercises.size();
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder exerciseViewHolder, int position) {
        // For positions inside the list the card is shown and the method returns early. Only a
        // position past the end reaches the hide step at the bottom.
        if (position < this.exercises.size()) {
            exerciseViewHolder.cardView.setVisibility(View.VISIBLE);
            WorkoutItem workoutItem = this.exercises.get(position);
            try {
                // Each animation is registered under a name built from the holder's position, for
                // example "loading_row2", and then started by that same name.
                FrameAnimation frameAnimation = new FrameAnimation("loading_row" + exerciseViewHolder.getAdapterPosition());
                // Every image id of the exercise becomes one frame, in array order.
                for (int frameId : workoutItem.getImageIds()) {
                    frameAnimation.addFrame(frameId);
                }
                frameAnimation.setOneShot(false);
                frameAnimation.setDuration(1000);
                FrameAnimator frameAnimator = new FrameAnimator(exerciseViewHolder.animationView);
                frameAnimator.addAnimation(frameAnimation);
                frameAnimator.with(this.context).start("loading_row" + exerciseViewHolder.getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Underscores become spaces and letters are upper-cased, so "jumping_jacks" displays
            // as "JUMPING JACKS".
            exerciseViewHolder.nameText.setText(this.exercises.get(position).getTitle().replace("_", " ").toUpperCase());
            // Multi-frame exercises are counted in repetitions, single-frame ones in seconds.
            if (workoutItem.getImageIds().length > 1) {
                // A count of 12 shows "x12" for a multi-frame exercise and "12Sec" for a
                // single-frame one. MessageFormat formats numbers for the locale, so 1000 can show
                // as "x1,000".
                exerciseViewHolder.countText.setText(MessageFormat.format("x{0}", this.exercises.get(position).getCount()));
                return;
            } else {
                exerciseViewHolder.countText.setText(MessageFormat.format("{0}Sec", this.exercises.get(position).getCount()));
                return;
            }
        }
        exerciseViewHolder.cardView.setVisibility(View.GONE);
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView animationView;
        private CardView cardView;
        private TextView countText;
        private TextView nameText;

        ExerciseViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.exerciseName);
            this.countText = view.findViewById(R.id.rotation);
            this.animationView = view.findViewById(R.id.animation);
            this.cardView = view.findViewById(R.id.cardViewInRecycler);
            // The card forwards its clicks to this holder's onClick.
            this.cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only clicks on the card open the details screen.
            if (view.getId() != R.id.cardViewInRecycler) {
                return;
            }
            int position = getAdapterPosition();
            // Difficulty defaults to beginner if never saved. Any other value uses the category
            // map.
            String excType = ExerciseAdapter.this.preferences.getString("Exc_type", "beginner");
            // Rejects -1 (the holder is detached) and positions past the current list size.
            if (position >= 0 && position < ExerciseAdapter.this.exercises.size()) {
                Intent intent = new Intent(ExerciseAdapter.this.context, ExcDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putIntArray("framesIdArray", ExerciseAdapter.this.exercises.get(position).getImageIds());
                bundle.putString("excName", ExerciseAdapter.this.exercises.get(position).getTitle());
                if (excType.equalsIgnoreCase("beginner")) {
                    // The exercise title is the map key. A title missing from the map makes get
                    // return null, and unboxing it for putInt throws NullPointerException.
                    bundle.putInt("excNameDescResId", ExerciseAdapter.this.beginnerDescIds.get(ExerciseAdapter.this.exercises.get(position).getTitle()));
                    bundle.putString("day", ExerciseAdapter.this.day);
                } else {
                    bundle.putInt("excNameDescResId", ExerciseAdapter.this.categoryDescIds.get(ExerciseAdapter.this.exercises.get(position).getTitle()));
                }
                bundle.putInt("excPosition", position);
                // Carries the same count shown on the row, meaning repetitions or seconds as
                // decided above.
                bundle.putInt("excCycle", ExerciseAdapter.this.exercises.get(position).getCount());
                intent.putExtras(bundle);
                ExerciseAdapter.this.context.startActivity(intent);
            }
        }
    }
}
