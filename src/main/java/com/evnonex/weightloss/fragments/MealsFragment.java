/*
 * Lists one ValueHolder per entry of the meal_plan string array, labelled Day 1 to Day n, in a
 * vertical RecyclerView through MealDaysAdapter.
 */
package com.evnonex.weightloss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.MealDaysAdapter;
import com.evnonex.weightloss.utils.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the meal plan, one card each.
 */
public class MealsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meals, container, false);
        List<ValueHolder> days = new ArrayList<>();
        // Taking the count from meal_plan keeps every listed day within the texts
        // MealDetailFragment indexes; e.g. 7 entries give Day 1 to Day 7.
        int count = getResources().getStringArray(R.array.meal_plan).length;
        // Labels start at 1 to match the one-based day numbers.
        for (int i = 1; i <= count; i++) {
            days.add(new ValueHolder("Day " + i));
        }
        RecyclerView recyclerView = view.findViewById(R.id.meals_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new MealDaysAdapter(getActivity(), days));
        return view;
    }
}
