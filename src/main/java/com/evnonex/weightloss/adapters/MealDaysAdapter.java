/*
 * Lists the meal plan days and colours each one by whether its `DAY_n_CHECKED` preference is set.
 * Tapping a day replaces the `meals_content_fragment` container with a `MealDetailFragment` given
 * that 1-based day number, and adds the change to the back stack. The context must be an
 * `AppCompatActivity` for the fragment transaction cast.
 */
package com.evnonex.weightloss.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.fragments.MealDetailFragment;
import com.evnonex.weightloss.utils.ValueHolder;

import java.util.List;

public class MealDaysAdapter extends RecyclerView.Adapter<MealDaysAdapter.MealDayViewHolder> {

    private List<ValueHolder> days;
    private Context context;
    private SharedPreferences prefs;

    @SuppressLint("CommitPrefEdits")
    public MealDaysAdapter(Context context, List<ValueHolder> days){
        this.days = days;
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(MealDayViewHolder holder, int position) {
        holder.dayLabel.setText(days.get(position).getValue());
        // Positions are 0-based but keys are 1-based, for example position 0 reads
        // "DAY_1_CHECKED".
        String day = "DAY_" + (position+1) + "_CHECKED";
        // A day not done gets the row layout's colours back, as a recycled holder may still
        // have the pink style of an earlier day.
        if(prefs.getBoolean(day, false)){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.pink));
            holder.dayLabel.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.cardView.setCardBackgroundColor(holder.cardColor);
            holder.dayLabel.setTextColor(holder.labelColor);
        }
    }

    @Override
    public MealDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied; the holder
        // gives the card its own params below.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.meals_days_row, null);
        return new MealDayViewHolder(row);
    }

    class MealDayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView dayLabel;
        CardView cardView;
        ColorStateList cardColor;
        ColorStateList labelColor;
        MealDayViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            // Full width with content height, margins of 5 pixels on every side, and weight 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            params.weight = 1;
            cardView = v.findViewById(R.id.cardviewone);
            cardView.setLayoutParams(params);
            dayLabel = v.findViewById(R.id.row_day);
            // The card and label colours from the layout are captured once here so
            // `onBindViewHolder` can restore them for days not done.
            cardColor = cardView.getCardBackgroundColor();
            labelColor = dayLabel.getTextColors();
        }

        @Override
        public void onClick(View v) {
            Fragment fragment = new MealDetailFragment();
            Bundle args = new Bundle();
            // The day passed on is 1-based, the same numbering as the preference keys.
            args.putInt("DAY", getAdapterPosition()+1);
            fragment.setArguments(args);
             FragmentTransaction transaction = ((AppCompatActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction();
            transaction.replace(R.id.meals_content_fragment, fragment);
            // Adding to the back stack lets Back return to the day list instead of leaving the
            // screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
