/*
 * Fetches native ads through the Mobile Ads AdLoader along two paths. refreshAd shows its result
 * at once: it inflates ad_unified, fills it, and replaces the contents of the container given to
 * the three-argument constructor. refreshDialogAd only stores its result in dialogAd; showDialogAd
 * later inflates ad_unified_dialog and fills it from that stored ad, so a dialog load must have
 * finished first. Both loads are skipped when no network is reported, and both forward paid events
 * to AppUtils for impression logging and revenue totals.
 */
package com.evnonex.weightloss.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.utils.AppUtils;

/**
 * Loads native ads and shows them in a container or a dialog.
 */
public class NativeAdLoader {

  /** The ad to show. */
  NativeAd ad;
  /**
   * Set by refreshDialogAd's callback and rendered by showDialogAd; each new dialog load destroys
   * the previous one.
   */
  private NativeAd dialogAd;

  /**
   * Used for layout inflation, display metrics, the network check and building the AdLoader.
   */
  private Context context;
  /**
   * True after a dialog load succeeds and false after one fails; refreshDialogAd returns it.
   */
  private boolean dialogAdLoaded;
  /**
   * Target of refreshAd; it stays null with the two-argument constructor, so that loader suits
   * only the dialog path.
   */
  private LinearLayout container;
  private String adUnitId;
  /**
   * Does the network check and records paid ad events.
   */
  private AppUtils adTracker;

  /**
   * Use this constructor for inline ads that refreshAd places into the wrapper.
   */
  public NativeAdLoader(Context context, LinearLayout wrapper, String unitId) {
    this.context = context;
    this.container = wrapper;
    this.adUnitId = unitId;
    adTracker = new AppUtils(context);
  }

  /**
   * No container is set, so only refreshDialogAd and showDialogAd apply to a loader built this
   * way.
   */
  public NativeAdLoader(Context context, String unitId) {
    this.context = context;
    this.adUnitId = unitId;
    adTracker = new AppUtils(context);
  }

  /**
   * Links the views in the ad_unified layout to the NativeAdView, copies the ad's text and icon
   * into them and calls setNativeAd last, after every asset view is assigned.
   */
  private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
    MediaView mainImageView;

    nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
      @Override
      public void onVideoEnd() {
        super.onVideoEnd();
      }
    });


    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    mainImageView = adView.findViewById(R.id.popup_appinstall_image);

    ViewGroup.LayoutParams mainImageParams = mainImageView.getLayoutParams();
    // The media view gets a quarter of the screen height, truncated: for example 1921 px / 4.0 =
    // 480.25, giving 480 px.
    mainImageParams.height = (int) (screenHeight / 4.0f);
    mainImageView.setLayoutParams(mainImageParams);

    // Set other ad assets.
    adView.setMediaView(mainImageView);
    adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
    adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
    adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
    adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
    // INVISIBLE hides the close button but keeps its space in the layout.
    adView.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    // The icon is optional; GONE also removes its space, so the layout closes up when there is no
    // icon.
    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeAd);

  }
  /**
   * Does the same as populateAdView but with the _dialog view IDs, and leaves any close button
   * untouched.
   */
  private void populateDialogAdView(NativeAd nativeAd, NativeAdView adView) {
    MediaView mainImageView;

    nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
      @Override
      public void onVideoEnd() {
        super.onVideoEnd();
      }
    });


    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    mainImageView = adView.findViewById(R.id.popup_appinstall_image_dialog);

    ViewGroup.LayoutParams mainImageParams = mainImageView.getLayoutParams();
    mainImageParams.height = (int) (screenHeight / 4.0f);
    mainImageView.setLayoutParams(mainImageParams);

    // Set other ad assets.
    adView.setMediaView(mainImageView);
    adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
    adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
    adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
    adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeAd);

  }


  /** Destroys the current ad. */
  public void destroyAd() {

    // Clears only the inline ad, not dialogAd; the null check turns a repeated call into a no-op.
    if (ad != null) {
      ad.destroy();
      ad = null;
    }
  }

  /**
   * Precondition: refreshDialogAd must already have loaded dialogAd. The new view is appended, so
   * existing children of the wrapper stay in place.
   */
  public void showDialogAd(LinearLayout dialogAdWrapper){
    dialogAdWrapper.setVisibility(View.VISIBLE);
    NativeAdView adview = (NativeAdView) LayoutInflater.from(context)
        .inflate(R.layout.ad_unified_dialog, null);

    populateDialogAdView(dialogAd, adview);
    dialogAdWrapper.addView(adview);

  }
  /**
   * Returns at once; when offline no request is made and the container is left unchanged.
   */
  public void refreshAd() {

      if(adTracker.isNetworkAvailable(context)) {
        AdLoader.Builder builder = new AdLoader.Builder(context,adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          // OnLoadedListener implementation.
          @Override
          public void onNativeAdLoaded(NativeAd nativeAd) {
            Log.e("TAG", "rest time refresh ad");
            NativeAdView adView =
                (NativeAdView) LayoutInflater.from(context)
                    .inflate(R.layout.ad_unified, null);
            // The old ad must be destroyed before the field is reassigned; in the other order the
            // ad that just arrived would be destroyed.
            destroyAd();
            ad = nativeAd;
            populateAdView(nativeAd, adView);
            container.setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.drawable.shape_roundedwhite);
            // Clearing first keeps a single ad view in the container across refreshes.
            container.removeAllViews();
            container.addView(adView);
            // Each paid event is both logged with the ad unit ID and added to the running revenue
            // total.
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
              @Override
              public void onPaidEvent(AdValue adValue) {
                adTracker.logPaidAdImpression(adValue, adUnitId
                );
                adTracker.accumulateAdRevenue(adValue);
              }
            });
          }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder()
            .setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptionsBuilder.build());

        // On failure only the default handling runs, so the container keeps what it already shows.
        builder.withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
          }
        });
        AdLoader adLoader = builder.build();
        // Starts the asynchronous request; the result arrives in onNativeAdLoaded above.
        adLoader.loadAd(new AdRequest.Builder().build());
      }


  }
  /**
   * Fetches an ad for later display by showDialogAd and attaches nothing to any view.
   */
  public boolean refreshDialogAd() {

      if(adTracker.isNetworkAvailable(context)) {
        AdLoader.Builder builder = new AdLoader.Builder(context,adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
          // OnLoadedListener implementation.
          @Override
          public void onNativeAdLoaded(NativeAd nativeAd) {

            // The qualified this reaches the loader's field from inside the anonymous listener.
            NativeAdLoader.this.dialogAdLoaded  = true;


            Log.e("TAG1", "refreshAd_dialog onNativeAdLoaded");

            // Destroys the previously held dialog ad before it is replaced.
            if (dialogAd != null) {
              dialogAd.destroy();
            }
            dialogAd = nativeAd;
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
              @Override
              public void onPaidEvent(AdValue adValue) {
                adTracker.logPaidAdImpression(adValue, adUnitId
                );
                adTracker.accumulateAdRevenue(adValue);
              }
            });
          }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder()
            .setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptionsBuilder.build());

        builder.withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            // Resetting the flag makes later calls return false until a load succeeds.
            NativeAdLoader.this.dialogAdLoaded = false;
            super.onAdFailedToLoad(adError);

          }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
      }

      // Loading is asynchronous, so this reports the state left by an earlier load.
      return dialogAdLoaded;

  }



}
