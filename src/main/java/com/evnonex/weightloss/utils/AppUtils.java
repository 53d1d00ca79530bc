/*
 * Context-bound helpers: a daily alarm for NotificationReceiver, full-screen windows, ad revenue
 * reporting, opening URLs after a network check, preference writes and the resource locale. The
 * revenue methods use AbsWomenApplication's static defaultPreferences and analytics, so they need
 * its onCreate to have run first. accumulateAdRevenue batches small amounts in the "TroasCache"
 * preference and passes each batch of 0.01 or more to logAdRevenue. logPaidAdImpression logs every
 * impression on its own.
 */
package com.evnonex.weightloss.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdValue;
import com.evnonex.weightloss.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Locale;

public class AppUtils {
    /**
     * Used by the alarm, URL, locale and saveAdCategory code; the save methods write through the
     * context they are passed.
     */
    private Context context;
    public AppUtils(Context context){
        this.context=context;
    }
    /**
     * Cancels any existing alarm with request code 100 and sets a daily repeating one. If the time
     * today has already passed, the first alarm is set for tomorrow.
     */
    public void scheduleDailyNotification(int hour, int min, int second) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, second);
        // Example: at 20:00 a request for 9:00:00 gives 9:00 today, which is not after now, so the
        // first alarm moves to 9:00 tomorrow. Milliseconds keep their current value.
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        int requestCode = 100;
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // Both PendingIntents target NotificationReceiver with request code 100, so this
            // cancel removes an alarm set by an earlier call before the new one is set.
            alarmManager.cancel(pendingIntent);
        }
        Intent alarmIntent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);
        }
    }
    public void setFullScreen(AppCompatActivity activity){
        // requestWindowFeature must come before the activity's content view is set, or Android
        // throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    public void accumulateAdRevenue(AdValue adValue) {
        SharedPreferences.Editor editor = AbsWomenApplication.defaultPreferences.edit();
        // Micros are divided by a million and added to the unreported remainder. Example: 0.004
        // plus a cached 0.007 gives 0.011, which is logged, and the cache goes back to 0; 0.004
        // plus 0.003 gives 0.007, which is stored.
        float revenue = (float) (adValue.getValueMicros() / 1000000D
                + AbsWomenApplication.defaultPreferences.getFloat("TroasCache", 0.0F));

        if (revenue >= 0.01) {
            logAdRevenue(revenue);
            editor.putFloat("TroasCache", 0);
        } else {
            editor.putFloat("TroasCache", revenue);
        }
        // commit writes synchronously, so the next call reads the updated cache.
        editor.commit();
    }
    private void logAdRevenue(float adRevenue) {
        Bundle params = new Bundle();
        params.putDouble("value", adRevenue);
        params.putString("currency", "USD");
        logEvent("Daily_Ads_Revenue", params);
    }
    private void logEvent(String eventName, Bundle params) {
        AbsWomenApplication.analytics.logEvent(eventName, params);
    }
    public void logPaidAdImpression(AdValue adValue, String unitId) {
        Bundle params = new Bundle();
        // Same micros-to-units conversion, e.g. 2500 micros gives 0.0025. It is logged at once,
        // with no threshold.
        double valueMicros = adValue.getValueMicros() / 1_000_000.0;
        params.putDouble("value", valueMicros);
        Log.e("TAG", "Paid_Ad_Impression revenue: "+valueMicros);
        params.putString("currency", adValue.getCurrencyCode());
        params.putString("precision", String.valueOf(adValue.getPrecisionType()));
        params.putString("adunitid", unitId);
        params.putString("network", "Admob");
        logEvent("paid_ad_impression", params);
    }

    public void openUrl(String openUrl){
        // With no connected network only a toast is shown. Exceptions from startActivity, such as
        // no app handling the URI, are printed and swallowed.
        if(isNetworkAvailable(context)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(openUrl));
                context.startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Stores category 0..3 as 1..4 under "CATG" (2 is saved as 3). Any other value returns without
     * writing.
     */
    public void saveAdCategory(int category) {
        Integer catg = category;
        switch (category) {
            case 0:
                catg = 1;
                break;

            case 1:
                catg = 2;
                break;

            case 2:
                catg = 3;
                break;

            case 3:
                catg = 4;
                break;

            default:
                return;
        }
        saveInt("CATG", catg,context);

    }
    public void saveInt(String key, Integer value,Context context) {
        // apply writes asynchronously, unlike the commit in accumulateAdRevenue.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt(key, value);
        prefs.apply();
    }
    public void saveString(String key, String value,Context context) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString(key, value);
        prefs.apply();
    }
    public void saveBoolean(String key, boolean value,Context context) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean(key, value);
        prefs.apply();
    }

    public boolean isNetworkAvailable( Context cont) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    cont.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm!=null) {
                // Returns true at the first network in the CONNECTED state. A missing manager, no
                // connected network or any exception gives false.
                NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            } }catch (Exception e) {
            return false;
        }


        return false;
    }

    public void setLocale(String lang) {
        // Changes the configuration of this context's Resources; views already inflated keep their
        // current text.
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }
}
