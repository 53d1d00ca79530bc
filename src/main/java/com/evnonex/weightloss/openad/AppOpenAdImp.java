/*
 * Shows an app-open ad when the app returns to the foreground after the home-key flag has been
 * set. It registers for activity callbacks, which keep currentActivity pointing at the latest
 * started or resumed activity, and for process lifecycle events, which drive onStart and onStop.
 * loadAd fetches one ad and records its load time, and isAdAvailable treats the ad as usable for
 * four hours. showAdIfAvailable puts up a full-screen loading dialog and shows the ad on
 * currentActivity. When the ad is dismissed or fails to show, it clears the ad and loads the next
 * one. The static isShowingAd flag blocks overlapping shows.
 */
package com.evnonex.weightloss.openad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.Date;

public class AppOpenAdImp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Null until a load succeeds, and null again after each show ends in dismissal or failure.
   */
  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private AbsWomenApplication application;
  private Activity currentActivity;

  /**
   * Epoch milliseconds of the last successful load; the age check measures from this value.
   */
  private long loadTime = 0;
  private AppUtils adHelper;

  /**
   * Static so that other code can see whether an app-open ad is on screen; it is set when the ad
   * appears and cleared on dismissal.
   */
  public static boolean isShowingAd = false;

  Dialog loadingDialog;

  public AppOpenAdImp(AbsWomenApplication myApplication) {
    this.application = myApplication;
    this.application.registerActivityLifecycleCallbacks(this);

    // Process lifecycle ON_START and ON_STOP fire for the app as a whole, not for each activity.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    // appOpenAd is still null at this point, so this takes the else branch and only starts the
    // first load.
    showAdIfAvailable();
    adHelper = new AppUtils(currentActivity);

  }

  /**
   * Example: hours = 4 gives 14,400,000 ms. An ad loaded 3 h 59 min ago passes, but one loaded
   * exactly 4 h ago fails because the comparison is strict.
   */
  private boolean isLoadedWithin(long hours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHours = hours * 3600000;
    return (dateDifference < numMilliSecondsPerHours);
  }


  private AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }

  public void loadAd() {
    // Returns early while a fresh ad is held, so repeated calls don't replace a usable ad.
    if (isAdAvailable()) {
      return;
    }
    // A failed load is only logged; the next showAdIfAvailable or reload after a show tries again.
    loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("TAG", "open onAdFailedToLoad");
      }

      @Override
      public void onAdLoaded(AppOpenAd ad) {
        Log.e("TAG", "open onAdLoaded");
        appOpenAd = ad;
        // The time is stamped on load, not on show, so the four-hour expiry counts from when the
        // ad arrived.
        loadTime = (new Date()).getTime();

        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
          @Override
          public void onPaidEvent(AdValue adValue) {
            adHelper.logPaidAdImpression(adValue, "YOUR_APP_OPEN_AD_UNIT_ID");
            adHelper.accumulateAdRevenue(adValue);
          }
        });

      }

    };
    Log.d("TAG", "ad request load");
    AdRequest request = createAdRequest();
    // 1: portrait orientation
    AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID", request, 1, loadCallback);
  }

  public boolean isAdAvailable() {
    // Both conditions must hold; an ad older than four hours counts as unavailable, and the else
    // path in showAdIfAvailable then reloads it.
    return appOpenAd != null && isLoadedWithin(4);
  }


  public void showAdIfAvailable() {

    Log.e("TAG", "showAdIfAvailable");

    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {

      // The dialog goes up before show(); both the dismissal and failure callbacks close it, and
      // onStop closes it if the app leaves first.
      showLoadingDialog();
      Log.e("TAG", "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {

              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
              }

              // Clearing the ad first makes isAdAvailable false, so the loadAd call that follows
              // doesn't return early.
              appOpenAd = null;
              isShowingAd = false;
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
              }
              // The ad is cleared before reloading for the same reason as on dismissal.
              appOpenAd = null;
              loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              // The flag is set only once the ad is actually on screen.
              isShowingAd = true;
            }
          };

      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      appOpenAd.show(currentActivity);

    } else {
      Log.e("TAG", "Can not show ad.");
      loadAd();
    }
  }


  public void showLoadingDialog() {

    Log.d("TAG", "showLoadingAdDialog");
    // Uses currentActivity as the dialog's context, so it depends on the activity callbacks having
    // recorded an activity.
    loadingDialog = new Dialog(currentActivity, R.style.AppTheme);

    // If setting the transparent background throws, the error is only printed and the dialog is
    // still built and shown.
    try {
      loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
          Color.TRANSPARENT));
    } catch (Exception e) {
      e.printStackTrace();
    }


    loadingDialog.setContentView(R.layout.loading_openad);

    loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    // Cancelable, so the user can close the loading dialog with back.
    loadingDialog.setCancelable(true);

    loadingDialog.show();

  }



  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Both started and resumed record the activity, so the reference follows whichever activity
    // came to the front last.
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity=activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity,
                                          Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared when any activity is destroyed, even one that isn't the recorded one.
    currentActivity = null;

  }


  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    Log.e("TAG", "move to foreground isHomeClicked: " + AbsWomenApplication.isHomeClicked);
    // Shows only when isHomeClicked was set, then resets it so one return to the foreground
    // triggers at most one attempt.
    if (AbsWomenApplication.isHomeClicked) {
      showAdIfAvailable();
      AbsWomenApplication.isHomeClicked = false;
    }
    Log.d("TAG", "onStart");

  }


  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    // Leaving the foreground closes any loading dialog that is still showing.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }
}
