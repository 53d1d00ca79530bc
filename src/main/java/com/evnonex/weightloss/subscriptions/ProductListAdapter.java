/*
 * Shows a vertical list of product names, one row per string. RecyclerView calls getItemCount,
 * then onCreateViewHolder to inflate a row layout, and onBindViewHolder to put the string at that
 * position into the row's text view.
 */
package com.evnonex.weightloss.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.weightloss.R;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    /**
     * The caller's list is held directly, so it must be non-null and should not change without the
     * adapter being notified.
     */
    List<String> items;


    /**
     * The context argument is not stored or used.
     */
    public ProductListAdapter(Context context, List<String> items) {

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.collagecustomproductlist, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Looks up the row's text view once per inflated row, so binding only sets text.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ProductViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.prdlistimgview);
            nameView = itemView.findViewById(R.id.prdlisttxtview);
        }
    }
}
