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
import com.evnonex.weightloss.model.DialogPromoApp;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.List;

/**
 * Binds promotional apps from a list: each row shows the app's name and an icon fetched with
 * Picasso. Tapping a row's card opens the store details page for that app's package through
 * `AppUtils.openUrl`.
 */
public class CrossPromoAdapter2 extends RecyclerView.Adapter<CrossPromoAdapter2.CrossPromoViewHolder> {

    private List<DialogPromoApp> promos;
    private Context context;

    public CrossPromoAdapter2(Context context, List<DialogPromoApp> promos) {
        this.promos = promos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return promos.size();
    }

    @Override
    public void onBindViewHolder(CrossPromoViewHolder holder, int position) {
        holder.titleView.setText(promos.get(position).getAppName());
        // The icon URL is loaded asynchronously, resized to 250 by 250 pixels, and the progress
        // image is shown until it arrives.
        RequestCreator creator = Picasso.with(context).load(promos.get(position).getIconUrl());
        creator.resize(250, 250);
        creator.placeholder(R.drawable.progress_image);
        creator.into(holder.imageView);

    }

    @Override
    public CrossPromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new CrossPromoViewHolder(v);
    }

    /**
     * The views found in the constructor are used without null checks.
     */
    @SuppressWarnings("ConstantConditions")
    class CrossPromoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        private ImageView imageView;

        private CardView  cardView;

        private CrossPromoViewHolder(View v) {

            super(v);
            titleView = v.findViewById(R.id.tv1);
            imageView  = v.findViewById(R.id.absW);
            cardView   = v.findViewById(R.id.cross_promo_two);
            // The card is the only click target, and `onClick` confirms the id before acting.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cross_promo_two) {
                // The position is read at click time, so the package matches the row currently
                // shown.
                String packageName = promos.get(getAdapterPosition()).getAppPackage();
                AppUtils helper = new AppUtils(context);
                // The package name is appended to the store details address as is, with no
                // encoding.
                helper.openUrl("https://play.google.com/store/apps/details?id=" + packageName);
            }
        }
    }
}
