/*
 * Sets up process-wide state at app start: static default preferences and a Firebase Analytics
 * handle, an app-open ad helper when preferences allow it, and a home-key listener that sets
 * isHomeClicked. It also builds a TextToSpeech engine on a background thread. Every speech method
 * checks tts for null, so a call made before that thread has assigned the engine does nothing.
 * Other classes reach this object through getInstance() and read the static fields, so they depend
 * on onCreate having run.
 */
package com.evnonex.weightloss.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.weightloss.R;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.openad.AppOpenAdImp;
import com.evnonex.weightloss.openad.AppOpenAdListener;
import com.evnonex.weightloss.openad.AppOpenAdManager;

import java.util.Locale;

public class AbsWomenApplication extends Application {
    /**
     * Assigned in onCreate after the ad setup; getInstance() returns null before that point.
     */
    private static AbsWomenApplication instance;
    public static SharedPreferences defaultPreferences;
    public static FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    /**
     * Set only by the open-ad listener's onHomeKey; nothing here resets it to false.
     */
    public static boolean isHomeClicked=false;
    /**
     * Volatile so that threads other than the one that creates it see the engine once it is
     * assigned.
     */
    private volatile TextToSpeech tts;


    public static AbsWomenApplication getInstance() {
        return instance;
    }

/**
 * Maps the name "tick" to the raw clock-tick sound; playTick can only find "tick" after this has
 * run on a non-null engine.
 */
public void loadTickEarcon()    {
    try{
            if(tts!=null)
            tts.addEarcon("tick","com.evnonex.weightloss", R.raw.clocktick_trim );


    }catch (Exception e){
        e.printStackTrace();
    }
    }

    public void speak(String textToSpeak) {
        try{
            if(tts!=null){
                tts.setSpeechRate(1f);
                // QUEUE_ADD plays this text after any utterance already queued instead of cutting
                // it off; the rate is reset to normal on each call.
                tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD, null);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
      }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the secondary dex files are available before any code in them
        // is needed.
        MultiDex.install(this);
    }

    public BillingClientLifecycle getBillingLifecycle()    {
        return BillingClientLifecycle.getInstance(this);
    }

    /**
     * False until the background thread has created tts.
     */
    public Boolean isSpeaking(){
        return tts != null && tts.isSpeaking();
    }
    public void playTick() {
        try{
            if(tts!=null){
                if (Build.VERSION.SDK_INT >= 21) {
                    // QUEUE_FLUSH drops pending speech so the tick plays at once; API 21 and above
                    // need the overload that takes an utterance id.
                    tts.playEarcon("tick", TextToSpeech.QUEUE_FLUSH, null, "com.evnonex.weightloss");
                } else {
                    tts.playEarcon("tick", TextToSpeech.QUEUE_FLUSH, null);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void stopSpeech(){
      try{
          if(tts!=null){
              
              tts.stop();}

      }catch (Exception e){
          e.printStackTrace();
      }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        analytics  = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "open_ad" defaults to "1", so the ad helper is created until RemoteConfigHelper saves
        // another value; a true "dialog_flag_custom" skips it whatever "open_ad" holds.
        String open_ad = preferences.getString("open_ad", "1");
        boolean dialog_flag_custom = preferences.getBoolean("dialog_flag_custom", false);
        if (!dialog_flag_custom) {
            if (open_ad.equalsIgnoreCase("1")) {
                // The constructor registers the instance for activity and app lifecycle events, so
                // no reference is kept.
                new AppOpenAdImp(this);
            }
        }

        AppOpenAdManager appOpenAdManager = new AppOpenAdManager(this);
        appOpenAdManager.setListener(new AppOpenAdListener() {

            @Override
            public void onHomeKey() {
                isHomeClicked=true;
            }

            @Override
            public void onRecentApps() {

            }
        });

        appOpenAdManager.register();
        // Set before the thread starts because the thread reaches the context through
        // getInstance().
        instance = this;
        new Thread(() -> {
            if ( tts == null)
                        tts = new TextToSpeech(AbsWomenApplication.getInstance().getApplicationContext(), (status) -> {
                            try {
                                // The language is set only when the engine reports successful
                                // initialisation.
                                if ( status == TextToSpeech.SUCCESS && tts != null) {
                                    tts.setLanguage(Locale.US);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        });

        }).start();
    }
}
