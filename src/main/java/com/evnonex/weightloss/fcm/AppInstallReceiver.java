/*
 * On each package install, compares the added package with the one stored under
 * appPackageNameFromFCM. When they match, it logs a promo_app_installed analytics event.
 */
package com.evnonex.weightloss.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.weightloss.utils.AdConfig;

/**
 * Logs the install of the app that the last promo notification advertised.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts, and intents without a package URI, are ignored.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // A package URI such as package:a.b yields a.b here.
        String added = intent.getData().getSchemeSpecificPart();
        String promoted = context.getSharedPreferences(AdConfig.crossPromoPrefName, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
        // When no package was stored, promoted is null and nothing matches.
        if (added != null && added.equals(promoted)) {
            Log.e("TAG", "promoted app installed: " + added);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, added);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent("promo_app_installed", params);
        }
    }
}
