/*
 * Shows one tappable image per body-part category and, on each tap, either opens that category or
 * leads to a purchase flow. Preferences, helper objects and the `subscribed` flag are built in
 * `onCreateViewHolder` and then read by the click handlers set in `onBindViewHolder`. The hosting
 * context must implement `PurchaseListener` and be an `AppCompatActivity`, since both casts are
 * made unchecked. Opening a category saves a category number, prepares the in-app day table, logs
 * an analytics event and starts `DayActivity`. The unlock paths show dialogs that end by calling
 * `onPurchase` on the host with the tapped position.
 */
package com.evnonex.weightloss.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.db.DbKeys;
import com.evnonex.weightloss.menu.Position;
import com.evnonex.weightloss.subscriptions.SubscriptionDialog;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Each `Position`'s `getValue()` is used directly as a drawable resource id when binding.
     */
    private ArrayList<Position> items;
    private Context context;

    private SharedPreferences prefs;

    private AppUtils appHelper;
    private SubscriptionDialog dialogHelper;

    private BillingHelper billing;
    /**
     * True when the in-app day table existed the last time a view holder was created; the click
     * paths branch on it.
     */
    boolean subscribed;

    private PurchaseListener purchaseListener;

    /**
     * Blocks repeated taps on the unlock button; a `Timer` thread sets it back to true 1000 ms
     * after a tap.
     */
    private boolean clickEnabled = true;

    /**
     * The context is cast to `PurchaseListener` here, so a context that does not implement it
     * throws `ClassCastException` at construction.
     */
    public CategoryAdapter(Context context, ArrayList<Position> positions) {
        this.items = positions;
        this.context = context;

        purchaseListener = (PurchaseListener) context;
    }

    /**
     * With `subscribed` and the "purchased" preference both true, shows the in-app layout whose
     * unlock button leads on to the price dialog. Otherwise it shows the `SubscriptionDialog` view
     * tagged with source `p` and calls `onPurchase(p)` straight away, without waiting for any
     * choice in that dialog.
     */
    private void showUnlockDialog(int p) {
        if (subscribed && prefs.getBoolean("purchased", false)) {
            final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // Window features must be requested before `setContentView`, which Android enforces by
            // throwing if the order is reversed.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.activity_inapppurchase);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.
            dialog.setCancelable(true);
            ((Button) dialog.findViewById(R.id.unlock_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickEnabled) {
                        // A second tap within 1000 ms of the first is ignored.
                        clickEnabled = false;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                clickEnabled = true;
                            }
                        }, 1000);

                        // The price dialog is opened before this one is dismissed, so the screen
                        // is never left without a dialog in between.
                        showPriceDialog(p);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            Log.e("TAG", "checkTableExists adap" + subscribed);
            final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // The helper's view, its dialog reference and the source position are all set before
            // `show()`, so the subscription view knows its dialog and category when it appears.
            dialog.setContentView(dialogHelper.createView());
            dialogHelper.onVisibilityChanged(true);
            dialogHelper.setDialog(dialog);
            dialogHelper.setSource(p);
            dialog.show();
            // The host is told about position `p` as soon as the dialog is shown.
            purchaseListener.onPurchase(p);
        }

    }

    /**
     * Only the buy button reports `p` to the host; because the dialog is cancelable, backing out
     * dismisses it without any purchase call.
     */
    private void showPriceDialog(final int p) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.inapp_price);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.
        dialog.setCancelable(true);
        ((Button) dialog.findViewById(R.id.buy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseListener.onPurchase(p);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps positions 0 to 3 to CATG values 1 to 4 and an analytics label, for example p = 1 saves
     * CATG 2 with label "belly wl". Any other p saves nothing and leaves `category` null, which
     * string concatenation later turns into the event name "null_yogasana".
     */
    private void openCategory(int p) {
        String category = null;
        switch (p) {
            case 0:
                appHelper.saveInt("CATG", 1, context);
                category = "Immunity wl";
                break;
            case 1:
                appHelper.saveInt("CATG", 2, context);
                category = "belly wl";
                break;
            case 2:
                appHelper.saveInt("CATG", 3, context);
                category = "thigh wl";
                break;
            case 3:
                appHelper.saveInt("CATG", 4, context);
                category = "buttocks wl";
                break;
        }
        // When `subscribed` is false, the table did not exist at holder creation, so it is created
        // before its rows are counted.
        if (!subscribed) {
            billing.createInappTable();
        }
        // An empty in-app table is filled before the day screen is opened.
        if (billing.checkTableHasRows(DbKeys.INAPP_DAY_TABLE) == 0) {
            billing.insertInappDays();
        }

        Bundle params = new Bundle();
        params.putString("open_category", category);
        // The event name is the label plus "_yogasana", for example "belly wl_yogasana", and the
        // label is repeated in the "open_category" parameter.
        FirebaseAnalytics.getInstance(context).logEvent(category + "_yogasana", params);
        Intent i = new Intent(context, DayActivity.class);
        // The intent carries no extras, so the CATG value saved above is the only record of the
        // choice made here.
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final int item = items.get(position).getValue();
        holder.imageView.setImageDrawable(context.getResources().getDrawable(item));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subscribed users with "purchased" set see the unlock dialog once, while
                // "dialog_flag" is false; once that flag is true, the tap saves both flags and
                // opens the category directly.
                if (subscribed && prefs.getBoolean("purchased", false)) {
                    Log.e("TAG", "checkTableExists adap" + subscribed);
                    if (!prefs.getBoolean("dialog_flag", false)) {
                        // The image is disabled for 1000 ms through a `Handler` on the creating
                        // thread, so rapid taps cannot stack several dialogs.
                        holder.imageView.setEnabled(false);
                        showUnlockDialog(holder.getAdapterPosition());

                        final Handler han = new Handler();
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                holder.imageView.setEnabled(true);
                            }
                        };
                        han.postDelayed(run, 1000);

                    } else {
                        appHelper.saveBoolean("purchased", true, context);
                        appHelper.saveBoolean("dialog_flag", true, context);
                        openCategory(holder.getAdapterPosition());
                    }
                } else {
                    Log.e("TAG", "checkTableExists adap" + subscribed);

                    Log.e("TAG", "dialog_flag_custom: " + prefs.getBoolean("dialog_flag_custom", false));

                    // Without a subscription, "dialog_flag_custom" decides the path: when it is
                    // false, the unlock dialog appears only with a network connection, and
                    // otherwise a toast is shown; when it is true, the category opens directly.
                    if (!prefs.getBoolean("dialog_flag_custom", false)) {
                        if(appHelper.isNetworkAvailable(context)) {
                            holder.imageView.setEnabled(false);
                            showUnlockDialog(holder.getAdapterPosition());

                            final Handler han = new Handler();
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    holder.imageView.setEnabled(true);
                                }
                            };
                            han.postDelayed(run, 1000);
                        }
                            else{
                                Toast.makeText(context,"Please check the internet connection",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        openCategory(holder.getAdapterPosition());
                    }
                }

                // Every tap rebinds all rows, whichever branch ran.
                CategoryAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rebuilt on every holder creation, so `subscribed` reflects the table state when the most
        // recent holder was made; RecyclerView always creates a holder before binding it, so these
        // are set before any click handler runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        appHelper = new AppUtils(context);
        dialogHelper = new SubscriptionDialog((AppCompatActivity) context);
        billing = new BillingHelper(context);
        subscribed = billing.tableExists(DbKeys.INAPP_DAY_TABLE);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_wl_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Implemented by the hosting context and called with the adapter position of the category
     * being bought.
     */
    public interface PurchaseListener{
        void onPurchase(int p);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bodyPartImage);
        }
    }
}
