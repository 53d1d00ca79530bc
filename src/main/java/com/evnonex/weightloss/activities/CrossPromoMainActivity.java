/*
 * Runs the launcher screen: a grid of other promoted apps, a first-run terms screen, a one-time
 * language picker, and native and interstitial ads, each gated by flags in the default shared
 * preferences. onCreate sets the order. It finds views and loads native ads unless
 * "dialog_flag_custom" is set. It then shows the terms dialog on first run or goes straight to
 * handleInterSplash, which races an interstitial load against a countdown; both paths end in
 * checkLanguageShown. Promo lists come from the server in fetchPromoList and are cached as JSON in
 * the "user" preferences file, where showCachedPromos and the exit dialog in onBackPressed read
 * them back, and a stored pair of version numbers picks network or cache at startup. Notification
 * extras carrying a package name and an image URL, from the launch intent or onNewIntent, open a
 * full-screen promo image that links to that package's store page.
 */
package com.evnonex.weightloss.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.evnonex.weightloss.adapters.CrossPromoAdapter;
import com.evnonex.weightloss.adapters.CrossPromoAdapter2;
import com.evnonex.weightloss.adapters.LanguageAdapter;
import com.evnonex.weightloss.adapters.PolicyListAdapter;
import com.evnonex.weightloss.api.ApiClient;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.fcm.AppInstallReceiver;
import com.evnonex.weightloss.menu.MenuItem2;
import com.evnonex.weightloss.model.CrossPromoApp;
import com.evnonex.weightloss.model.DialogPromoApp;
import com.evnonex.weightloss.model.PromoResponse;
import com.evnonex.weightloss.model.VersionResponse;
import com.evnonex.weightloss.subscriptions.SubscriptionDialog;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AdConfig;
import com.evnonex.weightloss.utils.AppUtils;
import com.evnonex.weightloss.utils.RemoteConfigHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Views, promo lists and ad state live in fields because the network, ad and timer callbacks run
 * after onCreate has returned and read or change them later.
 */
public class CrossPromoMainActivity extends AppCompatActivity {


    private ImageView startButton;
    /**
     * Set in onCreate only after the task-root check passes; the callbacks and helper methods all
     * use it, so it is null if the activity finished early.
     */
    private Context activityContext;
    /**
     * Filled either from a server response or from the cached "json_string" JSON; the entry for
     * this app's own package is removed before the list reaches an adapter.
     */
    private List<CrossPromoApp> promoList;
    /**
     * List for the exit dialog, filled from the server response or, in onBackPressed, from the
     * cached "json_string_dialog" JSON.
     */
    private List<DialogPromoApp> dialogPromoList;
    /**
     * Three-column grid built in onCreate and used only by showCachedPromos; fetchPromoList builds
     * its own manager with a column count that depends on tablet or phone.
     */
    private RecyclerView.LayoutManager gridLayoutManager;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;
    private TextView moreText;
    /**
     * Pixel size of the default display, set by loadScreenMetrics and zero before it runs; the
     * settings popup width and the promo image size are derived from it.
     */
    private int screenWidth, screenHeight;
    private DisplayMetrics displayMetrics;
    //Installed receiver object
    private AppInstallReceiver installReceiver;
    private AppUtils appHelper;
    private FirebaseAnalytics analytics;
    private LinearLayout langLayout;
    /**
     * Copy of "fbhealthwVersion" from the "user" preferences, compared with
     * "server_version_health" to decide between fetching and reading the cache.
     */
    private int healthVersion;
    private ImageView donelang;
    /**
     * Filled from intent extras; the promo image dialog opens only when this and imageUrlFromFcm
     * are both non-null.
     */
    private String packageNameFromFcm = null;
    private String imageUrlFromFcm = null;
    private static final String TAG1 = "TAG1";
    private static final String TAG = "TAG";
    /**
     * String value that switches the "inter_splash" and "native_home" flags on; "inter_splash"
     * also accepts "0" for off.
     */
    private static final String FLAG_ON = "1";
    /**
     * Non-null only from a successful load until the ad is shown, fails to show, or is dropped by
     * onStop or onBackPressed; the delayed show checks for null before calling show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set true when a load either succeeds or fails, which makes the next countdown tick cancel
     * the timer; the countdown's onFinish sets it back to false.
     */
    private boolean adLoaded = false;
    private RelativeLayout adLoadingLayout;
    private LinearLayout nativeAdContainerLang, nativeAdContainerCross;
    /**
     * Default shared preferences holding the behaviour flags; separate from the "user" file that
     * holds the promo JSON and version numbers.
     */
    private SharedPreferences prefs;
    private RemoteConfigHelper remoteConfigHelper;
    /**
     * Loading overlay dialog; every path that closes it checks for null and isShowing first,
     * because it may never have been created or may already be gone.
     */
    private Dialog loadingDialog;
    /**
     * Read once in onCreate from "inter_splash" (default "1") and switched on in
     * handleInterSplash.
     */
    private String interSplashFlag;
    private AppBarLayout appBarLayout;
    private BillingClientLifecycle billingLifecycle;
    /**
     * Mirrors "LANG_SHOWN", which defaults to true, so the language screen appears on the first
     * launch; after it is shown the flag is saved as false.
     */
    private boolean langShown;
    private AlertDialog termsDialog;
    /**
     * Each native-ad load method replaces this reference, and onDestroy destroys the loader it
     * holds at that point.
     */
    private NativeAdLoader nativeAdLoader = null;
    private ImageView settingsButton;
    private SubscriptionDialog subscriptionHelper;
    private CountDownTimer loadingTimer;
    /**
     * Set by the countdown's onFinish; a load that completes afterwards returns early in
     * onAdLoaded and shows nothing.
     */
    private boolean loadingTimedOut;

