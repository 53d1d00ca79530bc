/*
 * Reads "inter_splash" and "open_ad" from Firebase Remote Config and copies them into default
 * SharedPreferences, where AbsWomenApplication reads "open_ad" on the next launch. The constructor
 * initialises Firebase and gets the Remote Config instance. fetchConfig then applies the settings
 * and the XML defaults, fetches and activates, and writes the two values from the completion
 * callback.
 */
package com.evnonex.weightloss.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evnonex.weightloss.R;

public class RemoteConfigHelper {


    private SharedPreferences prefs;
    private  Activity activity;
    private  FirebaseRemoteConfig remoteConfig;
    private  AppUtils appHelper;

    /**
     * Calls FirebaseApp.initializeApp on the activity before FirebaseRemoteConfig.getInstance() is
     * used, so that step stays first; prefs.edit() result is discarded.
     */
    public RemoteConfigHelper(Activity activity) {
        this.activity = activity;
        FirebaseApp.initializeApp(this.activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        prefs.edit();
        remoteConfig=FirebaseRemoteConfig.getInstance();
        appHelper=new AppUtils(activity);
    }

    public void fetchConfig() {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A zero fetch interval asks for fresh values on every fetch rather than a cached copy.
        builder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener is tied to the activity, so it is removed if the activity stops before the
        // fetch finishes, and the values are not saved.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete (Task<Boolean> task) {
                // onComplete runs on success and on failure; after a failure getString returns the
                // last activated values or the XML defaults.
                String inter_splash = remoteConfig.getString("inter_splash");
                String open_ad = remoteConfig.getString("open_ad");
                appHelper.saveString("inter_splash", inter_splash,activity);
                appHelper.saveString("open_ad", open_ad,activity);
                Log.e("TAG", "inter_splash: "+inter_splash);
                Log.e("TAG", "open_ad: "+open_ad);
            }
        });
    }


}
