/*
 * Lists the days of a workout plan, each as a card with either a rest label and image or the day's
 * text and a completion bar out of 100. Rest rows are picked from the position alone, not from the
 * item. Taps are reported as an adapter position to an optional OnIndexSelectedListener.
 */
package com.evnonex.weightloss.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.listeners.OnIndexSelectedListener;

import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.AllDaysViewHolder> {
    private List<WorkoutItem> days;
    private OnIndexSelectedListener listener;

    public DayAdapter(List<WorkoutItem> days, Context context) {
        this.days = days;
    }

    /**
     * Optional; while no listener is set, tapping a row does nothing.
     */
    public void setListener(OnIndexSelectedListener onIndexSelectedListener) {
        this.listener = onIndexSelectedListener;
    }

    @Override
    public AllDaysViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AllDaysViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_days_row, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        if (this.days == null) {
            return 0;
        }
        return this.days.size();
    }

    @Override
    public void onBindViewHolder(final AllDaysViewHolder allDaysViewHolder, final int position) {
        allDaysViewHolder.progressBar.setMax(100);
        // Every fourth day up to day 28 is a rest day.
        if ((position + 1) % 4 == 0 && position <= 27) {
            // Positions are zero-based, so 3, 7, …, 27 (days 4 to 28) take this branch, while 31
            // passes the modulo test but fails the bound and shows as a normal day. Rest rows
            // never read the item's text or scale.
            allDaysViewHolder.progressBar.setVisibility(View.GONE);
            allDaysViewHolder.dayText.setText(R.string.rest_day);
            allDaysViewHolder.restImage.setVisibility(View.VISIBLE);
        } else {
            allDaysViewHolder.restImage.setVisibility(View.GONE);
            allDaysViewHolder.dayText.setText(this.days.get(position).getText());
            allDaysViewHolder.progressBar.setVisibility(View.VISIBLE);
            // The scale is truncated before the test, so 97.9 becomes 97 and shows 97, while 98 or
            // more snaps to a full bar of 100.
            if (((int) this.days.get(position).getScale()) > 97) {
                allDaysViewHolder.progressBar.setProgress(100);
            } else {
                allDaysViewHolder.progressBar.setProgress((int) this.days.get(position).getScale());
            }
        }
        // The listener is read when the click happens, so one set later through setListener still
        // applies. The position passed on is the holder's current one, and it can be -1 if the
        // holder has been detached.
        allDaysViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DayAdapter.this.listener != null) {
                    DayAdapter.this.listener.onIndexSelected(allDaysViewHolder.getAdapterPosition());
                }
            }
        });
    }

    class AllDaysViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        private TextView dayText;
        private ImageView restImage;
        private NumberProgressBar progressBar;

        AllDaysViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.row_day);
            this.cardView = view.findViewById(R.id.cardviewone);
            this.restImage = view.findViewById(R.id.restImageView);
            this.progressBar = view.findViewById(R.id.progressbar);
        }
    }
}
