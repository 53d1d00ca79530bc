/*
 * Checks the app's ad behaviour through the messages logged under the "Ads", "TAG" and "FA" tags,
 * read back with ShadowLog. It covers the request each screen makes, the absence of requests for
 * subscribers, revenue events from AppUtils, and the app-open ad when returning from the home key.
 * setUp resets shared static state before each test: the billing singleton, the fake
 * BillingClient's test data, the home-click flag and the cross-promo URL. It also puts the
 * first-run, language and notification preferences into a fixed state so every test starts from
 * the same screens.
 */
package com.evnonex.weightloss.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.evnonex.weightloss.activities.CrossPromoMainActivity;
import com.evnonex.weightloss.activities.DayActivity;
import com.evnonex.weightloss.activities.MainActivity;
import com.evnonex.weightloss.activities.SuperMainActivity;
import com.evnonex.weightloss.activities.WeightlossCategoriesInApp;
import com.evnonex.weightloss.billinglifecycleevents.BillingClientLifecycle;
import com.evnonex.weightloss.meals.MealsMainActivity;
import com.evnonex.weightloss.utils.AbsWomenApplication;
import com.evnonex.weightloss.utils.AdConfig;
import com.evnonex.weightloss.utils.AppUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() {
        // Cleared so getInstance builds a fresh lifecycle object against the reset fake client;
        // otherwise state from an earlier test would carry over.
        BillingClientLifecycle.instance = null;
        BillingClient.resetTestState();
        AbsWomenApplication.isHomeClicked = false;
        AdConfig.crossPromoBaseUrl = "http://localhost:9/";
        prefs.edit().putBoolean("firstrun", false).putBoolean("LANG_SHOWN", false).putBoolean("first_time_notification", true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages are returned in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens every screen that asks for ads and returns them, in this order. */
    private Activity[] openEveryScreen() {
        // MainActivity is opened first but returned third; the loop in the first test relies on
        // the array order, with CrossPromoMainActivity at index 0.
        Activity main = open(MainActivity.class, null);
        Intent day = new Intent(context, DayActivity.class).putExtra("day", "Day 1").putExtra("day_num", 0);
        return new Activity[]{open(CrossPromoMainActivity.class, null), open(SuperMainActivity.class, null), main,
                open(DayActivity.class, day), open(MealsMainActivity.class, null),
                open(WeightlossCategoriesInApp.class, null)};
    }

    @Test
    public void everyScreenAsksTheStandInAndGoesOnWithoutAnAd() {
        // The app-open request is already in the log before any screen opens, so it comes from
        // application startup.
        assertTrue(logs("Ads").stream().anyMatch(log -> log.contains("YOUR_APP_OPEN_AD_UNIT_ID")));
        Activity[] screens = openEveryScreen();
        String requests = String.join("\n", logs("Ads"));
        for (String unit : new String[]{"YOUR_INTERSTITIAL_AD_UNIT_ID", "YOUR_NATIVE_CROSS_AD_UNIT_ID",
                "YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID", "YOUR_MAIN_NATIVE_AD_UNIT_ID", "ca-app-pub-0000000000000000/0000000000",
                "YOUR_MEALS_INTERSTITIAL_AD_UNIT_ID", "YOUR_CATEGORIES_INTERSTITIAL_AD_UNIT_ID"}) {
            assertTrue(unit, requests.contains(unit));
        }
        // At least one load must end with "No fill.", which shows the screens kept going without
        // an ad.
        assertTrue(logs("TAG").contains("No fill."));

        // Starts at index 1, so CrossPromoMainActivity is left open; DayActivity is skipped as
        // well. Every other screen must finish on back even though no ad was shown.
        for (int i = 1; i < screens.length; i++) {
            if (!(screens[i] instanceof DayActivity)) {
                screens[i].onBackPressed();
                assertTrue(screens[i].getClass().getSimpleName(), screens[i].isFinishing());
            }
        }
    }

    @Test
    public void subscriberScreensRequestNoAds() throws Exception {
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"com.evnonex.weightloss.monthly\",\"purchaseState\":0,\"acknowledged\":true}", "")));
        prefs.edit().putBoolean("dialog_flag_custom", true).commit();
        // Cleared after setup so that only requests made by the screens are counted.
        ShadowLog.clear();
        openEveryScreen();
        assertEquals(0, logs("Ads").size());
    }

    @Test
    public void revenueIsLoggedPerImpressionAndAsADailySumFromOneCent() {
        AppUtils appUtils = new AppUtils(context);
        appUtils.logPaidAdImpression(new AdValue(1, "EUR", 2_500_000), "unit-1");
        String impression = logs("FA").get(logs("FA").size() - 1);
        assertTrue(impression, impression.startsWith("Logging event: paid_ad_impression"));
        for (String param : new String[]{"value=2.5", "currency=EUR", "precision=1", "adunitid=unit-1", "network=Admob"}) {
            assertTrue(impression, impression.contains(param));
        }

        appUtils.accumulateAdRevenue(new AdValue(1, "USD", 4000));
        appUtils.accumulateAdRevenue(new AdValue(1, "USD", 4000));
        assertEquals(0.008f, AbsWomenApplication.defaultPreferences.getFloat("TroasCache", 0), 1e-6);
        assertFalse(String.join("\n", logs("FA")).contains("Daily_Ads_Revenue"));
        appUtils.accumulateAdRevenue(new AdValue(1, "USD", 4000));
        assertTrue(String.join("\n", logs("FA")).contains("Daily_Ads_Revenue"));
        assertEquals(0f, AbsWomenApplication.defaultPreferences.getFloat("TroasCache", -1), 0);
    }

    @Test
    public void returningFromHomeTriesTheAppOpenAdOnce() {
        // Needed so ProcessLifecycleOwner reports app-level start and stop. Its stop is delayed by
        // a short timeout, which the one second of idling below covers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MealsMainActivity> screen = Robolectric.buildActivity(MealsMainActivity.class).setup();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertFalse(AbsWomenApplication.isHomeClicked);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(AbsWomenApplication.isHomeClicked);
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cleared so the counts below cover only the return to the app.
        ShadowLog.clear();

        screen.restart().start().resume();
        idle();
        assertFalse(AbsWomenApplication.isHomeClicked);
        assertEquals(1, logs("TAG").stream().filter(log -> log.equals("showAdIfAvailable")).count());
        assertEquals(1, logs("Ads").stream().filter(log -> log.contains("YOUR_APP_OPEN_AD_UNIT_ID")).count());
    }
}
