/*
 * Builds and runs a subscription offer screen backed by the application's shared
 * BillingClientLifecycle. createView inflates the layout, stores its widgets in fields and only
 * then calls initBilling. initBilling records in shared preferences whether any subscription is
 * already purchased and then has bindPrices fill the two plan buttons and the product list from
 * the loaded SKU details. Clicks on the plan buttons dismiss the optional dialog, save which plan
 * was chosen and start billing with the stored source. setDialog and setSource should be called
 * before the user can click.
 */
package com.evnonex.weightloss.subscriptions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubscriptionDialog implements View.OnClickListener {

    private AppCompatActivity activity;


    private AppUtils eventTracker;

    /**
     * Gets both SKU ids added by initBilling, once per call.
     */
    private List<String> skus = new ArrayList<>();
    private BillingClientLifecycle billingLifecycle;
    private Button monthlyButton;
    private Button yearlyButton;
    private ImageView closeButton;
    private TextView termsButton;
    private TextView privacyButton;
    private RecyclerView productList;
    private List<String> productNames;
    private SharedPreferences preferences;
    private String monthlySku = "com.evnonex.weightloss.monthly";
    private String yearlySku = "com.evnonex.weightloss.yearly";
    private ScrollView scrollView;
    /**
     * Shared by onPurchaseResult for each write, which always ends with apply.
     */
    private SharedPreferences.Editor preferencesEditor;
    Dialog dialog;




    /**
     * Passed unchanged to setPurchaseSource when a plan is clicked; stays 0 unless setSource is
     * called.
     */
    int source = 0;


    public SubscriptionDialog(AppCompatActivity act) {
        activity = act;
        billingLifecycle = ((AbsWomenApplication) activity.getApplication()).getBillingLifecycle();
        // Registers the billing lifecycle as an observer so it follows this activity's lifecycle.
        activity.getLifecycle().addObserver(billingLifecycle);

        preferences = PreferenceManager.getDefaultSharedPreferences(act);

        eventTracker = new AppUtils(activity);
        preferencesEditor = preferences.edit();
    }

    /**
     * Builds labels from ISO 8601 periods in the SKU details: charAt(1) is the count and charAt(2)
     * the unit letter. For example a trial of P3D and a period of P1M give "3 Days Free Trial,
     * then <price>/ Month". Both SKUs must be present in the details map, or
     * Objects.requireNonNull throws.
     */
    private void bindPrices(BillingClientLifecycle billingLifecycle) {
        Character tLength1;
        Character pLength1;
        Character tLength2;
        Character pLength2;
        String trial1 = null;
        String freeDuration1 = null;

        String trial2 = null;
        String freeDuration2 = null;
        // With no SKU details loaded yet, it shows a toast, hides the offer and returns before
        // touching the buttons or the list.
        if (billingLifecycle.skuDetailsLiveData.getValue() == null) {
            this.billingLifecycle = ((AbsWomenApplication) activity.getApplication()).getBillingLifecycle();
            activity.getLifecycle().addObserver(billingLifecycle);

            billingLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            Log.e("TAG", "service disconnected.please login");
            Toast.makeText(activity.getApplicationContext(), "service disconnected.please login to google service", Toast.LENGTH_SHORT).show();
            scrollView.setVisibility(View.GONE);
            return;
        }
        // These fixed names fill the product list, whatever the SKU details contain.
        productNames = new ArrayList<>();
        productNames.add("Advanced Weightloss Workout");
        productNames.add("No Ads");
        // A null or empty trial period leaves tLength1 null, so no trial unit is chosen.
        if (Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getFreeTrialPeriod() != null) {
            if (!Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getFreeTrialPeriod().isEmpty()) {
                tLength1 = Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getFreeTrialPeriod().charAt(2);
            } else {
                tLength1 = null;
            }
        } else {
            tLength1 = null;
        }
        pLength1 = Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getSubscriptionPeriod().charAt(2);


        if (tLength1 != null) {
            if (tLength1.equals('W') || tLength1.equals('w')) {
                trial1 = " Week";
            } else if (tLength1.equals('D') || tLength1.equals('d')) {
                trial1 = " Days";
            } else if (tLength1.equals('M') || tLength1.equals('m')) {
                trial1 = " Month";
            } else if (tLength1.equals('Y') || tLength1.equals('y')) {
                trial1 = " Year";
            }
        }
        // The subscription period has no week branch, so for any other unit letter freeDuration1
        // stays null.
        if (pLength1.equals('D') || pLength1.equals('d')) {
            freeDuration1 = " Days";
        } else if (pLength1.equals('M') || pLength1.equals('m')) {
            freeDuration1 = " Month";
        } else if (pLength1.equals('Y') || pLength1.equals('y')) {
            freeDuration1 = " Year";
        }

        // Same steps as the monthly SKU, for the yearly one.
        if (Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getFreeTrialPeriod() != null) {
            if (!Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getFreeTrialPeriod().isEmpty()) {
                tLength2 = Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getFreeTrialPeriod().charAt(2);
            } else {
                tLength2 = null;
            }
        } else {
            tLength2 = null;
        }
        pLength2 = Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getSubscriptionPeriod().charAt(2);


        if (tLength2 != null) {
            if (tLength2.equals('W') || tLength2.equals('w')) {
                trial2 = " Week";
            } else if (tLength2.equals('D') || tLength2.equals('d')) {
                trial2 = " Days";
            } else if (tLength2.equals('M') || tLength2.equals('m')) {
                trial2 = " Month";
            } else if (tLength2.equals('Y') || tLength2.equals('y')) {
                trial2 = " Year";
            }
        }
        if (pLength2.equals('D') || pLength2.equals('d')) {
            freeDuration2 = " Days";
        } else if (pLength2.equals('M') || pLength2.equals('m')) {
            freeDuration2 = " Month";
        } else if (pLength2.equals('Y') || pLength2.equals('y')) {
            freeDuration2 = " Year";
        }


        // When the trial period is null, neither branch runs and the button keeps its layout text.
        if (Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getFreeTrialPeriod() != null) {
            if (!Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku)).getFreeTrialPeriod().isEmpty()) {
                monthlyButton.setText(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku).getFreeTrialPeriod().charAt(1)
                        + trial1 +
                        " Free Trial" + ", then " + billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku).getPrice() + "/" + freeDuration1);

            } else {
                // An empty trial period means the label shows only the price and the period unit,
                // with no trial part.
                monthlyButton.setText(billingLifecycle.skuDetailsLiveData.getValue().get(monthlySku).getPrice() +
                        "/" + freeDuration1);
            }
        }
        if (Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getFreeTrialPeriod() != null) {
            if (!Objects.requireNonNull(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku)).getFreeTrialPeriod().isEmpty()) {
                yearlyButton.setText(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku).getFreeTrialPeriod().charAt(1)
                        + trial2 +
                        " Free Trial" + ", then " + billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku).getPrice() + "/" + freeDuration2);

            } else {
                yearlyButton.setText(billingLifecycle.skuDetailsLiveData.getValue().get(yearlySku).getPrice() +
                        "/" + freeDuration2);
            }
        }

        // The layout manager and the adapter are set here, after the SKU details check, so the
        // product list stays empty when that check returns early.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(layoutManager);

        ProductListAdapter adapter = new ProductListAdapter(activity, productNames);
        productList.setAdapter(adapter);
    }


    /**
     * Hides the offer content; the preference lookup before it does not change that.
     */
    private void checkPrefAndHide() {

            preferences.getString("Exc_type", "beginner").equals("inapp");
            scrollView.setVisibility(View.GONE);

    }

    public void hideContent() {
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Needs createView to have set the view fields first, because bindPrices writes to the
     * buttons, the scroll view and the product list.
     */
    private void initBilling() {
        skus.add(monthlySku);
        skus.add(yearlySku);

        if (billingLifecycle == null) {
            billingLifecycle = ((AbsWomenApplication) activity.getApplication()).getBillingLifecycle();
            activity.getLifecycle().addObserver(billingLifecycle);
            if (billingLifecycle.billingClient != null) {
                Log.e("CollagemakerSub", "billingClientLifecycle.billingClient --null if sub ");
                // Purchases are checked before prices are bound, so the "dialog_flag_custom"
                // preference is updated even when bindPrices returns early.
                onPurchaseResult(billingLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS));
                Log.e("CollagemakerSub", "billing client --null");

                bindPrices(billingLifecycle);
            } else {
                // Without a billing client the host activity is finished rather than showing an
                // offer that cannot be bought.
                Toast.makeText(activity, "service disconnected..", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } else {
            Log.e("CollagemakerSub", "billing client not null");
            if (billingLifecycle.billingClient != null) {
                Log.e("CollagemakerSub", "billingClientLifecycle.billingClient not null ");
                onPurchaseResult(billingLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS));
                bindPrices(billingLifecycle);
            } else {
                Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

        }

    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The dialog is optional; clicks dismiss it only when it is non-null and showing.
     */
    public void setDialog(Dialog d) {
        dialog = d;
    }

    /**
     * Writes true to "dialog_flag_custom" if at least one non-null purchase is in the PURCHASED
     * state and false otherwise, including when the list is null or empty. A pending purchase
     * alone gives false.
     */
    public void onPurchaseResult(Purchase.PurchasesResult purchasesResult) {
        boolean purchased = false;
        if (purchasesResult.getPurchasesList() != null) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                    break;
                }
            }
        }
        if (purchased) {
            Log.e("TAG", "Purchased in sub");
            preferencesEditor.putBoolean("dialog_flag_custom", true);
         } else {
            Log.e("TAG", "Not Purchased in sub");
            preferencesEditor.putBoolean("dialog_flag_custom", false);

        }
        // apply saves the change in the background, so a read made right after this sees the new
        // value only from the same SharedPreferences instance.
        preferencesEditor.apply();
    }

    /**
     * Has an empty body.
     */
    public void onVisibilityChanged(boolean isVisible) {

    }

    public View createView() {
        LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root gives the top view no layout params from a parent; the caller
        // places the returned view.
        View view = layoutInflater.inflate(R.layout.yoga_subscription, null);
        scrollView = view.findViewById(R.id.subscrptnLayout);
        scrollView.setVisibility(View.VISIBLE);

        monthlyButton = view.findViewById(R.id.startmonthly);
        monthlyButton.setOnClickListener(this);

        yearlyButton = view.findViewById(R.id.startyearly);
        yearlyButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.close_purchase);
        closeButton.setOnClickListener(this);

        termsButton = view.findViewById(R.id.termsuse);
        termsButton.setOnClickListener(this);

        privacyButton = view.findViewById(R.id.privacypolicy);
        privacyButton.setOnClickListener(this);
        productList = view.findViewById(R.id.productList);
        // Runs last, once every widget field is set, because billing setup writes prices into
        // them.
        initBilling();
        return view;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both plan buttons dismiss the dialog, hide the content and launch billing the same way;
        // the 0 or 1 saved under "sub_clicked" is the only difference between them in this method.
        if (i == R.id.startmonthly) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            checkPrefAndHide();
            eventTracker.saveInt("sub_clicked", 0, activity);
            billingLifecycle.setPurchaseSource(source);
            // The purchase source is set before launching so that billing gets the value in effect
            // at the time of the click.
            billingLifecycle.launchBilling(activity);


        } else if (i == R.id.startyearly) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            checkPrefAndHide();
            eventTracker.saveInt("sub_clicked", 1, activity);
            billingLifecycle.setPurchaseSource(source);
            billingLifecycle.launchBilling(activity);

        } else if (i == R.id.close_purchase) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            checkPrefAndHide();
            // Close hides the content a second time through hideContent, after checkPrefAndHide
            // has already hidden it.
            hideContent();
        } else if (i == R.id.termsuse) {
            // Terms of use and privacy policy open in whatever app handles ACTION_VIEW, without
            // dismissing the dialog.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.vendor.example/terms-of-use/")));

        } else if (i == R.id.privacypolicy) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.vendor.example/privacy-policy/")));

        }

    }
}
