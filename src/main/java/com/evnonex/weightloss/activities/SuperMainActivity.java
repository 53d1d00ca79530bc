/*
 * Hub screen that sends the user either to the beginner plan or to the in-app categories screen,
 * shows ads unless the dialog_flag_custom preference is set, and lets the user pick a daily
 * reminder time. Both category images share one listener, which records Exc_type before starting
 * the next activity; a shared canNavigate flag blocks repeat taps for one second. On first launch
 * onCreate shows the reminder-time panel. The Set button, the panel toolbar's navigation icon and
 * a back press all lead to scheduleNotification, which registers a single daily repeating alarm.
 * Back and toolbar navigation show an interstitial, if one has loaded, before finishing.
 */
package com.evnonex.weightloss.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.thekhaeng.pushdownanim.PushDownAnim;
import com.thekhaeng.pushdownanim.PushDownAnimList;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.receiver.NotificationReceiver;
import com.evnonex.weightloss.utils.AppUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SuperMainActivity extends AppCompatActivity {

    private Context context;
    private ImageView begImage;
    private ImageView inappImage;
    private Toolbar toolbar;
    private String excType;
    private InterstitialAd interstitialAd;
    /**
     * Cleared on a category tap and set again by a timer thread one second later; while it is
     * false, taps on either image are ignored.
     */
    boolean canNavigate = true;
    TimePicker timePicker;
    private SharedPreferences prefs;
    boolean firstTimeNotification;
    SharedPreferences.Editor prefsEditor;
    private LinearLayout nativeAdContainer;
    /**
     * Hour and minute read from the time picker, first in onCreate and again when Set is pressed;
     * onBackPressed uses them as fallbacks when no reminder time is stored.
     */
    private int notificationHour;
    private int notificationMinute;
    AppUtils helper;
    private CoordinatorLayout notificationLayout;
    private static Boolean firstClick = false;
    SharedPreferences basePrefs;
    SharedPreferences defaultPrefs;

    /**
     * Builds the one listener shared by both category images. It tells the images apart by
     * comparing the clicked view with the bound fields, so bindViews must run before this.
     */
    private View.OnClickListener createCategoryClickListener() {
        return view -> {
            if (view == begImage) {
                if (!canNavigate) {
                    return;
                }
                canNavigate = false;
                // re-enable clicks after one second to block double taps
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canNavigate = true;
                    }
                }, 1000L);

                excType = "beginner";
                Intent begIntent = new Intent(context, MainActivity.class);
                // The chosen plan type is saved under Exc_type before launching;
                // WeightlossCategoriesInApp compares an Exc_type preference with inapp in its
                // onResume.
                helper.saveString("Exc_type", excType, context);
                startActivity(begIntent);
            } else if (view == inappImage) {
                if (!canNavigate) {
                    return;
                }
                canNavigate = false;
                // Same one-second lock as the beginner branch, so a double tap cannot start two
                // category screens.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canNavigate = true;
                    }
                }, 1000L);
                excType = "inapp";
                helper.saveString("Exc_type", excType, context);
                Intent advIntent = new Intent(context, WeightlossCategoriesInApp.class);
                startActivity(advIntent);
            }
        };
    }

    private void bindViews() {
        nativeAdContainer = findViewById(R.id.nativeAdContainertf);
        begImage = findViewById(R.id.img_beg);
        inappImage = findViewById(R.id.img_inapp);
        toolbar = findViewById(R.id.mtoolbar);
    }

    /**
     * Requests one interstitial asynchronously. The field stays null until onAdLoaded runs, so
     * showInterstitialAd does nothing if it is called before then.
     */
    private void loadInterstitialAd() {

        InterstitialAd.load(this, "YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                SuperMainActivity.this.interstitialAd = interstitialAd;
                Log.e("TAG", "main act onAdLoaded");

                // Each paid impression is logged with its ad unit id and also added to the revenue
                // total kept by AppUtils.
                SuperMainActivity.this.interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        helper.logPaidAdImpression(adValue, "YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID");
                        helper.accumulateAdRevenue(adValue);
                    }
                });

                SuperMainActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dropping the reference after dismissal stops the same ad from being
                        // shown again; no new ad is requested here.
                        SuperMainActivity.this.interstitialAd = null;
                        // When the ad is dismissed, set interstitialAd as null.
                        Log.e("TAG", "The ad was dismissed.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        SuperMainActivity.this.interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", adError.getMessage());
                // After a failed load there is no ad, so later back or toolbar presses finish
                // without showing anything.
                SuperMainActivity.this.interstitialAd = null;
            }
        });
    }

    /**
     * Shows the ad only if one is loaded. Callers finish the activity straight after this call
     * whether or not an ad was shown.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    private void setupImageButtons() {
        // Wraps both images so they shrink on press. It is called from onCreate and again from
        // onResume, so the animation and listener are reattached each time the screen returns.
        PushDownAnimList bounce = PushDownAnim.setPushDownAnimTo(new View[]{begImage, inappImage});

        bounce.setScale(1, 4.0F);
        // Press and release animations each last 50 ms.
        bounce.setDurationPush(50L);
        bounce.setDurationRelease(50L);

        bounce.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        bounce.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        bounce.setOnClickListener(createCategoryClickListener());

    }

    /**
     * NativeAdLoader fills nativeAdContainer; onResume hides that container when
     * dialog_flag_custom is set.
     */
    private void loadNativeAd() {
        new NativeAdLoader(context, nativeAdContainer, "YOUR_MAIN_NATIVE_AD_UNIT_ID").refreshAd();

    }

    /**
     * Sets today's date to the given time and moves it to tomorrow if that moment is not strictly
     * in the future. For example, at 18:30 a 09:00 request first fires at 09:00 the next day,
     * while a 20:15 request fires today.
     */
    public void scheduleNotification(int notificationHour, int notificationMinute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, notificationHour);
        calendar.set(Calendar.MINUTE, notificationMinute);
        calendar.set(Calendar.SECOND, second);
        // Because the test is !after, a time equal to now also moves a day ahead, so the first
        // alarm is never set for the current instant.
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent notificationIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // The fixed request code 100 with FLAG_UPDATE_CURRENT gives the same PendingIntent on
        // every call. Rescheduling therefore replaces the earlier daily alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP fires by wall-clock time even while the device sleeps, and the alarm then
            // repeats every INTERVAL_DAY.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        }
    }

    @Override
    public void onBackPressed() {
        // If the reminder panel is visible, a back press only closes it and the activity stays
        // open; a second back press leaves.
        if (notificationLayout.getVisibility() == View.VISIBLE) {
            notificationLayout.setVisibility(View.GONE);
            return;
        } else if (!prefs.getBoolean("user_selection", false)) {
            // If the user never pressed Set, a reminder is scheduled on exit, using the stored
            // time or else the picker values read in onCreate.
            scheduleNotification(prefs.getInt("notification_hour", notificationHour), prefs.getInt("notification_minute", notificationMinute), 0);
        }

        // Ads are skipped whenever dialog_flag_custom is true; the same check guards ad loading in
        // onCreate.
        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            showInterstitialAd();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        helper = new AppUtils(context);
        setContentView(R.layout.activity_super_main);

        firstClick = true;

        bindViews();

        // With dialog_flag_custom set, no ads are requested, interstitialAd stays null and
        // showInterstitialAd does nothing.
        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            loadInterstitialAd();

            loadNativeAd();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefs.getBoolean("dialog_flag_custom", false)) {
                    showInterstitialAd();
                }
                SuperMainActivity.this.finish();
            }
        });

        setupImageButtons();

        Toolbar exerciseTimeToolbar = findViewById(R.id.ex_time_toolbar);
        notificationLayout = findViewById(R.id.notification_layout);
        timePicker = findViewById(R.id.datePicker1);
        Button set = findViewById(R.id.set);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();

        // getHour and getMinute exist from API 23; older devices use the deprecated getters, which
        // return Integer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationHour = timePicker.getHour();
            notificationMinute = timePicker.getMinute();
        } else {
            notificationHour = timePicker.getCurrentHour();
            notificationMinute = timePicker.getCurrentMinute();
        }
        // These values stay in the editor and are written out only when the Set button later calls
        // apply.
        prefsEditor.putInt("notification_hour", notificationHour);
        prefsEditor.putInt("notification_minute", notificationMinute);

        basePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // On first launch the flag is absent, so it is stored as true and the reminder panel is
        // shown once; later launches hide the panel.
        firstTimeNotification = basePrefs.getBoolean("first_time_notification", false);

        if (!firstTimeNotification) {
            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
            sharedPreferencesEditor.putBoolean("first_time_notification", true);
            sharedPreferencesEditor.apply();
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }

        // Set stores the picked time with user_selection true, which stops onBackPressed from
        // rescheduling on exit. It then schedules the alarm and closes the panel.
        set.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationHour = timePicker.getHour();
                notificationMinute = timePicker.getMinute();
            } else {
                notificationHour = timePicker.getCurrentHour();
                notificationMinute = timePicker.getCurrentMinute();
            }
            prefsEditor.putBoolean("user_selection", true);
            prefsEditor.putInt("notification_hour", notificationHour);
            prefsEditor.putInt("notification_minute", notificationMinute);
            prefsEditor.apply();

            scheduleNotification(notificationHour, notificationMinute, 0);
            notificationLayout.setVisibility(View.GONE);
        });

        // Closing the panel with its toolbar icon still schedules a reminder, using the last time
        // read from the picker.
        exerciseTimeToolbar.setNavigationOnClickListener(view -> {
            scheduleNotification(notificationHour, notificationMinute, 0);
            notificationLayout.setVisibility(View.GONE);
        });

    }

    @Override
    protected void onResume() {
        // Visibility is recomputed on each resume, so the native ad container follows the current
        // dialog_flag_custom value whenever the screen returns.
        setupImageButtons();
        if (nativeAdContainer != null) {
            nativeAdContainer.setVisibility(prefs.getBoolean("dialog_flag_custom", false) ? View.GONE : View.VISIBLE);
        }

        super.onResume();
    }

}
