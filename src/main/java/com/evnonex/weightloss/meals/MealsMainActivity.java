/*
 * Hosts the meals screen: on first creation it puts a MealsFragment into the content container,
 * and unless the "dialog_flag_custom" preference is true it preloads one interstitial ad. That ad
 * lives in a single field that the load callback fills and that a failed show or a dismissal
 * clears, so each loaded ad is shown at most once. A back press with exactly one back-stack entry
 * shows the ad if one is held. Paid events go to AppUtils for logging and revenue totals.
 */
package com.evnonex.weightloss.meals;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.fragments.MealsFragment;
import com.evnonex.weightloss.utils.AppUtils;

public class MealsMainActivity extends AppCompatActivity {

  /**
   * Null until a load succeeds, and null again after the ad fails to load, fails to show or is
   * dismissed; while null, showInterstitial does nothing.
   */
  private InterstitialAd interstitialAd;
  private SharedPreferences prefs;
  private AppUtils adHelper;

  private void loadInterstitial() {

    // The load is asynchronous and the field is set only in onAdLoaded, so a back press before
    // loading finishes shows nothing.
    InterstitialAd.load(this, "YOUR_MEALS_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);

        // The callback parameter has the same name as the field, so the qualified name is needed
        // to store it on the activity.
        MealsMainActivity.this.interstitialAd = interstitialAd;

        Log.e("TAG", "main act onAdLoaded");
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
          @Override
          public void onPaidEvent(AdValue adValue) {
            // Each paid impression is both logged and added to the running revenue total, tagged
            // with the same unit id that was used to load the ad.
            adHelper.logPaidAdImpression(adValue, "YOUR_MEALS_INTERSTITIAL_AD_UNIT_ID");
            adHelper.accumulateAdRevenue(adValue);
          }
        });

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdShowedFullScreenContent() {
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            MealsMainActivity.this.interstitialAd = null;
          }

          @Override
          public void onAdDismissedFullScreenContent() {
            // Clearing the field prevents a second show; no new load is requested, so one load
            // gives at most one interstitial.
            MealsMainActivity.this.interstitialAd = null;
            Log.e("TAG", "The ad was dismissed.");
          }

        });

      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.e("TAG", loadAdError.getMessage());
        // No parameter has this name here, so the unqualified name refers to the activity's field.
        interstitialAd = null;
      }
    });

  }

  private void showInterstitial() {
    if (interstitialAd != null) {
      interstitialAd.show(MealsMainActivity.this);
    }

  }

  @Override
  public void onBackPressed() {

    // Every branch then reaches the super call at the end, so when the ad is shown at one entry,
    // normal back handling still runs.
    switch (getSupportFragmentManager().getBackStackEntryCount()) {
      case 0:
        super.onBackPressed();
        break;
      case 1:
        // This is the same preference checked in onCreate; when it is true no ad was loaded, so
        // skipping the call here matches that.
        if (prefs.getBoolean("dialog_flag_custom", false) == false) {
          showInterstitial();
        }
        break;
      default:
        getFragmentManager().popBackStack();
        break;
    }

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, which is why it comes before the layout
    // is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Both prefs and adHelper must be set before loadInterstitial, because its paid-event callback
    // uses adHelper.
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    adHelper = new AppUtils(MealsMainActivity.this);

    setContentView(R.layout.meals_activity_main);

    if (prefs.getBoolean("dialog_flag_custom", false) == false) {
      loadInterstitial();
    }

    // After recreation the fragment manager restores the existing fragment, so the fragment is
    // added only on first creation.
    if (savedInstanceState == null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

      fragmentTransaction.replace(R.id.meals_content_fragment, new MealsFragment());
      fragmentTransaction.commit();

    }


  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
