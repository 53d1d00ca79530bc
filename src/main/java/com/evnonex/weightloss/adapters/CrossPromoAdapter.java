/*
 * Shows promoted apps as cards, each with the app's name and an icon that Picasso fetches from a
 * URL and scales to 280 by 280. Tapping a card opens that app's Play Store page. The list given to
 * the constructor is stored as is and read again on every bind and every click.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.model.CrossPromoApp;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.List;

public class CrossPromoAdapter extends RecyclerView.Adapter<CrossPromoAdapter.CrossPromoViewHolder> {
    private Context context;
    private List<CrossPromoApp> promos;

    class CrossPromoViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView icon;
        TextView title;

        CrossPromoViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.imageCrossPromoFirst);
            this.title = view.findViewById(R.id.tvCrossPromoFirst);
            this.card = view.findViewById(R.id.cross_promo_first);
        }
    }

    public CrossPromoAdapter(Context context, List<CrossPromoApp> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public CrossPromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CrossPromoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_firstscreen_crosspromo, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.promos.size();
    }

    @Override
    public void onBindViewHolder(final CrossPromoViewHolder crossPromoViewHolder, int position) {
        crossPromoViewHolder.title.setText(this.promos.get(position).getAppName());
        // A failure while setting up the image load is printed and skipped, so the title and the
        // click handler below are still set for the row.
        try {
            RequestCreator requestCreator = Picasso.with(this.context).load(this.promos.get(position).getIconUrl());
            requestCreator.resize(280, 280);
            requestCreator.into(crossPromoViewHolder.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        crossPromoViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's position at click time rather than the bound one, since rows
                // can move after binding. A negative value (the holder is detached from any item)
                // ignores the tap.
                int position = crossPromoViewHolder.getAdapterPosition();
                if (position >= 0) {
                    // The package name is appended to the store details address, so a package a.b
                    // opens the details page whose id is a.b.
                    new AppUtils(CrossPromoAdapter.this.context).openUrl("https://play.google.com/store/apps/details?id=" + CrossPromoAdapter.this.promos.get(position).getAppPackage());
                }
            }
        });
    }
}
