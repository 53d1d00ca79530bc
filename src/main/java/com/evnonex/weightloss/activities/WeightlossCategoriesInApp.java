/*
 * Lists four weight-loss workout categories as banners and sells access through the Play Billing
 * library. DayActivity opens for the chosen category once a purchase completes or the billing
 * result marks the item as owned. CategoryAdapter reports the tapped position through onPurchase,
 * which stores it in selectedCategory and starts a billing flow when the product details are
 * loaded. The result arrives in onPurchasesUpdated, which saves purchase flags, maps the position
 * to a CATG number and a category name, and makes sure the in-app day table exists and has rows.
 * An interstitial is loaded and shown on leaving unless dialog_flag_custom is set.
 */
package com.evnonex.weightloss.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.adapters.CategoryAdapter;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.db.DbKeys;
import com.evnonex.weightloss.menu.Position;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WeightlossCategoriesInApp extends AppCompatActivity implements CategoryAdapter.PurchaseListener, PurchasesUpdatedListener {
    private CategoryAdapter adapter;
    private ArrayList<Position> banners;
    private Context context;
    private Toolbar toolbar;
    private String excType;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InterstitialAd interstitialAd;
    /**
     * Index of the last banner tapped, 0 to 3 in banner order. It is read when the billing result
     * arrives to decide which category was bought.
     */
    private int selectedCategory;
    private BillingClient billingClient;
    /**
     * Must be non-null for onPurchase to start a billing flow.
     */
    private SkuDetails productDetails;
    private AppUtils appHelper;
    private BillingHelper purchaseStore;
    boolean isPremium;
    private BillingClientLifecycle billingLifecycle;
    private SharedPreferences prefs;


    public WeightlossCategoriesInApp() {
        new ArrayList<String>();
    }

    /**
     * Loads one interstitial asynchronously; until onAdLoaded runs, showInterstitialAd falls
     * through to finish.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "YOUR_CATEGORIES_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                WeightlossCategoriesInApp.this.interstitialAd = interstitialAd;
                Log.e("TAG", "main act onAdLoaded");

                WeightlossCategoriesInApp.this.interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid impression is logged with its ad unit id and added to the
                        // revenue total kept by AppUtils.
                        appHelper.logPaidAdImpression(adValue, "YOUR_CATEGORIES_INTERSTITIAL_AD_UNIT_ID");
                        appHelper.accumulateAdRevenue(adValue);
                    }
                });

                WeightlossCategoriesInApp.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Unlike the hub screen, dismissing the ad here also closes this activity.
                        WeightlossCategoriesInApp.this.interstitialAd = null;
                        WeightlossCategoriesInApp.this.finish();
                        // When the ad is dismissed, set interstitialAd as null.

                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        WeightlossCategoriesInApp.this.interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", adError.getMessage());
                WeightlossCategoriesInApp.this.interstitialAd = null;
            }
        });
    }

    /**
     * With no loaded ad the activity finishes at once, so leaving never waits on an ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            finish();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {


        // Only an OK result with a non-null list is processed, and any purchase not yet in the
        // PURCHASED state, such as a pending one, is skipped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
        {
            for (Purchase p : list)
            {
                if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                appHelper.saveBoolean("purchased", true, context);
                appHelper.saveBoolean("dialog_flag", true, context);

                // An acknowledgement is sent for each completed purchase; its response is only
                // logged.
                acknowledgePurchase(p.getPurchaseToken());
                Toast.makeText(this, getResources().getString(R.string.purchase_done), Toast.LENGTH_SHORT).show();

                String csa_category = null;
                // Positions map to CATG 1 to 4 and a category name in banner order. For example, a
                // tap on the second banner (position 1) stores CATG 2 and the name belly wl. Any
                // other position leaves csa_category null.
                switch (selectedCategory) {
                    case 0:
                        appHelper.saveInt("CATG", 1, context);
                        csa_category = "Immunity wl";
                        break;
                    case 1:
                        appHelper.saveInt("CATG", 2, context);
                        csa_category = "belly wl";
                        break;
                    case 2:
                        appHelper.saveInt("CATG", 3, context);
                        csa_category = "thigh wl";
                        break;
                    case 3:
                        appHelper.saveInt("CATG", 4, context);
                        csa_category = "buttocks wl";

                        break;
                }
                // Creates and seeds the in-app day table if needed before DayActivity opens.
                syncPurchaseState();
                Bundle bundle = new Bundle();
                bundle.putString("open_time", csa_category);
                // The event name is built by concatenation; position 1 gives Purchasedbelly
                // wl_workout_event.
                FirebaseAnalytics.getInstance(context).logEvent("Purchased" + csa_category + "_workout_event", bundle);

                // One DayActivity is started for each purchased item in the list.
                Intent intent = new Intent(context, DayActivity.class);
                intent.putExtra("name", csa_category);
                startActivity(intent);
            }
        }
        // user cancelled the purchase flow
        else if (billingResult.getResponseCode() == 1) {
            // The message is shown for LENGTH_LONG, and nothing is saved.
            Toast.makeText(this, getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
        } else if (billingResult.getResponseCode() == 7) {

            // This branch marks the item as purchased. It applies the same flags, category mapping
            // and table setup as a new purchase, without acknowledgement or analytics, and then
            // opens DayActivity.
            Toast.makeText(context, getResources().getString(R.string.welcome_back), Toast.LENGTH_SHORT).show();
            appHelper.saveBoolean("purchased", true, context);
            appHelper.saveBoolean("dialog_flag", true, context);

            String headerImage = null;
            switch (selectedCategory) {

                case 0:
                    appHelper.saveInt("CATG", 1, context);
                    headerImage = "Immunity wl";
                    break;
                case 1:
                    appHelper.saveInt("CATG", 2, context);
                    headerImage = "belly wl";
                    break;
                case 2:
                    appHelper.saveInt("CATG", 3, context);
                    headerImage = "thigh wl";
                    break;
                case 3:
                    appHelper.saveInt("CATG", 4, context);
                    headerImage = "buttocks wl";
                    break;
            }


            syncPurchaseState();


            Intent intent = new Intent(context, DayActivity.class);
            intent.putExtra("name", headerImage);
            startActivity(intent);
        }

    }

    /**
     * The table is created only when it is missing and seeded only when checkTableHasRows reports
     * 0, so repeated calls skip the insert once rows exist.
     */
    private void syncPurchaseState() {

        if (!purchaseStore.tableExists(DbKeys.INAPP_DAY_TABLE)) {
            purchaseStore.createInappTable();
        }
        int premium = purchaseStore.checkTableHasRows(DbKeys.INAPP_DAY_TABLE);

        if (premium == 0) {
            purchaseStore.insertInappDays();

        }
    }

    @Override
    public void onPurchase(int position) {

        // Stored before any check, so even a tap that launches nothing changes the category used
        // by a later billing result or by onResume.
        selectedCategory = position;

        // Without a network connection or loaded product details, the tap does nothing and shows
        // no message.
        if (appHelper.isNetworkAvailable(context))
        {
            if (productDetails != null)
            {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

                builder.setSkuDetails(productDetails);
                BillingFlowParams flowParams = builder.build();

                billingClient.launchBillingFlow(this, flowParams);
            }

        }

    }

    /**
     * Wraps the purchase token in acknowledgement params and sends it; the response is only
     * logged, with no retry.
     */
    public void acknowledgePurchase(String p) {
        AcknowledgePurchaseParams.Builder acknowledge = AcknowledgePurchaseParams.newBuilder();
        acknowledge.setPurchaseToken(p);
        AcknowledgePurchaseParams billingResult = acknowledge.build();

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Log.d("Test", "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        };
        billingClient.acknowledgePurchase(billingResult, listener);

    }

    /**
     * The order of this array fixes what each selectedCategory position means in
     * onPurchasesUpdated.
     */
    private void loadBanners() {
        int[] bannerRes = {
                R.drawable.wlw_immun_banner,
                R.drawable.wlw_belly_banner,
                R.drawable.wlw_thigh_banner,
                R.drawable.wlw_butt_banner,
        };

        for (int bannerRe : bannerRes) {
            Position p = new Position(bannerRe);
            banners.add(p);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the activity is already finishing when the
        // interstitial is requested.
        super.onBackPressed();
        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = this;

        appHelper = new AppUtils(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        appHelper.setFullScreen(this);
        setContentView(R.layout.activity_advance_exercises);

        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            loadInterstitialAd();
        }

        // The billing lifecycle object comes from the application class, and create is called on
        // it each time this screen is created.
        billingLifecycle = ((AbsWomenApplication) getApplication()).getBillingLifecycle();
        billingLifecycle.create();

        purchaseStore = new BillingHelper(context);
        // Premium status is taken from whether the in-app day table exists; the toast also needs
        // the purchased preference to be true.
        isPremium = purchaseStore.tableExists(DbKeys.INAPP_DAY_TABLE);


        if (isPremium && prefs.getBoolean("purchased", false)) {
            Toast.makeText(context, getResources().getString(R.string.premium_user), Toast.LENGTH_SHORT).show();
        } else {
            Log.e("TAG", "inapp purchase not done");
        }

        banners = new ArrayList<>();

        toolbar = findViewById(R.id.mtoolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefs.getBoolean("dialog_flag_custom", false)) {
                    showInterstitialAd();
                }
                WeightlossCategoriesInApp.this.finish();
            }
        });

        loadBanners();

        recyclerView = findViewById(R.id.list_inapp_yoga);
        // Turning off motion event splitting stops two banners from being pressed at the same
        // time.
        recyclerView.setMotionEventSplittingEnabled(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CategoryAdapter(context,banners);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {


        // When purchaseonResume is set and Exc_type is inapp, the flag is cleared first so the
        // redirect happens only once. The day table is then prepared and DayActivity opens.
        excType = prefs.getString("Exc_type", "beginner");
        boolean fromChange = prefs.getBoolean("purchaseonResume", false);
        if (fromChange && excType.equalsIgnoreCase("inapp"))
        {
            appHelper.saveBoolean("purchaseonResume", false, context);

            syncPurchaseState();


            // selectedCategory is 0 if no banner has been tapped in this instance.
            appHelper.saveAdCategory(selectedCategory);

            startActivity(new Intent(this, DayActivity.class));
        }
        super.onResume();
    }
}
