package com.evnonex.weightloss.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.i;
import com.google.firebase.remoteconfig.k;
import com.google.firebase.remoteconfig.p;
import com.evnonex.weightloss.R;

public class RemoteConfigHelper {


    private SharedPreferences prefs;
    private  Activity activity;
    private  k remoteConfig;
    private  AppUtils crossPromoHelper;

    /**
     * Calls i.b on the activity before k.e() is used, so that step stays first; prefs.edit()
     * result is discarded.
     */
    public RemoteConfigHelper(Activity activity) {
        this.activity = activity;
        i.b(this.activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        prefs.edit();
        remoteConfig=k.e();
        crossPromoHelper=new AppUtils(activity);
    }

    public void fetchConfig() {
        p.b_2 builder = new p.b_2();
        // A zero fetch interval with builder.a(0L) asks for fresh values on every fetch rather
        // than a cached copy.
        builder.a(0L);
        p configSettings = builder.a();
        remoteConfig.b(configSettings);
        // Values from remote_config_defaults are returned when the fetch fails or a key is unset.
        remoteConfig.a(R.xml.remote_config_defaults);
        remoteConfig.c().a(activity, new c.c.a.b.h.d_2<Boolean>() {
            @Override
            public void a (c.c.a.b.h.i<Boolean> task) {
                if (task.e()) {
                    boolean updated = task.b();

                }

                // Runs whether or not the task succeeded, so on failure the defaults or last
                // activated values are saved instead.
                String inter_splash = remoteConfig.a("inter_splash");
                String open_ad = remoteConfig.a("open_ad");
                crossPromoHelper.saveString("inter_splash", inter_splash,activity);
                crossPromoHelper.saveString("open_ad", open_ad,activity);
                Log.e("TAG", "inter_splash: "+inter_splash);
                Log.e("TAG", "open_ad: "+open_ad);
            }
        });
    }


}
