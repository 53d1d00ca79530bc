/*
 * Shows the meal text for the day given in the DAY argument. On done, it stores that day's checked
 * flag and pops back to the previous screen.
 */
package com.evnonex.weightloss.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evnonex.weightloss.R;

/**
 * One day's meals (argument "DAY", one-based); its button marks the day done.
 */
public class MealDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meal_detail, container, false);
        // The arguments must carry DAY, which is one-based: day 1 reads meal_plan[0], while 0 or a
        // day past the array's end throws.
        final int day = getArguments().getInt("DAY");
        ((TextView) view.findViewById(R.id.meal_day_title)).setText("Day " + day);
        ((TextView) view.findViewById(R.id.meal_day_text)).setText(getResources().getStringArray(R.array.meal_plan)[day - 1]);
        Button doneButton = view.findViewById(R.id.meal_day_done);
        doneButton.setOnClickListener(v -> {
            // Day 3 is flagged under DAY_3_CHECKED; apply writes it asynchronously.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putBoolean("DAY_" + day + "_CHECKED", true).apply();
            getParentFragmentManager().popBackStack();
        });
        return view;
    }
}
