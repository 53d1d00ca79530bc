/*
 * Manages Play billing for two subscriptions as a lifecycle-driven singleton. On ON_CREATE it
 * builds the BillingClient and connects; a successful setup queries the SKU details and the owned
 * subscriptions. SKU details become BillingFlowParams, which launchBilling picks between using the
 * sub_clicked preference. Purchase lists are posted to LiveData and reduced to the boolean
 * dialog_flag_custom through AppUtils. Calls must follow this order: create before anything else,
 * because it sets prefs, flagStore and billingClient, and a matching SKU response before
 * launchBilling, because until then the flow params are null.
 */
package com.evnonex.weightloss.billinglifecycleevents;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evnonex.weightloss.db.BillingHelper;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects to Play billing, queries the subscription SKUs and purchases, and stores the purchase flag.
 */
public class BillingClientLifecycle implements
    LifecycleObserver,
        PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener {
    /**
     * Set in create and read by launchBilling.
     */
    private SharedPreferences prefs;
    /**
     * Holds the code from the latest acknowledgement response.
     */
    int responseCode;
    int purchaseSource;
    /**
     * The activity most recently passed to launchBilling.
     */
    Activity activity;


    /**
     * The purchase event is observable.
     */
    public SingleLiveEvent<List<Purchase>> purchasesEvent = new SingleLiveEvent<>();
    /**BillingClient instance.*/
    public BillingClient billingClient;
    /**
     * volatile so that double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile BillingClientLifecycle instance;
    private Application application;
    private String TAG = "CollagemakerSub";
    /**
     * Queried in this order, monthly then yearly; onSkuDetailsResponse matches the SKUs by list
     * position.
     */
    private String monthlySku = "com.evnonex.weightloss.monthly";
    private String yearlySku = "com.evnonex.weightloss.yearly";

    /**
     * Both stay null until onSkuDetailsResponse finds the matching SKU in the expected position.
     */
    BillingFlowParams monthlyDetails, yearlyDetails;
    /**
     * Maps each returned SKU ID to its details; posted empty when the response holds no SKUs.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();
    /**
     * Created in create, so any flag write before ON_CREATE has no store.
     */
    private AppUtils flagStore;

    /**
     * Double-checked locking creates one instance; the Application from the first call is kept and
     * later arguments are ignored.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        Log.d("CollagemakerSub", "getInstance");

        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(application);
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the Application; all billing setup waits for create.
     */
    public BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * Called through the generated lifecycle adapter, so it runs only when this object observes a
     * lifecycle that reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.e("TAG", "ON_CREATE");
        flagStore = new AppUtils(application);
        prefs = PreferenceManager.getDefaultSharedPreferences(application);

        prefs.getString("Exc_type", "beginner");

      BillingHelper billingHelper = new BillingHelper(application);
        BillingClient.Builder billingBuilder = BillingClient.newBuilder(application);
        billingBuilder.setListener(this);
        // Pending purchases are allowed, so purchases can arrive in a non-purchased state; the
        // checks for state 1 elsewhere filter them out.
        billingBuilder.enablePendingPurchases();
        billingClient = billingBuilder.build();

        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();


        // Connects only when the client is not ready; the outcome arrives in
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.e("TAG", "BillingClient: Start connection...");
            billingClient.startConnection(this);
            Log.e("TAG", "BillingClient: Start connection...");
        }
    }

    // Change detection is not implemented, so every list is processed.
    private boolean isPurchaseListUnchanged(List<Purchase> purchases) {


        return false;
    }

    /**
     * Acknowledges nothing itself: it counts purchases and sets dialog_flag_custom. A purchase
     * counts as acknowledged when it is acknowledged or its state is 1 (PURCHASED). Example: a
     * single unacknowledged PENDING (2) purchase gives 0 and 1, so the flag is set to false; a
     * single unacknowledged purchase in state 1 gives 1 and 0, so the flag is set to true.
     */
    private void acknowledgePurchases(List<Purchase> purchases) {
        Log.e("TAG", "purchase list in ack: "+purchases.toString());


        // Initialize counts
        int acknowledgedCount = 0;
        int nonAcknowledgedCount = 0;
        // Iterate over the list of purchases
        for (Purchase purchase : purchases) {
            Log.e("TAG", "purchase list in ack: "+purchases.toString());
            if (!purchase.isAcknowledged() && (purchase.getPurchaseState() != 1)) {
                nonAcknowledgedCount++;

            } else {
                Log.e("TAG","purchase.isAcknowledged(): "+purchase.isAcknowledged());
                Log.e("TAG","purchase.getPurchaseState(): "+purchase.getPurchaseState());
                acknowledgedCount++;

            }
        }

        // An empty list also gives zero, so an empty query result clears the flag.
        if(acknowledgedCount==0) {
            flagStore.saveBoolean("dialog_flag_custom", false, application);
            Log.e("TAG",
                    "ack_yes dialog_flag_custom: " + acknowledgedCount
            );
        }else{
            flagStore.saveBoolean("dialog_flag_custom", true, application);
            Log.e("TAG",
                    "ack_yes dialog_flag_custom: " + acknowledgedCount
            );
        }
        Log.e("TAG", "logAcknowledgementStatus: acknowledged=" + acknowledgedCount +
                " unacknowledged=" + nonAcknowledgedCount);

    }

    /**
     * Posts the list, which may be null, to both LiveData fields; postValue allows calls from any
     * thread.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            Log.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }

        // The check never reports a match, so every list, including a null one, is posted.
        if (isPurchaseListUnchanged(purchasesList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        purchasesEvent.postValue(purchasesList);
        purchasesLiveData.postValue(purchasesList);

        // A null list skips the flag update, so dialog_flag_custom keeps its earlier value.
        if(purchasesList!=null) {
            acknowledgePurchases(purchasesList);
        }

    }

    /**
     * Only logs; no reconnect happens here.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.e("TAG", "onBillingServiceDisconnected");
    }

    // Intentionally left empty.
    public void handleResponseCode(int responseCode) {

    }

    /**
     * Only stores the value.
     */
    public void setPurchaseSource(int purchaseSource) {
        this.purchaseSource = purchaseSource;
    }

    //Launching the billing flow
    public void launchBilling(Activity activity) {

        this.activity = activity;
        Log.e("TAG","buy");

        BillingFlowParams  purchase;
        if (prefs.getInt("sub_clicked", 0) == 0) {
            purchase = monthlyDetails;
            billingClient.launchBillingFlow(this.activity, purchase).getResponseCode();
        } else {
            purchase = yearlyDetails;
            billingClient.launchBillingFlow(this.activity, purchase).getResponseCode();
        }

    }
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.e("TAG", "onBillingSetupFinished");

        // 0 is OK; any other setup result leaves both SKUs and purchases unqueried.
        if (billingResult.getResponseCode() == 0) {
            querySkuDetails();
            queryPurchases();

        }

    }

    //Getting results of billing flow
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.e("TAG", "onPurchasesUpdated");

        if (billingResult == null) {
            Log.d(TAG,"onPurchasesUpdated: null BillingResult");
            return;
        }



        int responseCode = billingResult.getResponseCode();
        // 7 means already owned and is treated as subscribed; 5 and 1 are only logged; -1 also
        // shows a toast; other codes are ignored.
        switch (responseCode) {
            case 7:
                Log.e("TAG", "ITEM_ALREADY_OWNED");
                flagStore.saveBoolean("dialog_flag_custom",true,application);
                break;
            case 5:
                Log.e("TAG", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys."
                );
                break;
            case 1:
                Log.e("TAG", "USER_CANCELED");
                break;

            case -1:
                Log.e("TAG", "Service Disconnected.");
                Toast.makeText(application,"Service Disconnected. Please check the internet connection.",Toast.LENGTH_SHORT).show();
                break;

            case 0:

                if (list == null) {
                    Log.e("TAG", "onPurchasesUpdated: null purchase list");

                } else {

                    for (Purchase purchase : list) {

                        // Only state 1 (PURCHASED) goes on; pending purchases are skipped until a
                        // later update.
                        if (purchase.getPurchaseState() != 1) {
                            Log.e("TAG", "onPurchasesUpdated: purchase not completed, state " + purchase.getPurchaseState());
                            continue;
                        }

                        Log.e("TAG","purchase done 1");
                        // Both flags are written before the acknowledgement completes.
                        flagStore.saveBoolean("purchaseonResume",true,application);

                        flagStore.saveBoolean("dialog_flag_custom",true,application);

                        handlePurchase(purchase);
                    }

                }


                break;
            default:



                break;
        }
    }

    /**
     * Acknowledges a completed purchase once. Its callback records the response code and sets
     * dialog_flag_custom whatever that code is.
     */
    void handlePurchase(Purchase purchase) {
        Log.e("TAG", "handlePurchase");

        // Acknowledge a purchased item only once.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());

                AcknowledgePurchaseParams fear = builder.build();
                billingClient.acknowledgePurchase(fear, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        responseCode = billingResult.getResponseCode();
                        Log.e("TAG", "acknowledgePurchase " + responseCode + " " + billingResult.getDebugMessage());
                        Log.e("TAG", "purchase done ");
                        flagStore.saveBoolean("dialog_flag_custom",true,application);


                    }
                });

        }
    }

    /**
     * The readiness check only logs; the synchronous subscription query runs either way. A null
     * result or null list is passed on as null, which posts null to the LiveData fields and leaves
     * the flag untouched.
     */
    public void queryPurchases() {

        if (!billingClient.isReady()){
            Log.e(TAG, "queryPurchases: BillingClient is not ready");

        }
        Log.d(TAG, "queryPurchases: SUBS");
        Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
        if (result == null) {
            Log.i(TAG, "queryPurchases: null purchase result");
            processPurchases(null);
        } else {
            if (result.getPurchasesList() == null) {
                Log.i(TAG, "queryPurchases: null purchase list");
                processPurchases(null);

            } else {

                processPurchases(result.getPurchasesList());
            }
        }
    }

    /**
     * The matching depends on position: monthly params are built only when the first entry is the
     * monthly SKU, and yearly params only when the second entry is the yearly SKU. Example: the
     * list [yearly, monthly] matches neither, so no params are built and no map is posted. When
     * both match, the same map is posted twice.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

        if (billingResult == null) {
            Log.e(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case 0:
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    // An empty map tells observers that no products are available.
                    skuDetailsLiveData.postValue(Collections.<String, SkuDetails>emptyMap());
                } else {
                    if (skuDetailsList.get(0).getSku().equals(monthlySku)) {
                        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                        flowParams.setSkuDetails(skuDetailsList.get(0));


                        monthlyDetails = flowParams.build();
                        Map<String, SkuDetails> expected = new HashMap<>();
                        for (SkuDetails details : skuDetailsList) {
                            expected.put(details.getSku(), details);
                        }

                        skuDetailsLiveData.postValue(expected);
                        Log.e("TAG", "onSkuDetailsResponse: count " + expected.size());


                    }
                    if(skuDetailsList.size() > 1 && skuDetailsList.get(1).getSku().equals(yearlySku)) {
                        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                        flowParams.setSkuDetails(skuDetailsList.get(1));

                        yearlyDetails = flowParams.build();
                        Map<String, SkuDetails> expected = new HashMap<>();
                        for (SkuDetails details : skuDetailsList) {
                            expected.put(details.getSku(), details);
                        }

                        skuDetailsLiveData.postValue(expected);
                        Log.e("TAG", "onSkuDetailsResponse: count " + expected.size());
                    }


                }
                Log.e("TAG", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Errors are only logged; the flow params keep their earlier values, which are null on
            // a first run.
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Log.e("TAG", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 1:
                Log.e("TAG", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                // Codes outside the listed ones are logged at the assert level.
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }
    /**
     * The asynchronous query reports back to this object's onSkuDetailsResponse.
     */
    public void querySkuDetails() {
        Log.e("TAG", "querySkuDetails");
        List<String> skuList = new ArrayList<>();
        skuList.add(monthlySku);
        skuList.add(yearlySku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setType("subs");
        params.setSkusList(skuList);
        SkuDetailsParams skuDetailsParams = params.build();
        Log.e("TAG", "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    /**
     * Only logs; the BillingClient is not closed here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        Log.e("TAG","onDestroy billing...");
    }
}