    /**
     * Fetches the health app version from the server and stores it.
     */
    private void fetchHealthVersion() {
        // The version is requested asynchronously and its callback runs after onCreate returns, so
        // the version check in onCreate reads whatever an earlier response stored.
        ApiClient.createService().getAppVersion().enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                Context context = activityContext;
                SharedPreferences p = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = p.edit();
                // With no body, for example on an error response, nothing is written and the
                // previously stored version stays in place.
                if (response.body()!=null){
                    editor.putInt("fbhealthwVersion", response.body().getHealthwVersion());
                }
                editor.apply();
            }

            // Network failures are ignored, which also leaves the last stored version in place.
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * show terms dialog on first run
     */
    private void showTermsDialog() {
        // When online and ads are allowed, the loading dialog is created first so that it sits
        // behind the terms dialog. onAdLoaded later skips creating a second one because the start
        // button sets "privacy_start_clicked".
        if (appHelper.isNetworkAvailable(activityContext)) {
            Log.e(TAG, "dialog_flag_custom: " + prefs.getBoolean("dialog_flag_custom", false));
            if (!prefs.getBoolean("dialog_flag_custom", false) && prefs.getString("inter_splash", FLAG_ON).equals(FLAG_ON)) {
                showLoadingDialog();
            }
        } else {
            // When offline no interstitial is attempted, so the first-run language screen is shown
            // at once and "LANG_SHOWN" is cleared so that it appears only once.
            langShown = prefs.getBoolean("LANG_SHOWN", true);
            if (langShown) {
                this.showLanguageDialog();
                appHelper.saveBoolean("LANG_SHOWN", false, activityContext);
            }
        }

        // A full-screen, title-less theme makes the terms layout cover the whole activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View v = getLayoutInflater().inflate(com.evnonex.weightloss.R.layout.terms_conditions_layout, null);
        builder.setView(v);
        termsDialog = builder.create();
        termsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The release of the back key is consumed, so back does not close the terms
                // screen; every other key event is passed on unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
        builder.setCancelable(false);
        RelativeLayout button = v.findViewById(com.evnonex.weightloss.R.id.startbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // firstrun is set to false so the next launch goes straight to handleInterSplash,
                // and privacy_start_clicked is set to true so onAdLoaded knows a loading dialog is
                // already showing. Only then does the ad flow start and the terms dialog close.
                appHelper.saveBoolean("firstrun", false, activityContext);
                appHelper.saveBoolean("privacy_start_clicked", true, activityContext);
                handleInterSplash();
                if(termsDialog != null && termsDialog.isShowing()) {
                    termsDialog.dismiss();
                }
            }
        });

        //for making the terms and privacy texts into links
        setTermsText(v.findViewById(com.evnonex.weightloss.R.id.termstext));
        termsDialog.show();
    }

    /**
     * cross load native ad
     */
    private void loadCrossNativeAd() {
        // The cross native ad is placed in nativeAdContainerCross, which findViews has already
        // looked up; the loader is kept in a field so onDestroy can release it.
        final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_CROSS_AD_UNIT_ID";
        nativeAdLoader = new NativeAdLoader(activityContext, nativeAdContainerCross, ADMOB_AD_UNIT_ID);

        nativeAdLoader.refreshAd();
    }

    /**
     * load language native ad
     */
    private void loadLanguageNativeAd() {
        // This container is looked up here rather than in findViews, because it is only needed on
        // the first-run path that calls this method.
        nativeAdContainerLang = findViewById(com.evnonex.weightloss.R.id.nativeAdContainerlang);
        final String ADMOB_AD_UNIT_ID = "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID";
        nativeAdLoader = new NativeAdLoader(activityContext,nativeAdContainerLang,ADMOB_AD_UNIT_ID);
        nativeAdLoader.refreshAd();
    }

    /**
     * opens the main screen when the start button is clicked
     */
    private View.OnClickListener createStartClickListener() {
        // The returned listener acts only on the start button. It posts the launch of
        // SuperMainActivity with a 10 ms delay instead of starting it directly.
        return view -> {
            if (view == startButton) {
                new Handler().postDelayed(() -> startActivity(new Intent(CrossPromoMainActivity.this, SuperMainActivity.class)), 10);
            }
        };
    }

    /**
     * show cached promos data
     */
    private void showCachedPromos() {
        // Reads the promo JSON that fetchPromoList cached; an empty string means no successful
        // fetch has been stored yet.
        SharedPreferences p1 = activityContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = p1.getString("json_string", "");
        try{
            // With no cache, the list and its heading are hidden and the toolbar is stretched to
            // the full display height with a full background. The app bar's drag is then disabled,
            // so the user cannot collapse it over an empty area.
            if (json.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                collapsingToolbar.setBackgroundResource(com.evnonex.weightloss.R.drawable.full_bg31);
                ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
                params.height = displayMetrics.heightPixels;
                collapsingToolbar.setLayoutParams(params);
                collapsingToolbar.setTitleEnabled(false);

                // A fresh AppBarLayout.Behavior is installed before the drag callback is set, so
                // getBehavior returns an instance this code controls.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                layoutParams.setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if(behaviour != null) {
                    behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback(){
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            } else {
                // A TypeToken carries the generic element type, so Gson builds CrossPromoApp
                // objects and not untyped maps.
                Type type = new TypeToken<List<CrossPromoApp>>() {
                }.getType();
                // The own-package entry is removed on read as well, because fetchPromoList caches
                // the promo list before removing that entry. The outer catch covers malformed
                // JSON.
                promoList = gson.fromJson(json, type);
                try{
                    removeOwnAppFromPromoList(promoList);
                    CrossPromoAdapter promoAdapter = new CrossPromoAdapter(activityContext, promoList);
                    recyclerView.setAdapter(promoAdapter);
                    recyclerView.setLayoutManager(gridLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loading metrics for screen
     */
    private void loadScreenMetrics() {
        // Fills the metrics from the default display; widthPixels and heightPixels are copied into
        // fields for the size calculations below.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * finding all views
     */
    private void findViews() {
        startButton = findViewById(com.evnonex.weightloss.R.id.start);
        moreText = findViewById(com.evnonex.weightloss.R.id.trMorerelative);
        appBarLayout = findViewById(com.evnonex.weightloss.R.id.appBarLayout);
        collapsingToolbar = findViewById(com.evnonex.weightloss.R.id.collapsingLayout);
        recyclerView = findViewById(com.evnonex.weightloss.R.id.recycler_view_crosspromtion);
        adLoadingLayout = findViewById(com.evnonex.weightloss.R.id.ad_loading_layout);
        // The analytics instance is fetched here because the promo image click handler logs to it.
        analytics = FirebaseAnalytics.getInstance(activityContext);
        nativeAdContainerCross = findViewById(com.evnonex.weightloss.R.id.nativeAdContainercross);
    }

    /**
     * Starts the interstitial path or skips it, based on interSplashFlag and "dialog_flag_custom".
     * It is called from onCreate on later launches and from the terms start button on the first
     * launch.
     */
    private void handleInterSplash() {
        Log.e(TAG, "interSplash: " + interSplashFlag);
        // Only "1" and "0" are handled; any other stored value does nothing and leaves the overlay
        // as it is.
        switch (interSplashFlag) {
            case FLAG_ON:
                // With the flag on and ads allowed, the load and the countdown start together.
                // Whichever finishes first decides whether the ad is shown or skipped.
                if(!prefs.getBoolean("dialog_flag_custom", false)) {
                    Log.e(TAG, "cross dialog_flag_custom: " + prefs.getBoolean("dialog_flag_custom", false));
                    loadInterstitialAd();
                    startLoadingCountdown();
                    break;
                } else {
                    // With the custom flag set, no ad is loaded, and the overlay and any loading
                    // dialog from the terms path are cleared.
                    adLoadingLayout.setVisibility(View.GONE);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            break;
            // With interstitials off, the first-run language screen is shown if it is still
            // pending, and the overlay is hidden.
            case "0":
                if (langShown) {
                    showLanguageDialog();
                    appHelper.saveBoolean("LANG_SHOWN", false, activityContext);
                }
                adLoadingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * fetching promo list data from cloud api
     * and caching it for the cross promotion list and the exit dialog
     */
    private void fetchPromoList() {
        // Fetches both the grid list and the exit-dialog list, caches them as JSON in the "user"
        // preferences, and shows the grid. On failure it falls back to the cache.
        ApiClient.createService().getFitnessPromo().enqueue(new Callback<PromoResponse>() {
            @Override
            public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                // Unsuccessful responses are ignored, so the grid and the cache stay as they were.
                if (response.isSuccessful()) {
                    int serverVersion = 0;
                    if (response.body() != null) {
                        serverVersion = response.body().getVersion();
                        promoList = response.body().getItemArray();
                        dialogPromoList = response.body().getItemArrayDialog();
                    }

                    // Only the dialog list has the own-package entry removed before caching; the
                    // grid list is cached as received and pruned afterwards.
                    if (dialogPromoList != null) {
                        removeOwnAppFromDialogList(dialogPromoList);
                    }

                    Gson gson = new Gson();
                    String dialogJson = gson.toJson(dialogPromoList);
                    String promoJson = gson.toJson(promoList);
                    SharedPreferences p = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("json_string", promoJson);
                    editor.putString("json_string_dialog", dialogJson);
                    editor.apply();

                    // The server's version is compared with the stored health version. When it is
                    // not newer, the health version is recorded as "server_version_health". For
                    // example, server 3 and stored 4 records 4, so the next launch finds 4 >= 4
                    // and reads the cache. Server 5 and stored 4 records nothing, and the next
                    // launch fetches again.
                    healthVersion = p.getInt("fbhealthwVersion", 0);
                    if (serverVersion <= healthVersion) {
                        editor.putInt("server_version_health", healthVersion);
                        editor.apply();
                    }
                    try{
                        removeOwnAppFromPromoList(promoList);
                        CrossPromoAdapter promoAdapter = new CrossPromoAdapter(CrossPromoMainActivity.this, promoList);
                        RecyclerView.LayoutManager layoutManager;
                        // The isTablet boolean resource picks four grid columns on tablets and
                        // three elsewhere.
                        if (getResources().getBoolean(com.evnonex.weightloss.R.bool.isTablet)) {
                            layoutManager = new GridLayoutManager(CrossPromoMainActivity.this, 4);
                        } else {
                            layoutManager = new GridLayoutManager(CrossPromoMainActivity.this, 3);
                        }
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(promoAdapter);
                        recyclerView.setLayoutManager(layoutManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PromoResponse> call, Throwable throwable) {
                 // On a network failure the cached list is shown, or the full-screen empty state
                 // if there is no cache.
                 showCachedPromos();
            }
        });
    }

    /**
     * Package-added broadcasts carry a package: URI, so the filter needs the "package" data scheme
     * to match them. The receiver is registered here and unregistered in onDestroy.
     */
    private void registerPackageReceiver() {
        installReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);
    }

    /**
     * loads the interstitial ad and shows it once loaded
     */
    private void loadInterstitialAd() {
        // Loads the interstitial and, once it has loaded, shows it after a short delay. Every
        // callback path hides the loading UI and ends at the language check.
        final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                // An ad that arrives after the loading countdown ran out is skipped.
                if (loadingTimedOut) {
                    return;
                }
                Log.e(TAG, "privacy_start_clicked :" + prefs.getBoolean("privacy_start_clicked", false));
                // A loading dialog is raised only when ads are allowed and the terms start button
                // has not already raised one.
                if(!prefs.getBoolean("dialog_flag_custom", false) && !prefs.getBoolean("privacy_start_clicked", false)) {
                    showLoadingDialog();
                }

                interstitialAd = ad;

                Log.e(TAG1, "cross onAdLoaded");
                adLoaded = true;

                // Each paid impression is logged with this ad unit ID and added to the revenue
                // total that appHelper keeps.
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        appHelper.logPaidAdImpression(adValue, AD_UNIT_ID);
                        appHelper.accumulateAdRevenue(adValue);
                    }
                });

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Be sure to nullify the reference to the interstitial ad.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            // A failed show clears the loading dialog and the privacy flag, hides
                            // the overlay, and continues to the language check, just as a
                            // successful show would.
                            loadingDialog.dismiss();
                        }
                        appHelper.saveBoolean("privacy_start_clicked", false, activityContext);
                        adLoadingLayout.setVisibility(View.GONE);
                        checkLanguageShown();
                        interstitialAd = null;
                        Log.e(TAG1, "The inter ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        // The flag is reset so a later load raises its own loading dialog again.
                        appHelper.saveBoolean("privacy_start_clicked", false, activityContext);
                        Log.e(TAG1, "The ad was dismissed.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Half a second after the ad appears, the loading dialog, the
                                // privacy flag and the overlay are cleared behind it.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                appHelper.saveBoolean("privacy_start_clicked", false, activityContext);
                                adLoadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);
                        // The language check runs as soon as the ad shows, so the language screen
                        // or the cleared overlay is already in place when the ad closes.
                        checkLanguageShown();
                        Log.e(TAG1, "The inter ad was shown.");
                    }
                });
                // The show is delayed by 1000 ms and re-checks both the custom flag and the
                // reference, because onStop or onBackPressed may null the ad in that window and
                // the show is then skipped.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!prefs.getBoolean("dialog_flag_custom", false) && interstitialAd != null) {
                            interstitialAd.show(CrossPromoMainActivity.this);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e(TAG, adError.getMessage());
                interstitialAd = null;
                // adLoaded is set true even on failure, so the countdown cancels at its next tick
                // instead of running on to onFinish.
                adLoaded = true;
                // On a failed load the loading dialog closes and the user still gets the language
                // screen on first launch, or the overlay is hidden.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                checkLanguageShown();
            }
        });
    }

    /**
     * countdown while the ad loads; when it runs out the ad is skipped
     */
    private void startLoadingCountdown() {
        // The timeout comes from the "loadingad" string in milliseconds, defaulting to 15000; the
        // value must parse as an integer.
        int timeout = Integer.parseInt(prefs.getString("loadingad", "15000"));
        Log.e(TAG, "loadingTime---" + timeout);
        // The timer ticks once a second, so the default 15000 ms gives about fifteen ticks, each
        // checking whether the load has finished.
        loadingTimer = new CountDownTimer(timeout , 1000) {
            @Override
            public void onFinish() {
                Log.e(TAG, "OnFinish");
                // Marking the timeout first makes a late onAdLoaded return early. The language
                // check then runs, and adLoaded is reset.
                loadingTimedOut = true;
                checkLanguageShown();
                adLoaded = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {

                Log.e(TAG, "onTick " + adLoaded);
                if (adLoaded) {
                    Log.e(TAG, "adloaded inside: tick countdowm "+ adLoaded);
                    // The timer is cancelled once the load has succeeded or failed, so onFinish
                    // and its language check do not run; the ad callbacks take the next step
                    // instead.
                    loadingTimer.cancel();
                }
                Log.e(TAG, "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);

            }
        }.start();
    }
    /**
     * setup terms text making it links
     *
     * @param termsText textview of terms
     */
    private void setTermsText(TextView termsText) {
        // Builds the text "By Continuing, you accept our Term of services and acknowledge of our
        // Privacy Policy", with the two named parts made clickable.
        String termsOfServices = "Term of services";
        String billingText = " and acknowledge of our";
        String privacyPolicy = " Privacy Policy";
        SpannableStringBuilder ss = new SpannableStringBuilder("By Continuing, you accept our ");

        ss.append(termsOfServices);
        // Colours everything so far white: the 30-character prefix plus the 16-character terms
        // label, offsets 0 to 46.
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/p/terms-and-conditions.html")));
            }
        };
        // The terms link covers the last 16 characters, offsets 30 to 46, and opens the terms page
        // in a browser.
        ss.setSpan(clickableSpan, ss.length() - termsOfServices.length(), ss.length(), 0);

        ss.append(billingText);
        // Offset 46 is the end of the terms label (30 + 16), so white starts at the 23-character
        // connecting text and runs to 69.
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 46, ss.length(), 0);
        ss.append(privacyPolicy);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/p/privacy-policy.html")));
            }
        };
        // The privacy link covers the final 15 characters, offsets 69 to 84.
        ss.setSpan(clickableSpan1, ss.length() - privacyPolicy.length(), ss.length(), 0);

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * remove own app package from the dialog promo list
     *
     * @param promoList dialog promo list recieved from cloud api
     */
    private void removeOwnAppFromDialogList(List<DialogPromoApp> promoList) {
        // Removes only the first entry whose package matches this app's, ignoring case, and edits
        // the list in place; -1 means no match was found.
        int removeIndex = -1;
        String packageName = activityContext.getPackageName();
        for (int i = 0; i < promoList.size(); i++) {
            if (promoList.get(i).getAppPackage().equalsIgnoreCase(packageName)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            promoList.remove(removeIndex);
        }
    }

    /**
     * remove own app package from the cross promotion list
     *
     * @param promoList promotion list recieved from cloud api
     */
    private void removeOwnAppFromPromoList(List<CrossPromoApp> promoList) {
        // Same rule as for the dialog list: only the first case-insensitive match is removed, and
        // the list is changed in place.
        int removeIndex = -1;
        String packageName = activityContext.getPackageName();
        for (int i = 0; i < promoList.size(); i++) {
            if (promoList.get(i).getAppPackage().equalsIgnoreCase(packageName)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            promoList.remove(removeIndex);
        }
    }

    /**
     * shows the promo image received with an FCM notification;
     * tapping the image opens the promoted app's store page.
     */
    void showPromoImageDialog() {
        // The promo image must come after loadScreenMetrics, since its size is derived from
        // screenWidth and screenHeight.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = com.evnonex.weightloss.R.style.FCMDialogAnimation;
        dialog.setContentView(com.evnonex.weightloss.R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The later call wins, so the dialog can be cancelled with back or an outside touch.
        dialog.setCancelable(true);

        final ImageView closeButton = dialog.findViewById(com.evnonex.weightloss.R.id.ad_close);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        FrameLayout layoutContainer = dialog.findViewById(com.evnonex.weightloss.R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);
        ImageView imageView = layoutContainer.findViewById(com.evnonex.weightloss.R.id.image);

        //this sets the layout size of the image dialog
        imageView.getLayoutParams().width = screenWidth - screenWidth / 10;
        imageView.getLayoutParams().height = screenHeight;

        try {
            // Without an image URL no load starts, but the click handler below is still attached.
            if (imageUrlFromFcm != null) {
                RequestCreator creator = Picasso.with(this).load(imageUrlFromFcm);
                // The image width is the screen width minus a tenth. For example, a 1080x2160
                // screen gives 1080 - 108 = 972 by 2160.
                creator.resize(screenWidth - screenWidth / 10, screenHeight);
                creator.placeholder(com.evnonex.weightloss.R.drawable.progress_animation);
                creator.error(com.evnonex.weightloss.R.drawable.error);
                creator.into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The close button is revealed whether the image loads or fails, so the
                        // dialog can always be closed once loading ends.
                        closeButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                });
            }
            // A tap opens the market details page for the notified package, closes the dialog and
            // logs a select_content event with that package as the item ID.
            imageView.setOnClickListener(v -> {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageNameFromFcm)));
                dialog.dismiss();
                //logs the click to firebase analytics
                try{
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, packageNameFromFcm);
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                    analytics.logEvent("select_content", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Despite its name this opens no dialog: it reveals the language layout inside the activity
     * and hides the collapsing title and the "more" text while it is open.
     */
    public void showLanguageDialog() {
        collapsingToolbar.setTitleEnabled(false);
        moreText.setVisibility(View.GONE);
        donelang = findViewById(com.evnonex.weightloss.R.id.donelang);
        langLayout = findViewById(com.evnonex.weightloss.R.id.langLay);
        langLayout.setVisibility(View.VISIBLE);

        RecyclerView languageRecycler = findViewById(com.evnonex.weightloss.R.id.recycler_language);
        languageRecycler.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext
                , LinearLayoutManager.VERTICAL, false);

        // The language names and the flag drawables come from two resource arrays passed together
        // to the adapter.
        String[] languageNames = getResources().getStringArray(com.evnonex.weightloss.R.array.languagenames);
        TypedArray languageFlags = getResources().obtainTypedArray(com.evnonex.weightloss.R.array.languageflags);
        LanguageAdapter languageAdapter = new LanguageAdapter(languageNames, languageFlags, activityContext);
        languageRecycler.setLayoutManager(linearLayoutManager);
        languageRecycler.setAdapter(languageAdapter);

        //bottom margin for the language list when internet is connected
        if (appHelper.isNetworkAvailable(activityContext)) {
            Log.e("internet", "internet connected");
            // When online, the existing size is copied into new FrameLayout params and a dimen320
            // bottom margin is added, leaving space below the list.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(languageRecycler.getLayoutParams());
            params.setMargins(0, 0, 0, (int) getResources().getDimension(com.evnonex.weightloss.R.dimen.dimen320));
            languageRecycler.setLayoutParams(params);
        }

        // Done closes the language layout and restores the "more" text. The app bar is made
        // draggable when online and locked when offline, where only the header is shown.
        donelang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adLoadingLayout.setVisibility(View.GONE);
                langLayout.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                if (appHelper.isNetworkAvailable(activityContext)) {
                    final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    layoutParams.setBehavior(new AppBarLayout.Behavior());
                    final AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) layoutParams.getBehavior();
                    if (behaviour == null) {
                        return;
                    }
                    behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return true;
                        }
                    });
                } else {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    layoutParams.setBehavior(new AppBarLayout.Behavior());
                    AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) layoutParams.getBehavior();
                    if(behaviour == null) {
                        return;
                    }
                    behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Common end point of the ad paths: it shows the language screen once on the first launch and
     * clears "LANG_SHOWN"; otherwise it only hides the overlay.
     */
    public void checkLanguageShown() {
        langShown = prefs.getBoolean("LANG_SHOWN", true);
        if (langShown) {

            showLanguageDialog();
            appHelper.saveBoolean("LANG_SHOWN", false, activityContext);
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, so the closing code elsewhere reaches
     * the dialog shown most recently.
     */
    public void showLoadingDialog() {
        Log.e(TAG, "showLoadingAdDialog");
        loadingDialog = new Dialog(activityContext,
                com.evnonex.weightloss.R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(com.evnonex.weightloss.R.layout.loading_openad);
        TextView text = loadingDialog.findViewById(com.evnonex.weightloss.R.id.textloading);
        text.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    // Exit confirmation dialog listing promoted apps.
    void showExitDialog(List<DialogPromoApp> dialogApps) {
        // Full-screen exit confirmation with a horizontal strip of promoted apps.
        final Dialog dialog = new Dialog(this, com.evnonex.weightloss.R.style.AppTheme);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = com.evnonex.weightloss.R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.evnonex.weightloss.R.layout.exit_confirm_dialog_layout);
        dialog.setCancelable(true);
        RecyclerView recyclerFeed = dialog.findViewById(com.evnonex.weightloss.R.id.recyclerAdd);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        CrossPromoAdapter2 dialogPromoAdapter = new CrossPromoAdapter2(this, dialogApps);
        recyclerFeed.setAdapter(dialogPromoAdapter);
        recyclerFeed.setLayoutManager(mLayoutManager);

        Button btnYes = dialog.findViewById(com.evnonex.weightloss.R.id.btnYes);
        btnYes.setOnClickListener(v -> {
            dialog.dismiss();
            // Yes calls the superclass's onBackPressed directly; going through this class's
            // override would open the exit dialog again.
            CrossPromoMainActivity.super.onBackPressed();
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back while the loading overlay is visible drops the pending ad, so the delayed show
        // finds null, and hides the overlay instead of leaving.
        if (adLoadingLayout != null && adLoadingLayout.getVisibility() == View.VISIBLE) {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
            adLoadingLayout.setVisibility(View.GONE);
        } else {
            // Otherwise the cached dialog list is preferred; if there is neither a cache nor a
            // list in the field, back behaves normally.
            SharedPreferences p1 = activityContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = p1.getString("json_string_dialog", "");
            if (!json.isEmpty()) {
                Type type = new TypeToken<List<DialogPromoApp>>() {
                }.getType();
                dialogPromoList = gson.fromJson(json, type);
            }
            if (dialogPromoList != null) {
                showExitDialog(dialogPromoList);
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before setContentView, because requestWindowFeature must run
        // before any content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        remoteConfigHelper = new RemoteConfigHelper(this);
        remoteConfigHelper.fetchConfig();
        setContentView(com.evnonex.weightloss.R.layout.app_bar_main_cross_promo);

        // If another activity sits below this one in its task, the activity finishes before any
        // setup, so no receiver is registered and no ads are loaded.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        activityContext = this;
        //Helper in the application
        appHelper = new AppUtils(activityContext);

        findViews();
        // prefs must be set before any of the flag reads that follow.
        prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);

        langShown = prefs.getBoolean("LANG_SHOWN", true);
        // The language native ad loads only when ads are allowed and the language screen is still
        // pending.
        if(!prefs.getBoolean("dialog_flag_custom", false)) {
            if (langShown) {
                loadLanguageNativeAd();
            }
        }

        // The cross native ad also needs "native_home" to be "1", its default.
        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            String flag = prefs.getString("native_home", FLAG_ON);
            if (flag.equals(FLAG_ON)) {
                loadCrossNativeAd();
            }
        }

        // On the first run the terms dialog goes first and its start button calls
        // handleInterSplash; later launches call it directly.
        interSplashFlag = prefs.getString("inter_splash", FLAG_ON);
        if (prefs.getBoolean("firstrun", true)) {
            showTermsDialog();
        } else {
            handleInterSplash();
        }

        // The header background depends on connectivity; the online branch further down sets the
        // half background again after the promo decision.
        if (!appHelper.isNetworkAvailable(activityContext)) {
            collapsingToolbar.setBackgroundResource(com.evnonex.weightloss.R.drawable.half_bg2);

        } else {
            collapsingToolbar.setBackgroundResource(com.evnonex.weightloss.R.drawable.full_bg32);
        }

        // The application's shared billing lifecycle object observes this activity's lifecycle;
        // the unsubscribe menu item uses its billing client.
        billingLifecycle = ((AbsWomenApplication) getApplication()).getBillingLifecycle();
        getLifecycle().addObserver(billingLifecycle);

        fetchHealthVersion();

        gridLayoutManager = new GridLayoutManager(activityContext, 3);
        SharedPreferences p = activityContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        int serverVersion = p.getInt("server_version_health", 0);
        healthVersion = p.getInt("fbhealthwVersion", 0);
        // A stored "server_version_health" of 0 means no version has been recorded yet, so the
        // list is fetched. Otherwise the cache is used unless the health version has moved ahead:
        // server 4 with health 4 reads the cache, server 4 with health 5 fetches.
        if (serverVersion == 0) {
            fetchPromoList();
        } else {
            if (serverVersion >= healthVersion) {
                showCachedPromos();

            } else {

                fetchPromoList();
            }
        }

        // Metrics are loaded here, before the promo image dialog and the settings popup derive
        // sizes from them.
        loadScreenMetrics();
        registerPackageReceiver();

        //if internet not connected then show cached data, else show the promo list area
        if (!appHelper.isNetworkAvailable(activityContext)) {
            // When offline the cached list is shown, whatever the version check above decided.
            showCachedPromos();
        } else {
            moreText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            collapsingToolbar.setBackgroundResource(com.evnonex.weightloss.R.drawable.half_bg2);
        }

        // A launch from a notification carrying promo extras opens the promo image at once.
        handleIntentExtras();

        settingsButton = findViewById(com.evnonex.weightloss.R.id.settings);
        //show popup menu
        final ListPopupWindow popupWindow = new ListPopupWindow(getApplicationContext());
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.evnonex.weightloss.R.color.transparent_toolabr)));
        popupWindow.setWidth(screenWidth / 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        List<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2("Privacy Policy", com.evnonex.weightloss.R.drawable.privacy));
        menuItems.add(new MenuItem2("Terms & Conitions", com.evnonex.weightloss.R.drawable.termsncond));
        menuItems.add(new MenuItem2("UnSubscribe", com.evnonex.weightloss.R.drawable.unsubscribe));

        ListAdapter listAdapter = new PolicyListAdapter(this, menuItems);
        subscriptionHelper = new SubscriptionDialog(this);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setAnchorView(v);
                popupWindow.setAdapter(listAdapter);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        switch (position) {
                            case 0:
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://apps.example/p/privacy-policy.html")));
                                break;
                            case 1:
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://apps.example/p/terms-and-conditions.html")));
                                break;
                            case 2:
                                subscriptionHelper.createView();
                                // Queries subscription purchases from the billing client. If any
                                // exist, the store's subscription management page opens for this
                                // package and the first SKU of the first purchase; otherwise a
                                // "Not purchased" toast appears.
                                Purchase.PurchasesResult purchasesResult = billingLifecycle.billingClient.queryPurchases("subs");
                                if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() != 0) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://play.google.com/store/account/subscriptions?package=" + getApplicationContext().getPackageName() + "&sku=" + purchasesResult.getPurchasesList().get(0).getSkus().get(0)));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Not purchased", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });

                popupWindow.show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The catch covers the early-finish path in onCreate, where no receiver was ever
            // registered and unregistering throws.
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appHelper != null) {
            appHelper = null;
        }
        if(nativeAdLoader != null) {
            // Releases the native ad held by the loader and drops the reference.
            nativeAdLoader.destroyAd();
            nativeAdLoader = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles a notification intent delivered while the activity is already running.
        super.onNewIntent(intent);

        //Message received via FCM
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {

                String messageType = extras.getString("type");
                // A "test type" message only shows its text as a toast.
                if (messageType != null && messageType.equals("test type")) {
                    Toast.makeText(this, extras.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            packageNameFromFcm = intent.getStringExtra(AdConfig.packageNameKey);
            imageUrlFromFcm = intent.getStringExtra(AdConfig.bannerUrlKey);
            // Both the package name and the image URL are required. The package is saved under the
            // cross-promo preference name before the image dialog opens.
            if (packageNameFromFcm != null && imageUrlFromFcm != null) {
                SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(AdConfig.crossPromoPrefName, MODE_PRIVATE).edit();
                prefs.putString("appPackageNameFromFCM", packageNameFromFcm);
                prefs.apply();
                showPromoImageDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so setting the custom flag hides the cross native ad without
        // recreating the activity.
        if(nativeAdContainerCross != null) {
            nativeAdContainerCross.setVisibility(prefs.getBoolean("dialog_flag_custom", false) ? View.GONE : View.VISIBLE);
        }
        // The push-down effect and the click listener are attached on every resume; presses scale
        // the start button with 50 ms push and release animations.
        PushDownAnim bounce = PushDownAnim.setPushDownAnimTo(startButton);
        bounce.setScale(1, 4.0F);
        bounce.setDurationPush(50);
        bounce.setDurationRelease(50);
        bounce.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        bounce.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        bounce.setOnClickListener(createStartClickListener());

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the ad on stop means the delayed show skips it, and hiding the overlay keeps it
        // from showing when the user returns.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        adLoadingLayout.setVisibility(View.GONE);
    }

    void handleIntentExtras() {
        // Applies the same two-extra rule as onNewIntent to the launch intent, but shows the
        // dialog before saving the package name.
        Intent intent = getIntent();
        if (intent != null) {
            packageNameFromFcm = intent.getStringExtra(AdConfig.packageNameKey);
            imageUrlFromFcm = intent.getStringExtra(AdConfig.bannerUrlKey);
            if (packageNameFromFcm != null && imageUrlFromFcm != null) {
                showPromoImageDialog();
                SharedPreferences.Editor p = getApplicationContext().getSharedPreferences(AdConfig.crossPromoPrefName, MODE_PRIVATE).edit();
                p.putString("appPackageNameFromFCM", packageNameFromFcm);
                p.apply();
            }
        }
    }

}
